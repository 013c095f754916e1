/*
 * Each row on this settings screen calls one handler, and onResume refreshes the login button text
 * and whether the server-switch row is visible. Logout and a completed server switch end the same
 * way, by reporting a logout action and raising session expiry through Service. Cache clearing and
 * update checking run through confirmation and result callbacks, and report their outcomes with
 * toasts or a dialog.
 */
package com.elterel.elterel.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.common.Service;
import com.elterel.elterel.common.UpdateManager;
import com.elterel.elterel.common.model.UserAction;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.RemoteServer;
import com.elterel.utils.BschLog;
import com.elterel.utils.DialogUtils;

import java.util.List;

public class SettingActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.item_switchServer).setOnClickListener(v -> switchServer());
        findViewById(R.id.item_about).setOnClickListener(v -> goAbout());
        findViewById(R.id.item_pwd).setOnClickListener(v -> updatePassword());
        findViewById(R.id.item_clean).setOnClickListener(v ->cleanCache());
        findViewById(R.id.btn_logout).setOnClickListener(v -> logout());
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.item_update).setOnClickListener(v -> checkUpdate());

    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BschLog.logi("SettingActivity destroy");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Run on every resume rather than once in onCreate, so the button text and the server row
        // match any state changed on screens opened from here, such as login.
        checkLoginStatus();
        checkServer();
    }

    private void checkLoginStatus() {
        Button logoutBtn = (Button) findViewById(R.id.btn_logout);

        // Only the label changes; the same logout handler runs under both labels.
        if (BschAutho.Inst.getUserBaseInfo() == null) {
            logoutBtn.setText("登录");
        } else {
            logoutBtn.setText("退出登录");
        }
    }
    private void goAbout() {
        AboutActivity.startActivity(this);
    }

    //修改密码
    private void updatePassword() {
        if (BschAutho.Inst.getUserBaseInfo() == null) {
            return;
        }
        UpdatePwdActivity.startActivity(this);
    }

    private void checkServer() {
        //获取远程配置，检测是否显示切换服务器选项
        Config.Inst.loadRemoteServer(args -> {
            List<RemoteServer> remoteServerList = Config.Inst.getRemoteServer();
            // The switch row and its divider appear only with two or more servers; a null list or
            // a single server hides both.
            if (remoteServerList != null && remoteServerList.size() > 1) {
                //显示切换服务器选项
                findViewById(R.id.switchServer_line).setVisibility(View.VISIBLE);
                findViewById(R.id.item_switchServer).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.switchServer_line).setVisibility(View.GONE);
                findViewById(R.id.item_switchServer).setVisibility(View.GONE);
            }
        });
    }

    private void switchServer() {
        // Saved before the dialog opens so the choice made in it can be compared against it.
        int selectedServerId = Config.Inst.getSelectedServerId();
        Config.Inst.showSelecteServerDlg(this, selActionParams -> {
            if (selectedServerId == Config.Inst.getSelectedServerId()) {//未选择新的连接，不需要重新加载
                return;
            }
            //重新加载参数
            Config.Inst.loadDynaConfig(args -> ModuleService.Inst.loadSysMod(args1 -> {
                //上报主动退出事件
                Service.Inst.uploadClientInfo(UserAction.Logout);
                Service.Inst.throwSessionExpire();
            }), true);
        });
    }

    private void cleanCache() {
        DialogUtils.Inst.confirm(this, "确认要清除缓存吗？", args -> {
            // args[0] is true when the user accepted; a missing or empty args array is treated as
            // a cancel.
            if (args == null || args.length == 0) {
                return;
            }
            boolean isConfirm = (boolean) args[0];
            if (!isConfirm) {
                return;
            }
            BschStorage.Inst.cleanCache(args12 -> {
                if (args12 == null || args12.length == 0) {
                    return;
                }

                // args12[0] is the success flag from the storage clean.
                boolean retCode = (boolean) args12[0];
                // Posted with runOnUiThread so the toast is shown from the main thread, whatever
                // thread the reply arrives on.
                runOnUiThread(() -> {
                    if (retCode) {
                        Toast.makeText(BschApplication.inst(), "缓存已清空", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(BschApplication.inst(), "清空失败", Toast.LENGTH_LONG).show();
                    }
                });
            });
        });
    }

    private void checkUpdate() {
        UpdateManager.Inst.checkNeedUpdate(this, args -> {
            int result = (int)args[0];

            // Only result 0 shows the "already latest version" dialog; other results show nothing
            // from this callback.
            if (result == 0) {
                new AlertDialog.Builder(this)
                        .setMessage("已经是最新版本")
                        .setPositiveButton("确定", null)
                        .show();
            }
        }, true);
    }

    private void logout() {
        //上报主动退出事件
        Service.Inst.uploadClientInfo(UserAction.Logout);
        // Session expiry is raised after the logout report, the same ending used by a server
        // switch.
        Service.Inst.throwSessionExpire();
    }
}
