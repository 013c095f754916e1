/*
 * Binds a ParentingViewHolder row's ImageView, three TextViews and the rlGo RelativeLayout by
 * resource id, and sets them back to null when unbind() is called.
 */
package com.elterel.hy.wsl.txedu.mainmodule.parenting;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class ParentingViewHolder_ViewBinding<T extends ParentingViewHolder> implements Unbinder {
  protected T target;

  /**
   * source is the inflated row; since every lookup is required, the layout must hold all five ids
   * with these view classes, or construction throws with the field named.
   */
  public ParentingViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.img = finder.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtContent = finder.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.txtDate = finder.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.rlGo = finder.findRequiredViewAsType(source, R.id.rlGo, "field 'rlGo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Prevents a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.txtTitle = null;
    target.txtContent = null;
    target.txtDate = null;
    target.rlGo = null;

    this.target = null;
  }
}
