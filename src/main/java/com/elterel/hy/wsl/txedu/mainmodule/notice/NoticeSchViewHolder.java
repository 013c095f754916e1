/*
 * Binds one school-notice row. bindNotice copies the TNoticeSchBean into a NoticeInfo through a
 * Gson round trip and always shows the title with the school prefix. The read icon comes from
 * isread, and the delete icon appears only for the notice's own sender. Row taps go through
 * openDetail: it first posts event_click_sch_notice on mRxManage, then starts
 * ModuleItemDetailActivity. Delete taps only post delete_notice with the position and serid, so
 * the subscriber does the removal.
 */
package com.elterel.hy.wsl.txedu.mainmodule.notice;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.bean.TNoticeSchBean;
import com.elterel.hy.wsl.txedu.info.NoticeInfo;
import com.elterel.hy.wsl.txedu.mainmodule.course.ModuleItemDetailActivity;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

/**
 * 校级通知列表 item
 */

public class NoticeSchViewHolder extends BaseViewHolder {

    @BindView(R.id.readIMG)
    ImageView readIMG;
    @BindView(R.id.timeTV)
    TextView timeTV;
    @BindView(R.id.sendUser)
    TextView sendUser;
    @BindView(R.id.deleteIMG)
    ImageView deleteIMG;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.mark)
    ImageView mark;
    @BindView(R.id.markTV)
    TextView markTV;

    public NoticeSchViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getType() {

        return R.layout.listview_item_notice;
    }

    /**
     * 跳转至二级界面
     */
    private void openDetail(TNoticeSchBean bean, View view) {
        // The click event is posted before the detail screen starts, carrying the adapter position
        // read at tap time and the bean.
        mRxManage.post("event_click_sch_notice", new EventUpdateBean(getAdapterPosition(), bean));

        Intent intent = new Intent(mContext, ModuleItemDetailActivity.class);
        // setFlags(0) replaces any flags, leaving the intent with none.
        intent.setFlags(0);
        intent.putExtra(AppConstants.EXTRA_DATA, mGson.toJson(bean));
        // The position is the adapter index, not an index into a filtered data list.
        intent.putExtra(AppConstants.EXTRA_POSITION, getAdapterPosition());//注：是Adapter索引
        intent.putExtra("key_is_history", false);
        intent.putExtra("isSystem", false);//是否是系统通知
        intent.putExtra("isSch", true);
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(View view, Object t) {
        bindNotice(view, (TNoticeSchBean) t);
    }


    /**
     * 绑定通知数据
     */
    public void bindNotice(View view, final TNoticeSchBean bean) {

        final NoticeInfo info = mGson.fromJson(mGson.toJson(bean), NoticeInfo.class);
        String dateTime = DateUtils.formatDate(info.getDatetime().replace("T", " "));
        timeTV.setText(dateTime);

        if (TextUtils.isEmpty(info.getUsername()) || "null".equals(info.getUsername())) {
            info.setUsername("匿名");
        }
        sendUser.setText("通知人 " + info.getUsername());

        String fileType = info.getFiletype();
        String types = info.getTypes();

        // The title is prefixed as a school notice whatever types holds; the span from 0 to 6
        // covers the six prefix characters.
        SpannableString spannableString = new SpannableString("【校级通知】" + HtmlUtils.toPlainText(info.getTitle()));
        spannableString.setSpan(new ForegroundColorSpan(mResources.getColor(R.color.unread)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(spannableString);

        // Reset on every bind because holders are reused; only filetype "1" with a non-empty file
        // URL switches to the image label.
        markTV.setText("文本通知");
        markTV.setTextColor(mResources.getColor(R.color.noticeT));
        mark.setBackgroundColor(mResources.getColor(R.color.noticeT));

        if (fileType.equals("1")) {//附件类型为图片，则图片通知
            if (!TextUtils.isEmpty(info.getFileurl())) {
                markTV.setText("图文通知");
                markTV.setTextColor(mResources.getColor(R.color.navigationBar));
                mark.setBackgroundColor(mResources.getColor(R.color.navigationBar));
            }
        }

        // An empty or null isread shows the unread icon; any other value shows read.
        readIMG.setImageResource(TextUtils.isEmpty(info.getIsread()) ? R.mipmap.unread : R.mipmap.read);

        // Delete shows only when the logged-in user id equals the notice's userid and types is not
        // "7"; every other case hides it, which also clears visibility left from a reused row.
        if (BellSchApplication.getUserInfo().getUserId().equals(info.getUserid())) {
            //发件人才能删除通知

            if (!"7".equals(types)) {
                deleteIMG.setVisibility(View.VISIBLE);
            } else {
                deleteIMG.setVisibility(View.GONE);
            }
        } else {
            deleteIMG.setVisibility(View.GONE);
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(bean, v);
            }
        });

        deleteIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, so it matches the row's current place in the
                // adapter.
                mRxManage.post("delete_notice", new EventUpdateBean(getAdapterPosition(), info.getSerid()));

            }
        });
    }
}
