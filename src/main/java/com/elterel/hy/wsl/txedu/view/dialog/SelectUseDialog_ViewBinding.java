/*
 * Fills six view fields of a SelectUseDialog by resource id when built, failing if a view is
 * missing or of the wrong type, and sets them back to null on unbind.
 */
package com.elterel.hy.wsl.txedu.view.dialog;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class SelectUseDialog_ViewBinding<T extends SelectUseDialog> implements Unbinder {
  protected T target;

  public SelectUseDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each quoted name appears in the error that findRequiredViewAsType raises when that view is
    // missing.
    target.tv = finder.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvType1 = finder.findRequiredViewAsType(source, R.id.tv_type1, "field 'tvType1'", TextView.class);
    target.tvType2 = finder.findRequiredViewAsType(source, R.id.tv_type2, "field 'tvType2'", TextView.class);
    target.tvCancel = finder.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvTipContent = finder.findRequiredViewAsType(source, R.id.tv_tip_content, "field 'tvTipContent'", TextView.class);
    target.mLytChoose = finder.findRequiredViewAsType(source, R.id.lyt_choose, "field 'mLytChoose'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv = null;
    target.tvType1 = null;
    target.tvType2 = null;
    target.tvCancel = null;
    target.tvTipContent = null;
    target.mLytChoose = null;

    this.target = null;
  }
}
