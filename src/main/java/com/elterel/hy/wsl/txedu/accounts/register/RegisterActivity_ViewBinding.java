/*
 * Binds the registration screen's widgets into the activity's fields and clears them again. The
 * constructor looks up each widget by its layout id through the Finder and stores it in the
 * target's field. unbind nulls the same fields and then drops the target, so a binding can be
 * unbound only once. The layout must already be in place when the binding is constructed, since
 * every lookup is required.
 */
package com.elterel.hy.wsl.txedu.accounts.register;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  public RegisterActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id, or a widget of another class, makes the Finder throw,
    // and the quoted field name appears in the message.
    target.mPhone = finder.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mGetValidateCode = finder.findRequiredViewAsType(source, R.id.get_validate_code, "field 'mGetValidateCode'", TextView.class);
    target.mValidateCode = finder.findRequiredViewAsType(source, R.id.validate_code, "field 'mValidateCode'", EditText.class);
    target.mLogin = finder.findRequiredViewAsType(source, R.id.login, "field 'mLogin'", TextView.class);
    target.mNext = finder.findRequiredViewAsType(source, R.id.next, "field 'mNext'", TextView.class);
    target.mTxtProtocol = finder.findRequiredViewAsType(source, R.id.txt_protocol, "field 'mTxtProtocol'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mCheck = finder.findRequiredViewAsType(source, R.id.check, "field 'mCheck'", ImageView.class);
    target.mTxtTip = finder.findRequiredViewAsType(source, R.id.txt_tip, "field 'mTxtTip'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhone = null;
    target.mGetValidateCode = null;
    target.mValidateCode = null;
    target.mLogin = null;
    target.mNext = null;
    target.mTxtProtocol = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.mCheck = null;
    target.mTxtTip = null;

    // Dropping the target marks this binding as spent and stops it holding on to the activity.
    this.target = null;
  }
}
