/*
 * Fills ChangePhoneActivity's seven view fields (toolbar, title, tip, phone and code inputs,
 * get-code and next views) from source, and clears them all in unbind.
 */
package com.elterel.hy.wsl.txedu.accounts;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class ChangePhoneActivity_ViewBinding<T extends ChangePhoneActivity> implements Unbinder {
  protected T target;

  public ChangePhoneActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required and typed, so a layout lacking one of these ids, or holding a plain
    // TextView under phoneET or yanzhenET, throws here before the activity gets any of its fields.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mTvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mYanzhenET = finder.findRequiredViewAsType(source, R.id.yanzhenET, "field 'mYanzhenET'", EditText.class);
    target.mNext = finder.findRequiredViewAsType(source, R.id.next, "field 'mNext'", TextView.class);
    target.mGetYanzhen = finder.findRequiredViewAsType(source, R.id.getYanzhen, "field 'mGetYanzhen'", TextView.class);
    target.mPhoneET = finder.findRequiredViewAsType(source, R.id.phoneET, "field 'mPhoneET'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Binding lasts until the first unbind; calling it twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvTitle = null;
    target.mTvTip = null;
    target.mYanzhenET = null;
    target.mNext = null;
    target.mGetYanzhen = null;
    target.mPhoneET = null;

    this.target = null;
  }
}
