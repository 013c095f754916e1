/*
 * Shows one leave request, received as JSON under KEY_DATA, and lets a teacher mark it read.
 * onCreate sets the layout and binds the Butter Knife fields. initViews then finds the remaining
 * views and calls showLeaveInfo, and initListeners wires the confirm button; each step uses views
 * that the step before it set. A click on the button while the request is unread sends a mark-read
 * request. On success the screen switches to the read state, isread becomes "1", and two events go
 * out: RemoveOneLeaveUnReadBean on EventBus and "update_item" with the original list position.
 */
package com.elterel.hy.wsl.txedu.mainmodule.leave;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.RemoveOneLeaveUnReadBean;
import com.elterel.hy.wsl.txedu.bean.TLeaveInfo;
import com.elterel.hy.wsl.txedu.bean.UpDateData;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;

import io.rong.eventbus.EventBus;
import rx.android.schedulers.AndroidSchedulers;

public class LeaveContentActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_find_detail)
    RelativeLayout mRlFindDetail;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private UserInfo userInfo;
    private TLeaveInfo leaveInfo;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView parentText;
    private TextView studentText;
    private TextView reasonText;
    private TextView confirmButton;
    private ImageView readImage;
    private TextView readText;
    @BindView(R.id.type)
    TextView mType;

    /**
     * User info is taken once, when the activity object is built, and reused by showLeaveInfo and
     * markAsRead.
     */
    public LeaveContentActivity() {
        userInfo = BellSchApplication.getUserInfo();
    }

    private void showLeaveInfo() {
        leaveInfo = gson.fromJson(getIntent().getStringExtra(AppConstants.KEY_DATA), TLeaveInfo.class);
        // The read state and confirm button appear only for users of type "T" whose class id
        // equals their teacher class id, or when the intent carries a non-empty "key_type";
        // otherwise those views keep the layout's visibility.
        if (userInfo.getUserType().equals("T") && (userInfo.getClassId().equals
                (userInfo.getTeaClassId()) || !TextUtils.isEmpty(getIntent().getStringExtra("key_type")))) {
            mRlFindDetail.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            // Read means isread is non-empty and not "0", the reverse of the test in onClick.
            if (!TextUtils.isEmpty(leaveInfo.isread) && !"0".equals(leaveInfo.isread)) {
                readImage.setImageResource(R.mipmap.read);
                readText.setText("已查阅");
                readText.setBackgroundResource(R.drawable.bac_read);
                confirmButton.setText("已查阅");
                confirmButton.setBackgroundResource(R.color.textlight);
            } else {
                readImage.setImageResource(R.mipmap.unread);
                readText.setText("未查阅");
                readText.setBackgroundResource(R.drawable.bac_unread);
                confirmButton.setText("标记为已查阅");
                confirmButton.setBackgroundResource(R.drawable.bac_unread);
            }
        }
        // startdate and enddate must be non-null; "T" becomes a space before DateUtils.formatDate
        // runs.
        String startTime = DateUtils.formatDate(leaveInfo.startdate.replace("T", " "));
        String endTime = DateUtils.formatDate(leaveInfo.enddate.replace("T", " "));
        // In the formatted text, Y and M become dashes and D becomes a space.
        startTime = startTime.replace("Y", "-").replace("M", "-").replace("D", " ");
        endTime = endTime.replace("Y", "-").replace("M", "-").replace("D", " ");
        startTimeText.setText(startTime);
        endTimeText.setText(endTime);
        parentText.setText(leaveInfo.famname);
        studentText.setText(leaveInfo.stuname);
        reasonText.setText(HtmlUtils.fromHtml(leaveInfo.contents));
        mType.setText(leaveInfo.leavename);
    }

    private void markAsRead() {
        String ask = userInfo.getUserId();
        // The last request parameter is "T1" when the user's class id equals their teacher class
        // id, else "T".
        String classid = userInfo.getClassId().equals(userInfo.getTeaClassId()) ? "T1" : "T";

        // observeOn delivers the result on the main thread, which onNext needs because it changes
        // views.
        addSubscription(postRequest("schwebappapi.ashx", RequestBuilder.markLeaveReadParams(leaveInfo.serid,
                ask, leaveInfo.famid, userInfo.getSchserid(), userInfo.getClassId(),
                classid)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        // Both events go out only after the server answered without error.
                        EventBus.getDefault().post(new RemoveOneLeaveUnReadBean());
                        readImage.setImageResource(R.mipmap.read);
                        readText.setText("已查阅");
                        readText.setBackgroundResource(R.drawable.bac_read);
                        confirmButton.setText("已查阅");
                        confirmButton.setBackgroundResource(R.color.textlight);
                        // Setting isread to "1" makes later clicks skip markAsRead, and this
                        // updated copy is what "update_item" carries.
                        leaveInfo.isread = "1";
                        // key_position falls back to 0 when the intent has none.
                        rxHelper.post("update_item", new UpDateData(getIntent()
                                .getIntExtra("key_position", 0), leaveInfo));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown, so isread stays unread and another
                        // click retries the request.
                        super.onError(e);
                        showToast(getString(R.string.exception_network_connection));
                    }
                }));
    }

    public void initViews() {
        startTimeText = (TextView) findViewById(R.id.startTime);
        endTimeText = (TextView) findViewById(R.id.endTime);
        parentText = (TextView) findViewById(R.id.parent);
        studentText = (TextView) findViewById(R.id.student);
        reasonText = (TextView) findViewById(R.id.reasonTV);
        confirmButton = (TextView) findViewById(R.id.button);
        readImage = (ImageView) findViewById(R.id.readIMG);
        readText = (TextView) findViewById(R.id.readTX);
        // tvTitle and toolbar come from Butter Knife, so this must run after ButterKnife.bind.
        tvTitle.setText(getString(R.string.leave_detail));
        setupToolbar(toolbar);
        // Runs last because it writes into the views found above.
        showLeaveInfo();
    }

    /**
     * confirmButton is only assigned in initViews, so this must run after it.
     */
    public void initListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compared by reference, since confirmButton is the only view that gets this listener.
        if (v == confirmButton) {
            if (TextUtils.isEmpty(leaveInfo.isread) || "0".equals(leaveInfo.isread)) {
                markAsRead();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding and before any findViewById in initViews.
        setContentView(R.layout.activity_leavecontent);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }
}
