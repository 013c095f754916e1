/*
 * Implements ButterKnife's ViewBinder for TeacherFocusViewHolder: bind hands target, finder and
 * source to a new TeacherFocusViewHolder_Unbinder and returns it.
 */
package com.elterel.hy.wsl.txedu.mainmodule.focus;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeacherFocusViewHolder_ViewBinder
  implements ViewBinder<TeacherFocusViewHolder>
{
  @Override
  public Unbinder bind(Finder paramFinder, TeacherFocusViewHolder paramTeacherFocusViewHolder, Object paramObject)
  {
    return new TeacherFocusViewHolder_Unbinder<>(paramTeacherFocusViewHolder, paramFinder, paramObject);
  }
}
