/*
 * Renders one attendance record as a list row. onBindViewHolder casts the item to TAttendanceBean,
 * and bindData shows an in/out label with the formatted time. A tap serializes the bean to JSON
 * and posts it as "click_attendance", which AttandceManagerActivity listens for.
 */
package com.elterel.hy.wsl.txedu.mainmodule.attendance;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.TAttendanceBean;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

public class AttendanceViewHolder extends BaseViewHolder {

    @BindView(R.id.day)
    TextView mDay;


    public AttendanceViewHolder(View itemView) {
        super(itemView);
    }

    private void postClickEvent(TAttendanceBean bean, View v) {
        mRxManage.post("click_attendance", mGson.toJson(bean));
    }

    public void bindData(View view, final TAttendanceBean bean) {
        // io "0" gives the arrival label and any other value the departure label; a null io throws
        // here.
        mDay.setText((bean.io.equals("0") ? "进校时间: " : "离校时间: ") + DateUtils.formatDate("yyyy-MM-dd HH:mm", "yyyy-MM-dd        HH:mm", bean.addtime.substring(0, 19).replace("T", " ")));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postClickEvent(bean, v);
            }
        });
    }

    @Override
    public int getType() {
        // Returns the row layout that this holder binds.
        return R.layout.item_attendance;
    }

    @Override
    public void onBindViewHolder(View item, Object data) {
        bindData(item, (TAttendanceBean) data);
    }
}
