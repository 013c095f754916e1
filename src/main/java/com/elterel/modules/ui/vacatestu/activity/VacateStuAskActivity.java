/*
 * Form for submitting a student leave request. The user picks a student and, when that student is
 * in more than one class, one or more of its classes; then a leave item from a list, a start and
 * an end date, and free text. Two presenter calls at startup fill the student grid through
 * setSelectList and the item list through onVacateItems. Picking a student triggers
 * getClassByChild, answered by onGetClassByChild. Selection lives in the beans' select flags,
 * which publish reads to build its targets; one date picker serves both dates, switched by mStart,
 * and a successful publish returns RESULT_OK to the caller.
 */
package com.elterel.modules.ui.vacatestu.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.vacatestu.VacateStuAskContract;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.VacateItemsBean;
import com.elterel.modules.presenter.vacatestu.VacateStuAskPresenter;
import com.elterel.modules.ui.publics.adapter.ClassOfChildAdapter;
import com.elterel.modules.ui.publics.adapter.SelectStuClassAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.ToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description  学生请假
 */
public class VacateStuAskActivity extends BaseActivity<VacateStuAskPresenter> implements VacateStuAskContract.View, View.OnClickListener {

    private TimePickerView pvCustomTime;
    private LinearLayout mIdLLayoutItem;
    private TextView mIdTxtItem;
    private LinearLayout mIdLLayoutStartTime;
    private TextView mIdTxtStartTime;
    private LinearLayout mIdLLayoutEndTime;
    private TextView mIdTxtEndTime;
    private EditText mIdEdtContent;
    private Button mIdBtnSubmit;

    private ClassOfChildAdapter mClassOfChildAdapter;
    private SelectStuClassAdapter mChildAdapter;

    private RecyclerView mIdRvListChlid;
    private LinearLayout mIdLLayoutClassOfChild;
    private RecyclerView mIdRvListClassOfChild;

    /**
     * Items as the presenter returned them; mItemsList holds their names in the same order, so
     * mItemsIndex indexes both lists.
     */
    private List<VacateItemsBean> mVacateItemsList;
    private List<String> mItemsList = new ArrayList<>();
    /**
     * A value of -1 means no item has been chosen; publish refuses until the dialog sets it, and
     * while it is -1 the dialog opens with no preselection.
     */
    private int mItemsIndex = -1;

    /**
     * True while the picker edits the start date and false for the end date; onClick sets it just
     * before showing the picker, because one picker instance serves both fields.
     */
    private boolean mStart;
    /**
     * Epoch milliseconds of the chosen dates; 0 means not chosen yet, which skips the check
     * against the other date.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * yyyy-MM-dd strings sent to publish; the labels show the same text with slashes in place of
     * dashes.
     */
    private String mStartTimeTxt;
    private String mEndTimeTxt;

    /**
     * Grid position of the student whose classes are listed; the class click handler reads and
     * updates that student's bean.
     */
    private int mSelectChildPos;

    /**
     * Buffer of publish targets, cleared at the start of each publish.
     */
    private List<ClassAndStuBean> mSelectClassOrChildList = new ArrayList<>();
    /**
     * Thirty days in milliseconds: 30*24*60*60 is 2,592,000 as an int, and multiplying by 1000L
     * gives 2,592,000,000 as a long.
     */
    private static final long TIME_SPAN = 30 * 24 * 60 * 60 * 1000L;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_vacate_stu_ask;
    }

    @Override
    protected void initEventAndData() {
        initView();
        setTitleBar();
        initChildRvList();
        initClassOfChildRvList();

        initCustomTimePicker();
        // Both requests start together, and their results arrive separately through setSelectList
        // and onVacateItems.
        mPresenter.getClassAndChildList();
        mPresenter.getVacateItems();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdLLayoutItem = (LinearLayout) findViewById(R.id.id_lLayout_item);
        mIdTxtItem = (TextView) findViewById(R.id.id_txt_item);
        mIdLLayoutStartTime = (LinearLayout) findViewById(R.id.id_lLayout_start_time);
        mIdTxtStartTime = (TextView) findViewById(R.id.id_txt_start_time);
        mIdLLayoutEndTime = (LinearLayout) findViewById(R.id.id_lLayout_end_time);
        mIdTxtEndTime = (TextView) findViewById(R.id.id_txt_end_time);
        mIdEdtContent = (EditText) findViewById(R.id.id_edt_content);
        mIdBtnSubmit = (Button) findViewById(R.id.id_btn_submit);
        mIdRvListChlid = (RecyclerView) findViewById(R.id.id_rv_list_chlid);
        mIdLLayoutItem.setOnClickListener(this);
        mIdLLayoutStartTime.setOnClickListener(this);
        mIdLLayoutEndTime.setOnClickListener(this);
        mIdBtnSubmit.setOnClickListener(this);

        mIdLLayoutClassOfChild = (LinearLayout) findViewById(R.id.id_lLayout_class_of_child);
        mIdRvListClassOfChild = (RecyclerView) findViewById(R.id.id_rv_list_class_of_child);
    }
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.id_lLayout_item) {
            showItemsChoice();
        } else if (i == R.id.id_lLayout_start_time) {
            mStart = true;
            pvCustomTime.show();
        } else if (i == R.id.id_lLayout_end_time) {
            mStart = false;
            pvCustomTime.show();
        } else if (i == R.id.id_btn_submit) {
            publish();
        }
    }

    private void publish() {
        // Both dates and an item are required, while the text may be empty.
        if(TextUtils.isEmpty(mStartTimeTxt) || TextUtils.isEmpty(mEndTimeTxt) || mItemsIndex < 0){
            ToastUtil.show("请填写完整");
            return;
        }

        // Selected classes of the current student take priority, and when any are selected they
        // become the targets.
        mSelectClassOrChildList.clear();
        for (ClassAndStuBean bean:mClassOfChildAdapter.getData()){
            if(bean.isSelect()){
                mSelectClassOrChildList.add(bean);
            }
        }
        // With no class selected, the first selected student becomes the single target.
        if(mSelectClassOrChildList.size() == 0){
            for (ClassAndStuBean bean:mChildAdapter.getData()){
                if(bean.isSelect()){
                    mSelectClassOrChildList.add(bean);
                    break;
                }
            }
        }

        if(mSelectClassOrChildList.size() == 0){
            ToastUtil.show("请选择请假的对象");
            return;
        }
        // The progress dialog stays up until onPublishSuccess dismisses it.
        showProgressDialog((RxPresenter) mPresenter);
        // mItemsIndex is a position in mVacateItemsList, because mItemsList was built from it in
        // the same order.
        mPresenter.publish(mSelectClassOrChildList,mIdEdtContent.getText().toString(),mVacateItemsList.get(mItemsIndex),mStartTimeTxt,mEndTimeTxt);
    }

    public void showItemsChoice() {
        new MaterialDialog.Builder(mActivity)
                .title("请假事项")
                .items(mItemsList)
                .itemsCallbackSingleChoice(mItemsIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        mIdTxtItem.setText(text);
                        mItemsIndex = which;
                        return true;
                    }
                })
                .positiveText("确定")
                .show();
    }

    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // These are the bounds given to setRangDate; Calendar months are zero-based, so the second
        // argument is one less than the month shown.
        startDate.set(2014,1,23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027,2,28);
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Each choice is checked against the other date only if that date is already set;
                // a rejected choice keeps the earlier value and label.
                if(mStart){
                    // Equal start and end dates pass, because only a start later than the end is
                    // rejected.
                    if(mEndTime != 0L && mEndTime < date.getTime()){
                        ToastUtil.show("开始时间不能大于结束时间");
                        return;
                    }
                    // If the start is picked 31 days before the end, the gap is 2,678,400,000 ms,
                    // above TIME_SPAN, so it is rejected; a gap of exactly 30 days equals
                    // TIME_SPAN and is accepted.
                    if(mEndTime != 0L && (mEndTime - date.getTime() > TIME_SPAN)){
                        ToastUtil.show("请假时间不能超过30天");
                        return;
                    }
                    mStartTime = date.getTime();
                    mStartTimeTxt = dateFormat.format(date);
                    mIdTxtStartTime.setText(mStartTimeTxt.replace("-","/"));
                }else{
                    if(mStartTime != 0L && mStartTime > date.getTime()){
                        ToastUtil.show("结束时间不能小于开始时间");
                        return;
                    }
                    if(mStartTime != 0L && (date.getTime() - mStartTime > TIME_SPAN)){
                        ToastUtil.show("请假时间不能超过30天");
                        return;
                    }
                    mEndTime = date.getTime();
                    mEndTimeTxt = dateFormat.format(date);
                    mIdTxtEndTime.setText(mEndTimeTxt.replace("-","/"));
                }

            }
        })
                .setDate(selectedDate)//默认选中时间
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.leu_dialog_datepicker, new CustomListener(){
                    @Override
                    public void customLayout(View v) {
                        v.setOnClickListener(null);
                        TextView txtConfirm = (TextView) v.findViewById(R.id.id_txt_confirm);
                        txtConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current wheel value to onTimeSelect before
                                // the picker closes.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }

    @Override
    public void onVacateItems(List<VacateItemsBean> vacateItemsList) {
        mVacateItemsList = vacateItemsList;
        for (VacateItemsBean itemsBean : mVacateItemsList){
            // Names are appended in the order of vacateItemsList, which ties each dialog index to
            // its item.
            mItemsList.add(itemsBean.getName());
        }
    }

    @Override
    public void onPublishSuccess() {
        dismissProgressDialog();
        // RESULT_OK lets VacateActivity's handler for request 200 reload its list.
        setResult(RESULT_OK,new Intent());
        mActivity.onBackPressed();
    }

    @Override
    public void setSelectList(List<ClassAndStuBean> stuList) {
        // A lone student is selected automatically and its classes are fetched at once.
        if(stuList.size() == 1){
            ClassAndStuBean bean = stuList.get(0);
            bean.setSelect(true);
            mSelectChildPos = 0;
            mPresenter.getClassByChild(bean.getUserID());
        }
        mChildAdapter.setNewData(stuList);
    }

    @Override
    public void onGetClassByChild(List<ClassAndStuBean> classList) {
        // The class panel appears only for a student in two or more classes. With one class or
        // none it is hidden and emptied, so publish falls back to the student itself.
        if(classList != null && classList.size() > 1){
            mIdLLayoutClassOfChild.setVisibility(View.VISIBLE);
            mClassOfChildAdapter.setNewData(classList);
        }else{
            mIdLLayoutClassOfChild.setVisibility(View.GONE);
            mClassOfChildAdapter.setNewData(null);
        }
    }

    private void initChildRvList() {
        mChildAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(this,3));
        mIdRvListChlid.setNestedScrollingEnabled(false);
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 35), DensityUtil.dip2px(mActivity, 15), false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassAndStuBean classAndStuBean = mChildAdapter.getItem(position);
                // Tapping the selected student clears it and every class in the panel, which
                // leaves nothing to publish.
                if(classAndStuBean.isSelect()){
                    classAndStuBean.setSelect(false);
                    mChildAdapter.notifyItemChanged(position);

                    for (ClassAndStuBean bean :mClassOfChildAdapter.getData()){
                        bean.setSelect(false);
                    }
                    mClassOfChildAdapter.notifyDataSetChanged();
                }else{
                    // Tapping another student makes it the only one selected and requests its
                    // classes; onGetClassByChild then replaces the class panel.
                    mSelectChildPos = position;
                    mPresenter.getClassByChild(classAndStuBean.getUserID());
                    for (ClassAndStuBean bean :mChildAdapter.getData()){
                        bean.setSelect(false);
                    }
                    classAndStuBean.setSelect(true);
                    mChildAdapter.notifyDataSetChanged();
                }
            }
        });

        mIdRvListChlid.setAdapter(mChildAdapter);
    }

    private void initClassOfChildRvList() {
        mClassOfChildAdapter = new ClassOfChildAdapter();
        mIdRvListClassOfChild.setLayoutManager(new GridLayoutManager(this,3));
        mIdRvListClassOfChild.setNestedScrollingEnabled(false);
        mIdRvListClassOfChild.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 5), DensityUtil.dip2px(mActivity, 15), false));
        mClassOfChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassAndStuBean classAndStuBean = mClassOfChildAdapter.getItem(position);
                // The listed classes belong to the student at mSelectChildPos, so class taps keep
                // that student's select flag in step with them.
                ClassAndStuBean childBean = mChildAdapter.getItem(mSelectChildPos);
                if(classAndStuBean.isSelect()){
                    classAndStuBean.setSelect(false);

                    // deselect the child once no class of it is selected any more
                    for(int i = 0;i < mClassOfChildAdapter.getItemCount();i++){
                        // Suppose three classes where only index 1 was selected before this tap.
                        // After it is cleared, i=0, 1 and 2 find nothing selected, and at i=2, the
                        // last index, the student is deselected; had index 2 been selected, the
                        // loop would break there instead.
                        ClassAndStuBean bean = mClassOfChildAdapter.getData().get(i);
                        if(bean.isSelect())break;
                        if(i == mClassOfChildAdapter.getItemCount() - 1){
                            childBean.setSelect(false);
                            mChildAdapter.notifyItemChanged(mSelectChildPos);
                        }
                    }
                }else{
                    classAndStuBean.setSelect(true);
                    // Selecting any class also selects its student if it was not selected already.
                    if(!childBean.isSelect()){
                        childBean.setSelect(true);
                        mChildAdapter.notifyItemChanged(mSelectChildPos);
                    }
                }
                mClassOfChildAdapter.notifyItemChanged(position);
            }
        });
        mIdRvListClassOfChild.setAdapter(mClassOfChildAdapter);
    }
}
