/*
 * Holds ButterKnife's binding for BaseConfirmCancelDialogFragment: the constructor finds the frame
 * and both buttons in the source and assigns them to the target's fields, and unbind nulls those
 * fields and drops the target.
 */
package com.elterel.hy.wsl.txedu.view.dialog;

import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class BaseConfirmCancelDialogFragment_ViewBinding<T extends BaseConfirmCancelDialogFragment> implements Unbinder {
  protected T target;

  public BaseConfirmCancelDialogFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup, so a layout missing this id fails at bind time; the quoted field name
    // labels that error.
    target.flContent = finder.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.btnConfirm = finder.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.btnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContent = null;
    target.btnConfirm = null;
    target.btnCancel = null;

    this.target = null;
  }
}
