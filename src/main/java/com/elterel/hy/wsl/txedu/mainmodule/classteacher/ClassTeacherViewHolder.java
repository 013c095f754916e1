/*
 * Binds one teacher record to a list row: the name, an avatar loaded from a URL built from the
 * photo field, and the subject label with a background colour picked from the subject name. The
 * message icon opens a RongIM private chat with that teacher. The phone icon posts the record as a
 * "click_call" event through mRxManage, and tapping the row opens ClassTeacherDetailActivity.
 * onBindViewHolder casts the list item to TTeacherBean and hands it to bind, and getType names the
 * row layout.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classteacher;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.bean.TTeacherBean;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

/**
 * 班级老师ViewHolder
 */

public class ClassTeacherViewHolder extends BaseViewHolder {
    @BindView(R.id.userTX)
    CircleImageView userTX;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.msg)
    ImageView msg;
    @BindView(R.id.phone)
    ImageView phone;

    public ClassTeacherViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The whole bean is serialized with Gson and passed as a JSON string under EXTRA_TEACHER_BEAN,
     * so the detail screen receives the record as text rather than as an object.
     */
    private void openDetail(TTeacherBean tTeacherBean, View view) {
        Intent intent = new Intent(mContext, ClassTeacherDetailActivity.class);
        intent.putExtra(AppConstants.EXTRA_TEACHER_BEAN, new Gson().toJson(tTeacherBean));
        mContext.startActivity(intent);
    }

    /**
     * All listeners and visibilities are set again on every call because rows are reused; each
     * closure captures the record being bound now, not one from an earlier binding.
     */
    public void bind(View view, TTeacherBean tReceiverBean) {
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.getInstance().startPrivateChat(mContext, tReceiverBean.teaserid, tReceiverBean.teaname);
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row does not dial here; it posts the record under the "click_call" key, and
                // whatever listens on mRxManage for that key acts on it.
                EventUpdateBean eventUpdateBean = new EventUpdateBean(tReceiverBean);
                mRxManage.post("click_call", eventUpdateBean);
            }
        });
        userName.setText(tReceiverBean.teaname);
        String teaphoto = tReceiverBean.teaphoto;
        String path = ImageUtils2.getRelativePath(teaphoto);
        // getUserInfo() must return a user here. If teaserid is null, equals returns false and the
        // message icon stays visible.
        String s = BellSchApplication.getUserInfo().getUserId();
        if (s.equals(tReceiverBean.teaserid)) {
            // Both branches set visibility because a reused row may still carry the previous
            // teacher's state. INVISIBLE keeps the icon's space, so rows stay aligned.
            msg.setVisibility(View.INVISIBLE);
        } else {
            msg.setVisibility(View.VISIBLE);
        }
        // The avatar URL is the fixed host prefix plus the relative path that ImageUtils2 derives
        // from teaphoto.
        ImageUtils2.loadImage(userTX,  "http://media.campus.example/" + path);
        String codename = tReceiverBean.codename;
        code.setText(codename);
        int backgroundInt;
        // Two steps: the subject name maps to an index from 0 to 9, and the index maps to a colour
        // resource. A null codename becomes "", goes to -1 and ends at R.color.qita.
        switch (codename == null ? "" : codename) {
            case "数学":
                backgroundInt = 0;
                break;
            case "语文":
                backgroundInt = 1;
                break;
            case "英语":
                backgroundInt = 2;
                break;
            case "物理":
                backgroundInt = 3;
                break;
            case "化学":
                backgroundInt = 4;
                break;
            case "历史":
                backgroundInt = 5;
                break;
            case "政治":
                backgroundInt = 6;
                break;
            case "地理":
                backgroundInt = 7;
                break;
            case "体育":
                backgroundInt = 8;
                break;
            case "信息":
                backgroundInt = 9;
                break;
            default:
                backgroundInt = -1;
                break;
        }
        int color;
        switch (backgroundInt) {
            case 0:
                color = R.color.shuxue;
                break;
            case 1:
                color = R.color.yuwen;
                break;
            case 2:
                color = R.color.yingyu;
                break;
            case 3:
                color = R.color.wuli;
                break;
            case 4:
                color = R.color.hauxue;
                break;
            case 5:
                color = R.color.lishi;
                break;
            case 6:
                color = R.color.zhengzhi;
                break;
            case 7:
                color = R.color.dili;
                break;
            case 8:
                color = R.color.tiyu;
                break;
            case 9:
                color = R.color.xinxi;
                break;
            default:
                color = R.color.qita;
                break;
        }
        // ContextCompat.getColor turns the resource id into an actual colour value.
        // setBackgroundColor treats its argument as a colour, so passing the id straight through
        // would paint the wrong colour.
        code.setBackgroundColor(ContextCompat.getColor(mContext, color));
        itemView.setOnClickListener(v -> openDetail(tReceiverBean, v));
    }

    /**
     * The layout id also serves as the view type. ParentMemberViewHolder returns the same layout.
     */
    @Override
    public int getType() {
        return R.layout.listview_item_classteacher;
    }


    /**
     * Data that is not a TTeacherBean throws a ClassCastException here.
     */
    @Override
    public void onBindViewHolder(View itemView, Object data) {
        bind(itemView, (TTeacherBean) data);
    }
}
