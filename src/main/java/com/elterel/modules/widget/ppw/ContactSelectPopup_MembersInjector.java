/*
 * Fills a ContactSelectPopup's mPresenter field from a Provider, which is possible because the
 * field is protected and this class is in the same package. injectMembers rejects a null popup
 * with a NullPointerException. The static injectMPresenter does the same assignment with a
 * provider passed in. Each call asks the provider once, so whether the popup gets a shared or a
 * new presenter depends on the provider.
 */
package com.elterel.modules.widget.ppw;

import com.elterel.modules.presenter.publics.ClassStuSelectPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactSelectPopup_MembersInjector implements MembersInjector<ContactSelectPopup> {

    private final Provider<ClassStuSelectPresenter> mPresenterProvider;

    public ContactSelectPopup_MembersInjector(
            Provider<ClassStuSelectPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<ContactSelectPopup> create(
            Provider<ClassStuSelectPresenter> mPresenterProvider) {
        return new ContactSelectPopup_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(ContactSelectPopup instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Overwrites any presenter already set on the popup.
        instance.mPresenter = mPresenterProvider.get();
    }

    public static void injectMPresenter(ContactSelectPopup instance,
                                        Provider<ClassStuSelectPresenter> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }
}
