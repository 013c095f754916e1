/*
 * Lets the user enter height, weight and vision for the student chosen by studentId, and saves
 * them as a new or changed health record. initViews picks the mode from the intent flags, builds
 * three number fields and a save button below the toolbar, and in edit mode fills them and serid
 * from the extras. onClick checks the input, posts the request built by buildSaveHealthRecord and
 * closes the screen when the server answers with the success flag.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.common.AppData;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Adds (flags 0) or edits (flags 1, extras "serid", "height", "weight", "vision") one health
 * record of the student the health pages show: height, weight and vision, saved through
 * hwHealth.ashx. The health page reloads its records when it starts again.
 */
public class AddGrowthRecordActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tvTitle;
    private EditText heightEdit;
    private EditText weightEdit;
    private EditText visionEdit;
    private TextView saveButton;
    /**
     * Empty means add; only edit mode sets it from the extras, which turns the save into an
     * update.
     */
    private String serid = "";
    /**
     * Read once when the activity object is created; the class and school ids sent at save time
     * come from here.
     */
    private final UserInfo userInfo = BellSchApplication.getUserInfo();

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setupToolbar(toolbar);
        // Only flags exactly equal to 1 mean edit; 0 or any other value means add.
        boolean edit = getIntent().getFlags() == 1;
        tvTitle.setText(edit ? "修改记录" : getString(R.string.add_record));
        LinearLayout root = (LinearLayout) toolbar.getParent();
        heightEdit = addField(root, "身高(cm)");
        weightEdit = addField(root, "体重(kg)");
        visionEdit = addField(root, "视力");
        if (edit) {
            Bundle extras = getIntent().getExtras();
            serid = extras.getString("serid", "");
            heightEdit.setText(extras.getString("height", ""));
            weightEdit.setText(extras.getString("weight", ""));
            visionEdit.setText(extras.getString("vision", ""));
        }
        saveButton = new TextView(this);
        saveButton.setText("保存");
        saveButton.setPadding(40, 30, 40, 30);
        // The save button is added after the three fields, so it sits below them in the toolbar's
        // parent.
        root.addView(saveButton);
        saveButton.setOnClickListener(this);
    }

    private EditText addField(LinearLayout root, String hint) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setSingleLine(true);
        // A number keyboard that also allows a decimal point, so values such as 98.5 or 5.0 can be
        // typed.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    @Override
    public void onClick(View v) {
        String height = heightEdit.getText().toString().trim();
        String weight = weightEdit.getText().toString().trim();
        String vision = visionEdit.getText().toString().trim();
        // Vision may stay empty; height and weight are required before anything is sent.
        if (TextUtils.isEmpty(height) || TextUtils.isEmpty(weight)) {
            showToast("请填写身高和体重");
            return;
        }
        // The loading dialog is dismissed in both outcomes below, so a failure does not leave it
        // showing.
        showLoadingDialog(getString(R.string.upLoading));
        addSubscription(postRequest("hwHealth.ashx", buildSaveHealthRecord(serid, studentId(), userInfo.getClassId(),
                userInfo.getSchserid(), height, weight, vision))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        dismissLoadingDialog();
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

    /** The student as HealthFragment picks it: a teacher's chosen student, else the current child. */
    static String studentId() {
        String stuId;
        if ("T".equals(BellSchApplication.getUserInfo().getUserType())) {
            stuId = AppData.teacherSession.getStuid();
        } else {
            stuId = AppData.ChildSession.getStuId();
        }
        // A null id becomes empty text, and a float-style text such as 1234.0 loses its .0 and
        // becomes 1234.
        return stuId == null ? "" : stuId.replace(".0", "").trim();
    }

    /** Saves a record; an empty serid adds one. */
    private static String buildSaveHealthRecord(String serid, String stuId, String classId, String schserid,
                                                String height, String weight, String vision) {
        // The action depends only on serid: empty gives addrecord and anything else gives
        // updaterecord. serid is sent in both cases, as an empty value for a new record.
        return RequestBuilder.of(TextUtils.isEmpty(serid) ? "addrecord" : "updaterecord", "serid", serid, "stuid", stuId,
                "classid", classId, "schserid", schserid, "height", height, "weight", weight, "vision", vision);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews needs this layout's toolbar and casts the toolbar's parent to LinearLayout.
        setContentView(R.layout.activity_emergency);
        initViews();
    }
}
