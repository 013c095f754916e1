/*
 * Shows one activity or task record from the intent as a list header, with a paged list of related
 * records below it. initEventAndData reads the bean and module type, sets the title, builds the
 * list and fills the header. The header views are found inside initRvList, so initRvList has to
 * run before showDetail. Presenter requests pass true for the first page and refresh and false for
 * load-more. Results come back through showContent and showMoreContent, which drive the adapter's
 * load-more state.
 */
package com.elterel.modules.ui.statistics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.statistics.StatisticsActivityTaskContract;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.presenter.statistics.StatisticsActivityTaskPresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.ui.statistics.adapter.StatisticsActivityTaskAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.elterel.modules.widget.nine_grid_image_view.NineGridImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 查看活动、查看任务
 */

public class StatisticsActivityTaskActivity extends StateActivity<StatisticsActivityTaskPresenter, StatisticsActivityTaskAdapter> implements StatisticsActivityTaskContract.View {

    /**
     * Record shown in the header, and its SerID keys every list request, so the intent must carry
     * it or showDetail and loadData fail on it.
     */
    private StatisticsDetailListBean mBean;
    /**
     * Defaults to -1, which matches neither branch, so the title text and logo visibility are left
     * as the layout has them.
     */
    private int mModuleType;//1活动、2任务

    // header
    private CircleImageView mIdImgAvatar;//用户头像
    private TextView mIdTxtNickname;//推主姓名
    private TextView mIdTxtTime;//时间
    private TextView mIdTxtContent;//内容
    private NineGridImageView mIdNineGrid;//九宫图
    private TextView mIdTxtEndTime;//结束时间
    private ImageView mIdImgLogo;

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_statistics_detail_list;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        Intent intent = getIntent();
        mBean = intent.getParcelableExtra("classactivity_curinformbean");
        mModuleType=intent.getIntExtra("activity_task_module_type",-1);

        // initRvList creates the header views that showDetail writes into, so calling showDetail
        // earlier would find those fields still null.
        initView();
        setTitleBar();
        initRvList();
        showDetail();
    }

    /**
     * 初始化脑壳信息
     */
    public void showDetail() {
        // Starts the first-page request before filling the header, which is drawn from the bean
        // already held.
        loadData();
        ImageLoader.loadAvatar(mActivity, mBean.getUserPhoto(), mIdImgAvatar);
        // Class name followed by the user name and identity text in parentheses, e.g. "Class 3",
        // "Li" and identity X give "Class 3(LiX)".
        String name=mBean.getClassName()+"("+mBean.getUserName()+ UserUtil.getIdentity(mBean.getUserType())+")";
        mIdTxtNickname.setText(name);
        mIdTxtTime.setText(DateUtil.formatTime(mBean.getCreateTime()));

        if(TextUtils.isEmpty(mBean.getContents())){
            mIdTxtContent.setVisibility(View.GONE);
        }else {
            mIdTxtContent.setVisibility(View.VISIBLE);
            mIdTxtContent.setText(mBean.getContents());
        }

        mIdTxtEndTime.setVisibility(View.GONE);
        if(mModuleType==1){
            mIdImgLogo.setVisibility(View.VISIBLE);
        }else if(mModuleType==2){
            mIdImgLogo.setVisibility(View.GONE);
        }
        initImg();
    }

    /**
     * 图片
     */
    private void initImg() {
        String url=mBean.getImgUrl();

        // A missing or empty URL hides the grid. Otherwise a fresh NineGridAdapter is set before
        // the ordered image list.
        if(StringUtils.isEmpty(url)){
            mIdNineGrid.setVisibility(View.GONE);
        }else {
            mIdNineGrid.setVisibility(View.VISIBLE);
            ArrayList<String> list= MyUtil.orderUrl(url);
            mIdNineGrid.setAdapter(new NineGridAdapter());
            mIdNineGrid.setImagesData(list);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.getListData(mBean.getSerID(), true);
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        if (mModuleType == 1) {
            mIdTitlebar.setTitleText("查看活动");
        } else if (mModuleType == 2) {
            mIdTitlebar.setTitleText("查看任务");
        }
    }

    private void initRvList() {

        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));

        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mMainAdapter = new StatisticsActivityTaskAdapter();
        // Keeps the header visible alongside the adapter's empty view, so the record still shows
        // when the list has no rows.
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.addHeaderView(getHeaderView());

        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child click positions index the data list with the header excluded, so getItem
                // returns the tapped row.
                StatisticsDetailListBean statisticsDetailListBean = mMainAdapter.getItem(position);
                if (view.getId() == R.id.id_img_video) {
                    VideoPlayActivity.actionStart(mActivity, statisticsDetailListBean.getImgUrl());
                }
            }
        });

        // Load-more fires within three items of the end and asks for the next page of the same
        // SerID.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getListData(mBean.getSerID(),false);
            }
        }, mIdRvList);

        mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
        mIdRvList.setHasFixedSize(true);
        mIdRvList.setNestedScrollingEnabled(false);
    }

    private View getHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.leu_header_activity_task_detail, (ViewGroup) mIdRvList.getParent(), false);
        mIdImgAvatar =  headerView.findViewById(R.id.id_img_avatar);
        mIdTxtNickname =  headerView.findViewById(R.id.id_txt_nickname);
        mIdTxtTime =  headerView.findViewById(R.id.id_txt_time);
        mIdTxtContent =  headerView.findViewById(R.id.id_txt_content);
        mIdNineGrid =  headerView.findViewById(R.id.id_nine_grid);
        mIdTxtEndTime =  headerView.findViewById(R.id.id_txt_end_time);
        mIdImgLogo =  headerView.findViewById(R.id.id_img_logo);

        return headerView;
    }

    private void refresh() {
        // Disabling load-more stops a next-page request from overlapping the first-page reload.
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mBean.getSerID(), true);
    }

    @Override
    public void showContent(List<StatisticsDetailListBean> freshBean, int rowsCount, int newCount) {
        // A first page with zero rows switches to the empty state and leaves the adapter data as
        // it was. Otherwise the rows replace the list. A page shorter than newCount, such as 7 of
        // 10, means there is no next page, so load-more ends with its end footer hidden.
        if (rowsCount == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(freshBean);
            if (rowsCount < newCount) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(List<StatisticsDetailListBean> freshBean, int rowsCount, int newCount) {
        // Rows are appended only when some arrived. A short page, including an empty one, ends
        // load-more with the end footer shown. A full page completes this load so the next one can
        // fire.
        if (rowsCount > 0) {
            mMainAdapter.addData(freshBean);
        }

        if (rowsCount < newCount) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback on the shared AudioPlayManager so sound started from this screen doesn't
        // outlast it.
        AudioPlayManager.getInstance().stopPlay();
    }
}
