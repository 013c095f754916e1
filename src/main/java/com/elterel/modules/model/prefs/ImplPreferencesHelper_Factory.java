/*
 * Dagger factory for ImplPreferencesHelper: get builds a new helper on every call, and create
 * always returns the single enum instance.
 */
package com.elterel.modules.model.prefs;

import dagger.internal.Factory;

public enum ImplPreferencesHelper_Factory implements Factory<ImplPreferencesHelper> {
  INSTANCE;

  @Override
  public ImplPreferencesHelper get() {
    return new ImplPreferencesHelper();
  }

  public static Factory<ImplPreferencesHelper> create() {
    return INSTANCE;
  }
}
