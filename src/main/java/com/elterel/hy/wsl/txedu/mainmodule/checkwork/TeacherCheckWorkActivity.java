package com.elterel.hy.wsl.txedu.mainmodule.checkwork;

import android.os.Bundle;

import com.elterel.hy.wsl.txedu.mainmodule.student.ClassStuActivity;

/**
 * A teacher's attendance check (学生考勤): the class's students as ClassStuActivity lists them in
 * its attendance mode (flags 5); a tapped student opens that student's attendance records.
 */
public class TeacherCheckWorkActivity extends ClassStuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().setFlags(5);
        super.onCreate(savedInstanceState);
    }
}
