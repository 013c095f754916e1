/*
 * Shows how many readers have read a class notice or a homework item and lets the sender remind
 * the rest. initEventAndData binds the views and list, reads the intent extras, then asks the
 * presenter for the read data and for the class and child list. The presenter answers through two
 * callbacks: showContent fills the counts, ring chart and sectioned reader list, and
 * onGetClassAndChild decides whether the remind button shows. onClick reuses the same extras when
 * sending the reminder.
 */
package com.elterel.modules.ui.publics.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.publics.ReadStatisticsContract;
import com.elterel.modules.model.bean.ReadDetailsBean;
import com.elterel.modules.model.bean.StatisticsSection;
import com.elterel.modules.presenter.publics.ReadStatisticsPresenter;
import com.elterel.modules.ui.publics.adapter.ReadStatiseticsAdatper;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 阅读统计
 * 家校通知、作业已读统计
 */

public class ReadStatisticsActivity extends BaseActivity<ReadStatisticsPresenter> implements View.OnClickListener, ReadStatisticsContract.View {

    private AnimatedPieView mIdAnimatedPieView;
    private TextView mIdTxtSum, mIdTxtRead, mIdTxtNoRead, mIdTxtClassname, mIdTxtNoReadBlue, mIdTxtPercent;
    private RecyclerView mIdRvList;
    private Button mIdBtnRemind;

    /**
     * Chooses which presenter calls run: 1 uses the class-notice calls and 2 the homework calls.
     * Any other value loads no read data and leaves the remind button as the layout sets it.
     */
    private int mType;
    /**
     * Filled from the intent. mSerid and mClassid pick the record, mUserid is checked against the
     * current user, and all four are passed back when reminding.
     */
    private String mSerid, mClassid,mUserid,mSchserid;

    private ReadStatiseticsAdatper mSectionAdapter;
    /**
     * Holds header and entry sections in display order; showContent fills it and hands it to
     * mSectionAdapter.
     */
    private List<StatisticsSection> mSectionData = new ArrayList<>();

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_readstatistics;
    }

    @Override
    protected void initEventAndData() {
        // Views and the adapter must exist before any presenter callback touches them, so these
        // calls run before any data is requested.
        initView();
        setTitleBar();
        initRvList();

        Intent intent = getIntent();
        mType = intent.getIntExtra("readstatistics_type", 0);
        mSerid = intent.getStringExtra("readstatistics_serid");
        mClassid = intent.getStringExtra("readstatistics_classid");
        mUserid = intent.getStringExtra("readstatistics_userid");
        mSchserid = intent.getStringExtra("readstatistics_schserid");

        // Only types 1 and 2 fetch read data; each result arrives later in showContent.
        if (mType == 1) {
            mPresenter.getClassInformReadData(mSerid, mClassid);
        } else if (mType == 2) {
            mPresenter.getHomeworkReadData(mSerid, mClassid);
        }

        // Requested for every type, because its callback onGetClassAndChild is the only place the
        // remind button's visibility is set.
        mPresenter.getClassAndChildList();
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdAnimatedPieView = findViewById(R.id.id_animatedPieView);
        mIdTxtSum = findViewById(R.id.id_txt_sum);
        mIdTxtRead = findViewById(R.id.id_txt_read);
        mIdTxtNoRead = findViewById(R.id.id_txt_no_read);
        mIdTxtClassname = findViewById(R.id.id_txt_classname);
        mIdTxtNoReadBlue = findViewById(R.id.id_txt_no_read_blue);
        mIdTxtPercent = findViewById(R.id.id_txt_percent);
        mIdRvList = findViewById(R.id.id_rv_list);
        mIdBtnRemind=findViewById(R.id.id_btn_remind);
        // Routes taps to onClick, which checks the view id before acting.
        mIdBtnRemind.setOnClickListener(this);
    }

    /**
     * 初始化列表
     */
    private void initRvList() {
        mIdRvList.setHasFixedSize(true);
        mIdRvList.setLayoutManager(new GridLayoutManager(this, 2));
        // The first layout is used for reader entries and the second for section headers.
        mSectionAdapter = new ReadStatiseticsAdatper(R.layout.leu_item_list_statistics, R.layout.leu_item_list_statistics_head);
        mIdRvList.setAdapter(mSectionAdapter);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showContent(ReadDetailsBean entry) {
        /*总数、已读数、未读数*/
        mIdTxtSum.setText(String.valueOf(entry.getTotals()));
        mIdTxtRead.setText(String.valueOf(entry.getReads()));
        mIdTxtNoRead.setText(String.valueOf(entry.getUnread()));

        mIdTxtClassname.setText(entry.getClassName());//班级名称
        mIdTxtNoReadBlue.setText(String.valueOf(entry.getUnread()));
        // The percent format multiplies by 100, so a percentage string of 0.75 shows as 75%.
        // getPercentage must parse as a double, or Double.parseDouble throws
        // NumberFormatException.
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(0);
        mIdTxtPercent.setText(format.format(Double.parseDouble(entry.getPercentage())));

        /*图形*/
        setPieView(entry);

        /*列表数据*/
        if (entry.getTea() != null && entry.getTea().size() > 0) {
            // A heading is added only when its group has at least one entry, so a null or empty
            // teacher list gives no 教师 heading. The student block below follows the same rule.
            mSectionData.add(new StatisticsSection(true, "教师"));
            for (ReadDetailsBean.TeaAndStuBean data : entry.getTea()) {
                mSectionData.add(new StatisticsSection(data));
            }
        }
        if (entry.getStu() != null && entry.getStu().size() > 0) {
            mSectionData.add(new StatisticsSection(true, "学生"));
            for (ReadDetailsBean.TeaAndStuBean data : entry.getStu()) {
                mSectionData.add(new StatisticsSection(data));
            }
        }

        mSectionAdapter.setNewData(mSectionData);
    }

    @Override
    public void onGetClassAndChild() {
        // The button shows only when the presenter says mUserid is the current user; for other
        // types this callback changes nothing.
        if(mType== 1 || mType== 2){
            if(mPresenter.isMyUserid(mUserid)){
                mIdBtnRemind.setVisibility(View.VISIBLE);
            }else{
                mIdBtnRemind.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 圆环图
     */
    private void setPieView(ReadDetailsBean entry) {
        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        // Starting at -90 degrees puts the first slice at the top. The read count is drawn in
        // orange and the unread count in gray, as a round-capped 30-pixel ring animated over 1000
        // ms, with no labels or touch handling.
        config.setStartAngle(-90)
                .addData(new SimplePieInfo(entry.getReads(), getResources().getColor(R.color.leu_orange)))
                .addData(new SimplePieInfo(entry.getUnread(), getResources().getColor(R.color.leu_gray)))
                .setDuration(1000)
                .setStrokeWidth(30)
                .setDrawText(false)
                .setCanTouch(false)
                .setStrokePaintCap(Paint.Cap.ROUND);
        mIdAnimatedPieView.applyConfig(config);
        mIdAnimatedPieView.start();
    }

    @Override
    public void onClick(View view) {
        // The reminder kind follows mType in the same way as the data request; any other type
        // sends nothing.
        if (view.getId() == R.id.id_btn_remind) {
            if (mType == 1) {//催促阅读家校通知
                mPresenter.addClassInformRemind(mUserid,mSchserid,mClassid,mSerid);
            } else if (mType == 2) {//催促阅读作业
                mPresenter.addHomeWorkRemind(mUserid,mSchserid,mClassid,mSerid);
            }
        }
    }
}
