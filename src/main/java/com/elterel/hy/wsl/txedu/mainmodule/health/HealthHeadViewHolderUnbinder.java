/*
 * Looks up the eight header views of a HealthHeadViewHolder in the given source and stores each in
 * the holder's field of the same name. unbind sets them all to null and drops the holder, so a
 * second unbind throws IllegalStateException.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class HealthHeadViewHolderUnbinder<T extends HealthHeadViewHolder> implements Unbinder {
  protected T target;

  public HealthHeadViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: if the source has no view with that id, or the view has another
    // type, findRequiredViewAsType fails and names the field in its message.
    target.healtCard = finder.findRequiredViewAsType(source, R.id.healtCard, "field 'healtCard'", TextView.class);
    target.userTX = finder.findRequiredViewAsType(source, R.id.userTX, "field 'userTX'", CircleImageView.class);
    target.userName = finder.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.birthDay = finder.findRequiredViewAsType(source, R.id.birthDay, "field 'birthDay'", TextView.class);
    target.weight = finder.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
    target.height = finder.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
    target.blood = finder.findRequiredViewAsType(source, R.id.blood, "field 'blood'", TextView.class);
    target.vision = finder.findRequiredViewAsType(source, R.id.vision, "field 'vision'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field means the holder keeps no reference to the old views once unbound.
    target.healtCard = null;
    target.userTX = null;
    target.userName = null;
    target.birthDay = null;
    target.weight = null;
    target.height = null;
    target.blood = null;
    target.vision = null;

    // Dropping the target is what makes the null check at the start of unbind throw on a second
    // call.
    this.target = null;
  }
}
