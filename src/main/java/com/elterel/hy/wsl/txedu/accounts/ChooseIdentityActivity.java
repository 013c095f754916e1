/*
 * Registration step that reads the phone and password passed in by the launching intent. Tapping
 * the parent or teacher view forwards both values to InviteCodeActivity with TYPE "P" or "T", then
 * finishes this screen. The toolbar and title are bound by ButterKnife, while the two choice views
 * are looked up in initViews.
 */
package com.elterel.hy.wsl.txedu.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;

public class ChooseIdentityActivity extends BaseActivity {

    private String phone;
    private String password;
    /**
     * Set to the activity itself and used as the Intent context in openInviteCode.
     */
    private Context context = this;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private TextView parentView;
    private TextView teacherView;

    public void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        tvTitle.setText(getString(R.string.register));
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, and that null is passed on
        // unchanged to the next screen.
        phone = intent.getStringExtra("PHONE");
        password = intent.getStringExtra("PASSWORD");
        // These views are not ButterKnife-bound, so they exist only after initViews; setListeners
        // must run after it.
        parentView = (TextView) findViewById(R.id.parent);
        teacherView = (TextView) findViewById(R.id.teacher);
    }

    public void setListeners() {
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInviteCode("P");
            }
        });
        teacherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInviteCode("T");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseidentity);
        ButterKnife.bind(this);
        initViews();
        setListeners();
    }

    // open inviteCodeActivity
    private void openInviteCode(String flag) {
        Intent intent = new Intent(context, InviteCodeActivity.class);
        intent.putExtra("PHONE", phone);
        intent.putExtra("PASSWORD", password);
        intent.putExtra("TYPE", flag);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back on the invite-code
        // screen does not return here.
        finish();
    }

}
