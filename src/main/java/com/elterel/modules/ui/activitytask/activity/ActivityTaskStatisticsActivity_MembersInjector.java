/*
 * Sets the presenter on an ActivityTaskStatisticsActivity by passing the stored provider to
 * BaseActivity_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.activitytask.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.activitytask.ActivityTaskStatisticsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityTaskStatisticsActivity_MembersInjector implements MembersInjector<ActivityTaskStatisticsActivity> {
    private final Provider<ActivityTaskStatisticsPresenter> mPresenterProvider;

    public ActivityTaskStatisticsActivity_MembersInjector(Provider<ActivityTaskStatisticsPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    /**
     * Does the same as the constructor and holds the provider for later injectMembers calls.
     */
    public static MembersInjector<ActivityTaskStatisticsActivity> create(Provider<ActivityTaskStatisticsPresenter> mPresenterProvider) {
        return new ActivityTaskStatisticsActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(ActivityTaskStatisticsActivity instance) {
        // A null target throws NullPointerException with a message, instead of being silently
        // skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
        }
    }
}
