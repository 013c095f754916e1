/*
 * A popup that lets the user pick one class, one person, or a synthetic "all" entry, and reports
 * that pick to a listener. initAttributes injects the presenter and attaches this popup as its
 * view; initViews then builds the two three-column grids and asks the presenter for data unless a
 * tag was passed in. The presenter answers through showSelect, which trims one list by the show
 * type before handing both to setNewData, or through showError. setNewData, grid clicks and the
 * all button each clear the other selections and call onSelectChanged with the chosen bean and a
 * title from getTitle. detachPresenter releases the presenter's link to this popup.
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
import com.elterel.modules.presenter.publics.ClassStuSelectPresenter;
import com.elterel.modules.ui.publics.adapter.SelectStuClassAdapter;
import com.elterel.modules.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

import javax.inject.Inject;

public class ClassStuSelectPopup extends BaseCustomPopup implements ClassStuSelectView, View.OnClickListener {
    /**
     * Error code compared in showError; it maps to the no-network state of mView.
     */
    public static final int NO_NETWORK = 1; // 无网络
    /**
     * Error code compared in showError; it maps to mView.stateError(100).
     */
    public static final int LOADERROR = 2; // 加载失败
    @Inject
    protected ClassStuSelectPresenter mPresenter;
    private SelectStuClassAdapter mClassAdapter;
    private SelectStuClassAdapter mChildAdapter;
    private RecyclerView mIdRvListClass;
    private RecyclerView mIdRvListChlid;
    private LinearLayout mIdLLayoutClass;
    private LinearLayout mIdLLayoutChlid;
    private LinearLayout mIdLLayoutAll;
    private Button mIdBtnAll;
    private onDataChangedListener dataChangedListener;
    /**
     * Decides whether the all row is visible and whether the default pick is the synthetic all
     * bean (true) or the first list item (false).
     */
    private boolean mShowAll; // 是否显示全部选项 default true
    /**
     * Read only in showSelect: type 2 empties the child list and type 3 empties the class list, so
     * only one grid gets data; type 1 keeps both.
     */
    private int mShowType; // 显示类型 default 1
    /**
     * Returned by getTitle when the selected bean is null.
     */
    private String mTitle = ""; // 主页标题
    private String mschserid;
    private String mchildId;
    private BaseView mView;
    /**
     * When non-empty, initViews skips the data request, so nothing is loaded by this popup itself.
     */
    private String muType;
    private String mInitClassId;
    /**
     * Set only by the typeCode "4" constructor; setNewData preselects the child whose user ID
     * equals it.
     */
    private String mInitUserId;

    /**
     * Stores the display flags and tag; a non-empty dftTag stops initViews from requesting data.
     */
    public ClassStuSelectPopup(Context context, boolean showAll, int showType, String dftTag, String mSchSerId, String chlidId) {
        super(context);
        mShowAll = showAll;
        mShowType = showType;
        this.muType = dftTag;
        this.mschserid = mSchSerId;
        this.mchildId = chlidId;
    }

    /**
     * Maps typeCode to the flags. For example "4" gives no all option and show type 3, and the
     * title doubles as the user ID to preselect; any unlisted code, null included, falls to all
     * shown with type 1.
     */
    public ClassStuSelectPopup(Context context, String title, String typeCode) {
        super(context);
        mTitle = title;
        if (TextUtils.equals(typeCode, "3")) { // 1: 学生 2：老师 3：家长
            mShowAll = true;  // 是否显示全部选项 default true
            mShowType = 3; // 显示类型1：学生2：老师3：家长
        } else if (TextUtils.equals(typeCode, "4")) {
            mShowAll = false;  // 是否显示全部选项 default true
            mShowType = 3; // 显示类型1：学生2：老师3：家长
            mInitUserId = title;
        } else if (TextUtils.equals(typeCode, "6")) {
            mShowAll = true;  // 是否显示全部选项 default true
            mShowType = 2; // 显示类型1：学生2：老师3：家长
        } else if (TextUtils.equals(typeCode, "7")) {
            mShowAll = false;  // 是否显示全部选项 default true
            mShowType = 1; // 显示类型1：学生2：老师3：家长
        } else if (TextUtils.equals(typeCode, "8")) {
            mShowAll = false;  // 是否显示全部选项 default true
            mShowType = 2; // 显示类型1：学生2：老师3：家长
        } else {
            mShowAll = true;  // 是否显示全部选项 default true
            mShowType = 1; // 显示类型1：学生2：老师3：家长
        }
    }

    /**
     * muType stays null here, so initViews always requests the class and child list.
     */
    public ClassStuSelectPopup(Context context, boolean showAll, int showType) {
        super(context);
        mShowAll = showAll;
        mShowType = showType;
    }

    /**
     * Optional host view that receives loading, empty and error state calls; every use checks it
     * for null.
     */
    public void setmView(BaseView view) {
        this.mView = view;
    }

    /**
     * Injection has to run before attachView, or mPresenter would still be null and never
     * attached.
     */
    @Override
    protected void initAttributes() {
        //inject
        DaggerPublicComponent.builder()
                .appComponent(ApplicationEnum.instance.getAppComponent())
                .build()
                .inject(this);
        // attach
        if (mPresenter != null)
            mPresenter.attachView(this);

        // The popup spans the full width, wraps its content height, closes on outside touch and
        // dims the background.
        setContentView(R.layout.leu_ppw_class_stu_select);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true);
    }

    /**
     * The grids and adapters are built before the request so that setNewData, reached later
     * through showSelect, finds them ready.
     */
    @Override
    protected void initViews(View view) {
        initView();
        initChildRvList();
        initClassRvList();
        if (mView != null)
            mView.stateLoading();
        //request
        if (muType == null || muType.equals("")) {
            // mPresenter is used here without the null check that initAttributes applies.
            mPresenter.getClassAndChildList();
        }
    }

    public void detachPresenter() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * Binds the layout's rows and grids; only the all button gets a click listener here, grid
     * clicks are set on the adapters.
     */
    private void initView() {
        mIdLLayoutAll = (LinearLayout) getView(R.id.id_lLayout_all);
        mIdBtnAll = (Button) getView(R.id.id_btn_all);
        mIdLLayoutClass = (LinearLayout) getView(R.id.id_lLayout_class);
        mIdRvListClass = (RecyclerView) getView(R.id.id_rv_list_class);
        mIdLLayoutChlid = (LinearLayout) getView(R.id.id_lLayout_chlid);
        mIdRvListChlid = (RecyclerView) getView(R.id.id_rv_list_chlid);
        mIdBtnAll.setOnClickListener(this);
    }

    /**
     * 设置数据
     *
     * @param classList
     * @param childList
     */
    public void setNewData(List<ClassAndStuBean> classList, List<ClassAndStuBean> childList) {
        // Holds the bean to report at the end; which of the four branches runs depends on which
        // lists are non-empty.
        ClassAndStuBean bean = null;
        // Classes only: show the class row and pick a class by mInitClassId or fall back to the
        // default.
        if (classList.size() > 0 && childList.size() == 0) {
            mIdLLayoutClass.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.GONE);
            mIdLLayoutAll.setVisibility(mShowAll ? View.VISIBLE : View.GONE);
            if (TextUtils.isEmpty(mInitClassId)) {
                bean = multipleSelect(classList);
            } else {
                boolean b = false;
                // The loop does not break, so every matching item is marked selected and the last
                // match becomes the reported bean.
                for (ClassAndStuBean info : classList) {
                    if (TextUtils.equals(info.getClassID(), mInitClassId)) {
                        info.setSelect(true);
                        bean = info;
                        b = true;
                    }
                }
                // No item matched the initial ID, so the default from multipleSelect is used.
                if (!b) {
                    bean = multipleSelect(classList);
                }
            }

            mClassAdapter.setNewData(classList);
        } else if (classList.size() == 0 && childList.size() > 0) {
            mIdLLayoutClass.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            mIdLLayoutAll.setVisibility(mShowAll ? View.VISIBLE : View.GONE);
            if (TextUtils.isEmpty(mInitUserId)) {
                bean = multipleSelect(childList);
            } else {
                boolean b = false;
                for (ClassAndStuBean info : childList) {
                    if (TextUtils.equals(info.getUserID(), mInitUserId)) {
                        info.setSelect(true);
                        bean = info;
                        b = true;
                    }
                }
                if (!b) {
                    bean = multipleSelect(childList);
                }
            }
            mChildAdapter.setNewData(childList);
        } else if (classList.size() > 0 && childList.size() > 0) {
            mIdLLayoutAll.setVisibility(mShowAll ? View.VISIBLE : View.GONE);
            mIdLLayoutClass.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            // With no initial IDs the default comes from the class list.
            if (TextUtils.isEmpty(mInitClassId) && TextUtils.isEmpty(mInitUserId)) {
                bean = multipleSelect(classList);
            } else if (!TextUtils.isEmpty(mInitUserId)) {
                boolean b = false;
                for (ClassAndStuBean info : childList) {
                    if (TextUtils.equals(info.getUserID(), mInitUserId)) {
                        info.setSelect(true);
                        bean = info;
                        b = true;
                    }
                }
                if (!b) {
                    // The fallback uses the class list even though the search was in the child
                    // list.
                    bean = multipleSelect(classList);
                }
            } else if (!TextUtils.isEmpty(mInitClassId)) {
                boolean b = false;
                for (ClassAndStuBean info : classList) {
                    if (TextUtils.equals(info.getClassID(), mInitClassId)) {
                        info.setSelect(true);
                        bean = info;
                        b = true;
                    }
                }
                if (!b) {
                    bean = multipleSelect(classList);
                }
            }

            mClassAdapter.setNewData(classList);
            mChildAdapter.setNewData(childList);
        } else {
            mIdLLayoutAll.setVisibility(View.GONE);
            mIdLLayoutClass.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.GONE);
            // With a host view it shows the empty state and returns without notifying; with no
            // host view it falls through and the listener gets a null bean and mTitle as the
            // title.
            if (mView != null) {
                mView.stateEmpty();
                return;
            }
        }

        // Reports the initial pick, which can be a list item, the synthetic all bean or null.
        if (dataChangedListener != null)
            dataChangedListener.onSelectChanged(bean, getTitle(bean));
    }

    /**
     * Every caller passes a non-empty list, so get(0) has an item. Without the all option the
     * first item is selected; with it the all button is highlighted and its synthetic bean
     * returned.
     */
    private ClassAndStuBean multipleSelect(List<ClassAndStuBean> list) {
        ClassAndStuBean stuBean = null;
        if (!mShowAll) {
            stuBean = list.get(0);
            stuBean.setSelect(true);
        } else {
            stuBean = setAllBtnState(true);
        }
        return stuBean;
    }

    /**
     * Three columns with 35dp and 15dp spacing converted to pixels for the current density.
     */
    private void initClassRvList() {
        mClassAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListClass.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), 35), DensityUtil.dip2px(getContext(), 15), false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection across both grids: this grid is cleared and the tapped
                // item set, then the other grid and the all button are cleared.
                List<ClassAndStuBean> list = mClassAdapter.getData();
                ClassAndStuBean stuBean = list.get(position);
                for (ClassAndStuBean info : list) {
                    info.setSelect(false);
                }
                stuBean.setSelect(true);

                List<ClassAndStuBean> chlids = mChildAdapter.getData();
                for (ClassAndStuBean info : chlids) {
                    info.setSelect(false);
                }
                setAllBtnState(false);
                // Both adapters are refreshed because both lists had their flags changed.
                mChildAdapter.notifyDataSetChanged();
                mClassAdapter.notifyDataSetChanged();
                // 选中
                if (dataChangedListener != null)
                    dataChangedListener.onSelectChanged(stuBean, getTitle(stuBean));
                // The pick is reported before the popup closes.
                dismiss();
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);
    }

    /**
     * Mirror of initClassRvList for the child grid, with the same layout, spacing and
     * single-selection rule.
     */
    private void initChildRvList() {
        mChildAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), 35), DensityUtil.dip2px(getContext(), 15), false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears this grid, selects the tapped child, then clears every class and the all
                // button.
                List<ClassAndStuBean> list = mChildAdapter.getData();
                ClassAndStuBean stuBean = list.get(position);
                for (ClassAndStuBean info : list) {
                    info.setSelect(false);
                }
                stuBean.setSelect(true);

                List<ClassAndStuBean> chlids = mClassAdapter.getData();
                for (ClassAndStuBean info : chlids) {
                    info.setSelect(false);
                }
                setAllBtnState(false);
                mChildAdapter.notifyDataSetChanged();
                mClassAdapter.notifyDataSetChanged();
                // 选中
                if (dataChangedListener != null)
                    dataChangedListener.onSelectChanged(stuBean, getTitle(stuBean));
                dismiss();
            }
        });
        mIdRvListChlid.setAdapter(mChildAdapter);
    }

    /**
     * 处理选择数据，获取title
     *
     * @return
     */
    private String getTitle(ClassAndStuBean info) {
        if (info == null)
            return mTitle;
        String type = info.getUserType();
        String title = "1".equals(type) ? info.getSubClassName() : "3".equals(type) ? info.getUserName() : "全部";
        return title;
    }

    /**
     * 全部按钮状态
     *
     * @param b
     * @return
     */

    private ClassAndStuBean setAllBtnState(boolean b) {
        if (b) {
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
            return null;
        }
    }

    /**
     * Clears every item in both grids, highlights the all button and reports its synthetic bean,
     * then closes the popup.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_all) {
            List<ClassAndStuBean> chlids = mChildAdapter.getData();
            for (ClassAndStuBean cinfo : chlids) {
                cinfo.setSelect(false);
            }
            List<ClassAndStuBean> classes = mClassAdapter.getData();
            for (ClassAndStuBean cinfo : classes) {
                cinfo.setSelect(false);
            }
            ClassAndStuBean stuBean = setAllBtnState(true);

            mChildAdapter.notifyDataSetChanged();
            mClassAdapter.notifyDataSetChanged();
            // 全部
            if (dataChangedListener != null)
                dataChangedListener.onSelectChanged(stuBean, getTitle(stuBean));
            dismiss();
        }
    }

    /**
     * Empties one of the lists passed in, so the listener and setNewData both get the trimmed
     * lists. For example, with show type 2 the child list is cleared and setNewData takes its
     * classes-only branch.
     */
    @Override
    public void showSelect(List<ClassAndStuBean> classList, List<ClassAndStuBean> childList) {
        if (mShowType == 1) { // 学生
        } else if (mShowType == 2) { // 老师
            childList.clear();
        } else if (mShowType == 3) { // 家长
            classList.clear();
        }

        if (dataChangedListener != null) {
            // Called before setNewData, so the listener sees the lists before any item is marked
            // selected.
            dataChangedListener.onGetDataSuccess(classList, childList);
        }
        setNewData(classList, childList);
    }

    @Override
    public void showFamContact(List<FamContactBean> list) {

    }

    @Override
    public void showTeaContact(CourseTeacherListBean list) {

    }

    /**
     * Hides every row; NO_NETWORK and LOADERROR set a state on the host view, and any other code
     * only reaches the listener.
     */
    @Override
    public void showError(int errorType) {
        mIdLLayoutAll.setVisibility(View.GONE);
        mIdLLayoutClass.setVisibility(View.GONE);
        mIdLLayoutChlid.setVisibility(View.GONE);
        if (mView != null) {
            if (errorType == NO_NETWORK)
                mView.stateNoNetWork();
            else if (errorType == LOADERROR)
                mView.stateError(100);
        }
        if (dataChangedListener != null) {
            dataChangedListener.onGetDataError(errorType);
        }
    }

    /**
     * Receives the pick, the loaded lists and load errors; onGetDataError has an empty default, so
     * implementers may leave it out.
     */
    public interface onDataChangedListener {
        void onSelectChanged(ClassAndStuBean info, String title);

        void onGetDataSuccess(List<ClassAndStuBean> classList, List<ClassAndStuBean> childList);

        default void onGetDataError(int type) {

        }
    }

    /**
     * Returns this popup for chaining; passing null removes the listener, and every notification
     * checks for null.
     */
    public ClassStuSelectPopup setOnDataChangedListener(@Nullable onDataChangedListener listener) {
        dataChangedListener = listener;
        return this;
    }
}
