/*
 * Changes the user's phone number in two steps: request an SMS code for the new number, then
 * submit the number and code together. The time of the last successful code request is kept in
 * UserService. That lets smsCountDown resume the 60-second lock on the resend button when the
 * screen is reopened. onDestroy cancels any running countdown.
 */
package com.elterel.elterel.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.me.service.UserService;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.utils.BschLog;
import com.elterel.utils.DialogUtils;

public class EditPhoneActivity extends BaseActivity {
    public static void startActivity(Activity act) {
        Intent intent = new Intent(act, EditPhoneActivity.class);
        act.startActivity(intent);
    }

    private TextView curPhoneTextView;
    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private Button smsButton;
    /**
     * Non-null only while a countdown runs; onFinish resets it to null.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        curPhoneTextView = (TextView) findViewById(R.id.tv_cur_phone);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        smsCodeEdit = (EditText) findViewById(R.id.edit_smscode);
        smsButton = (Button) findViewById(R.id.btn_smscode);
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        curPhoneTextView.setText(userBaseInfo.getPhoneCode());

        //获取验证码按钮
        findViewById(R.id.btn_smscode).setOnClickListener(v -> {
            doGetSmsCode();
        });

        //提交按钮
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            doSubmit();
        });
        //返回按钮
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        // Called when the screen opens, so a code requested less than a minute ago, even on an
        // earlier visit, keeps the resend button locked.
        smsCountDown();
        focuseEdit();
    }

    @Override
    protected void onDestroy() {
        BschLog.logi("EditPhoneActivity onDestroy");

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void focuseEdit() {
        phoneEdit.setFocusable(true);
        phoneEdit.setFocusableInTouchMode(true);
        phoneEdit.requestFocus();
        // Forces the soft keyboard to show while the number field has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_edit_phone);
    }

    private void doGetSmsCode() {
        if (phoneEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "未填写电话号码", Toast.LENGTH_LONG).show();
            return;
        }

        final DialogInterface di = DialogUtils.Inst.showWait(this);
        // The service's message is shown whether or not the request worked. Only error code 0
        // records the send time and starts the lock.
        BschAutho.Inst.getSmsCode(phoneEdit.getText().toString(), (errCode, errMsg) -> {
            di.cancel();
            Toast.makeText(EditPhoneActivity.this, errMsg, Toast.LENGTH_LONG).show();
            if (errCode == 0) {
                UserService.Inst.setLastSmsCodeTime(System.currentTimeMillis());
                smsCountDown();
            }
        });
    }

    private void doSubmit() {
        if (phoneEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "未填写电话号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (smsCodeEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "未填写校验码", Toast.LENGTH_LONG).show();
            return;
        }

        final DialogInterface di = DialogUtils.Inst.showWait(this);
        // params[0] is read as the result code. A value of 0 closes the screen; any other value
        // closes the wait dialog and leaves the screen open for another try.
        UserService.Inst.updatePhone(phoneEdit.getText().toString(), smsCodeEdit.getText().toString(), params -> {
            di.cancel();
            if ((int) params[0] == 0) {
                finish();
            }
        });
    }

    /**
     * The remaining lock is 60000 ms minus the time since the last code, ticking once a second.
     * For example, a code sent 20 s ago gives a 40000 ms countdown; after 60 s or more, no
     * countdown starts.
     */
    private void smsCountDown() {
        long smsTime = UserService.Inst.getLastSmsCodeTime();
        long currentTime = System.currentTimeMillis();
        if (currentTime - smsTime >= 60000) {
            return;
        }
        countDownTimer = new CountDownTimer(60000 - (currentTime - smsTime), 1000) {
            @Override
            public void onTick(long l) {
                EditPhoneActivity.this.smsButton.setEnabled(false);
                // The button shows the whole seconds left and stays disabled until onFinish
                // enables it again and restores its label.
                EditPhoneActivity.this.smsButton.setText("" + l / 1000L + "秒");
            }

            @Override
            public void onFinish() {
                EditPhoneActivity.this.smsButton.setEnabled(true);
                EditPhoneActivity.this.smsButton.setText("获取验证码");
                countDownTimer = null;
            }
        };
        countDownTimer.start();
    }
}
