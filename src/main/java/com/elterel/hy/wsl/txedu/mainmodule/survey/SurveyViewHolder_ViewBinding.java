/*
 * Binds a SurveyViewHolder row's four TextViews (title, content, sender, read) and its deleteIMG
 * ImageView, and nulls them on unbind.
 */
package com.elterel.hy.wsl.txedu.mainmodule.survey;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class SurveyViewHolder_ViewBinding<T extends SurveyViewHolder> implements Unbinder {
  protected T target;

  /**
   * Every id must exist in the row layout with the given class, or construction throws an
   * exception that names the missing field.
   */
  public SurveyViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.sender = finder.findRequiredViewAsType(source, R.id.sender, "field 'sender'", TextView.class);
    target.read = finder.findRequiredViewAsType(source, R.id.read, "field 'read'", TextView.class);
    target.deleteIMG = finder.findRequiredViewAsType(source, R.id.deleteIMG, "field 'deleteIMG'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws when the binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.content = null;
    target.sender = null;
    target.read = null;
    target.deleteIMG = null;

    this.target = null;
  }
}
