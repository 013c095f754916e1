/*
 * Login screen: it prefills the last login name, checks that both fields are filled, and calls
 * BschAutho.login behind a wait dialog. On success it finishes and broadcasts a login-finish
 * action; any other finish broadcasts an exit-app action instead, with needExitApp choosing
 * between them. The server label shows the RemoteServer given by BschAutho's selected-server
 * fetcher, and tapping it hands this activity to the select-server callback, which refreshes the
 * label when called back.
 */
package com.elterel.bschautho;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.autolayout.utils.DimenUtils;
import com.elterel.utils.BschCallback;
import com.elterel.utils.BschFetcher;
import com.elterel.utils.BschLog;
import com.elterel.utils.DialogUtils;
import com.elterel.utils.StatusBarUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    private EditText etLoginName;
    private EditText etPassword;
    private TextView tvServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initButton();
        initEditText();
        showServer();
    }

    @Override
    protected void doSetContentView(){
        setContentView(R.layout.activity_login);
    }

    private void initButton(){
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_reset_password).setOnClickListener(this);
        findViewById(R.id.btn_reg).setOnClickListener(this);
        findViewById(R.id.tv_server).setOnClickListener(this);
        findViewById(R.id.iv_select_svr).setOnClickListener(this);
    }

    private void initEditText(){
        etLoginName = (EditText)findViewById(R.id.et_loginname);
        // Prefilled from InfoStore, which doLogin updates on every attempt.
        String lastLoginName = InfoStore.Inst.getLastLoginName();
        if(lastLoginName != null)
            etLoginName.setText(lastLoginName);
        etPassword = (EditText)findViewById(R.id.et_password);
        tvServer = (TextView)findViewById(R.id.tv_server);
    }

    private void transStatusBar(){
        if(StatusBarUtils.transStatusBar(this,true)){
            ViewGroup rl = (ViewGroup)findViewById(R.id.title_bar);
            if(rl != null){
                ViewGroup.LayoutParams lp = rl.getLayoutParams();
                lp.height = StatusBarUtils.getStatusBarHeight(this) + (int)Math.round(DimenUtils.getPercentWidthSize(lp.height));
                rl.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BschLog.logi("LoginActivity onDestroy");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.btn_login){
            doLogin();
        }else if(id == R.id.btn_reset_password){
            ResetPwdActivity.startActivity(this);                               //重置密码
        }else if(id == R.id.btn_reg){
            RegisteActivity.startActivity(this);
        }else if(id == R.id.tv_server || id == R.id.iv_select_svr){
            onSelectServerTouched();
        }
    }

    private void clearSoftInput(){
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard for whichever field holds focus before toasts or the wait dialog
        // appear.
        imm.hideSoftInputFromWindow(etLoginName.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
    }

    private void doLogin(){
        clearSoftInput();
        if(TextUtils.isEmpty(etLoginName.getText().toString())){
            Toast.makeText(this, "未填写登录名", Toast.LENGTH_LONG).show();
            return;
        }
        if(TextUtils.isEmpty(etPassword.getText().toString())){
            Toast.makeText(this, "未填写密码", Toast.LENGTH_LONG).show();
            return;
        }

        final DialogInterface dlg = DialogUtils.Inst.showWait(this);
        // Saved before the result is known, so the name is remembered even after a failed login.
        InfoStore.Inst.saveLastLoginName(etLoginName.getText().toString());
        BschAutho.Inst.login(etLoginName.getText().toString(), etPassword.getText().toString(), "android",
                new BschAutho.BschAuthoListener() {
                    @Override
                    public void onLoadFinish(int code, String msg) {
                        // The wait dialog is dismissed on both success and failure.
                        dlg.dismiss();
                        if(code == 0){
                            // Must be cleared before finish(), otherwise the overridden finish
                            // would broadcast the exit-app action on a successful login.
                            needExitApp = false;
                            LoginActivity.this.finish();
                            // Sent after finishing, so receivers see the login screen already
                            // closing.
                            broadcastFinishMsg();
                        }else
                            Toast.makeText(LoginActivity.this, msg + "," + code, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void broadcastFinishMsg(){
        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent();
        intent.setAction("_bsch_autho_login_finish_broadcast_action_");
        mgr.sendBroadcast(intent);
        BschAutho.Inst.getCurRole();
    }

    /**
     * Defaults to true, so any finish other than after a successful login sends the exit-app
     * broadcast.
     */
    private boolean needExitApp = true;
    @Override
    public void finish() {
        super.finish();
        if(needExitApp){
            LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(this);
            Intent intent = new Intent();
            intent.setAction("_bsch_autho_login_exit_app_broadcast_action_");
            mgr.sendBroadcast(intent);
        }
    }

    /**
     * 初始化服务器开关
     * */
    private void showServer(){
        // The prompt is set first so it stays whenever no fetcher or no RemoteServer is available.
        tvServer.setText("请点击选择服务器");
        BschFetcher fetcher = BschAutho.Inst.getSelectedServerFetcher();
        if(fetcher == null)
            return;
        Object sel = fetcher.fetch();
        // An exact class comparison, so a subclass of RemoteServer is rejected and the prompt
        // remains.
        if(sel == null || sel.getClass() != RemoteServer.class)
            return;
        RemoteServer rs = (RemoteServer)sel;
        tvServer.setText(rs.getTitle());
    }

    /**
     * 点击服务器开关
     * */
    private void onSelectServerTouched(){
        BschCallback callback = BschAutho.Inst.getSelectServerCallback();
        if(callback == null)
            return;
        // The inner callback ignores its arguments and simply re-reads the selection through
        // showServer.
        callback.callback(LoginActivity.this, new BschCallback() {
            @Override
            public void callback(Object... objects) {
                showServer();
            }
        });
    }
}
