/*
 * Binds the sub screen's toolbar, content frame and title text to their ids when constructed, and
 * clears the three fields in unbind, which throws if called a second time.
 */
package com.elterel.hy.wsl.txedu.rongcloud;

import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class RongSubActivity_ViewBinding<T extends RongSubActivity> implements Unbinder {
  protected T target;

  public RongSubActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A missing id or a view of another type makes the constructor throw, naming the field.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRongContent = finder.findRequiredViewAsType(source, R.id.rong_content, "field 'mRongContent'", FrameLayout.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRongContent = null;
    target.mTvTitle = null;

    this.target = null;
  }
}
