/*
 * Declares a fragment-scoped injector that depends on AppComponent and installs FragmentModule, so
 * each instance is tied to one fragment. Callers build one per fragment and call the inject
 * overload that matches that fragment's class. It also exposes that fragment's activity.
 */
package com.elterel.modules.di.component;

import android.app.Activity;

import com.elterel.modules.di.module.FragmentModule;
import com.elterel.modules.di.scope.FragmentScope;
import com.elterel.modules.ui.leavemessage.fragment.ChooseStuFragment;
import com.elterel.modules.ui.leavemessage.fragment.MessageFragment;
import com.elterel.modules.ui.parenthome.fragment.HomeFragment;
import com.elterel.modules.ui.parenthome.fragment.HomeTodoNoticeFragment;
import com.elterel.modules.ui.parenthome.fragment.ParentHomeFragment;
import com.elterel.modules.ui.work.fragment.WorkStuInfoListFragment;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoCheckFragment;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoCorrectFragment;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoStuWorkFragment;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoSubmittedFragment;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoUncommittedFragment;

import dagger.Component;

/**
 * Injects the module fragments' presenters; the DataManager comes from the AppComponent.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {

    /**
     * Served by FragmentModule.provideActivity, which reads the fragment's getActivity(); being
     * FragmentScope, the first value obtained is kept for this component's life.
     */
    Activity getActivity();

    /**
     * Injection matches the declared type exactly: a subclass passed to one of these gets only the
     * fields of the listed class, and a fragment not listed here needs its own method.
     */
    void inject(HomeFragment homeFragment);

    void inject(HomeTodoNoticeFragment homeTodoNoticeFragment);

    void inject(ParentHomeFragment parentHomeFragment);

    void inject(WorkTeaInfoSubmittedFragment workTeaInfoSubmittedFragment);

    void inject(WorkTeaInfoUncommittedFragment workTeaInfoUncommittedFragment);

    void inject(WorkTeaInfoCorrectFragment workTeaInfoCorrectFragment);

    void inject(WorkTeaInfoCheckFragment workTeaInfoCheckFragment);

    void inject(WorkTeaInfoStuWorkFragment workTeaInfoStuWorkFragment);

    void inject(WorkStuInfoListFragment workStuInfoListFragment);

    void inject(MessageFragment messageFragment);

    void inject(ChooseStuFragment chooseStuFragment);
}
