/*
 * Collects the nine health card fields listed in FIELDS and posts them as an addcard request for
 * the student chosen by AddGrowthRecordActivity.studentId. initViews creates one single-line field
 * per FIELDS row, in FIELDS order, inside a scroll view below the toolbar, with the save button
 * last. onClick requires the first three fields; buildAddHealthCard then pairs each FIELDS name
 * with the text of the edit at the same index.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * A parent fills in the child's health card (birth date, height, weight, blood type, vision,
 * medical history, allergies, medicines, emergency phone) and saves it through hwHealth.ashx; the
 * health page shows the card when it starts again.
 */
public class AddHealthCardActivity extends BaseActivity implements View.OnClickListener {

    /** Labels and request fields of the card, in the order shown. */
    private static final String[][] FIELDS = {
            {"出生日期(yyyy-MM-dd)", "stubirth"}, {"身高(cm)", "height"}, {"体重(kg)", "weight"},
            {"血型", "Bloodtype"}, {"视力", "vision"}, {"病史", "Medical"}, {"过敏史", "Anaphylaxis"},
            {"用药情况", "Druguse"}, {"紧急联系电话", "EmTel"}};
    private Toolbar toolbar;
    private TextView tvTitle;
    /**
     * One edit per FIELDS row; edits[i] always holds the value sent under FIELDS[i][1].
     */
    private final EditText[] edits = new EditText[FIELDS.length];
    private TextView saveButton;
    private final UserInfo userInfo = BellSchApplication.getUserInfo();

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setupToolbar(toolbar);
        tvTitle.setText("添加健康卡");
        ScrollView scroll = new ScrollView(this);
        ((LinearLayout) toolbar.getParent()).addView(scroll, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(root);
        for (int i = 0; i < FIELDS.length; i++) {
            edits[i] = new EditText(this);
            edits[i].setHint(FIELDS[i][0]);
            edits[i].setSingleLine(true);
            root.addView(edits[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        saveButton = new TextView(this);
        saveButton.setText("保存");
        saveButton.setPadding(40, 30, 40, 30);
        root.addView(saveButton);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Indices 0 to 2 are birth date, height and weight in FIELDS order, so reordering FIELDS
        // changes which fields are required. The remaining fields may be left empty and are sent
        // as empty values.
        if (TextUtils.isEmpty(edits[0].getText().toString().trim())
                || TextUtils.isEmpty(edits[1].getText().toString().trim())
                || TextUtils.isEmpty(edits[2].getText().toString().trim())) {
            showToast("请填写出生日期、身高和体重");
            return;
        }
        // The dialog is closed in both the answer path and the error path.
        showLoadingDialog(getString(R.string.upLoading));
        addSubscription(postRequest("hwHealth.ashx", buildAddHealthCard())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        dismissLoadingDialog();
                        // Only the trimmed SUCCESS_FLAG counts as saved; any other text keeps the
                        // screen open for another try.
                        if (AppConstants.SUCCESS_FLAG.equals(result.trim())) {
                            showToast("保存成功");
                            finish();
                        } else {
                            showToast("保存失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        showToast(getString(R.string.exception_network_connection));
                    }
                }));
    }

    /** The card: the student, class, school and the fields. */
    private String buildAddHealthCard() {
        // Six slots for the three fixed pairs plus two per field: 6 + 2 × 9 = 24.
        String[] fields = new String[6 + 2 * FIELDS.length];
        // Both health screens take the student from the same studentId, so a card and its records
        // go to one student.
        String[] fixed = {"stuid", AddGrowthRecordActivity.studentId(), "classid", userInfo.getClassId(), "schserid", userInfo.getSchserid()};
        System.arraycopy(fixed, 0, fields, 0, fixed.length);
        for (int i = 0; i < FIELDS.length; i++) {
            // Field i fills slots 6+2i and 7+2i: stubirth takes 6 and 7, and EmTel takes 22 and
            // 23.
            fields[6 + 2 * i] = FIELDS[i][1];
            fields[7 + 2 * i] = edits[i].getText().toString().trim();
        }
        return RequestBuilder.of("addcard", fields);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);
        initViews();
    }
}
