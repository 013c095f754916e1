/*
 * Binds fifteen views of VisitorsDetailActivity and wires the agree, disagree and complete views
 * to the activity's methods of the same names. The listeners are DebouncingOnClickListener
 * instances, which drop a click that comes right after another. The three clickable views are kept
 * in private fields so unbind() can detach their listeners after clearing the activity's fields.
 */
package com.elterel.hy.wsl.txedu.mainmodule.visitor;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class VisitorsDetailActivity_ViewBinding implements Unbinder {
  protected VisitorsDetailActivity target;

  /**
   * These hold the clickable views themselves, apart from the activity's fields, so unbind() can
   * still reach them to remove the listeners.
   */
  private View viewAgree;
  private View viewDisagree;
  private View viewComplete;

  /**
   * target is final because the anonymous listeners call agree(), disagree() and complete() on it.
   */
  public VisitorsDetailActivity_ViewBinding(final VisitorsDetailActivity target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mDate = finder.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mInterviewee = finder.findRequiredViewAsType(source, R.id.interviewee, "field 'mInterviewee'", TextView.class);
    target.mDesc = finder.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mIcon = finder.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", CircleImageView.class);
    target.mCompany = finder.findRequiredViewAsType(source, R.id.company, "field 'mCompany'", TextView.class);
    target.mPhone = finder.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    // findRequiredView fetches the plain View first so the same object can take the click
    // listener; castView then checks it is a TextView for mAgree.
    view = finder.findRequiredView(source, R.id.agree, "field 'mAgree' and method 'agree'");
    target.mAgree = finder.castView(view, R.id.agree, "field 'mAgree'", TextView.class);
    viewAgree = view;
    // The listener captures target directly, so it keeps calling into the activity until unbind()
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
    view = finder.findRequiredView(source, R.id.disagree, "field 'mDisagree' and method 'disagree'");
    target.mDisagree = finder.castView(view, R.id.disagree, "field 'mDisagree'", TextView.class);
    viewDisagree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disagree();
      }
    });
    target.mLytControl = finder.findRequiredViewAsType(source, R.id.lyt_control, "field 'mLytControl'", LinearLayout.class);
    target.mTxtHandle = finder.findRequiredViewAsType(source, R.id.txt_handle, "field 'mTxtHandle'", TextView.class);
    target.mTxtReason = finder.findRequiredViewAsType(source, R.id.txt_reason, "field 'mTxtReason'", TextView.class);
    view = finder.findRequiredView(source, R.id.complete, "field 'mComplete' and method 'complete'");
    target.mComplete = finder.castView(view, R.id.complete, "field 'mComplete'", TextView.class);
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @Override
  public void unbind() {
    VisitorsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mName = null;
    target.mDate = null;
    target.mInterviewee = null;
    target.mDesc = null;
    target.mIcon = null;
    target.mCompany = null;
    target.mPhone = null;
    target.mAgree = null;
    target.mDisagree = null;
    target.mLytControl = null;
    target.mTxtHandle = null;
    target.mTxtReason = null;
    target.mComplete = null;

    // Listeners are removed after the fields are nulled; without this the views would keep the
    // anonymous listeners, and through them the activity.
    viewAgree.setOnClickListener(null);
    viewAgree = null;

    viewDisagree.setOnClickListener(null);
    viewDisagree = null;

    viewComplete.setOnClickListener(null);
    viewComplete = null;

    // Cleared last, so a repeated unbind() fails at the guard instead of calling
    // setOnClickListener on a null view.
    this.target = null;
  }
}
