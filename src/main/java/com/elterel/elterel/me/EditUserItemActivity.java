/*
 * One editing screen reused for several single-value profile fields, chosen by an ItemTag passed
 * in the starting intent. init sets the title, the hint, the current value and, for Phone2, the
 * input type. doSubmit checks the edited text and sends it as the only non-null field of a
 * user-info update. The screen closes on a zero result code and otherwise stays open.
 */
package com.elterel.elterel.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.me.service.UserService;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.utils.DialogUtils;

public class EditUserItemActivity extends BaseActivity {
    /**
     * Selects which field the screen edits. It travels through the intent as a Serializable extra,
     * which every Java enum is.
     */
    public enum ItemTag {
        Name,
        Account,
        Idcard,
        Phone2
    }

    /**
     * Extra key shared by startActivity and onCreate; both must use the same key for the tag to
     * arrive.
     */
    private static final String tagParamKey = "itemTag";

    public static void startActivity(Activity act, ItemTag itemTag) {
        Intent intent = new Intent(act, EditUserItemActivity.class);
        intent.putExtra(tagParamKey, itemTag);
        act.startActivity(intent);
    }

    private EditText itemEdit;
    private TextView titleTextView;

    private ItemTag itemTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast matches the enum value that startActivity puts into the intent.
        itemTag = (ItemTag) getIntent().getSerializableExtra(tagParamKey);

        itemEdit = (EditText) findViewById(R.id.edit_item);
        titleTextView = (TextView) findViewById(R.id.tv_title);

        //提交按钮
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            doSubmit();
        });
        //返回按钮
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        // init runs after the views are looked up, because it fills the title and the edit field.
        init();
        focuseEdit();
    }

    private void focuseEdit() {
        itemEdit.setFocusable(true);
        itemEdit.setFocusableInTouchMode(true);
        itemEdit.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * The edit field starts with the value stored in the current user info, so the user edits it
     * rather than retyping it.
     */
    private void init() {
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        switch (itemTag) {
            case Name:
                titleTextView.setText("修改姓名");
                itemEdit.setHint("请输入您的姓名");
                itemEdit.setText(userBaseInfo.getName());
                break;
            case Account:
                titleTextView.setText("修改帐号");
                itemEdit.setHint("请输入您的帐号");
                itemEdit.setText(userBaseInfo.getAccount());
                break;
            case Idcard:
                titleTextView.setText("修改身份证号");
                itemEdit.setHint("请输入您的身份证号");
                itemEdit.setText(userBaseInfo.getIdcard());
                break;
            case Phone2:
                titleTextView.setText("修改手机号");
                itemEdit.setHint("请输入您的手机号");
                itemEdit.setText(userBaseInfo.getEmail());
                // The phone input type brings up a dial-pad style keyboard for this field only;
                // the other tags keep the layout's input type.
                itemEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_edit_user_item);
    }

    private void doSubmit() {
        // All four start as null and only the one matching itemTag is filled, so updateUserInfo
        // receives a single field to change.
        String name = null;
        String account = null;
        String idCard = null;
        String phone2 = null;

        switch (itemTag) {
            case Name:
                name = itemEdit.getText().toString();
                // Empty text shows a prompt and returns before any request, so a blank value is
                // never sent.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(EditUserItemActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case Account:
                account = itemEdit.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(EditUserItemActivity.this, "请输入帐号", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case Idcard:
                idCard = itemEdit.getText().toString();
                if (TextUtils.isEmpty(idCard)) {
                    Toast.makeText(EditUserItemActivity.this, "请输入身份证号", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case Phone2:
                phone2 = itemEdit.getText().toString();
                if (TextUtils.isEmpty(phone2)) {
                    Toast.makeText(EditUserItemActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            // Any value outside the four tags returns without sending anything.
            default:
                return;
        }

        final DialogInterface di = DialogUtils.Inst.showWait(this);
        // Arguments go in this order: name, account, ID card, gender (always null here), second
        // phone. params[0] is read as the result code.
        UserService.Inst.updateUserInfo(name, account, idCard, null, phone2, params -> {
            di.cancel();
            if ((int) params[0] == 0) { //成功直接退出修改
                finish();
            }
        });
    }
}
