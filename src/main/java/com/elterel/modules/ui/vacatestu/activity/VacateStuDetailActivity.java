/*
 * Shows one student leave request, received through the intent, and lets a permitted viewer
 * approve it. initEventAndData reads the request, fills the views and sets the title bar. It then
 * asks the presenter whether the current user may approve. The presenter answers through
 * onCheckPermissions, which can reveal the commit button. Tapping that button sends the request to
 * the presenter, and onApproveVacateSuccess reports RESULT_OK and leaves the screen.
 */
package com.elterel.modules.ui.vacatestu.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.vacatestu.VacateStuDetailContract;
import com.elterel.modules.model.bean.VacateListBean;
import com.elterel.modules.presenter.vacatestu.VacateStuDetailPresenter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.ToastUtil;

/**
 * 请假申请详情
 */

public class VacateStuDetailActivity extends BaseActivity<VacateStuDetailPresenter> implements VacateStuDetailContract.View, View.OnClickListener {

    private TextView mIdTxtName;
    private TextView mIdTxtItem;
    private TextView mIdTxtStartTime;
    private TextView mIdTxtEndTime;
    private TextView mIdTxtContent;
    private Button mIdBtnCommit;

    /**
     * The request shown on this screen. It is used both to fill the views and as the argument for
     * the permission check and the approval.
     */
    private VacateListBean.ResultBean mVacateBean;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_vacate_stu_detail;
    }

    @Override
    protected void initEventAndData() {
        // This must be read before initView and the permission call, because both dereference
        // mVacateBean. A launch without the "vacate_detail" extra leaves it null.
        mVacateBean = getIntent().getParcelableExtra("vacate_detail");

        initView();

        setTitleBar();

        // The school and class ids of the request decide the permission check; its answer arrives
        // asynchronously in onCheckPermissions.
        mPresenter.vacateCheckPermissions(mVacateBean.getSchSerID(), mVacateBean.getClassID());
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdTxtName = (TextView) findViewById(R.id.id_txt_name);
        mIdTxtItem = (TextView) findViewById(R.id.id_txt_item);
        mIdTxtStartTime = (TextView) findViewById(R.id.id_txt_start_time);
        mIdTxtEndTime = (TextView) findViewById(R.id.id_txt_end_time);
        mIdTxtContent = (TextView) findViewById(R.id.id_txt_content);
        mIdBtnCommit = (Button) findViewById(R.id.id_btn_commit);

        mIdTxtName.setText(mVacateBean.getStuName());
        mIdTxtItem.setText(mVacateBean.getLeaveName());
        mIdTxtStartTime.setText(DateUtil.formatTime3(mVacateBean.getStartDate()));
        mIdTxtEndTime.setText(DateUtil.formatTime3(mVacateBean.getEndDate()));
        mIdTxtContent.setText(mVacateBean.getContents());

        // The button's listener is set here, but the button only becomes visible through
        // onCheckPermissions.
        mIdBtnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_commit) {
            mPresenter.approveVacate(mVacateBean);
        }
    }

    @Override
    public void onCheckPermissions(boolean isApproveVacate) {
        // Both conditions must hold: the presenter grants approval rights and the request's read
        // type is exactly "0". TextUtils.equals accepts a null read type and simply returns false,
        // so the button is not revealed.
        if (isApproveVacate && TextUtils.equals(mVacateBean.getReadType(), "0")) {
            // 有权限 显示 审核按钮
            mIdBtnCommit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onApproveVacateSuccess() {
        ToastUtil.show("审核成功");
        // Hands RESULT_OK with an empty intent back to the launching screen, then closes this one.
        setResult(RESULT_OK, new Intent());
        onBackPressed();
    }
}
