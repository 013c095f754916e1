/*
 * Teacher-side screen that shows one homework assignment for one class: the assignment's text and
 * attachments, submission statistics, and five tabs of student lists. actionStart packs the ids
 * and an avatar URL into the intent. initEventAndData reads them, binds the views, builds the
 * excellent-work dialog and the class popup, then asks the presenter for data. The presenter
 * answers through onGetWorkInfo, which stores the detail bean and fills the header, attachments,
 * pie chart, tab titles and any tab fragments already created. Picking another class in the popup
 * changes mClassId and repeats that request.
 */
package com.elterel.modules.ui.work.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.work.WorkTeaInfoContract;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.WorkFileBean;
import com.elterel.modules.model.bean.WorkTeaDetailBean;
import com.elterel.modules.model.bean.WorkZuoyeBean;
import com.elterel.modules.model.bean.WorkZuoyeQestionListBean;
import com.elterel.modules.model.bean.WorkZyObjBean;
import com.elterel.modules.presenter.work.WorkTeaInfoPresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.work.adapter.WorkClassAdapter;
import com.elterel.modules.ui.work.adapter.WorkDialogExcellentAdapter;
import com.elterel.modules.ui.work.adapter.WorkFileAdapter;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoCheckFragment;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoCorrectFragment;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoStuWorkFragment;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoSubmittedFragment;
import com.elterel.modules.ui.work.fragment.WorkTeaInfoUncommittedFragment;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.ScreenUtils;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;
import com.zyyoona7.lib.EasyPopup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.util.List;

/**
 * Implements the contract's View so the presenter can deliver onGetWorkInfo, and handles clicks
 * for the excellent-count area, the show-all toggle and the class name.
 */
public class WorkTeaInfoActivity extends BaseActivity<WorkTeaInfoPresenter> implements WorkTeaInfoContract.View,
        View.OnClickListener {
    private CircleImageView mIdImgAvatar;
    private TextView mIdTxtNewNumb;
    private TextView mIdTxtTeaName;
    private TextView mIdTxtClassname;
    private TextView mIdTxtCourse;
    private TextView mIdTxtPublishTime;
    private TextView mIdTxtExcellentNumb;
    private TextView mIdTxtTag;
    private TextView mIdTxtContent;
    private RecyclerView mIdRvListFile;
    private FrameLayout mIdFLayoutFileSingle;
    private ImageView mIdImgPicSingle;
    private ImageView mIdImgTagSingle;
    private TextView mIdTxtTimeDurationSingle;
    private TextView mIdTxtEndTime;
    private TextView mIdTxtShowAll;
    private TabLayout mIdTabLayout;
    private FrameLayout mIdFLayoutExcellentNumb;
    private MaterialDialog mExcellentDialog;
    private EasyPopup mClassPop;
    private WorkClassAdapter mWorkClassAdapter;

    /**
     * The five tab fragments stay null until their tab is first selected; updateFragmentData only
     * refreshes those that exist.
     */
    private WorkTeaInfoStuWorkFragment tab01;
    private WorkTeaInfoSubmittedFragment tab02;
    private WorkTeaInfoUncommittedFragment tab03;
    private WorkTeaInfoCheckFragment tab04;
    private WorkTeaInfoCorrectFragment tab05;
    private WorkDialogExcellentAdapter mWorkDialogExcellentAdapter;
    private WorkFileAdapter mWorkFileAdapter;
    private LinearLayout mIdLLayoutWorkInfo;
    private FrameLayout mIdFLayoutStat;
    private TextView mIdTxtPeopleTotal;
    private TextView mIdTxtPeopleSubmitted;
    private TextView mIdTxtPeopleUncommitted;
    private TextView mIdTxtEndTime2;
    private AnimatedPieView mIdAnimatedPieView;
    private TextView mIdTxtPercent;

    /**
     * Assignment id and class id sent with every presenter request; mClassId is replaced when a
     * class is picked from the popup, so later reloads use the new class.
     */
    private int mZuoyeId;
    private int mClassId;
    /**
     * Latest response from the presenter; the tab listener reads it when creating a fragment, so
     * it must be set before any tab is selected.
     */
    private WorkTeaDetailBean mWorkTeaDetailBean;

    /**
     * The extra keys here must match the ones read in initEventAndData; the ids fall back to 0
     * there if absent.
     */
    public static void actionStart(Context context, int zuoyeId, int classId, String profilePicture) {
        Intent intent = new Intent(context, WorkTeaInfoActivity.class);
        intent.putExtra("zuoyeId", zuoyeId);
        intent.putExtra("classId", classId);
        intent.putExtra("profilePicture", profilePicture);
        context.startActivity(intent);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_work_tea_info;
    }

    /**
     * Order matters: initDialog creates mWorkClassAdapter and mWorkDialogExcellentAdapter, which
     * onGetWorkInfo fills, so both must exist before the presenter request goes out at the end.
     */
    @Override
    protected void initEventAndData() {

        Intent intent = getIntent();
        String profilePicture = intent.getStringExtra("profilePicture");
        mZuoyeId = intent.getIntExtra("zuoyeId", 0);
        mClassId = intent.getIntExtra("classId", 0);

        initView();
        setTitleBar();
        initDialog();

        ImageLoader.loadAvatar(mActivity, profilePicture, mIdImgAvatar);
        mPresenter.getWorkInfo(mZuoyeId, mClassId);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdImgAvatar = (CircleImageView) findViewById(R.id.id_img_avatar);
        mIdTxtNewNumb = (TextView) findViewById(R.id.id_txt_new_numb);
        mIdTxtTeaName = (TextView) findViewById(R.id.id_txt_tea_name);
        mIdTxtClassname = (TextView) findViewById(R.id.id_txt_classname);
        mIdTxtCourse = (TextView) findViewById(R.id.id_txt_course);
        mIdTxtPublishTime = (TextView) findViewById(R.id.id_txt_publish_time);
        mIdTxtExcellentNumb = (TextView) findViewById(R.id.id_txt_excellent_numb);
        mIdFLayoutExcellentNumb = (FrameLayout) findViewById(R.id.id_fLayout_excellent_numb);
        mIdTxtTag = (TextView) findViewById(R.id.id_txt_tag);
        mIdTxtContent = (TextView) findViewById(R.id.id_txt_content);
        mIdRvListFile = (RecyclerView) findViewById(R.id.id_rv_list_file);
        mIdFLayoutFileSingle = (FrameLayout) findViewById(R.id.id_fLayout_file_single);
        mIdImgPicSingle = (ImageView) findViewById(R.id.id_img_pic_single);
        mIdImgTagSingle = (ImageView) findViewById(R.id.id_img_tag_single);
        mIdTxtTimeDurationSingle = (TextView) findViewById(R.id.id_txt_time_duration_single);
        mIdTxtEndTime = (TextView) findViewById(R.id.id_txt_end_time);
        mIdTxtShowAll = (TextView) findViewById(R.id.id_txt_show_all);
        mIdTabLayout = (TabLayout) findViewById(R.id.id_tabLayout);
        mIdFLayoutExcellentNumb.setOnClickListener(this);
        mIdTxtShowAll.setOnClickListener(this);
        mIdTxtClassname.setOnClickListener(this);

        mIdLLayoutWorkInfo = (LinearLayout) findViewById(R.id.id_lLayout_work_info);
        mIdFLayoutStat = (FrameLayout) findViewById(R.id.id_fLayout_stat);
        mIdTxtPeopleTotal = (TextView) findViewById(R.id.id_txt_people_total);
        mIdTxtPeopleSubmitted = (TextView) findViewById(R.id.id_txt_people_submitted);
        mIdTxtPeopleUncommitted = (TextView) findViewById(R.id.id_txt_people_uncommitted);
        mIdTxtEndTime2 = (TextView) findViewById(R.id.id_txt_end_time_2);
        mIdAnimatedPieView = (AnimatedPieView) findViewById(R.id.id_animatedPieView);
        mIdTxtPercent = (TextView) findViewById(R.id.id_txt_percent);
        // Tabs are only added in setTabTitle after data has arrived; TabLayout selects the first
        // tab added, which runs this listener with mWorkTeaDetailBean already set.
        mIdTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Position 0 (work display) shows the assignment details panel; the other four
                // tabs show the statistics panel instead.
                if (position == 0){
                    mIdLLayoutWorkInfo.setVisibility(View.VISIBLE);
                    mIdFLayoutStat.setVisibility(View.GONE);
                }else {
                    mIdLLayoutWorkInfo.setVisibility(View.GONE);
                    mIdFLayoutStat.setVisibility(View.VISIBLE);
                }

                // Looks for a fragment tagged with the tab position; when none is found, a new one
                // is built for that position from the stored bean and kept in its tab field so
                // later responses can refresh it.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
                if (fragment == null){
                    if (position == 0) {
                        tab01 = WorkTeaInfoStuWorkFragment.newInstance(mZuoyeId, mClassId, mWorkTeaDetailBean.getAnswerRecord());
                        fragment = tab01;
                    } else if (position == 1){
                        tab02 = WorkTeaInfoSubmittedFragment.newInstance(mZuoyeId, mWorkTeaDetailBean.getCommit());
                        fragment = tab02;
                    } else if (position == 2){
                        tab03 = WorkTeaInfoUncommittedFragment.newInstance(mWorkTeaDetailBean.getNoCommit());
                        fragment = tab03;
                    } else if (position == 3){
                        tab04 = WorkTeaInfoCheckFragment.newInstance(mZuoyeId,mWorkTeaDetailBean.getUnReview());
                        fragment = tab04;
                    } else if (position == 4){
                        tab05 = WorkTeaInfoCorrectFragment.newInstance(mWorkTeaDetailBean.getDzUserZuoye());
                        fragment = tab05;
                    }
                }
                // Positions outside 0 to 4 leave fragment null, so nothing is swapped into the
                // container.
                if (fragment != null) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.id_fLayout_contain, fragment)
                            .commit();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Runs on each response, both the first load and reloads after a class change or a returning
     * activity result.
     */
    @Override
    public void onGetWorkInfo(WorkTeaDetailBean workTeaDetailBean) {
        mWorkTeaDetailBean = workTeaDetailBean;
        WorkZuoyeBean zuoye = workTeaDetailBean.getZuoye();
        List<WorkZyObjBean> zyObjs = workTeaDetailBean.getZyObj();

        // The unread badge is shown only for a positive count; zero or less hides it.
        if (workTeaDetailBean.getNotRead() > 0){
            mIdTxtNewNumb.setVisibility(View.VISIBLE);
            mIdTxtNewNumb.setText(String.valueOf(workTeaDetailBean.getNotRead()));
        }else {
            mIdTxtNewNumb.setVisibility(View.GONE);
        }

        // The class label shows the first entry of the class list, while the popup adapter
        // receives the whole list; an empty list leaves the label as it was.
        mIdTxtTeaName.setText(zuoye.getCname() + "老师");
        if (zyObjs.size() > 0){
            mIdTxtClassname.setText(zyObjs.get(0).getClassName());
        }
        mWorkClassAdapter.setNewData(zyObjs);

        mIdTxtCourse.setText(zuoye.getSubjectName());    //科目
        mIdTxtPublishTime.setText(zuoye.getStartDate());
        // An empty or null end date shows the no-time-limit text; otherwise the date is prefixed
        // with the deadline label.
        mIdTxtEndTime.setText(TextUtils.isEmpty(zuoye.getEndDate()) ? "不限时" : "截止时间：" + zuoye.getEndDate());
        mIdTxtExcellentNumb.setText("20个优秀作业");
        // Only type id 1 sets the tag text; other type ids leave the tag showing whatever it had
        // before.
        if (zuoye.getZuoyeTypeId() == 1){
            mIdTxtTag.setText("任务");
        }

        //内容/附件
        List<WorkZuoyeQestionListBean> zuoyeQestionList = zuoye.getZuoyeQestionList();
        // Only the first question item supplies the description and attachments; an empty list
        // leaves both untouched.
        if (zuoyeQestionList.size() > 0){
            WorkZuoyeQestionListBean workZuoyeQestionListBean = zuoyeQestionList.get(0);
            mIdTxtContent.setText(workZuoyeQestionListBean.getName());    //作业描述
            initFile(workZuoyeQestionListBean.getZuoyeQuestionFiles());
        }

        // setTabTitle runs after updateFragmentData: on the first load no fragments exist yet, and
        // adding the tabs creates the first fragment straight from the stored bean, so it is not
        // loaded twice.
        setPieView(workTeaDetailBean);
        updateFragmentData(workTeaDetailBean);
        setTabTitle(workTeaDetailBean);

        mWorkDialogExcellentAdapter.setNewData(workTeaDetailBean.getExcellent());
    }

    /**
     * Pushes the fresh lists into each fragment that has already been created; fragments created
     * later read the stored bean instead.
     */
    private void updateFragmentData(WorkTeaDetailBean bean) {
        if (tab01 != null) tab01.loadData(bean.getAnswerRecord());
        if (tab02 != null) tab02.loadData(bean.getCommit());
        if (tab03 != null) tab03.loadData(bean.getNoCommit());
        if (tab04 != null) tab04.loadData(bean.getUnReview());
        if (tab05 != null) tab05.loadData(bean.getDzUserZuoye());
    }

    /**
     * Each title puts the label and the count on two lines, and any count over 99 shows as "99+",
     * so 150 submissions gives "已提交\n99+人"; the first tab counts answer records and has no person
     * suffix.
     */
    private void setTabTitle(WorkTeaDetailBean bean) {
        String[] tabs = new String[5];
        tabs[0] = "作业展示" + "\n" + (bean.getAnswerRecord().size() > 99 ? "99+" : bean.getAnswerRecord().size());
        tabs[1] = "已提交" + "\n" + (bean.getCommitNum() > 99 ? "99+" : bean.getCommitNum()) + "人";
        tabs[2] = "未提交" + "\n" + (bean.getNoCommitNum() > 99 ? "99+" : bean.getNoCommitNum()) + "人";
        tabs[3] = "待批改" + "\n" + (bean.getUnReview().size() > 99 ? "99+" : bean.getUnReview().size()) + "人";
        tabs[4] = "待订正" + "\n" + (bean.getDzUserZuoye().size() > 99 ? "99+" : bean.getDzUserZuoye().size()) + "人";

        // The first response adds all five tabs; later responses rename the existing tabs in
        // place, so the selection and the fragments are kept.
        if (mIdTabLayout.getTabCount() == 0) {
            for (int i = 0; i < tabs.length; i++) {
                mIdTabLayout.addTab(mIdTabLayout.newTab().setText(tabs[i]));
            }
        } else {
            for (int i = 0; i < mIdTabLayout.getTabCount(); i++) {
                mIdTabLayout.getTabAt(i).setText(tabs[i]);
            }
        }
    }

    /**
     * The null checks let this build the dialog and the popup only once, even if called again.
     */
    private void initDialog() {
        if (mExcellentDialog == null) {
            mExcellentDialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.leu_dialog_work_excellent, true)
                    .build();
            TextView idTxtTitle = (TextView) mExcellentDialog.getCustomView().findViewById(R.id.id_txt_title);
            idTxtTitle.setText("优秀作业名单");
            RecyclerView rvList = (RecyclerView) mExcellentDialog.getCustomView().findViewById(R.id.id_rv_list);
            // The adapter is created empty and filled with the excellent list by onGetWorkInfo.
            mWorkDialogExcellentAdapter = new WorkDialogExcellentAdapter();
            rvList.setNestedScrollingEnabled(false);
            rvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rvList.setAdapter(mWorkDialogExcellentAdapter);
        }

        if (mClassPop == null) {
            mClassPop = new EasyPopup(mActivity)
                    .setContentView(R.layout.leu_ppw_work_class)
                    .setFocusAndOutsideEnable(true)
                    .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .createPopup();
            RecyclerView idRvList = (RecyclerView) mClassPop.getView(R.id.id_rv_list);
            mWorkClassAdapter = new WorkClassAdapter();
            mWorkClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    WorkZyObjBean workZyObjBean = (WorkZyObjBean) adapter.getItem(position);
                    mClassId = workZyObjBean.getClassId();

                    tab01.setClassId(mClassId);
                    mPresenter.getWorkInfo(mZuoyeId,mClassId);

                    mClassPop.dismiss();
                }
            });
            idRvList.setNestedScrollingEnabled(false);
            idRvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            idRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            idRvList.setAdapter(mWorkClassAdapter);
        }

    }

    /**
     * One file uses the large single view, two or more use the grid, and an empty list changes
     * neither view.
     */
    private void initFile(List<WorkFileBean> list) {
        if (list.size() == 1) {
            initSingleFile(list.get(0));
        } else if (list.size() > 1) {
            initNineGrid(list);
        }
    }

    /**
     * The file type id picks the display: 1 is shown as a picture, 2 as a video cover with a play
     * icon and duration, 3 as an audio tile with a duration.
     */
    private void initSingleFile(final WorkFileBean fileBean) {
        mIdFLayoutFileSingle.setVisibility(View.VISIBLE);
        mIdRvListFile.setVisibility(View.GONE);


        if (fileBean.getFileTypeId() == 1) {
            setParamsByRatio(fileBean);  //根据图片宽高设置尺寸
            mIdImgTagSingle.setVisibility(View.GONE);
            mIdTxtTimeDurationSingle.setVisibility(View.GONE);
            ImageLoader.loadRoundedCorners(mActivity, fileBean.getFileName(), mIdImgPicSingle, 20);
        } else if (fileBean.getFileTypeId() == 3) {
            // Audio has no image size, so it gets a fixed 106dp square with a blue placeholder
            // instead of the ratio-based size.
            mIdImgPicSingle.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dip2px(mActivity, 106), DensityUtil.dip2px(mActivity, 106)));
            mIdImgTagSingle.setVisibility(View.VISIBLE);
            mIdTxtTimeDurationSingle.setVisibility(View.VISIBLE);
            mIdImgTagSingle.setImageResource(R.drawable.leu_selector_audio);
            mIdTxtTimeDurationSingle.setText(DateUtil.formatSecond2Time(fileBean.getVideoTime())); //时间格式
            ImageLoader.loadRoundedCornersSquare(mActivity, R.drawable.leu_shape_blue, mIdImgPicSingle, 20);
        } else if (fileBean.getFileTypeId() == 2) {
            setParamsByRatio(fileBean);

            mIdImgTagSingle.setVisibility(View.VISIBLE);
            mIdTxtTimeDurationSingle.setVisibility(View.VISIBLE);
            mIdImgTagSingle.setImageResource(R.mipmap.leu_ic_video_play);
            mIdTxtTimeDurationSingle.setText(DateUtil.formatSecond2Time(fileBean.getVideoTime())); //时间格式
            // Videos show the cover from the screenshot file name rather than from the video file.
            ImageLoader.loadRoundedCorners(mActivity, fileBean.getScreenFileName(), mIdImgPicSingle, 20);
        }

        // The click action follows the same type ids: preview the photo, play the voice clip while
        // updating the tag icon, or stop any audio and open the video player.
        mIdFLayoutFileSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileBean.getFileTypeId() == 1) {
                    MyUtil.previewPhoto(mActivity, fileBean.getFileName());
                } else if (fileBean.getFileTypeId() == 3) {
                    MyUtil.startPlayVoiceWithStatus(mActivity, fileBean.getFileName(), mIdImgTagSingle);
                } else if (fileBean.getFileTypeId() == 2) {
                    AudioPlayManager.getInstance().stopPlay();
                    VideoPlayActivity.actionStart(mActivity, fileBean.getFileName());
                }
            }
        });
    }

    /**
     * 根据宽高比设置单图尺寸
     */
    private void setParamsByRatio(WorkFileBean fileBean) {
        // Ratio is height over width. A 600x900 image gives 1.5, so it is portrait: height is
        // fixed at 200dp and width becomes 200dp / 1.5, about 133dp in pixels. A 1200x600 image
        // gives 0.5, so it fills the screen width minus 30dp and gets half that height; a square
        // image (1.0) takes the wide branch.
        float ratio = (float) fileBean.getImgHeight() / (float) fileBean.getImgWidth();
        if (ratio > 1) {      //竖图
            int fixHeight = DensityUtil.dip2px(mActivity, 200);
            mIdImgPicSingle.setLayoutParams(new FrameLayout.LayoutParams((int) (fixHeight / ratio), fixHeight));
        } else {             //横图
            int fixWidth = ScreenUtils.getScreenWidth(mActivity) - DensityUtil.dip2px(mActivity, 30);
            mIdImgPicSingle.setLayoutParams(new FrameLayout.LayoutParams(fixWidth, (int) (fixWidth * ratio)));
        }
    }

    /**
     * Lays out two or more files in a three-column grid with 4dp spacing between cells.
     */
    private void initNineGrid(List<WorkFileBean> list) {
        mIdFLayoutFileSingle.setVisibility(View.GONE);
        mIdRvListFile.setVisibility(View.VISIBLE);

        mIdRvListFile.setLayoutManager(new GridLayoutManager(mActivity, 3));
        int mEditItemHPadding = DensityUtil.dip2px(mActivity, 4);
        int mEditItemVPadding = DensityUtil.dip2px(mActivity, 4);
        // The spacing decoration is added only before the first adapter exists, because
        // decorations stack and each reload would widen the gaps again.
        if (mWorkFileAdapter == null) {
            mIdRvListFile.addItemDecoration(new GridSpacingItemDecoration(3, mEditItemHPadding, mEditItemVPadding, false));
        }

        // A new adapter is built on every call, so each response replaces the grid contents in
        // full.
        mWorkFileAdapter = new WorkFileAdapter(list, false);
        mWorkFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WorkFileBean item = (WorkFileBean) adapter.getData().get(position);
                if (item.getFileTypeId() == 1) {
                    MyUtil.previewPhoto(mActivity, item.getFileName());
                } else if (item.getFileTypeId() == 3) {
                    // Audio items pass their own tag icon, so the playing state is shown on the
                    // cell that was tapped.
                    ImageView idImgTag = (ImageView) view.findViewById(R.id.id_img_tag);
                    MyUtil.startPlayVoiceWithStatus(mActivity, item.getFileName(), idImgTag);
                } else if (item.getFileTypeId() == 2) {
                    AudioPlayManager.getInstance().stopPlay();
                    VideoPlayActivity.actionStart(mActivity, item.getFileName());
                }
            }
        });
        mIdRvListFile.setAdapter(mWorkFileAdapter);
    }


    /**
     * Fills the statistics panel: head counts, deadline, submitted percentage and a two-slice ring
     * chart.
     */
    private void setPieView(WorkTeaDetailBean workTeaDetailBean) {
        WorkZuoyeBean zuoye = workTeaDetailBean.getZuoye();
        mIdTxtPeopleTotal.setText("总人数  " + workTeaDetailBean.getTotal() + "人");
        mIdTxtPeopleSubmitted.setText("已提交  " + workTeaDetailBean.getCommitNum() + "人");
        mIdTxtPeopleUncommitted.setText("未提交  " + workTeaDetailBean.getNoCommitNum() + "人");
        mIdTxtEndTime2.setText(TextUtils.isEmpty(zuoye.getEndDate()) ? "不限时" : "截止时间：" + zuoye.getEndDate());   //截止时间

        // The percent formatter multiplies by 100 and keeps at most one decimal place, so 12 of 40
        // submitted gives "30%" and 1 of 3 gives "33.3%".
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(1);
        String result = numberFormat.format((float) workTeaDetailBean.getCommitNum() / (float) workTeaDetailBean.getTotal());
        mIdTxtPercent.setText(result);

        // Starting at -90 degrees puts the first slice at the top; submitted students are drawn in
        // blue and not submitted in gray, as a 10dp ring with rounded ends, no labels and no touch
        // handling, animating over 1000 ms.
        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        config.setStartAngle(-90)
                .addData(new SimplePieInfo(workTeaDetailBean.getCommitNum(), getResources().getColor(R.color.leu_blue_00)))
                .addData(new SimplePieInfo(workTeaDetailBean.getNoCommitNum(), getResources().getColor(R.color.leu_gray)))
                .setDuration(1000)//动画时长
                .setStrokeWidth(DensityUtil.dip2px(mActivity, 10))
                .setDrawText(false)
                .setCanTouch(false)
                .setStrokePaintCap(Paint.Cap.ROUND);
        mIdAnimatedPieView.applyConfig(config);
        mIdAnimatedPieView.start();
    }

    /**
     * Routes the clicks registered in initView.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_fLayout_excellent_numb) {
            mExcellentDialog.show();
        } else if (id == R.id.id_txt_show_all) {
            // The current label decides the direction: if it is not the expand label, the content
            // is expanded now and gets collapsed, otherwise it gets expanded.
            if (!TextUtils.equals("查看全文",mIdTxtShowAll.getText())){
                // Only files past the first three change, so the range starts at position 3 and
                // covers size minus 3 items; with 7 files it redraws positions 3 to 6. With three
                // or fewer files only the text lines change.
                if (mWorkFileAdapter != null && mWorkFileAdapter.getData().size() > 3){
                    mWorkFileAdapter.setIfShowAll(false);
                    mWorkFileAdapter.notifyItemRangeChanged(3,mWorkFileAdapter.getData().size() - 3);
                }
                // Collapsed text is limited to three lines; expanding removes the limit with
                // Integer.MAX_VALUE.
                mIdTxtContent.setMaxLines(3);
                mIdTxtShowAll.setText("查看全文");
            }else {
                if (mWorkFileAdapter != null && mWorkFileAdapter.getData().size() > 3) {
                    mWorkFileAdapter.setIfShowAll(true);
                    mWorkFileAdapter.notifyItemRangeChanged(3, mWorkFileAdapter.getData().size() - 3);
                }
                mIdTxtContent.setMaxLines(Integer.MAX_VALUE);
                mIdTxtShowAll.setText("收起");
            }
        } else if (id == R.id.id_txt_classname){
            // Drops the class list popup from the class name that was tapped.
            mClassPop.showAtAnchorView(v, 2, 0, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 100 and RESULT_OK reloads the data for the current assignment
        // and class; other results are ignored.
        if (resultCode == RESULT_OK && requestCode == 100){
            mPresenter.getWorkInfo(mZuoyeId,mClassId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayManager.getInstance().stopPlay();
        mExcellentDialog.dismiss();
    }
}
