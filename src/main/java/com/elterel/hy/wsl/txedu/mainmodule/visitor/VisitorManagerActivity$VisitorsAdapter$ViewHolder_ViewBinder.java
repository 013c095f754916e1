/*
 * Implements ButterKnife's ViewBinder for the list row holder by handing the holder, finder and
 * source object to a new ViewHolder binding, which is returned as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.visitor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VisitorManagerActivity$VisitorsAdapter$ViewHolder_ViewBinder
  implements ViewBinder<VisitorManagerActivity.VisitorsAdapter.ViewHolder>
{
  public Unbinder bind(Finder paramFinder, VisitorManagerActivity.VisitorsAdapter.ViewHolder paramViewHolder, Object paramObject)
  {
    return new VisitorManagerActivity$VisitorsAdapter$ViewHolder_ViewBinding(paramViewHolder, paramFinder, paramObject);
  }
}
