/*
 * Binds the ten views of the feedback detail screen to the activity and releases them in unbind().
 * The views are the read-state text and icon, content, title, time, a picture grid, a reply list,
 * the flag layout, the toolbar and the title. Lookups run in constructor order. The first missing
 * id stops binding with an exception, leaving the fields after it unset.
 */
package com.elterel.hy.wsl.txedu.me;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.NoScrollListView;
import com.elterel.hy.wsl.txedu.view.WrapGridView;

import com.elterel.hy.wsl.txedu.R;

public class FeedBackContentActivityUnbinder<T extends FeedBackContentActivity> implements Unbinder {
  protected T target;

  public FeedBackContentActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.readTX = finder.findRequiredViewAsType(source, R.id.readTX, "field 'readTX'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.timeTV = finder.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    // gridView and lv use the project's WrapGridView and NoScrollListView classes. The views under
    // these ids must be of those types or subclasses, or the lookup fails.
    target.gridView = finder.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", WrapGridView.class);
    target.lv = finder.findRequiredViewAsType(source, R.id.lv, "field 'lv'", NoScrollListView.class);
    target.readIMG = finder.findRequiredViewAsType(source, R.id.readIMG, "field 'readIMG'", ImageView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llFlag = finder.findRequiredViewAsType(source, R.id.ll_flag, "field 'llFlag'", LinearLayout.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran, since target was nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.readTX = null;
    target.content = null;
    target.title = null;
    target.timeTV = null;
    target.gridView = null;
    target.lv = null;
    target.readIMG = null;
    target.toolbar = null;
    target.llFlag = null;
    target.tvTitle = null;

    // Dropping the reference lets the activity be collected even while this binder object is still
    // held.
    this.target = null;
  }
}
