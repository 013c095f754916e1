/*
 * A Dagger Factory whose single shared INSTANCE builds a new ImplDBHelper on each get call.
 */
package com.elterel.modules.model.db;

import dagger.internal.Factory;

public enum ImplDBHelper_Factory implements Factory<ImplDBHelper> {
  INSTANCE;

  @Override
  public ImplDBHelper get() {
    return new ImplDBHelper();
  }

  public static Factory<ImplDBHelper> create() {
    return INSTANCE;
  }
}
