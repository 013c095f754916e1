/*
 * Lets the signed-in user replace the bound phone number. Tapping getYanzhen checks the typed
 * number, asks for confirmation in a dialog, then locks the button for 90 s and calls
 * requestVerifyCode, whose reply is stored in verifyCode. Tapping next compares the typed code
 * with verifyCode on the device and, on a match, calls changePhone; if the server accepts, it
 * clears local session data and reopens ChooseChildActivity for login. The dialog callback, the
 * network subscribers and the timer all read and write newPhone, verifyCode and codeSendable.
 * initViews needs the views that ButterKnife.bind sets up in onCreate.
 */
package com.elterel.hy.wsl.txedu.accounts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.main.ChooseChildActivity;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;

import io.rong.imkit.RongIM;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created once in initViews and started on each confirmed request; its onFinish is the only
     * place that unlocks the button again.
     */
    private ChangePhoneCodeTimer codeTimer;//获取验证码按钮计时器
    /**
     * Holds the text "True" or "False" rather than a boolean; while it is "False", taps on
     * getYanzhen are ignored without any toast.
     */
    private String codeSendable = "True";//验证码是否可发送标识
    private String newPhone;//新手机号
    /**
     * Null until the server replies with a code, and reset to null on each confirmed request so
     * that a code from an earlier request stops matching.
     */
    private String verifyCode;//正确的验证码
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.yanzhenET)
    EditText mYanzhenET;
    @BindView(R.id.next)
    TextView mNext;
    @BindView(R.id.getYanzhen)
    TextView mGetYanzhen;
    @BindView(R.id.phoneET)
    EditText mPhoneET;

    /**
     * Must run after ButterKnife.bind, because tvTitle, toolbar and mTvTip are bound fields; the
     * current number shown in the tip comes from the user info stored in BellSchApplication.
     */
    public void initViews() {
        tvTitle.setText(getString(R.string.update_phone));
        setupToolbar(toolbar);
        // 90 * 1000 = 90000 ms in total with a tick every 1000 ms, so the button label counts down
        // from about 90 s.
        codeTimer = new ChangePhoneCodeTimer(90 * 1000, 1000);
        mTvTip.setText("更换手机后,下次登录可使用新手机号登录。\n 当前手机号: \n" + BellSchApplication.getUserInfo().getUserPhoneNum());
    }

    public void setListeners() {
        mNext.setOnClickListener(this);
        mGetYanzhen.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Checks run in order (empty, then length, then match). For example, "123456"
                // typed before any reply arrives is compared with a null verifyCode, so equals
                // returns false and the mismatch toast is shown.
                String yzCode = mYanzhenET.getText().toString();
                if (TextUtils.isEmpty(yzCode)) {
                    showToast("短信验证码不能为空");
                } else {
                    if (yzCode.length() != 6) {
                        showToast("请输入6位的短信验证码");
                    } else {
                        if (yzCode.equals(verifyCode)) {
                            changePhone();
                        } else {
                            showToast("您输入的短信验证码有误，请核对");
                        }
                    }
                }
                break;
            case R.id.getYanzhen:
                // Compared with the literal "True"; this stays false from the moment a request is
                // confirmed until the timer's onFinish.
                if (codeSendable.equals("True")) {
                    final String phone = mPhoneET.getText().toString();
                    // Only the length is tested here, so any 11-character input goes on to the
                    // dialog.
                    if (phone.length() == 11) {
                        // For this one number the dialog, the timer and the request are skipped;
                        // newPhone and verifyCode are set directly.
                        if (phone.equals("10000000000")) {
                            newPhone = phone;
                            verifyCode = "1234";
                        } else {
                            // The dialog body text is filled in later, through the onSuperInItView
                            // callback, once the layout has been inflated.
                            BaseConfirmCancelDialogFragment dialogFragment = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_double_tv);
                            dialogFragment.setViewListener(new BaseConfirmCancelDialogFragment.OnViewInItListener() {
                                @Override
                                public void onSuperInItView(View view) {
                                    ((TextView) view.findViewById(R.id.tv)).setText("您确定更换手机号为: " + phone + "吗? \n 更换后请用新手机号登录");
                                }
                            });
                            dialogFragment.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
                                @Override
                                public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment fragment) {
                                    fragment.dismiss();
                                }

                                @Override
                                public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment fragment) {
                                    // The dialog is dismissed first; if the number equals the one
                                    // already bound, only a toast is shown and nothing is locked.
                                    fragment.dismiss();
                                    if (phone.equals(BellSchApplication.getUserInfo().getUserPhoneNum())) {
                                        showToast("该手机号与当前绑定的手机号相同");
                                    } else {
                                        // Order matters: the old code is cleared and the button is
                                        // locked before the timer starts and the request goes out,
                                        // so a second tap cannot send a duplicate request during
                                        // the 90 s.
                                        newPhone = phone;
                                        verifyCode = null;
                                        codeSendable = "False";
                                        mGetYanzhen.setTextColor(ContextCompat.getColor(ChangePhoneActivity.this, R.color.textlight));
                                        codeTimer.start();
                                        requestVerifyCode();
                                    }
                                }
                            });
                            dialogFragment.show(getSupportFragmentManager(), "");

                        }
                    } else {
                        showToast("请输入正确的手机号码!");
                    }
                }
                break;
        }
    }

    //获取验证码计时器
    class ChangePhoneCodeTimer extends CountDownTimer {
        public ChangePhoneCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Unlocks sending and restores the label; the colour is reset to Color.BLACK, not to
            // the colour resource.
            codeSendable = "True";
            mGetYanzhen.setText("获取验证码");
            mGetYanzhen.setTextColor(Color.BLACK);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 45500 ms shows "45 s".
            mGetYanzhen.setText(millisUntilFinished / 1000 + " s");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating mGetYanzhen after the activity is
        // gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    //请求短信验证码
    private void requestVerifyCode() {
        // Sends newPhone together with the user id and getSchserid value from the stored user
        // info; the request is registered through addSubscription on the base activity.
        addSubscription(getRequest(RequestBuilder.buildChangePhoneCode(newPhone, BellSchApplication.getUserInfo().getUserId(), BellSchApplication.getUserInfo().getSchserid()))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // Reply codes: "False" means the send failed and "2" means the number is
                        // already registered. Any other string is taken as the code itself. In the
                        // first two cases verifyCode stays null, so next always reports a
                        // mismatch.
                        if (s.equals("False")) {
                            showToast("获取验证码失败");
                        } else if (s.equals("2")) {
                            showToast("您的手机号码已注册");
                        } else {
                            verifyCode = s;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("获取短信验证码失败");
                    }
                }));
    }

    //修改手机号码请求
    private void changePhone() {
        UserInfo userInfo = BellSchApplication.getUserInfo();
        // The user type is sent as is, unless getIsTandP is "True"; then "T,P" is sent instead.
        // For example, a user of type "T" with that flag set sends "T,P".
        String code = userInfo.getUserType();
        if ("True".equals(userInfo.getIsTandP())) {
            code = "T,P";
        }
        addSubscription(getRequest(RequestBuilder.buildChangePhone(newPhone, BellSchApplication.getUserInfo().getUserId(), BellSchApplication.getUserInfo().getSchserid(), code))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // Only the exact reply "True" counts as success. It clears preferences,
                        // AppData and the RongIM session before opening ChooseChildActivity with
                        // action "login".
                        if (s.equals("True")) {
                            showToast("修改成功,请重新登录");
                            BellSchApplication.clearPreferences();
                            AppData.clear();
                            RongIM.getInstance().logout();
                            Intent intent = new Intent(ChangePhoneActivity.this, ChooseChildActivity.class);
                            intent.putExtra("action", "login");
                            startActivity(intent);
                        } else {
                            showToast("修改失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(getString(R.string.exception_network_connection));
                    }
                }));
    }
}
