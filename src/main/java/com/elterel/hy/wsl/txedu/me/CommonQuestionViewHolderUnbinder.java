/*
 * Fills a question-row holder's title text and two image fields from the row view given as source.
 * unbind() clears those three fields and forgets the holder.
 */
package com.elterel.hy.wsl.txedu.me;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class CommonQuestionViewHolderUnbinder<T extends CommonQuestionViewHolder> implements Unbinder {
  protected T target;

  public CommonQuestionViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name goes into the error thrown when the id is absent. It points to the
    // holder field whose view is missing.
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.right = finder.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.imgUnRead = finder.findRequiredViewAsType(source, R.id.imgUnRead, "field 'imgUnRead'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.right = null;
    target.imgUnRead = null;

    // Nulling target last means any later unbind hits the check above.
    this.target = null;
  }
}
