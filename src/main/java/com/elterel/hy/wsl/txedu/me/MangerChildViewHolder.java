/*
 * Binds one row of a child list. onBindViewHolder casts the row data to StuInfo, and bindData
 * loads the student photo, shows the name and wires the delete link. A delete tap posts a
 * "delete_child" event with the row's adapter position and the StuInfo through mRxManage, and the
 * removal itself is left to whoever listens.
 */
package com.elterel.hy.wsl.txedu.me;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class MangerChildViewHolder extends BaseViewHolder {


    @BindView(R.id.userTX)
    CircleImageView userTX;
    @BindView(R.id.textview)
    TextView textview;
    @BindView(R.id.tv_delete)
    TextView tv_delete;

    public MangerChildViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getType() {
        return R.layout.listview_item_manage_child;
    }

    @Override
    public void onBindViewHolder(View view, Object data) {
        bindData(view, (StuInfo) data);
    }

    private void deleteChild(StuInfo stu, View view) {
        // The position is read when the link is tapped, not when the row was bound.
        mRxManage.post("delete_child", new EventUpdateBean(getAdapterPosition(), stu));
    }

    public void bindData(View itemView, StuInfo stu) {

        String photoUrl = stu.getStuPhoto();
        String picUrl = ImageUtils2.getPhotoPath(photoUrl);

        ImageUtils2.loadImage(userTX, "http://images.example/" + picUrl);

        textview.setText(stu.getStuName());

        tv_delete.setOnClickListener(view1 -> deleteChild(stu, view1));
    }
}
