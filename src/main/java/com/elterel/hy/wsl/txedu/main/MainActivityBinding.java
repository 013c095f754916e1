/*
 * Binds MainActivity's views by id from the layout when constructed: the toolbar with its title
 * and contacts text, the add and icon areas, the avatar, the ViewPager of pages, the three bottom
 * tab buttons and their bar. unbind clears every one of those fields and then drops the target, so
 * the activity keeps no references to the views.
 */
package com.elterel.hy.wsl.txedu.main;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.WXBottomTabButton;
import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class MainActivityBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the id is absent from the
    // layout or its view has a different type.
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.contacts = finder.findRequiredViewAsType(source, R.id.contacts, "field 'contacts'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mAdd = finder.findRequiredViewAsType(source, R.id.add, "field 'mAdd'", LinearLayout.class);
    target.llIcon = finder.findRequiredViewAsType(source, R.id.ll_icon, "field 'llIcon'", LinearLayout.class);
    target.userTX = finder.findRequiredViewAsType(source, R.id.userTX, "field 'userTX'", CircleImageView.class);
    target.container = finder.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewPager.class);
    target.bbtnClass = finder.findRequiredViewAsType(source, R.id.bbtn_class, "field 'bbtnClass'", WXBottomTabButton.class);
    target.bbtnMessage = finder.findRequiredViewAsType(source, R.id.bbtn_message, "field 'bbtnMessage'", WXBottomTabButton.class);
    target.bbtnMine = finder.findRequiredViewAsType(source, R.id.bbtn_mine, "field 'bbtnMine'", WXBottomTabButton.class);
    target.layoutBottom = finder.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field bound above is cleared here; a new bound field needs a matching line in both
    // places.
    target.tvTitle = null;
    target.contacts = null;
    target.toolbar = null;
    target.mAdd = null;
    target.llIcon = null;
    target.userTX = null;
    target.container = null;
    target.bbtnClass = null;
    target.bbtnMessage = null;
    target.bbtnMine = null;
    target.layoutBottom = null;

    // Dropping the target makes a second unbind throw IllegalStateException.
    this.target = null;
  }
}
