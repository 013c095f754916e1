/*
 * Wires a ModuleItemDetailActivity to its layout: thirteen view fields are looked up by id and
 * stored on the activity, and two views get click handlers, with add calling addCourse and
 * img_copy calling copyData. unbind reverses all of it by nulling the fields, removing both
 * listeners and dropping target, and it may run once.
 */
package com.elterel.hy.wsl.txedu.mainmodule.course;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.HackyViewPager;

import com.elterel.hy.wsl.txedu.R;

public class ModuleItemDetailActivity_Unbinder<T extends ModuleItemDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the listeners; img_copy has no field on the activity, so this
   * is its one reference.
   */
  private View viewAdd;
  private View viewImgCopy;

  /**
   * target is final because the two anonymous listeners capture it.
   */
  public ModuleItemDetailActivity_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTxtTip = finder.findRequiredViewAsType(source, R.id.txt_tip, "field 'mTxtTip'", TextView.class);
    target.mImgFlagRead = finder.findRequiredViewAsType(source, R.id.img_flag_read, "field 'mImgFlagRead'", ImageView.class);
    target.mViewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", HackyViewPager.class);
    // The add view is both a field and a click source, so it is fetched untyped first and then
    // cast; the message text names both uses in case the view is missing.
    view = finder.findRequiredView(source, R.id.add, "field 'mAdd' and method 'addCourse'");
    target.mAdd = finder.castView(view, R.id.add, "field 'mAdd'", LinearLayout.class);
    viewAdd = view;
    // ButterKnife's debouncing listener ignores a click that follows another before the main
    // thread has moved on, which guards addCourse against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCourse();
      }
    });
    target.mLytContent = finder.findRequiredViewAsType(source, R.id.lyt_content, "field 'mLytContent'", LinearLayout.class);
    target.mTxtInformation = finder.findRequiredViewAsType(source, R.id.txt_information, "field 'mTxtInformation'", TextView.class);
    target.mTxtCommitCount = finder.findRequiredViewAsType(source, R.id.txt_commit_count, "field 'mTxtCommitCount'", TextView.class);
    target.mTxtContent = finder.findRequiredViewAsType(source, R.id.txt_content, "field 'mTxtContent'", TextView.class);
    target.mLytTip = finder.findRequiredViewAsType(source, R.id.lyt_tip, "field 'mLytTip'", LinearLayout.class);
    target.mLytCommit = finder.findRequiredViewAsType(source, R.id.lyt_commit, "field 'mLytCommit'", LinearLayout.class);
    target.mLytOtherControl = finder.findRequiredViewAsType(source, R.id.lyt_other_control, "field 'mLytOtherControl'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.img_copy, "method 'copyData'");
    viewImgCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyData();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mTxtTip = null;
    target.mImgFlagRead = null;
    target.mViewpager = null;
    target.mAdd = null;
    target.mLytContent = null;
    target.mTxtInformation = null;
    target.mTxtCommitCount = null;
    target.mTxtContent = null;
    target.mLytTip = null;
    target.mLytCommit = null;
    target.mLytOtherControl = null;

    // The listeners hold the activity through target; removing them means the views stop
    // referencing it.
    viewAdd.setOnClickListener(null);
    viewAdd = null;

    viewImgCopy.setOnClickListener(null);
    viewImgCopy = null;

    this.target = null;
  }
}
