/*
 * Supplies the Activity binding from a FragmentModule, whose provideActivity returns the
 * fragment's getActivity(). get throws NullPointerException when that is null, as it is before the
 * fragment is attached, while the proxy returns the value unchecked.
 */
package com.elterel.modules.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_ProvideActivityFactory implements Factory<Activity> {
  private final FragmentModule module;

  public FragmentModule_ProvideActivityFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(FragmentModule module) {
    return new FragmentModule_ProvideActivityFactory(module);
  }

  public static Activity proxyProvideActivity(FragmentModule instance) {
    return instance.provideActivity();
  }
}
