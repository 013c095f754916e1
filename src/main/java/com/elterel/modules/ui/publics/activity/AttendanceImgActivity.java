/*
 * Shows an attendance photo with its formatted add time. actionStart puts the image URL and the
 * time into the intent, and initEventAndData reads them back, binds the views, sets the title bar
 * and loads the image center-cropped through ImageLoader.
 */
package com.elterel.modules.ui.publics.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.base.SimpleActivity;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.util.DateUtil;

/**
 * Describe:考勤照片
 */
public class AttendanceImgActivity extends SimpleActivity {

    private static final String IMG_URL = "img_url";
    private static final String ADD_TIME = "add_time";
    private TextView mIdTxtTime;
    private ImageView mIdImgPlay;

    public static void actionStart(Context context, String img_url, String addTime) {
        Intent intent = new Intent(context, AttendanceImgActivity.class);
        intent.putExtra(IMG_URL, img_url);
        intent.putExtra(ADD_TIME, addTime);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_attendance_img;
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        String addTime = intent.getStringExtra(ADD_TIME);
        String img_url = intent.getStringExtra(IMG_URL);
        // This must run before the lines below, because they use the text and image views it
        // binds.
        initView();
        setTitleBar();
        mIdTxtTime.setText(DateUtil.subStandardTime(addTime));
        // The placeholder drawable is passed to ImageLoader to show until the photo has loaded.
        ImageLoader.loadCenterCrop(mActivity,img_url,mIdImgPlay,R.drawable.picture_icon_placeholder);
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdTxtTime = findViewById(R.id.id_txt_time);
        mIdImgPlay = findViewById(R.id.id_img_play);
    }
}
