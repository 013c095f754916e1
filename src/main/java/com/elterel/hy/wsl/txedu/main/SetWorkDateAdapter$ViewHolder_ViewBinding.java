/*
 * Binds one schedule row's views from the row layout by id: the month and hour texts, the unread
 * marker, the title and position texts, and the date block. unbind clears them so a holder does
 * not keep views after unbinding. A second unbind throws.
 */
package com.elterel.hy.wsl.txedu.main;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class SetWorkDateAdapter$ViewHolder_ViewBinding<T extends SetWorkDateAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public SetWorkDateAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Lookups are made in source, the row view given to the binding, not the whole screen, so the
    // ids only need to be unique within a row.
    target.mTvDateMonth = finder.findRequiredViewAsType(source, R.id.tv_date_month, "field 'mTvDateMonth'", TextView.class);
    target.mTvDateHour = finder.findRequiredViewAsType(source, R.id.tv_date_hour, "field 'mTvDateHour'", TextView.class);
    target.mIvUnRead = finder.findRequiredViewAsType(source, R.id.iv_unRead, "field 'mIvUnRead'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPosition = finder.findRequiredViewAsType(source, R.id.tv_position, "field 'mTvPosition'", TextView.class);
    target.mllDate = finder.findRequiredViewAsType(source, R.id.ll_date, "field 'mllDate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The cleared fields match the six bound above one for one.
    target.mTvDateMonth = null;
    target.mTvDateHour = null;
    target.mIvUnRead = null;
    target.mTvTitle = null;
    target.mTvPosition = null;
    target.mllDate = null;

    // Dropping the target is what makes a repeated unbind fail.
    this.target = null;
  }
}
