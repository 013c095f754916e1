/*
 * Binds the web screen's toolbar and title, the two fields its code reads before it builds the web
 * view below the toolbar. Unbind nulls both fields and the target, and throws if it is called
 * again.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class IncludeWebActivity_ViewBinding<T extends IncludeWebActivity> implements Unbinder {
  protected T target;

  public IncludeWebActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The activity casts this toolbar's parent to a LinearLayout, so this id must sit inside one.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvTitle = null;

    this.target = null;
  }
}
