/*
 * Binds the gridview field of an AllTabFragment to the R.id.gridview view when constructed. unbind
 * clears that field and drops the target; a second unbind throws IllegalStateException.
 */
package com.elterel.hy.wsl.txedu.main;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class AllTabFragmentBinder<T extends AllTabFragment> implements Unbinder {
  protected T target;

  public AllTabFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.gridview = finder.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridview = null;

    this.target = null;
  }
}
