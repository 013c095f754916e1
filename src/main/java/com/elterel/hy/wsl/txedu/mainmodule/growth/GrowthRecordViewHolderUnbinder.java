/*
 * Binds the ten views of a growth record row to the holder: the year and day of the date, the
 * title, the picture grid, the content, the type, the share area with its text and icon, and the
 * delete icon. It nulls each of them in unbind. All binding happens in the constructor, so the
 * holder's fields are set as soon as the binder exists; unbind may run only once.
 */
package com.elterel.hy.wsl.txedu.mainmodule.growth;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.WrapGridView;

import com.elterel.hy.wsl.txedu.R;

public class GrowthRecordViewHolderUnbinder<T extends GrowthRecordViewHolder> implements Unbinder {
  protected T target;

  public GrowthRecordViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required and typed: a missing id or a view of another class fails here, and
    // the quoted text names the field.
    target.yearTV = finder.findRequiredViewAsType(source, R.id.yearTV, "field 'yearTV'", TextView.class);
    target.dayTV = finder.findRequiredViewAsType(source, R.id.dayTV, "field 'dayTV'", TextView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.gridView = finder.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", WrapGridView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.type = finder.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.share = finder.findRequiredViewAsType(source, R.id.share, "field 'share'", RelativeLayout.class);
    target.textView = finder.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.txt_share = finder.findRequiredViewAsType(source, R.id.txt_share, "field 'txt_share'", ImageView.class);
    target.iv_delete = finder.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the holder's references leaves the holder object without any view it was given.
    target.yearTV = null;
    target.dayTV = null;
    target.title = null;
    target.gridView = null;
    target.content = null;
    target.type = null;
    target.share = null;
    target.textView = null;
    target.txt_share = null;
    target.iv_delete = null;

    this.target = null;
  }
}
