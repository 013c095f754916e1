/*
 * Binds a HealthViewHolder's height, weight, visionTV and timeTV text views from the source, and
 * sets all four back to null on unbind. Unbinding twice throws IllegalStateException, because the
 * first call drops the holder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class HealthViewHolder_ViewBinding<T extends HealthViewHolder> implements Unbinder {
  protected T target;

  public HealthViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.height = finder.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
    target.weight = finder.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
    target.visionTV = finder.findRequiredViewAsType(source, R.id.visionTV, "field 'visionTV'", TextView.class);
    target.timeTV = finder.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The held target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.height = null;
    target.weight = null;
    target.visionTV = null;
    target.timeTV = null;

    this.target = null;
  }
}
