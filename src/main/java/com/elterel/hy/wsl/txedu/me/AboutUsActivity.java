/*
 * Shows an about screen with a resource title and a version line that joins the app name, "  V"
 * and the installed package's versionName. The views are bound in onCreate before initViews fills
 * them.
 */
package com.elterel.hy.wsl.txedu.me;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aboutuse);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    public void initViews() {
        tvTitle.setText(getString(R.string.about_us));
        setupToolbar(toolbar);
        // The version TextView is looked up by hand rather than through a ButterKnife binding.
        versionView = (TextView) findViewById(R.id.code);
        versionView.setText(getString(R.string.app_name) + "  V" + getVersionName());
    }

    public void initListeners() {

    }

    /**
     * Reads versionName for this app's own package with no flags; if the lookup throws, the
     * exception is printed and "1.0" is returned instead.
     */
    public String getVersionName() {
        String versionName = null;

        try {
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
            versionName = "1.0";
        }
        return versionName;
    }
}
