/*
 * Shows one homework entry and lets its publisher edit the text in place. The entry arrives either
 * as a parcelable in the launching intent or is fetched by the presenter from serial, class and
 * publisher ids. After that the presenter loads the class and child list, and its callback decides
 * from the publisher id whether the reading-statistics button and the edit label appear. The right
 * title-bar label switches the content field between read-only and editable. Saving goes through
 * the presenter, which reports back through onEditSuccess.
 */
package com.elterel.modules.ui.homework.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.homework.HomeWorkDetailsContract;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.presenter.homework.HomeWorkDetailsPresenter;
import com.elterel.modules.ui.publics.activity.ReadStatisticsActivity;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.InputMethodUtils;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.nine_grid_image_view.NineGridImageView;

import java.util.ArrayList;

/**
 * 家庭作业详情
 */
public class HomeWorkDetailsActivity extends BaseActivity<HomeWorkDetailsPresenter> implements HomeWorkDetailsContract.View {

    private TextView mIdTxtClassname;
    private TextView mIdTxtNickname;
    private TextView mIdTxtTime;
    private EditText mIdTxtContent;
    private NineGridImageView mIdNineGrid;

    /**
     * Entry currently on screen, set only by showDetail; stays null until a detail has been shown,
     * and the save path and the statistics button read it.
     */
    private HomeWorkListBean.ResultBean mDetailsBean;
    private Button mIdBtnReading;
    /**
     * Id of the user who published the entry; it must be set before getClassAndChildList returns
     * so that onGetClassAndChildList can compare it with the current user.
     */
    private String mPublishUserid;

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_homework_details;
    }

    @Override
    protected void initEventAndData() {
        // Views and the title bar are bound first because showDetail, which may run synchronously
        // below, writes into them.
        initView();
        setTitleBar();

        Intent intent = getIntent();
        HomeWorkListBean.ResultBean resultBean = intent.getParcelableExtra("homework_details");
        // No parcelable means the activity was opened with ids only, so the entry has to be
        // fetched before anything can be shown.
        if (resultBean == null) {
            mPublishUserid = intent.getStringExtra("homework_details_publish_userid");
            String serid = intent.getStringExtra("homework_details_serid");
            String classid = intent.getStringExtra("homework_details_classid");
            mPresenter.getDetailData(serid, classid, mPublishUserid);
        } else {
            mPublishUserid = resultBean.getUserID();
            showDetail(resultBean);
        }
        // Runs in both branches, after mPublishUserid has been assigned, because its callback
        // needs that id.
        mPresenter.getClassAndChildList();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdTxtClassname = (TextView) findViewById(R.id.id_txt_classname);
        mIdTxtNickname = (TextView) findViewById(R.id.id_txt_nickname);
        mIdTxtTime = (TextView) findViewById(R.id.id_txt_time);
        mIdTxtContent = (EditText) findViewById(R.id.id_txt_content);
        mIdNineGrid = (NineGridImageView) findViewById(R.id.id_nine_grid);
        mIdBtnReading = (Button) findViewById(R.id.id_btn_reading);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        if ("编辑".equals(mIdTitlebar.getRightCtv().getText().toString())) {
            mIdTitlebar.setRightText("完成");
            mIdTxtContent.setFocusable(true);
            mIdTxtContent.setCursorVisible(true);
            mIdTxtContent.setFocusableInTouchMode(true);
            // Restores a normal edit-text background; onEditSuccess removes it again with
            // setBackground(null) so the read-only text looks plain.
            mIdTxtContent.setBackground(getResources().getDrawable(R.drawable.abc_edit_text_material));
            // Content may have been hidden by showDetail when it was empty, so it is made visible
            // to allow adding text.
            mIdTxtContent.setVisibility(View.VISIBLE);
            InputMethodUtils.openSoftKeyboard(mActivity, mIdTxtContent);
            mIdBtnReading.setVisibility(View.GONE);
        } else if ("完成".equals(mIdTitlebar.getRightCtv().getText().toString())) {
            if (mDetailsBean == null) {
                // Nothing has been loaded yet, so there is no serial id to save against.
                return;
            }

            // String.valueOf guards against a null Editable, and trimming means text made only of
            // spaces counts as empty.
            String strContent = String.valueOf(mIdTxtContent.getText()).trim();
            // Empty text is rejected only when the entry has no images, so an image-only entry may
            // be saved with its text cleared.
            if (StringUtils.isEmpty(mDetailsBean.getImgUrl())) {
                if (StringUtils.isEmpty(strContent)) {
                    ToastUtil.show("内容不能为空");
                } else {
                    showProgressDialog((RxPresenter) mPresenter);
                    mPresenter.updateHomeWork(String.valueOf(mDetailsBean.getSerID()), strContent);
                }
            } else {
                showProgressDialog((RxPresenter) mPresenter);
                mPresenter.updateHomeWork(String.valueOf(mDetailsBean.getSerID()), strContent);
            }
        }
    }

    @Override
    public void showDetail(HomeWorkListBean.ResultBean recordsBean) {
        // Kept so that later saves and the statistics button use this entry's ids.
        mDetailsBean = recordsBean;

        // 头像暂用科目的第一个字替代
        String firstName = TextUtils.isEmpty(mDetailsBean.getSubject()) ? "" : String.valueOf(mDetailsBean.getSubject().subSequence(0, 1));
        mIdTxtClassname.setText(firstName);

        // Builds "class(name + identity)", e.g. class "Class 1", user "Li" and the identity text
        // from UserUtil for that user type give "Class 1(Li" + identity + ")".
        String nickName = mDetailsBean.getClassName() + "(" + mDetailsBean.getUserName() + UserUtil.getIdentity(mDetailsBean.getUserType()) + ")";
        mIdTxtNickname.setText(nickName);
        mIdTxtTime.setText(DateUtil.formatTime(mDetailsBean.getCreateTime()));
        if (TextUtils.isEmpty(mDetailsBean.getContents())) {
            mIdTxtContent.setVisibility(View.GONE);
        } else {
            mIdTxtContent.setVisibility(View.VISIBLE);
            mIdTxtContent.setText(mDetailsBean.getContents());
        }
        initImg();

    }

    @Override
    public void onEditSuccess(HomeWorkListBean.ResultBean recordsBean) {
        mIdTitlebar.setRightText("编辑");
        // Emptiness is judged on the entry returned after saving, so clearing all text hides the
        // field.
        if (TextUtils.isEmpty(recordsBean.getContents())) {
            mIdTxtContent.setVisibility(View.GONE);
        } else {
            mIdTxtContent.setFocusable(false);
            mIdTxtContent.setCursorVisible(false);
            mIdTxtContent.setFocusableInTouchMode(false);
            mIdTxtContent.setBackground(null);
            mIdTxtContent.setVisibility(View.VISIBLE);
        }
        dismissProgressDialog();
        InputMethodUtils.closeSoftKeyboard(mActivity);
        mIdBtnReading.setVisibility(View.VISIBLE);
        ToastUtil.show("编辑成功");
    }

    @Override
    public void onGetClassAndChildList() {
        // Only the publisher gets the statistics button and the edit label; for anyone else the
        // button stays hidden and no edit label is set here.
        if (mPresenter.isMyUserid(mPublishUserid)) {
            mIdBtnReading.setText("查看阅读情况");
            mIdBtnReading.setVisibility(View.VISIBLE);
            mIdBtnReading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ReadStatisticsActivity.class);
                    intent.putExtra("readstatistics_type", 2);
                    // The listener reads mDetailsBean when the button is clicked rather than when
                    // it is set, so it uses whichever entry was shown last.
                    intent.putExtra("readstatistics_serid", "" + mDetailsBean.getSerID());
                    intent.putExtra("readstatistics_classid", mDetailsBean.getClassID());
                    intent.putExtra("readstatistics_userid", mDetailsBean.getUserID());
                    intent.putExtra("readstatistics_schserid", mDetailsBean.getSchSerID());
                    startActivity(intent);
                }
            });
            mIdTitlebar.setRightText("编辑");
        } else {
            mIdBtnReading.setVisibility(View.GONE);
        }
    }

    private void initImg() {
        String strImgUrl = mDetailsBean.getImgUrl();
        // With no image string the grid is hidden instead of being filled with an empty list.
        if (StringUtils.isEmpty(strImgUrl)) {
            mIdNineGrid.setVisibility(View.GONE);
        } else {
            mIdNineGrid.setVisibility(View.VISIBLE);
            // MyUtil.orderUrl turns the single stored image string into the list of URLs the grid
            // shows.
            ArrayList<String> imageList = MyUtil.orderUrl(strImgUrl);
            mIdNineGrid.setAdapter(new NineGridAdapter());
            mIdNineGrid.setImagesData(imageList);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Always reports RESULT_OK, so the list screen that started this activity with request
        // code 102 reloads its first page even when nothing was edited.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

}
