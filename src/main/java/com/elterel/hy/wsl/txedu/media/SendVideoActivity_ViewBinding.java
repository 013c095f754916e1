/*
 * Binds the send-video screen's toolbar, title and start image into the activity when constructed.
 * unbind() nulls the three fields and then the target.
 */
package com.elterel.hy.wsl.txedu.media;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class SendVideoActivity_ViewBinding<T extends SendVideoActivity> implements Unbinder {
  protected T target;

  public SendVideoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // ivStart must be an ImageView under iv_start, or construction throws before the activity can
    // use it.
    target.ivStart = finder.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvTitle = null;
    target.ivStart = null;

    this.target = null;
  }
}
