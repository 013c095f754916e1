/*
 * Fetches a parent invite code for one student and lets the user share it. initViews reads the
 * student id and name from the intent, finds the code and next views and starts loadInviteCode,
 * whose reply fills inviteCode and the code label. initListeners then makes the next button open a
 * share dialog whose five targets send the same URL, title and text through ShareUtils.
 */
package com.elterel.hy.wsl.txedu.me;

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
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.share.ShareDialog;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.ShareUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class InvitationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String stuId, inviteCode, stuName;// 学生id，code码
    private TextView codeView, nextButton;// code码
    private Context context = this;
    /**
     * Read once when the activity object is constructed, before onCreate runs.
     */
    private UserInfo userInfo = BellSchApplication.getUserInfo();

    // 分享
    private ShareUtils shareUtils;

    /**
     * Requests the code for the user's school and the current stuId; the first array entry's
     * invitecode is kept.
     */
    private void loadInviteCode() {
        final String schoolId = userInfo.getSchserid();
        addSubscription(getRequest(RequestBuilder.buildInviteCodeRequest(schoolId, stuId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String string) {
                        super.onNext(string);
                        // The reply is wrapped as {"post": ...} so a bare array parses as an
                        // object. Every null value becomes "".
                        string = "{\"post\":" + string.replaceAll(":\\s*null(?=\\s*[,}])", ":\"\"") + "}";
                        try {
                            // For example the reply [{"invitecode":null}] becomes
                            // {"post":[{"invitecode":""}]} before parsing.
                            JSONObject jsonObject = new JSONObject(string);
                            JSONArray jsonArray = jsonObject.getJSONArray("post");
                            // An empty array leaves inviteCode and the label unchanged.
                            if (jsonArray.length() != 0) {
                                JSONObject jo = (JSONObject) jsonArray.get(0);
                                inviteCode = jo.getString("invitecode");
                                codeView.setText("邀请码：" + inviteCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON is reported as a network error, the
                            // same as a failed request.
                            showToast(getString(R.string.exception_network_connection));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(getString(R.string.exception_network_connection));
                    }
                }));
    }

    public void initViews() {
        setupToolbar(toolbar);
        tvTitle.setText("邀请家长");

        Intent intent = getIntent();
        // Removes every ".0" substring, so "1234.0" becomes "1234"; the STUID extra must be
        // present, or replace throws.
        stuId = intent.getStringExtra("STUID").replace(".0", "");
        stuName = intent.getStringExtra("STUNAME");
        codeView = (TextView) findViewById(R.id.code);
        nextButton = (TextView) findViewById(R.id.next);

        shareUtils = new ShareUtils(this);

        // Started only after codeView is found, because onNext writes into it.
        loadInviteCode();
    }

    public void initListeners() {
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View View) {
        // Compares view references, so only the next button opens the dialog.
        if (View == nextButton) {
            // inviteCode is null until the reply arrives, and string concatenation then writes the
            // text "null" into the link and title.
            final String shareUrl = "http://edu-cloud.example/view/sharepage/wxshare.aspx?invitecode="
                    + inviteCode
                    + "&userid="
                    + stuId
                    + "&schid="
                    + userInfo.getSchserid();
            final String shareTitle = "【推荐】" + getString(R.string.app_name)
                    + "，邀请码" + inviteCode;
            final String shareContent = "我在"
                    + getString(R.string.app_name)
                    + "关注了" + stuName
                    + "的成长，你也来下载吧。注册时输入邀请码";
            final ShareDialog dialog = new ShareDialog(this) {
                @Override
                public void shareToWeChat() {
                    shareUtils.shareToWeChat(shareUrl, shareTitle, shareContent, 0);
                    dismiss();
                }

                @Override
                public void shareToMoments() {
                    // Same call as the WeChat target, differing only in the final argument, 1
                    // instead of 0.
                    shareUtils.shareToWeChat(shareUrl, shareTitle, shareContent, 1);
                    dismiss();
                }

                @Override
                public void shareBySms() {
                    // The text channel gets title and content joined as one message, with the URL
                    // passed separately.
                    shareUtils.shareText(shareTitle + shareContent, shareUrl);
                    dismiss();
                }

                @Override
                public void shareToQq() {
                    shareUtils.shareToQQ(shareUrl, shareTitle, shareContent);
                    dismiss();
                }

                @Override
                public void shareToQZone() {
                    shareUtils.shareToQzone(shareUrl, shareTitle, shareContent);
                    dismiss();
                }
            };
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        ButterKnife.bind(this);

        // initViews must run first, because initListeners uses nextButton, which it finds.
        initViews();
        initListeners();
    }

}
