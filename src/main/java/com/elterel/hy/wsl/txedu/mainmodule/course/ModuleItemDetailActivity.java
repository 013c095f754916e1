/*
 * Shows one detail screen in four modes, picked by the flags of the launching Intent: a notice, a
 * food menu, the class timetable, or a homework item. The notice, food and homework paths read a
 * JSON extra and fill the text fields. They also fill imageUrls, which PhotoPagerAdapter pages
 * through and which buildTitle uses to caption each page. The timetable path fetches the current
 * timetable from the server instead, and can upload a new image picked through onActivityResult
 * and a confirm dialog, with buildRequest and sendRequest supplying the XML and posting it. The
 * read-marking actions post to the server, then broadcast on EventBus and rxHelper so other
 * screens can update. onCreate binds views before initView runs, and onStart refreshes the
 * homework submission count each time the screen becomes visible.
 */
package com.elterel.hy.wsl.txedu.mainmodule.course;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.bean.HomeWorkCommitBean;
import com.elterel.hy.wsl.txedu.bean.RemoveOneHomeWorkUnReadBean;
import com.elterel.hy.wsl.txedu.bean.RemoveOneNoticeUnReadBean;
import com.elterel.hy.wsl.txedu.bean.TFoodInfo;
import com.elterel.hy.wsl.txedu.bean.THomeWorkInfo;
import com.elterel.hy.wsl.txedu.bean.TNoticeBean;
import com.elterel.hy.wsl.txedu.bean.UpDateData;
import com.elterel.hy.wsl.txedu.images.RCSelectImageActivity;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.main.BaseSendPicActivity;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleTrvActivity;
import com.elterel.hy.wsl.txedu.mainmodule.homework.HomeWorkContentActivity;
import com.elterel.hy.wsl.txedu.member.MemberActivity;
import com.elterel.hy.wsl.txedu.utils.DateFormatUtils;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.DialogUtils;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.utils.ImageSaveUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.ScreenUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ActionSubscriber;
import com.elterel.hy.wsl.txedu.utils.rxjava.ObservableUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.elterel.hy.wsl.txedu.view.HackyViewPager;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.rong.eventbus.EventBus;
import io.rong.photoview.PhotoView;
import io.rong.photoview.PhotoViewAttacher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

//课程表and详情页
public class ModuleItemDetailActivity extends BaseSendPicActivity {

    /**
     * Every view field below is injected by ButterKnife.bind in onCreate, so none of them can be
     * touched before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.txt_tip)
    TextView mTxtTip;
    @BindView(R.id.img_flag_read)
    ImageView mImgFlagRead;
    @BindView(R.id.viewpager)
    HackyViewPager mViewpager;
    /**
     * Button for adding a timetable image; it is made visible only in timetable mode for a teacher
     * whose class id matches their teaching class id, and its click runs addCourse.
     */
    @BindView(R.id.add)
    LinearLayout mAdd;
    @BindView(R.id.lyt_content)
    LinearLayout mLytContent;
    @BindView(R.id.txt_information)
    TextView mTxtInformation;
    @BindView(R.id.txt_commit_count)
    TextView mTxtCommitCount;
    @BindView(R.id.txt_content)
    TextView mTxtContent;
    @BindView(R.id.lyt_tip)
    LinearLayout mLytTip;
    @BindView(R.id.lyt_commit)
    LinearLayout mLytCommit;
    /**
     * Row holding the read flag, the read tip and the submission link; notice mode hides it for
     * history or school notices and returns early.
     */
    @BindView(R.id.lyt_other_control)
    LinearLayout mLytOtherControl;

    /**
     * Fetched in initView and set to null in onDestroy; copyData is the only user.
     */
    private ClipboardManager clipboardManager;
    /**
     * Set by the notice, food and homework paths; the timetable path never assigns it and writes
     * its caption directly in onClassCourseResult.
     */
    private String title;//标题字段
    private PhotoPagerAdapter pagerAdapter;//适配器
    /**
     * Shared by the pager adapter, buildTitle and the timetable upload; any change needs
     * notifyDataSetChanged or a new adapter before the pager shows it.
     */
    private List<String> imageUrls = new ArrayList<>();//url列表
    /**
     * Flipped on every tap on any page, so the hide and show animations alternate across all
     * pages.
     */
    private boolean fullscreen;//是否全屏
    /**
     * Built lazily on the first tap and reused, so the slide distances are fixed at the view
     * heights measured at that moment.
     */
    private AnimatorSet hideAnimator;//隐藏控件动画集合
    private AnimatorSet showAnimator;//显示控件动画集合

    /**
     * Read from the Intent flags in initView; any value other than 0 to 3 runs no init method.
     */
    private int mode = 0;//模式标记位 0得到通知详情 1得到食物照片 2得到班级课程表 3得到作业内容

    /**
     * Assigned only for parent users in homework mode; otherwise null when passed to
     * loadCommitCount.
     */
    private String stuId;//学生id
    private String homeWorkId;//作业id

    private UserInfo userInfo = BellSchApplication.getUserInfo();//用户信息

    /**
     * The adapter is attached before the mode switch because each init method may call
     * notifyDataSetChanged on it.
     */
    public void initView() {
        setupToolbar(mToolbar);

        // The caller's whole Intent flag value is used as the mode number, so a caller passing
        // extra flag bits gets no matching case.
        mode = getIntent().getFlags();
        userInfo = BellSchApplication.getUserInfo();
        pagerAdapter = new PhotoPagerAdapter();
        mViewpager.setAdapter(pagerAdapter);

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        switch (mode) {
            case 0:
                initNotice();
                break;
            case 1:
                initFood();
                break;
            case 2:
                initClassCourse();
                break;
            case 3:
                initHomeWork();
                break;
        }
    }

    //初始化viewpager
    public void initPageListener() {

        // Keeps the caption in step with the visible page; timetable mode is skipped because
        // onClassCourseResult writes a teacher-and-date line there instead.
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mode != 2) {
                    mTxtInformation.setText(buildTitle(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //初始化通知
    private void initNotice() {
        mTvTitle.setText(getString(R.string.notice_detail));
        // gson parses the KEY_DATA extra; fileurl, title, msg and isread all come from this one
        // bean.
        TNoticeBean bean = gson.fromJson(getIntent().getStringExtra(AppConstants.KEY_DATA), TNoticeBean.class);
        // Only the exact string "True" counts as history; any other value or a missing extra
        // counts as not history.
        boolean isHistory = "True".equals(getIntent().getStringExtra("ISHISTORY"));
        title = HtmlUtils.toPlainText(bean.title);

        mTxtContent.setVisibility(View.VISIBLE);
        mTxtContent.setText(HtmlUtils.toPlainText(bean.msg));

        String[] urls = bean.fileurl.split("\\|");
        // split on an empty string still returns one empty element, so the length check alone
        // never detects "no images". The isEmpty check and the "../.." check decide that. Each
        // piece is appended to the fixed host after getRelativePath.
        if (urls.length > 0 && !TextUtils.isEmpty(bean.fileurl) && !"../..".equals(bean.fileurl)) {
            for (String s : urls) {
                // With fileurl "a.jpg|b.jpg" the split gives two pieces, so two pages are added
                // and buildTitle switches to its indexed form.
                imageUrls.add("http://cloud.school.example" + ImageUtils2.getRelativePath(s));
            }
            // The adapter was attached with zero items in initView, so this notification is what
            // makes the pager create its pages.
            pagerAdapter.notifyDataSetChanged();
        } else {
            // With no images, the content block is stretched to fill the space below the toolbar,
            // its text turns dark and the pager is hidden.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, R.id.toolbar);
            mLytContent.setLayoutParams(params);
            mTxtContent.setTextColor(ContextCompat.getColor(this, R.color.font_dark_2));
            mTxtInformation.setTextColor(ContextCompat.getColor(this, R.color.font_dark_2));
            mViewpager.setVisibility(View.GONE);
        }

        // The caption starts at the first page (position 0); onPageSelected takes over after
        // swipes.
        mTxtInformation.setText(buildTitle(0));


        // History notices and notices flagged isSch get no read controls, and the early return
        // skips the listeners below.
        if (isHistory || getIntent().getBooleanExtra("isSch", false)) {
            mLytOtherControl.setVisibility(View.GONE);
            return;
        }

        mLytOtherControl.setVisibility(View.VISIBLE);
        //按身份初始化已读未读控件
        if ("T".equals(userInfo.getUserType())) {
            mLytTip.setVisibility(View.VISIBLE);
            mTxtTip.setText(R.string.read_detail_click);
            mLytTip.setOnClickListener(view -> startNoticeDetail(bean, view));

        } else {
            mImgFlagRead.setVisibility(View.VISIBLE);
            // Any non-empty isread value counts as read; only null or "" shows the unread state.
            if (!TextUtils.isEmpty(bean.isread)) {
                mImgFlagRead.setImageResource(R.drawable.ic_read);
            } else {
                mImgFlagRead.setImageResource(R.drawable.ic_unread);
                mLytTip.setVisibility(View.VISIBLE);
                mTxtTip.setText(R.string.read_set);
                mLytTip.setOnClickListener(view -> onNoticeReadClick(bean, view));
            }
        }
    }

    //初始化营养食谱
    private void initFood() {
        mTvTitle.setText(getString(R.string.food_detail));
        mTxtContent.setVisibility(View.VISIBLE);
        // Unlike the notice and homework paths, no empty or "../.." check is made, so every piece
        // from the split becomes a URL.
        TFoodInfo info = gson.fromJson(getIntent().getStringExtra(AppConstants.KEY_DATA), TFoodInfo.class);
        // The caption is the reformatted date, two spaces, then the time taken from the same
        // datetime field.
        title = DateFormatUtils.formatDate("yyyy-MM-dd", "yyyy年MM月dd日", info.datetime) + "  "
                + DateFormatUtils.extractTime(info.datetime);

        mTxtContent.setVisibility(View.VISIBLE);
        mTxtContent.setText(HtmlUtils.toPlainText(info.foodname));

        String[] urls = info.imgurl.split("\\|");
        for (String s : urls) {
            imageUrls.add("http://cloud.school.example" + ImageUtils2.getRelativePath(s));
        }

        mTxtInformation.setText(buildTitle(0));
        // split drops trailing empty strings, so an imgurl made only of "|" characters yields no
        // pieces and the notification is skipped.
        if (imageUrls.size() > 0) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    //构建班级课程表
    private void initClassCourse() {
        mTvTitle.setText(getString(R.string.class_course));

        //若为老师且班主任 显示添加按钮
        if (userInfo.getUserType().equals("T"))
            if (userInfo.getClassId().equals(userInfo.getTeaClassId()))
                mAdd.setVisibility(View.VISIBLE);

        // The timetable comes only from the server; no intent extra is parsed in this mode.
        loadClassLesson();
    }

    //构造主页作业
    private void initHomeWork() {
        mTvTitle.setText(R.string.homework_detail);
        // The same KEY_DATA extra is forwarded unparsed by openHomeWorkContent.
        THomeWorkInfo info = gson.fromJson(getIntent().getStringExtra(AppConstants.KEY_DATA), THomeWorkInfo.class);
        title = HtmlUtils.toPlainText(info.title);

        mTxtContent.setVisibility(View.VISIBLE);
        mTxtContent.setText(HtmlUtils.toPlainText(info.contents));

        mLytOtherControl.setVisibility(View.VISIBLE);
        mLytCommit.setVisibility(View.VISIBLE);

        // Parents use the child session's student id, which loadCommitCount later sends with the
        // homework id.
        if ("P".equals(userInfo.getUserType())) {
            StuInfo stuInfo = AppData.ChildSession;
            stuId = stuInfo.getStuId();
        }
        // The submission row opens the content screen for every user type.
        mLytCommit.setOnClickListener(this::openHomeWorkContent);

        // Parents see the read flag and, while isread is empty, a tip that marks the homework
        // read; other users get a tip that opens the read-detail screen.
        if ("P".equals(userInfo.getUserType())) {
            mImgFlagRead.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(info.isread)) {
                mImgFlagRead.setImageResource(R.drawable.ic_unread);
                mLytTip.setVisibility(View.VISIBLE);
                mTxtTip.setText(R.string.read_set);
                mLytTip.setOnClickListener(view -> onHomeWorkReadClick(info, view));
            } else {
                mImgFlagRead.setImageResource(R.drawable.ic_read);
            }
        } else {
            mLytTip.setVisibility(View.VISIBLE);
            mTxtTip.setText(R.string.read_info);
            mLytTip.setOnClickListener(view -> startHomeWorkDetail(info, view));
        }

        //按url为空判断是否存在图片并做布局调整
        String[] urls = info.url.split("\\|");
        if (urls.length > 0 && !TextUtils.isEmpty(info.url) && !"../..".equals(info.url)) {
            for (String s : urls) {
                imageUrls.add("http://cloud.school.example" + ImageUtils2.getRelativePath(s));
            }
            pagerAdapter.notifyDataSetChanged();
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, R.id.toolbar);
            mLytContent.setLayoutParams(params);
            mTxtContent.setTextColor(ContextCompat.getColor(this, R.color.font_dark_2));
            mTxtInformation.setTextColor(ContextCompat.getColor(this, R.color.font_dark_2));
            mViewpager.setVisibility(View.GONE);
        }


        mTxtInformation.setText(buildTitle(0));

        // Stored last; onStart runs after onCreate, so loadCommitCount already sees this id on the
        // first start.
        homeWorkId = info.ID;
    }

    //选择图片后确认是否设为班级课程表
    private void showSetCourseDialog() {
        // Shown after an image is picked; confirming starts the upload, cancelling only closes the
        // dialog and leaves the picked image in the pager.
        BaseConfirmCancelDialogFragment dialog = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_tv);
        dialog.setViewListener(new BaseConfirmCancelDialogFragment.OnViewInItListener() {
            @Override
            public void onSuperInItView(View view) {
                TextView tv = (TextView) view.findViewById(R.id.tv);
                tv.setText("是否把当前图片设为班级课程表？");
            }
        });

        dialog.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
            @Override
            public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
                showLoadingDialog(getString(R.string.upLoading));
                // Each path in imageUrls, which at this point holds only what the picker returned,
                // is emitted to UploadPicSubscriber; the loading dialog opened here is closed in
                // sendRequest's onCompleted.
                subscriptions.add(ObservableUtils.fromList(imageUrls)
                        .subscribe(new UploadPicSubscriber(ModuleItemDetailActivity.this)));
            }

            @Override
            public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    //拼装上传课程表的xml
    @Override
    public String buildRequest(String imagePath) {
        // Builds the upload XML by plain concatenation, with t fixed at 2 and the image path
        // between the imgurl tags, followed by the user type, user id, school id and class id.
        String template;
        try {
            String temp = "</imgurl>" +
                    "<usertype>" + userInfo.getUserType() + "</usertype>" +
                    "<userid>" + userInfo.getUserId() + "</userid>" +
                    "<schid>" + userInfo.getSchserid() + "</schid>" +
                    "<classid>" + userInfo.getClassId() + "</classid></rss>";

            template = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<rss version=\"2.0\">" +
                    "<t>2</t>" +
                    "<imgurl>" +
                    imagePath +
                    temp;
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while concatenating falls back to the shared empty-XML constant
            // instead of crashing.
            template = AppConstants.EMPTY_XML;
        }
        return template;
    }

    //上传课程表
    @Override
    public void sendRequest(String xml) {
        // Posts the built XML to the same timetable endpoint that loadClassLesson reads from.
        addSubscription(getRequestWithParams("ClassLesson/classlesson.ashx", xml)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // Success requires the response to equal SUCCESS_FLAG exactly; any other
                        // string shows the upload-error toast.
                        if (s.equals(AppConstants.SUCCESS_FLAG)) {
                            showToast("上传课程表成功");
                            //已有课程表信息时不重新获取
                            if (!TextUtils.isEmpty(mTxtInformation.getText().toString()))
                                return;
                            //尚无课程表信息时,重新从服务器获取课程表,重新绘制
                            loadClassLesson();
                        } else {
                            showToast(getString(R.string.upLoading_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network failure shows the connection toast after the default
                        // subscriber handling.
                        ModuleItemDetailActivity.this.showToast(getString(R.string.exception_network_connection));
                    }

                    @Override
                    public void onCompleted() {
                        // Closes the loading dialog opened in showSetCourseDialog once the request
                        // stream finishes.
                        loadingDialog.dismiss();
                    }
                }));
    }

    //点击跳转到添加课程表
    @OnClick(R.id.add)
    public void addCourse() {
        // Request code 2 is what onActivityResult checks for; imgsSize 1 is passed to the picker
        // as is.
        Intent intent = new Intent(this, RCSelectImageActivity.class);
        intent.putExtra("imgsSize", 1);
        startActivityForResult(intent, 2);
    }

    //进入主页作业作业内容界面
    private void openHomeWorkContent(View view) {
        Intent intent = new Intent(this, HomeWorkContentActivity.class);
        // Forwards the original JSON string, so the content screen parses the same homework
        // record.
        intent.putExtra(AppConstants.KEY_DATA, getIntent().getStringExtra(AppConstants.KEY_DATA));
        startActivity(intent);
    }

    //开始进入作业状态
    private void startHomeWorkDetail(THomeWorkInfo info, View view) {
        // Opens the read-detail screen with the homework id and TYPE "2"; startNoticeDetail uses
        // TYPE "1" for notices.
        Intent intent = new Intent(this, SimpleTrvActivity.class);
        intent.putExtra("SERID", info.ID);
        intent.putExtra("TYPE", "2");
        // setFlags replaces all Intent flags with this single value.
        intent.setFlags(11);
        startActivity(intent);
    }

    //选择图片后调用onActivityResult返回数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker started by addCourse is handled; other results
        // leave the pager unchanged.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            imageUrls.clear();
            imageUrls.addAll(data.getStringArrayListExtra(Intent.EXTRA_RETURN_RESULT));

            // A fresh adapter makes the pager rebuild every page; a plain notifyDataSetChanged
            // would keep the existing page views, because PagerAdapter's default getItemPosition
            // reports them unchanged.
            pagerAdapter = new PhotoPagerAdapter();
            mViewpager.setAdapter(pagerAdapter);
            showSetCourseDialog();
        }
    }

    //通知详情
    private void startNoticeDetail(TNoticeBean bean, View view) {
        Intent intent = new Intent(this, SimpleTrvActivity.class);
        intent.putExtra("SERID", bean.serid);
        intent.putExtra("TYPE", "1");
        intent.setFlags(11);
        startActivity(intent);
    }

    //进入页面时尝试获取班级课程表
    private void loadClassLesson() {
        // Parents query as their child: the child's id and class are used and the user type is
        // sent as "S".
        String userId = userInfo.getUserId();
        String classId = userInfo.getClassId();
        String usetType = userInfo.getUserType();
        if (usetType.equals("P")) {
            StuInfo stuInfo = AppData.ChildSession;
            userId = stuInfo.getStuId();
            classId = stuInfo.getClassId();
            usetType = "S";
        }

        // Results go to onClassCourseResult on the main thread; errors only show the network
        // toast.
        addSubscription(getRequestWithParams("ClassLesson/classlesson.ashx", RequestBuilder.buildClassLesson(userId, usetType, classId, userInfo.getSchserid()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onClassCourseResult, this::showNetworkError));
    }

    //没有获取到课程表时会弹出对话框
    private void showAddCourseDialog(boolean isTeacher) {
        // isTeacher picks both the prompt text and what confirming does.
        BaseConfirmCancelDialogFragment dialog = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_double_tv);
        dialog.setViewListener(new BaseConfirmCancelDialogFragment.OnViewInItListener() {
            @Override
            public void onSuperInItView(View view) {
                TextView tv = (TextView) view.findViewById(R.id.tv);
                TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
                tvTip.setText("当前暂无课程表");

                tv.setText(isTeacher ? "是否添加课程表" : "是否联系班主任添加课程表");
            }
        });

        dialog.setListener(new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
                // A head teacher goes straight to the image picker; everyone else is sent to
                // MemberActivity, with flag 0 for teachers and 1 otherwise.
                if (isTeacher)
                    addCourse();
                else {
                    Intent intent = new Intent(ModuleItemDetailActivity.this, MemberActivity.class);
                    intent.setFlags("T".equals(userInfo.getUserType()) ? 0 : 1);
                    startActivity(intent);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    @OnClick(R.id.img_copy)
    public void copyData() {
        // Copies the body text, not the title or caption line.
        ClipData clip = ClipData.newPlainText("bellText", mTxtContent.getText().toString());
        clipboardManager.setPrimaryClip(clip);
        showToast("已复制文本");
    }


    /*通知阅读*/
    private void onNoticeReadClick(TNoticeBean bean, View view) {
        // Uses KEY_POSITION with a default of 1; the homework path reads "key_position" with a
        // default of 0.
        markNoticeRead(bean, getIntent().getIntExtra(AppConstants.KEY_POSITION, 1));
    }

    /*作业阅读事件*/

    private void onHomeWorkReadClick(THomeWorkInfo info, View view) {
        markHomeWorkRead(info);
    }

    /*网络错误*/
    private void showNetworkError(Throwable e) {
        showToast(getString(R.string.exception_network_connection));
    }

    /*拼装标题*/
    private SpannableString buildTitle(int position) {
        // With zero or one image the caption is just the title, prefixed by a label except in
        // timetable mode. With more images, for example at position 0 of 3, the resource is
        // formatted with 1, 3 and the title, and its first character is enlarged to 20dp.
        SpannableString spannableString;
        if (imageUrls.size() == 1 || imageUrls.size() == 0) {
            spannableString = new SpannableString((mode != 2 ? "标题: " : "") + title);
        } else {
            spannableString = new SpannableString(getString(R.string.detail_info_index, position + 1, imageUrls.size(), title));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
            spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Reads the activity's imageUrls directly, so its count is the list's current size; every page
     * is a new PhotoView.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        private PhotoPagerAdapter() {
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself, so a page matches its key by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    fullscreen = !fullscreen;
                    // The status bar height is added so the toolbar slides fully off screen; for
                    // example, a 56px toolbar and a 24px status bar give -80.
                    int i = ScreenUtils.getStatusBarHeight(ModuleItemDetailActivity.this);
                    if (fullscreen) {
                        // Before Jelly Bean the window fullscreen flag is used; from Jelly Bean
                        // on, the system UI flag is set and a listener recolors the status bar
                        // when it reappears or hides.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        } else {
                            final View decorView = getWindow().getDecorView();
                            int options = View.SYSTEM_UI_FLAG_FULLSCREEN;
                            decorView.setSystemUiVisibility(options);
                            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                                @Override
                                public void onSystemUiVisibilityChange(int visibility) {
                                    if (visibility == View.VISIBLE)
                                        setStatusBarColor(ContextCompat.getColor(ModuleItemDetailActivity.this, R.color.navigationBar));
                                    else
                                        setStatusBarColor(ContextCompat.getColor(ModuleItemDetailActivity.this, android.R.color.black));
                                }
                            });
                        }

                        //改变控件显示属性
                        if (hideAnimator == null) {
                            hideAnimator = new AnimatorSet();
                            // The toolbar moves up and the content block moves down by its own
                            // height, both over 400ms.
                            hideAnimator.playTogether(ObjectAnimator.ofFloat(mToolbar, "translationY", -mToolbar.getHeight() - i),
                                    ObjectAnimator.ofFloat(mLytContent, "translationY", mLytContent.getHeight()));
                            hideAnimator.setDuration(400);
                        }
                        hideAnimator.start();

                    } else {

                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {//4.1以下
                            // setFlags with a value of 0 and FLAG_FULLSCREEN as the mask clears
                            // only the fullscreen flag.
                            getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                        } else {//4.1以上
                            final View decorView = getWindow().getDecorView();
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                                @Override
                                public void onSystemUiVisibilityChange(int visibility) {
                                    if (visibility == View.VISIBLE) {
                                        setStatusBarColor(ContextCompat.getColor(ModuleItemDetailActivity.this, R.color.navigationBar));
                                    } else {
                                        setStatusBarColor(ContextCompat.getColor(ModuleItemDetailActivity.this, android.R.color.black));
                                    }
                                }
                            });

                        }

                        if (showAnimator == null) {
                            showAnimator = new AnimatorSet();
                            // Showing returns both views to translation 0, whatever distances the
                            // hide used.
                            showAnimator.playTogether(ObjectAnimator.ofFloat(mToolbar, "translationY", 0),
                                    ObjectAnimator.ofFloat(mLytContent, "translationY", 0));
                            showAnimator.setDuration(400);
                        }
                        showAnimator.start();
                    }
                }
            });

            // The view is added right away, and Glide fills it in asynchronously.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            String url = imageUrls.get(position);

            // DATA caching keeps the downloaded source bytes, and fitCenter scales the bitmap to
            // fit the page.
            Glide.with(ModuleItemDetailActivity.this)
                    .asBitmap()
                    .load(url)
                    .apply(new RequestOptions().fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(photoView) {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> animation) {
                            super.onResourceReady(resource, animation);
                            // The long-press save is wired up only after a bitmap arrives; a null
                            // resource shows the default grid image and no save option.
                            if (resource != null) {
                                photoView.setImageDrawable(new BitmapDrawable(application.getResources(), resource));
                                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        // The save dialog opens only if storage write permission
                                        // is granted; returning false leaves the long press
                                        // unconsumed.
                                        RxPermissions.getInstance(ModuleItemDetailActivity.this)
                                                .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                                .subscribe(granted -> onPermissionResult(resource, granted));
                                        return false;
                                    }

                                    void onPermissionResult(Bitmap resource, Boolean granted) {
                                        if (granted) {
                                            saveBitmap(resource);
                                        }
                                    }
                                });

                            } else {
                                photoView.setImageResource(com.elterel.hy.wsl.txedu.R.drawable.rc_grid_image_default);
                            }
                        }
                    });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added when the pager discards it.
            container.removeView((View) object);
        }
    }

    /*保存图片*/
    private void saveBitmap(final Bitmap bitmap) {

        // Asks for a file name in an edit field before saving; the typed text is read when confirm
        // is pressed.
        BaseConfirmCancelDialogFragment dialog = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_tv_edt);
        dialog.setViewListener(new BaseConfirmCancelDialogFragment.OnViewInItListener() {
            @Override
            public void onSuperInItView(View view) {
                TextView tv = (TextView) view.findViewById(R.id.tv);
                EditText edt = (EditText) view.findViewById(R.id.edt);

                edt.setHint(getString(R.string.save_name_tip));
                tv.setText(getString(R.string.confirm_save));
            }
        });

        dialog.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
            @Override
            public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                EditText edt = (EditText) view.findViewById(R.id.edt);
                try {
                    // The typed file name is trimmed before saving. An IOException is logged and
                    // shown as a failed save, and the dialog is closed either way.
                    String title = edt.getText().toString().trim();
                    if (ImageSaveUtils.saveImage(bitmap, title, ModuleItemDetailActivity.this)) {
                        showToast("保存成功");
                    } else {
                        showToast("保存失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("保存失败");
                }

                dialog.dismiss();
            }

            @Override
            public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
            }
        });
        dialog.show(ModuleItemDetailActivity.this.getSupportFragmentManager(), "");

    }

    /*标记通知已读*/
    private void markNoticeRead(final TNoticeBean bean, final int position) {
        // The student id always comes from the child session; the notice's serid, sender and the
        // user's school and class ids complete the request.
        String stu_no = AppData.ChildSession.getStuId();
        addSubscription(postRequest("schwebappapi.ashx", RequestBuilder.buildNoticeReadParams(bean.serid, stu_no, bean.userid, userInfo.getSchserid(), userInfo.getClassId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        //发送消息
                        EventBus.getDefault().post(new RemoveOneNoticeUnReadBean());
                        mImgFlagRead.setImageResource(R.drawable.ic_read);
                        mLytTip.setVisibility(View.GONE);
                        // The bean is updated in place and posted with its list position under
                        // "update_item", so a listening list can redraw that row.
                        bean.isread = "1";

                        rxHelper.post("update_item", new UpDateData(position, bean));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showNetworkError(e);
                    }
                }));
    }

    /*标记作业已读*/
    private void markHomeWorkRead(final THomeWorkInfo info) {

        StuInfo stuInfo = AppData.ChildSession;
        addSubscription(postRequest("schwebappapi.ashx", RequestBuilder.buildHomeWorkRead(
                stuInfo.getStuId().replace(".0", ""), stuInfo.getSchserId(), stuInfo.getClassId(), info.ID))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        //发送消息
                        EventBus.getDefault().post(new RemoveOneHomeWorkUnReadBean());
                        info.isread = "1";
                        mLytTip.setVisibility(View.GONE);
                        mImgFlagRead.setImageResource(R.drawable.ic_read);

                        // Reads "key_position" with a default of 0, unlike the notice path, which
                        // reads KEY_POSITION.
                        rxHelper.post("update_item", new UpDateData(getIntent().getIntExtra("key_position", 0), info));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showNetworkError(e);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown; copyData is the only user of this field.
        clipboardManager = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before initView, which uses the bound views at once.
        setContentView(R.layout.activity_classcourse);
        ButterKnife.bind(this);
        initView();
        initPageListener();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start in homework mode, so the count refreshes after returning from the
        // content screen.
        if (mode == 3) {
            loadCommitCount(homeWorkId, stuId);
        }
    }

    /*呈现提交作业数量*/
    private void loadCommitCount(String scheID, final String stuId) {
        // parseCommitCount runs in map before observeOn, so it runs on the request's emitting
        // thread, not the main thread.
        addSubscription(postRequest("schwebappapi.ashx", RequestBuilder.buildCommitCount(scheID, stuId))
                .map(this::parseCommitCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionSubscriber<Integer>() {
                    @Override
                    public void onFailure(String e) {
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        showCommitCount(integer);
                    }

                    public void showCommitCount(Integer integer) {
                        // A count of 0 hides the badge; for example, 3 shows "3".
                        mTxtCommitCount.setVisibility(integer > 0 ? View.VISIBLE : View.GONE);
                        mTxtCommitCount.setText(String.valueOf(integer));
                    }
                }));
    }

    /*过滤提交作业列表*/
    final Integer parseCommitCount(String s) {
        // The raw response is parsed into a list and then passed with it to
        // ResponseParser.filterList; the size of the filtered list is the count.
        List<HomeWorkCommitBean> list = gson.fromJson(s, new TypeToken<List<HomeWorkCommitBean>>() {
        }.getType());
        return ResponseParser.filterList(s, list).size();
    }

    final void onClassCourseResult(String s) {
        try {
            // A null response does nothing; a missing "selectstatic" array or missing fields throw
            // JSONException, which is printed and leaves the screen as it was.
            if (s == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(s);
            JSONArray array = jsonObject.getJSONArray("selectstatic");

            if (array.length() != 0) { //不为0代表班级之前有课程表数据

                // Only the first entry is used; its imageURL is trimmed and stripped of "|" before
                // the relative path is taken, so "a/b.jpg|" becomes "a/b.jpg".
                JSONObject obj = (JSONObject) array.get(0);
                String url = "http://cloud.school.example/" + ImageUtils2.getRelativePath(obj.getString("imageURL").trim().replace("|", ""));
                imageUrls.clear();//url列表清空 添加当前值

                imageUrls.add(url);
                pagerAdapter.notifyDataSetChanged();
                // The title comes from classname, and the caption from the trimmed teacher name
                // and the reformatted datatime.
                mTvTitle.setText(getString(R.string.class_course_title, obj.getString("classname")));
                mTxtInformation.setText(getString(R.string.class_course_info, obj.getString("teaname").trim(),
                        DateFormatUtils.formatDate("yyyy-MM-dd", "yyyy年MM月dd日", obj.getString("datatime").trim())));

            } else {//为0代表班级还没有添加课程表 调用弹窗提示

                //userType为T而且classId为班主任班级id代表为班主任
                showAddCourseDialog(userInfo.getUserType().equals("T") && userInfo.getClassId().equals(userInfo.getTeaClassId()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
