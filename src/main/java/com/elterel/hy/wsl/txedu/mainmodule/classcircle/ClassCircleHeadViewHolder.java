/*
 * Header row of the class circle list, showing an avatar and a name. A teacher (type "T") sees
 * their own photo and name, and anyone else sees the child's from AppData.ChildSession. getType
 * returns the header layout id, which serves as this row's type.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classcircle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

public class ClassCircleHeadViewHolder extends BaseViewHolder {
    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.userTX)
    ImageView userTX;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.tv_ranking)
    TextView tv_ranking;

    public ClassCircleHeadViewHolder(View view) {
        super(view);
    }

    @Override
    public int getType() {
        return R.layout.listview_header_classcircle;
    }

    @Override
    public void onBindViewHolder(View itemView, Object o) {

        // The avatar URL is the base address with the formatted photo path appended, so the photo
        // value is never used on its own.
        String path;
        path = "http://cloud.campus.example";
        // The bound object o is not read; everything shown comes from the current user and the
        // child session.
        UserInfo info = BellSchApplication.getUserInfo();
        if ("T".equals(info.getUserType())) {
            //教师
            path += ImageUtils2.formatUrl(info.getUserPhoto());
        } else {
            //家长
            path += ImageUtils2.formatUrl(AppData.ChildSession.getStuPhoto());
        }
        ImageUtils2.loadImage(userTX, path);
        userName.setText("T".equals(info.getUserType()) ? info.getUsername() : AppData.ChildSession.getStuName());
    }
}
