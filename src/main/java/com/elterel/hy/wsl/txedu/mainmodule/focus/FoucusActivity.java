/*
 * Shows the people linked to one student in a grid, shows the student's invite code, and lets the
 * user share an invite link. onCreate binds the toolbar and title, then initViews reads the STUID
 * and STUNAME extras, finds the other views and starts loadFocusList. The response arrives on the
 * main thread, where parseMarks turns it into ParentMarkInfo items for a FocusAdapter and also
 * stores inviteCode and writes it to the code label. A click on invoide then builds a ShareDialog
 * from inviteCode, stuId and the school id in userInfo.
 */
package com.elterel.hy.wsl.txedu.mainmodule.focus;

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
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.info.ParentMarkInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.share.ShareDialog;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.ShareUtils;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FoucusActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Context handed to the ShareDialog built in onClick.
     */
    private Context ctx = this;

    private NoScrollGridView gridView;
    private TextView code;
    private TextView invoide;
    /**
     * Read once, when the activity object is created; its getSchserid value goes into both the
     * focus-list request and the share URL.
     */
    private UserInfo userInfo = BellSchApplication.getUserInfo();
    /**
     * Replaced by each response's parsed list rather than appended to.
     */
    private List<ParentMarkInfo> parentMarks = new ArrayList<>();
    private String stuId;
    private String stuName;
    /**
     * Written by parseMarks and read by onClick; stays null until a response with at least one
     * post entry has been parsed.
     */
    private String inviteCode;
    private ShareUtils shareUtils;

    /**
     * Requests the focus list for stuId and the user's school and registers the subscription
     * through addSubscription. A non-empty result replaces the grid's adapter. An empty one leaves
     * whatever adapter the grid already had, so after an empty first load the grid shows nothing.
     * Network errors end in a toast.
     */
    private void loadFocusList() {
        Subscription s = getRequest(RequestBuilder.buildFocusListRequest(stuId, userInfo.getSchserid()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(FoucusActivity.this) {
                    @Override
                    public void onNext(String data) {
                        super.onNext(data);
                        // parseMarks also sets inviteCode and the code label as a side effect. It
                        // runs on the main thread, where the label can be updated.
                        parentMarks = parseMarks(data);
                        if (parentMarks.size() != 0) {
                            FocusAdapter adapter = new FocusAdapter(FoucusActivity.this, parentMarks);
                            gridView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(getString(R.string.exception_network_connection));
                    }
                });
        addSubscription(s);
    }

    /**
     * Flattens a response shaped as {"post":[{"StuInviCode":..,"List":[{stuserid, codeid,
     * codename}, ..]}, ..]} into one list and keeps the order. Each post entry overwrites
     * inviteCode and the label, so the last entry's code remains. For example, two entries whose
     * lists hold 2 and 3 items give 5 items, and the label shows the second entry's code.
     */
    private List<ParentMarkInfo> parseMarks(String data) {
        List<ParentMarkInfo> result = new ArrayList<>();
        JSONObject jsonObject;
        JSONArray jsonArray2;
        try {
            jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("post");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                    inviteCode = jsonObject1.getString("StuInviCode");
                    code.setText("邀请码：" + inviteCode);
                    jsonArray2 = jsonObject1.getJSONArray("List");

                    if (jsonArray2.length() != 0) {
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject jsonObject2 = (JSONObject) jsonArray2.get(j);
                            ParentMarkInfo info = new ParentMarkInfo();
                            String serid = jsonObject2.getString("stuserid");
                            String codeid = jsonObject2.getString("codeid");
                            String codename = jsonObject2.getString("codename");
                            info.setSerid(serid);
                            info.setCodeid(codeid);
                            info.setCodename(codename);
                            result.add(info);
                        }
                    }

                }
            }
        } catch (JSONException e) {
            // A missing key or a wrong type stops parsing here. Items read before the failure are
            // still returned, so a bad third item yields the first two.
            e.printStackTrace();
        }
        return result;
    }


    /**
     * This must run before initListeners. It assigns invoide with findViewById, and initListeners
     * dereferences it.
     */
    public void initViews() {
        setupToolbar(toolbar);
        tvTitle.setText("关注亲");

        shareUtils = new ShareUtils(this);
        Intent intent = getIntent();
        stuId = intent.getStringExtra("STUID");
        stuName = intent.getStringExtra("STUNAME");
        gridView = (NoScrollGridView) findViewById(R.id.gridView);
        code = (TextView) findViewById(R.id.code);
        invoide = (TextView) findViewById(R.id.invoide);
        // Loading starts only after gridView and code are assigned, because the response handlers
        // use both.
        loadFocusList();
    }

    /**
     * The activity itself is the listener, so onClick has to tell views apart.
     */
    public void initListeners() {
        invoide.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == invoide) {
            // inviteCode only has a value after a focus-list response has been parsed. A click
            // before that does nothing.
            if (inviteCode == null) {
                return;
            }
            // With inviteCode ABC, stuId 42 and school id 7, the query is
            // invitecode=ABC&userid=42&schid=7.
            final String url = "http://portal.example/view/sharepage/wxshare.aspx?invitecode=" +
                    inviteCode + "&userid=" + stuId + "&schid=" + userInfo.getSchserid();
            final String title = "【" + getString(R.string.app_name) + "】，邀请码 " + inviteCode;
            final String text = "我在" + getString(R.string.app_name) + "关注了" + stuName + "的成长，你也来下载吧。注册时输入邀请码";
            // Every callback sends the same url, title and text through shareUtils and then closes
            // the dialog. The two WeChat callbacks differ only in the last argument, 0 or 1.
            ShareDialog dialog = new ShareDialog(ctx) {
                @Override
                public void onShareWeChatFriend() {
                    shareUtils.shareToWeChat(url, title, text, 0);
                    dismiss();
                }

                @Override
                public void onShareWeChatMoments() {
                    shareUtils.shareToWeChat(url, title, text, 1);
                    dismiss();
                }

                @Override
                public void onShareText() {
                    shareUtils.shareText(title + text, url);
                    dismiss();
                }

                @Override
                public void onShareQQ() {
                    shareUtils.shareToQQ(url, title, text);
                    dismiss();
                }

                @Override
                public void onShareQzone() {
                    shareUtils.shareToQzone(url, title, text);
                    dismiss();
                }
            };
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fouscus);
        // Binding must come before initViews, which uses the bound toolbar and tvTitle.
        ButterKnife.bind(this);
        initViews();
        // initListeners must come after initViews, which assigns invoide.
        initListeners();
    }

}
