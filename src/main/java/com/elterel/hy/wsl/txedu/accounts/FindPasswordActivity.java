/*
 * Password recovery by SMS code. Tapping getCode checks that the number has 11 characters, locks
 * the button for 90 s and calls sendCode, whose reply is stored in code. Tapping next compares the
 * typed code with code on the device and, on a match, opens SetPasswordActivity with phoneNum and
 * finishes. phoneNum, code and codeSendable are shared between the click handler, the network
 * subscriber and the timer. The toolbar and title come from ButterKnife, while the other views are
 * looked up in initViews, so setListeners must follow initViews.
 */
package com.elterel.hy.wsl.txedu.accounts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxException;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.elterel.hy.wsl.txedu.view.dialog.SelectUseDialog;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private TextView nextButton;
    private TextView getCodeButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    /**
     * Written on each accepted getCode tap, so the number passed on is the last one a code was
     * requested for, not whatever is in the field when next is tapped.
     */
    private String phoneNum;
    /**
     * Null until a reply arrives. It is not cleared when a new code is requested, so it keeps the
     * last value the server returned until a newer reply replaces it.
     */
    private String code;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String codeSendable = "True";
    /**
     * Built in initViews with 90000 ms in total and 1000 ms ticks; only its onFinish sets
     * codeSendable back to "True".
     */
    private FindPasswordCodeTimer codeTimer;

    public void initViews() {
        tvTitle.setText("找回密码");
        setupToolbar(toolbar);
        nextButton = (TextView) findViewById(R.id.next);
        getCodeButton = (TextView) findViewById(R.id.getCode);
        phoneEdit = (EditText) findViewById(R.id.phoneET);
        codeEdit = (EditText) findViewById(R.id.codeNum);
        codeTimer = new FindPasswordCodeTimer(90 * 1000, 1000);
    }

    public void setListeners() {
        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            // Only emptiness is checked, not the length; any non-empty text is compared with code.
            // For example, "8812" against a null code fails equals and shows the error toast.
            if (codeEdit.getText().length() == 0) {
                showToast("您输入验证码");
            } else {
                if (codeEdit.getText().toString().equals(code)) {
                    Intent intent = new Intent(context, SetPasswordActivity.class);
                    intent.putExtra("PHONENUM", phoneNum);
                    // setFlags replaces all existing intent flags with this raw value rather than
                    // adding to them.
                    intent.setFlags(2);
                    startActivity(intent);
                    finish();
                } else {
                    showToast("您输入的验证码不正确");
                }
            }
        } else if (view == getCodeButton) {
            // While the countdown runs, codeSendable is "False" and taps are ignored without
            // feedback.
            if (codeSendable.equals("True")) {
                phoneNum = phoneEdit.getText().toString();
                if (phoneNum.length() == 11) {
                    // The button is locked and the timer started before the request is sent, so
                    // the 90 s lock applies whatever the reply is.
                    codeSendable = "False";
                    getCodeButton.setTextColor(ContextCompat.getColor(this, R.color.textlight));
                    codeTimer.start();
                    sendCode();
                } else {
                    showToast("请输入正确的手机号码");
                }

            }
        }
    }

    //获取验证码计时器
    class FindPasswordCodeTimer extends CountDownTimer {

        public FindPasswordCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Unlocks sending and restores the label with black text.
            codeSendable = "True";
            getCodeButton.setText("验证码");
            getCodeButton.setTextColor(Color.BLACK);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division, e.g. 61999 ms shows "61 s".
            getCodeButton.setText(millisUntilFinished / 1000 + " s");
        }
    }

    //发送验证码的网络请求
    private void sendCode() {
        addSubscription(getRequest(RequestBuilder.buildResetPasswordCode(phoneNum))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new DefaultSubscriber<String>(this) {

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // "False" means the number is not registered and "5" means too many
                        // requests. Any other string is kept as the code to match against.
                        if (s.equals("False")) {
                            showToast("该手机号码尚未注册");
                        } else if (s.equals("5")) {
                            showToast("对不起，您获取验证码次数过多，请明日再来");
                        } else {
                            code = s;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An RxException opens SelectUseDialog; any other error only shows a
                        // toast. In both cases the button stays locked until the timer ends.
                        if (e instanceof RxException) {
                            SelectUseDialog.getCacelInstance().show(getSupportFragmentManager(), "");
                        } else {
                            showToast("获取短信验证码失败");
                        }
                    }
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword);
        ButterKnife.bind(this);
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer callbacks from touching getCodeButton after the activity is
        // destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }
}
