/*
 * Dagger factory for the home message-list presenter. Each get() makes a new presenter with a
 * DataManager pulled from the provider at call time, then runs the members injector on it.
 */
package com.elterel.modules.presenter.parenthome;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MessageListPresenter_Factory implements Factory<MessageListPresenter> {
  private final MembersInjector<MessageListPresenter> messageListPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public MessageListPresenter_Factory(
      MembersInjector<MessageListPresenter> messageListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.messageListPresenterMembersInjector = messageListPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public MessageListPresenter get() {
    // injectMembers fills the presenter's injected members after the constructor has run and
    // returns the same object.
    return MembersInjectors.injectMembers(
        messageListPresenterMembersInjector, new MessageListPresenter(mDataManagerProvider.get()));
  }

  public static Factory<MessageListPresenter> create(
      MembersInjector<MessageListPresenter> messageListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Static entry point that keeps both dependencies and defers creating the presenter until
    // get().
    return new MessageListPresenter_Factory(messageListPresenterMembersInjector, mDataManagerProvider);
  }
}
