package com.elterel.hy.wsl.txedu.mainmodule.checkwork;

import android.os.Bundle;
import android.text.TextUtils;

import com.elterel.hy.wsl.txedu.common.AppData;
import com.elterel.hy.wsl.txedu.mainmodule.attendance.AttandceManagerActivity;

/**
 * A parent's attendance check (学生考勤): the current child's arrival and departure records, as
 * AttandceManagerActivity shows them; the "STUID" extra names the child.
 */
public class StuCheckWorkActivity extends AttandceManagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AttandceManagerActivity reads the student from the extras "userId" and "stuName".
        String stuId = getIntent().getStringExtra("STUID");
        String stuName = AppData.ChildSession == null ? "" : AppData.ChildSession.getStuName();
        getIntent().putExtra("userId", TextUtils.isEmpty(stuId) ? "" : stuId);
        getIntent().putExtra("stuName", stuName);
        super.onCreate(savedInstanceState);
    }
}
