/*
 * Collects a feedback or report message with optional images and posts it to FeedBackHandler.ashx.
 * onCreate reads the intent flags into feedbackType, where 1 sets the feedback title and hint and
 * 2 the report ones. It wires the send button and image grid, and asks for location permission,
 * which starts LocationUtils when granted. Send rejects blank text and shows a loading dialog. It
 * then posts at once with an empty image URL, or first uploads the picked images and posts with
 * the string the upload returns. A success reply posts an "update" event through rxHelper and
 * closes the screen; other replies and failures show a toast.
 */
package com.elterel.hy.wsl.txedu.me;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.images.ImageGridAdapter;
import com.elterel.hy.wsl.txedu.images.RCSelectImageActivity;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.AppUtils;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.LocationUtils;
import com.elterel.hy.wsl.txedu.utils.NetworkUtils;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.ScreenUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ObservableUtils;
import com.elterel.hy.wsl.txedu.view.NoScrollGridView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class OptionsActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private EditText contentEdit;
    private NoScrollGridView imageGridView;
    private TextView sendButton;
    private String deviceModel;
    /**
     * Stays -1 until initViews reads the intent flags.
     */
    private int feedbackType = -1;
    private UserInfo userInfo = BellSchApplication.getUserInfo();
    /**
     * Replaced by the adapter's image list when send is tapped; uploadImages reads it afterwards.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    private ImageGridAdapter imageAdapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Only starts location updates when permission was granted; on denial nothing happens and
     * sending still goes ahead.
     */
    private void dismissLoading(Boolean aBoolean) {
        if (aBoolean) {
            LocationUtils.startLocation(OptionsActivity.this);
        }
    }

    private void sendFeedback(String content, String urlTemp) {

        // Read at send time, so the request carries whatever LocationUtils holds at that moment.
        String extraStr = LocationUtils.location;
        String userId = userInfo.getUserId();

        // feedbackType is concatenated into a string, so the feedback screen sends "1" and the
        // report screen "2". urlTemp is "" when no images were picked.
        Subscription subscription = ObservableUtils.postRequest(apiService, "FeedBackHandler.ashx", RequestBuilder.buildParams("" + feedbackType,
                userInfo.getClassId(), userInfo.getSchserid(), content, urlTemp, NetworkUtils.getNetworkType(context), userId, deviceModel, extraStr, userInfo.getUserPhoneNum(),
                buildDeviceInfo()))
                .observeOn(AndroidSchedulers.mainThread())
                .map(s -> s)
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // Only an exact match with SUCCESS_FLAG counts as success; any other body
                        // shows the send-error toast.
                        if (AppConstants.SUCCESS_FLAG.equals(s)) {
                            showToast("感谢您的帮助");
                            rxHelper.post("update", "");
                            finish();
                        } else {
                            showToast(getString(R.string.send_error));
                        }
                    }

                    // The dialog is dismissed here too, because onCompleted does not follow an
                    // error.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingDialog.dismiss();
                        showToast(getString(R.string.exception_network_connection));
                    }

                    // Ends the loading dialog after a normal completion.
                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }
                });
        addSubscription(subscription);
    }

    private void requestLocationPermission() {
        // Both location permissions are requested in one call, and RxPermissions emits true only
        // when all of them are granted.
        Subscription fineLocation = RxPermissions.getInstance(this)
                .request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION").subscribe(granted -> dismissLoading(granted));
        addSubscription(fineLocation);
    }

    private void uploadImages() {
        Subscription subscription = ObservableUtils.uploadImages(selectedImages)
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // The upload signals an oversized image with this exact string instead of
                        // a URL, so sending stops and the dialog closes.
                        if ("OutOfMemoryError".equals(s)) {
                            loadingDialog.dismiss();
                            showToast(getString(R.string.img_bigger_can_not_upload));
                        } else {
                            // The upload result becomes urlTemp in the feedback request.
                            sendFeedback(contentEdit.getText().toString().trim(), s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingDialog.dismiss();
                        showToast(getString(R.string.img_bigger_can_not_upload));
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Builds a one-line device summary; with SDK 28 the text starts "Android :28,", followed by
     * the resolution and the app version name.
     */
    private String buildDeviceInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("Android :").append(Build.VERSION.SDK_INT)
                .append(",").append("分辨率 :").append(ScreenUtils.getResolution())
                .append(",").append("版本号 :").append(AppUtils.getVersionName(this));
        return builder.toString();
    }

    public void initViews() {
        // Other values keep the layout's default title and hint.
        feedbackType = getIntent().getFlags();
        setupToolbar(toolbar);
        deviceModel = Build.MODEL;
        contentEdit = (EditText) findViewById(R.id.content);
        imageGridView = (NoScrollGridView) findViewById(R.id.gridView);
        sendButton = (TextView) findViewById(R.id.send);
        if (feedbackType == 1) {
            tvTitle.setText(getString(R.string.feedback));
            contentEdit.setHint(getString(R.string.feedback_content));
        } else if (feedbackType == 2) {
            tvTitle.setText(getString(R.string.report));
            contentEdit.setHint(getString(R.string.report_content));
        }

        imageAdapter = new ImageGridAdapter(this, new ArrayList<String>(), 20);
        imageGridView.setAdapter(imageAdapter);

    }

    public void initListeners() {
        sendButton.setOnClickListener(this);
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell opens the picker; with a count of 4, only position 3 does.
                if (imageAdapter.getCount() - 1 == position) {
                    Intent intent = new Intent(OptionsActivity.this, RCSelectImageActivity.class);
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the startActivityForResult call in initListeners.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            List<String> result = data.getStringArrayListExtra("android.intent.extra.RETURN_RESULT");
            imageAdapter.addImages(result);
            result.clear();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            // Trimming means text made only of spaces is rejected as empty.
            if (contentEdit.getText().toString().trim().length() == 0) {
                showToast("内容不能为空");
                return;
            }
            showLoadingDialog(getString(R.string.upLoading));
            selectedImages = (ArrayList<String>) imageAdapter.getImages();
            // Without images the upload step is skipped and the image URL is sent as "".
            if (selectedImages.size() == 0) {
                sendFeedback(contentEdit.getText().toString().trim(), "");
            } else {
                uploadImages();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        // Order matters. Binding fills toolbar and tvTitle for initViews, which creates
        // sendButton and imageAdapter before initListeners and refresh use them.
        ButterKnife.bind(this);
        initViews();
        initListeners();
        imageAdapter.refresh();
        // Runs last; its result only starts LocationUtils and never blocks sending.
        requestLocationPermission();
    }

}
