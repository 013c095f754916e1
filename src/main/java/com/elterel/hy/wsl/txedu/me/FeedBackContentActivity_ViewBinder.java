/*
 * Implements ButterKnife's ViewBinder for FeedBackContentActivity by building and returning a
 * FeedBackContentActivityUnbinder from the target, finder and source.
 */
package com.elterel.hy.wsl.txedu.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedBackContentActivity_ViewBinder implements ViewBinder<FeedBackContentActivity> {
  @Override
  public Unbinder bind(Finder finder, FeedBackContentActivity target, Object source) {
    return new FeedBackContentActivityUnbinder<>(target, finder, source);
  }
}
