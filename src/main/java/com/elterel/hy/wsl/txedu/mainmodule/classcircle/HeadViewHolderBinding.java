/*
 * Binds a ClassCircleHeadViewHolder's header image, user image, user name text and ranking text by
 * id. unbind clears these four fields and the stored target, so it may run only once.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classcircle;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class HeadViewHolderBinding<T extends ClassCircleHeadViewHolder> implements Unbinder {
  protected T target;

  public HeadViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", ImageView.class);
    // userTX is taken here as a plain ImageView, while SimpleViewHolderBinding asks for a
    // CircleImageView at the same id. An ImageView cast also accepts subclasses such as
    // CircleImageView.
    target.userTX = finder.findRequiredViewAsType(source, R.id.userTX, "field 'userTX'", ImageView.class);
    target.userName = finder.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.tv_ranking = finder.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tv_ranking'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.userTX = null;
    target.userName = null;
    target.tv_ranking = null;

    this.target = null;
  }
}
