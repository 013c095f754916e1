/*
 * Shows one class's timetable picture and opens it in a preview on tap. initEventAndData reads the
 * school, class and class name from the intent, sets the title and asks the presenter for the
 * schedule. showContent stores the first entry's image URL in mPicUrl, and onClick reads it to
 * build the preview address.
 */
package com.elterel.modules.ui.statistics.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elterel.modules.R;
import com.elterel.modules.app.Constants;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.statistics.StatisticsSyllabusContract;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ClassscheduleBean;
import com.elterel.modules.presenter.statistics.StatisticsSyllabusPresenter;
import com.elterel.modules.util.MyUtil;

import java.util.List;

/**
 * Function: 课程表
 */

public class StatisticsSyllabusActivity extends BaseActivity<StatisticsSyllabusPresenter> implements StatisticsSyllabusContract.View, View.OnClickListener {

    private String mSchserid, mClassid;
    /**
     * Set by showContent. It stays null until data arrives and when the list is empty, which keeps
     * onClick from opening a preview.
     */
    private String mPicUrl;

    private RelativeLayout mIdLLayoutContent;
    private ImageView mIdImgClassschedule;
    private Button mIdBtnCommit;



    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_classschedule_pic;
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        mSchserid = intent.getStringExtra("schserid");
        mSchserid = mSchserid == null ? "" : mSchserid;
        mClassid = intent.getStringExtra("classid");
        mClassid = mClassid == null ? "" : mClassid;
        String className = intent.getStringExtra("className");
        className = className == null ? "" : className;

        initView();
        setTitleBar();
        // initView must run first because it assigns the title bar that this line writes to.
        mIdTitlebar.setTitleText(className);
        mPresenter.getListData(mClassid, mSchserid);
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdLLayoutContent = findViewById(R.id.id_lLayout_content);
        mIdImgClassschedule = findViewById(R.id.id_img_classschedule);
        mIdBtnCommit = findViewById(R.id.id_btn_commit);


        mIdImgClassschedule.setOnClickListener(this);
    }

    @Override
    public void showContent(List<ClassscheduleBean> classscheduleBean) {
        // Only the first schedule entry is used. An empty list loads no URL, so the default
        // timetable drawable shows. The list itself must not be null.
        if (classscheduleBean.size() > 0) {
            mPicUrl = classscheduleBean.get(0).getImgUrl();
            ImageLoader.loadCenterCrop(mActivity, mPicUrl, mIdImgClassschedule, R.drawable.leu_def_coursetable);
        } else {
            ImageLoader.loadCenterCrop(mActivity, null, mIdImgClassschedule, R.drawable.leu_def_coursetable);
            mPicUrl = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_img_classschedule) {
            if (mPicUrl != null) {
                // The "../../" prefix is swapped for Constants.homeSchFileURL, e.g.
                // "../../img/a.jpg" becomes that base followed by "img/a.jpg". replace swaps every
                // occurrence, not just the first.
                String url = mPicUrl.replace("../../", Constants.homeSchFileURL);
                MyUtil.previewPhoto(mActivity, url);
            }
        }
    }
}
