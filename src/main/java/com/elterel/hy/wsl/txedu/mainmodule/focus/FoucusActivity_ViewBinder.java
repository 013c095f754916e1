/*
 * Implements ButterKnife's ViewBinder for FoucusActivity: bind hands target, finder and source to
 * a new FoucusActivity_Unbinder and returns it.
 */
package com.elterel.hy.wsl.txedu.mainmodule.focus;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FoucusActivity_ViewBinder
  implements ViewBinder<FoucusActivity>
{
  @Override
  public Unbinder bind(Finder paramFinder, FoucusActivity paramFoucusActivity, Object paramObject)
  {
    return new FoucusActivity_Unbinder<>(paramFoucusActivity, paramFinder, paramObject);
  }
}
