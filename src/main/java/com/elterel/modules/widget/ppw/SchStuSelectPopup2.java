/*
 * Shows a dimmed, full-width popup with two three-column grids of ClassAndStuBean items, a school
 * section and a child section, driven by SelectSchStuAdapter2, and hands the picked bean and a
 * display title to an onDataChangedListener. initViews binds both sections and builds both grids.
 * setNewData picks the visible sections, marks the first item and notifies once. A tap in either
 * grid unmarks every item in both grids, marks the tapped one, notifies with getTitle's label and
 * dismisses the popup, so after a tap at most one item across both grids is selected.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elterel.modules.R;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.ui.publics.adapter.SelectSchStuAdapter2;
import com.elterel.modules.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

public class SchStuSelectPopup2 extends BaseCustomPopup {


    private LinearLayout mIdLLayoutSch;
    private RecyclerView mIdRvListSch;
    private SelectSchStuAdapter2 mSchAdapter;

    private LinearLayout mIdLLayoutChlid;
    private RecyclerView mIdRvListChlid;
    private SelectSchStuAdapter2 mStuAdapter;

    private onDataChangedListener dataChangedListener;

    public SchStuSelectPopup2(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_sch_stu_select);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }

    @Override
    protected void initViews(View view) {
        // The field lookups in initView have to come first, because both grid setup methods call
        // methods on those RecyclerViews.
        initView();
        initSchRvList();
        initStuRvList();
    }

    private void initView() {

        mIdLLayoutSch = (LinearLayout) getView(R.id.id_lLayout_sch);
        mIdRvListSch = (RecyclerView) getView(R.id.id_rv_list_sch);

        mIdLLayoutChlid = (LinearLayout) getView(R.id.id_lLayout_chlid);
        mIdRvListChlid = (RecyclerView) getView(R.id.id_rv_list_chlid);
    }


    private void initSchRvList() {
        // Both grids are built from the same adapter class and item layout.
        mSchAdapter = new SelectSchStuAdapter2(R.layout.leu_item_grid_class_stu_select);

        //添加分割线
        mIdRvListSch.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // 35 dp and 15 dp are turned into pixels for the screen density, and the first argument
        // equals the grid's span count of 3.
        mIdRvListSch.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), 35), DensityUtil.dip2px(getContext(), 15), false));
        mSchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ClassAndStuBean> data = mSchAdapter.getData();
                ClassAndStuBean bean = data.get(position);
                // Unmarking the whole list before marking the tapped item leaves exactly one
                // selection here; for example, tapping position 1 after position 0 leaves only
                // position 1 marked.
                for (ClassAndStuBean classAndStuBean : data) {
                    classAndStuBean.setSelect(false);
                }
                bean.setSelect(true);
                // The student grid is unmarked too, so the selection is unique across both grids;
                // both adapters exist by the time a tap arrives, because initViews creates them.
                for (ClassAndStuBean classAndStuBean : mStuAdapter.getData()) {
                    classAndStuBean.setSelect(false);
                }
                mStuAdapter.notifyDataSetChanged();
                mSchAdapter.notifyDataSetChanged();


                if (dataChangedListener != null) {
                    // The label passed along is computed from the tapped bean by getTitle.
                    dataChangedListener.onSelectChanged(bean, getTitle(bean));
                }
                dismiss();
            }
        });
        mIdRvListSch.setAdapter(mSchAdapter);
    }

    private void initStuRvList() {
        mStuAdapter = new SelectSchStuAdapter2(R.layout.leu_item_grid_class_stu_select);

        //添加分割线
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), 35), DensityUtil.dip2px(getContext(), 15), false));
        mStuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This handler follows the school handler with the roles swapped: one selection in
                // the student grid, with every school item unmarked.
                List<ClassAndStuBean> data = mStuAdapter.getData();
                ClassAndStuBean bean = data.get(position);
                for (ClassAndStuBean classAndStuBean : data) {
                    classAndStuBean.setSelect(false);
                }
                bean.setSelect(true);
                for (ClassAndStuBean classAndStuBean : mSchAdapter.getData()) {
                    classAndStuBean.setSelect(false);
                }
                mStuAdapter.notifyDataSetChanged();
                mSchAdapter.notifyDataSetChanged();

                if (dataChangedListener != null) {
                    dataChangedListener.onSelectChanged(bean, getTitle(bean));
                }
                dismiss();
            }
        });
        mIdRvListChlid.setAdapter(mStuAdapter);
    }

    /**
     * 1.classAndSchData和childData都有数据
     * 2.classAndSchData没数据，childData有数据
     * 3.classAndSchData有数据，childData没数据
     */
    public void setNewData(List<ClassAndStuBean> classAndSchData, List<ClassAndStuBean> childData) {
        // Both arguments must be non-null, because size() is called on each. Only the first item
        // of the shown list is marked. Register the listener before calling this to receive the
        // initial pick.
        ClassAndStuBean bean = null;

        if (classAndSchData.size() > 0 && childData.size() == 0) {
            // With school items only, the school section is shown and its first item is marked.
            mIdLLayoutSch.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.GONE);
            bean = classAndSchData.get(0);
            bean.setSelect(true);
            mSchAdapter.setNewData(classAndSchData);
        } else if (classAndSchData.size() == 0 && childData.size() > 0) {
            mIdLLayoutSch.setVisibility(View.GONE);
            // With child items only, the child section is shown and its first child is marked.
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            bean = childData.get(0);
            bean.setSelect(true);
            mStuAdapter.setNewData(childData);
        } else if (classAndSchData.size() > 0 && childData.size() > 0) {
            mIdLLayoutSch.setVisibility(View.VISIBLE);
            // When both lists have items, both sections are shown, and the initial pick is the
            // first school item.
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            bean = classAndSchData.get(0);
            bean.setSelect(true);
            mSchAdapter.setNewData(classAndSchData);
            mStuAdapter.setNewData(childData);
        } else {
            // When both lists are empty, both sections are hidden, the adapters keep their
            // previous data, and the listener gets a null bean with an empty title.
            mIdLLayoutSch.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.GONE);
        }
        if (dataChangedListener != null) {
            dataChangedListener.onSelectChanged(bean, getTitle(bean));
        }
    }


    private String getTitle(ClassAndStuBean classAndStuBean) {
        // Returning "" for a null bean keeps the title non-null in the empty case.
        if (classAndStuBean == null) {
            return "";
        } else {
            String title = null;
            String userType = classAndStuBean.getUserType();
            // userType "1" yields a fixed school label and "3" yields the bean's user name;
            // anything else, including a null userType, returns null.
            if ("1".equals(userType)) {
                title = "我的学校";
            } else if ("3".equals(userType)) {
                title = classAndStuBean.getUserName();
            }
            return title;
        }

    }

    /**
     * showTitle is "" when stuBean is null, and it is null for userType values other than "1" or
     * "3".
     */
    public interface onDataChangedListener {
        void onSelectChanged(ClassAndStuBean stuBean, String showTitle);
    }

    /**
     * Returns this so the call can be chained; null is allowed, because every call site checks for
     * it.
     */
    public SchStuSelectPopup2 setOnDataChangedListener(@Nullable onDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
        return this;
    }
}
