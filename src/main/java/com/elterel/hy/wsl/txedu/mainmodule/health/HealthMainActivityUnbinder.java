/*
 * Binds the nine views of HealthMainActivity (toolbar, title, pager, bottom bar and its four tab
 * buttons, plus the add layout) from the source when constructed. unbind clears them in the same
 * set and then drops the activity, so the bindings can be cleared only once.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.BottomTabButton;

import com.elterel.hy.wsl.txedu.R;

public class HealthMainActivityUnbinder<T extends HealthMainActivity> implements Unbinder {
  protected T target;

  /**
   * Every view must exist with the declared type. A missing or wrongly typed view makes
   * findRequiredViewAsType fail for the field named in the description string, before the
   * remaining fields are set.
   */
  public HealthMainActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.add = finder.findRequiredViewAsType(source, R.id.add, "field 'add'", LinearLayout.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.container = finder.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewPager.class);
    target.layoutBottom = finder.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    // The four BottomTabButton fields map to ids bbtn_height, bbtn_weight, bbtn_vision and
    // bbtn_health.
    target.bbtnHeight = finder.findRequiredViewAsType(source, R.id.bbtn_height, "field 'bbtnHeight'", BottomTabButton.class);
    target.bbtnWeight = finder.findRequiredViewAsType(source, R.id.bbtn_weight, "field 'bbtnWeight'", BottomTabButton.class);
    target.bbtnVision = finder.findRequiredViewAsType(source, R.id.bbtn_vision, "field 'bbtnVision'", BottomTabButton.class);
    target.bbtnHealth = finder.findRequiredViewAsType(source, R.id.bbtn_health, "field 'bbtnHealth'", BottomTabButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.add = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.container = null;
    target.layoutBottom = null;
    target.bbtnHeight = null;
    target.bbtnWeight = null;
    target.bbtnVision = null;
    target.bbtnHealth = null;

    // Clearing the target last lets the null check guard every later call.
    this.target = null;
  }
}
