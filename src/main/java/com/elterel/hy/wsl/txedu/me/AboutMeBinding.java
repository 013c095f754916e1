/*
 * Binds twenty views of AboutMeActivity by resource id, a toolbar, a CircleImageView, thirteen
 * TextViews, four FrameLayouts and one LinearLayout, and sets each field back to null on unbind.
 * No click handlers are attached here, so unbind() only clears fields.
 */
package com.elterel.hy.wsl.txedu.me;

import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class AboutMeBinding<T extends AboutMeActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so the activity's layout must hold all twenty ids with these exact
   * classes; the first one missing throws and leaves the later fields unset.
   */
  public AboutMeBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // mUserTX must be a CircleImageView in the layout, not a plain ImageView.
    target.mUserTX = finder.findRequiredViewAsType(source, R.id.userTX, "field 'mUserTX'", CircleImageView.class);
    target.mUserName = finder.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
    target.mPhone = finder.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mSex = finder.findRequiredViewAsType(source, R.id.sex, "field 'mSex'", TextView.class);
    target.mEmail = finder.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", TextView.class);
    target.mSchName = finder.findRequiredViewAsType(source, R.id.schName, "field 'mSchName'", TextView.class);
    target.mLogout = finder.findRequiredViewAsType(source, R.id.logout, "field 'mLogout'", TextView.class);
    // mTxRL, mSexRL, mEmailRL and mPhoneRl are bound as FrameLayouts; the layout must declare
    // FrameLayout or a subclass under these ids, or the typed lookup throws.
    target.mTxRL = finder.findRequiredViewAsType(source, R.id.txRL, "field 'mTxRL'", FrameLayout.class);
    target.mSexRL = finder.findRequiredViewAsType(source, R.id.sexRL, "field 'mSexRL'", FrameLayout.class);
    target.mEmailRL = finder.findRequiredViewAsType(source, R.id.emailRL, "field 'mEmailRL'", FrameLayout.class);
    target.mPhoneToo = finder.findRequiredViewAsType(source, R.id.phone_too, "field 'mPhoneToo'", TextView.class);
    target.mPhoneRl = finder.findRequiredViewAsType(source, R.id.phone_rl, "field 'mPhoneRl'", FrameLayout.class);
    target.mCompany = finder.findRequiredViewAsType(source, R.id.company, "field 'mCompany'", TextView.class);
    target.mAdd = finder.findRequiredViewAsType(source, R.id.add, "field 'mAdd'", LinearLayout.class);
    target.mTxtIcon = finder.findRequiredViewAsType(source, R.id.txtIcon, "field 'mTxtIcon'", TextView.class);
    target.mTxtName = finder.findRequiredViewAsType(source, R.id.txtName, "field 'mTxtName'", TextView.class);
    target.mTxtSex = finder.findRequiredViewAsType(source, R.id.txtSex, "field 'mTxtSex'", TextView.class);
    target.mTxtEmail = finder.findRequiredViewAsType(source, R.id.txtEmail, "field 'mTxtEmail'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws here, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mUserTX = null;
    target.mUserName = null;
    target.mPhone = null;
    target.mSex = null;
    target.mEmail = null;
    target.mSchName = null;
    target.mLogout = null;
    target.mTxRL = null;
    target.mSexRL = null;
    target.mEmailRL = null;
    target.mPhoneToo = null;
    target.mPhoneRl = null;
    target.mCompany = null;
    target.mAdd = null;
    target.mTxtIcon = null;
    target.mTxtName = null;
    target.mTxtSex = null;
    target.mTxtEmail = null;

    // Dropping the reference last lets the binding itself release the activity.
    this.target = null;
  }
}
