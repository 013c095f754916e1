/*
 * Binds a teacher record to the same row layout as ClassTeacherViewHolder, but with different
 * actions. The message icon is hidden on every bind, and the phone icon is shown only when teatel
 * has text. Tapping the row starts a RongIM private chat, and no listener is set on the phone
 * icon. The name, the avatar URL and the subject colour are filled the same way as in
 * ClassTeacherViewHolder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classteacher;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.TTeacherBean;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

public class ParentMemberViewHolder extends BaseViewHolder {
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

    public ParentMemberViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The chat target is teaserid, and teaname is shown as the conversation title.
     */
    private void startChat(TTeacherBean tReceiverBean, View view) {
        RongIM.getInstance().startPrivateChat(mContext, tReceiverBean.teaserid, tReceiverBean.teaname);

    }

    /**
     * Visibility and the click listener are reset on every call because rows are reused, and the
     * lambda captures the current record.
     */
    public void bind(View itemView, TTeacherBean tReceiverBean) {
        userName.setText(tReceiverBean.teaname);
        String teaphoto = tReceiverBean.teaphoto;
        String path = ImageUtils2.getRelativePath(teaphoto);
        //根据teatel判断有没有电话号码
        msg.setVisibility(View.INVISIBLE);
        // TextUtils.isEmpty is true for both null and "", so a teacher with a null teatel or ""
        // gets an invisible phone icon.
        phone.setVisibility(TextUtils.isEmpty(tReceiverBean.teatel) ? View.INVISIBLE : View.VISIBLE);
        // The avatar URL is the fixed host prefix plus the relative path derived from teaphoto.
        ImageUtils2.loadImage(userTX,  "http://media.campus.example/" + path);
        String codename = tReceiverBean.codename;
        code.setText(codename);
        int backgroundInt;
        // A null codename is treated as an empty one. Subjects not listed map to -1 and get
        // the qita colour below.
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
        // Index 0 to 9 picks a subject colour resource, and -1 falls to the default R.color.qita.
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
        // The resource id must go through ContextCompat.getColor, because setBackgroundColor
        // expects a colour value, not an id.
        code.setBackgroundColor(ContextCompat.getColor(mContext, color));
        // Unlike ClassTeacherViewHolder, a tap on the row starts the chat directly instead of
        // opening a detail screen.
        itemView.setOnClickListener(v -> startChat(tReceiverBean, v));
    }

    /**
     * This is the same layout id as ClassTeacherViewHolder, so both holders share one row design.
     */
    @Override
    public int getType() {
        return R.layout.listview_item_classteacher;
    }


    /**
     * A list item that is not a TTeacherBean fails the cast with a ClassCastException.
     */
    @Override
    public void onBindViewHolder(View itemView, Object data) {
        bind(itemView, (TTeacherBean) data);
    }
}
