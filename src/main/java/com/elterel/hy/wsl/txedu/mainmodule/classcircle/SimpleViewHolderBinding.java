/*
 * Binds sixteen views of a ClassCircleSimpleViewHolder by id: one CircleImageView, five text
 * views, five image views, a NoScrollListView, a WrapGridView, a RelativeLayout and two
 * FrameLayouts. ClassCircleViewHolder, which extends that holder, attaches its delete and menu
 * actions to deleteIMG and showPop after binding. Both fields must therefore be filled here before
 * it binds. unbind nulls the same sixteen fields and the stored target, and a second call throws.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classcircle;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.NoScrollListView;
import com.elterel.hy.wsl.txedu.view.WrapGridView;
import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class SimpleViewHolderBinding<T extends ClassCircleSimpleViewHolder> implements Unbinder {
  protected T target;

  public SimpleViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    // userTX must be a CircleImageView in the item layout. Any other class at this id makes the
    // Finder's cast throw.
    target.userTX = finder.findRequiredViewAsType(source, R.id.userTX, "field 'userTX'", CircleImageView.class);
    target.userName = finder.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.timeTV = finder.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    target.iv_start = finder.findRequiredViewAsType(source, R.id.iv_start, "field 'iv_start'", ImageView.class);
    target.praisePeople = finder.findRequiredViewAsType(source, R.id.praisePeople, "field 'praisePeople'", TextView.class);
    target.mobile = finder.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    // listView and gridView use the app's own NoScrollListView and WrapGridView classes. The
    // layout must declare these classes or subclasses of them at these ids.
    target.listView = finder.findRequiredViewAsType(source, R.id.listView, "field 'listView'", NoScrollListView.class);
    target.gridView = finder.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", WrapGridView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rytVideo = finder.findRequiredViewAsType(source, R.id.rytVideo, "field 'rytVideo'", RelativeLayout.class);
    target.VideoIMG = finder.findRequiredViewAsType(source, R.id.VideoIMG, "field 'VideoIMG'", ImageView.class);
    target.fytPlayVideo = finder.findRequiredViewAsType(source, R.id.fytPlayVideo, "field 'fytPlayVideo'", FrameLayout.class);
    target.icon = finder.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.fytShowView = finder.findRequiredViewAsType(source, R.id.fytShowView, "field 'fytShowView'", FrameLayout.class);
    // deleteIMG and showPop get no listener here. ClassCircleViewHolder sets their click handlers
    // on each bind and shows showPop there.
    target.deleteIMG = finder.findRequiredViewAsType(source, R.id.deleteIMG, "field 'deleteIMG'", ImageView.class);
    target.showPop = finder.findRequiredViewAsType(source, R.id.showPop, "field 'showPop'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only once a previous unbind has run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userTX = null;
    target.userName = null;
    target.timeTV = null;
    target.iv_start = null;
    target.praisePeople = null;
    target.mobile = null;
    target.listView = null;
    target.gridView = null;
    target.title = null;
    target.rytVideo = null;
    target.VideoIMG = null;
    target.fytPlayVideo = null;
    target.icon = null;
    target.fytShowView = null;
    target.deleteIMG = null;
    target.showPop = null;

    this.target = null;
  }
}
