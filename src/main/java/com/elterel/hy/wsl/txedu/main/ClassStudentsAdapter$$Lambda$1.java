/*
 * Click listener that holds one ClassStudentsAdapter and one ClassUserBean; on each click it
 * passes both, plus the clicked view, to the adapter's static access$4300 method.
 */
package com.elterel.hy.wsl.txedu.main;

import android.view.View;

import com.elterel.hy.wsl.txedu.bean.ClassUserBean;

final /* synthetic */ class ClassStudentsAdapter$$Lambda$1 implements View.OnClickListener {
    private final ClassStudentsAdapter arg$1;
    private final ClassUserBean arg$2;

    private ClassStudentsAdapter$$Lambda$1(ClassStudentsAdapter classStudentsAdapter, ClassUserBean classUserBean) {
        this.arg$1 = classStudentsAdapter;
        this.arg$2 = classUserBean;
    }

    /**
     * The constructor is private, so this is the only way to build a listener, and every call
     * returns a new one.
     */
    public static View.OnClickListener create(ClassStudentsAdapter classStudentsAdapter, ClassUserBean classUserBean) {
        return new ClassStudentsAdapter$$Lambda$1(classStudentsAdapter, classUserBean);
    }

    @Override
    public void onClick(View arg0) {
        // The bean passed is the one fixed at creation, not read at click time.
        ClassStudentsAdapter.access$4300(this.arg$1, this.arg$2, arg0);
    }
}
