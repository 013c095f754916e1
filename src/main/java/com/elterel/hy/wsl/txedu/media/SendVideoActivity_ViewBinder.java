/*
 * Hands a SendVideoActivity to SendVideoActivity_ViewBinding, which binds the annotated view
 * fields from the source.
 */
package com.elterel.hy.wsl.txedu.media;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SendVideoActivity_ViewBinder implements ViewBinder<SendVideoActivity> {
  @Override public Unbinder bind(Finder finder, SendVideoActivity target, Object source) {
    return new SendVideoActivity_ViewBinding<>(target, finder, source);
  }
}
