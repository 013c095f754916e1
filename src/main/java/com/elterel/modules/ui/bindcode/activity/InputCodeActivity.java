/*
 * Takes an invitation code from the user and looks up the student it belongs to. The next button
 * is styled and clickable only while the field holds text. Tapping it asks the presenter for the
 * student list, and `onBindStuList` opens `BindStuActivity` with the result and closes this
 * screen. The presenter also supplies a service phone number, which becomes tappable to open the
 * dialer.
 */
package com.elterel.modules.ui.bindcode.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.bindcode.InputCodeContract;
import com.elterel.modules.model.bean.BindStuListBean;
import com.elterel.modules.presenter.bindbode.InputCodePresenter;

public class InputCodeActivity extends BaseActivity<InputCodePresenter> implements InputCodeContract.View, View.OnClickListener {
    private EditText mIdEdtCode;
    private Button mIdBtnNext;
    private TextView mIdTxtTel;
    /**
     * Holds the current field text. It is updated on every edit, so it is never null.
     */
    private String mCode = "";

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, InputCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_input_code;
    }

    @Override
    protected void initEventAndData() {
        initView();
        setTitleBar();
        // The phone text does nothing when tapped until `setServiceTel` attaches its listener.
        mPresenter.getServiceTel();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtCode = (EditText) findViewById(R.id.id_edt_code);
        mIdBtnNext = (Button) findViewById(R.id.id_btn_next);
        mIdTxtTel = (TextView) findViewById(R.id.id_txt_tel);

        mIdEdtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the listener, not just changing the style, is what disables the button.
                // Clearing the field to "" turns it gray and drops the listener, and typing one
                // character makes it purple and clickable again.
                mCode = s.toString();
                if (TextUtils.isEmpty(mCode)) {
                    mIdBtnNext.setBackgroundResource(R.drawable.leu_shape_corners_gray);
                    mIdBtnNext.setOnClickListener(null);
                } else {
                    mIdBtnNext.setBackgroundResource(R.drawable.leu_shape_corners_purple_5);
                    mIdBtnNext.setOnClickListener(InputCodeActivity.this);
                }
            }
        });
    }

    @Override
    public void setServiceTel(final String tel) {
        mIdTxtTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `ACTION_DIAL` opens the dialer with the number filled in and does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tel);
                intent.setData(data);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBindStuList(BindStuListBean bean) {
        Intent intent = new Intent(mActivity, BindStuActivity.class);
        // The key matches what `BindStuActivity` reads with `getParcelableExtra`.
        intent.putExtra("bind_stu_list", bean);
        startActivity(intent);

        // The code screen closes, so backing out of the bind screen returns to whatever was below
        // this one.
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_next) {
            // `mCode` is not empty here, because this listener is attached only while the field
            // has text.
            mPresenter.getBindStuList(mCode);
        }
    }
}
