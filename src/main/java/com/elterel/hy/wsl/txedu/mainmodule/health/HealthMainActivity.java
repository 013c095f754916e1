/*
 * Hosts the health pages in a ViewPager, with bottom tab buttons and a toolbar title that follow
 * the current page. onCreate binds the views. initViews then sets up the toolbar, tabs and pager
 * adapter, shows page 0 and queries the health card, and initListeners keeps the title and tabs in
 * step with page changes. onSelectBottomTab moves the pager to a tab's index, and the page change
 * listener then updates the title and tabs. hasRecords, set by the card query, decides whether
 * non-teachers see the add button on page 0, and that button opens AddGrowthRecordActivity.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.common.AppData;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.view.BottomTabButton;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 健康
 * 学生信息页面
 */
public class HealthMainActivity extends BaseActivity implements View.OnClickListener,BottomTabButton.BottomTabBtnListener{
    @BindView(R.id.add)
    LinearLayout add;//添加健康卡按钮

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Holds the health, height and weight buttons at indexes 0 to 2, matching the page indexes;
     * the vision button is not in it.
     */
    private BottomTabButton[] tabButtons;
    @BindView(R.id.container)
    ViewPager container;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.bbtn_height)
    BottomTabButton bbtnHeight;
    @BindView(R.id.bbtn_weight)
    BottomTabButton bbtnWeight;
    @BindView(R.id.bbtn_vision)
    BottomTabButton bbtnVision;
    @BindView(R.id.bbtn_health)
    BottomTabButton bbtnHealth;

    /**
     * Becomes true once the card query returns a non-blank reply and false after a failed query;
     * updateTitle reads it for page 0.
     */
    private Boolean hasRecords=false;//是否有健康卡记录

    /**
     * 根据当前fragmentindex修改当前标题
     *
     * @param fragmentIndex
     */
    private void updateTitle(int fragmentIndex) {
        // Page 0 shows the add button only to non-teacher users with a card and never hides it;
        // pages 1 to 3 always hide it.
        switch (fragmentIndex) {
            case 0:
                tvTitle.setText(getString(R.string.health_health));
                if(!BellSchApplication.getUserInfo().getUserType().equals("T")){
                    if(hasRecords){
                        add.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1:
                tvTitle.setText(getString(R.string.health_height));
                add.setVisibility(View.GONE);
                break;
            case 2:
                tvTitle.setText(getString(R.string.health_weight));
                add.setVisibility(View.GONE);
                break;
            case 3:
                tvTitle.setText(getString(R.string.health_vision));
                add.setVisibility(View.GONE);
                break;


            default:
                break;
        }
    }
    /**
     * index must be 0, 1 or 2; the chosen button is selected and every other button is deselected.
     */
    private void selectTab(int index) {
        tabButtons[index].setBtnSelected(true);
        for (int i = 0; i < tabButtons.length; i++) {
            if (i != index) {
                tabButtons[i].setBtnSelected(false);
            }
        }
    }

    /**
     * 查询健康卡，判断是否显示添加按钮
     */
    private void loadHealthCard() {
        // Uses the same student id rule as HealthFragment.initView: the teacher session's id
        // trimmed, or the child session's id, with "1024.0" becoming "1024" in both cases.
        String studentId;
        if (BellSchApplication.getUserInfo().getUserType().equals("T")) {
            //否则替换为老师选择的学生学号
            String stuid = AppData.teacherSession.getStuid();
            stuid = stuid.replace(".0", "");
            studentId = stuid.trim();
        } else {
            //是家长传值过来，学号继续用原来的(从小孩详细界面传递过来的学号数据，不是从选择按钮中选的)
            studentId = AppData.ChildSession.getStuId();
            studentId = studentId.replace(".0", "");
        }

        // The trim runs after observeOn, so it runs on the main thread; an all-whitespace reply
        // trims to empty and leaves hasRecords unchanged.
        addSubscription(postRequest("hwHealth.ashx",
                RequestBuilder.buildHealthCardRequest(BellSchApplication.getUserInfo().getSchserid(), BellSchApplication.getUserInfo().getClassId(), studentId))
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response.trim())
                .subscribe(new DefaultSubscriber<String>(HealthMainActivity.this) {


                    @Override
                    public void onNext(String data) {
                        super.onNext(data);
                        //如果返回的不是空
                        if (!TextUtils.isEmpty(data)) {
                            // If another page is showing, the button appears only when
                            // updateTitle(0) runs on the return to page 0.
                            hasRecords=true;
                            //如果是第0页
                            if(container.getCurrentItem()==0){
                                //如果有记录
                                if (hasRecords) {
                                    add.setVisibility(View.VISIBLE);//添加健康卡按钮显示出来
                                }
                            }


                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // A failure clears the flag but does not hide a button that is already
                        // shown.
                        hasRecords=false;
                    }
                }));
    }


    private void initTabs(){
        //初始化选择按钮
        tabButtons=new BottomTabButton[3];

        tabButtons[0]=bbtnHealth;
        tabButtons[1]=bbtnHeight;
        tabButtons[2]=bbtnWeight;


        // Each button is given this activity and its own index, which is the page index passed to
        // onSelectBottomTab.
        bbtnHealth.setIndex(this,0);
        bbtnHeight.setIndex(this,1);
        bbtnWeight.setIndex(this,2);

        bbtnHealth.setTitle(getString(R.string.health_health));
        bbtnHeight.setTitle(getString(R.string.health_height));
        bbtnWeight.setTitle(getString(R.string.health_weight));

        bbtnHealth.setSelectTextColor(ContextCompat.getColor(this, R.color.healthtab));
        bbtnHeight.setSelectTextColor(ContextCompat.getColor(this, R.color.healthtab));
        bbtnWeight.setSelectTextColor(ContextCompat.getColor(this, R.color.healthtab));

        bbtnHealth.setSelectedImg(ContextCompat.getDrawable(this, R.mipmap.heathn));
        bbtnHeight.setSelectedImg(ContextCompat.getDrawable(this, R.mipmap.heightn));
        bbtnWeight.setSelectedImg(ContextCompat.getDrawable(this, R.mipmap.weightn));

        bbtnHealth.setUnselectedImg(ContextCompat.getDrawable(this,R.mipmap.healthp));
        bbtnHeight.setUnselectedImg(ContextCompat.getDrawable(this,R.mipmap.heightp));
        bbtnWeight.setUnselectedImg(ContextCompat.getDrawable(this,R.mipmap.weightp));

        // All tabs start unselected; initViews then selects tab 0.
        tabButtons[0].setBtnSelected(false);
        tabButtons[1].setBtnSelected(false);
        tabButtons[2].setBtnSelected(false);
    }

    public void initViews() {

        setupToolbar(toolbar);
        //UI绑定
        initTabs();
        //视力暂时不用
        bbtnVision.setVisibility(View.GONE);

        //初始化ViewPager
        HealthPagerAdapter adapter = new HealthPagerAdapter(getSupportFragmentManager());
        // The adapter is set before loadHealthCard, because the card reply reads the pager's
        // current item.
        container.setAdapter(adapter);
        // 标题和tab初始化
        updateTitle(0);
        this.selectTab(0);
        //设置当前页面
        container.setCurrentItem(0);
        //首先展示的是健康卡片布局
        loadHealthCard();

    }

    public void initListeners() {


        // Keeps title and tabs in step with swipes. It is added after the initial
        // setCurrentItem(0), which is why initViews calls updateTitle(0) itself.
        container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 设置标题文本和按钮状态
                updateTitle(position);
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //添加健康卡按钮
        add.setOnClickListener(this);
    }

    @Override
    public void onSelectBottomTab(int index) {
        // Changing the page fires onPageSelected, which updates the title and the tab state.
        container.setCurrentItem(index);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add://添加健康卡按钮
                // Uses flags 0, whereas HealthFragment's edit action starts the same activity with
                // flags 1 and record extras.
                Intent intent=new Intent(this,AddGrowthRecordActivity.class);
                intent.setFlags(0);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_main_no_tab);

        // Views must be bound before initViews and initListeners use them.
        ButterKnife.bind(this);//注入

        // initViews selects page 0 before initListeners adds the page listener, so no
        // onPageSelected fires for the first page.
        initViews();

        initListeners();



    }



}
