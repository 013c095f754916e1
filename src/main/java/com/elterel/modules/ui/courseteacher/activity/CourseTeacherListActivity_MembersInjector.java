/*
 * Supplies CourseTeacherListActivity with its presenter. The provider is held from construction,
 * either directly or via create. On injectMembers it is passed to BaseActivity_MembersInjector,
 * which sets the activity's mPresenter field.
 */
package com.elterel.modules.ui.courseteacher.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.courseteacher.CourseTeacherListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseTeacherListActivity_MembersInjector
        implements MembersInjector<CourseTeacherListActivity> {
    private final Provider<CourseTeacherListPresenter> mPresenterProvider;

    public CourseTeacherListActivity_MembersInjector(
            Provider<CourseTeacherListPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<CourseTeacherListActivity> create(
            Provider<CourseTeacherListPresenter> mPresenterProvider) {
        return new CourseTeacherListActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(CourseTeacherListActivity instance) {
        // A null target fails fast with a NullPointerException instead of silently injecting
        // nothing.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
    }
}
