/*
 * Implements ButterKnife's ViewBinder for the visitor list screen, creating the activity's binding
 * from the given finder and source object.
 */
package com.elterel.hy.wsl.txedu.mainmodule.visitor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VisitorManagerActivity_ViewBinder
  implements ViewBinder<VisitorManagerActivity>
{
  public Unbinder bind(Finder paramFinder, VisitorManagerActivity paramVisitorManagerActivity, Object paramObject)
  {
    return new VisitorManagerActivity_ViewBinding(paramVisitorManagerActivity, paramFinder, paramObject);
  }
}
