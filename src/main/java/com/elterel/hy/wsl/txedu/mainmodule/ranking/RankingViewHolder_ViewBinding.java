/*
 * Binds four views of a RankingViewHolder row, the iv_right ImageView, the userTX CircleImageView
 * and two TextViews, and clears them on unbind.
 */
package com.elterel.hy.wsl.txedu.mainmodule.ranking;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class RankingViewHolder_ViewBinding<T extends RankingViewHolder> implements Unbinder {
  protected T target;

  public RankingViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The field names follow the resource ids here; the string argument only names the field in
    // the error message of a failed lookup.
    target.iv_right = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.userTX = finder.findRequiredViewAsType(source, R.id.userTX, "field 'userTX'", CircleImageView.class);
    target.tv_count = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.userName = finder.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_right = null;
    target.userTX = null;
    target.tv_count = null;
    target.userName = null;

    this.target = null;
  }
}
