/*
 * Binds PhotoVPagerActivity's views through ButterKnife's ViewBinder interface by returning an
 * ActivityBinding built from the target, finder and source.
 */
package com.elterel.hy.wsl.txedu.images;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 视图绑定
 *
 */
public final class PhotoVPagerActivity_ViewBinder implements ViewBinder<PhotoVPagerActivity> {
  @Override
  public Unbinder bind(Finder finder, PhotoVPagerActivity target, Object source) {
    return new ActivityBinding<>(target, finder, source);
  }
}
