/*
 * Popup for picking "all", one grade from the teacher's grades, or one child from the family list,
 * with the selection exclusive across the button and both grids. Unlike ContactSelectPopup it
 * loads nothing itself: the owner pushes data through setNewData after the views exist. It reports
 * every pick, and every reset, through onSelectChanged with the chosen grade or child (both null
 * for "all") and a title from getTitle. Each pick in a grid, and the "all" button, dismisses the
 * popup.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elterel.modules.R;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.elterel.modules.ui.schsysinfo.adapter.SelectChildAdapter;
import com.elterel.modules.ui.schsysinfo.adapter.SelectGradeAdapter;
import com.elterel.modules.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

public class GradeStuSelectPopup extends BaseCustomPopup implements View.OnClickListener {

    private LinearLayout mIdLLayoutAll;
    private Button mIdBtnAll;
    private LinearLayout mIdLLayoutGrade;

    private RecyclerView mIdRvListGrade;
    private LinearLayout mIdLLayoutChlid;
    private RecyclerView mIdRvListChlid;
    private SelectChildAdapter mChildAdapter;
    private SelectGradeAdapter mGradeAdapter;
    /**
     * May be null; checked before each notification.
     */
    private onDataChangedListener mListener;
    private ImageView mIdImgGrade;
    private ImageView mIdImgChild;

    public GradeStuSelectPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_grade_stu_select);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }

    @Override
    protected void initViews(View view) {
        // The grids must be built before setNewData is called, because setNewData writes into both
        // adapters.
        initView();
        initChildRvList();
        initClassRvList();
    }

    private void initView() {
        mIdLLayoutAll = getView(R.id.id_lLayout_all);
        mIdBtnAll = getView(R.id.id_btn_all);
        mIdLLayoutGrade = getView(R.id.id_lLayout_grade);
        mIdImgGrade = getView(R.id.id_img_grade);
        mIdRvListGrade = getView(R.id.id_rv_list_grade);
        mIdLLayoutChlid = getView(R.id.id_lLayout_chlid);
        mIdImgChild = getView(R.id.id_img_child);
        mIdRvListChlid = getView(R.id.id_rv_list_chlid);
        mIdBtnAll.setOnClickListener(this);
    }

    /**
     * Always resets to "all" and reports null, null and the all-label. famBeanList must be
     * non-null, and a non-null teaBean must have a non-null grade list. Grades only shows just the
     * grade section (two grades and no children shows two grade cells). Children only, with
     * teaBean null or its grade list empty, shows just the child section. Both shows both
     * sections. If both are empty no branch runs, so the visibility and the adapter contents stay
     * as they were.
     */
    public void setNewData(GradeAndStuListBean.TeaBean teaBean,
                           List<GradeAndStuListBean.FamBean> famBeanList) {
        setAllBtnState(true);

        mIdLLayoutAll.setVisibility(View.VISIBLE);
        if (teaBean != null && teaBean.getGrade().size() > 0 && famBeanList.size() == 0) {
            mIdLLayoutGrade.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.GONE);
            mGradeAdapter.setNewData(teaBean.getGrade());
        } else if ((teaBean == null || teaBean.getGrade().size() == 0) && famBeanList.size() > 0) {
            mIdLLayoutGrade.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            mChildAdapter.setNewData(famBeanList);
        } else if (teaBean != null && teaBean.getGrade().size() > 0 && famBeanList.size() > 0) {
            mIdLLayoutGrade.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            mGradeAdapter.setNewData(teaBean.getGrade());
            mChildAdapter.setNewData(famBeanList);
        }
        if (mListener != null)
            mListener.onSelectChanged(null, null,
                    getTitle(null, null));
    }


    private void initClassRvList() {
        mGradeAdapter = new SelectGradeAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListGrade.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListGrade.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(getContext(), 35),
                DensityUtil.dip2px(getContext(), 15), false));
        mGradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every grade flag, then flags the tapped one, and clears all child flags,
                // so that one grade is the only selected item; it then reports the grade with a
                // null child and the grade's name as the title.
                List<GradeAndStuListBean.TeaBean.GradeBean> adapterData = mGradeAdapter.getData();
                GradeAndStuListBean.TeaBean.GradeBean bean = adapterData.get(position);
                for (GradeAndStuListBean.TeaBean.GradeBean gradeBean : adapterData) {
                    gradeBean.setSelect(false);
                }
                bean.setSelect(true);

                for (GradeAndStuListBean.FamBean stuBean : mChildAdapter.getData()) {
                    stuBean.setSelect(false);
                }

                setAllBtnState(false);
                mChildAdapter.notifyDataSetChanged();
                mGradeAdapter.notifyDataSetChanged();
                if (mListener != null)
                    mListener.onSelectChanged(bean, null,
                            getTitle(bean, null));
                dismiss();
            }
        });
        mIdRvListGrade.setAdapter(mGradeAdapter);
    }

    private void initChildRvList() {
        mChildAdapter = new SelectChildAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(getContext(), 35),
                DensityUtil.dip2px(getContext(), 15), false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Mirror of the grade click: the tapped child is the only flagged item, and it is
                // reported with a null grade and its user name as the title.
                List<GradeAndStuListBean.FamBean> adapterData = mChildAdapter.getData();
                GradeAndStuListBean.FamBean bean = adapterData.get(position);
                for (GradeAndStuListBean.FamBean familyBean : adapterData) {
                    familyBean.setSelect(false);
                }
                bean.setSelect(true);

                for (GradeAndStuListBean.TeaBean.GradeBean gradeBean : mGradeAdapter.getData()) {
                    gradeBean.setSelect(false);
                }
                setAllBtnState(false);
                mChildAdapter.notifyDataSetChanged();
                mGradeAdapter.notifyDataSetChanged();
                if (mListener != null)
                    mListener.onSelectChanged(null, bean,
                            getTitle(null, bean));
                dismiss();
            }
        });
        mIdRvListChlid.setAdapter(mChildAdapter);
    }

    /**
     * A grade takes precedence over a child; if both are null the fixed all-label is returned. For
     * example, (grade named X, null) gives X.
     */
    private String getTitle(GradeAndStuListBean.TeaBean.GradeBean bean,
                            GradeAndStuListBean.FamBean fambean) {
        if (bean != null) {
            return bean.getName();
        } else if (fambean != null) {
            return fambean.getUserName();
        } else {
            return "全部";
        }
    }

    private void setAllBtnState(boolean isSelected) {
        if (isSelected) {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_corners_purple_3);
            mIdBtnAll.setTextColor(getContext().getResources().getColor(R.color.leu_text_white));

        } else {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_stroke_gary99_white);
            mIdBtnAll.setTextColor(getContext().getResources().getColor(R.color.leu_grey_999));
        }
    }

    @Override
    public void onClick(View v) {
        // Clears both grids, draws "all" as selected and reports null, null with the all-label,
        // the same result setNewData reports.
        if (v.getId() == R.id.id_btn_all) {
            for (GradeAndStuListBean.FamBean bean : mChildAdapter.getData()) {
                bean.setSelect(false);
            }
            for (GradeAndStuListBean.TeaBean.GradeBean bean : mGradeAdapter.getData()) {
                bean.setSelect(false);
            }
            setAllBtnState(true);
            mChildAdapter.notifyDataSetChanged();
            mGradeAdapter.notifyDataSetChanged();
            if (mListener != null)
                mListener.onSelectChanged(null, null,
                        getTitle(null, null));
            dismiss();
        }
    }

    /**
     * Replaces any earlier listener; unlike ContactSelectPopup it does not return this for
     * chaining.
     */
    public void setOnDataChangedListener(@Nullable onDataChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * After a grid pick exactly one of bean and fambean is non-null; both are null for "all".
     */
    public interface onDataChangedListener {

        void onSelectChanged(GradeAndStuListBean.TeaBean.GradeBean bean,
                             GradeAndStuListBean.FamBean fambean, String title);

    }
}
