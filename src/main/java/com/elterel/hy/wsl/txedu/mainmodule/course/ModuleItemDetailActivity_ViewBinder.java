/*
 * Implements ButterKnife's ViewBinder for ModuleItemDetailActivity: bind passes the target, finder
 * and source object to a new ModuleItemDetailActivity_Unbinder and returns it as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.course;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModuleItemDetailActivity_ViewBinder
  implements ViewBinder<ModuleItemDetailActivity>
{
  @Override
  public Unbinder bind(Finder paramFinder, ModuleItemDetailActivity paramModuleItemDetailActivity, Object paramObject)
  {
    return new ModuleItemDetailActivity_Unbinder<>(paramModuleItemDetailActivity, paramFinder, paramObject);
  }
}
