/*
 * Binds SendGrowthActivity's views by passing target, finder and source to a
 * SendGrowthActivityUnbinder, which it returns for unbinding.
 */
package com.elterel.hy.wsl.txedu.mainmodule.growth;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SendGrowthActivity_ViewBinder implements ViewBinder<SendGrowthActivity> {
  @Override
  public Unbinder bind(Finder finder, SendGrowthActivity target, Object source) {
    return new SendGrowthActivityUnbinder<>(target, finder, source);
  }
}
