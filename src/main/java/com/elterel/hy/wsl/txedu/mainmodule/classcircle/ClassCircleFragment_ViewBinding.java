/*
 * Binds seven views of a ClassCircleFragment by id: a SimpleRecycleView, a floating action button,
 * the CoordinatorLayout, an EditText, a send text view, a LinearLayout and a
 * KeyboardListenRelativeLayout. unbind nulls the same seven fields and the stored target. Calling
 * it again throws.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classcircle;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.KeyboardListenRelativeLayout;
import com.elterel.hy.wsl.txedu.view.SimpleRecycleView;

import com.elterel.hy.wsl.txedu.R;

public class ClassCircleFragment_ViewBinding<T extends ClassCircleFragment> implements Unbinder {
  protected T target;

  /**
   * The lookups run top to bottom. A missing id throws from the Finder, which leaves the fields
   * before it set and the ones after it unset.
   */
  public ClassCircleFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mSrv = finder.findRequiredViewAsType(source, R.id.srv, "field 'mSrv'", SimpleRecycleView.class);
    target.mFab = finder.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.mContent = finder.findRequiredViewAsType(source, R.id.content, "field 'mContent'", CoordinatorLayout.class);
    target.mFrendsedit = finder.findRequiredViewAsType(source, R.id.frendsedit, "field 'mFrendsedit'", EditText.class);
    target.mFrendssend = finder.findRequiredViewAsType(source, R.id.frendssend, "field 'mFrendssend'", TextView.class);
    target.mDescriptBottom = finder.findRequiredViewAsType(source, R.id.descript_bottom, "field 'mDescriptBottom'", LinearLayout.class);
    // The id descript must name a KeyboardListenRelativeLayout in the layout, and descript_bottom
    // a LinearLayout, or the Finder's type cast fails.
    target.mDescript = finder.findRequiredViewAsType(source, R.id.descript, "field 'mDescript'", KeyboardListenRelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind must follow this constructor exactly once; a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSrv = null;
    target.mFab = null;
    target.mContent = null;
    target.mFrendsedit = null;
    target.mFrendssend = null;
    target.mDescriptBottom = null;
    target.mDescript = null;

    this.target = null;
  }
}
