/*
 * Fills one homework list row from a THomeWorkInfo and wires its clicks. onBindViewHolder casts
 * the item and hands it to bindItem. bindItem colours the subject badge, sets title, content and
 * time, picks the read marker, counts the attachments in the url field and shows the delete icon
 * only to the item's author. A delete click posts a "delete_home_work" event with the adapter
 * position and the item. A row click opens ModuleItemDetailActivity with the item as JSON and its
 * position. The view fields are Butter Knife bindings, but bindItem looks up icon again from
 * convertView.
 */
package com.elterel.hy.wsl.txedu.mainmodule.homework;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.bean.THomeWorkInfo;
import com.elterel.hy.wsl.txedu.mainmodule.course.ModuleItemDetailActivity;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;
import com.elterel.hy.wsl.txedu.view.CircleTextView;

public class HomeWorkViewHolder extends BaseViewHolder {
  @BindView(R.id.icon)
  CircleTextView icon;
  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.readIMG)
  ImageView readIMG;
  @BindView(R.id.readTX)
  TextView readTX;
  @BindView(R.id.timeTV)
  TextView timeTV;
  @BindView(R.id.content)
  TextView content;
  @BindView(R.id.fujian)
  TextView fujian;
  @BindView(R.id.iv_delete)
  ImageView iv_delete;

  public HomeWorkViewHolder(View itemView) {
    super(itemView);
  }

  /**
   * Of the fields read here, type and edittime must be non-null: type drives a string switch and
   * edittime is searched for "T", and both throw NullPointerException on null.
   */
  public void bindItem(View convertView, final THomeWorkInfo info) {

    // Resolved from convertView on every bind; the other views keep their bound references.
    icon = (CircleTextView) convertView.findViewById(R.id.icon);
    String type = info.type;
    icon.setText(type);
    // Subjects are matched by exact string, so any other type, including an empty one, falls to
    // the default colour qita.
    switch(type) {
      case "语文":
        icon.setBackgroundColor(ContextCompat.getColor(mContext, R.color.yuwen));
        break;
      case "数学":
        icon.setBackgroundColor(ContextCompat.getColor(mContext, R.color.shuxue));
        break;
      case "英语":
        icon.setBackgroundColor(ContextCompat.getColor(mContext, R.color.yingyu));
        break;
      case "物理":
        icon.setBackgroundColor(ContextCompat.getColor(mContext, R.color.wuli));
        break;
      case "化学":
        icon.setBackgroundColor(ContextCompat.getColor(mContext, R.color.hauxue));
        break;
      case "历史":
        icon.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lishi));
        break;
      case "政治":
        icon.setBackgroundColor(ContextCompat.getColor(mContext, R.color.zhengzhi));
        break;
      case "地理":
        icon.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dili));
        break;
      case "体育":
        icon.setBackgroundColor(ContextCompat.getColor(mContext, R.color.tiyu));
        break;
      case "信息":
        icon.setBackgroundColor(ContextCompat.getColor(mContext, R.color.xinxi));
        break;
      default:
        icon.setBackgroundColor(ContextCompat.getColor(mContext, R.color.qita));
        break;
    }
    title.setText(HtmlUtils.fromHtml(info.title));
    String isRead;
    // Any non-empty isread counts as read, so "0" here counts as read too; only null or empty is
    // unread.
    if (TextUtils.isEmpty(info.isread)) {
      isRead = "0";
    }
    else {
      isRead = "1";
    }

    // Users of type "T" always see the read marker, whatever isread holds; all other users follow
    // isRead.
    if(BellSchApplication.getUserInfo().getUserType().equals("T")){
      readIMG.setImageResource(R.mipmap.read);
      readTX.setText("已读");
      readTX.setBackgroundResource(R.drawable.bac_read);
    }
    else if (isRead.equals("1")) {
      readIMG.setImageResource(R.mipmap.read);
      readTX.setText("已读");
      readTX.setBackgroundResource(R.drawable.bac_read);
    }
    else {
      readIMG.setImageResource(R.mipmap.unread);
      readTX.setText("未读");
      readTX.setBackgroundResource(R.drawable.bac_unread);
    }
    // When edittime contains "T" it is shown as a space. Otherwise edittime is shown as it is.
    if(info.edittime.contains("T")) {
      timeTV.setText(info.edittime.replace("T", " "));
    }
    else {
      timeTV.setText(info.edittime);
    }
    content.setText(HtmlUtils.fromHtml(info.contents));
    String files = info.url;
    if(!TextUtils.isEmpty(files)) {
      // Every occurrence of "alse" is removed first, so a url made only of it, such as "alse",
      // ends up empty and shows 0 attachments.
      if (files.contains("alse")) {
        //替换alse为空
        files = files.replace("alse" , "");
      }
      if (files.length() == 0) {
        fujian.setText("附件0个");
      }
      else {
        // Attachments are separated by "|": "a|b" gives 2. Trailing empty pieces are dropped, so
        // "a|b|" also gives 2. An empty url shows 0 attachments.
        String[] split = files.split("\\|");
        fujian.setText("附件" + split.length + "个");
      }
    }
    else {
      fujian.setText("附件0个");
    }
    // The delete icon is shown only when the signed-in user's id equals the item's userid; a null
    // userid compares false and hides it.
    if (BellSchApplication.getUserInfo().getUserId().equals(info.userid)) {
      iv_delete.setVisibility(View.VISIBLE);
      iv_delete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // getAdapterPosition is read when the icon is clicked, not when the row is bound, so the
          // event carries the row's position at click time.
          mRxManage.post("delete_home_work", new EventUpdateBean(getAdapterPosition(), info));
        }
      });
    }
    else {
      iv_delete.setVisibility(View.GONE);
    }

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, ModuleItemDetailActivity.class);
        // The whole item travels as JSON under KEY_DATA, and its position goes under
        // "key_position".
        intent.putExtra(AppConstants.KEY_DATA, mGson.toJson(info));
        intent.putExtra("key_position", getAdapterPosition());
        intent.setFlags(3);
        mContext.startActivity(intent);
      }
    });
  }

  @Override
  public int getType() {
    return R.layout.listview_item_homework;
  }

  /**
   * item must be a THomeWorkInfo; any other type fails the cast with ClassCastException.
   */
  @Override
  public void onBindViewHolder(View convertView, Object item) {
    bindItem(convertView, (THomeWorkInfo) item);
  }
}
