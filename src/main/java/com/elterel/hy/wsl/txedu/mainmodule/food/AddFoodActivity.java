/*
 * Collects a date, a text and pictures for a food entry and posts them as an XML body to
 * foodHandler.ashx. onCreate binds the views, builds the date picker and the image grid, then
 * wires the listeners. A send click runs submit, which checks the three inputs and hands the
 * picked image paths and the radio group to sendPics. buildRequest puts the string it receives
 * into the imgurl element beside the user fields, text and date, and sendRequest posts a body and
 * reacts to the reply. selectedDate is shared: onDateSet writes it, submit checks it and
 * buildRequest sends it.
 */
package com.elterel.hy.wsl.txedu.mainmodule.food;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.images.ImageGridAdapter;
import com.elterel.hy.wsl.txedu.images.RCSelectImageActivity;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.main.BaseSendPicActivity;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Screen for posting a food entry. A date, non-blank text and at least one picture are required.
 * Overrides buildRequest and sendRequest to build and post the request body.
 */
public class AddFoodActivity extends BaseSendPicActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Read once, when the activity object is built; buildRequest takes the user id, school id and
     * user type from it.
     */
    private UserInfo userInfo = BellSchApplication.getUserInfo();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private TextView sendView;
    private EditText contentView;
    private String apiUrl;
    private TextView timeView;
    private GridView imageGridView;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    private ImageGridAdapter imageAdapter;
    private DatePickerDialog datePickerDialog;
    /**
     * Stays empty until a date is picked, and submit treats an empty value as a missing date.
     */
    private String selectedDate = "";
    /**
     * Fragment tag under which onClick shows the date picker.
     */
    private String datePickerTag = "datepicker";
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfood);
        // Binding has to come before initViews, which writes to tvTitle and toolbar.
        ButterKnife.bind(this);
        // calendar must be set before initViews, which seeds the date picker with today's
        // year, month and day.
        calendar = Calendar.getInstance();
        initViews();
        // Order matters: initViews creates sendView, timeView and imageAdapter, which this
        // call and the refresh below use. Swapping them throws NullPointerException.
        initListeners();
        imageAdapter.refresh();
    }

    /**
     * Each check shows the same toast and returns before any loading dialog appears. Only when a
     * date, non-blank text and at least one picture are all present does it go on to upload.
     */
    private void submit() {
        //验证信息

        if (selectedDate.length() == 0) {
            showToast("时间，内容，图片不能为空");
            return;
        }
        if (contentView.getText().toString().trim().length() == 0) {
            showToast("时间，内容，图片不能为空");
            return;
        }
        if (imageAdapter.getImagePaths().size() == 0) {
            showToast("时间，内容，图片不能为空");
            return;
        }
        // This dialog is dismissed in the onCompleted callback that sendRequest subscribes.
        showLoadingDialog(getString(R.string.upLoading));
        sendPics(imageAdapter.getImagePaths(), mRadioGroup);

    }


    @Override
    public void onDateSet(DatePickerDialog sign, int year, int month, int day) {
        // The picker reports the month counted from zero, as Calendar.MONTH does, so one is added.
        // For example year Y, month 2, day 5 gives "Y-3-5" here.
        this.selectedDate = year + "-" + (month + 1) + "-" + day;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            // Parsing and formatting again pads month and day to two digits, so "Y-3-5" becomes
            // "Y-03-05". If parsing fails, the unpadded text is kept and shown.
            Date date = sdf.parse(selectedDate);
            selectedDate = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timeView.setText(selectedDate);
    }

    public void initViews() {
        // An empty APIURL makes buildRequest send getUserId; any other value makes it send
        // getOlderUserId.
        apiUrl = getIntent().getStringExtra("APIURL");
        sendView = (TextView) findViewById(R.id.send);
        timeView = (TextView) findViewById(R.id.timeTV);
        contentView = (EditText) findViewById(R.id.content);
        imageGridView = (GridView) findViewById(R.id.gridView);
        tvTitle.setText(getString(R.string.add_food));
        setupToolbar(toolbar);
        // The picker opens on the year, month and day that calendar held when onCreate ran.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH), true);
        imageAdapter = new ImageGridAdapter(this, new ArrayList<String>(), 20);
        imageGridView.setAdapter(imageAdapter);

    }


    public void initListeners() {
        // Send taps arrive through the clicks observable, and the subscription is registered with
        // addSubscription.
        addSubscription(clicks(sendView).subscribe(new DefaultSubscriber<Void>(this) {
            @Override
            public void onNext(Void s) {
                super.onNext(s);
                submit();
            }
        }));
        timeView.setOnClickListener(this);
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Only a tap on the last cell opens the image picker, with request code 2. Taps on
                // any other cell do nothing.
                if (imageAdapter.getCount() - 1 == arg2) {
                    Intent photoIntent = new Intent(AddFoodActivity.this,
                            RCSelectImageActivity.class);
                    startActivityForResult(photoIntent,
                            2);
                }
            }
        });
    }

    @Override
    public String buildRequest(String result) {
        // Every "@" is removed, then the text is HTML-escaped so that markup characters cannot
        // break the foodname element. For example "a<b@c" becomes "a&lt;bc".
        String content = TextUtils.htmlEncode(contentView.getText().toString().replace("@", ""));
        String userID = userInfo.getUserId();
        if (apiUrl.length() != 0) {
            userID = userInfo.getOlderUserId();
        }
        try {
            // Only the text is escaped. The user id, school id, image string, user type and date
            // go into the XML as they are.
            result = "<?xml version=\"1.0\" encoding=\"utf-8\"?><rss version=\"2.0\"><t>2</t><userid>" + userID +
                    "</userid><schid>" + userInfo.getSchserid() + "</schid><imgurl>" + result + "</imgurl>" +
                    "<foodname>" + content + "</foodname>" +
                    "<usertype>" + userInfo.getUserType() + "</usertype>" +
                    "<datetime>" + selectedDate + "</datetime></rss>";
        } catch (OutOfMemoryError error) {
            // the request body could not be built
            result = AppConstants.OOM_FALLBACK_RESULT;
        }
        return result;
    }

    @Override
    public void sendRequest(String result) {
        // The reply is observed on the main thread, so the toast, the finish call and the dialog
        // dismissal run on the UI thread.
        addSubscription(postRequest("foodHandler.ashx", result)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        // Success needs the reply to equal SUCCESS_FLAG exactly. In that case an
                        // "update" event with an empty payload is posted, then the screen closes.
                        if (result.equals(AppConstants.SUCCESS_FLAG)) {
                            rxHelper.post("update", "");
                            finish();
                        } else {
                            showToast("添加食谱失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Compares the whole toString of the error. Only that exact text leads to
                        // offerResend; every other error shows the connection toast.
                        if ("retrofit2.adapter.rxjava.HttpException: HTTP 500 Internal Server Error".equals(e.toString())) {
                            offerResend();
                        } else {
                            showToast(getString(R.string.exception_network_connection));
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any result with RESULT_OK adds the paths returned under
        // "android.intent.extra.RETURN_RESULT" to the grid.
        if (resultCode == RESULT_OK) {
            List<String> filename = data
                    .getStringArrayListExtra("android.intent.extra.RETURN_RESULT");
            imageAdapter.addImagePaths(filename);
            filename.clear();

        }
    }

    @Override
    public void onClick(View view) {
        // The vibration, year range and tap behaviour are set again before each show.
        if (view == timeView) {
            datePickerDialog.setVibrate(true);
            datePickerDialog.setYearRange(1985, 2028);
            datePickerDialog.setCloseOnSingleTapDay(false);
            datePickerDialog.show(getSupportFragmentManager(), datePickerTag);
        }
    }
}
