/*
 * Runs the phone-and-password login screen. After ButterKnife binds the views, the login button or
 * the keyboard's Go action passes the trimmed phone and password to the injected LoginPresenter,
 * which reports back through the LoginView callbacks for progress, errors and loadData. Links open
 * the register and password-recovery screens. The activity is registered on the EventBus from
 * onCreate to onDestroy, so a ChangeRoleBean event closes it, and Back sends the user to the home
 * screen instead of leaving this screen.
 */
package com.elterel.hy.wsl.txedu.accounts.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.accounts.FindPasswordActivity;
import com.elterel.hy.wsl.txedu.accounts.register.RegisterActivity;
import com.elterel.hy.wsl.txedu.application.di.component.AppComponent;
import com.elterel.hy.wsl.txedu.application.di.component.DaggerApplicationActivityComponent;
import com.elterel.hy.wsl.txedu.application.di.module.ActivityModule;
import com.elterel.hy.wsl.txedu.bean.ChangeRoleBean;
import com.elterel.hy.wsl.txedu.main.ChooseChildActivity;
import com.elterel.hy.wsl.txedu.mvp.BaseMVPActivity;

import io.rong.eventbus.EventBus;

public class LoginActivity extends BaseMVPActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.phoneET)
    EditText mPhoneET;
    @BindView(R.id.passwordET)
    EditText mPasswordET;
    @BindView(R.id.loginBT)
    Button mLoginBT;
    @BindView(R.id.signIn)
    TextView mSignIn;
    @BindView(R.id.findPSW)
    TextView mFindPSW;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * LoginView callback; here it moves on to ChooseChildActivity.
     */
    @Override
    public void loadData() {
        openActivity(ChooseChildActivity.class);
    }

    @Override
    public void initPresenter(AppComponent appComponent, ActivityModule activityModule) {
        DaggerApplicationActivityComponent.builder()
                .applicationComponent(appComponent)
                .activityModule(activityModule)
                .build().inject(this);

    }

    @Override
    public void showLoginError(String Status) {
        showMessage(Status);
    }

    public void initTitle() {
        tvTitle.setText(getString(R.string.login));
        setupToolbar(toolbar);
    }

    public void setupPasswordListener() {
        // Returning true for every action consumes them all, but only IME_ACTION_GO starts a
        // login; other actions do nothing.
        mPasswordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    login();
                }
                return true;
            }
        });
    }


    @Override
    public void showProgress() {
        showDefaultLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @OnClick(R.id.findPSW)
    public void findPwd() {
        openActivity(FindPasswordActivity.class, false);
    }

    @OnClick(R.id.loginBT)
    public void login() {
        // Leading and trailing spaces are stripped before the presenter sees the values, and empty
        // fields arrive as empty strings.
        presenter.login(mPhoneET.getText().toString().trim(), mPasswordET.getText().toString().trim());
    }

    @OnClick(R.id.signIn)
    public void signIn() {
        openActivity(RegisterActivity.class, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hy_activity_login);
        // Binding must come before initTitle and setupPasswordListener, because both use the bound
        // views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initTitle();
        setupPasswordListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so the bus stops delivering
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers ChangeRoleBean here while the activity is registered, and the screen
     * simply closes.
     */
    public void onEvent(ChangeRoleBean changeRoleBean) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back launches the home screen as a new task and returns true, so the default handling
        // that would finish this activity is skipped and the login screen stays underneath.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
