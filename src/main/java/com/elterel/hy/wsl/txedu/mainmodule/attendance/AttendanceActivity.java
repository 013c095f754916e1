/*
 * Shows the detail of one attendance record: the time, a photo and a video thumbnail. initViews
 * parses a TAttendanceBean from the "key_all" JSON extra, loads the photo directly, and builds the
 * thumbnail on an io thread before showing it on the main thread. The picUrl and videoUrl fields
 * are filled there and read later by the click handlers goImg and goPlayVideo, which open the
 * photo viewer and the video player. When the record has no photo or no video, a placeholder text
 * is shown and the matching field is not set.
 */
package com.elterel.hy.wsl.txedu.mainmodule.attendance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.b.a.a;
import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.TAttendanceBean;
import com.elterel.hy.wsl.txedu.images.PhotoVPagerActivity;
import com.elterel.hy.wsl.txedu.media.PlayerVideoActivity;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.utils.DensityUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.utils.ScreenUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AttendanceActivity extends BaseActivity {


    @BindView(R.id.txt_no_pic)
    TextView mTxtNoPic;
    @BindView(R.id.txt_no_video)
    TextView mTxtNoVideo;
    @BindView(R.id.img_video)
    ImageView mImgVideo;
    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.day)
    TextView mDay;

    private String picUrl;
    private String videoUrl;
    @BindView(R.id.fytShowView)
    FrameLayout mFytShowView;
    @BindView(R.id.img_start)
    ImageView mImgStart;
    @BindView(R.id.fyt_Video)
    FrameLayout mFytVideo;


    /**
     * Runs on the main thread; the start icon is made visible only once a thumbnail has been
     * produced.
     */
    private void showVideoThumbnail(Bitmap bitmap) {
        mImgVideo.setImageBitmap(bitmap);
        mImgVideo.setBackgroundResource(R.mipmap.vdimg);
        mImgStart.setVisibility(View.VISIBLE);
    }

    /**
     * The width is the screen width minus 100dp and the height is 180dp; at density 3 on a
     * 1080-pixel-wide screen that is about 1080 − 300 = 780 by 540 pixels.
     */
    final Bitmap videoThumbnail(String videoPath) {
        return ImageUtils.getVideoThumbnail(videoPath, Math.round(ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 100.0F)), DensityUtils.dp2px(this, 180.0F));
    }

    public void initViews() {

        setupToolbar(mToolbar);
        Intent intent = getIntent();
        mTvTitle.setText(getString(R.string.attendance_detail, intent.getStringExtra("stuName")));
        TAttendanceBean bean = gson.fromJson(intent.getStringExtra("key_all"), TAttendanceBean.class);

        // The first 19 characters of addtime hold the date and time to the second, with 'T' as the
        // separator; anything after them is dropped. A shorter addtime throws
        // StringIndexOutOfBoundsException.
        mDay.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd          HH:mm", bean.addtime.substring(0, 19).replace("T", " ")));

        // picUrl is set only in this branch, so goImg sees it only when the record has a picture.
        if (!TextUtils.isEmpty(bean.picurl)) {
            ImageUtils2.loadImage(mImg, bean.picurl);
            picUrl = bean.picurl;
        } else {
            mTxtNoPic.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(bean.videourl)) {
            // The subscription is added to subscriptions, and the io work calls videoThumbnail off
            // the main thread.
            videoUrl = bean.videourl;
            // The thumbnail is built on an io thread and shown on the main thread
            subscriptions.add(Observable.just(bean.videourl)
                    .subscribeOn(Schedulers.io())
                    .map(this::videoThumbnail)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::showVideoThumbnail, AttendanceActivity::logError));
        } else {
            mTxtNoVideo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Thumbnail errors end here as their toString text, and showVideoThumbnail is not called.
     */
    private static void logError(Throwable e) {
        a.a(e.toString());
    }

    public void initListeners() {

    }

    @OnClick(R.id.img)
    public void goImg() {
        Intent intent = new Intent(this, PhotoVPagerActivity.class);
        intent.putExtra("img", picUrl);
        intent.setFlags(1);
        startActivity(intent);
    }

    /**
     * A tap on either the thumbnail or the start icon opens the player with the stored videoUrl.
     */
    @OnClick({R.id.img_video, R.id.img_start})
    public void goPlayVideo() {
        Intent intent = new Intent(this, PlayerVideoActivity.class);
        intent.putExtra("video_url", videoUrl);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set and bound before initViews, which uses the bound views.
        setContentView(R.layout.activity_attendance);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

}
