package com.elterel.hy.wsl.txedu.mainmodule;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModuleFragment_ViewBinder implements ViewBinder<ModuleFragment> {
  @Override
  public Unbinder bind(Finder finder, ModuleFragment target, Object source) {
    // Delegates view binding of target to ModuleFragmentUnbinder.
    return new ModuleFragmentUnbinder<>(target, finder, source);
  }
}
