/*
 * Shows a grid of four archive sections for one past class and opens the matching screen when one
 * is tapped. The extras it received, such as class id, name and dates, are forwarded unchanged.
 * initViews fills the grid with four RightInfo entries through AllTabGridViewAdapter.
 * initListeners maps the tapped position to its target activity.
 */
package com.elterel.hy.wsl.txedu.mainmodule.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.info.RightInfo;
import com.elterel.hy.wsl.txedu.mainmodule.AllTabGridViewAdapter;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleTrvActivity;
import com.elterel.hy.wsl.txedu.view.AutoGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：	历史类型：通知公告  班级活动  班级荣誉  班级圈
 */
public class HistoryTypeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.gridview)
    AutoGridView mGridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_type);
        unbinder = ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    public void initViews() {
        setupToolbar(mToolbar);
        // The ClassName extra, as sent by HistoryClassActivity, is put in front of the archive
        // suffix to form the title.
        mTvTitle.setText(getIntent().getExtras().getString("ClassName") + "历史档案");
        // The grid order must match the switch in onItemClick: position 0 is notices, 1 is class
        // activities, 2 is class honours and 3 is the class circle.
        List<RightInfo> list=new ArrayList<>();
        RightInfo RightInfo1=new RightInfo("","notice","4","tongzhi","通知公告","0");
        RightInfo RightInfo2=new RightInfo("","classwork","2","huodong","班级活动","0");
        RightInfo RightInfo3=new RightInfo("","classhonor","3","banjirongyu","班级荣誉","0");
        RightInfo RightInfo4=new RightInfo("","classcircle","1","class_circle","班级圈","0");
        list.add(RightInfo1);
        list.add(RightInfo2);
        list.add(RightInfo3);
        list.add(RightInfo4);
        AllTabGridViewAdapter allTabGridViewAdapter=new AllTabGridViewAdapter(this,list);
        mGridview.setAdapter(allTabGridViewAdapter);

    }

    public void initListeners() {
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                Bundle extras = getIntent().getExtras();
                // Positions 0 to 2 open SimpleTrvActivity, set apart by the values 15, 16 and 17.
                // Position 3 opens HistoryClassCircleActivity, which needs the forwarded
                // StartDate, EndDate and ClassID extras.
                switch (position) {
                    case 0:
                        //通知公告
                        intent = new Intent(HistoryTypeActivity.this, SimpleTrvActivity.class);
                        // setFlags replaces the intent's whole flag value with the given int
                        // rather than adding to it.
                        intent.setFlags(15);
                        break;
                    case 1:
                        //班级活动
                        intent = new Intent(HistoryTypeActivity.this, SimpleTrvActivity.class);
                        intent.setFlags(16);
                        break;
                    case 2:
                        //班级荣誉
                        intent = new Intent(HistoryTypeActivity.this, SimpleTrvActivity.class);
                        intent.setFlags(17);
                        break;
                    case 3:
                        //班级圈
                        intent = new Intent(HistoryTypeActivity.this, HistoryClassCircleActivity.class);
                        break;
                }
                // Any other position leaves the intent null, and nothing is started.
                if (intent != null) {
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            }
        });
    }
}
