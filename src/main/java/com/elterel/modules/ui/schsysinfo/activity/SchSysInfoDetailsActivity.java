/*
 * Shows the notice passed from the list straight away. For a school notice it then asks the
 * presenter for a fresh copy and for the teacher's user id; these come back through showDetail and
 * onGetGradeAndStuList. The reading button depends on both mCurInformBean and mTeaUserId, so
 * showReading runs after either one changes, whichever arrives first. A tap on the link posts a
 * LinkEvent on RxBus instead of opening the link here.
 */
package com.elterel.modules.ui.schsysinfo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.schsysinfo.SchSysInfoDetailsContract;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.model.event.LinkEvent;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoDetailsPresenter;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.widget.nine_grid_image_view.NineGridImageView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 学校消息/系统消息 详情. Shows the notice handed over by the list (extra
 * sch_sys_info_curinformbean); a school notice (module type "1") is fetched again, and its
 * author may open the read statistics.
 */
public class SchSysInfoDetailsActivity extends BaseActivity<SchSysInfoDetailsPresenter> implements SchSysInfoDetailsContract.View, View.OnClickListener {

    private CircleImageView mIdImgAvatar;
    private TextView mIdTxtNickname, mIdTxtTime, mIdTxtTitle, mIdTxtContent, mIdTxtLink;
    private NineGridImageView mIdNineGrid;
    private Button mIdBtnReading;

    private SchSysInfoListBean.ResultBean mCurInformBean;
    /**
     * "1" marks a school notice; any other value, null included, is handled as a system notice.
     */
    private String mModuleType;

    /**
     * The user id of the teacher entry, "" until known or for a user without one.
     */
    private String mTeaUserId = "";

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_sch_sys_info_details;
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        mModuleType = intent.getStringExtra("sch_sys_info_module_type");
        SchSysInfoListBean.ResultBean bean = intent.getParcelableExtra("sch_sys_info_curinformbean");
        initView();
        setTitleBar();
        // The title follows the module type, the same test that decides the fetch below.
        mIdTitlebar.setTitleText("1".equals(mModuleType) ? "全校通知" : "系统通知");

        // The list's copy is shown at once; showDetail runs again when the fetched copy arrives.
        showDetail(bean);
        if ("1".equals(mModuleType)) {
            // Only a school notice is fetched again and needs the teacher id for the author check.
            mPresenter.getSchSysInfoDetail(bean.getSerID());
            mPresenter.getGradeAndChildList();
        }
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdImgAvatar = (CircleImageView) findViewById(R.id.id_img_avatar);
        mIdTxtNickname = (TextView) findViewById(R.id.id_txt_nickname);
        mIdTxtTime = (TextView) findViewById(R.id.id_txt_time);
        mIdTxtTitle = (TextView) findViewById(R.id.id_txt_title);
        mIdTxtContent = (TextView) findViewById(R.id.id_txt_content);
        mIdTxtLink = (TextView) findViewById(R.id.id_txt_link);
        mIdNineGrid = (NineGridImageView) findViewById(R.id.id_nine_grid);
        mIdBtnReading = (Button) findViewById(R.id.id_btn_reading);

        mIdTxtLink.setOnClickListener(this);
        mIdBtnReading.setOnClickListener(this);
    }

    @Override
    public void showDetail(SchSysInfoListBean.ResultBean entity) {
        // Kept for the click handlers and for the author check in showReading.
        mCurInformBean = entity;
        ImageLoader.loadAvatar(mActivity, entity.getUserPhoto(), mIdImgAvatar);
        String nickname = entity.getUserName();
        if ("1".equals(mModuleType)) {
            // For a school notice the author's name gets the teacher suffix, e.g. name + "老师".
            nickname += "老师";
        }
        mIdTxtNickname.setText(nickname);
        mIdTxtTime.setText(DateUtil.formatTime(entity.getCreatetime()));

        if (TextUtils.isEmpty(entity.getTitle())) {
            mIdTxtTitle.setVisibility(View.GONE);
        } else {
            mIdTxtTitle.setVisibility(View.VISIBLE);
            mIdTxtTitle.setText(entity.getTitle());
        }
        if (TextUtils.isEmpty(entity.getContents())) {
            mIdTxtContent.setVisibility(View.GONE);
        } else {
            mIdTxtContent.setVisibility(View.VISIBLE);
            // The contents are passed through StringUtils.formatContentUrl before being set.
            mIdTxtContent.setText(StringUtils.formatContentUrl(entity.getContents()));
        }
        if (TextUtils.isEmpty(entity.getLinks())) {
            mIdTxtLink.setVisibility(View.GONE);
        } else {
            mIdTxtLink.setVisibility(View.VISIBLE);
            mIdTxtLink.setText(entity.getLinks());
        }
        if (StringUtils.isEmpty(entity.getImgUrl())) {
            mIdNineGrid.setVisibility(View.GONE);
        } else {
            mIdNineGrid.setVisibility(View.VISIBLE);
            mIdNineGrid.setAdapter(new NineGridAdapter());
            // MyUtil.orderUrl turns the stored image url string into the grid's list of images.
            mIdNineGrid.setImagesData(MyUtil.orderUrl(entity.getImgUrl()));
        }
        showReading();
    }

    @Override
    public void onGetGradeAndStuList(String str) {
        // The presenter's answer is taken as the teacher's user id, then the button is checked
        // again.
        mTeaUserId = str;
        showReading();
    }

    /**
     * The read statistics are offered to the author of a school notice only.
     */
    private void showReading() {
        // Example: module "1", mTeaUserId "42" and author id "42" show the button. An empty
        // mTeaUserId hides it, even if the author id is empty too, because the empty test comes
        // first.
        boolean isAuthor = "1".equals(mModuleType) && !TextUtils.isEmpty(mTeaUserId)
                && TextUtils.equals(mTeaUserId, mCurInformBean.getUserID());
        mIdBtnReading.setVisibility(isAuthor ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_txt_link) {
            // The link goes to whichever part of the app subscribes to LinkEvent.
            RxBus.getInstance().post(new LinkEvent(mCurInformBean.getLinks()));
        } else if (id == R.id.id_btn_reading) {
            // SerID is turned into text for the extras; the school and audience values pass
            // through as they are.
            SchInfoReadStatisticsActivity.actionStart(this, String.valueOf(mCurInformBean.getSerID()),
                    mCurInformBean.getSchSerID(), mCurInformBean.getSendToUser());
        }
    }

    @Override
    public void onBackPressed() {
        // The list reloads on RESULT_OK and then shows this notice as read.
        setResult(RESULT_OK, new Intent());
        // setResult has to come before super.onBackPressed, which finishes the activity; a result
        // set after finishing would not reach the list.
        super.onBackPressed();
    }
}
