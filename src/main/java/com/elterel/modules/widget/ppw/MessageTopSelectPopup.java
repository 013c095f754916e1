/*
 * Shows a dimmed, full-width popup with two three-column grids of MessageClassStuBean items, one
 * section for classes and one for children, and reports the chosen item to an
 * onDataChangedListener. initViews binds both section layouts and builds both grids. setNewData
 * then decides which sections are visible, pre-selects the first item and fires the listener once.
 * Tapping a cell clears the selection in both grids, marks that cell, reports it with type 1 for
 * the class grid or 2 for the child grid, and closes the popup, so after a tap at most one item
 * across both grids is selected.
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
import com.elterel.modules.model.bean.MessageClassStuBean;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.widget.ppw.adapter.SelectMessageTopAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

public class MessageTopSelectPopup extends BaseCustomPopup {

    private LinearLayout mIdLLayoutClass;
    private RecyclerView mIdRvListClass;
    private SelectMessageTopAdapter mClassAdapter;
    private LinearLayout mIdLLayoutChlid;
    private RecyclerView mIdRvListChlid;
    private SelectMessageTopAdapter mChildAdapter;
    private onDataChangedListener dataChangedListener;

    public MessageTopSelectPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_message_top);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }

    @Override
    protected void initViews(View view) {
        // The views must be looked up first, because both grid setup methods call methods on the
        // RecyclerView fields assigned here.
        initView();
        initClassRvList();
        initChildRvList();
    }

    private void initView() {
        mIdLLayoutClass = (LinearLayout) getView(R.id.id_lLayout_class);
        mIdRvListClass = (RecyclerView) getView(R.id.id_rv_list_class);
        mIdLLayoutChlid = (LinearLayout) getView(R.id.id_lLayout_chlid);
        mIdRvListChlid = (RecyclerView) getView(R.id.id_rv_list_chlid);
    }

    private void initClassRvList() {
        // The class grid's adapter is built with 1, the same value its clicks report as the
        // selection type.
        mClassAdapter = new SelectMessageTopAdapter(1);
        //添加分割线
        mIdRvListClass.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // 30 dp and 15 dp are converted to pixels for the current screen density, and the first
        // argument matches the span count of 3.
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), 30), DensityUtil.dip2px(getContext(), 15), false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<MessageClassStuBean> data = mClassAdapter.getData();
                MessageClassStuBean bean = data.get(position);
                // Clearing every item before marking the tapped one keeps one selection in this
                // grid; for example, tapping position 2 after position 0 leaves only position 2
                // marked.
                for (MessageClassStuBean classStuBean : data) {
                    classStuBean.setSelect(false);
                }
                bean.setSelect(true);
                // The child grid is cleared too, so a class and a child are never both marked;
                // mChildAdapter is set by the time a tap arrives because initViews builds both
                // grids.
                for (MessageClassStuBean classStuBean : mChildAdapter.getData()) {
                    classStuBean.setSelect(false);
                }
                // Both adapters are refreshed because the flags in both lists may have changed.
                mChildAdapter.notifyDataSetChanged();
                mClassAdapter.notifyDataSetChanged();
                if (dataChangedListener != null) {
                    dataChangedListener.onSelectChanged(1, bean);
                }
                // The popup closes after every pick.
                dismiss();
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);
    }

    private void initChildRvList() {
        // The child grid's adapter is built with 2, the type its clicks report.
        mChildAdapter = new SelectMessageTopAdapter(2);
        //添加分割线
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), 30), DensityUtil.dip2px(getContext(), 15), false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This handler follows the class handler with the roles swapped: one selection in
                // the child grid, the class grid cleared, and type 2 reported.
                List<MessageClassStuBean> data = mChildAdapter.getData();
                MessageClassStuBean bean = data.get(position);
                for (MessageClassStuBean classStuBean : data) {
                    classStuBean.setSelect(false);
                }
                bean.setSelect(true);
                for (MessageClassStuBean classStuBean : mClassAdapter.getData()) {
                    classStuBean.setSelect(false);
                }
                mChildAdapter.notifyDataSetChanged();
                mClassAdapter.notifyDataSetChanged();
                if (dataChangedListener != null) {
                    dataChangedListener.onSelectChanged(2, bean);
                }
                dismiss();
            }
        });
        mIdRvListChlid.setAdapter(mChildAdapter);
    }

    /**
     * Both lists must be non-null, since size() is called on each. Only the first item of the
     * chosen list is marked, and the other flags are left as passed in. Set the listener before
     * this call to receive the initial selection.
     */
    public void setNewData(List<MessageClassStuBean> classData, List<MessageClassStuBean> childData) {

        int selectType = 0;
        MessageClassStuBean selectBean = null;
        if (classData.size() > 0 && childData.size() == 0) {
            // With classes only, the class section is shown and its first item is selected as type
            // 1.
            mIdLLayoutClass.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.GONE);
            selectBean = classData.get(0);
            selectBean.setSelect(true);
            selectType = 1;
            mClassAdapter.setNewData(classData);
        } else if (classData.size() == 0 && childData.size() > 0) {
            // With children only, the child section is shown and its first item is selected as
            // type 2.
            mIdLLayoutClass.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            selectBean = childData.get(0);
            selectBean.setSelect(true);
            selectType = 2;
            mChildAdapter.setNewData(childData);
        } else if (classData.size() > 0 && childData.size() > 0) {
            // When both lists have items, both sections are shown, but the initial selection is
            // still the first class, type 1.
            mIdLLayoutClass.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            selectBean = classData.get(0);
            selectBean.setSelect(true);
            selectType = 1;
            mClassAdapter.setNewData(classData);
            mChildAdapter.setNewData(childData);
        } else {
            // When both lists are empty, both sections are hidden, the adapters are not given new
            // data, and the listener below receives type 0 with a null bean.
            mIdLLayoutClass.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.GONE);
        }
        if (dataChangedListener != null) {
            dataChangedListener.onSelectChanged(selectType, selectBean);
        }
    }

    /**
     * As this class sets it, type is 0 with a null bean when both lists were empty, 1 for a class
     * item and 2 for a child item.
     */
    public interface onDataChangedListener {
        /**
         * @param type 0表示 清空,1表示班级,2孩子
         */
        void onSelectChanged(int type, MessageClassStuBean selectBean);
    }

    /**
     * Returns this so the call can be chained; passing null stops notifications, because every
     * call site checks for null.
     */
    public MessageTopSelectPopup setOnDataChangedListener(@Nullable onDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
        return this;
    }
}
