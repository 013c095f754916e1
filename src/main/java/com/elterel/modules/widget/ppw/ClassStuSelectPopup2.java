/*
 * A popup lets the user pick one class, one student, or "all" from two grids filled by an injected
 * presenter. initAttributes injects the presenter, attaches this view and sets up the window.
 * initViews relies on that presenter: it binds the views, builds both adapters and then asks for
 * data. The presenter answers through showSelect, which trims the lists by mShowType and hands
 * them to setNewData to choose the visible sections and the initial selection, or through
 * showError. Every selection (initial, grid tap or All button) goes to the optional
 * onDataChangedListener with a title from getTitle, and an optional BaseView mirrors loading,
 * empty and error states.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.base.contract.publics.ClassStuSelectView;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.di.component.DaggerPublicComponent;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.bean.FamContactBean;
import com.elterel.modules.presenter.publics.ClassStuSelectPresenter2;
import com.elterel.modules.ui.publics.adapter.SelectStuClassAdapter2;
import com.elterel.modules.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

import javax.inject.Inject;

public class ClassStuSelectPopup2 extends BaseCustomPopup implements ClassStuSelectView, View.OnClickListener {
    private LinearLayout mIdLLayoutAll;
    private Button mIdBtnAll;
    private LinearLayout mIdLLayoutClass;
    private LinearLayout mIdLLayoutChlid;
    private RecyclerView mIdRvListClass;
    private RecyclerView mIdRvListChlid;
    private SelectStuClassAdapter2 mClassAdapter;
    private SelectStuClassAdapter2 mChildAdapter;
    @Inject
    protected ClassStuSelectPresenter2 mPresenter;
    /**
     * Returned by getTitle when it gets a null bean; in typeCode "4" mode this is the preselected
     * user id.
     */
    private String mTitle = "";
    /**
     * Set only by typeCode "4"; setNewData marks the student whose user id equals it.
     */
    private String mInitUserId;
    private String mInitClassId;

    /**
     * typeCode 决定是否显示"全部"按钮以及显示班级还是学生
     *
     * @param context
     * @param title
     */
    public ClassStuSelectPopup2(Context context, String title, String typeCode) {
        super(context);
        mTitle = title;

        // TextUtils.equals is null-safe, so a null typeCode takes the last branch (All shown, both
        // sections); for example "8" hides All and shows only classes.
        if (TextUtils.equals(typeCode, "3")) {
            mShowAll = true;
            mShowType = 3; //只显示学生
        } else if (TextUtils.equals(typeCode, "4")) {
            //title 作为初始选中的 userId
            mShowAll = false;
            mShowType = 3; //只显示学生
            // The same string serves as both the title and the user id to preselect.
            mInitUserId = title;
        } else if (TextUtils.equals(typeCode, "6")) {
            mShowAll = true;
            mShowType = 2; //只显示班级
        } else if (TextUtils.equals(typeCode, "7")) {
            mShowAll = false;
            mShowType = 1; //班级和学生都显示
        } else if (TextUtils.equals(typeCode, "8")) {
            mShowAll = false;
            mShowType = 2; //只显示班级
        } else {
            mShowAll = true;
            mShowType = 1; //班级和学生都显示
        }
    }

    /**
     * Field initializers run before any constructor body, so this default is overwritten by both
     * constructors even though it is declared below the first one.
     */
    private boolean mShowAll = true;
    /**
     * mShowType 1 == 班级和学生都显示 2 == 只显示班级 3 == 只显示学生
     */
    private int mShowType;


    /**
     * type goes straight into mShowType (1 both, 2 classes only, 3 students only), the All option
     * is hidden and no user is preselected.
     */
    public ClassStuSelectPopup2(Context context, boolean showAll, int type) {
        super(context);
        mShowAll = false;
        mShowType = type;
    }

    /**
     * Optional host view for loading/empty/error states; it must be set before initViews for the
     * loading state to show, and every use is null-checked.
     */
    public void setmView(BaseView mView) {
        this.mView = mView;
    }

    @Override
    protected void initAttributes() {
        // Injection has to come first: attachView and the unchecked getClassAndChildList call in
        // initViews both need mPresenter.
        DaggerPublicComponent.builder()
                .appComponent(ApplicationEnum.instance.getAppComponent())
                .build()
                .inject(this);//注入

        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // Must come before initViews, whose getView lookups read this layout.
        setContentView(R.layout.leu_ppw_class_stu_select);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }

    @Override
    protected void initViews(View view) {
        // initView must run first because both list setups use the RecyclerViews it binds.
        initView();//初始化控件
        initChildRvList(); //list
        initClassRvList(); //class

        if (mView != null) {
            mView.stateLoading();
        }
        // Adapters now exist, so showSelect/setNewData can fill them when the result arrives.
        mPresenter.getClassAndChildList();
    }

    /**
     * Lets the owner release the presenter's link to this view; a missing presenter is skipped.
     */
    public void detachPresenter() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    private void initView() {
        mIdLLayoutAll = getView(R.id.id_lLayout_all);
        mIdBtnAll = getView(R.id.id_btn_all);
        mIdLLayoutClass = getView(R.id.id_lLayout_class);
        mIdRvListClass = getView(R.id.id_rv_list_class);
        mIdLLayoutChlid = getView(R.id.id_lLayout_chlid);
        mIdRvListChlid = getView(R.id.id_rv_list_chlid);
        mIdBtnAll.setOnClickListener(this);
    }

    @Override
    public void showSelect(List<ClassAndStuBean> classList, List<ClassAndStuBean> childList) {
        // The lists are trimmed in place, so the caller's lists change too; e.g. type 2 with 4
        // classes and 10 students clears the students and setNewData takes the classes-only
        // branch. Any type other than 2 or 3 keeps both lists.
        if (mShowType == 1) {
            //班级和学生都显示
        } else if (mShowType == 2) {
            childList.clear();
        } else if (mShowType == 3) {
            classList.clear();
        }
        // The listener sees the trimmed lists before setNewData sets selection flags on those same
        // beans.
        if (dataChangedListener != null) {
            dataChangedListener.onGetDataSuccess(classList, childList);
        }
        setNewData(classList, childList);
    }

    @Override
    public void showFamContact(List<FamContactBean> list) {

    }

    @Override
    public void showTeaContact(CourseTeacherListBean rs) {

    }


    /**
     * Codes understood by showError; any other code only hides the sections and reaches the
     * listener.
     */
    public static final int NO_NETWORK = 1;
    public static final int LOADERROR = 2;
    private BaseView mView;

    @Override
    public void showError(int code) {
        // All three sections are hidden first whatever the code, so a failed load never shows
        // stale grids.
        mIdLLayoutAll.setVisibility(View.GONE);
        mIdLLayoutClass.setVisibility(View.GONE);
        mIdLLayoutChlid.setVisibility(View.GONE);
        if (mView != null) {
            if (code == NO_NETWORK) {
                mView.stateNoNetWork();
            } else if (code == LOADERROR) {
                mView.stateError(100);
            }
        }
        if (dataChangedListener != null) {
            dataChangedListener.onGetDataError(code);
        }
    }

    /**
     * Branches on which lists are non-empty, shows matching sections and picks the initial
     * selection: a bean whose id matches the init id, otherwise multipleSelect (first item, or the
     * All placeholder when mShowAll). For example, 0 classes, 5 students, mInitUserId "u2" that
     * matches the third student: that student is marked and reported.
     */
    public void setNewData(List<ClassAndStuBean> classList, List<ClassAndStuBean> childList) {
        //只有班级
        ClassAndStuBean initBean = null;
        if (classList.size() > 0 && childList.size() == 0) {
            mIdLLayoutClass.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.GONE);
            mIdLLayoutAll.setVisibility(mShowAll ? View.VISIBLE : View.GONE);
            if (TextUtils.isEmpty(mInitClassId)) {
                initBean = multipleSelect(classList);
            } else {
                boolean equalId = false;
                // No break: if several beans share the id, all are marked and the last one becomes
                // initBean.
                for (ClassAndStuBean data : classList) {
                    if (TextUtils.equals(data.getClassID(), mInitClassId)) {
                        equalId = true;
                        data.setSelect(true);
                        initBean = data;
                    }
                }
                // No bean matched the init id, so the default choice applies.
                if (!equalId) {
                    initBean = multipleSelect(classList);
                }
            }
            mClassAdapter.setNewData(classList);
        }
        //只有学生
        else if (classList.size() == 0 && childList.size() > 0) {
            mIdLLayoutClass.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            mIdLLayoutAll.setVisibility(mShowAll ? View.VISIBLE : View.GONE);
            if (TextUtils.isEmpty(mInitUserId)) {
                initBean = multipleSelect(childList);
            } else {
                boolean equalId = false;
                for (ClassAndStuBean data : childList) {
                    if (TextUtils.equals(data.getUserID(), mInitUserId)) {
                        equalId = true;
                        data.setSelect(true);
                        initBean = data;
                    }
                }
                if (!equalId) {
                    initBean = multipleSelect(childList);
                }
            }

            mChildAdapter.setNewData(childList);
        }
        //班级和学生
        else if (classList.size() > 0 && childList.size() > 0) {
            mIdLLayoutAll.setVisibility(mShowAll ? View.VISIBLE : View.GONE);
            mIdLLayoutClass.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            // With both lists, a user id wins over a class id; an unmatched user id falls back to
            // the class list's default, not the student list's.
            if (TextUtils.isEmpty(mInitClassId) && TextUtils.isEmpty(mInitUserId)) {
                initBean = multipleSelect(classList);
            } else if (!TextUtils.isEmpty(mInitUserId)) {
                boolean equalId = false;
                for (ClassAndStuBean data : childList) {
                    if (TextUtils.equals(data.getUserID(), mInitUserId)) {
                        equalId = true;
                        data.setSelect(true);
                        initBean = data;
                    }
                }
                if (!equalId) {
                    initBean = multipleSelect(classList);
                }
            } else if (!TextUtils.isEmpty(mInitClassId)) {
                boolean equalId = false;
                for (ClassAndStuBean data : classList) {
                    if (TextUtils.equals(data.getClassID(), mInitClassId)) {
                        equalId = true;
                        data.setSelect(true);
                        initBean = data;
                    }
                }
                if (!equalId) {
                    initBean = multipleSelect(classList);
                }
            }

            mClassAdapter.setNewData(classList);
            mChildAdapter.setNewData(childList);
        }
        //都无
        else {
            // Empty data: with a host view it shows the empty state and returns without notifying;
            // without one it falls through and reports a null bean with mTitle as the title.
            mIdLLayoutAll.setVisibility(View.GONE);
            mIdLLayoutClass.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.GONE);
            if (mView != null) {
                mView.stateEmpty();
                return;
            }
        }
        // Reports the initial selection; when All was chosen this is the fresh placeholder bean,
        // not a list item.
        if (dataChangedListener != null) {
            dataChangedListener.onSelectChanged(initBean, getTitle(initBean));
        }
    }

    /**
     * mShowAll是否展示全部选项，是则返回全部，不是则返回第一个
     *
     * @param list
     * @return
     */
    private ClassAndStuBean multipleSelect(List<ClassAndStuBean> list) {
        // Needs a non-empty list because of get(0); every caller in setNewData passes one. With
        // mShowAll false the first item is marked and returned; otherwise no item is marked and
        // the All button is highlighted instead.
        ClassAndStuBean initBean;
        if (mShowAll == false) {
            initBean = list.get(0);
            list.get(0).setSelect(true);
        } else {
            initBean = setAllBtnState(true);
        }
        return initBean;
    }

    private void initClassRvList() {
        mClassAdapter = new SelectStuClassAdapter2(R.layout.leu_item_grid_class_stu_select);
        // Three-column grid; the spacing values are dp converted to pixels for the current
        // density.
        mIdRvListClass.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), 35), DensityUtil.dip2px(getContext(), 15), false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection across both grids and the All button: clear every flag,
                // mark the tapped bean, reset All, refresh, notify, then close the popup.
                List<ClassAndStuBean> classList = mClassAdapter.getData();
                final ClassAndStuBean bean = classList.get(position);
                for (ClassAndStuBean classAndStuBean : classList) {
                    classAndStuBean.setSelect(false);
                }
                bean.setSelect(true);
                List<ClassAndStuBean> childList = mChildAdapter.getData();
                for (ClassAndStuBean classAndStuBean1 : childList) {
                    classAndStuBean1.setSelect(false);
                }
                setAllBtnState(false);

                // Both adapters refresh because flags in both lists changed.
                mChildAdapter.notifyDataSetChanged();
                mClassAdapter.notifyDataSetChanged();
                if (dataChangedListener != null) {
                    dataChangedListener.onSelectChanged(bean, getTitle(bean));
                }
                dismiss();
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);

    }

    private void initChildRvList() {
        mChildAdapter = new SelectStuClassAdapter2(R.layout.leu_item_grid_class_stu_select);
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), 35), DensityUtil.dip2px(getContext(), 15), false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same single-selection steps as the class grid, starting from the student list.
                List<ClassAndStuBean> childList = mChildAdapter.getData();
                final ClassAndStuBean bean = childList.get(position);
                for (ClassAndStuBean classAndStuBean : childList) {
                    classAndStuBean.setSelect(false);
                }
                bean.setSelect(true);

                List<ClassAndStuBean> classList = mClassAdapter.getData();
                for (ClassAndStuBean classAndStuBean1 : classList) {
                    classAndStuBean1.setSelect(false);
                }
                setAllBtnState(false);

                mChildAdapter.notifyDataSetChanged();
                mClassAdapter.notifyDataSetChanged();
                if (dataChangedListener != null) {
                    dataChangedListener.onSelectChanged(bean, getTitle(bean));
                }
                dismiss();
            }
        });
        mIdRvListChlid.setAdapter(mChildAdapter);

    }

    /**
     * userType "1" gives the sub-class name and "3" the user name; any other type gives 全部, and a
     * null bean gives mTitle.
     */
    private String getTitle(ClassAndStuBean data) {
        if (data == null) {
            return mTitle;
        }
        String userType = data.getUserType();
        //班级 1 ，学生 3，其余显示全部
        String title = "1".equals(userType) ? data.getSubClassName() : "3".equals(userType) ? data.getUserName() : "全部";

        return title;
    }

    /**
     * true highlights the All button and returns a new placeholder bean with empty school, user
     * and class ids named 全部; false restores the plain look and returns null, which no caller
     * uses.
     */
    private ClassAndStuBean setAllBtnState(boolean isAll) {
        if (isAll) {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_corners_purple_3);
            mIdBtnAll.setTextColor(getContext().getResources().getColor(R.color.leu_text_white));
            ClassAndStuBean bean = new ClassAndStuBean();
            bean.setSchSerID("");
            bean.setUserID("");
            bean.setClassID("");
            bean.setUserName("全部");
            return bean;
        } else {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_stroke_gary99_white);
            mIdBtnAll.setTextColor(getContext().getResources().getColor(R.color.leu_grey_999));
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // Clears every flag in both grids so that only All stays selected, then reports the
        // placeholder and closes like a grid tap.
        int id = view.getId();
        if (id == R.id.id_btn_all) {
            List<ClassAndStuBean> childList = mChildAdapter.getData();
            for (ClassAndStuBean classAndStuBean1 : childList) {
                classAndStuBean1.setSelect(false);
            }
            List<ClassAndStuBean> classList = mClassAdapter.getData();
            for (ClassAndStuBean classAndStuBean1 : classList) {
                classAndStuBean1.setSelect(false);
            }

            ClassAndStuBean bean = setAllBtnState(true);
            mChildAdapter.notifyDataSetChanged();
            mClassAdapter.notifyDataSetChanged();
            if (dataChangedListener != null) {
                dataChangedListener.onSelectChanged(bean, getTitle(bean));
            }
            dismiss();
        }
    }

    /**
     * Only onGetDataError has a default, so implementers must handle data success and selection
     * changes. onSelectChanged can get a null bean in the empty-data case when no host view is
     * set.
     */
    public interface onDataChangedListener {
        void onGetDataSuccess(List<ClassAndStuBean> classList, List<ClassAndStuBean> childList);

        default void onGetDataError(int code) {
        }

        void onSelectChanged(ClassAndStuBean data, String title);
    }

    /**
     * May be null; every call through it is null-checked.
     */
    private onDataChangedListener dataChangedListener;

    /**
     * Returns this for chaining; passing null stops notifications.
     */
    public ClassStuSelectPopup2 setOnDataChangedListener(@Nullable onDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
        return this;
    }
}
