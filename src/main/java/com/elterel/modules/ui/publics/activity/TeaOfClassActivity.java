/*
 * Lists teachers grouped by class for the school and class ids from the intent, and returns the
 * chosen teacher's user id. loadData and pull-to-refresh both call the presenter's getListData.
 * Its showContent callback either shows the empty state or builds an expandable list of class
 * headers with teacher children. Tapping a teacher sets the result and leaves; tapping a class
 * header does nothing here.
 */
package com.elterel.modules.ui.publics.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.publics.TeaOfClassContract;
import com.elterel.modules.model.bean.TeaOfClassBean;
import com.elterel.modules.model.bean.TeaOfClassLevel0;
import com.elterel.modules.model.bean.TeaOfClassLevel1;
import com.elterel.modules.presenter.parenthome.TeaOfClassPresenter;
import com.elterel.modules.ui.publics.adapter.TeaOfClassAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择教师接收者
 */
public class TeaOfClassActivity extends StateActivity<TeaOfClassPresenter,TeaOfClassAdapter> implements TeaOfClassContract.View{

    private String mSchSerID,mClassID;

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_tea_of_class;
    }

    @Override
    protected void initEventAndData() {
        // The base class's setup runs first, before this class uses mIdSwipeRefresh and mIdRvList
        // in initRvList.
        super.initEventAndData();
        Intent intent = getIntent();
        // Both ids are read before loadData, which passes them to the presenter.
        mSchSerID = intent.getStringExtra("schserid");
        mClassID = intent.getStringExtra("classid");

        initView();
        setTitleBar();
        initRvList();
        // Called last, so mMainAdapter already exists when the showContent callback fills it.
        loadData();
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.getListData(mSchSerID,mClassID);
    }

    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        // Load-more is turned off while the list reloads; showContent later ends it with
        // loadMoreEnd.
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSchSerID,mClassID);
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mMainAdapter = new TeaOfClassAdapter();
        mMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity item=mMainAdapter.getItem(position);
                // Only teacher rows (TeaOfClassLevel1) return a result; class header rows are
                // ignored.
                if(item instanceof TeaOfClassLevel1){
                    TeaOfClassLevel1 level1= (TeaOfClassLevel1) item;
                    Intent intent=new Intent();
                    // UserID is converted to a string, so the caller reads it with
                    // getStringExtra("userid").
                    intent.putExtra("userid", String.valueOf(level1.UserID));
                    setResult(Activity.RESULT_OK,intent);
                    // onBackPressed is used to finish the screen once setResult has stored the
                    // result.
                    onBackPressed();
                }
            }
        });
        mIdRvList.setHasFixedSize(true);
        mIdRvList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        mIdRvList.setAdapter(mMainAdapter);
    }

    @Override
    public void showContent(List<TeaOfClassBean> beans) {
        // A null list counts as size 0, so null and empty both lead to stateEmpty.
        int size=beans==null?0:beans.size();
        if(size==0){
            stateEmpty();
        }else{
            ArrayList<MultiItemEntity> list=new ArrayList<>();
            for(int i=0;i<beans.size();i++){
                TeaOfClassBean bean=beans.get(i);
                // Each class becomes one header row, and its teachers are added as child rows
                // under it.
                TeaOfClassLevel0 teaOfClassLevel0=new TeaOfClassLevel0(bean.getClassName());
                List<TeaOfClassBean.TeaBean> teaBeans= bean.getTea();
                for(int j=0;j<teaBeans.size();j++){
                    TeaOfClassBean.TeaBean teaBean=teaBeans.get(j);
                    TeaOfClassLevel1 teaOfClassLevel1=new TeaOfClassLevel1(teaBean.getUserID(),teaBean.getName(),teaBean.getPhoto(),teaBean.getSubName());
                    teaOfClassLevel0.addSubItem(teaOfClassLevel1);
                }
                list.add(teaOfClassLevel0);
            }
            mMainAdapter.setNewData(list);
            // The whole list arrives in one call, so load-more is ended at once; the true argument
            // hides the load-more footer.
            mMainAdapter.loadMoreEnd(true);
            // The main content is shown only after the adapter has its data.
            stateMain();
        }
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }
}
