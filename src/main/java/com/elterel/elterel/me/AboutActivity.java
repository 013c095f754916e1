/*
 * Shows the app name and version on an about screen, with a back button that closes it.
 */
package com.elterel.elterel.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.R;
import com.elterel.utils.DeviceUtils;

public class AboutActivity extends BaseActivity {

    private TextView versionTextView;

    public static void startActivity(Activity act) {
        Intent intent = new Intent(act, AboutActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appName = getString(R.string.app_name);

        String ver = DeviceUtils.getVersionName(BschApplication.inst());
        // The last character of the version name is read as a digit. When it is odd, the version
        // code is appended: for example, name 1.2.3 with code 17 shows as 1.2.3(17), while 1.2.4
        // shows unchanged.
        int verNo = Integer.parseInt(ver.substring(ver.length() - 1, ver.length()));
        if ((verNo % 2) == 1) {//版本号末位为奇数时附加build号
            ver += "(" + DeviceUtils.getVersionCode(BschApplication.inst()) + ")";
        }

        versionTextView = (TextView) findViewById(R.id.tv_version);
        versionTextView.setText(appName + " " + ver);

        //返回按钮
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_about);
    }
}
