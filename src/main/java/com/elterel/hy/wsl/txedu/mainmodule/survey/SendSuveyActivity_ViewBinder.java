/*
 * Lets ButterKnife bind SendSuveyActivity by returning a new SendSuveyActivity_ViewBinding built
 * from the target, finder and source it receives.
 */
package com.elterel.hy.wsl.txedu.mainmodule.survey;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SendSuveyActivity_ViewBinder implements ViewBinder<SendSuveyActivity> {
  @Override
  public Unbinder bind(Finder finder, SendSuveyActivity target, Object source) {
    return new SendSuveyActivity_ViewBinding<>(target, finder, source);
  }
}
