/*
 * Lets the user pick a gender, marks the choice with a tick and submits it. onCreate seeds the
 * choice from the stored user info. The two option rows update selectedGender and redraw the ticks
 * through showGender, and doSubmit sends the choice and closes the screen.
 */
package com.elterel.elterel.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.me.service.UserService;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.Gender;
import com.elterel.utils.BschCallback;
import com.elterel.utils.DialogUtils;

public class EditGenderActivity extends BaseActivity {
    public static void startActivity(Activity act) {
        Intent intent = new Intent(act, EditGenderActivity.class);
        act.startActivity(intent);
    }

    private ImageView maleImageView;
    private ImageView femaleImageView;
    /**
     * NONE until onCreate reads the stored value; also the fallback when the stored code has no
     * matching Gender.
     */
    private Gender selectedGender;

    public EditGenderActivity() {
        selectedGender = Gender.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        maleImageView = (ImageView) findViewById(R.id.male_tick);
        femaleImageView = (ImageView) findViewById(R.id.female_tick);

        findViewById(R.id.item_male).setOnClickListener(view -> selectMale());
        findViewById(R.id.item_female).setOnClickListener(view -> selectFemale());
        //提交按钮
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            doSubmit();
        });
        //返回按钮
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        Gender stored = Gender.getByCode(BschAutho.Inst.getUserBaseInfo().getGender());
        // getByCode can return null, which is mapped to NONE so showGender's switch always gets a
        // value; in that case both ticks are hidden.
        selectedGender = stored != null ? stored : Gender.NONE;
        showGender();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_edit_gender);
    }

    /**
     * Exactly one tick is visible for MALE or FEMALE; any other value, including NONE, hides both.
     */
    private void showGender() {
        switch (selectedGender) {
            case MALE:
                maleImageView.setVisibility(View.VISIBLE);
                femaleImageView.setVisibility(View.GONE);
                break;
            case FEMALE:
                maleImageView.setVisibility(View.GONE);
                femaleImageView.setVisibility(View.VISIBLE);
                break;
            default:
                maleImageView.setVisibility(View.GONE);
                femaleImageView.setVisibility(View.GONE);
                break;
        }
    }

    private void selectMale() {
        selectedGender = Gender.MALE;
        showGender();
    }

    private void selectFemale() {
        selectedGender = Gender.FEMALE;
        showGender();
    }

    private void doSubmit() {
        final DialogInterface waitDlg = DialogUtils.Inst.showWait(this);
        // Only the gender argument is set; every other field is passed as null. The callback
        // closes the wait dialog and the screen without reading its parameters, so the screen
        // closes whatever the result.
        UserService.Inst.updateUserInfo(null, null, null, selectedGender, null, new BschCallback() {
            @Override
            public void callback(Object... params) {
                waitDlg.cancel();
                EditGenderActivity.this.finish();
            }
        });
    }
}
