/*
 * Binds the recorder screen's one TextView, under id "change", into the activity's mChange.
 * unbind() clears it and forgets the activity.
 */
package com.elterel.hy.wsl.txedu.media;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class VideoRecorderActivity_ViewBinding<T extends VideoRecorderActivity> implements Unbinder {
  protected T target;

  public VideoRecorderActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mChange = finder.findRequiredViewAsType(source, R.id.change, "field 'mChange'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChange = null;

    this.target = null;
  }
}
