/*
 * Fills ClassStuSelectPopup2's @Inject presenter field from a Provider. injectMembers rejects a
 * null target with a NullPointerException and otherwise assigns provider.get(). The static
 * injectMPresenter does the same assignment for a given provider with no null check. Each
 * injection calls get() again, so whether two popups share a presenter depends on the provider's
 * scope.
 */
package com.elterel.modules.widget.ppw;

import com.elterel.modules.presenter.publics.ClassStuSelectPresenter2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassStuSelectPopup2_MembersInjector implements MembersInjector<ClassStuSelectPopup2> {
    private final Provider<ClassStuSelectPresenter2> mPresenterProvider;

    public ClassStuSelectPopup2_MembersInjector(Provider<ClassStuSelectPresenter2> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<ClassStuSelectPopup2> create(
            Provider<ClassStuSelectPresenter2> mPresenterProvider) {
        return new ClassStuSelectPopup2_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(ClassStuSelectPopup2 instance) {
        // Fails fast with a clear message instead of a bare dereference error.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mPresenter = mPresenterProvider.get();
        }
    }

    public static void injectMPresenter(
            ClassStuSelectPopup2 instance, Provider<ClassStuSelectPresenter2> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }
}
