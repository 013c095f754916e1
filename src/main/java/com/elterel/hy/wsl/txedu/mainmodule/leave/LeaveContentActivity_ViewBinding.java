/*
 * Binds LeaveContentActivity's detail layout, toolbar, title and type text from the source, and
 * clears them on unbind. A second unbind throws IllegalStateException.
 */
package com.elterel.hy.wsl.txedu.mainmodule.leave;

import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class LeaveContentActivity_ViewBinding<T extends LeaveContentActivity> implements Unbinder {
  protected T target;

  public LeaveContentActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // mRlFindDetail comes from id rl_find_detail as a RelativeLayout, and mType comes from id
    // type. Each view is required and must have the declared type.
    target.mRlFindDetail = finder.findRequiredViewAsType(source, R.id.rl_find_detail, "field 'mRlFindDetail'", RelativeLayout.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mType = finder.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlFindDetail = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.mType = null;

    this.target = null;
  }
}
