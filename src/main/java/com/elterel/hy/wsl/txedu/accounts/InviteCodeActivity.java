/*
 * Reads an invite code typed on a screen built at run time, sends it to the server for checking,
 * and on a record with a school id starts BindingActivity with that record's fields and the extras
 * this screen received. onCreate sets the layout and calls initViews, which reads the extras and
 * adds the input and button. A tap runs onClick, whose request answer goes through
 * RxSchedulers.ioToMain to openBinding.
 */
package com.elterel.hy.wsl.txedu.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invite code step of binding: the code the school or class teacher handed out is checked on the
 * server, and what it names (school, class, student or teacher, the parent marks) goes on to
 * BindingActivity with the PHONE, PASSWORD and TYPE extras this screen got. The intent flags are
 * passed on unchanged (1: a signed-in parent adds a child).
 */
public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tvTitle;
    private EditText codeEdit;
    private TextView nextButton;
    private String phone;
    private String password;
    private String type;

    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.tv_title);
        setupToolbar(toolbar);
        tvTitle.setText("输入邀请码");
        Intent intent = getIntent();
        phone = intent.getStringExtra("PHONE");
        password = intent.getStringExtra("PASSWORD");
        type = intent.getStringExtra("TYPE");
        // The input and button are appended to the toolbar's parent, so the layout must put the
        // toolbar directly inside a LinearLayout, or this cast throws.
        LinearLayout root = (LinearLayout) toolbar.getParent();
        codeEdit = new EditText(this);
        codeEdit.setSingleLine(true);
        // Only TYPE "P" asks for the child's code; any other value, null included, asks for the
        // teacher's.
        codeEdit.setHint("P".equals(type) ? "请输入孩子的邀请码" : "请输入教师邀请码");
        root.addView(codeEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        nextButton = new TextView(this);
        nextButton.setText("下一步");
        nextButton.setPadding(40, 30, 40, 30);
        root.addView(nextButton);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Surrounding spaces are dropped, so an input of only spaces counts as empty and sends
        // nothing.
        String code = codeEdit.getText().toString().trim();
        if (code.length() == 0) {
            showToast("请输入邀请码");
            return;
        }
        // The dialog is closed in both onNext and onError, so each answer ends the loading state.
        showLoadingDialog(getString(R.string.loading));
        addSubscription(getRequest(buildCheckInviteCode(code, type))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        dismissLoadingDialog();
                        // code is the trimmed value, so the extras carry the same string that was
                        // checked.
                        openBinding(code, s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        showToast(getString(R.string.exception_network_connection));
                    }
                }));
    }

    /** The answer is the code's record, alone or as the first row of "post"; none means a wrong code. */
    private void openBinding(String code, String response) {
        JSONObject found = null;
        // found stays null for a null payload, an empty array, text starting with neither bracket,
        // or JSON that fails to parse; all of these end in the invalid-code toast.
        String payload = ResponseParser.rows(response);
        try {
            if (payload != null && payload.startsWith("[")) {
                JSONArray rows = new JSONArray(payload);
                found = rows.length() > 0 ? rows.getJSONObject(0) : null;
            } else if (payload != null && payload.startsWith("{")) {
                found = new JSONObject(payload);
            }
        } catch (JSONException e) {
            found = null;
        }
        // optString gives "" for a missing key, so a record without SCHID, such as
        // {"SCHNAME":"x"}, is also rejected and the user stays on this screen.
        if (found == null || TextUtils.isEmpty(found.optString("SCHID"))) {
            showToast("邀请码无效，请核对后重新输入");
            return;
        }
        Intent intent = new Intent(this, BindingActivity.class);
        // Copying the flags carries the received mode unchanged through to BindingActivity.
        intent.setFlags(getIntent().getFlags());
        intent.putExtra("PHONE", phone);
        intent.putExtra("PASSWORD", password);
        intent.putExtra("TYPE", type);
        intent.putExtra("INVITECODE", code);
        intent.putExtra("SCHID", found.optString("SCHID"));
        intent.putExtra("SCHNAME", found.optString("SCHNAME"));
        intent.putExtra("CLASSNAME", found.optString("CLASSNAME"));
        intent.putExtra("USERNAME", found.optString("USERNAME"));
        JSONArray marks = found.optJSONArray("List");
        // MARKS is always a JSON array string: the record's List, or "[]" when it has none.
        intent.putExtra("MARKS", marks == null ? "[]" : marks.toString());
        startActivity(intent);
        // finish removes this screen, so going back from BindingActivity skips the code entry.
        finish();
    }

    /** The invite code check: action, code, identity type. */
    private static String buildCheckInviteCode(String code, String type) {
        return RequestBuilder.of("checkinvitecode", "invitecode", code, "type", type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);
        initViews();
    }
}
