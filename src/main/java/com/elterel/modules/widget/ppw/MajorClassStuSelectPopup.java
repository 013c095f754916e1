/*
 * Shows a dimmed, full-width popup for picking one class, one student, or the 班级作业 option, and
 * reports the pick as a single NewClassAndStuBean plus a title. setNewData decides which sections
 * are visible from the sizes of the two lists and may announce a default pick. The grid click
 * handlers and the button then keep a single selection across both grids, notify the listener and
 * dismiss. The 班级作业 choice is a new, empty bean from setAllBtnState(true), not null, so listeners
 * receive a non-null bean for it.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elterel.modules.R;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.NewClassAndStuBean;
import com.elterel.modules.ui.publics.adapter.SelectNewStuClassAdapter;
import com.elterel.modules.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

/**
 * Desc:      选择班级 学生 弹窗
 */
public class MajorClassStuSelectPopup extends BaseCustomPopup implements View.OnClickListener {

    private LinearLayout mIdLLayoutAll;
    private Button mIdBtnAll;
    private LinearLayout mIdLLayoutClass;
    private RecyclerView mIdRvListClass;
    private LinearLayout mIdLLayoutChlid;
    private RecyclerView mIdRvListChlid;

    /**
     * May be null; picks then only update the grids and close the popup.
     */
    private onDataChangedListener dataChangedListener;

    /**
     * Both grids use the same adapter type, so one bean type and one getTitle serve classes and
     * students alike.
     */
    private SelectNewStuClassAdapter mClassAdapter;
    private SelectNewStuClassAdapter mChildAdapter;

    public MajorClassStuSelectPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_class_stu_select);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }

    @Override
    protected void initViews(View view) {
        // initView must run first, because the list setups attach to the RecyclerViews it finds.
        initView();
        initChildRvList();
        initClassRvList();
    }

    private void initView() {
        mIdLLayoutAll = (LinearLayout) getView(R.id.id_lLayout_all);
        mIdBtnAll = (Button) getView(R.id.id_btn_all);
        mIdLLayoutClass = (LinearLayout) getView(R.id.id_lLayout_class);
        mIdRvListClass = (RecyclerView) getView(R.id.id_rv_list_class);
        mIdLLayoutChlid = (LinearLayout) getView(R.id.id_lLayout_chlid);
        mIdRvListChlid = (RecyclerView) getView(R.id.id_rv_list_chlid);

        // The button is relabelled in code so its text matches the fallback title in getTitle.
        mIdBtnAll.setText("班级作业");
        mIdBtnAll.setOnClickListener(this);
    }

    /**
     * 设置新的班级数据 and 学生数据
     */
    public void setNewData(List<NewClassAndStuBean> classLists, List<NewClassAndStuBean> stuLists) {
        // Both lists must be non-null. The branches below pick by their sizes; for example, 2
        // classes and 0 students gives the class-only case.
        NewClassAndStuBean selectBean = null;
        // Class-only: the button and class grid are shown, and the 班级作业 option starts selected.
        // The class beans' own select flags are not reset here.
        if (classLists.size() > 0 && stuLists.size() == 0) {
            mIdLLayoutClass.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.GONE);
            mIdLLayoutAll.setVisibility(View.VISIBLE);
            selectBean = setAllBtnState(true);
            mClassAdapter.setNewData(classLists);
        } else if (classLists.size() == 0 && stuLists.size() > 0) {
            mIdLLayoutClass.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            mIdLLayoutAll.setVisibility(View.GONE);
            selectBean = stuLists.get(0);
            selectBean.setSelect(true);
            mChildAdapter.setNewData(stuLists);
        } else if (classLists.size() > 0 && stuLists.size() > 0) {
            mIdLLayoutAll.setVisibility(View.VISIBLE);
            mIdLLayoutClass.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            selectBean = setAllBtnState(true);
            mClassAdapter.setNewData(classLists);
            mChildAdapter.setNewData(stuLists);
        } else {
            mIdLLayoutAll.setVisibility(View.GONE);
            mIdLLayoutClass.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.GONE);
        }

        // Unlike the click handlers, this also skips the callback when there is no pick.
        if (dataChangedListener != null && selectBean != null) {
            dataChangedListener.onSelectChanged(selectBean, getTitle(selectBean));
        }
    }

    //==================  班级列表布局  ====================//

    private void initClassRvList() {
        // Three-column grid. The decoration gets span count 3 and spacings of 35 and 15 dp run
        // through DensityUtil.dip2px.
        mClassAdapter = new SelectNewStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListClass.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(getContext(), 35),
                DensityUtil.dip2px(getContext(), 15), false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: all classes and all students are cleared before the tapped
                // class is marked, and the button is turned off.
                List<NewClassAndStuBean> data = mClassAdapter.getData();
                NewClassAndStuBean classBean = data.get(position);
                for (NewClassAndStuBean dataBean : data) {
                    dataBean.setSelect(false);
                }
                classBean.setSelect(true);
                //不选择孩子
                for (NewClassAndStuBean familysBean : mChildAdapter.getData()) {
                    familysBean.setSelect(false);
                }
                //重置全部按钮
                setAllBtnState(false);
                // Both grids refresh because flags changed in both data sets.
                mChildAdapter.notifyDataSetChanged();
                mClassAdapter.notifyDataSetChanged();
                //回调
                if (dataChangedListener != null) {
                    dataChangedListener.onSelectChanged(classBean, getTitle(classBean));
                }
                dismiss();
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);
    }

    //==================  学生列表布局  ====================//

    private void initChildRvList() {
        mChildAdapter = new SelectNewStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), 35), DensityUtil.dip2px(getContext(), 15), false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Mirror of the class click, with the roles of the two lists swapped.
                List<NewClassAndStuBean> data = mChildAdapter.getData();
                NewClassAndStuBean familysBean = data.get(position);
                for (NewClassAndStuBean dataBean : data) {
                    dataBean.setSelect(false);
                }
                familysBean.setSelect(true);
                //不选择班级
                for (NewClassAndStuBean classBean : mClassAdapter.getData()) {
                    classBean.setSelect(false);
                }
                //重置全部按钮
                setAllBtnState(false);
                mChildAdapter.notifyDataSetChanged();
                mClassAdapter.notifyDataSetChanged();

                //回调
                if (dataChangedListener != null) {
                    dataChangedListener.onSelectChanged(familysBean, getTitle(familysBean));
                }
                dismiss();
            }
        });
        mIdRvListChlid.setAdapter(mChildAdapter);
    }

    /**
     * 更新标题
     */
    private String getTitle(NewClassAndStuBean bean) {
        // User type "1" gives the class name and "3" gives the student name, each followed by 的作业;
        // for example, type "3" with student name X gives X的作业. Any other type, including null,
        // gives 班级作业, and a null bean gives an empty string.
        if (bean == null) {
            return "";
        }

        String userType = bean.getUserType();
        if ("1".equals(userType)) {
            return bean.getClassName() + "的作业";
        } else if ("3".equals(userType)) {
            return bean.getStuName() + "的作业";
        } else {
            return "班级作业";
        }
    }


    //=======================  全部按钮处理   ================================//
    //重置状态
    private NewClassAndStuBean setAllBtnState(boolean isSelectAll) {
        // Returns the pick the button stands for: a new empty bean when selected and null when
        // deselected, so callers can pass the result straight to the listener.
        if (isSelectAll) {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_corners_purple_3);
            mIdBtnAll.setTextColor(getContext().getResources().getColor(R.color.leu_text_white));
            return new NewClassAndStuBean();
        } else {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_stroke_gary99_white);
            mIdBtnAll.setTextColor(getContext().getResources().getColor(R.color.leu_grey_999));
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Clears every flag in both grids, selects the button, and reports the empty bean with its
        // title from getTitle.
        if (v.getId() == R.id.id_btn_all) {
            //不选所有班级和学生
            for (NewClassAndStuBean familysBean1 : mChildAdapter.getData()) {
                familysBean1.setSelect(false);
            }
            for (NewClassAndStuBean gradeBean1 : mClassAdapter.getData()) {
                gradeBean1.setSelect(false);
            }
            //重置下全部按钮状态
            NewClassAndStuBean selectBean = setAllBtnState(true);
            mChildAdapter.notifyDataSetChanged();
            mClassAdapter.notifyDataSetChanged();
            //回调
            if (dataChangedListener != null) {
                dataChangedListener.onSelectChanged(selectBean, getTitle(selectBean));
            }
            dismiss();
        }
    }


    /**
     * Replaces any earlier listener; null turns callbacks off.
     */
    public void setOnDataChangedListener(@Nullable onDataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    /**
     * 供外部调用
     */
    public interface onDataChangedListener {
        void onSelectChanged(NewClassAndStuBean bean, String selectTitle);

    }
}
