/*
 * Binds a ViewPagerSelectedActivity's toolbar, its two text views and its view pager to the
 * activity's fields, and clears them again on unbind. It uses Butter Knife's Finder. The
 * constructor fills all four fields, and unbind must follow it exactly once.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class ViewPagerSelectedActivity_Unbinder<T extends ViewPagerSelectedActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup needs its id to exist in source. If one is missing, the Finder throws with the
   * description string, which names the field.
   */
  public ViewPagerSelectedActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvLeft = finder.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reading target into a local before the check lets a second unbind fail loudly instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.viewpager = null;

    this.target = null;
  }
}
