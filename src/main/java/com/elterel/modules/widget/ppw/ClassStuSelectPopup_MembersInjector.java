/*
 * Fills ClassStuSelectPopup's @Inject mPresenter field from a Provider of ClassStuSelectPresenter.
 * injectMembers throws a NullPointerException for a null target and otherwise assigns
 * provider.get(). The static injectMPresenter performs the same assignment with no null check.
 * Each injection calls get() again, so whether instances share a presenter depends on the
 * provider's scope.
 */
package com.elterel.modules.widget.ppw;

import com.elterel.modules.presenter.publics.ClassStuSelectPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassStuSelectPopup_MembersInjector implements MembersInjector<ClassStuSelectPopup> {
    private final Provider<ClassStuSelectPresenter> mPresenterProvider;

    public ClassStuSelectPopup_MembersInjector(Provider<ClassStuSelectPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<ClassStuSelectPopup> create(
            Provider<ClassStuSelectPresenter> mPresenterProvider) {
        return new ClassStuSelectPopup_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(ClassStuSelectPopup instance) {
        // A null target is rejected with an explicit message before the field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mPresenter = mPresenterProvider.get();
        }
    }

    public static void injectMPresenter(
            ClassStuSelectPopup instance, Provider<ClassStuSelectPresenter> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }
}
