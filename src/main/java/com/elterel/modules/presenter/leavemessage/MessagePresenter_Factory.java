/*
 * Dagger factory for the leave-message list presenter. Each get() constructs a new presenter from
 * the provider's current DataManager and then runs the members injector on that instance.
 */
package com.elterel.modules.presenter.leavemessage;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MessagePresenter_Factory implements Factory<MessagePresenter> {
  private final MembersInjector<MessagePresenter> messagePresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public MessagePresenter_Factory(
      MembersInjector<MessagePresenter> messagePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.messagePresenterMembersInjector = messagePresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public MessagePresenter get() {
    // injectMembers returns the same presenter it was given, now with its members filled in.
    return MembersInjectors.injectMembers(
        messagePresenterMembersInjector, new MessagePresenter(mDataManagerProvider.get()));
  }

  public static Factory<MessagePresenter> create(
      MembersInjector<MessagePresenter> messagePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Stores the dependencies for later get() calls without creating a presenter.
    return new MessagePresenter_Factory(messagePresenterMembersInjector, mDataManagerProvider);
  }
}
