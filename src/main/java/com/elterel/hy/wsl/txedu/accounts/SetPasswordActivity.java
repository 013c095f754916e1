/*
 * Collects a password twice on a screen built at run time and, depending on the intent flags,
 * either hands phone and password on to ChooseIdentityActivity or resets the password on the
 * server. initViews reads the flag and phone and adds the inputs and button, onCreate then
 * attaches the click listener, and onClick checks the input before choosing the path.
 */
package com.elterel.hy.wsl.txedu.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.accounts.login.LoginActivity;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;

/**
 * Password step. Flags 0 (from RegisterActivity, extra PHONE): the new account's password is
 * entered twice and the phone and password go on to ChooseIdentityActivity. Flags 2 (from
 * FindPasswordActivity, extra PHONENUM): the password is reset on the server, then the open login
 * screen comes back.
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tvTitle;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private TextView nextButton;
    private String phone;
    private int flag;

    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.tv_title);
        setupToolbar(toolbar);
        // Any flag value other than 2 takes the new-account path, and the phone then comes from
        // PHONE instead of PHONENUM.
        flag = getIntent().getFlags();
        phone = flag == 2 ? getIntent().getStringExtra("PHONENUM") : getIntent().getStringExtra("PHONE");
        tvTitle.setText(flag == 2 ? "重置密码" : "设置密码");
        // The fields are appended under the toolbar's parent, which must be a LinearLayout or the
        // cast throws.
        LinearLayout root = (LinearLayout) toolbar.getParent();
        passwordEdit = addPasswordEdit(root, "请输入6-16位密码");
        confirmEdit = addPasswordEdit(root, "请再次输入密码");
        nextButton = new TextView(this);
        nextButton.setText(flag == 2 ? "完成" : "下一步");
        nextButton.setPadding(40, 30, 40, 30);
        root.addView(nextButton);
    }

    private EditText addPasswordEdit(LinearLayout root, String hint) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setSingleLine(true);
        // Text class plus the password variation masks what is typed.
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    @Override
    public void onClick(View view) {
        // Only the next button is handled; it is the only view this listener is set on.
        if (view != nextButton) {
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        // Length is counted after trimming: "  abc12 " has 5 characters and is refused, while 16
        // characters pass and 17 do not.
        if (password.length() < 6 || password.length() > 16) {
            showToast("密码长度为6-16位");
        } else if (!password.equals(confirmEdit.getText().toString().trim())) {
            showToast("两次输入的密码不一致");
        } else if (flag == 2) {
            resetPassword(password);
        } else {
            Intent intent = new Intent(this, ChooseIdentityActivity.class);
            intent.putExtra("PHONE", phone);
            intent.putExtra("PASSWORD", password);
            startActivity(intent);
            // finish drops this screen, so back from ChooseIdentityActivity does not return to the
            // password form.
            finish();
        }
    }

    //重置密码的网络请求
    private void resetPassword(String password) {
        showLoadingDialog(getString(R.string.loading));
        addSubscription(getRequest(buildResetPassword(phone, password))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        dismissLoadingDialog();
                        // Success means the trimmed answer equals SUCCESS_FLAG exactly; any other
                        // text keeps this screen open with the failure toast so the user can try
                        // again.
                        if (AppConstants.SUCCESS_FLAG.equals(s.trim())) {
                            showToast("密码重置成功，请重新登录");
                            // back to the open login screen (a new one when none is open)
                            startActivity(new Intent(SetPasswordActivity.this, LoginActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            finish();
                        } else {
                            showToast("密码重置失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        // Network and other request errors also leave the screen open, with the
                        // entered passwords still in place.
                        showToast(getString(R.string.exception_network_connection));
                    }
                }));
    }

    /** The reset request: action, phone, new password. */
    private static String buildResetPassword(String phone, String password) {
        return RequestBuilder.of("resetpassword", "phone", phone, "password", password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);
        initViews();
        // The listener is set after initViews because nextButton only exists once initViews has
        // created it; before that it is null.
        nextButton.setOnClickListener(this);
    }
}
