/*
 * Fills one row of a leave list from a TLeaveInfo and opens its details when the row is tapped.
 * The row shows the formatted edit time, the reason text, the student's name and a read or unread
 * icon. A tap starts LeaveContentActivity with the item as JSON, its adapter position and a type
 * marker.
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

public class TeacherTodayLeaveViewHolder extends BaseViewHolder {

    @BindView(R.id.reasonTV)
    TextView reasonTV;
    @BindView(R.id.leavePeople)
    TextView leavePeople;
    @BindView(R.id.timeTV)
    TextView timeTV;
    @BindView(R.id.readIMG)
    ImageView readIMG;

    public TeacherTodayLeaveViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getType() {
        // Returns the row layout as the holder's type.
        return R.layout.listview_item_teacherleave_today;
    }

    @Override
    public void onBindViewHolder(View itemView, Object item) {
        fillItem(itemView, (TLeaveInfo) item);
    }

    public void fillItem(View itemView, final TLeaveInfo info) {
        // The "T" between the date and the time is replaced with a space before
        // DateUtils.formatTime formats it.
        String time = DateUtils.formatTime(info.editdate.replace("T", " "));
        timeTV.setText(time);
        reasonTV.setText(info.contents);
        leavePeople.setText("请假人 " + info.stuname);
        // An empty isread or "0" shows the unread icon; any other value, such as "1", shows the
        // read icon.
        if (TextUtils.isEmpty(info.isread) || "0".equals(info.isread)) {
            readIMG.setImageResource(R.mipmap.unread);
        } else {
            readIMG.setImageResource(R.mipmap.read);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LeaveContentActivity.class);
                intent.putExtra(AppConstants.LEAVE_INFO, mGson.toJson(info));//请假信息
                // The position is read when the row is tapped, not when it was bound, so it
                // matches the row's current place in the adapter.
                intent.putExtra("key_position", getAdapterPosition());
                intent.putExtra("key_type", "type");
                mContext.startActivity(intent);

            }
        });
    }

}
