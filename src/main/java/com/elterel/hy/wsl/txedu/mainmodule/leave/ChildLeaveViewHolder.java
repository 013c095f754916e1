/*
 * Fills one leave-request row from a TLeaveInfo with time, reason, student name and a read icon,
 * and opens LeaveContentActivity on click. The request travels as JSON under KEY_DATA with its
 * adapter position under "key_position". LeaveContentActivity returns that position in its
 * "update_item" event once the request is marked read.
 */
package com.elterel.hy.wsl.txedu.mainmodule.leave;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.bean.TLeaveInfo;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

public class ChildLeaveViewHolder extends BaseViewHolder {
  @BindView(R.id.reasonTV)
  TextView reasonTV;
  @BindView(R.id.timeTV)
  TextView timeTV;
  @BindView(R.id.leavePeople)
  TextView leavePeople;
  @BindView(R.id.readIMG)
  ImageView readIMG;

  public ChildLeaveViewHolder(View itemView) {
    super(itemView);
  }

  public void bindItem(View convertView, final TLeaveInfo info) {
    // editdate must be non-null; its "T" separators become spaces before DateUtils.formatTime
    // formats the text.
    String editTime = info.editdate.replace("T", " ");
    editTime = DateUtils.formatTime(editTime);
    timeTV.setText(editTime);
    reasonTV.setText(info.contents);
    leavePeople.setText("请假人 " + info.stuname);
    // Unread means null, empty or "0", and any other value shows the read icon;
    // LeaveContentActivity uses the same test.
    if (TextUtils.isEmpty(info.isread) || "0".equals(info.isread)) {
      readIMG.setImageResource(R.mipmap.unread);
    }
    else {
      readIMG.setImageResource(R.mipmap.read);
    }

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, LeaveContentActivity.class);
        intent.putExtra(AppConstants.KEY_DATA, mGson.toJson(info));
        // Read at click time, so the position matches the row's current place.
        intent.putExtra("key_position", getAdapterPosition());
        mContext.startActivity(intent);
      }
    });
  }

  @Override
  public int getType() {
    return R.layout.listview_item_teacherleave_today;
  }

  @Override
  public void onBindViewHolder(View convertView, Object item) {
    // item must be a TLeaveInfo, or the cast throws ClassCastException.
    bindItem(convertView, (TLeaveInfo) item);
  }
}
