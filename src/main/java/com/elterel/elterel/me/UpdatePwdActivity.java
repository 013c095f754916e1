/*
 * Focuses the current-password field with the keyboard shown, checks the three fields locally,
 * then sends the change through UserService behind a wait dialog. The screen closes only when the
 * service reports success.
 */
package com.elterel.elterel.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.me.service.UserService;
import com.elterel.utils.DialogUtils;

public class UpdatePwdActivity extends BaseActivity {

    private EditText curPwdEdit, newPwdEdit, confirmEdit;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UpdatePwdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        curPwdEdit = (EditText) findViewById(R.id.edit_curpwd);
        newPwdEdit = (EditText) findViewById(R.id.edit_newpwd);
        confirmEdit = (EditText) findViewById(R.id.edit_confirm);

        findViewById(R.id.btn_submit).setOnClickListener(v -> doSubmit());
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        focuseEdit();
    }
    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_update_pwd);
    }
    private void focuseEdit() {
        // 获取焦点
        curPwdEdit.setFocusable(true);
        curPwdEdit.setFocusableInTouchMode(true);
        curPwdEdit.requestFocus();

        // 始终显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void doSubmit() {
        String curPwd = curPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        String confirm = confirmEdit.getText().toString();
        // Checks run in a fixed order: current password, then new password, then the match. An
        // empty confirmation fails only at the match check, since the new password is already
        // known to be non-empty there.
        if (curPwd.isEmpty()) {
            Toast.makeText(this, "未填写当前密码", Toast.LENGTH_LONG).show();
            return;
        }
        if (newPwd.isEmpty()) {
            Toast.makeText(this, "未填写新密码", Toast.LENGTH_LONG).show();
            return;
        }
        if (!newPwd.equals(confirm)) {
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_LONG).show();
            return;
        }
        // The wait dialog stays up until any reply arrives.
        DialogInterface pd = DialogUtils.Inst.showWait(this);
        UserService.Inst.updatePassword(curPwdEdit.getText().toString(),newPwdEdit.getText().toString(), args -> {
            // Cancelled on every reply, whether the change succeeded or not.
            pd.cancel();
            int retCode = (int) args[0];
            // On a non-zero code the screen stays open with the fields kept, and no message is
            // shown here.
            if (retCode == 0) {
                finish();
            }
        });
    }
}
