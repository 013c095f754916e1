/*
 * Runs a screen where a leave request is filled in and sent, with a second tab that lists past
 * requests. onCreate binds the layout, then initViews finds the views, sets up the history list
 * and the segmented control, and starts loading the leave types, and initListeners wires the
 * clicks last. The two tabs swap visibility between the form layout (leaveLayout) and the history
 * list (mTrcv). One DatePickerDialog serves both the start and end fields, and pickTarget records
 * which field onDateSet should fill. Sending checks the dates, the reason and the chosen type
 * first, and on success switches to the history tab and refetches it.
 */
package com.elterel.hy.wsl.txedu.mainmodule.leave;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.LeaveTypeBean;
import com.elterel.hy.wsl.txedu.common.AppData;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.decoration.DividerDecoration;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.elterel.hy.wsl.txedu.view.AndroidSegmentedControlView;
import com.elterel.hy.wsl.txedu.view.TRecyclerView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ParentLeaveActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    @BindView(R.id.img_ill_tip)
    ImageView mImgIllTip;
    @BindView(R.id.txt_ill_type)
    TextView mTxtIllType;
    @BindView(R.id.lst)
    RecyclerView mLst;
    @BindView(R.id.trcv)
    TRecyclerView mTrcv;

    private AndroidSegmentedControlView segmentControl;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView sendView;
    private EditText reasonEdit;
    private LinearLayout leaveLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private DatePickerDialog datePicker;
    private String apiUrl;
    /**
     * Both objects are read once, when the activity is constructed; initViews and
     * sendLeaveApplication use these fields, while loadLeaveTypes calls
     * BellSchApplication.getUserInfo() again.
     */
    private UserInfo userInfo = BellSchApplication.getUserInfo();
    private StuInfo stuInfo = AppData.ChildSession;
    /**
     * Stays empty until showLeaveTypes picks the first loaded type; a tap in TypeAdapter replaces
     * it, and bindItem compares against it to colour the selected row red.
     */
    private String leaveTypeId = "";
    /**
     * Set to "1" or "2" in onClick just before the shared picker opens, so onDateSet knows which
     * date to write; any other value, such as the initial empty string, makes onDateSet do
     * nothing.
     */
    private String pickTarget = "";
    private String datePickerTag = "datepicker";
    /**
     * Read only to seed the picker with the day the activity was created.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Both dates are built in onDateSet as year-month-day without zero padding, and an empty
     * string means no date has been picked yet.
     */
    private String startDate = "";
    private String endDate = "";
    private String reason = "";

    /**
     * Sets the screen up; onCreate calls it after ButterKnife.bind, so the
     * bound fields such as toolbar and mTrcv are already set here.
     */
    public void initViews() {
        // The APIURL extra decides which ids are used: when it is non-empty, the history uses the
        // student's older id and sending uses the user's older id.
        apiUrl = getIntent().getStringExtra("APIURL");

        segmentControl = (AndroidSegmentedControlView) findViewById(R.id.seg);
        startTimeView = (TextView) findViewById(R.id.startTime);
        endTimeView = (TextView) findViewById(R.id.endTime);
        reasonEdit = (EditText) findViewById(R.id.reasonET);
        sendView = (TextView) findViewById(R.id.send);
        leaveLayout = (LinearLayout) findViewById(R.id.leave);
        setupToolbar(toolbar);

        // 取系统当前时间
        datePicker = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                true);
        // With an empty apiUrl the history request keeps getStuId; any non-empty value switches it
        // to getStuOlderId.
        String id = stuInfo.getStuId();
        if (apiUrl.length() != 0) {
            id = stuInfo.getStuOlderId();
        }
        // The request for history is given the literal specifier %1$d in place of a value, and
        // rows are rendered with ChildLeaveViewHolder.
        mTrcv.setParam("key_apiurl", apiUrl)
                .setParam("key_all", RequestBuilder.buildLeaveHistory(id,
                        stuInfo.getSchserId(),
                        stuInfo.getClassId(), "%1$d"))
                .setView(ChildLeaveViewHolder.class);

        // Any exception from setting up the segmented control is only printed, so the leave types
        // still load even if the tabs fail to initialise.
        try {
            segmentControl.setColors(Color.parseColor("#ffffff"), ContextCompat.getColor(this, R.color.navigationBar));

            // Each title is paired with the value at the same index, and that value ("1" or "2"),
            // not the title, drives the switch in newSelection.
            segmentControl.setItems(new String[]{
                    "我要请假",
                    "历史请假"
            }, new String[]{
                    "1",
                    "2"
            });
            segmentControl.setDefaultSelection(0);
            segmentControl.setOnSelectionChangedListener(new
                                                                 AndroidSegmentedControlView.OnSelectionChangedListener() {
                                                                     @Override
                                                                     public void newSelection(String title, String value) {
                                                                         // Choosing "2" calls reFetch every time, so the
                                                                         // history reloads whenever that tab is selected;
                                                                         // other values change nothing.
                                                                         switch (value) {
                                                                             case "1":
                                                                                 leaveLayout.setVisibility(View.VISIBLE);
                                                                                 mTrcv.setVisibility(View.GONE);
                                                                                 break;
                                                                             case "2":
                                                                                 leaveLayout.setVisibility(View.GONE);
                                                                                 mTrcv.setVisibility(View.VISIBLE);
                                                                                 mTrcv.reFetch();
                                                                                 break;
                                                                         }
                                                                     }
                                                                 }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both showLeaveTypes and handleError dismiss this dialog, so it closes whether the
        // leave-type request succeeds or fails.
        showLoadingDialog(getString(R.string.loading));   //请求数据时显示的进度对话框
        loadLeaveTypes();
    }

    /**
     * Only wires click listeners; it must run after initViews has looked
     * these views up, or they are null.
     */
    public void initListeners() {
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        sendView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The views are matched by reference, and both date fields open the same dialog under the
        // same tag, so pickTarget alone tells the two apart.
        if (v == startTimeView) {
            pickTarget = "1";
            datePicker.setVibrate(true);
            // The picker allows years from 1985 to 2028, and it is set not to close on a single
            // tap of a day.
            datePicker.setYearRange(1985, 2028);
            datePicker.setCloseOnSingleTapDay(false);
            datePicker.show(getSupportFragmentManager(), datePickerTag);
        } else if (v == endTimeView) {
            pickTarget = "2";
            datePicker.setVibrate(true);
            datePicker.setYearRange(1985, 2028);
            datePicker.setCloseOnSingleTapDay(false);
            datePicker.show(getSupportFragmentManager(), datePickerTag);
        } else if (v == sendView) {
            // The reason is trimmed, so input made only of whitespace counts as empty and fails
            // the check below.
            reason = reasonEdit.getText().toString().trim();
            // The three checks all show the same toast and return before anything is sent.
            if ((startDate.length() == 0) || (endDate.length() == 0)) {
                showToast("请假时间和理由不能为空!");
                return;
            }
            if (reason.length() == 0) {
                showToast("请假时间和理由不能为空!");
                return;
            }
            // showLeaveTypes sets leaveTypeId to the first loaded type, so this blocks sending until
            // the type list has loaded.
            if (TextUtils.isEmpty(leaveTypeId)) {
                showToast("请假时间和理由不能为空!");
                return;
            }
            sendLeaveApplication();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set and bound before initViews looks up views, and
        // listeners come last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parentleave);
        ButterKnife.bind(this);
        initViews();
        initListeners();

    }

    /**
     * Toggles the type list and swaps the tip icon to match; TypeAdapter also calls it after a
     * type is chosen.
     */
    @OnClick(R.id.img_ill_tip)
    public void showOrHideList() {
        if (mLst.getVisibility() == View.VISIBLE) {
            mLst.setVisibility(View.GONE);
            mImgIllTip.setImageResource(R.drawable.ic_leave_tip);
        } else {
            mLst.setVisibility(View.VISIBLE);
            mImgIllTip.setImageResource(R.drawable.ic_leave_tip_change);
        }
    }

    /**
     * Posts the encoded leave-type request to ModularMent.ashx; ioToMain brings the callbacks back
     * to the main thread, where the JSON goes to showLeaveTypes and any failure to handleError.
     */
    private void loadLeaveTypes() {
        addSubscription(
                apiService.request("ModularMent.ashx",
                        RequestEncoder.encode(RequestBuilder.buildLeaveTypes(BellSchApplication
                                .getUserInfo()
                                .getSchserid())))
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(json -> showLeaveTypes(json), error -> handleError(error)));
    }

    private void handleError(Throwable error) {
        dismissLoadingDialog();
        showToast(getString(R.string.exception_network_connection));
    }

    /**
     * A null or empty list returns right after the dialog is dismissed, which leaves leaveTypeId
     * empty, so onClick keeps refusing to send.
     */
    final void showLeaveTypes(String json) {
        dismissLoadingDialog();

        List<LeaveTypeBean> items = gson.fromJson(json, new TypeToken<List<LeaveTypeBean>>() {
        }.getType());
        if (items == null || items.isEmpty()) {
            return;
        }
        // The first type becomes the default; for example, with types A and B loaded, A's DictID
        // is selected and its row is drawn red.
        leaveTypeId = items.get(0).DictID;
        mLst.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mLst.addItemDecoration(new DividerDecoration(this, 0, R.drawable.divider_black));
        mLst.setAdapter(new TypeAdapter(items));

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // The picker's month starts at zero, so picking the first month gives 0 here and 1 in the
        // stored date.
        month = month + 1;
        if (pickTarget.equals("1")) {
            startDate = year + "-" + month + "-" + day;
            startTimeView.setText("开始时间：" + startDate);
        } else {
            if (pickTarget.equals("2")) {
                endDate = year + "-" + month + "-" + day;
                endTimeView.setText("结束时间：" + endDate);
            }
        }
    }

    /**
     * Only the user id switches to getOlderUserId when apiUrl is non-empty; the school, class and
     * student ids are passed as read.
     */
    private void sendLeaveApplication() {
        String userId = userInfo.getUserId();
        if (apiUrl.length() != 0) {
            userId = userInfo.getOlderUserId();
        }
        // The response is observed on the main thread because onNext and onError change views and
        // show toasts.
        addSubscription(
                postRequest("schwebappapi.ashx",
                        RequestBuilder.buildLeaveApply(
                                userId,
                                userInfo.getSchserid(),
                                userInfo.getClassId(),
                                reason,
                                leaveTypeId,
                                startDate,
                                endDate,
                                stuInfo.getStuId()))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String data) {
                        super.onNext(data);
                        // Only a response equal to AppConstants.SUCCESS_FLAG counts as success;
                        // any other text shows the failure toast and leaves the form visible.
                        if (data.equals(AppConstants.SUCCESS_FLAG)) {
                            leaveLayout.setVisibility(View.GONE);
                            try {
                                // Selecting index 1 highlights the history tab; if it throws, the
                                // exception is printed and the history list is still shown and
                                // refetched.
                                segmentControl.setDefaultSelection(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mTrcv.setVisibility(View.VISIBLE);
                            mTrcv.reFetch();
                        } else {
                            showToast("请假申请失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(getString(R.string.exception_network_connection));
                    }
                }));
    }

    /**
     * Lists the loaded leave types, with the row matching leaveTypeId in red; tapping a row
     * selects that type, shows its name, redraws every row and collapses the list.
     */
    class TypeAdapter extends RecyclerView.Adapter {

        private List<LeaveTypeBean> leaveTypes;

        public TypeAdapter(List<LeaveTypeBean> items) {
            // The list is copied with clone, a shallow copy, so the cast needs an ArrayList at
            // runtime; Gson builds an ArrayList for a List target type.
            leaveTypes = (List<LeaveTypeBean>) ((ArrayList<LeaveTypeBean>) items).clone();
        }

        public ViewHolder createItemView(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leave_type, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * Each bind installs a fresh click listener that captures this position, so the position
         * stays current after each notifyDataSetChanged rebind.
         */
        public void bindItem(ViewHolder holder, final int position) {
            holder.txt.setText(leaveTypes.get(position).CodeName);
            if (leaveTypeId.equals(leaveTypes.get(position).DictID)) {
                holder.txt.setTextColor(Color.RED);
            } else {
                holder.txt.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.font_dark));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTxtIllType.setText(leaveTypes.get(position).CodeName);
                    mTxtIllType.setTextColor(Color.RED);
                    leaveTypeId = leaveTypes.get(position).DictID;
                    // Rebinding every row moves the red highlight from the old type to the new
                    // one.
                    notifyDataSetChanged();
                    // A row can be tapped only while the list is showing, so this toggle hides it.
                    showOrHideList();
                }
            });
        }


        @Override
        public int getItemCount() {
            return leaveTypes.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        /**
         * Binds its txt view from the item layout in the constructor.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.txt)
            TextView txt;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
