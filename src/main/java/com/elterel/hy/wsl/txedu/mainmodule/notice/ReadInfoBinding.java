/*
 * Binds the four views of a ReadInfoViewHolder row, a CircleImageView, an ImageView and two
 * TextViews, and releases them on unbind.
 */
package com.elterel.hy.wsl.txedu.mainmodule.notice;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class ReadInfoBinding<T extends ReadInfoViewHolder> implements Unbinder {
  protected T target;

  public ReadInfoBinding(T target, Finder finder, Object source) {
    this.target = target;

    // userTX must be a CircleImageView in the layout; a plain ImageView under that id fails the
    // typed lookup.
    target.userTX = finder.findRequiredViewAsType(source, R.id.userTX, "field 'userTX'", CircleImageView.class);
    target.readIMG = finder.findRequiredViewAsType(source, R.id.readIMG, "field 'readIMG'", ImageView.class);
    target.userName = finder.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.readTX = finder.findRequiredViewAsType(source, R.id.readTX, "field 'readTX'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The binding is single-use: after unbind() the target is gone and another call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userTX = null;
    target.readIMG = null;
    target.userName = null;
    target.readTX = null;

    this.target = null;
  }
}
