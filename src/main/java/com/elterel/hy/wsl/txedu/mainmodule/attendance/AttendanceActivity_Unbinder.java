/*
 * Binds an AttendanceActivity's views by id and wires three click handlers. The video image and
 * the start image both call goPlayVideo, and the picture image calls goImg. The binder keeps its
 * own references to those three clickable views, so unbind can detach their listeners after it has
 * nulled the activity's fields. unbind works once; after that target is null and a further call
 * throws.
 */
package com.elterel.hy.wsl.txedu.mainmodule.attendance;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class AttendanceActivity_Unbinder<T extends AttendanceActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener. The activity's own reference to the same
   * view is cleared before the listener is removed.
   */
  private View viewImg;

  private View viewImgVideo;

  private View viewImgStart;

  public AttendanceActivity_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable view. The view is first found untyped so that the same instance
    // can both receive a listener and be cast into the typed field.
    View view;
    target.mTxtNoPic = finder.findRequiredViewAsType(source, R.id.txt_no_pic, "field 'mTxtNoPic'", TextView.class);
    target.mTxtNoVideo = finder.findRequiredViewAsType(source, R.id.txt_no_video, "field 'mTxtNoVideo'", TextView.class);
    view = finder.findRequiredView(source, R.id.img_video, "field 'mImgVideo' and method 'goPlayVideo'");
    target.mImgVideo = finder.castView(view, R.id.img_video, "field 'mImgVideo'", ImageView.class);
    viewImgVideo = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls goPlayVideo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPlayVideo();
      }
    });
    view = finder.findRequiredView(source, R.id.img, "field 'mImg' and method 'goImg'");
    target.mImg = finder.castView(view, R.id.img, "field 'mImg'", ImageView.class);
    viewImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goImg();
      }
    });
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mDay = finder.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
    target.mFytShowView = finder.findRequiredViewAsType(source, R.id.fytShowView, "field 'mFytShowView'", FrameLayout.class);
    // img_start and img_video share the same handler. Tapping either one calls goPlayVideo on the
    // same target.
    view = finder.findRequiredView(source, R.id.img_start, "field 'mImgStart' and method 'goPlayVideo'");
    target.mImgStart = finder.castView(view, R.id.img_start, "field 'mImgStart'", ImageView.class);
    viewImgStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPlayVideo();
      }
    });
    // The last lookup. If any earlier id is missing, the constructor throws before this point, and
    // the fields after the failing lookup stay unset.
    target.mFytVideo = finder.findRequiredViewAsType(source, R.id.fyt_Video, "field 'mFytVideo'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtNoPic = null;
    target.mTxtNoVideo = null;
    target.mImgVideo = null;
    target.mImg = null;
    target.mToolbar = null;
    target.mTvTitle = null;
    target.mDay = null;
    target.mFytShowView = null;
    target.mImgStart = null;
    target.mFytVideo = null;

    // Listeners are removed through the views this binder kept, because the target's fields were
    // nulled just above. This drops the anonymous listeners, which each capture target.
    viewImg.setOnClickListener(null);
    viewImgVideo.setOnClickListener(null);
    viewImgStart.setOnClickListener(null);
    viewImg = null;
    viewImgVideo = null;
    viewImgStart = null;

    this.target = null;
  }
}
