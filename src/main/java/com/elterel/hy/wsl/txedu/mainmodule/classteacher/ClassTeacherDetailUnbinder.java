/*
 * Binds thirteen views of a ClassTeacherDetailActivity by id. They are a header ImageView, a title
 * TextView and its FrameLayout, a CircleImageView, a name TextView, an EditText, a phone TextView,
 * two RelativeLayouts, an edit TextView, a CollapsingToolbarLayout, an AppBarLayout and a Toolbar.
 * The constructor fills them in order, and unbind nulls all thirteen and the stored target. A
 * second unbind throws.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classteacher;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class ClassTeacherDetailUnbinder<T extends ClassTeacherDetailActivity> implements Unbinder {
  protected T target;

  public ClassTeacherDetailUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup requires its id. If one is missing, the Finder throws with the field named, and
    // the lookups after it never run.
    target.mHeader = finder.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", ImageView.class);
    target.mTxtTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mFltTitle = finder.findRequiredViewAsType(source, R.id.flt_title, "field 'mFltTitle'", FrameLayout.class);
    // mIcon is the only view here from the circleimageview library; the rest are platform or
    // support views.
    target.mIcon = finder.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", CircleImageView.class);
    target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mEdtIntroduce = finder.findRequiredViewAsType(source, R.id.edt_introduce, "field 'mEdtIntroduce'", EditText.class);
    target.mTxtPhone = finder.findRequiredViewAsType(source, R.id.txt_phone, "field 'mTxtPhone'", TextView.class);
    target.mRytPhone = finder.findRequiredViewAsType(source, R.id.ryt_phone, "field 'mRytPhone'", RelativeLayout.class);
    target.mRytMessage = finder.findRequiredViewAsType(source, R.id.ryt_message, "field 'mRytMessage'", RelativeLayout.class);
    target.mTvEdit = finder.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    // collapsing and appbarlt must be a CollapsingToolbarLayout and an AppBarLayout in the layout,
    // or the cast fails.
    target.mCollapsing = finder.findRequiredViewAsType(source, R.id.collapsing, "field 'mCollapsing'", CollapsingToolbarLayout.class);
    target.mAppbarlt = finder.findRequiredViewAsType(source, R.id.appbarlt, "field 'mAppbarlt'", AppBarLayout.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice reaches this check with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeader = null;
    target.mTxtTitle = null;
    target.mFltTitle = null;
    target.mIcon = null;
    target.mName = null;
    target.mEdtIntroduce = null;
    target.mTxtPhone = null;
    target.mRytPhone = null;
    target.mRytMessage = null;
    target.mTvEdit = null;
    target.mCollapsing = null;
    target.mAppbarlt = null;
    target.mToolbar = null;

    this.target = null;
  }
}
