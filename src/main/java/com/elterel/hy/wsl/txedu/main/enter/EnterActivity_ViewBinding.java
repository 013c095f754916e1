/*
 * Binds the entry screen's two image views, the content image and the bottom image, by id. Unbind
 * nulls both fields and then the target, so a repeat call throws.
 */
package com.elterel.hy.wsl.txedu.main.enter;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class EnterActivity_ViewBinding<T extends EnterActivity> implements Unbinder {
  protected T target;

  public EnterActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // If no view has this id, or the view is not an ImageView, the lookup throws.
    target.mIvContent = finder.findRequiredViewAsType(source, R.id.iv_content, "field 'mIvContent'", ImageView.class);
    target.mIvBottom = finder.findRequiredViewAsType(source, R.id.iv_bottom, "field 'mIvBottom'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvContent = null;
    target.mIvBottom = null;

    this.target = null;
  }
}
