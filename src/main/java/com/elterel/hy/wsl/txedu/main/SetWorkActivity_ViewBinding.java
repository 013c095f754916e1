/*
 * Binds SetWorkActivity's views from the layout by id when constructed: the toolbar and its title,
 * the date text, the month calendar pager, the coordinator layout and the list. unbind sets each
 * of these fields back to null and then drops the target. Calling unbind a second time throws.
 */
package com.elterel.hy.wsl.txedu.main;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.calendar.MonthPager;

import com.elterel.hy.wsl.txedu.R;

public class SetWorkActivity_ViewBinding<T extends SetWorkActivity> implements Unbinder {
  protected T target;

  public SetWorkActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, with the quoted field name in the
    // error.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mTvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.vpCalendar = finder.findRequiredViewAsType(source, R.id.vp_calendar, "field 'vpCalendar'", MonthPager.class);
    target.cdl = finder.findRequiredViewAsType(source, R.id.cdl, "field 'cdl'", CoordinatorLayout.class);
    target.rcv = finder.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field bound in the constructor must also be cleared here, or the activity would keep
    // holding the view after unbind.
    target.toolbar = null;
    target.tvTitle = null;
    target.mTvDate = null;
    target.vpCalendar = null;
    target.cdl = null;
    target.rcv = null;

    // Dropping the target is what makes a repeated unbind fail.
    this.target = null;
  }
}
