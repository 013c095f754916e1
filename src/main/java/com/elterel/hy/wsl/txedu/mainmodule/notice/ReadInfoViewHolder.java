/*
 * Shows one entry of a notice's read list. fillItem loads the student's photo into the round
 * avatar and labels the row with the student name followed by 家长 (parent). It then switches the
 * label text, icon and badge background between the unread and read styles.
 */
package com.elterel.hy.wsl.txedu.mainmodule.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.TReadBean;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReadInfoViewHolder extends BaseViewHolder {

    @BindView(R.id.userTX)
    CircleImageView userTX;
    @BindView(R.id.readIMG)
    ImageView readIMG;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.readTX)
    TextView readTX;
    public ReadInfoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getType() {
        return R.layout.listview_item_noticeread;
    }

    @Override
    public void onBindViewHolder(View viewItem, final Object object) {
        fillItem(viewItem, (TReadBean) object);
    }

    public void fillItem(View view, final TReadBean obj) {
        // After cleanPath, each "../" segment in the photo path is rewritten to "/view/" before
        // the fixed host is prepended.
        String url= "http://cloud.school.example/" + ImageUtils2.cleanPath(obj.StuPhoto).replace("../", "/view/");
        ImageUtils2.loadImage(userTX, url);
        userName.setText(obj.StuName+"家长");
        // Only the exact value "0" counts as unread, and any other value shows read. isread must
        // be non-null, because equals is called on it.
        if(obj.isread.equals("0")){
            readTX.setText("未读");
            readIMG.setImageResource(R.mipmap.unread);
            readTX.setBackgroundResource(R.drawable.bac_unread);
        }else{
            readTX.setText("已读");
            readIMG.setImageResource(R.mipmap.read);
            readTX.setBackgroundResource(R.drawable.bac_read);
        }



    }

}
