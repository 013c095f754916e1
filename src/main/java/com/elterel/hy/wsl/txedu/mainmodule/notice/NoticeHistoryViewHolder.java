/*
 * Binds one history-notice row. bindNotice copies the TNoticeBean into a NoticeInfo through a Gson
 * round trip, then fills the time, sender, prefixed title and text-or-image label. The read icon
 * is always shown and the delete icon always hidden. A tap calls openDetail, which starts
 * NoticeContentAcitivty with the notice fields as intent extras.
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
import com.elterel.hy.wsl.txedu.bean.TNoticeBean;
import com.elterel.hy.wsl.txedu.info.NoticeInfo;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

/**
 * 历史通知列表 item
 */

public class NoticeHistoryViewHolder extends BaseViewHolder {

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

    public NoticeHistoryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getType() {

        return R.layout.listview_item_notice;
    }

    /**
     * 跳转至二级界面
     */
    final void openDetail(NoticeInfo info, TNoticeBean bean, View view) {
        // The extra keys must match the names NoticeContentAcitivty reads in initViews and
        // initListeners; TITLE and CONTENT are converted to plain text first.
        Intent intent = new Intent(mContext, NoticeContentAcitivty.class);
        intent.putExtra("TITLE", HtmlUtils.toPlainText(info.getTitle()));
        intent.putExtra("TIME", info.getDatetime());
        intent.putExtra("USERNAME", info.getUsername());
        intent.putExtra("READ", info.getIsread());
        intent.putExtra("CONTENT", HtmlUtils.toPlainText(info.getMsg()));
        intent.putExtra("URL", info.getFileurl());
        intent.putExtra("SERID", info.getSerid());
        intent.putExtra("SENDID", info.getUserid());
        intent.putExtra("HTMLURL", info.getHtmlurl());
        // The adapter position is passed along so the detail page can send it back with
        // update_item.
        intent.putExtra("POSITION", getAdapterPosition());
        intent.putExtra("ALLDATA", mGson.toJson(bean));
        // An empty APIURL makes the detail page send the student id as the parent id when marking
        // as read.
        intent.putExtra("APIURL", "");
        intent.putExtra("key_is_history", AppConstants.SUCCESS_FLAG);
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(View view, Object t) {
        bindNotice(view, (TNoticeBean) t);
    }


    /**
     * 绑定通知数据
     */
    public void bindNotice(View view, final TNoticeBean bean) {

        // Serializing the bean and parsing it as NoticeInfo copies every field whose JSON name
        // matches; later edits to info, such as the sender fallback, leave bean untouched.
        final NoticeInfo info = mGson.fromJson(mGson.toJson(bean), NoticeInfo.class);
        String dateTime = DateUtils.formatDate(info.getDatetime().replace("T", " "));
        timeTV.setText(dateTime);

        // Both an empty name and the literal string "null" fall back to "匿名".
        if (TextUtils.isEmpty(info.getUsername()) || "null".equals(info.getUsername())) {
            info.setUsername("匿名");
        }
        sendUser.setText("通知人 " + info.getUsername());

        String fileType = info.getFiletype();
        String types = info.getTypes();
        // types "1" shows the bare title, "7" adds the school prefix in the unread color, and any
        // other value adds the system prefix in blue; each span covers 0 to 6, the six characters
        // of the bracketed prefix.
        if ("1".equals(types)) {
            content.setText(HtmlUtils.toPlainText(info.getTitle()));

        } else if ("7".equals(types)) {
            SpannableString spannableString = new SpannableString("【校级通知】" + HtmlUtils.toPlainText(info.getTitle()));
            spannableString.setSpan(new ForegroundColorSpan(mResources.getColor(R.color.unread)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            content.setText(spannableString);
        } else {
            SpannableString spannableString = new SpannableString("【系统通知】" + HtmlUtils.toPlainText(info.getTitle()));
            spannableString.setSpan(new ForegroundColorSpan(mResources.getColor(R.color.blue)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            content.setText(spannableString);
        }
        // Holders are reused, so the text label and color are reset on every bind before the image
        // check; otherwise a recycled image row would keep its label.
        markTV.setText("文本通知");
        markTV.setTextColor(mResources.getColor(R.color.noticeT));
        mark.setBackgroundColor(mResources.getColor(R.color.noticeT));

        // The image label needs both filetype "1" and a non-empty file URL.
        if (fileType.equals("1")) {//附件类型为图片，则图片通知
            if (!TextUtils.isEmpty(info.getFileurl())) {
                markTV.setText("图文通知");
                markTV.setTextColor(mResources.getColor(R.color.navigationBar));
                mark.setBackgroundColor(mResources.getColor(R.color.navigationBar));
            }
        }

        readIMG.setImageResource(R.mipmap.read);

        deleteIMG.setVisibility(View.GONE);


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(info, bean, v);
            }
        });

    }
}
