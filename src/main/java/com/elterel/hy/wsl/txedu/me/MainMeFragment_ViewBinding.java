/*
 * Gives the "me" fragment its list view from the inflated source view. unbind() clears it.
 */
package com.elterel.hy.wsl.txedu.me;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class MainMeFragment_ViewBinding<T extends MainMeFragment> implements Unbinder {
  protected T target;

  public MainMeFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.listView = finder.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the field keeps the fragment from holding the view after its view is gone.
    target.listView = null;

    this.target = null;
  }
}
