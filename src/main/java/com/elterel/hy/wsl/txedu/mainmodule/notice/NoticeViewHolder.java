/*
 * Renders one general notice row with the same steps as NoticeSystemViewHolder. Here the title
 * prefix depends on the notice types field, and the read icon also depends on the logged-in user
 * type. fillItem converts the TNoticeBean into a NoticeInfo through Gson, then sets the time,
 * sender, content, tag, read icon and the delete button, which only the author sees. Tapping the
 * row opens ModuleItemDetailActivity with the bean as JSON and its position, and posts no click
 * event. The delete icon posts "delete_notice" with the position and serid through mRxManage.
 */
package com.elterel.hy.wsl.txedu.mainmodule.notice;

import android.content.Intent;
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
import com.elterel.hy.wsl.txedu.bean.TNoticeBean;
import com.elterel.hy.wsl.txedu.info.NoticeInfo;
import com.elterel.hy.wsl.txedu.mainmodule.course.ModuleItemDetailActivity;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

public class NoticeViewHolder extends BaseViewHolder {

    @BindView(R.id.readIMG)
    ImageView readIMG;
    @BindView(R.id.timeTV)
    TextView timeTV;
    @BindView(R.id.deleteIMG)
    ImageView deleteIMG;
    @BindView(R.id.markTV)
    TextView markTV;
    @BindView(R.id.mark)
    ImageView mark;
    @BindView(R.id.sendUser)
    TextView sendUser;
    @BindView(R.id.content)
    TextView content;

    public NoticeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getType() {
        return R.layout.listview_item_notice;
    }

    @Override
    public void onBindViewHolder(View viewItem, final Object object) {
        fillItem(viewItem, (TNoticeBean) object);
    }


    private void startDetailActivity(TNoticeBean bean, View view) {
        Intent intent = new Intent(mContext, ModuleItemDetailActivity.class);
        intent.setFlags(0);
        intent.putExtra(AppConstants.EXTRA_ITEM_JSON, mGson.toJson(bean));
        intent.putExtra(AppConstants.EXTRA_ITEM_POSITION, getAdapterPosition());
        // "ISHISTORY" is passed as the String "False", not as a boolean.
        intent.putExtra("ISHISTORY", "False");
        mContext.startActivity(intent);
    }

    public void fillItem(View view, final TNoticeBean obj) {
        // The Gson round trip copies matching fields into a NoticeInfo, so the rest of the method
        // reads a single data shape.
        final NoticeInfo info = mGson.fromJson(mGson.toJson(obj), NoticeInfo.class);

        //通知时间
        String time = DateUtils.formatDateTime(info.getDatetime().replace("T", " "));
        timeTV.setText(time);

        //通知人
        sendUser.setText("通知人 " + info.getUsername());

        //内容
        String filetype = info.getFiletype();
        String types = info.getTypes();
        // A types value of "1" shows the plain title. A value of "7" adds the school-level label
        // in the unread color. Any other value, null included, adds the system label in blue.
        if ("1".equals(types)) {
            content.setText(HtmlUtils.toPlainText(info.getTitle()));
        } else if ("7".equals(types)) {
            SpannableString noticeTitle = new SpannableString("【" + "校级通知" + "】" + HtmlUtils.toPlainText(info.getTitle()));
            // "【校级通知】" is six characters long, so the spans from 0 to 6 cover exactly the
            // bracketed label; the same holds for "【系统通知】" below.
            noticeTitle.setSpan(new ForegroundColorSpan(mResources.getColor(R.color.unread)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            noticeTitle.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC), 0, 6, Spannable.SPAN_MARK_MARK);
            content.setText(noticeTitle);
        } else {
            String title = "【" + "系统通知" + "】";
            SpannableString noticeTitle = new SpannableString(title + HtmlUtils.toPlainText(info.getTitle()));
            noticeTitle.setSpan(new ForegroundColorSpan(mResources.getColor(R.color.blue)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            noticeTitle.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC), 0, 6, Spannable.SPAN_MARK_MARK);
            content.setText(noticeTitle);
        }

        //标签
        markTV.setText("文本通知");
        markTV.setTextColor(mResources.getColor(R.color.noticeT));
        mark.setBackgroundColor(mResources.getColor(R.color.noticeT));
        // The picture-and-text tag needs filetype "1" and a non-empty fileurl; otherwise the text
        // tag set just above stays.
        if ("1".equals(filetype) && !TextUtils.isEmpty(info.getFileurl())) {//图文
            markTV.setText("图文通知");
            markTV.setTextColor(mResources.getColor(R.color.navigationBar));
            mark.setBackgroundColor(mResources.getColor(R.color.navigationBar));
        }

        String pn = mContext.getApplicationContext().getPackageName();
        // Users of type "T" always see the read icon; for everyone else an empty isread means
        // unread. The icons are looked up by name in the app package through getIdentifier rather
        // than through R.mipmap.
        if (BellSchApplication.getUserInfo().getUserType().equals("T")) {
            int id = mResources.getIdentifier("read", "mipmap", pn);
            readIMG.setImageResource(id);
        } else if (!TextUtils.isEmpty(info.getIsread())) {
            int id = view.getContext().getApplicationContext().getResources().getIdentifier("read", "mipmap", pn);
            readIMG.setImageResource(id);
        } else {
            int id = view.getContext().getApplicationContext().getResources().getIdentifier("unread", "mipmap", pn);
            readIMG.setImageResource(id);
        }

        // Visibility is set in both branches so that a recycled row never keeps the previous
        // delete state.
        if (BellSchApplication.getUserInfo().getUserId().equals(info.getUserid())) {
            deleteIMG.setVisibility(View.VISIBLE);
        } else {
            deleteIMG.setVisibility(View.GONE);
        }

        view.setOnClickListener(v -> startDetailActivity(obj, v));

        deleteIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRxManage.post("delete_notice", new EventUpdateBean(getAdapterPosition(), info.getSerid()));
            }
        });
    }

}
