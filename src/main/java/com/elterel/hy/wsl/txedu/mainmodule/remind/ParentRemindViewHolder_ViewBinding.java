/*
 * Binds fifteen views of a ParentRemindViewHolder row by resource id, among them a CardView, a
 * CircleImageView, a WrapGridView, and RelativeLayouts and FrameLayouts around the voice and video
 * parts, and sets every field back to null on unbind.
 */
package com.elterel.hy.wsl.txedu.mainmodule.remind;

import android.support.v7.widget.CardView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.WrapGridView;
import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class ParentRemindViewHolder_ViewBinding<T extends ParentRemindViewHolder> implements Unbinder {
  protected T target;

  /**
   * All fifteen lookups are required, so a row layout that drops, for instance, the voice or video
   * section cannot be bound; the constructor throws with the field named.
   */
  public ParentRemindViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The class argument must match both the view in the layout and the field's declared type;
    // mImgTime, for one, is a TextView.
    target.mImgTime = finder.findRequiredViewAsType(source, R.id.img_time, "field 'mImgTime'", TextView.class);
    target.mImgDelete = finder.findRequiredViewAsType(source, R.id.img_delete, "field 'mImgDelete'", ImageView.class);
    target.mFrameType = finder.findRequiredViewAsType(source, R.id.frame_type, "field 'mFrameType'", FrameLayout.class);
    target.mCard = finder.findRequiredViewAsType(source, R.id.card, "field 'mCard'", CardView.class);
    target.mUserTX = finder.findRequiredViewAsType(source, R.id.userTX, "field 'mUserTX'", CircleImageView.class);
    target.mUserName = finder.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // WrapGridView comes from the app's own view package, so the layout must declare that class,
    // not a plain GridView, under gridView.
    target.mGridView = finder.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", WrapGridView.class);
    target.mVoice = finder.findRequiredViewAsType(source, R.id.voice, "field 'mVoice'", RelativeLayout.class);
    target.mVoicePlay = finder.findRequiredViewAsType(source, R.id.voice_play, "field 'mVoicePlay'", ImageView.class);
    target.mRytVideo = finder.findRequiredViewAsType(source, R.id.rytVideo, "field 'mRytVideo'", RelativeLayout.class);
    target.mIvStart = finder.findRequiredViewAsType(source, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    target.mVideoIMG = finder.findRequiredViewAsType(source, R.id.VideoIMG, "field 'mVideoIMG'", ImageView.class);
    target.mFytPlayVideo = finder.findRequiredViewAsType(source, R.id.fytPlayVideo, "field 'mFytPlayVideo'", FrameLayout.class);
    target.mFytShowView = finder.findRequiredViewAsType(source, R.id.fytShowView, "field 'mFytShowView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgTime = null;
    target.mImgDelete = null;
    target.mFrameType = null;
    target.mCard = null;
    target.mUserTX = null;
    target.mUserName = null;
    target.mTitle = null;
    target.mGridView = null;
    target.mVoice = null;
    target.mVoicePlay = null;
    target.mRytVideo = null;
    target.mIvStart = null;
    target.mVideoIMG = null;
    target.mFytPlayVideo = null;
    target.mFytShowView = null;

    // target is cleared last, after its fields, so the guard above catches any later call.
    this.target = null;
  }
}
