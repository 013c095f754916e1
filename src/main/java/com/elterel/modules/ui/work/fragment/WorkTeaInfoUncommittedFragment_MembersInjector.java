/*
 * Supplies WorkTeaInfoUncommittedFragment with its presenter. create wraps a presenter provider.
 * injectMembers rejects a null fragment with a NullPointerException, then passes the fragment and
 * the provider to BaseFragment_MembersInjector.injectMPresenter. The fragment triggers this from
 * initInject through its fragment component.
 */
package com.elterel.modules.ui.work.fragment;

import com.elterel.modules.base.BaseFragment_MembersInjector;
import com.elterel.modules.presenter.work.WorkTeaInfoUncommittedPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkTeaInfoUncommittedFragment_MembersInjector
		implements MembersInjector<WorkTeaInfoUncommittedFragment> {
	private final Provider<WorkTeaInfoUncommittedPresenter> mPresenterProvider;

	public WorkTeaInfoUncommittedFragment_MembersInjector(
			Provider<WorkTeaInfoUncommittedPresenter> mPresenterProvider) {
		this.mPresenterProvider = mPresenterProvider;
	}

	public static MembersInjector<WorkTeaInfoUncommittedFragment> create(
			Provider<WorkTeaInfoUncommittedPresenter> mPresenterProvider) {
		return new WorkTeaInfoUncommittedFragment_MembersInjector(mPresenterProvider);
	}

	@Override
	public void injectMembers(WorkTeaInfoUncommittedFragment instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
	}
}
