/*
 * Builds the fragment-level graph. The Builder requires a FragmentModule and an AppComponent, and
 * initialize turns them into an Activity provider and a DataManager provider. Each of the eleven
 * fragments gets a members injector that holds a presenter provider built from that DataManager.
 * An inject call hands the fragment to its injector, which supplies a presenter from its provider,
 * and getActivity returns the one Activity from FragmentModule.
 */
package com.elterel.modules.di.component;

import android.app.Activity;

import com.elterel.modules.di.module.FragmentModule;
import com.elterel.modules.di.module.FragmentModule_ProvideActivityFactory;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.presenter.leavemessage.ChooseStuPresenter;
import com.elterel.modules.presenter.leavemessage.ChooseStuPresenter_Factory;
import com.elterel.modules.presenter.leavemessage.MessagePresenter;
import com.elterel.modules.presenter.leavemessage.MessagePresenter_Factory;
import com.elterel.modules.presenter.parenthome.HomeTodoNoticePresenter;
import com.elterel.modules.presenter.parenthome.HomeTodoNoticePresenter_Factory;
import com.elterel.modules.presenter.parenthome.MessageListPresenter;
import com.elterel.modules.presenter.parenthome.MessageListPresenter_Factory;
import com.elterel.modules.presenter.parenthome.ParentHomePresenter;
import com.elterel.modules.presenter.parenthome.ParentHomePresenter_Factory;
import com.elterel.modules.presenter.work.WorkStuInfoListPresenter;
import com.elterel.modules.presenter.work.WorkStuInfoListPresenter_Factory;
import com.elterel.modules.presenter.work.WorkTeaInfoCheckPresenter;
import com.elterel.modules.presenter.work.WorkTeaInfoCheckPresenter_Factory;
import com.elterel.modules.presenter.work.WorkTeaInfoCorrectPresenter;
import com.elterel.modules.presenter.work.WorkTeaInfoCorrectPresenter_Factory;
import com.elterel.modules.presenter.work.WorkTeaInfoStuWorkPresenter;
import com.elterel.modules.presenter.work.WorkTeaInfoStuWorkPresenter_Factory;
import com.elterel.modules.presenter.work.WorkTeaInfoSubmittedPresenter;
import com.elterel.modules.presenter.work.WorkTeaInfoSubmittedPresenter_Factory;
import com.elterel.modules.presenter.work.WorkTeaInfoUncommittedPresenter;
import com.elterel.modules.presenter.work.WorkTeaInfoUncommittedPresenter_Factory;
import com.elterel.modules.ui.leavemessage.fragment.ChooseStuFragment;
import com.elterel.modules.ui.leavemessage.fragment.ChooseStuFragment_MembersInjector;
import com.elterel.modules.ui.leavemessage.fragment.MessageFragment;
import com.elterel.modules.ui.leavemessage.fragment.MessageFragment_MembersInjector;
import com.elterel.modules.ui.parenthome.fragment.HomeFragment;
import com.elterel.modules.ui.parenthome.fragment.HomeFragment_MembersInjector;
import com.elterel.modules.ui.parenthome.fragment.HomeTodoNoticeFragment;
import com.elterel.modules.ui.parenthome.fragment.HomeTodoNoticeFragment_MembersInjector;
import com.elterel.modules.ui.parenthome.fragment.ParentHomeFragment;
import com.elterel.modules.ui.parenthome.fragment.ParentHomeFragment_MembersInjector;
import com.elterel.modules.ui.work.fragment.WorkStuInfoListFragment;
import com.elterel.modules.ui.work.fragment.WorkStuInfoListFragment_MembersInjector;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoCheckFragment;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoCheckFragment_MembersInjector;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoCorrectFragment;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoCorrectFragment_MembersInjector;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoStuWorkFragment;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoStuWorkFragment_MembersInjector;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoSubmittedFragment;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoSubmittedFragment_MembersInjector;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoUncommittedFragment;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoUncommittedFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Wrapped in DoubleCheck in initialize, so every getActivity call on one component returns the
   * same Activity.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Delegates to the AppComponent on each get; this component keeps no DataManager of its own.
   */
  private Provider<DataManager> getDataManagerProvider;

  /**
   * Presenter providers are not scoped: each get, and so each inject call, creates a new
   * presenter.
   */
  private Provider<ParentHomePresenter> parentHomePresenterProvider;

  /**
   * Each MembersInjector is built around the presenter provider of its fragment and fills that
   * fragment's injected members when injectMembers is called.
   */
  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  /**
   * Providers and injectors come in pairs, one pair per fragment, though the names in a pair do
   * not always match, as with messageListPresenterProvider and ParentHomeFragment.
   */
  private Provider<HomeTodoNoticePresenter> homeTodoNoticePresenterProvider;

  private MembersInjector<HomeTodoNoticeFragment> homeTodoNoticeFragmentMembersInjector;

  private Provider<MessageListPresenter> messageListPresenterProvider;

  private MembersInjector<ParentHomeFragment> parentHomeFragmentMembersInjector;

  private Provider<WorkTeaInfoSubmittedPresenter> workTeaInfoSubmittedPresenterProvider;

  private MembersInjector<WorkTeaInfoSubmittedFragment> workTeaInfoSubmittedFragmentMembersInjector;

  private Provider<WorkTeaInfoUncommittedPresenter> workTeaInfoUncommittedPresenterProvider;

  private MembersInjector<WorkTeaInfoUncommittedFragment> workTeaInfoUncommittedFragmentMembersInjector;

  private Provider<WorkTeaInfoCorrectPresenter> workTeaInfoCorrectPresenterProvider;

  private MembersInjector<WorkTeaInfoCorrectFragment> workTeaInfoCorrectFragmentMembersInjector;

  private Provider<WorkTeaInfoCheckPresenter> workTeaInfoCheckPresenterProvider;

  private MembersInjector<WorkTeaInfoCheckFragment> workTeaInfoCheckFragmentMembersInjector;

  private Provider<WorkTeaInfoStuWorkPresenter> workTeaInfoStuWorkPresenterProvider;

  private MembersInjector<WorkTeaInfoStuWorkFragment> workTeaInfoStuWorkFragmentMembersInjector;

  private Provider<WorkStuInfoListPresenter> workStuInfoListPresenterProvider;

  private MembersInjector<WorkStuInfoListFragment> workStuInfoListFragmentMembersInjector;

  private Provider<MessagePresenter> messagePresenterProvider;

  private MembersInjector<MessageFragment> messageFragmentMembersInjector;

  private Provider<ChooseStuPresenter> chooseStuPresenterProvider;

  private MembersInjector<ChooseStuFragment> chooseStuFragmentMembersInjector;

  /**
   * Private; build is the only caller, and only after checking that both inputs are set.
   */
  private DaggerFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * The only way in: call builder, then fragmentModule and appComponent in either order, then
   * build.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The Activity comes from the FragmentModule instance given to the builder.
    this.provideActivityProvider =
        DoubleCheck.provider(FragmentModule_ProvideActivityFactory.create(builder.fragmentModule));

    // Must be assigned before the presenter providers below, which capture this field's value when
    // they are created.
    this.getDataManagerProvider = new DataManagerProvider(builder.appComponent);

    // The noOp members injector leaves the new presenter's fields untouched after construction;
    // the DataManager provider is the factory's only other input.
    this.parentHomePresenterProvider =
        ParentHomePresenter_Factory.create(
            MembersInjectors.<ParentHomePresenter>noOp(), getDataManagerProvider);

    // HomeFragment's injector draws on parentHomePresenterProvider.
    this.homeFragmentMembersInjector =
        HomeFragment_MembersInjector.create(parentHomePresenterProvider);

    this.homeTodoNoticePresenterProvider =
        HomeTodoNoticePresenter_Factory.create(
            MembersInjectors.<HomeTodoNoticePresenter>noOp(), getDataManagerProvider);

    this.homeTodoNoticeFragmentMembersInjector =
        HomeTodoNoticeFragment_MembersInjector.create(homeTodoNoticePresenterProvider);

    // This MessageListPresenter provider feeds the ParentHomeFragment injector, the only injector
    // that uses it.
    this.messageListPresenterProvider =
        MessageListPresenter_Factory.create(
            MembersInjectors.<MessageListPresenter>noOp(), getDataManagerProvider);

    this.parentHomeFragmentMembersInjector =
        ParentHomeFragment_MembersInjector.create(messageListPresenterProvider);

    // The five WorkTeaInfo fragments each get their own presenter type, built in the same two
    // steps: presenter provider, then injector.
    this.workTeaInfoSubmittedPresenterProvider =
        WorkTeaInfoSubmittedPresenter_Factory.create(
            MembersInjectors.<WorkTeaInfoSubmittedPresenter>noOp(), getDataManagerProvider);

    this.workTeaInfoSubmittedFragmentMembersInjector =
        WorkTeaInfoSubmittedFragment_MembersInjector.create(workTeaInfoSubmittedPresenterProvider);

    this.workTeaInfoUncommittedPresenterProvider =
        WorkTeaInfoUncommittedPresenter_Factory.create(
            MembersInjectors.<WorkTeaInfoUncommittedPresenter>noOp(), getDataManagerProvider);

    this.workTeaInfoUncommittedFragmentMembersInjector =
        WorkTeaInfoUncommittedFragment_MembersInjector.create(workTeaInfoUncommittedPresenterProvider);

    this.workTeaInfoCorrectPresenterProvider =
        WorkTeaInfoCorrectPresenter_Factory.create(
            MembersInjectors.<WorkTeaInfoCorrectPresenter>noOp(), getDataManagerProvider);

    this.workTeaInfoCorrectFragmentMembersInjector =
        WorkTeaInfoCorrectFragment_MembersInjector.create(workTeaInfoCorrectPresenterProvider);

    this.workTeaInfoCheckPresenterProvider =
        WorkTeaInfoCheckPresenter_Factory.create(
            MembersInjectors.<WorkTeaInfoCheckPresenter>noOp(), getDataManagerProvider);

    this.workTeaInfoCheckFragmentMembersInjector =
        WorkTeaInfoCheckFragment_MembersInjector.create(workTeaInfoCheckPresenterProvider);

    this.workTeaInfoStuWorkPresenterProvider =
        WorkTeaInfoStuWorkPresenter_Factory.create(
            MembersInjectors.<WorkTeaInfoStuWorkPresenter>noOp(), getDataManagerProvider);

    this.workTeaInfoStuWorkFragmentMembersInjector =
        WorkTeaInfoStuWorkFragment_MembersInjector.create(workTeaInfoStuWorkPresenterProvider);

    this.workStuInfoListPresenterProvider =
        WorkStuInfoListPresenter_Factory.create(
            MembersInjectors.<WorkStuInfoListPresenter>noOp(), getDataManagerProvider);

    this.workStuInfoListFragmentMembersInjector =
        WorkStuInfoListFragment_MembersInjector.create(workStuInfoListPresenterProvider);

    // MessagePresenter is a different type from the MessageListPresenter above and serves only
    // MessageFragment.
    this.messagePresenterProvider =
        MessagePresenter_Factory.create(
            MembersInjectors.<MessagePresenter>noOp(), getDataManagerProvider);

    this.messageFragmentMembersInjector =
        MessageFragment_MembersInjector.create(messagePresenterProvider);

    // ChooseStuPresenter, like every presenter here, takes only the DataManager from this
    // component's providers; none of them takes the Activity.
    this.chooseStuPresenterProvider =
        ChooseStuPresenter_Factory.create(
            MembersInjectors.<ChooseStuPresenter>noOp(), getDataManagerProvider);

    // This is the last injector; each of the eleven inject methods below uses exactly one of these
    // injectors.
    this.chooseStuFragmentMembersInjector =
        ChooseStuFragment_MembersInjector.create(chooseStuPresenterProvider);
  }

  @Override
  public Activity getActivity() {
    // The first call asks FragmentModule for the Activity; later calls return the cached one.
    return provideActivityProvider.get();
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    // Each inject call creates a fresh ParentHomePresenter, so injecting the same fragment again
    // gives it a new presenter.
    homeFragmentMembersInjector.injectMembers(homeFragment);
  }

  @Override
  public void inject(HomeTodoNoticeFragment homeTodoNoticeFragment) {
    homeTodoNoticeFragmentMembersInjector.injectMembers(homeTodoNoticeFragment);
  }

  @Override
  public void inject(ParentHomeFragment parentHomeFragment) {
    // Hands this fragment to the injector built around MessageListPresenter.
    parentHomeFragmentMembersInjector.injectMembers(parentHomeFragment);
  }

  @Override
  public void inject(WorkTeaInfoSubmittedFragment workTeaInfoSubmittedFragment) {
    workTeaInfoSubmittedFragmentMembersInjector.injectMembers(workTeaInfoSubmittedFragment);
  }

  @Override
  public void inject(WorkTeaInfoUncommittedFragment workTeaInfoUncommittedFragment) {
    // Fragments of different types never share a presenter: each injector has its own provider,
    // and none of these providers is scoped.
    workTeaInfoUncommittedFragmentMembersInjector.injectMembers(workTeaInfoUncommittedFragment);
  }

  @Override
  public void inject(WorkTeaInfoCorrectFragment workTeaInfoCorrectFragment) {
    workTeaInfoCorrectFragmentMembersInjector.injectMembers(workTeaInfoCorrectFragment);
  }

  @Override
  public void inject(WorkTeaInfoCheckFragment workTeaInfoCheckFragment) {
    workTeaInfoCheckFragmentMembersInjector.injectMembers(workTeaInfoCheckFragment);
  }

  @Override
  public void inject(WorkTeaInfoStuWorkFragment workTeaInfoStuWorkFragment) {
    workTeaInfoStuWorkFragmentMembersInjector.injectMembers(workTeaInfoStuWorkFragment);
  }

  @Override
  public void inject(WorkStuInfoListFragment workStuInfoListFragment) {
    workStuInfoListFragmentMembersInjector.injectMembers(workStuInfoListFragment);
  }

  @Override
  public void inject(MessageFragment messageFragment) {
    // Injects a fresh MessagePresenter, not a MessageListPresenter.
    messageFragmentMembersInjector.injectMembers(messageFragment);
  }

  @Override
  public void inject(ChooseStuFragment chooseStuFragment) {
    chooseStuFragmentMembersInjector.injectMembers(chooseStuFragment);
  }

  /**
   * Both setters return the builder so calls can chain. build can be called more than once and
   * makes a new component each time, each with its own Activity provider.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Unlike the AppComponent builder, neither input has a default. A missing FragmentModule or
     * AppComponent throws IllegalStateException, and FragmentModule is checked first.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      // checkNotNull throws NullPointerException at once for null.
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    /**
     * The same AppComponent can back many fragment components, and each builds its own presenter
     * providers around it.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts AppComponent.getDataManager to a Provider, so the presenter factories can take it like
   * any other binding.
   */
  private static class DataManagerProvider implements Provider<DataManager> {
    private final AppComponent appComponent;

    DataManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DataManager get() {
      // A null from the AppComponent throws NullPointerException with this message rather than
      // reaching a presenter. Whether repeated calls return one DataManager depends on the
      // AppComponent.
      return Preconditions.checkNotNull(
          appComponent.getDataManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
