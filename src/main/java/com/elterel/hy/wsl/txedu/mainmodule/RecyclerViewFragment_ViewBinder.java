package com.elterel.hy.wsl.txedu.mainmodule;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecyclerViewFragment_ViewBinder implements ViewBinder<RecyclerViewFragment> {
  @Override
  public Unbinder bind(Finder finder, RecyclerViewFragment target, Object source) {
    // Delegates view binding of target to RecyclerViewFragmentUnbinder.
    return new RecyclerViewFragmentUnbinder<>(target, finder, source);
  }
}
