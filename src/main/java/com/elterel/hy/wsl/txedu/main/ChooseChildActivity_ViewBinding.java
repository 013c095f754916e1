/*
 * Binds eleven fields of a ChooseChildActivity to views found by id in the constructor: the pager,
 * three bottom tab buttons, the avatar, the toolbar, the contacts text, the icon row, the title,
 * the bottom layout and the segmented control. unbind sets all eleven back to null.
 */
package com.elterel.hy.wsl.txedu.main;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.AndroidSegmentedControlView;
import com.elterel.hy.wsl.txedu.view.WXBottomTabButton;
import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class ChooseChildActivity_ViewBinding<T extends ChooseChildActivity> implements Unbinder {
  protected T target;

  public ChooseChildActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each findRequiredViewAsType fails at construction if the layout lacks the id or the view has
    // another type. A layout change that drops or retypes one of these views therefore breaks
    // binding at once.
    target.mViewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.bbtnFirst = finder.findRequiredViewAsType(source, R.id.bbtn_first, "field 'bbtnFirst'", WXBottomTabButton.class);
    target.bbtnMessage = finder.findRequiredViewAsType(source, R.id.bbtn_message, "field 'bbtnMessage'", WXBottomTabButton.class);
    target.bbtnMine = finder.findRequiredViewAsType(source, R.id.bbtn_mine, "field 'bbtnMine'", WXBottomTabButton.class);
    target.userTX = finder.findRequiredViewAsType(source, R.id.userTX, "field 'userTX'", CircleImageView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.contacts = finder.findRequiredViewAsType(source, R.id.contacts, "field 'contacts'", TextView.class);
    target.llIcon = finder.findRequiredViewAsType(source, R.id.ll_icon, "field 'llIcon'", LinearLayout.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutBottom = finder.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.seg = finder.findRequiredViewAsType(source, R.id.seg, "field 'seg'", AndroidSegmentedControlView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewpager = null;
    target.bbtnFirst = null;
    target.bbtnMessage = null;
    target.bbtnMine = null;
    target.userTX = null;
    target.toolbar = null;
    target.contacts = null;
    target.llIcon = null;
    target.tvTitle = null;
    target.layoutBottom = null;
    target.seg = null;

    // Dropping the target as well lets the activity and its views be collected once nothing else
    // holds them.
    this.target = null;
  }
}
