/*
 * Shows a dimmed, full-width popup that lets the user pick one grade, one child, or the 全部 option,
 * and reports the pick through onDataChangedListener. initViews finds the views, builds the two
 * three-column grids and wires the 全部 button. setNewData later fills at most one of the grids and
 * announces a default pick. Each tap on a grid item or on 全部 clears the select flags in both
 * adapters' data, restyles the 全部 button, refreshes both grids, fires the listener with the pick
 * and its title from getTitle, then dismisses. The select flags live on the beans themselves, and
 * both setNewData and the click handlers rewrite them.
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

/**
 * Desc:      选择年级 学生 弹窗
 */
public class GradeStuSelectPopup2 extends BaseCustomPopup implements View.OnClickListener {

    /**
     * Wrapper row of the 全部 button; setNewData always hides it, and nothing in this class shows it
     * again.
     */
    private LinearLayout mIdLLayoutAll;
    private Button mIdBtnAll;
    private LinearLayout mIdLLayoutGrade;
    private ImageView mIdImgGrade;
    private RecyclerView mIdRvListGrade;
    private LinearLayout mIdLLayoutChlid;
    private ImageView mIdImgChild;
    private RecyclerView mIdRvListChlid;

    /**
     * Receives every selection; may be null, in which case picks only update the grids and dismiss
     * the popup.
     */
    private onDataChangedListener mListener;

    /**
     * Created in initViews; setNewData and the click handlers use both adapters, so none of them
     * may run before the views are built.
     */
    private SelectGradeAdapter mGradeAdapter;
    private SelectChildAdapter mChildAdapter;

    public GradeStuSelectPopup2(Context context) {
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
        // Views must be looked up first, because both list setups attach to the RecyclerViews
        // found here.
        initView();
        initChildRvList();
        initClassRvList();
    }

    private void initView() {
        mIdLLayoutAll = (LinearLayout) getView(R.id.id_lLayout_all);
        mIdBtnAll = (Button) getView(R.id.id_btn_all);
        mIdLLayoutGrade = (LinearLayout) getView(R.id.id_lLayout_grade);
        mIdImgGrade = (ImageView) getView(R.id.id_img_grade);
        mIdRvListGrade = (RecyclerView) getView(R.id.id_rv_list_grade);
        mIdLLayoutChlid = (LinearLayout) getView(R.id.id_lLayout_chlid);
        mIdImgChild = (ImageView) getView(R.id.id_img_child);
        mIdRvListChlid = (RecyclerView) getView(R.id.id_rv_list_chlid);

        mIdBtnAll.setOnClickListener(this);
    }

    /**
     * 设置新的 年级数据 and 学生数据
     *
     * @param teaBean  年级数据
     * @param famLists 学生数据
     */
    public void setNewData(GradeAndStuListBean.TeaBean teaBean, List<GradeAndStuListBean.FamBean> famLists) {
        // Both stay null unless a branch below picks a default, so the listener gets the title 全部
        // when neither branch matches.
        GradeAndStuListBean.TeaBean.GradeBean selectGradeBean = null;
        GradeAndStuListBean.FamBean selectFamBean = null;
        mIdLLayoutAll.setVisibility(View.GONE);
        // Grade-only case: teaBean holds grades and famLists is empty, so the grade section is
        // shown and the first grade becomes the single selected item. famLists must be non-null,
        // since its size is read on every call.
        if ((teaBean != null && teaBean.getGrade().size() > 0) && famLists.size() == 0) {
            mIdLLayoutGrade.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.GONE);
            selectGradeBean = teaBean.getGrade().get(0);
            for (GradeAndStuListBean.TeaBean.GradeBean gradeBean : teaBean.getGrade()) {
                gradeBean.setSelect(false);
            }
            selectGradeBean.setSelect(true);
            mGradeAdapter.setNewData(teaBean.getGrade());
        } else if ((teaBean == null || teaBean.getGrade().size() == 0) && famLists.size() > 0) {
            mIdLLayoutGrade.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            selectFamBean = famLists.get(0);
            for (GradeAndStuListBean.FamBean famBean : famLists) {
                famBean.setSelect(false);
            }
            selectFamBean.setSelect(true);
            mChildAdapter.setNewData(famLists);
        }

        // Fires even when nothing was picked. For example, grades [G1, G2] with no children report
        // (G1, null, G1's name), while both lists filled report (null, null, 全部).
        if (mListener != null) {
            mListener.onSelectChanged(selectGradeBean, selectFamBean, getTitle(selectGradeBean, selectFamBean));
        }
    }

    //==================  年级列表布局  ====================//

    private void initClassRvList() {
        // Three-column grid. The decoration also gets span count 3 and spacings of 35 and 15 dp
        // run through DensityUtil.dip2px.
        mGradeAdapter = new SelectGradeAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListGrade.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListGrade.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(getContext(), 35),
                DensityUtil.dip2px(getContext(), 15), false));
        mGradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: every grade is cleared before the tapped one is marked, and
                // children and the 全部 button are reset, so only the tapped grade shows as chosen.
                List<GradeAndStuListBean.TeaBean.GradeBean> data = mGradeAdapter.getData();
                GradeAndStuListBean.TeaBean.GradeBean gradeBean = data.get(position);
                for (GradeAndStuListBean.TeaBean.GradeBean dataBean : data) {
                    dataBean.setSelect(false);
                }
                gradeBean.setSelect(true);
                //重置不选择孩子
                for (GradeAndStuListBean.FamBean familysBean : mChildAdapter.getData()) {
                    familysBean.setSelect(false);
                }
                //重置“全部”按钮
                setAllBtnState(false);
                // Both grids are refreshed because the loops above changed flags in both data
                // sets.
                mChildAdapter.notifyDataSetChanged();
                mGradeAdapter.notifyDataSetChanged();
                //回调
                if (mListener != null) {
                    mListener.onSelectChanged(gradeBean, null, getTitle(gradeBean, null));
                }
                dismiss();
            }
        });
        mIdRvListGrade.setAdapter(mGradeAdapter);
    }

    //==================  孩子列表布局  ====================//
    private void initChildRvList() {
        // Same grid setup and item layout as the grade list, built first but independent of it
        // until a click.
        mChildAdapter = new SelectChildAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), 35), DensityUtil.dip2px(getContext(), 15), false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Mirror of the grade click: marks the tapped child, clears all grades and the 全部
                // button, then reports (null, child, child's user name).
                List<GradeAndStuListBean.FamBean> data = mChildAdapter.getData();
                GradeAndStuListBean.FamBean familysBean = data.get(position);
                for (GradeAndStuListBean.FamBean dataBean : data) {
                    dataBean.setSelect(false);
                }
                familysBean.setSelect(true);
                //不选择年级
                for (GradeAndStuListBean.TeaBean.GradeBean gradeBean : mGradeAdapter.getData()) {
                    gradeBean.setSelect(false);
                }
                //重置“全部”按钮
                setAllBtnState(false);
                mChildAdapter.notifyDataSetChanged();
                mGradeAdapter.notifyDataSetChanged();
                //回调
                if (mListener != null) {
                    mListener.onSelectChanged(null, familysBean, getTitle(null, familysBean));
                }
                dismiss();
            }
        });
        mIdRvListChlid.setAdapter(mChildAdapter);
    }

    /**
     * 更新标题
     */
    private String getTitle(GradeAndStuListBean.TeaBean.GradeBean gradeBean, GradeAndStuListBean.FamBean familysBean) {
        // A grade name wins over a child's user name; with both null the title stays 全部, which is
        // what the 全部 button reports.
        String title = "全部";
        if (gradeBean != null) {
            title = gradeBean.getName();
        } else if (familysBean != null) {
            title = familysBean.getUserName();
        }
        return title;
    }


    //=======================  全部按钮处理   ================================//
    //重置状态
    private void setAllBtnState(boolean isSelectAll) {
        // true gives the filled purple look with white text; false gives the outlined look with
        // grey text. Only a 全部 click passes true.
        if (isSelectAll) {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_corners_purple_3);
            mIdBtnAll.setTextColor(getContext().getResources().getColor(R.color.leu_text_white));
        } else {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_stroke_gary99_white);
            mIdBtnAll.setTextColor(getContext().getResources().getColor(R.color.leu_grey_999));
        }
    }

    @Override
    public void onClick(View v) {
        // 全部 clears every grade and child flag and reports (null, null, 全部), the same shape
        // setNewData sends when it picks nothing.
        if (v.getId() == R.id.id_btn_all) {
            //不选所有年级和学生
            for (GradeAndStuListBean.FamBean familysBean1 : mChildAdapter.getData()) {
                familysBean1.setSelect(false);
            }
            for (GradeAndStuListBean.TeaBean.GradeBean gradeBean1 : mGradeAdapter.getData()) {
                gradeBean1.setSelect(false);
            }
            setAllBtnState(true);
            mChildAdapter.notifyDataSetChanged();
            mGradeAdapter.notifyDataSetChanged();
            //回调
            if (mListener != null) {
                mListener.onSelectChanged(null, null, getTitle(null, null));
            }
            dismiss();
        }
    }


    /**
     * Replaces any earlier listener; null turns callbacks off.
     */
    public void setOnDataChangedListener(@Nullable onDataChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * 供外部调用
     */
    public interface onDataChangedListener {
        void onSelectChanged(GradeAndStuListBean.TeaBean.GradeBean classBean, GradeAndStuListBean.FamBean stuBean, String selectTitle);
    }
}
