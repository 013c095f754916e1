/*
 * Takes a typed relationship name and, depending on the "source" extra, either changes the
 * parent's identity for the current child or completes an account binding. In "bind" mode, the
 * phone, password, user type, invite code and school come from the launching bundle.
 * loadStoredUser sends an XML request chosen by user type and flag, and success leads to loginUser
 * and then onLoginSucceeded, which announces the role and opens ChooseChildActivity. In any other
 * mode, checkStoredAccount submits the change with code "qt", and refreshFamilyName stores and
 * broadcasts the new family name before closing. The loading dialog is shown on send and dismissed
 * by the response handlers.
 */
package com.elterel.hy.wsl.txedu.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.accounts.BaseLoginActivity;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.ChangeIdentityBean;
import com.elterel.hy.wsl.txedu.bean.ChangeRoleBean;
import com.elterel.hy.wsl.txedu.common.AppData;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.main.ChooseChildActivity;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;

import io.rong.eventbus.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

public class ChangeOtherIdentityActivity extends BaseLoginActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv)
    TextView tv;

    @BindView(R.id.edt)
    EditText edt;

    /**
     * These account fields are filled only in "bind" mode and stay null otherwise.
     */
    private String phone;
    private String password;
    private String userType;
    private String inviteCode;
    private String schoolId;
    private String source;
    /**
     * Captured when the activity object is constructed.
     */
    private StuInfo stuInfo = AppData.ChildSession;
    private UserInfo userInfo = BellSchApplication.getUserInfo();

    private String schoolName;
    private String userName;
    private String className;


    /**
     * Set from the launching intent's flags in initViews. The value 1 selects the t 31 request in
     * loadStoredUser and changes how its reply is judged.
     */
    private int flag = -1;

    /**
     * Same flow as in ChangeIdentityActivity, but it writes "nusername" to the "BellSch_plist"
     * preferences file. The loading dialog is dismissed in the onCompleted override.
     */
    private void refreshFamilyName() {

        subscriptions.add(apiService
                .request(RequestEncoder.encode(RequestBuilder.buildFamilyName(AppData.ChildSession.getSchserId(), userInfo.getUserId(), AppData.ChildSession.getStuId())))
                .subscribeOn(Schedulers.io())
                .map(ChangeOtherIdentityMapper.create())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        try {
                            // If FamName cannot be read the screen stays open; onCompleted still
                            // dismisses the dialog.
                            JSONObject jsonObject = new JSONArray(s).getJSONObject(0);
                            SharedPreferences preferences = getSharedPreferences("BellSch_plist", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("nusername", jsonObject.getString("FamName"));
                            editor.apply();
                            EventBus.getDefault().post(new ChangeIdentityBean(jsonObject.getString("FamName")));
                            ChangeOtherIdentityActivity.this.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(getString(R.string.exception_network_connection));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingDialog.dismiss();
                        showToast(getString(R.string.exception_network_connection));
                    }

                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }
                }));

    }

    /**
     * Sends the change-identity request with the fixed code "qt" and the typed text as the
     * identity name. A "True" reply continues to refreshFamilyName, which then dismisses the
     * dialog; any other reply or an error dismisses it here.
     */
    private void checkStoredAccount(final String famName) {
        addSubscription(getRequest(RequestBuilder.buildChangeIdentity(stuInfo.getStuId(),
                userInfo.getSchserid(),
                userInfo.getUserId(),
                "qt",
                famName))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (s.equals("True")) {
                            refreshFamilyName();
                        } else {
                            loadingDialog.dismiss();
                            showToast(getString(R.string.exception_network_connection));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingDialog.dismiss();
                        showToast(getString(R.string.exception_network_connection));
                    }
                }));
    }


    /**
     * Builds the binding request body from the bundle values, escaping inserted text through
     * xmlText or htmlEncode so characters such as & or < do not break the XML. "T" users send t 6.
     * "P" users send t 31 when flag is 1, using the logged-in user's name as tel and id as uid,
     * and otherwise send t 8 with the phone and password. Any other user type leaves xmlStr empty.
     */
    private void loadStoredUser(final String famName) {

        String xmlStr = "";
        if (userType.equals("T")) {
            xmlStr = "<?xml version=\"1.0\" encoding=\"utf-8\"?><rss version=\"2.0\"><channel><t>6</t><pwd>" + xmlText(password) +
                    "</pwd><usertype>" + xmlText(userType) + "</usertype><tel>" + xmlText(phone) + "</tel><invcode>" + xmlText(inviteCode) +
                    "</invcode><phonetype>" + xmlText(android.os.Build.MODEL) + "</phonetype></channel></rss>";
        } else if (userType.equals("P")) {
            if (1 == flag) {
                xmlStr = "<?xml version=\"1.0\" encoding=\"utf-8\"?><rss version=\"2.0\"><channel><t>31</t>" +
                        "<sch>" + xmlText(schoolId) + "</sch>" +
                        "<Introduce>" + xmlText(inviteCode) + "</Introduce>" +
                        "<famcode>" + "qt" + "</famcode>" +
                        "<famname>" + TextUtils.htmlEncode(famName) + "</famname>" +
                        "<tel>" + xmlText(BellSchApplication.getUserInfo().getUname()) + "</tel>" +
                        "<uid>" + xmlText(BellSchApplication.getUserInfo().getUserId()) + "</uid></channel></rss>";
            } else {
                xmlStr = "<?xml version=\"1.0\" encoding=\"utf-8\"?><rss version=\"2.0\"><channel><t>8</t><pwd>" + xmlText(password) +
                        "</pwd><usertype>" + xmlText(userType) + "</usertype><tel>" + xmlText(phone) + "</tel><invcode>" + xmlText(inviteCode) +
                        "</invcode><codeid>" + "qt" + "</codeid>" + "<codename>" + TextUtils.htmlEncode(famName) + "</codename>" + "<sch>" + xmlText(schoolId) +
                        "</sch><phonetype>" + xmlText(android.os.Build.MODEL) + "</phonetype></channel></rss>";
            }

        }

        addSubscription(getRequest(xmlStr).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // With flag 1, only a reply of "False" counts as failure, so any other
                        // text goes on to login; otherwise only "True" goes on. Login uses the
                        // bundle's phone and password.
                        if (flag == 1) {
                            if ("False".equals(s)) {
                                showToast(getString(R.string.binding_error));
                                loadingDialog.dismiss();
                            } else {
                                loginUser(phone, password,false);
                            }
                        } else {
                            if (s.equals("True")) {
                                loginUser(phone, password,false);
                            } else {
                                showToast(getString(R.string.binding_error));
                                loadingDialog.dismiss();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingDialog.dismiss();
                        showToast(getString(R.string.exception_network_connection));
                    }

                    // Leaves the dialog open on success; changeRoleAndExit dismisses it once login
                    // succeeds.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();


                    }
                }));
    }

    /**
     * Escapes &, <, > and quotes for the XML body; for example "A&B" becomes "A&amp;B". Null stays
     * null and concatenates as the text "null".
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Posts the role event and closes the dialog. It then opens ChooseChildActivity with action
     * "changeChild" and finishes, so this screen does not stay in the back stack.
     */
    private void changeRoleAndExit(String role){
        EventBus.getDefault().post(new ChangeRoleBean(role));
        dismissLoadingDialog();
        Intent intent = new Intent(ChangeOtherIdentityActivity.this, ChooseChildActivity.class);
        intent.putExtra("action", "changeChild");
        startActivity(intent);
        finish();
    }

    /**
     * Reads the user info again instead of using the field captured at construction. Users of type
     * "P", or whose IsTandP is "True", switch to the parent role; all others switch to teacher.
     */
    @Override
    protected void onLoginSucceeded() {
        UserInfo userInfo = BellSchApplication.getUserInfo();
        boolean isTandP = "True".equals(userInfo.getIsTandP());
        if ("P".equals(userInfo.getUserType())|isTandP) {
            changeRoleAndExit(AppConstants.ROLE_FOR_PARENT);
        } else {
            changeRoleAndExit(AppConstants.ROLE_FOR_TEACHER);
        }
    }

    public void initViews() {
        // getFlags returns the intent's flag bits as one int, and only the value 1 is tested
        // later.
        flag = getIntent().getFlags();

        Bundle bundle = getIntent().getExtras();
        // getExtras must be non-null. ChangeIdentityActivity passes source "change", and only
        // "bind" reads the account fields.
        source = bundle.getString("source");
        if ("bind".equals(source)) {
            phone = bundle.getString("PHONE");
            password = bundle.getString("PASSWORD");
            userType = bundle.getString("TYPE");
            inviteCode = bundle.getString("INVITECODE");
            schoolName = bundle.getString("SCHNAME");
            userName = bundle.getString("USERNAME");
            className = bundle.getString("CLASSNAME");
            schoolId = bundle.getString("SCHID");
        }
        setupToolbar(toolbar);
        tvTitle.setText("输入亲关系");
    }

    public void initListeners() {

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = edt.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    String message = "";
                    // Any source other than "bind", including "change", takes the identity-change
                    // path.
                    if (source.equals("bind")) {
                        message = "正在绑定用户请稍等...";
                        loadStoredUser(s);
                    } else {
                        message = "正在修改身份请稍等...";
                        checkStoredAccount(s);
                    }
                    // Shown after the request starts. Replies arrive through the main-thread
                    // scheduler after this handler returns, so the dialog is open before any
                    // handler dismisses it.
                    showLoadingDialog(message);
                } else {
                    showToast("关系不能为空");
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_other_inentity);
        // Binding must come before initViews and initListeners, which use toolbar,
        // tvTitle and tv.
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }
}
