/*
 * Screen for creating a new schedule entry or editing one passed in through the intent, with
 * content, start/end time, reminder, tag, participants, place and up to 9 images. initEventAndData
 * binds the views, builds three time pickers and the image grid, then fills the form in initData
 * and asks the presenter for tag labels, which come back in onGetWorkPlanType. Time is kept in two
 * forms, text (mStartTimeTxt, mEndTimeTxt, mRemindTimeTxt) for sending and millis (mStartTime,
 * mEndTime) for ordering checks; toggleAllDay switches the text between "yyyy-MM-dd" and
 * "yyyy-MM-dd HH:mm". On submit, publish validates and either calls the presenter directly or
 * first uploads new local images, after which uploadFileSuccess sends the entry. onPublishSucess
 * returns RESULT_OK to the caller.
 */
package com.elterel.modules.ui.workarrange.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.workarrange.WorkArrangePublishContract;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.WorkPlanBean;
import com.elterel.modules.presenter.workarrange.WorkArrangePublishPresenter;
import com.elterel.modules.ui.publics.adapter.FileSelectedAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.InputMethodUtils;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.GlideEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * View side of the publish contract; it also handles its own clicks so onClick can route the time
 * rows, reminder row, participant row and submit button.
 */
public class WorkArrangePublishActivity extends BaseActivity<WorkArrangePublishPresenter> implements WorkArrangePublishContract.View, View.OnClickListener {

    private EditText mIdEdtContent;
    private TextView mIdTxtAllDay;
    private ToggleButton mIdBtnToggleAllDay;
    private TextView mIdTxtBeginTimeTag;
    private TextView mIdTxtBeginTime;
    private TextView mIdTxtEndTimeTag;
    private TextView mIdTxtEndTime;
    private TextView mIdTxtRemindTime;
    private TextView mIdTxtTag;
    private RadioGroup mIdGroupTag;
    private RadioButton mIdRbtnPersonage;
    private RadioButton mIdRbtnDepartment;
    private TextView mIdTxtParticipant;
    private EditText mIdEdtAddress;
    private Button mIdBtnSubmit;
    private TextView mIdTxtTagRemark;
    private RadioButton mIdRbtnSchool;
    /**
     * Set only inside toggleAllDay; decides whether the date-only or the date-time picker and
     * format are used.
     */
    private boolean mIsAllDay = false;//是否全天
    private SimpleDateFormat mLongSdf;//yyyy-MM-dd HH:mm
    private SimpleDateFormat mShortSdf;//yyyy-MM-dd
    private TimePickerView pvTimeLong;//时间选择器
    private TimePickerView pvTimeShort;//时间选择器
    private TimePickerView pvRemind;//时间选择器
    /**
     * Zero means "not chosen yet", and both picker listeners skip the ordering check while the
     * other bound is zero.
     */
    private long mStartTime;//开始时间(时间戳)
    /**
     * Stays zero in create mode until an end time is picked, so the first start pick is never
     * rejected.
     */
    private long mEndTime;//结束时间(时间戳)
    /**
     * Text values passed to the presenter; the start text is always set by initData, the end text
     * is null in create mode until picked, and the reminder may hold the literal "不提醒".
     */
    private String mStartTimeTxt, mEndTimeTxt, mRemindTimeTxt;
    /**
     * Written by showStartTimePicker and showEndTimePicker, read by both picker listeners to know
     * which bound the chosen date goes to.
     */
    private boolean mIsStart;//是否在选择开始时间
    /**
     * Comes from the checked radio button's text, from the edited bean, or defaults to the first
     * server tag; publish refuses to send while it is empty.
     */
    private String mWorkType;//标签
    private String mParticipantNames = "";
    private String mParticipantIds = "";
    /**
     * A non-empty id means edit mode; publish and uploadFileSuccess branch on it to call update
     * instead of publish.
     */
    private String mPlanId;//日程id
    private RelativeLayout mIdRLayoutParticipant;
    private RelativeLayout mIdRLayoutRemindTime;
    private LinearLayout mIdLLayoutTimeBegin;
    private LinearLayout mIdLLayoutTimeEnd;
    private RecyclerView mIdRvListSelected;
    /**
     * The same list instance is handed to the adapter, so appending here and notifying the adapter
     * is how new picks appear in the grid.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private FileSelectedAdapter mFileSelectedAdapter;
    /**
     * Remote image paths collected in publish and read later in uploadFileSuccess, so they survive
     * the asynchronous upload; cleared at the start of each image-bearing submit.
     */
    private ArrayList<String> mHttpUrls = new ArrayList<>();

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_work_arrange_publish;
    }

    @Override
    protected void initEventAndData() {
        // Views must be bound first and the pickers and adapter built before initData, because
        // initData fills the adapter and toggleAllDay writes into the time views.
        initView();
        setTitleBar();
        initLongTimePicker();
        initShortTimePicker();
        initRemindTimePicker();
        initSelectedRvList();
        initData();
        mIdBtnSubmit.setOnClickListener(this);
        // Registered after initData, so the setChecked call made while loading an edited entry
        // does not reach this listener; initData calls toggleAllDay itself for that case.
        mIdBtnToggleAllDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleAllDay(isChecked);
            }
        });
        //获取标签
        mPresenter.getWorkPlanType();
    }


    /**
     * Binds every view and routes row clicks to onClick; the tag group listener keeps mWorkType in
     * step with the checked button.
     */
    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtContent = (EditText) findViewById(R.id.id_edt_content);
        mIdTxtAllDay = (TextView) findViewById(R.id.id_txt_all_day);
        mIdBtnToggleAllDay = (ToggleButton) findViewById(R.id.id_btn_toggle_all_day);
        mIdLLayoutTimeBegin = (LinearLayout) findViewById(R.id.id_lLayout_time_begin);
        mIdTxtBeginTimeTag = (TextView) findViewById(R.id.id_txt_begin_time_tag);
        mIdTxtBeginTime = (TextView) findViewById(R.id.id_txt_begin_time);
        mIdLLayoutTimeEnd = (LinearLayout) findViewById(R.id.id_lLayout_time_end);
        mIdTxtEndTimeTag = (TextView) findViewById(R.id.id_txt_end_time_tag);
        mIdTxtEndTime = (TextView) findViewById(R.id.id_txt_end_time);
        mIdRLayoutRemindTime = (RelativeLayout) findViewById(R.id.id_rLayout_remind_time);
        mIdTxtRemindTime = (TextView) findViewById(R.id.id_txt_remind_time);
        mIdTxtTag = (TextView) findViewById(R.id.id_txt_tag);
        mIdGroupTag = (RadioGroup) findViewById(R.id.id_group_tag);
        mIdRbtnPersonage = (RadioButton) findViewById(R.id.id_rbtn_personage);
        mIdRbtnDepartment = (RadioButton) findViewById(R.id.id_rbtn_department);
        mIdRbtnSchool = (RadioButton) findViewById(R.id.id_rbtn_school);
        mIdTxtTagRemark = (TextView) findViewById(R.id.id_txt_tag_remark);
        mIdTxtParticipant = (TextView) findViewById(R.id.id_txt_participant);
        mIdEdtAddress = (EditText) findViewById(R.id.id_edt_address);
        mIdBtnSubmit = (Button) findViewById(R.id.id_btn_submit);
        mIdRLayoutParticipant = (RelativeLayout) findViewById(R.id.id_rLayout_participant);
        mIdRvListSelected = (RecyclerView) findViewById(R.id.id_rv_list_selected);
        mIdLLayoutTimeBegin.setOnClickListener(this);
        mIdLLayoutTimeEnd.setOnClickListener(this);
        mIdRLayoutRemindTime.setOnClickListener(this);
        mIdRLayoutParticipant.setOnClickListener(this);
        mIdBtnSubmit.setOnClickListener(this);

        //选择工作类型
        mIdGroupTag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.id_rbtn_personage) {
                    // The stored tag is the button's displayed text, which onGetWorkPlanType
                    // replaces with server labels, so the value sent is the server's wording.
                    mWorkType = String.valueOf(mIdRbtnPersonage.getText());
                } else if (checkedId == R.id.id_rbtn_department) {
                    mWorkType = String.valueOf(mIdRbtnDepartment.getText());
                } else if (checkedId == R.id.id_rbtn_school) {
                    mWorkType = String.valueOf(mIdRbtnSchool.getText());
                }
            }
        });
    }

    /**
     * Sets up the 3-column image grid: tapping an image previews the whole list, tapping the add
     * cell opens the gallery.
     */
    private void initSelectedRvList() {
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        mFileSelectedAdapter.setSelectMax(9);//最多选择9张

        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Preview needs at least one real image; with an empty list there is nothing to
                // open at the tapped position.
                if (selectList.size() > 0) {
                    PictureSelector.create(mActivity)
                            .themeStyle(R.style.picture_default_style)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                }
            }
        });
        mFileSelectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The gallery limit is 9 minus what is already chosen, keeping the total at 9; for
                // example 4 selected allows 5 more. Results come back in onActivityResult under
                // CHOOSE_REQUEST.
                if (view.getId() == R.id.fiv) {
                    /*选择图片*/
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .setRequestedOrientation(1)
                            .isOriginalImageControl(true)
                            .maxSelectNum(9 - selectList.size())
                            .compress(true)
                            .isGif(false)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }
        });

        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        // Three columns with 3dp horizontal and vertical spacing converted to pixels; nested
        // scrolling is off so the grid scrolls with the surrounding page.
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 3), false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both formatters are created here, before the toggleAllDay calls below that parse with
        // them and before any picker callback can fire.
        mLongSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mShortSdf = new SimpleDateFormat("yyyy-MM-dd");

        Intent intent = getIntent();
        //"2018-11-11"
        String arrangeTime = intent.getStringExtra("work_arrange_date");
        WorkPlanBean bean = intent.getParcelableExtra("work_arrange_bean");
        // A bean in the intent means edit mode; its values overwrite every form field.
        if (bean != null) {//编辑日程
            mPlanId = String.valueOf(bean.getId());
            mStartTimeTxt = bean.getStartDate();
            mEndTimeTxt = bean.getEndDate();
            mRemindTimeTxt = bean.getRemindTime();
            // The server marks a whole-day entry with "1"; any other value is treated as timed.
            boolean isWholeDay = TextUtils.equals("1", bean.getIsWholeDay());
            mIdBtnToggleAllDay.setChecked(isWholeDay);//设置是否全天
            // Normalises the loaded start and end text to the matching format and parses them into
            // millis for the ordering checks.
            toggleAllDay(isWholeDay);
            //标签类型
            mWorkType = bean.getWorkType();
            mParticipantNames = bean.getMemberNames();//参与人
            mParticipantIds = bean.getMemberIds();
            // An empty participant list shows the hint text instead of a blank row.
            mIdTxtParticipant.setText(TextUtils.isEmpty(mParticipantNames) ? "参与者将收到日程提醒" : mParticipantNames);
            mIdEdtAddress.setText(bean.getPlace());//地点
            mIdEdtContent.setText(bean.getContent());//日程内容
            //日程图片
            String urls = bean.getUrls();
            // Stored image paths are '|'-separated; each becomes a LocalMedia whose path and
            // compress path are the stored string, marked as already compressed so it is not
            // re-processed.
            String[] split = StringUtils.split(urls, '|');
            List<LocalMedia> list = new ArrayList<>();
            for (String s : split) {
                LocalMedia media = new LocalMedia();
                media.setCompressed(true);//已经压缩过
                media.setPath(s);//path
                media.setCompressPath(s);
                list.add(media);
            }
            // Loaded images are added through the adapter built over selectList, so publish later
            // finds them and sorts them by whether the path contains "http".
            mFileSelectedAdapter.addData(list);
        } else {//创建日程
            //非今天的日期默认上午9:00
            Date date = new Date();
            // Create mode: without a date, or when it equals today, the start is now to the
            // minute; for another day, e.g. "2018-11-12", the start becomes "2018-11-12 09:00".
            if (TextUtils.isEmpty(arrangeTime)) {//未传日期
                mStartTimeTxt = mLongSdf.format(date);
            } else if (TextUtils.equals(arrangeTime, mShortSdf.format(date))) {//今天
                mStartTimeTxt = mLongSdf.format(date);
            } else {//其他
                mStartTimeTxt = arrangeTime + " 09:00";
            }
            // The reminder defaults to the start time; toggleAllDay(false) then shows the start
            // and parses it, leaving the end unset because its text is null.
            mRemindTimeTxt = mStartTimeTxt;
            toggleAllDay(false);//切换时间选择方式
        }
        // Shown for both modes, whatever the bean or the default put in the reminder text.
        mIdTxtRemindTime.setText(mRemindTimeTxt);//设置提醒时间
    }

    /**
     * Date-time picker (year to minute, no seconds) used when not all-day; it writes the start or
     * end depending on mIsStart.
     */
    private void initLongTimePicker(){
        //时间选择器
        pvTimeLong = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (mIsStart) {
                    // Ordering is strict: with an end of 10:00, choosing a start of 10:00 is
                    // rejected and nothing changes.
                    if (mEndTime != 0 && mEndTime <= date.getTime()) {
                        ToastUtil.show("开始时间不能大于等于结束时间");
                        return;
                    }
                    mStartTime = date.getTime();
                    mStartTimeTxt = mLongSdf.format(date);
                    mIdTxtBeginTime.setText(mStartTimeTxt);
                    //设置默认提醒时间
                    mRemindTimeTxt = mStartTimeTxt;
                    mIdTxtRemindTime.setText(mRemindTimeTxt);
                } else {
                    if (mStartTime != 0 && mStartTime >= date.getTime()) {
                        ToastUtil.show("结束时间不能小于等于开始时间");
                        return;
                    }
                    mEndTime = date.getTime();
                    mEndTimeTxt = mLongSdf.format(date);
                    mIdTxtEndTime.setText(mEndTimeTxt);
                }
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setSubmitColor(ContextCompat.getColor(this, R.color.leu_colorAccent))
                .setCancelColor(ContextCompat.getColor(this, R.color.leu_colorAccent))
                .build();
    }

    /**
     * Date-only picker used in all-day mode; unlike the long picker it allows start and end on the
     * same day.
     */
    private void initShortTimePicker(){
        pvTimeShort = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (mIsStart) {
                    if (mEndTime != 0 && mEndTime < date.getTime()) {
                        ToastUtil.show("开始时间不能大于结束时间");
                        return;
                    }
                    mStartTime = date.getTime();
                    mStartTimeTxt = mShortSdf.format(date);
                    mIdTxtBeginTime.setText(mStartTimeTxt);
                    //设置默认提醒时间
                    mRemindTimeTxt = mStartTimeTxt + " 09:00";
                    mIdTxtRemindTime.setText(mRemindTimeTxt);
                } else {
                    if (mStartTime != 0 && mStartTime > date.getTime()) {
                        ToastUtil.show("结束时间不能小于开始时间");
                        return;
                    }
                    mEndTime = date.getTime();
                    mEndTimeTxt = mShortSdf.format(date);
                    mIdTxtEndTime.setText(mEndTimeTxt);
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitColor(ContextCompat.getColor(this, R.color.leu_colorAccent))
                .setCancelColor(ContextCompat.getColor(this, R.color.leu_colorAccent))
                .build();
    }

    /**
     * Reminder picker with a custom layout whose confirm and "不提醒" buttons replace the library's
     * own buttons.
     */
    private void initRemindTimePicker(){
        //时间选择器
        pvRemind = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mRemindTimeTxt = mLongSdf.format(date);
                mIdTxtRemindTime.setText(mRemindTimeTxt);
            }
        }).setLayoutRes(R.layout.leu_dialog_datepicker_remind, new CustomListener() {
            @Override
            public void customLayout(View v) {
                v.setOnClickListener(null);
                TextView tvSubmit = (TextView) v.findViewById(R.id.id_txt_confirm);
                TextView tvNotRemind = (TextView) v.findViewById(R.id.id_txt_not_remind);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData makes the picker deliver the current wheel value to
                        // onTimeSelect above, which stores and shows it.
                        pvRemind.returnData();
                        pvRemind.dismiss();
                    }
                });
                tvNotRemind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the literal text instead of a time and dismisses without
                        // returnData, so onTimeSelect does not run; showRemindTimePicker treats
                        // this text like an empty reminder.
                        mRemindTimeTxt = "不提醒";
                        mIdTxtRemindTime.setText("不提醒");
                        pvRemind.dismiss();
                    }
                });
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
    }

    /**
     * 发布日程
     */
    private void publish() {
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        String address = mIdEdtAddress.getText().toString().trim();
        // Taken from mIsAllDay, which the toggle listener and initData keep equal to the toggle
        // state read in uploadFileSuccess.
        String isWholeDay = mIsAllDay ? "1" : "0";

        if (StringUtils.isEmpty(content)) {
            ToastUtil.show("请填写安排内容");
            return;
        }
        if (StringUtils.isEmpty(mEndTimeTxt)) {
            ToastUtil.show("请设置结束时间");
            return;
        }
        if (StringUtils.isEmpty(mWorkType)) {
            ToastUtil.show("请选择标签");
            return;
        }

        //加载
        showProgressDialog(mPresenter);

        // Without images the entry is sent at once with an empty image string, as an update when a
        // plan id exists.
        if (selectList.size() == 0) {//没有图片
            if (!TextUtils.isEmpty(mPlanId)) {//编辑
                mPresenter.updateWorkPlan(mPlanId, content, mStartTimeTxt, mEndTimeTxt, mRemindTimeTxt, mWorkType, address, mParticipantIds, mParticipantNames, isWholeDay, "");
            } else {//新增
                mPresenter.publish(content, mStartTimeTxt, mEndTimeTxt, mRemindTimeTxt, mWorkType, address, mParticipantIds, mParticipantNames, isWholeDay, "");
            }
        } else {//上传图片
            mHttpUrls.clear();
            ArrayList<String> myUrls = new ArrayList<>();
            // Paths containing "http" are images already on the server and are kept; everything
            // else is a local file to upload. With two loaded images and one new pick, mHttpUrls
            // holds 2 and myUrls 1.
            for (LocalMedia media : selectList) {
                String localMediaPath = MyUtil.getLocalMediaPath(media);
                if (localMediaPath.contains("http")) {
                    mHttpUrls.add(localMediaPath);
                } else {
                    myUrls.add(localMediaPath);
                }
            }
            if (myUrls.size() > 0) {//有新上传的文件
                // Sending is deferred: uploadFileSuccess combines the returned id with mHttpUrls
                // and calls the presenter.
                mPresenter.uploadFile(myUrls);
            } else {//没有新上传的文件(全是已存在的网络图片)
                // With nothing new to upload, the kept remote paths are joined with '|' and sent
                // straight to updateWorkPlan.
                StringBuilder sb = new StringBuilder();
                for (String url : mHttpUrls) {
                    StringUtils.addStringWithDivision(sb, "|", url);
                }
                mPresenter.updateWorkPlan(mPlanId, content, mStartTimeTxt, mEndTimeTxt, mRemindTimeTxt, mWorkType, address, mParticipantIds, mParticipantNames, isWholeDay, sb.toString());
            }
        }
    }

    /**
     * 切换全天/时间
     *
     * @param isAllDay true/false
     */
    private void toggleAllDay(boolean isAllDay) {

        // Rewrites the start and end text into the format of the chosen mode and refreshes the
        // millis used by the picker checks.
        mIsAllDay = isAllDay;
        if (isAllDay) { //修改时间文字,时间样式
            mIdTxtBeginTimeTag.setText("开始日期");
            mIdTxtEndTimeTag.setText("结束日期");
            // Keeping the first 10 characters leaves "yyyy-MM-dd", e.g. "2018-11-11 14:30" becomes
            // "2018-11-11"; the start text must already hold at least a full date.
            mStartTimeTxt = mStartTimeTxt.substring(0, 10);
            mIdTxtBeginTime.setText(mStartTimeTxt);
            try {
                // On a parse failure the error is only printed and the previous millis remain.
                mStartTime = mShortSdf.parse(mStartTimeTxt).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The end text is null in create mode until picked, so it is skipped then and mEndTime
            // stays zero.
            if (mEndTimeTxt != null) {
                mEndTimeTxt = mEndTimeTxt.substring(0, 10);
                mIdTxtEndTime.setText(mEndTimeTxt);
                try {
                    mEndTime = mShortSdf.parse(mEndTimeTxt).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        } else {
            mIdTxtBeginTimeTag.setText("开始时间");
            mIdTxtEndTimeTag.setText("结束时间");
            // A date-only start gets 09:00 and a date-only end 10:00, so "2018-10-10" for both
            // becomes a one-hour slot from 09:00 to 10:00.
            if (mStartTimeTxt.length() <= 10) {
                mStartTimeTxt += " 09:00";
            }
            mIdTxtBeginTime.setText(mStartTimeTxt);
            try {
                mStartTime = mLongSdf.parse(mStartTimeTxt).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (mEndTimeTxt != null) {
                //若结束时间只有日期,补上10:00
                if (mEndTimeTxt.length() <= 10) {//2018-10-10
                    mEndTimeTxt += " 10:00";
                }
                mIdTxtEndTime.setText(mEndTimeTxt);
                try {
                    mEndTime = mLongSdf.parse(mEndTimeTxt).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Indeterminate progress dialog; the dismiss listener runs on every dismissal, by code or by
     * the user, and tells the presenter to cancel the upload.
     */
    protected void showProgressDialog(final WorkArrangePublishPresenter presenter){
        mProgressDialog = new MaterialDialog.Builder(this)
                .content(R.string.leu_dialog_progress)
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        presenter.cancelUpload();
                    }
                })
                .show();
    }

    /**
     * 发表日程成功
     */
    @Override
    public void onPublishSucess() {
        // The result is set before leaving so the opening screen receives RESULT_OK through its
        // own onActivityResult.
        dismissProgressDialog();
        //成功,返回结果并结束
        setResult(RESULT_OK, new Intent());
        onBackPressed();
    }

    /**
     * Called by the presenter after new images are uploaded; it re-reads the form and sends the
     * entry with the returned file id.
     */
    @Override
    public void uploadFileSuccess(String fileId) {

        String content = String.valueOf(mIdEdtContent.getText()).trim();
        String address = mIdEdtAddress.getText().toString().trim();
        String isWholeDay = mIdBtnToggleAllDay.isChecked() ? "1" : "0";

        // In edit mode the kept remote paths come first and the new file id is appended, all
        // joined with '|'; an empty id adds nothing.
        if (!TextUtils.isEmpty(mPlanId)) {//编辑
            StringBuilder sb = new StringBuilder();
            for (String url : mHttpUrls) {
                StringUtils.addStringWithDivision(sb, "|", url);
            }
            if (!TextUtils.isEmpty(fileId)) {
                StringUtils.addStringWithDivision(sb, "|", fileId);
            }
            mPresenter.updateWorkPlan(mPlanId, content, mStartTimeTxt, mEndTimeTxt, mRemindTimeTxt, mWorkType, address, mParticipantIds, mParticipantNames, isWholeDay, sb.toString());
        } else {//新增
            // In create mode only the returned file id is sent; mHttpUrls is not used.
            mPresenter.publish(content, mStartTimeTxt, mEndTimeTxt, mRemindTimeTxt, mWorkType, address, mParticipantIds, mParticipantNames, isWholeDay, fileId);
        }

    }

    /**
     * 获取标签
     *
     * @param list list
     */
    @Override
    public void onGetWorkPlanType(List<String> list) {
        //获取标签
        mIdRbtnPersonage.setText(list.get(0));
        // The list must hold at least three labels, which become the personal, department and
        // third tag buttons in that order.
        mIdRbtnDepartment.setText(list.get(1));
        mIdRbtnSchool.setText(list.get(2));

        // The remark under the tags depends on the third label; any other label hides it.
        if (TextUtils.equals("学校安排", list.get(2))) {
            mIdTxtTagRemark.setVisibility(View.VISIBLE);
            mIdTxtTagRemark.setText("(学校安排所有人都能看到，部门安排只有本部门的可以看到)");
        } else if (TextUtils.equals("局安排", list.get(2))) {
            mIdTxtTagRemark.setVisibility(View.VISIBLE);
            mIdTxtTagRemark.setText("(局安排所有教育局的人都能看到，部门安排只有本部门的可以看到)");
        } else {
            mIdTxtTagRemark.setVisibility(View.GONE);
        }

        //编辑默认选中
        if (TextUtils.isEmpty(mWorkType)) {
            //默认使用第一个标签
            mWorkType = list.get(0);
        } else if (TextUtils.equals("个人安排", mWorkType)) {
            // Checking a button fires the group listener, which rewrites mWorkType to that
            // button's text; for a type matching neither of the first two labels the third button
            // is checked and its label replaces the stored type. When mWorkType was empty, the
            // first label is stored but no button is checked.
            mIdRbtnPersonage.setChecked(true);
        } else if (TextUtils.equals("部门安排", mWorkType)) {
            mIdRbtnDepartment.setChecked(true);
        } else {
            mIdRbtnSchool.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks return nothing; only RESULT_OK results are applied.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {//选择图片
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                // New gallery picks are appended to the shared list, so the grid shows the old and
                // the new images together.
                selectList.addAll(images);
                mFileSelectedAdapter.notifyDataSetChanged();
            } else if (requestCode == 103) {//选择参与人
                String names = data.getStringExtra("work_arrange_select_person_name");
                String ids = data.getStringExtra("work_arrange_select_person_id");
                // An empty or missing name list shows the hint, while the fields keep whatever the
                // result carried.
                mIdTxtParticipant.setText(TextUtils.isEmpty(names) ? "参与者将收到日程提醒" : names);
                mParticipantNames = String.valueOf(names);
                mParticipantIds = String.valueOf(ids);
            }
        }
    }

    /**
     * 选择结束时间
     */
    private void showEndTimePicker() {
        //选择结束时间
        mIsStart = false;

        //解析时间,设置到time picker
        Calendar calendar = Calendar.getInstance();
        // The end picker opens on the current end, or on the start when no end is chosen yet,
        // using the format of the current mode; a parse failure prints the error and the picker is
        // not shown.
        try {
            if (mIsAllDay) {//全天
                if (mEndTimeTxt == null) {
                    calendar.setTime(mShortSdf.parse(mStartTimeTxt));
                } else {
                    calendar.setTime(mShortSdf.parse(mEndTimeTxt));
                }
                pvTimeShort.setDate(calendar);
                pvTimeShort.show();
            } else {
                if (mEndTimeTxt == null) {
                    calendar.setTime(mLongSdf.parse(mStartTimeTxt));
                } else {
                    calendar.setTime(mLongSdf.parse(mEndTimeTxt));
                }
                pvTimeLong.setDate(calendar);
                pvTimeLong.show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择开始时间
     */
    private void showStartTimePicker() {
        //选择开始时间
        mIsStart = true;

        //解析时间,设置到time picker
        Calendar calendar = Calendar.getInstance();
        // The start text already matches the current mode because toggleAllDay normalises it, so
        // the matching formatter can parse it.
        try {
            if (mIsAllDay) {//全天
                calendar.setTime(mShortSdf.parse(mStartTimeTxt));
                pvTimeShort.setDate(calendar);
                pvTimeShort.show();
            } else {
                calendar.setTime(mLongSdf.parse(mStartTimeTxt));
                pvTimeLong.setDate(calendar);
                pvTimeLong.show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择提醒时间
     */
    private void showRemindTimePicker() {
        // An empty reminder or "不提醒" seeds the picker from the start time; a date-only start such
        // as "2018-11-11" (fewer than 11 characters) gets 09:00 so the long format can parse it.
        Date date = null;
        try {
            //如果没有设置提醒时间,默认显示开始时间
            if (TextUtils.isEmpty(mRemindTimeTxt) || TextUtils.equals(mRemindTimeTxt, "不提醒")) {
                if (mStartTimeTxt.length() < 11) {//2018-11-11
                    date = mLongSdf.parse(mStartTimeTxt + " 09:00");
                } else {
                    date = mLongSdf.parse(mStartTimeTxt);
                }
            } else {
                date = mLongSdf.parse(mRemindTimeTxt);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            pvRemind.setDate(calendar);
            pvRemind.show();//显示
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_btn_submit) {
            publish();
        } else if (id == R.id.id_lLayout_time_begin) {
            // The keyboard is closed before a picker opens so it does not cover the wheels.
            InputMethodUtils.closeSoftKeyboard(mActivity);
            showStartTimePicker();
        } else if (id == R.id.id_lLayout_time_end) {
            InputMethodUtils.closeSoftKeyboard(mActivity);
            showEndTimePicker();
        } else if (id == R.id.id_rLayout_remind_time) {
            InputMethodUtils.closeSoftKeyboard(mActivity);
            showRemindTimePicker();
        } else if (id == R.id.id_rLayout_participant) {
            Intent intent = new Intent(mActivity, SelectParticipantActivity.class);
            // Started through mActivity with code 103, which onActivityResult matches to read the
            // chosen names and ids.
            mActivity.startActivityForResult(intent, 103);
        }
    }
}
