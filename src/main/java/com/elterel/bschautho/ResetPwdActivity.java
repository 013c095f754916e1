/*
 * Lets a user reset a password by phone number: it requests an SMS verification code through
 * BschAutho, then submits the phone number, code and new password. A last-SMS timestamp kept by
 * BschAuthoService drives a one-minute cooldown on the code button. onCreate restores that
 * cooldown, so reopening the screen still shows the remaining wait. Each server call shows a wait
 * dialog that its callback cancels before showing a toast, and a successful reset closes the
 * activity.
 */
package com.elterel.bschautho;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elterel.utils.DialogUtils;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private EditText pwdEdit;
    private EditText confirmEdit;
    private Button smsButton;
    /**
     * Non-null only while a cooldown runs; onFinish clears it, and onDestroy cancels it so ticks
     * stop updating the button after the screen is gone.
     */
    private CountDownTimer countDownTimer;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ResetPwdActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.phoneEdit = (EditText) findViewById(R.id.edit_phone);
        this.smsCodeEdit = (EditText) findViewById(R.id.edit_smscode);
        this.smsButton = (Button) findViewById(R.id.btn_smscode);
        this.pwdEdit = (EditText) findViewById(R.id.edit_pwd);
        this.confirmEdit = (EditText) findViewById(R.id.edit_confirm);

        findViewById(R.id.btn_smscode).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        // Resumes a cooldown from an earlier request, e.g. a code sent 20 s ago keeps the button
        // disabled for the remaining 40 s.
        smsCountDown();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_reset_pwd);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_smscode) {
            doGetSmsCode();
        }

        if (v.getId() == R.id.btn_submit) {
            doSubmit();
        }
    }

    private void doGetSmsCode() {
        // The only local check is that the phone number is non-empty; anything else about the
        // number is left to the server's reply.
        if (this.phoneEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "未填写电话号码", Toast.LENGTH_LONG).show();
            return;
        }

        final DialogInterface waitDlg = DialogUtils.Inst.showWait(this);

        BschAutho.Inst.getSmsCode(
                this.phoneEdit.getText().toString(),
                new BschAutho.BschAuthoListener() {
                    @Override
                    public void onLoadFinish(int result, String messgae) {
                        waitDlg.cancel();
                        Toast.makeText(ResetPwdActivity.this, messgae, Toast.LENGTH_LONG).show();
                        // Only result 0 counts as a sent code; the timestamp must be stored before
                        // smsCountDown, which computes the remaining time from it.
                        if (result == 0) {
                            //正确发出短信后，就记录
                            BschAuthoService.Inst.setLastSmsCodeTime(System.currentTimeMillis());

                            smsCountDown();
                        }
                    }
                }
        );
    }

    private void doSubmit() {
        if (this.phoneEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "未填写电话号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (this.smsCodeEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "未填写校验码", Toast.LENGTH_LONG).show();
            return;
        }
        if (this.pwdEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "未填写密码", Toast.LENGTH_LONG).show();
            return;
        }
        // An empty confirm field also fails here, because the password was already checked to be
        // non-empty.
        if (!this.pwdEdit.getText().toString().equals(this.confirmEdit.getText().toString())) {
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_LONG).show();
            return;
        }
        final DialogInterface waitDlg = DialogUtils.Inst.showWait(this);
        BschAutho.Inst.retrievePassword(
                this.phoneEdit.getText().toString(),
                this.smsCodeEdit.getText().toString(),
                this.pwdEdit.getText().toString(),
                new BschAutho.BschAuthoListener() {
                    @Override
                    public void onLoadFinish(int result, String messgae) {
                        waitDlg.cancel();
                        if (result == 0) {
                            // A fixed success text is shown instead of the server message, which
                            // is shown only on failure.
                            Toast.makeText(ResetPwdActivity.this, "密码设置成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(ResetPwdActivity.this, messgae, Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
    }

    /**
     * Starts a timer for whatever is left of 60 s since the stored send time, or does nothing if
     * that minute has passed.
     */
    private void smsCountDown() {
        //判断与上次发出验证码的时间间隔，如果小于一分钟，自动倒计时
        long lastSmsCodeTime = BschAuthoService.Inst.getLastSmsCodeTime();
        long timeSpan = System.currentTimeMillis() - lastSmsCodeTime;
        if (timeSpan >= 60 * 1000) {
            return;
        }

        // E.g. a code sent 15000 ms ago gives a 45000 ms timer ticking every 1000 ms.
        countDownTimer = new CountDownTimer(60 * 1000 - timeSpan, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                smsButton.setEnabled(false);
                // Integer division floors the seconds, so 44999 ms remaining shows 44.
                smsButton.setText("" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                smsButton.setEnabled(true);
                smsButton.setText("获取验证码");
                // Cleared so onDestroy has no finished timer to cancel.
                countDownTimer = null;
            }
        }.start();
    }
}
