/*
 * Sets the avatar, date and content views of an all-food row into its holder when the binder is
 * built, and clears them in unbind, which throws if the bindings were already cleared.
 */
package com.elterel.hy.wsl.txedu.mainmodule.food;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class AllFoodViewHolder_ViewBinding<T extends AllFoodViewHolder> implements Unbinder {
  protected T target;

  public AllFoodViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // icon is looked up as a CircleImageView, so the layout must use that view class under this
    // id.
    target.icon = finder.findRequiredViewAsType(source, R.id.icon, "field 'icon'", CircleImageView.class);
    target.date = finder.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.date = null;
    target.content = null;

    this.target = null;
  }
}
