/*
 * Popup for choosing whose contacts to show: the organization button, one class from a grid, or
 * one child from a grid, with only one of these selected at a time. Once its views exist it asks
 * the injected presenter for the class and child lists. Picking a class requests family contacts,
 * and picking a child requests teacher contacts. The presenter answers through showFamContact or
 * showTeaContact, which pass the result to the onDataChangedListener together with mTitle, saved
 * when the item was tapped. The owner calls detachPresenter to undo the attachView done in
 * initAttributes.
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

import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.ESysRole;
import com.elterel.bschautho.UserSysRole;
import com.elterel.modules.R;
import com.elterel.modules.base.contract.publics.ClassStuSelectView;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.di.component.DaggerPublicComponent;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.bean.FamContactBean;
import com.elterel.modules.presenter.publics.ClassStuSelectPresenter;
import com.elterel.modules.ui.publics.adapter.SelectContactAdapter;
import com.elterel.modules.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

import javax.inject.Inject;

/**
 * Serves as the presenter's view, so presenter results come back through showSelect, showError,
 * showFamContact and showTeaContact on this popup.
 */
public class ContactSelectPopup extends BaseCustomPopup implements ClassStuSelectView, View.OnClickListener {

    private LinearLayout mIdLLayoutAll;
    private Button mIdBtnAll;
    private LinearLayout mIdLLayoutClass;
    private RecyclerView mIdRvListClass;
    private LinearLayout mIdLLayoutChlid;
    private RecyclerView mIdRvListChlid;
    /**
     * Both grids use the same adapter and item type; the selection is kept as a flag on each
     * ClassAndStuBean, so clearing it means looping over the adapter's data and notifying.
     */
    private SelectContactAdapter mChildAdapter, mClassAdapter;
    /**
     * May be null; every call site checks it before calling.
     */
    private onDataChangedListener dataChangedListener;
    @Inject
    protected ClassStuSelectPresenter mPresenter;
    /**
     * Set in initView from the current role, then read in setNewData to choose between showing the
     * class grid and auto-selecting the first child.
     */
    private boolean mHasOrganization;//是否有组织机构账号
    /**
     * Label of the last class or child picked; it is read when the presenter's answer arrives, not
     * at the time of the click.
     */
    private String mTitle;

    public ContactSelectPopup(Context context) {
        super(context);
    }


    @Override
    protected void initAttributes() {
        // mPresenter may stay null after injection, hence the guard here, but initViews calls it
        // without a check, so injection must succeed before the views are built.
        DaggerPublicComponent.builder().appComponent(ApplicationEnum.instance.getAppComponent())
                .build().inject(this);
        if (mPresenter != null)
            mPresenter.attachView(this);

        setContentView(R.layout.leu_ppw_class_stu_select);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }

    @Override
    protected void initViews(View view) {
        // Views are bound before the grids are set up, and both adapters exist before the list
        // request, because the presenter's reply goes through setNewData, which fills both
        // adapters.
        initView();
        initChildRvList();
        initClassRvList();
        mPresenter.getClassAndChildList();
    }

    private void initView() {
        mIdLLayoutAll = getView(R.id.id_lLayout_all);
        mIdBtnAll = getView(R.id.id_btn_all);
        mIdLLayoutClass = getView(R.id.id_lLayout_class);
        mIdRvListClass = getView(R.id.id_rv_list_class);
        mIdLLayoutChlid = getView(R.id.id_lLayout_chlid);
        mIdRvListChlid = getView(R.id.id_rv_list_chlid);
        mIdBtnAll.setText("组织机构");

        // Parent or student roles, and a missing current role, hide the organization row and clear
        // mHasOrganization; any other role shows the row with the button drawn as selected.
        UserSysRole curRole = BschAutho.Inst.getCurRole();
        if (curRole != null) {
            if (curRole.getRoleId() == ESysRole.PARENT.getCode() ||
                    curRole.getRoleId() == ESysRole.STUDENT.getCode()) {
                mHasOrganization = false;
                mIdLLayoutAll.setVisibility(View.GONE);
            } else {
                mHasOrganization = true;
                setOrganizationBtnState(true);
                mIdLLayoutAll.setVisibility(View.VISIBLE);
            }
        } else {
            mHasOrganization = false;
            mIdLLayoutAll.setVisibility(View.GONE);
        }

        mIdBtnAll.setOnClickListener(this);
    }

    private void initClassRvList() {
        mClassAdapter = new SelectContactAdapter(R.layout.leu_item_grid_class_stu_select);
        // Three-column grid whose spacing values are converted from dp to pixels.
        mIdRvListClass.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(getContext(), 35),
                DensityUtil.dip2px(getContext(), 15), false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every class flag, then flags the tapped one, and clears all child flags,
                // so at most one item across both grids stays selected and the organization button
                // is drawn unselected.
                List<ClassAndStuBean> adapterData = mClassAdapter.getData();
                ClassAndStuBean bean = adapterData.get(position);
                for (ClassAndStuBean classAndStuBean : adapterData) {
                    classAndStuBean.setSelect(false);
                }
                bean.setSelect(true);

                for (ClassAndStuBean stuBean : mChildAdapter.getData()) {
                    stuBean.setSelect(false);
                }

                setOrganizationBtnState(false);
                mChildAdapter.notifyDataSetChanged();
                mClassAdapter.notifyDataSetChanged();
                // The title is stored before the request so that showFamContact can attach it to
                // the reply; the popup closes at once and the contacts arrive later.
                mTitle = bean.getSubClassName();
                mPresenter.getFamContact(bean.getSchSerID(), bean.getClassID());
                dismiss();
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);
    }

    private void initChildRvList() {
        mChildAdapter = new SelectContactAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(getContext(), 35),
                DensityUtil.dip2px(getContext(), 15), false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Mirror of the class click: the tapped child becomes the only selected item, its
                // user name becomes the title, and the whole bean goes to getTeaContact, whose
                // reply arrives via showTeaContact.
                List<ClassAndStuBean> adapterData = mChildAdapter.getData();
                ClassAndStuBean bean = adapterData.get(position);
                for (ClassAndStuBean classAndStuBean : adapterData) {
                    classAndStuBean.setSelect(false);
                }
                bean.setSelect(true);

                for (ClassAndStuBean stuBean : mClassAdapter.getData()) {
                    stuBean.setSelect(false);
                }

                setOrganizationBtnState(false);
                mChildAdapter.notifyDataSetChanged();
                mClassAdapter.notifyDataSetChanged();
                mTitle = bean.getUserName();
                mPresenter.getTeaContact(bean);
                dismiss();
            }
        });
        mIdRvListChlid.setAdapter(mChildAdapter);
    }


    @Override
    public void onClick(View v) {
        // Clears every flag in both grids and reports the organization title straight to the
        // listener, with no presenter request.
        if (v.getId() == R.id.id_btn_all) {
            for (ClassAndStuBean bean : mChildAdapter.getData()) {
                bean.setSelect(false);
            }
            for (ClassAndStuBean bean : mClassAdapter.getData()) {
                bean.setSelect(false);
            }
            setOrganizationBtnState(true);
            mChildAdapter.notifyDataSetChanged();
            mClassAdapter.notifyDataSetChanged();
            if (dataChangedListener != null)
                dataChangedListener.onSelectOrganization("组织机构");
            dismiss();
        }
    }

    /**
     * Both lists must be non-null because size() is called on them in every branch. With an
     * organization account the organization is reported as the current pick, and each section is
     * shown only if its list has entries. Without one, the class section is always hidden; if
     * there are children, the first one is flagged and its teacher contacts requested (two
     * children means the first is chosen), and if there are none both sections are hidden. The
     * adapters receive the lists in every case.
     */
    private void setNewData(List<ClassAndStuBean> classes, List<ClassAndStuBean> childInfo) {
        if (mHasOrganization) {
            if (dataChangedListener != null)
                dataChangedListener.onSelectOrganization("组织机构");

            if (classes.size() > 0)
                mIdLLayoutClass.setVisibility(View.VISIBLE);
            else
                mIdLLayoutClass.setVisibility(View.GONE);

            if (childInfo.size() > 0)
                mIdLLayoutChlid.setVisibility(View.VISIBLE);
            else
                mIdLLayoutChlid.setVisibility(View.GONE);
        } else {
            if (childInfo.size() > 0) {
                mIdLLayoutClass.setVisibility(View.GONE);
                mIdLLayoutChlid.setVisibility(View.VISIBLE);
                ClassAndStuBean bean = childInfo.get(0);
                bean.setSelect(true);
                mPresenter.getTeaContact(bean);
                mTitle = bean.getUserName();
            } else {
                mIdLLayoutClass.setVisibility(View.GONE);
                mIdLLayoutChlid.setVisibility(View.GONE);
            }
        }
        mClassAdapter.setNewData(classes);
        mChildAdapter.setNewData(childInfo);
    }

    @Override
    public void showSelect(List<ClassAndStuBean> classes, List<ClassAndStuBean> childInfo) {
        // The listener gets the raw lists first, then the popup fills its grids and may
        // auto-select a child.
        if (dataChangedListener != null)
            dataChangedListener.onGetDataSuccess(classes, childInfo);
        setNewData(classes, childInfo);
    }

    @Override
    public void showError(int errorCode) {
        // Hides all three sections, including the organization row for roles that would normally
        // show it.
        mIdLLayoutAll.setVisibility(View.GONE);
        mIdLLayoutClass.setVisibility(View.GONE);
        mIdLLayoutChlid.setVisibility(View.GONE);
        if (dataChangedListener != null)
            dataChangedListener.onGetDataError(errorCode);
    }

    @Override
    public void showFamContact(List<FamContactBean> bean) {
        if (dataChangedListener != null)
            dataChangedListener.onSelectClass(bean, mTitle);
    }

    @Override
    public void showTeaContact(CourseTeacherListBean bean) {
        if (dataChangedListener != null)
            dataChangedListener.onSelectStu(bean.getResult(), mTitle);
    }

    /**
     * true gives the button its selected background and text colour, false its unselected ones;
     * called whenever the selection moves to or from the organization.
     */
    private void setOrganizationBtnState(boolean isSelected) {
        if (isSelected) {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_corners_purple_3);
            mIdBtnAll.setTextColor(getContext().getResources().getColor(R.color.leu_text_white));

        } else {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_stroke_gary99_white);
            mIdBtnAll.setTextColor(getContext().getResources().getColor(R.color.leu_grey_999));
        }
    }

    /**
     * Returns this so it can be chained; passing null removes the listener.
     */
    public ContactSelectPopup setOnDataChangedListener(@Nullable onDataChangedListener listener) {
        this.dataChangedListener = listener;
        return this;
    }

    public void detachPresenter() {
        if (mPresenter != null)
            mPresenter.detachView();
    }

    /**
     * The two data callbacks have empty defaults, so implementers need only the three selection
     * callbacks. The title passed is the organization string, the class's subclass name or the
     * child's user name.
     */
    public interface onDataChangedListener {

        default void onGetDataSuccess(List<ClassAndStuBean> classes, List<ClassAndStuBean> childInfo) {
        }

        default void onGetDataError(int errorCode) {
        }

        void onSelectOrganization(String title);

        void onSelectClass(List<FamContactBean> bean, String title);

        void onSelectStu(List<CourseTeacherListBean.ResultBean> allTea, String title);
    }
}
