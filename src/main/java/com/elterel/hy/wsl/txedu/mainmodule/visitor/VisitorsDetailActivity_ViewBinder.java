/*
 * Implements ButterKnife's ViewBinder for the visitor detail screen, creating the activity's
 * binding from the given finder and source object.
 */
package com.elterel.hy.wsl.txedu.mainmodule.visitor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VisitorsDetailActivity_ViewBinder
  implements ViewBinder<VisitorsDetailActivity>
{
  public Unbinder bind(Finder paramFinder, VisitorsDetailActivity paramVisitorsDetailActivity, Object paramObject)
  {
    return new VisitorsDetailActivity_ViewBinding(paramVisitorsDetailActivity, paramFinder, paramObject);
  }
}
