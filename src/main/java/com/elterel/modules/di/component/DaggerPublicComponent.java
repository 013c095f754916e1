/*
 * Builds the injector for the app singleton, the contact service and the class and student
 * pickers, all fed from one AppComponent. Callers go builder(), then appComponent(...), then
 * build(). build hands the builder to the private constructor, whose initialize step wires every
 * provider and injector once. After that, each inject method only delegates to the injector made
 * for that type. One DataManager provider is shared by every injector and both presenter
 * factories, and the first presenter factory is shared by two popups.
 */
package com.elterel.modules.di.component;

import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.ApplicationEnum_MembersInjector;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.presenter.publics.ClassStuSelectPresenter;
import com.elterel.modules.presenter.publics.ClassStuSelectPresenter2;
import com.elterel.modules.presenter.publics.ClassStuSelectPresenter2_Factory;
import com.elterel.modules.presenter.publics.ClassStuSelectPresenter_Factory;
import com.elterel.modules.presenter.publics.ClassStuServie;
import com.elterel.modules.presenter.publics.ClassStuServie_MembersInjector;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup2;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup2_MembersInjector;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup_MembersInjector;
import com.elterel.modules.widget.ppw.ContactSelectPopup;
import com.elterel.modules.widget.ppw.ContactSelectPopup_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPublicComponent implements PublicComponent {
  /**
   * Holds a DataManagerProvider over builder.appComponent; every injector and presenter factory
   * below receives this same object.
   */
  private Provider<DataManager> getDataManagerProvider;

  private MembersInjector<ApplicationEnum> applicationEnumMembersInjector;

  private MembersInjector<ClassStuServie> classStuServieMembersInjector;

  /**
   * Both the ClassStuSelectPopup and the ContactSelectPopup injectors are built on this provider.
   */
  private Provider<ClassStuSelectPresenter> classStuSelectPresenterProvider;

  private MembersInjector<ClassStuSelectPopup> classStuSelectPopupMembersInjector;

  private Provider<ClassStuSelectPresenter2> classStuSelectPresenter2Provider;

  private MembersInjector<ClassStuSelectPopup2> classStuSelectPopup2MembersInjector;

  private MembersInjector<ContactSelectPopup> contactSelectPopupMembersInjector;

  private DaggerPublicComponent(Builder builder) {
    // Only Builder.build calls this, after its own null check; the assert runs only when
    // assertions are enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Order matters: each create call receives the field's current value, so a provider must be
    // assigned before anything that takes it, or that injector would be handed null.
    this.getDataManagerProvider = new DataManagerProvider(builder.appComponent);

    this.applicationEnumMembersInjector =
        ApplicationEnum_MembersInjector.create(getDataManagerProvider);

    this.classStuServieMembersInjector =
        ClassStuServie_MembersInjector.create(getDataManagerProvider);

    this.classStuSelectPresenterProvider =
        ClassStuSelectPresenter_Factory.create(getDataManagerProvider);

    this.classStuSelectPopupMembersInjector =
        ClassStuSelectPopup_MembersInjector.create(classStuSelectPresenterProvider);

    this.classStuSelectPresenter2Provider =
        ClassStuSelectPresenter2_Factory.create(getDataManagerProvider);

    this.classStuSelectPopup2MembersInjector =
        ClassStuSelectPopup2_MembersInjector.create(classStuSelectPresenter2Provider);

    // ContactSelectPopup is wired to the first presenter factory, not to ClassStuSelectPresenter2.
    this.contactSelectPopupMembersInjector =
        ContactSelectPopup_MembersInjector.create(classStuSelectPresenterProvider);
  }

  @Override
  public void inject(ApplicationEnum applicationEnum) {
    // Each inject method only delegates; the target's injected fields are set from the objects
    // wired in initialize.
    applicationEnumMembersInjector.injectMembers(applicationEnum);
  }

  @Override
  public void inject(ClassStuServie classStuServie) {
    classStuServieMembersInjector.injectMembers(classStuServie);
  }

  @Override
  public void inject(ClassStuSelectPopup classStuSelectPopup) {
    classStuSelectPopupMembersInjector.injectMembers(classStuSelectPopup);
  }

  @Override
  public void inject(ClassStuSelectPopup2 classStuSelectPopup2) {
    classStuSelectPopup2MembersInjector.injectMembers(classStuSelectPopup2);
  }

  @Override
  public void inject(ContactSelectPopup contactSelectPopup) {
    contactSelectPopupMembersInjector.injectMembers(contactSelectPopup);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public PublicComponent build() {
      // Fails fast when appComponent(...) was never called; a null argument is already rejected in
      // the setter.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPublicComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // checkNotNull throws NullPointerException on null, so once this returns the Builder never
      // holds a null AppComponent.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Caches nothing: every get asks the AppComponent again, so each injection draws the DataManager
   * from it afresh.
   */
  private static class DataManagerProvider implements Provider<DataManager> {
    private final AppComponent appComponent;

    DataManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DataManager get() {
      // A null from getDataManager surfaces here as a NullPointerException at injection time, not
      // as a null field in the target.
      return Preconditions.checkNotNull(
          appComponent.getDataManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
