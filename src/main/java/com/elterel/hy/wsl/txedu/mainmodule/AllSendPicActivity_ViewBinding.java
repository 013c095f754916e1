/*
 * Wires the twelve views of the send screen into the activity's fields: the toolbar and title, two
 * no-scroll grids, the complete label, the title and content inputs, a radio group with its two
 * buttons, the send-message row and a switch. The constructor looks each one up by id in source,
 * and unbind then releases them all. Unbind is meant to run once, after a bind that succeeded.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.NoScrollGridView;
import com.elterel.hy.wsl.txedu.view.SwitchView;

import com.elterel.hy.wsl.txedu.R;

public class AllSendPicActivity_ViewBinding<T extends AllSendPicActivity> implements Unbinder {
  protected T target;

  public AllSendPicActivity_ViewBinding(T target, Finder finder, Object source) {
    // Kept so that unbind can later clear this same instance's fields.
    this.target = target;

    // The lookups run in order and stop at the first id that is missing or holds another type. The
    // exception names that field, and any fields assigned before it stay set.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mGrd = finder.findRequiredViewAsType(source, R.id.grd, "field 'mGrd'", NoScrollGridView.class);
    target.mComplete = finder.findRequiredViewAsType(source, R.id.complete, "field 'mComplete'", TextView.class);
    target.mEdtContent = finder.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", EditText.class);
    target.mEdtTitle = finder.findRequiredViewAsType(source, R.id.edtTitle, "field 'mEdtTitle'", EditText.class);
    target.mGrdMark = finder.findRequiredViewAsType(source, R.id.grd_mark, "field 'mGrdMark'", NoScrollGridView.class);
    target.mRbtNormal = finder.findRequiredViewAsType(source, R.id.rbt_normal, "field 'mRbtNormal'", RadioButton.class);
    target.mRbtClear = finder.findRequiredViewAsType(source, R.id.rbt_clear, "field 'mRbtClear'", RadioButton.class);
    target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mLytSendMsg = finder.findRequiredViewAsType(source, R.id.lyt_send_msg, "field 'mLytSendMsg'", LinearLayout.class);
    target.mSwitch = finder.findRequiredViewAsType(source, R.id.view_switch, "field 'mSwitch'", SwitchView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field bound above is cleared here, so a new binding needs its own reset in this method
    // too.
    target.toolbar = null;
    target.tvTitle = null;
    target.mGrd = null;
    target.mComplete = null;
    target.mEdtContent = null;
    target.mEdtTitle = null;
    target.mGrdMark = null;
    target.mRbtNormal = null;
    target.mRbtClear = null;
    target.mRadioGroup = null;
    target.mLytSendMsg = null;
    target.mSwitch = null;

    this.target = null;
  }
}
