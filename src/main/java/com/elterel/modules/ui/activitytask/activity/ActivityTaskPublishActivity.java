/*
 * Publishes an activity or a task. The user enters text, attaches images or one video, picks
 * target classes, and sets an end time and a visibility toggle. Two intent extras, the module type
 * and the media type, decide the titles, the hints, the attachment limit and the validation rules.
 * Startup asks the presenter for the class list, which comes back through setSelectFileList and
 * may also trigger setSmsVisibility. On submit, a post with no attachments goes straight to
 * publish; otherwise the files are uploaded first, uploadFileSuccess then sends publish with the
 * returned resource data, and onPublishSucess ends the page with RESULT_OK.
 */
package com.elterel.modules.ui.activitytask.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.activitytask.ActivityTaskPublishContract;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.presenter.activitytask.ActivityTaskPublishPresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.publics.adapter.FileSelectedAdapter;
import com.elterel.modules.ui.publics.adapter.SelectStuClassAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.ppw.BottomVideoPopup;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 活动、任务 发布页面
 *
 * @pageName ActivityTaskPublishActivity
 */

public class ActivityTaskPublishActivity extends BaseActivity<ActivityTaskPublishPresenter> implements ActivityTaskPublishContract.View, View.OnClickListener {


    /**
     * Each item carries a select flag that a tap toggles in place; publish later reads these flags
     * instead of keeping a separate selection.
     */
    private SelectStuClassAdapter mClassAdapter;//班级

    /**
     * publish rebuilds this list on every submit, and uploadFileSuccess reuses it, so the classes
     * sent after an upload are the ones chosen at submit time.
     */
    private List<ClassAndStuBean> mSelectClassBeanList = new ArrayList<>();//选择的班级

    /**
     * The exact string "1" selects the activity wording; any other value, including null when the
     * extra is missing, gets the task wording. The value is also passed on to every presenter
     * call.
     */
    private String mModuleType;//活动、任务 模块

    private LinearLayout mIdLLayoutBottom;
    private LinearLayout mIdLLayoutClass;
    private LinearLayout mIdLLayoutEndTime;

    private EditText mIdEdtContent;
    private ToggleButton mIdBtnToggle;
    private TextView mIdTxtEndTime;
    private Button mIdBtnSubmit;
    private TextView mIdTxtPrefixToggle;//切换按钮前缀
    private TextView mIdTxtPrefixEndTime;//结束时间前缀

    private TimePickerView pvCustomTime;

    /**
     * An empty value means no end time. It stays empty until a time is picked, and the unlimited
     * button resets it; otherwise it holds yyyy-MM-dd HH:mm.
     */
    private String mEndTime = "";//结束时间

    private BottomVideoPopup mVideoPop;
    private LinearLayout mIdLLayoutMsm;
    private CheckBox mIdChkMsg;
    private RecyclerView mIdRvListClass;
    private RecyclerView mIdRvListSelected;
    private FileSelectedAdapter mFileSelectedAdapter;
    /**
     * onActivityResult replaces this list rather than editing it, and each new list is handed to
     * the adapter with setNewData. The item click listener indexes this field, so it has to match
     * what the adapter shows.
     */
    private List<LocalMedia> selectFileList = new ArrayList<>();//选择的文件
    /**
     * 1 means images with text and 2 means video; it defaults to 1 when the extra is absent.
     */
    private int mMediaType;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_activity_task_publish;
    }

    /**
     * The extras are read before the views are built because initMTypesView and initSelectedRvList
     * depend on them. The class request runs last, so mClassAdapter already exists when the
     * presenter answers.
     */
    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        mModuleType = intent.getStringExtra("activity_task_module_type");//模块类型
        mMediaType = intent.getIntExtra("media_type", 1);//媒体类型
        initView();
        setTitleBar();
        initClassRvList();
        initSelectedRvList();
        initCustomTimePicker();
        initPopWin();
        mPresenter.getClassAndChildList();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtContent = (EditText) findViewById(R.id.id_edt_content);
        mIdLLayoutClass = (LinearLayout) findViewById(R.id.id_lLayout_class);
        mIdRvListClass = (RecyclerView) findViewById(R.id.id_rv_list_class);
        mIdLLayoutEndTime = (LinearLayout) findViewById(R.id.id_lLayout_end_time);
        mIdBtnToggle = (ToggleButton) findViewById(R.id.id_btn_toggle);
        mIdTxtEndTime = (TextView) findViewById(R.id.id_txt_end_time);
        mIdBtnSubmit = (Button) findViewById(R.id.id_btn_submit);
        mIdTxtPrefixToggle = (TextView) findViewById(R.id.id_txt_prefix_toggle);
        mIdTxtPrefixEndTime = (TextView) findViewById(R.id.id_txt_prefix_end_time);
        mIdLLayoutBottom = (LinearLayout) findViewById(R.id.id_lLayout_bottom);
        mIdChkMsg = (CheckBox) findViewById(R.id.id_chk_msg);
        mIdLLayoutMsm = (LinearLayout) findViewById(R.id.id_lLayout_msm);
        mIdRvListSelected = (RecyclerView) findViewById(R.id.id_rv_list_selected);
        initMTypesView();
        mIdLLayoutEndTime.setOnClickListener(this);
        mIdBtnSubmit.setOnClickListener(this);
    }

    private void initMTypesView() {
        if ("1".equals(mModuleType)) {
            mIdTitlebar.setTitleText("发布活动");
            mIdEdtContent.setHint("请输入活动内容");
            mIdTxtPrefixToggle.setText("活动成果相互可见");
            mIdTxtPrefixEndTime.setText("活动结束时间");
        } else {
            mIdTitlebar.setTitleText("发布任务");
            mIdEdtContent.setHint("请输入任务内容");
            mIdTxtPrefixToggle.setText("发言内容相互可见");
            mIdTxtPrefixEndTime.setText("任务结束时间");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results replace the whole selection. The image gallery is opened with the
        // current list preselected, so earlier picks survive a new pick.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            selectFileList = PictureSelector.obtainMultipleResult(data);
            mFileSelectedAdapter.setNewData(selectFileList);
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {//拍摄成功
                String path = data.getStringExtra("path");
                selectFileList = new ArrayList<>();
                LocalMedia localMedia = MyUtil.createLocalMedia(mActivity, path, PictureMimeType.ofVideo());
                selectFileList.add(localMedia);
                mFileSelectedAdapter.setNewData(selectFileList);
            } else if (resultCode == 103) {
                ToastUtil.show("请检查相机权限~");
            }
        }
    }

    /**
     * Validates the input, collects the chosen classes, then publishes. Example: media type 1 with
     * empty text and no files shows a hint and stops. Media type 1 with text and no files
     * publishes at once with empty resource fields. Any files go to uploadFile first.
     */
    private void publish() {
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        if (mMediaType == 1) {//图文信息
            if (StringUtils.isEmpty(content) && selectFileList.size() == 0) {
                ToastUtil.show(getString(R.string.leu_hint_publish));
                return;
            }
        } else if (mMediaType == 2) {//视频
            if (selectFileList.size() == 0) {
                ToastUtil.show(getString(R.string.leu_hint_publish_video));
                return;
            }
        }
        // The list is cleared first so that repeated submits do not add the same class twice.
        mSelectClassBeanList.clear();
        for (ClassAndStuBean classAndStuBean : mClassAdapter.getData()) {
            if (classAndStuBean.isSelect()) {
                mSelectClassBeanList.add(
                        classAndStuBean);//添加选中的班级
            }
        }
        if (mSelectClassBeanList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish_object));
            return;
        }
        // The progress dialog appears only after every check has passed; onPublishSucess dismisses
        // it.
        showProgressDialog((RxPresenter) mPresenter);
        if (mMediaType == 1) {
            if (selectFileList.size() == 0) {
                // "1" when the visibility toggle is on, otherwise "0".
                String replyType = mIdBtnToggle.isChecked() ? "1" : "0";
                mPresenter.publish(mIdChkMsg.isChecked(), mSelectClassBeanList, content, "", "", "", mEndTime, replyType, mModuleType, String.valueOf(mMediaType));
            } else {//如果选择了图片或者视频 就先上传文件
                mPresenter.uploadFile(selectFileList, mModuleType);
            }
        } else if (mMediaType == 2) {
            mPresenter.uploadFile(selectFileList, mModuleType);
        }
    }

    /**
     * 初始化已选择的文件 图片或者视频
     */
    private void initSelectedRvList() {
        mFileSelectedAdapter = new FileSelectedAdapter(selectFileList);
        // Up to 9 images in image mode, and a single file in any other mode.
        mFileSelectedAdapter.setSelectMax(mMediaType == 1 ? 9 : 1);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is used directly as an index into selectFileList.
                if (selectFileList.size() > 0) {
                    LocalMedia media = selectFileList.get(position);
                    int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                    // Videos open in the player; anything else opens the gallery preview at the
                    // tapped position with the full list.
                    if (mimeType == 2) {//视频
                        VideoPlayActivity.actionStart(mActivity, MyUtil.getLocalMediaPath(media));
                    } else {//图片
                        PictureSelector.create(mActivity)
                                .themeStyle(R.style.picture_default_style)// 设置相册主题
                                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                                .openExternalPreview(position, selectFileList);
                    }
                }
            }
        });
        mFileSelectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The fiv child opens the picker. In image mode it is the gallery, capped at 9,
                // compressed, without GIFs and with the current picks preselected; in other modes
                // it is the bottom video popup.
                if (view.getId() == R.id.fiv) {
                    if (mMediaType == 1) {
                        PictureSelector.create(mActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .isOriginalImageControl(true)
                                .maxSelectNum(9)
                                .compress(true)
                                .isGif(false)
                                .selectionMedia(selectFileList)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    } else {
                        mVideoPop.showAtLocation(mIdTitlebar, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });
        // A three-column grid with 3dp spacing and nested scrolling disabled.
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 3), false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }

    /**
     * 初始化选择对象适配器
     */
    private void initClassRvList() {
        mClassAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListClass.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListClass.setNestedScrollingEnabled(false);
        // The same three-column grid as the file list, but with wider spacing for the class items.
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 35), DensityUtil.dip2px(mActivity, 15), false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the select flag on the shared bean and redraws only that row.
                ClassAndStuBean data = mClassAdapter.getData().get(position);
                if (data.isSelect()) {
                    data.setSelect(false);
                } else {
                    data.setSelect(true);
                }
                mClassAdapter.notifyItemChanged(position);
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);
    }

    @Override
    public void onPublishSucess(List<ActivityTaskListBean.ResultBean> data) {
        dismissProgressDialog();
        // Hands back an empty RESULT_OK intent before closing the page.
        setResult(RESULT_OK, new Intent());
        onBackPressed();
    }

    @Override
    public void setSelectFileList(List<ClassAndStuBean> data) {
        // This receives the class list from the presenter. A list with exactly one class is
        // preselected, so a single class needs no tap.
        if (data.size() == 1) {//如果只有一个班级 就默认选择
            data.get(0).setSelect(true);
        }
        // The SMS query uses the getSchSerID value of the first item, so an empty list skips it
        // and the SMS row keeps its layout visibility.
        if (data.size() != 0) {//如果班级列表不为空 就判断是否显示发送短信
            mPresenter.isOpenSms(data.get(0).getSchSerID(), mModuleType);
        }
        mClassAdapter.setNewData(data);
    }

    /**
     * Runs after uploadFile succeeds. The text and the toggle are read again at this moment, so
     * edits made during the upload are sent, while the classes come from mSelectClassBeanList as
     * publish left it.
     */
    @Override
    public void uploadFileSuccess(String resID, String fileName, String type) {
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        String replyType = mIdBtnToggle.isChecked() ? "1" : "0";//如果开启 就为1 不开启0
        mPresenter.publish(mIdChkMsg.isChecked(), mSelectClassBeanList, content, resID, fileName, type, mEndTime, replyType, mModuleType, String.valueOf(mMediaType));
    }

    @Override
    public void setSmsVisibility(boolean visible) {
        mIdLLayoutMsm.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_btn_submit) {
            publish();
        } else if (id == R.id.id_lLayout_end_time) {
            pvCustomTime.show();
        }
    }

    private void initCustomTimePicker() {
        // This is captured once when the picker is built. Both the range start and the check in
        // onTimeSelect therefore use the time the page opened, not the time of picking.
        final Calendar selectedDate = Calendar.getInstance();//“当前时间”
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 7, 28);


        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The stored value keeps dashes for the presenter, and the label shows the same
                // text with slashes.
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // A time earlier than selectedDate shows a toast and leaves the previous mEndTime
                // and label unchanged.
                if (date.getTime() < selectedDate.getTimeInMillis()) {
                    ToastUtil.show("结束时间不能早于当前时间");
                } else {
                    mEndTime = dateFormatter.format(date);
                    mIdTxtEndTime.setText(mEndTime.replace("-", "/"));
                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(selectedDate, endDate)
                .setLayoutRes(R.layout.leu_dialog_datepicker_unlimited, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        //自定义布局中的控件初始化及事件处理
                        v.setOnClickListener(null);
                        final TextView confirmTxt = (TextView) v.findViewById(R.id.id_txt_confirm);
                        TextView unlimitedTxt = (TextView) v.findViewById(R.id.id_txt_unlimited);

                        confirmTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the wheel values, so the
                                // past-time check runs before the picker closes.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        unlimitedTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The unlimited button clears mEndTime, so publish sends an empty
                                // end time.
                                mEndTime = "";//不限时
                                mIdTxtEndTime.setText("不限时");
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})// 不显示秒
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }

    private void initPopWin() {
        // The null check builds the popup only once, even if initPopWin is called again.
        if (mVideoPop == null) {
            mVideoPop = (BottomVideoPopup) new BottomVideoPopup(mActivity).createPopup();
            mVideoPop.setOnItemClickListener(new BottomVideoPopup.onItemClickListener() {
                @Override
                public void onRecordClick() {
                    MyUtil.recordVideo(mActivity);
                }

                @SuppressLint("SourceLockedOrientationActivity")
                @Override
                public void onSelectClick() {
                    // Picks a single video from the gallery, with the camera off and a
                    // videoMaxSecond limit of 31. The result comes back under CHOOSE_REQUEST and
                    // replaces the selection.
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofVideo())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .maxSelectNum(1)
                            .isCamera(false)
                            .videoMaxSecond(31)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            });
        }
    }
}
