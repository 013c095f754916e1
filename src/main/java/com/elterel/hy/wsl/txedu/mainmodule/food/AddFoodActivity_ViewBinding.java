/*
 * Fills an AddFoodActivity's toolbar, title and radio group fields from the views found in source,
 * and nulls them in unbind so the activity no longer holds them; unbind is allowed once per
 * binder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.food;

import android.support.v7.widget.Toolbar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class AddFoodActivity_ViewBinding<T extends AddFoodActivity> implements Unbinder {
  protected T target;

  public AddFoodActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The radio_group id feeds the field mRadioGroup; the quoted name only appears in the error
    // raised when the view is missing.
    target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvTitle = null;
    target.mRadioGroup = null;

    this.target = null;
  }
}
