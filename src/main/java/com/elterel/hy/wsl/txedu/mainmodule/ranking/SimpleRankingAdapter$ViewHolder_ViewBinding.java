/*
 * Binds three views of SimpleRankingAdapter's nested ViewHolder, a CircleImageView and two
 * TextViews, and nulls them on unbind.
 */
package com.elterel.hy.wsl.txedu.mainmodule.ranking;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class SimpleRankingAdapter$ViewHolder_ViewBinding<T extends SimpleRankingAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public SimpleRankingAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.userTX = finder.findRequiredViewAsType(source, R.id.userTX, "field 'userTX'", CircleImageView.class);
    target.userName = finder.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    // The tv_count id is bound to a field named tvCount, unlike RankingViewHolder, which keeps the
    // id's spelling.
    target.tvCount = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a repeated unbind, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userTX = null;
    target.userName = null;
    target.tvCount = null;

    this.target = null;
  }
}
