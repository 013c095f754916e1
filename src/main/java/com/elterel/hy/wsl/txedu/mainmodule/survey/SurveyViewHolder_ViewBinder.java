/*
 * Lets ButterKnife bind SurveyViewHolder by returning a new SurveyViewHolder_ViewBinding built
 * from the target, finder and source it receives.
 */
package com.elterel.hy.wsl.txedu.mainmodule.survey;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SurveyViewHolder_ViewBinder implements ViewBinder<SurveyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SurveyViewHolder target, Object source) {
    return new SurveyViewHolder_ViewBinding<>(target, finder, source);
  }
}
