/*
 * Implements ButterKnife's ViewBinder for ParentFocusViewHolder: bind hands target, finder and
 * source to a new ParentFocusViewHolder_Unbinder and returns it.
 */
package com.elterel.hy.wsl.txedu.mainmodule.focus;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParentFocusViewHolder_ViewBinder
  implements ViewBinder<ParentFocusViewHolder>
{
  @Override
  public Unbinder bind(Finder paramFinder, ParentFocusViewHolder paramParentFocusViewHolder, Object paramObject)
  {
    return new ParentFocusViewHolder_Unbinder<>(paramParentFocusViewHolder, paramFinder, paramObject);
  }
}
