/*
 * Renders one system notice row in a list. onBindViewHolder casts the item to TNoticeSystemBean
 * and passes it to fillItem, which copies it into a NoticeInfo through a Gson round trip and then
 * fills the time, sender, prefixed title, type tag, read icon and delete button. Tapping the row
 * posts a "click_system_notice" event on mRxManage and then opens ModuleItemDetailActivity with
 * the bean serialized as JSON. The delete icon only posts a "delete_notice" event, so removing the
 * row is left to whoever listens. Positions come from getAdapterPosition at click time, so they
 * follow the row's current place in the adapter.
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
import com.elterel.hy.wsl.txedu.bean.TNoticeSystemBean;
import com.elterel.hy.wsl.txedu.info.NoticeInfo;
import com.elterel.hy.wsl.txedu.mainmodule.course.ModuleItemDetailActivity;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

public class NoticeSystemViewHolder extends BaseViewHolder {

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

    public NoticeSystemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getType() {
        return R.layout.listview_item_notice;
    }

    @Override
    public void onBindViewHolder(View viewItem, final Object object) {

        // The cast throws ClassCastException if the adapter binds any other item type to this
        // holder.
        fillItem(viewItem, (TNoticeSystemBean) object);
    }


    private void startDetailActivity(TNoticeSystemBean bean, View view) {
        // The event is posted before the activity starts and carries the adapter position and the
        // original bean.
        mRxManage.post("click_system_notice", new EventUpdateBean(getAdapterPosition(), bean));
        Intent intent = new Intent(mContext, ModuleItemDetailActivity.class);
        intent.setFlags(0);
        // The detail screen gets the whole bean as JSON plus its position. The extras "isSystem"
        // true and "key_is_history" false set this launch apart from the one in NoticeViewHolder.
        intent.putExtra(AppConstants.EXTRA_ITEM_JSON, mGson.toJson(bean));
        intent.putExtra(AppConstants.EXTRA_ITEM_POSITION, getAdapterPosition());
        intent.putExtra("key_is_history", false);
        intent.putExtra("isSystem", true);
        mContext.startActivity(intent);
    }

    public void fillItem(View view, final TNoticeSystemBean obj) {
        // Serializing the bean and parsing it back as NoticeInfo copies every field whose JSON
        // name matches. Changes made to info below, such as the anonymous username, never reach
        // obj.
        final NoticeInfo info = mGson.fromJson(mGson.toJson(obj), NoticeInfo.class);

        //通知时间
        String time = DateUtils.formatDateTime(info.getDatetime().replace("T", " "));
        timeTV.setText(time);

        //通知人
        if (TextUtils.isEmpty(info.getUsername()) || "null".equals(info.getUsername())) {
            info.setUsername("匿名");
        }
        sendUser.setText("通知人 " + info.getUsername());
        //内容
        String filetype = info.getFiletype();
        String title = "【" + mContext.getString(R.string.notice_system) + "】";
        SpannableString noticeTitle = new SpannableString(title + HtmlUtils.toPlainText(info.getTitle()));
        // Both spans cover characters 0 to 6. That is exactly the bracketed label only when the
        // notice_system string is four characters long; a label of another length shifts the
        // styled range.
        noticeTitle.setSpan(new ForegroundColorSpan(mResources.getColor(R.color.blue)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        noticeTitle.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC), 0, 6, Spannable.SPAN_MARK_MARK);
        content.setText(noticeTitle);

        //标签
        markTV.setText("文本消息");
        markTV.setTextColor(mResources.getColor(R.color.noticeT));
        mark.setBackgroundColor(mResources.getColor(R.color.noticeT));
        // The picture-and-text tag needs filetype "1" and a non-empty fileurl; any other case
        // keeps the text tag set just above.
        if ("1".equals(filetype) && !TextUtils.isEmpty(info.getFileurl())) {//图文
            markTV.setText("图文消息");
            markTV.setTextColor(mResources.getColor(R.color.navigationBar));
            mark.setBackgroundColor(mResources.getColor(R.color.navigationBar));
        }
        // Any non-empty isread value shows the read icon, and an empty or null one shows unread.
        readIMG.setImageResource(TextUtils.isEmpty(info.getIsread()) ? R.mipmap.unread : R.mipmap.read);

        // Only the author of the notice sees the delete icon. Visibility is set in both branches
        // because a recycled row would otherwise keep its previous state.
        if (BellSchApplication.getUserInfo().getUserId().equals(info.getUserid())) {
            deleteIMG.setVisibility(View.VISIBLE);
        } else {
            deleteIMG.setVisibility(View.GONE);
        }

        view.setOnClickListener(v -> startDetailActivity(obj, v));

        deleteIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event carries the notice serid rather than the bean, together with the
                // position at the time of the click.
                mRxManage.post("delete_notice", new EventUpdateBean(getAdapterPosition(), info.getSerid()));
            }
        });
    }

}
