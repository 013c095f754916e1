/*
 * Implements ButterKnife's ViewBinder for ParentFocusActivity: bind hands target, finder and
 * source to a new ParentFocusActivity_Unbinder and returns it.
 */
package com.elterel.hy.wsl.txedu.mainmodule.focus;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParentFocusActivity_ViewBinder
  implements ViewBinder<ParentFocusActivity>
{
  @Override
  public Unbinder bind(Finder paramFinder, ParentFocusActivity paramParentFocusActivity, Object paramObject)
  {
    return new ParentFocusActivity_Unbinder<>(paramParentFocusActivity, paramFinder, paramObject);
  }
}
