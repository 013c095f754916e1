/*
 * Shows a teacher's profile from a JSON TTeacherBean passed in the intent: name, photo, a blurred
 * header built from the same photo, introduction and phone number. Scrolling the collapsing app
 * bar fades the large name out and the toolbar title in, using two flags so each fade runs only on
 * a state change. When the teacher is the logged-in user, the edit button toggles the introduction
 * between read-only and editable and saves it through a request. Otherwise the message row opens a
 * private RongIM chat. The phone row asks for CALL_PHONE before dialing.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classteacher;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.TTeacherBean;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

import jp.wasabeef.blurry.Blurry;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassTeacherDetailActivity extends BaseActivity {
    @BindView(R.id.header)
    ImageView mHeader;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.flt_title)
    FrameLayout mFltTitle;
    @BindView(R.id.icon)
    CircleImageView mIcon;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.edt_introduce)
    EditText mEdtIntroduce;
    @BindView(R.id.txt_phone)
    TextView mTxtPhone;
    @BindView(R.id.ryt_phone)
    RelativeLayout mRytPhone;
    @BindView(R.id.ryt_message)
    RelativeLayout mRytMessage;
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.collapsing)
    CollapsingToolbarLayout mCollapsing;
    @BindView(R.id.appbarlt)
    AppBarLayout mAppbarlt;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * These flags track the faded state, so repeated offset callbacks start an animation only on a
     * transition. The title starts hidden to match the instant fade in initViews.
     */
    private boolean isTitleShown = false;
    private boolean isNameShown = true;

    /**
     * A visibility of 0 is View.VISIBLE and fades in from alpha 0 to 1; any other value fades out.
     * setFillAfter keeps the end alpha, and the view's visibility property itself is never
     * changed.
     */
    public static void fadeView(View view, long duration, int visibility) {
        AlphaAnimation animation;
        if (visibility == 0) {
            animation = new AlphaAnimation(0.0F, 1.0F);
        } else {
            animation = new AlphaAnimation(1.0F, 0.0F);
        }
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    private void updateNameVisibility(float fraction) {
        // fraction is the collapse ratio from 0 (expanded) to 1 (collapsed). With a 300 px range,
        // an offset of -120 gives 0.4, so the name fades out, while the title waits until 0.9, an
        // offset of -270.
        if (fraction >= 0.3F) {
            //如果大于0.3 name隐藏
            if (isNameShown) {
                fadeView(mName, 200L, View.INVISIBLE);
                isNameShown = false;
            }
        } else if (!isNameShown) {
            //小于0.3显示name
            fadeView(mName, 200L, View.VISIBLE);
            isNameShown = true;
        }
    }

    private void updateTitleVisibility(float fraction) {
        if (fraction >= 0.9F) {
            if (!isTitleShown) {
                fadeView(mTxtTitle, 200L, View.VISIBLE);
                isTitleShown = true;
            }
        } else if (isTitleShown) {
            fadeView(mTxtTitle, 200L, View.INVISIBLE);
            isTitleShown = false;
        }
    }

    /**
     * True while the introduction is editable; it is cleared only after a successful save.
     */
    private boolean isEditing = false;

    /**
     * Runs via post in initViews because the toolbar height is 0 until layout has happened.
     */
    final void adjustTitlePadding() {
        //高度变为Toolbar高度的一半，居中对齐
        mFltTitle.setPadding(0, mToolbar.getHeight() / 2, 0, 0);
    }

    private void requestPhoneCall(String phone) {

        // ACTION_CALL needs CALL_PHONE at runtime, so the call is placed only from the permission
        // result.
        RxPermissions.getInstance(this)
                .request(new String[]{Manifest.permission.CALL_PHONE})//动态权限
                .subscribe(granted -> callPhone(phone, granted));
    }

    private void callPhone(String phone, Boolean shouldCall) {
        if (shouldCall) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phone));
            startActivity(callIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must happen before
        // initViews, which reads the bound fields.
        setContentView(R.layout.activity_class_teacher_detail);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    public void initViews() {
        setupToolbar(mToolbar);
        final TTeacherBean teacherbean = gson.fromJson(getIntent().getStringExtra(AppConstants.EXTRA_TEACHER), TTeacherBean.class);
        mName.setText(teacherbean.teaname + "老师");
        mTxtTitle.setText(teacherbean.teaname);
        ImageUtils2.loadImage(mIcon, "http://cloud.school.example/" + ImageUtils2.getImagePath(teacherbean.teaphoto));
        // On the user's own profile the edit button appears and the message row is disabled. A
        // disabled view does not fire the click listener set below.
        if (teacherbean.teaserid.equals(BellSchApplication.getUserInfo().getUserId())) {
            mTvEdit.setVisibility(View.VISIBLE);
            mRytMessage.setEnabled(false);
        }
        if (!TextUtils.isEmpty(teacherbean.TeaIntroduction)) {
            // A real introduction uses the dark text color. When it is empty, the field's text is
            // left unset and shown in the lighter value color.
            mEdtIntroduce.setTextColor(ContextCompat.getColor(this, R.color.font_dark_1));
            mEdtIntroduce.setText(teacherbean.TeaIntroduction);
        } else {
            mEdtIntroduce.setTextColor(ContextCompat.getColor(this, R.color.font_value));
        }
        if (!TextUtils.isEmpty(teacherbean.teatel)) {
            mTxtPhone.setText(teacherbean.teatel);
        } else {
            // Without a number the phone row is disabled, so its click never reaches
            // requestPhoneCall.
            mRytPhone.setEnabled(false);
        }
        // A duration of 0 hides the title at once, so it matches isTitleShown being false.
        ClassTeacherDetailActivity.fadeView(mTxtTitle, 0L, View.INVISIBLE);
        Glide.with(ClassTeacherDetailActivity.this).load("http://cloud.school.example/" + ImageUtils2.getImagePath(teacherbean.teaphoto)).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.main).error(R.mipmap.main).diskCacheStrategy(DiskCacheStrategy.DATA)).listener(new RequestListener<Drawable>() {

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean firstResource) {
                mHeader.setImageDrawable(resource);
                Blurry.with(ClassTeacherDetailActivity.this).radius(1).async().capture(mHeader).into(mHeader);
                return true;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean firstResource) {
                // Returning false lets Glide show the error drawable.
                return false;
            }
        }).into(mHeader);
        mFltTitle.post(this::adjustTitlePadding);
        mRytMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.getInstance().startPrivateChat(ClassTeacherDetailActivity.this, teacherbean.teaserid, teacherbean.teaname);
            }
        });

        mRytPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPhoneCall(teacherbean.teatel);
            }
        });
    }

    public void initListeners() {
        mAppbarlt.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            /**
             * @param i 偏移量
             */
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // i runs from 0 when expanded to -range when fully collapsed, so abs(i)/range goes
                // from 0 to 1. With range 0 and offset 0 the ratio is NaN, which fails both
                // thresholds, so the name shows and the title hides.
                final int range = appBarLayout.getTotalScrollRange();
                final float alpha = (float) Math.abs(i) / (float) range;
                updateNameVisibility(alpha);
                updateTitleVisibility(alpha);
            }
        });

        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap enters editing and turns the button into save; a later tap
                // validates and submits.
                if (!isEditing) {
                    isEditing = true;
                    // Clears the no-introduction placeholder text so the user starts from an empty
                    // field.
                    if (mEdtIntroduce.getText().toString().trim().equals("暂无个人简介")) {
                        mEdtIntroduce.setText("");
                    }
                    mTvEdit.setText("保存");
                    mEdtIntroduce.setEnabled(true);
                    mEdtIntroduce.setBackgroundResource(R.drawable.bac_white_border);

                } else {
                    // Empty or blank text is rejected with a toast, and the screen stays in
                    // editing mode.
                    if (TextUtils.isEmpty(mEdtIntroduce.getText().toString().trim())) {
                        showToast("个人简介不能为空");
                    } else {
                        final UserInfo userinfo = BellSchApplication.getUserInfo();
                        // Sends the trimmed introduction with the user's school, user id and type.
                        // The request runs on the IO scheduler, results arrive on the main thread,
                        // and addSubscription holds the subscription.
                        addSubscription(getRequest(RequestBuilder.buildIntroduceParams(userinfo.getSchserid(),
                                userinfo.getUserId(), userinfo.getUserType(), mEdtIntroduce.getText().toString().trim())).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<String>(ClassTeacherDetailActivity.this) {
                                    @Override
                                    public void onNext(String s) {
                                        super.onNext(s);
                                        // Only success returns to read-only mode and resets the
                                        // button label.
                                        isEditing = false;
                                        mTvEdit.setText("编辑");
                                        mEdtIntroduce.setEnabled(false);
                                        mEdtIntroduce.setTextColor(ContextCompat.getColor(ClassTeacherDetailActivity.this, R.color.font_dark_1));
                                        mEdtIntroduce.setBackgroundColor(ContextCompat.getColor(ClassTeacherDetailActivity.this, R.color.white));
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        // On failure isEditing stays true, so the text remains
                                        // editable and the next tap retries the save.
                                        showToast("编辑失败");
                                    }
                                }));
                    }
                }
            }
        });
    }
}
