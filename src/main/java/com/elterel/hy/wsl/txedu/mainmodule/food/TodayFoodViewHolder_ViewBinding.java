/*
 * Binds a today-food row's time text, delete image, content text and WrapGridView to the holder on
 * construction, and nulls them in unbind. Each binder serves one holder; after unbind its target
 * is null, and a repeated unbind throws.
 */
package com.elterel.hy.wsl.txedu.mainmodule.food;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.WrapGridView;

import com.elterel.hy.wsl.txedu.R;

public class TodayFoodViewHolder_ViewBinding<T extends TodayFoodViewHolder> implements Unbinder {
  protected T target;

  public TodayFoodViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.timeTV = finder.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    target.deleteIMG = finder.findRequiredViewAsType(source, R.id.deleteIMG, "field 'deleteIMG'", ImageView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // gv must be a WrapGridView in the layout, not a plain GridView, or the typed lookup fails.
    target.gv = finder.findRequiredViewAsType(source, R.id.gv, "field 'gv'", WrapGridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeTV = null;
    target.deleteIMG = null;
    target.content = null;
    target.gv = null;

    this.target = null;
  }
}
