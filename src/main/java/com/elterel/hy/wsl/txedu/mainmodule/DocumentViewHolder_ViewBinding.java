/*
 * Binds the six views of a document row into the holder by id: the type label and icon, a flag
 * image, the content text, the type row and a divider image. Unbind releases all of them and then
 * the holder.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class DocumentViewHolder_ViewBinding<T extends DocumentViewHolder> implements Unbinder {
  protected T target;

  public DocumentViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvType = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mIvType = finder.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    // mFlag and mLine are looked up as plain ImageViews, so their views in the layout only need to
    // be an ImageView or a subclass of it.
    target.mFlag = finder.findRequiredViewAsType(source, R.id.flag, "field 'mFlag'", ImageView.class);
    target.mTvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mLlType = finder.findRequiredViewAsType(source, R.id.ll_type, "field 'mLlType'", LinearLayout.class);
    target.mLine = finder.findRequiredViewAsType(source, R.id.line, "field 'mLine'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvType = null;
    target.mIvType = null;
    target.mFlag = null;
    target.mTvContent = null;
    target.mLlType = null;
    target.mLine = null;

    // The target is cleared last, after the fields, which is what lets the check above catch a
    // second unbind.
    this.target = null;
  }
}
