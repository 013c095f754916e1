/*
 * Shows a full-screen, swipeable gallery of the images passed in the launching intent, starting at
 * the given position. initViews builds one ImageView per image, starts a Glide bitmap load for
 * each and hands the list to PhotoPagerAdapter; onPageSelected keeps the counter text current.
 * When a bitmap arrives, a PhotoViewAttacher is fitted to its view: a tap closes the screen and a
 * long press opens a dialog that saves the bitmap under a typed name. A loading dialog shown
 * before the loads is dismissed by each load's success or failure callback.
 */
package com.elterel.hy.wsl.txedu.images;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.ImageSaveUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.HackyViewPager;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.rong.photoview.PhotoViewAttacher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoVPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Bound by ButterKnife in onCreate and hidden once the user changes page.
     */
    @BindView(R.id.tv_tip)
    TextView tvTip;
    private HackyViewPager viewPager;
    private TextView countText;
    /**
     * Reassigned on each successful load, so it holds the attacher of the most recently loaded
     * image, not necessarily the one on screen.
     */
    private PhotoViewAttacher attacher;
    /**
     * Page order of the pager; filled once in initViews and shared with the adapter.
     */
    private List<View> views;
    private PhotoPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photopager);
        // Binding must follow setContentView, because tvTip is looked up in the inflated layout.
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    public void initViews() {
        setTransparentNavigationBar();
        UserInfo user = BellSchApplication.getUserInfo();
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        countText = (TextView) findViewById(R.id.count);
        views = new ArrayList<>();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String[] urls = bundle.getStringArray("img");
        int position = bundle.getInt("position");
        String apiurl = bundle.getString("apiurl");
        showLoadingDialog("图片加载中...");

        // A flags value of exactly 1 means a single image whose link is taken as-is from the "img"
        // string extra, with no host prefix.
        if (getIntent().getFlags() == 1) {
            ImageView imageView1 = new ImageView(this);
            loadImage(intent.getStringExtra("img"), imageView1);
            views.add(imageView1);
        } else {
            for (int i = 0; i < urls.length; i++) {
                // Each array entry is run through ImageUtils2.formatUrl and appended to the fixed
                // default host.
                String url = "http://cloud.school.example/" + ImageUtils2.formatUrl(urls[i]);
                // A non-empty apiurl swaps that default host for the user's domain from getDoname,
                // then formats the whole link once more.
                if (apiurl.length() != 0) {
                    url = ImageUtils2.formatUrl(url.replace("http://cloud.school.example", user.getDoname()));
                }
                ImageView imageView = new ImageView(this);
                loadImage(url, imageView);
                views.add(imageView);
            }
        }


        adapter = new PhotoPagerAdapter(views);
        viewPager.setAdapter(adapter);
        // The counter is one-based, so a start position of 2 among 5 images shows "3/5".
        countText.setText((position + 1) + "/" + views.size());
        // Selected after setAdapter so the target page already exists in the pager.
        viewPager.setCurrentItem(position);

    }

    /**
     *
     *@param path 图片路径
     * *  @param imageView 图片控件
     */
    private void loadImage(final String path, final ImageView imageView){

        // Loads the link as a bitmap scaled with fitCenter, keeping the source data in Glide's
        // disk cache so a later request can be served from disk.
        Glide.with(this)
                .asBitmap()
                .load(path)
                .apply(new RequestOptions().fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView){
                    @Override
                    public void onResourceReady(final Bitmap bitmap, com.bumptech.glide.request.transition.Transition glideAnimation) {
                        // The superclass puts the bitmap into imageView before the zoom handlers
                        // are attached.
                        super.onResourceReady(bitmap, glideAnimation);
                        if (bitmap!=null){
                            // Each loaded view gets its own attacher, which adds zooming and the
                            // tap and long-press callbacks below.
                            attacher = new PhotoViewAttacher(imageView);
                            attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                                @Override
                                public void onPhotoTap(View arg0, float arg1, float arg2) {
                                    // Tapping on the photo closes the gallery; taps outside it do
                                    // nothing.
                                    finish();
                                }

                                @Override
                                public void onOutsidePhotoTap() {

                                }
                            });

                            // A long press opens a confirm dialog and then returns false.
                            attacher.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    BaseConfirmCancelDialogFragment fragment = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_tv_edt);
                                    fragment.setViewListener(new BaseConfirmCancelDialogFragment.OnViewInItListener() {
                                        @Override
                                        public void onSuperInItView(View pContainer) {
                                            TextView tv = (TextView) pContainer.findViewById(R.id.tv);
                                            EditText edt = (EditText) pContainer.findViewById(R.id.edt);
                                            // Fills the dialog's hint and prompt from string
                                            // resources when its view is set up.
                                            edt.setHint(getString(R.string.save_name_tip));
                                            tv.setText(getString(R.string.confirm_save));
                                        }
                                    });

                                    fragment.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
                                        @Override
                                        public void onCancelClickListener(View pContainer, BaseConfirmCancelDialogFragment pDialogFragment) {
                                            pDialogFragment.dismiss();
                                        }

                                        @Override
                                        public void onConfirmClickListener(View pContainer, BaseConfirmCancelDialogFragment pDialogFragment) {
                                            EditText edt = (EditText) pContainer.findViewById(R.id.edt);
                                            // The typed name is trimmed and passed on as is, even
                                            // when empty.
                                            String name = edt.getText().toString().trim();

                                            try {
                                                // The bitmap captured by this load is the one saved.
                                                // A false result and an IOException both end in the
                                                // failure toast, and the dialog is dismissed in
                                                // every case.
                                                boolean success = ImageSaveUtils.saveBitmap(bitmap, name, PhotoVPagerActivity.this);
                                                if (success) {
                                                    showToast("保存成功");
                                                } else {
                                                    showToast("保存失败");
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                showToast("保存失败");
                                            }
                                            pDialogFragment.dismiss();
                                        }
                                    });
                                    fragment.show(getSupportFragmentManager(), "");
                                    return false;
                                }
                            });
                        }else{
                            // A null bitmap gets a plain background color and no attacher, so tap
                            // and long press do nothing on that page.
                            imageView.setBackgroundResource(R.color.textlight);
                        }
                        //图片加载完成后隐藏loadingView
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed load also hides the loading dialog, so one broken link does not
                        // leave it on screen.
                        loadingDialog.dismiss();
                    }
                });
    }

    public void initListeners() {
        // The activity itself receives page changes so it can update the counter.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Same one-based counter as in initViews: page index 0 of 4 shows "1/4".
        countText.setText((i + 1) + "/" + views.size());
        tvTip.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Pager adapter over the prebuilt views; it never creates views, it only adds and removes the
     * ones in its list.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        List<View> views;

        public PhotoPagerAdapter(List<View> views) {
            this.views = views;
        }


        /**
         * 销毁前一个显示的页面
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The view is only detached from the container; it stays in the list with its loaded
            // image, ready to be added again.
            container.removeView(views.get(position));
        }

        /**
         * 总共有多少页
         */
        @Override
        public int getCount() {
            // A null list is reported as zero pages.
            return views != null ? views.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, which isViewFromObject compares by
            // identity.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

}
