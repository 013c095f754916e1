/*
 * Registration screen: it checks the phone, SMS code, name and matching passwords, then calls
 * BschAutho.userReg behind a wait dialog and closes on success. Requesting an SMS code calls
 * BschAutho.getSmsCode; on success the time is stored in BschAuthoService so the 60-second button
 * lockout survives recreating this activity. smsCountDown derives the remaining lockout from that
 * shared time and drives the button through a CountDownTimer that onDestroy cancels.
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

import com.elterel.utils.BschLog;
import com.elterel.utils.DialogUtils;

public class RegisteActivity extends BaseActivity implements View.OnClickListener{

    public static void startActivity(Activity fromActivity){
        Intent intent = new Intent(fromActivity, RegisteActivity.class);
        fromActivity.startActivity(intent);
    }

    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private EditText pwdEdit;
    private EditText confirmEdit;
    private EditText nameEdit;
    private Button smsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneEdit = (EditText)findViewById(R.id.edit_phone);
        smsCodeEdit = (EditText)findViewById(R.id.edit_smscode);
        smsButton = (Button)findViewById(R.id.btn_smscode);
        pwdEdit = (EditText)findViewById(R.id.edit_pwd);
        confirmEdit = (EditText)findViewById(R.id.edit_confirm);
        nameEdit = (EditText)findViewById(R.id.edit_name);

        findViewById(R.id.btn_smscode).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        // Resumes any lockout still running from an earlier request, e.g. after the screen was
        // reopened.
        smsCountDown();
    }

    private CountDownTimer countDownTimer;
    @Override
    protected void onDestroy() {
        // Cancelled so no tick touches this activity's button after it is destroyed.
        if(countDownTimer != null)
            countDownTimer.cancel();
        BschLog.logi(RegisteActivity.this + " destroy");
        super.onDestroy();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_registe);
    }

    @Override
    public void onClick(View view) {
        // The two checks are independent ifs; a view matches at most one id.
        if(view.getId() == R.id.btn_smscode){
            doGetSmsCode();
        }
        if(view.getId() == R.id.btn_submit){
            doSubmit();
        }
    }

    private void doSubmit() {
        // Checks run in order phone, SMS code, name, password, then confirmation, showing only the
        // first failure.
        if(phoneEdit.getText().toString().isEmpty()){
            Toast.makeText(this, "未填写电话号码", Toast.LENGTH_LONG).show();
            return;
        }
        if(smsCodeEdit.getText().toString().isEmpty()){
            Toast.makeText(this, "未填写校验码", Toast.LENGTH_LONG).show();
            return;
        }
        if(nameEdit.getText().toString().isEmpty()){
            Toast.makeText(this, "未填写姓名", Toast.LENGTH_LONG).show();
            return;
        }
        if(pwdEdit.getText().toString().isEmpty()){
            Toast.makeText(this, "未填写密码", Toast.LENGTH_LONG).show();
            return;
        }
        // An empty confirmation is caught here, since the password was already required to be
        // non-empty.
        if(!pwdEdit.getText().toString().equals(confirmEdit.getText().toString())){
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_LONG).show();
            return;
        }

        final DialogInterface waitDlg = DialogUtils.Inst.showWait(this);
        BschAutho.Inst.userReg(phoneEdit.getText().toString(), smsCodeEdit.getText().toString(), nameEdit.getText().toString(),
                pwdEdit.getText().toString(), null, null, 0,
                new BschAutho.BschAuthoListener() {
                    @Override
                    public void onLoadFinish(int code, String message) {
                        // The dialog is cancelled before either outcome is shown.
                        waitDlg.cancel();
                        if(code == 0){
                            Toast.makeText(RegisteActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                            RegisteActivity.this.finish();
                        }else{
                            Toast.makeText(RegisteActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void doGetSmsCode(){
        if(phoneEdit.getText().toString().isEmpty()){
            Toast.makeText(this, "未填写电话号码", Toast.LENGTH_LONG).show();
            return;
        }
        final DialogInterface waitDlg = DialogUtils.Inst.showWait(this);
        BschAutho.Inst.getSmsCode(phoneEdit.getText().toString(), new BschAutho.BschAuthoListener() {
            @Override
            public void onLoadFinish(int code, String message) {
                waitDlg.cancel();
                // The server message is shown whether the request succeeded or not.
                Toast.makeText(RegisteActivity.this, message, Toast.LENGTH_LONG).show();
                if(code == 0){
                    // The time is recorded only on success, so a failed request does not lock the
                    // button.
                    BschAuthoService.Inst.setLastSmsCodeTime(System.currentTimeMillis());
                    smsCountDown();
                }
            }
        });
    }

    private void smsCountDown() {
        final long lastTime = BschAuthoService.Inst.getLastSmsCodeTime();
        // Elapsed time since the last request; when no request was made the stored time is 0 and
        // the difference is far above 60 s.
        long passedTime = System.currentTimeMillis() - lastTime;
        // No timer is created once 60 s have passed, leaving the button as laid out.
        if(passedTime >= 60 * 1000)
            return ;

        // Runs only for the remaining time, e.g. a request 20 s ago gives a 40000 ms timer that
        // ticks once a second.
        countDownTimer = new CountDownTimer(60 * 1000 - passedTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //60秒倒计时
                smsButton.setEnabled(false);
                // Integer division shows whole seconds left, e.g. 39500 ms shows "39秒".
                smsButton.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                smsButton.setEnabled(true);
                smsButton.setText("获取验证码");
                // Cleared so onDestroy does not cancel a timer that has already finished.
                countDownTimer = null;
            }
        };
        countDownTimer.start();
    }
}
