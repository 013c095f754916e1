/*
 * Binds SendGrowthActivity's title, toolbar, check image and radio group, and wires the txt_share
 * view to the activity's changeShare through ButterKnife's debouncing click listener. The clicked
 * view is kept in viewTxtShare rather than on the activity, so unbind can remove the listener
 * before dropping the view; unbind may run once.
 */
package com.elterel.hy.wsl.txedu.mainmodule.growth;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class SendGrowthActivityUnbinder<T extends SendGrowthActivity> implements Unbinder {
  protected T target;

  private View viewTxtShare;

  public SendGrowthActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mCheck = finder.findRequiredViewAsType(source, R.id.check, "field 'mCheck'", ImageView.class);
    target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    // txt_share is fetched as a plain View because only its click is needed; the quoted text names
    // the method in the failure if the view is missing.
    view = finder.findRequiredView(source, R.id.txt_share, "method 'changeShare'");
    viewTxtShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeShare();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.toolbar = null;
    target.mCheck = null;
    target.mRadioGroup = null;

    viewTxtShare.setOnClickListener(null);
    viewTxtShare = null;

    this.target = null;
  }
}
