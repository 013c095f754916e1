/*
 * Shows the signed-in user's profile from the application's UserInfo and lets the user change
 * avatar, sex and email, open the phone-change screen, or log out. onCreate binds the views,
 * initViews fills them and initListeners wires clicks. onClick routes each tapped row. An avatar
 * change is a two-step result chain: the image picker (request 2) feeds CropImageActivity (request
 * 3). Sex and email edits build an XML request and pass it to updateUserInfo, which writes the new
 * value to shared preferences and the label only after a success reply. Logout clears stored data
 * and the Rong IM session and conversations, then opens LoginActivity.
 */
package com.elterel.hy.wsl.txedu.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applog.util.Logger;
import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.accounts.ChangePhoneActivity;
import com.elterel.hy.wsl.txedu.accounts.login.LoginActivity;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.LoginOutBean;
import com.elterel.hy.wsl.txedu.images.RCSelectImageActivity;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.ActivityUtils;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.utils.LabelUtils;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements View.OnClickListener itself, so all clickable rows share one onClick, which tells
 * them apart by comparing the clicked view with the bound fields.
 */
public class AboutMeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.userTX)
    CircleImageView mUserTX;
    @BindView(R.id.userName)
    TextView mUserName;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.sex)
    TextView mSex;
    @BindView(R.id.email)
    TextView mEmail;
    @BindView(R.id.schName)
    TextView mSchName;
    @BindView(R.id.logout)
    TextView mLogout;
    @BindView(R.id.txRL)
    FrameLayout mTxRL;
    @BindView(R.id.sexRL)
    FrameLayout mSexRL;
    @BindView(R.id.emailRL)
    FrameLayout mEmailRL;

    /**
     * Read once when the field is initialised; refreshPhoto is the only place that asks
     * BellSchApplication for UserInfo again.
     */
    private UserInfo userInfo = BellSchApplication.getUserInfo();
    /**
     * Each dialog is created lazily on its first click and reused for every later click, so its
     * listeners are set up only once.
     */
    private BaseConfirmCancelDialogFragment logoutDialog;
    private BaseConfirmCancelDialogFragment sexDialog;
    private BaseConfirmCancelDialogFragment emailDialog;
    @BindView(R.id.phone_too)
    TextView mPhoneToo;
    @BindView(R.id.phone_rl)
    FrameLayout mPhoneRl;
    @BindView(R.id.company)
    TextView mCompany;
    @BindView(R.id.add)
    LinearLayout mAdd;
    @BindView(R.id.txtIcon)
    TextView mTxtIcon;
    @BindView(R.id.txtName)
    TextView mTxtName;
    @BindView(R.id.txtSex)
    TextView mTxtSex;
    @BindView(R.id.txtEmail)
    TextView mTxtEmail;

    /**
     * ButterKnife.bind must run before initViews and initListeners, because both write to or
     * attach listeners on the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutme);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    public void initViews() {
        mTvTitle.setText(getString(R.string.personal));
        setupToolbar(mToolbar);

        // getPhotoPath normalises the stored photo value, and the result is appended to a fixed
        // host prefix to form the full image URL.
        String photo = userInfo.getUserPhoto();
        photo = ImageUtils2.getPhotoPath(photo);
        String url = "http://portal.example" + photo;
        ImageUtils2.loadImage(mUserTX, url);
        mUserName.setText(userInfo.getUsername());
        mPhone.setText(userInfo.getUserPhoneNum());
        mPhoneToo.setText(userInfo.getUserPhoneNum());

        // Sex is a string code: "1" shows the male label, "2" the female label, and any other
        // value the unknown label.
        String sex = userInfo.getUserSex();
        if (sex.equals("1")) {
            mSex.setText("男");
        } else if (sex.equals("2")) {
            mSex.setText("女");
        } else {
            mSex.setText("未知");
        }

        mEmail.setText(userInfo.getUserEmail());
        mSchName.setText(userInfo.getSchname());
        mTxtIcon.setText(LabelUtils.formatLabel("头像"));
        mTxtName.setText(LabelUtils.formatLabel("姓名"));
        mTxtSex.setText(LabelUtils.formatLabel("性别"));
        mTxtEmail.setText(LabelUtils.formatLabel("邮箱"));
        mCompany.setText(LabelUtils.formatLabel("单位"));
    }

    public void initListeners() {
        mTxRL.setOnClickListener(this);
        mSexRL.setOnClickListener(this);
        mEmailRL.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mPhoneRl.setOnClickListener(this);
        // Subscribes to "event_new_photo" so the avatar reloads when that event is posted;
        // refreshPhoto ignores the payload and re-reads UserInfo.
        rxHelper.register("event_new_photo", o -> refreshPhoto(o));
    }

    //收到新头像事件后重新加载头像
    private void refreshPhoto(Object o) {
        // Calls BellSchApplication.getUserInfo() instead of using the cached userInfo field, so
        // the URL is built from the photo the application currently holds.
        ImageUtils2.loadImage(mUserTX,
                "http://portal.example" + ImageUtils2.getPhotoPath(BellSchApplication.getUserInfo().getUserPhoto()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is the picker started from the avatar row; the first path it returns is passed
        // to CropImageActivity under the "path" extra, which chains into request 3.
        if (requestCode == 2) {
            // The size check skips cropping when the picker returns an empty list.
            if (resultCode == Activity.RESULT_OK && data.getStringArrayListExtra(Intent.EXTRA_RETURN_RESULT).size() > 0) {
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra("path", data.getStringArrayListExtra(Intent.EXTRA_RETURN_RESULT).get(0));
                startActivityForResult(intent, 3);
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra("path");
            ImageUtils2.loadImage(mUserTX, path);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mLogout) {//注销
            if (logoutDialog == null) {
                logoutDialog = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_login_out);
                logoutDialog.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                        // Order of teardown: preferences and AppData are cleared, the IM session
                        // is logged out, its conversations are cleared, a LoginOutBean is posted
                        // to EventBus listeners, and only then is LoginActivity started.
                        BellSchApplication.clearPreferences();
                        AppData.clear();
                        RongIM.getInstance().logout();
                        // clearConversations reports back through the callback, which only logs on
                        // success; the steps after it run without waiting for that result.
                        RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                Logger.log("清除聊天列表成功");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        }, Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.DISCUSSION, Conversation.ConversationType.SYSTEM);
                        EventBus.getDefault().post(new LoginOutBean());
                        ActivityUtils.startActivity(AboutMeActivity.this, LoginActivity.class, true);
                    }
                });
            }
            logoutDialog.show(getSupportFragmentManager(), "");
        } else if (v == mTxRL) {//更换头像
            // Requests photo selection limited to one image; request code 2 sends the result to
            // the crop step in onActivityResult.
            Intent intent = new Intent(this, RCSelectImageActivity.class);
            intent.putExtra("isSelectPhoto", true);
            intent.putExtra("imgsSize", 1);
            startActivityForResult(intent, 2);
        } else if (v == mSexRL) {//更换性别
            if (sexDialog == null) {
                sexDialog = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_tv);
                sexDialog.setIsCancelOutSide(true);
                // The shared two-button layout is relabelled so cancel reads male and confirm
                // reads female, and the click handlers below follow that mapping.
                sexDialog.setViewListener(view -> setDialogButtonText(view));
                sexDialog.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                        // Cancel, the male option, sends sex 1 with update type "1". The school,
                        // user id, email, user type and photo come from the cached userInfo, so
                        // the request carries the current values of those fields.
                        String xmlString = "<?xml version=\"1.0\" encoding=\"utf-8\"?><rss version=\"2.0\"><channel><t>16" +
                                "</t><sch>" + userInfo.getSchserid() + "</sch><uid>" + userInfo.getUserId() +
                                "</uid><type>1</type><sex>" + 1 + "</sex><email>" + userInfo.getUserEmail() + "</email><pwd></pwd><usertype>" + userInfo.getUserType() + "</usertype>" +
                                "<userphoto>" + userInfo.getUserPhoto() + "</userphoto></channel></rss>";
                        updateUserInfo(xmlString, "1");
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                        // Confirm, the female option, sends sex 2 with update type "0";
                        // updateUserInfo maps type "0" back to the stored code "2".
                        String xmlString = "<?xml version=\"1.0\" encoding=\"utf-8\"?><rss version=\"2.0\"><channel><t>16" +
                                "</t><sch>" + userInfo.getSchserid() + "</sch><uid>" + userInfo.getUserId() +
                                "</uid><type>1</type><sex>" + 2 + "</sex><email>" + userInfo.getUserEmail() + "</email><pwd></pwd><usertype>" + userInfo.getUserType() + "</usertype>" +
                                "<userphoto>" + userInfo.getUserPhoto() + "</userphoto></channel></rss>";
                        updateUserInfo(xmlString, "0");
                        dialog.dismiss();
                    }
                });
            }
            sexDialog.show(getSupportFragmentManager(), "");
        } else if (v == mEmailRL) {//更改邮箱
            if (emailDialog == null) {
                emailDialog = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_edt);
                emailDialog.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                        // The view passed to the listener is the dialog's content, which holds the
                        // EditText with id edt.
                        EditText edt = (EditText) view.findViewById(R.id.edt);
                        edt.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        // The input is trimmed before the checks, so an entry of only spaces
                        // counts as empty and shows the empty-email toast.
                        String email = edt.getText().toString().trim();
                        if (TextUtils.isEmpty(email)) {
                            Toast.makeText(AboutMeActivity.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only addresses that match isValidEmail are sent. On invalid input
                            // the dialog is not dismissed, so the user can correct the entry.
                            if (isValidEmail(email)) {
                                String xmlString = "<?xml version=\"1.0\" encoding=\"utf-8\"?><rss version=\"2.0\"><channel><t>16" +
                                        "</t><sch>" + userInfo.getSchserid() + "</sch><uid>" + userInfo.getUserId() +
                                        "</uid><type>1</type><sex>" + userInfo.getUserSex() + "</sex><email>" + email + "</email><pwd></pwd><usertype>" + userInfo.getUserType() + "</usertype>" +
                                        "<userphoto>" + userInfo.getUserPhoto() + "</userphoto></channel></rss>";
                                // The email goes in as the third argument so updateUserInfo can
                                // store and display it once the server reports success; the sex in
                                // this request is the current stored code.
                                updateUserInfo(xmlString, "2", email);
                                dialog.dismiss();
                            } else {
                                Toast.makeText(AboutMeActivity.this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
            emailDialog.show(getSupportFragmentManager(), "");
        } else if (v == mPhoneRl) {
            // ChangePhoneActivity handles the phone change on its own; no result is expected back.
            startActivity(new Intent(this, ChangePhoneActivity.class));
        }
    }

    /**
     * 修改用户信息
     * params[0] 请求XML，params[1] 修改类型（0 女，1 男，2 邮箱），params[2] 新邮箱
     */
    private void updateUserInfo(final String... params) {
        // getRequest's observable is observed on the main thread so onNext can update views, and
        // the subscription is handed to addSubscription.
        addSubscription(getRequest(params[0])
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext((s));
                        // Only a reply equal to AppConstants.SUCCESS_FLAG updates local state; any
                        // other string shows the change-error toast and leaves the preferences and
                        // labels unchanged.
                        if (AppConstants.SUCCESS_FLAG.equals(s)) {
                            SharedPreferences.Editor editor = BellSchApplication.getPreferences().edit();
                            // Type "0" stores sex code "2" and type "1" stores "1", matching the
                            // codes initViews reads.
                            switch (params[1]) {
                                case "0":
                                    editor.putString("usersex", "2");
                                    mSex.setText("女");
                                    break;
                                case "1":
                                    editor.putString("usersex", "1");
                                    mSex.setText("男");
                                    break;
                                case "2":
                                    editor.putString("useremail", params[2]);
                                    mEmail.setText(params[2]);
                                    break;
                            }
                            // apply writes all the edits of this switch to preferences in the
                            // background, without blocking the main thread.
                            editor.apply();
                        } else {
                            showToast(getString(R.string.change_error));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Request failures land here; after the base handling, a
                        // network-connection toast is shown.
                        super.onError((throwable));
                        showToast(getString(R.string.exception_network_connection));
                    }
                }));
    }

    private static void setDialogButtonText(View view) {
        // Relabels the two buttons of the dialog_fragment_tv layout: cancel becomes the male
        // option and confirm the female option.
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button confirm = (Button) view.findViewById(R.id.btn_confirm);
        cancel.setText("男");
        confirm.setText("女");
    }

    //正则表达式验证邮箱格式是否正确
    private boolean isValidEmail(String temp) {
        Pattern pattern = Pattern
                .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = pattern.matcher(temp);
        return matcher.matches();
    }

}
