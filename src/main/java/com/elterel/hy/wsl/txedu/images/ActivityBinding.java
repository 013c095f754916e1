package com.elterel.hy.wsl.txedu.images;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class ActivityBinding<T extends PhotoVPagerActivity> implements Unbinder {
  protected T target;

  public ActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTip = null;

    this.target = null;
  }
}
