/*
 * Binds LoginActivity's toolbar, title, phone and password inputs and its three clickable views,
 * and routes taps on loginBT, signIn and findPSW to login(), signIn() and findPwd(). unbind clears
 * the fields and removes the three click listeners, using the views it kept for that.
 */
package com.elterel.hy.wsl.txedu.accounts.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here because unbind must reach them after the target's fields are
   * already null.
   */
  private View viewLoginBT;
  private View viewSignIn;
  private View viewFindPSW;

  public LoginActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mPhoneET = finder.findRequiredViewAsType(source, R.id.phoneET, "field 'mPhoneET'", EditText.class);
    target.mPasswordET = finder.findRequiredViewAsType(source, R.id.passwordET, "field 'mPasswordET'", EditText.class);
    // findRequiredView then castView lets one lookup serve both the listener and the typed field;
    // a view under loginBT that is not a Button throws.
    view = finder.findRequiredView(source, R.id.loginBT, "field 'mLoginBT' and method 'login'");
    target.mLoginBT = finder.castView(view, R.id.loginBT, "field 'mLoginBT'", Button.class);
    viewLoginBT = view;
    // DebouncingOnClickListener ignores further taps until it re-enables itself on the main
    // thread, so a quick double tap calls login() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.signIn, "field 'mSignIn' and method 'signIn'");
    target.mSignIn = finder.castView(view, R.id.signIn, "field 'mSignIn'", TextView.class);
    viewSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    view = finder.findRequiredView(source, R.id.findPSW, "field 'mFindPSW' and method 'findPwd'");
    target.mFindPSW = finder.castView(view, R.id.findPSW, "field 'mFindPSW'", TextView.class);
    viewFindPSW = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findPwd();
      }
    });
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mPhoneET = null;
    target.mPasswordET = null;
    target.mLoginBT = null;
    target.mSignIn = null;
    target.mFindPSW = null;
    target.tvTitle = null;

    // Removing the listeners stops them, each holding target, from calling into an activity that
    // has been unbound.
    viewLoginBT.setOnClickListener(null);
    viewLoginBT = null;

    viewSignIn.setOnClickListener(null);
    viewSignIn = null;

    viewFindPSW.setOnClickListener(null);
    viewFindPSW = null;

    this.target = null;
  }
}
