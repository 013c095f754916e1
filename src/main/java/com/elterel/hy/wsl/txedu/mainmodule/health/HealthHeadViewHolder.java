/*
 * Fills the list header with the student's health card. onBindViewHolder receives the
 * HealthCardInfo that the list was given as head data, and bindHeadInfo writes the photo, name,
 * birth date, weight, height, blood type and vision into the bound views. getType returns the
 * header layout id as the view type. A button for the detailed card is made visible for user type
 * "P", and it opens HealthCardActivity.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.info.HealthCardInfo;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

public class HealthHeadViewHolder extends BaseViewHolder {

    @Override
    public int getType() {
        return R.layout.listview_header_health;
    }

    @Override
    public void onBindViewHolder(View view, Object data) {
        // data must be a HealthCardInfo; any other object fails the cast.
        bindHeadInfo(view, (HealthCardInfo) data);
    }


    public HealthHeadViewHolder(View rootView) {
        super(rootView);
    }

    @BindView(R.id.healtCard)
    TextView healtCard;
    @BindView(R.id.userTX)
    CircleImageView userTX;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.birthDay)
    TextView birthDay;
    @BindView(R.id.weight)
    TextView weight;
    @BindView(R.id.height)
    TextView height;
    @BindView(R.id.blood)
    TextView blood;
    @BindView(R.id.vision)
    TextView vision;

    public void bindHeadInfo(View rootView, final HealthCardInfo infos) {
        String imgUrl = ImageUtils2.cleanPath(infos.getUserphoto());
        // After cleanPath, any "../" becomes "/view/", so "../a.jpg" turns into "/view/a.jpg"
        // before the fixed host prefix is added.
        imgUrl = imgUrl.replace("../", "/view/");
        imgUrl = "http://images.school.example/" + imgUrl;

        // The placeholder shows while the photo loads; DATA caches the downloaded source data on
        // disk.
        Glide.with(mContext)
                .load(imgUrl)
                .apply(new RequestOptions().fitCenter()
                .placeholder(R.mipmap.touxiangm)
                .diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(userTX);

        userName.setText(infos.getUsername());
        // A value shaped like "yyyy-MM-ddTHH:mm:ss" gets a space in place of the T before
        // DateUtils formats it.
        String birth = infos.getBirth().replace("T", " ");
        birth = DateUtils.formatDate(birth);
        birthDay.setText("出生于" + birth);
        weight.setText("体重：" + infos.getWeight());
        height.setText("身高：" + infos.getHeight());
        blood.setText("血型：" + infos.getBlood());
        vision.setText("视力：" + infos.getVision());
        if(BellSchApplication.getUserInfo().getUserType().equals("P")){//用户类型为P时显示这个按钮否则不显示
            healtCard.setVisibility(View.VISIBLE);
        }
        // The listener is set on every bind, whether or not the button is visible.
        healtCard.setOnClickListener(new View.OnClickListener() {//跳转到详细的健康卡信息
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, HealthCardActivity.class);
                mContext.startActivity(intent);
            }
        });


    }
}
