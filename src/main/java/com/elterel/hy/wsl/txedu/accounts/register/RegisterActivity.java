/*
 * Runs the phone-registration screen. The user asks for a validation code for an 11-character
 * number and enters it, and the injected RegisterPresenter checks it and can call openSetPassword
 * to hand the number to SetPasswordActivity. A 90-second countdown locks the code button between
 * requests through the codeRequestEnabled flag, which onClick clears and the timer's onFinish
 * restores. Like the login screen, it closes on a ChangeRoleBean EventBus event.
 */
package com.elterel.hy.wsl.txedu.accounts.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.accounts.SetPasswordActivity;
import com.elterel.hy.wsl.txedu.accounts.login.LoginActivity;
import com.elterel.hy.wsl.txedu.application.di.component.AppComponent;
import com.elterel.hy.wsl.txedu.application.di.component.DaggerApplicationActivityComponent;
import com.elterel.hy.wsl.txedu.application.di.module.ActivityModule;
import com.elterel.hy.wsl.txedu.bean.ChangeRoleBean;
import com.elterel.hy.wsl.txedu.mvp.BaseMVPActivity;
import com.elterel.hy.wsl.txedu.view.dialog.SelectUseDialog;

import io.rong.eventbus.EventBus;

public class RegisterActivity extends BaseMVPActivity<RegisterPresenter> implements View.OnClickListener, RegisterView {
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.get_validate_code)
    TextView mGetValidateCode;
    @BindView(R.id.validate_code)
    EditText mValidateCode;
    @BindView(R.id.login)
    TextView mLogin;
    @BindView(R.id.next)
    TextView mNext;
    @BindView(R.id.txt_protocol)
    TextView mTxtProtocol;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.check)
    ImageView mCheck;
    @BindView(R.id.txt_tip)
    TextView mTxtTip;
    /**
     * Lock for the code button, held as the text "True" or "False"; onClick compares with equals,
     * so any other value keeps the button locked.
     */
    private String codeRequestEnabled = "True";
    /**
     * Created in initViews; onDestroy cancels it, so it must exist by then.
     */
    private ValidateCodeTimer validateCodeTimer;

    @Override
    public void loadData() {
        // RegisterView callback that shows SelectUseDialog with an empty tag.
        SelectUseDialog.getCacelInstance().show(getSupportFragmentManager(), "");
    }

    @Override
    public void initPresenter(AppComponent appComponent, ActivityModule activityModule) {
        DaggerApplicationActivityComponent.builder()
                .applicationComponent(appComponent)
                .activityModule(activityModule)
                .build().inject(this);
    }

    @Override
    public void openSetPassword(String phone) {
        // Passes the number under the "PHONE" extra, clears all intent flags, and finishes this
        // screen so Back from setting the password does not return here.
        Intent setPwd = new Intent(this, SetPasswordActivity.class);
        setPwd.putExtra("PHONE", phone);
        setPwd.setFlags(0);
        startActivity(setPwd);
        this.finish();

    }

    public void initViews() {
        tvTitle.setText(getString(R.string.register));
        setupToolbar(toolbar);

        // 90000 ms in total with 1000 ms ticks gives a countdown of about 90 seconds, shown in
        // whole seconds.
        validateCodeTimer = new ValidateCodeTimer(90000, 1000);
        mTxtProtocol.setText(getString(R.string.register_protocol, getString(R.string.app_name))); //协议

        mTxtTip.setText(getString(R.string.register_tip, getString(R.string.app_name)));
    }

    public void setClickListeners() {
        mLogin.setOnClickListener(this);
        mGetValidateCode.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mGetValidateCode) {
            if (codeRequestEnabled.equals("True")) {
                // The lock and countdown start only when a request is sent.
                final String phone = mPhone.getText().toString();
                // Only the length is checked: any 11-character text passes, and anything else
                // shows an error and leaves the button unlocked.
                if (phone.length() == 11) {
                    codeRequestEnabled = "False";
                    mGetValidateCode.setTextColor(ContextCompat.getColor(this, R.color.textlight));
                    validateCodeTimer.start();
                    presenter.requestValidateCode(phone);
                } else
                    showMessage("请输入正确的手机号码!");
            }
        } else if (v == mNext) {
            // Sends the typed code to the presenter as it is, without trimming.
            presenter.checkValidateCode(mValidateCode.getText().toString());
        } else if (v == mLogin) {
            openActivity(LoginActivity.class, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonenum);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        setClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops further ticks from writing to the button after the screen is
        // gone.
        validateCodeTimer.cancel();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(ChangeRoleBean changeRoleBean){
        finish();
    }

    /**
     * Inner class, so its callbacks can reset codeRequestEnabled and restyle the outer activity's
     * button.
     */
    class ValidateCodeTimer extends CountDownTimer {
        public ValidateCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables requests and restores the label and black text once the countdown ends.
            codeRequestEnabled = "True";
            mGetValidateCode.setText("获取验证码");
            mGetValidateCode.setTextColor(Color.BLACK);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: with 45,700 ms left the button shows "45 s".
            mGetValidateCode.setText(millisUntilFinished / 1000 + " s");
        }
    }
}
