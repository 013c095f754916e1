/*
 * Fills one row of a student leave list from a TAllLeaveBean: name, photo from a built URL, a
 * count badge and a phone icon. onBindViewHolder casts the item and calls bindItem, which sets
 * these views and attaches two listeners. A row click opens SimpleTrvActivity for the student. A
 * click on the phone icon posts the student's number as a "key_call_phone" event instead of
 * dialing here.
 */
package com.elterel.hy.wsl.txedu.mainmodule.leave;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleTrvActivity;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class AllLeaveViewHolder extends BaseViewHolder {
  @BindView(R.id.userTX)
  CircleImageView userTX;
  @BindView(R.id.userName)
  TextView userName;
  @BindView(R.id.count)
  TextView count;
  @BindView(R.id.phone)
  ImageView phone;

  public AllLeaveViewHolder(View itemView) {
    super(itemView);
  }

  /**
   * Only forwards stucurrenttel through mRxManage under "key_call_phone".
   */
  private void callPhone(TAllLeaveBean bean, View v) {
    mRxManage.post("key_call_phone", bean.stucurrenttel);
  }

  final void openStudentDetail(TAllLeaveBean bean, View v) {
    Intent intent = new Intent(mContext, SimpleTrvActivity.class);
    // The id is cut at the first dot: "123.0" gives "123", and an id without a dot is passed
    // whole.
    intent.putExtra("STUID", bean.stuserid.split("\\.")[0]);
    intent.putExtra("STUNAME", bean.stuname);
    intent.setFlags(1);
    mContext.startActivity(intent);
  }

  public void bindItem(View convertView, final TAllLeaveBean bean) {
    userName.setText(bean.stuname);
    // Each "../" in the path from getPhotoPath becomes "/view/" before the host prefix is added,
    // so a returned "../a.jpg" becomes "/view/a.jpg".
    String photo = ImageUtils2.getPhotoPath(bean.stuphoto).replace("../", "/view/");
    ImageUtils2.loadImage(userTX, "http://images.example/" + photo);

    // The badge is hidden for a null, empty or "0" count and otherwise shows the raw string.
    if (TextUtils.isEmpty(bean.stucon) || "0".equals(bean.stucon)) {
      count.setVisibility(View.GONE);
    }
    else {
      count.setVisibility(View.VISIBLE);
      count.setText(bean.stucon);
    }
    if (TextUtils.isEmpty(bean.stucurrenttel)) {
      // INVISIBLE rather than GONE keeps the icon's space in the layout when there is no number.
      phone.setVisibility(View.INVISIBLE);
    }
    else {
      phone.setVisibility(View.VISIBLE);
    }

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openStudentDetail(bean, v);
      }
    });
    phone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        callPhone(bean, v);
      }
    });
  }

  @Override
  public int getType() {
    return R.layout.listview_item_teacherleave_all;
  }

  @Override
  public void onBindViewHolder(View convertView, Object item) {
    // item must be a TAllLeaveBean, or the cast throws ClassCastException.
    bindItem(convertView, (TAllLeaveBean) item);
  }
}
