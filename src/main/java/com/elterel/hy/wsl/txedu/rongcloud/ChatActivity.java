/*
 * Chat screen configured from the launching intent's data URI: query parameters give the title and
 * target id, and the last path segment names the conversation type. For group conversations a
 * settings button opens a popup menu whose refresh item reloads the user's class groups from the
 * server. It then rewrites RongIM's group and user info caches from them and shows a toast for
 * each group that matches the current target. Network and cache work run on io, and results come
 * back on the main thread through RxSchedulers.ioToMain.
 */
package com.elterel.hy.wsl.txedu.rongcloud;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.a;
import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.ClassGroupBean;
import com.elterel.hy.wsl.txedu.bean.ClassGroupUserBean;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class ChatActivity extends BaseActivity {

    /**
     * Set in parseIntent from the URI's last path segment.
     */
    private Conversation.ConversationType conversationType;
    /**
     * Compared against each group id in refreshGroupInfoCache2.
     */
    private String targetId;
    private String targetIds;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.imgSetting)
    ImageView mImgSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }


    public void initViews() {
        Intent intent = getIntent();

        setupToolbar(toolbar);

        // getData() must be non-null; a missing title parameter gives null, which TextView shows
        // as empty text.
        String mTitle = intent.getData().getQueryParameter("title");

        tvTitle.setText(mTitle);


        parseIntent(intent);

        // The settings button is made visible only for group chats; for other types its visibility
        // comes from the layout.
        if (conversationType == Conversation.ConversationType.GROUP) {
            mImgSetting.setVisibility(View.VISIBLE);
        }
    }

    public void initListeners() {
        mImgSetting.setOnClickListener(this::showSettingMenu);
    }

    private void parseIntent(Intent intent) {
        targetId = intent.getData().getQueryParameter("targetId");
        targetIds = intent.getData().getQueryParameter("targetIds");

        // For example, a path ending in /group becomes GROUP; a segment that matches no
        // ConversationType constant makes valueOf throw IllegalArgumentException.
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.ROOT));
    }

    private boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            // Only the refresh item acts, yet every click is reported as handled by returning
            // true.
            case R.id.refresh:
                refreshClassGroups();
                break;
        }
        return true;
    }

    private void showSettingMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, mImgSetting);
        popupMenu.getMenuInflater().inflate(R.menu.menu_chat_setting, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this::handleMenuItem);
        popupMenu.show();
    }

    private void refreshClassGroups() {
        // Groups are emitted one by one. The group cache is refreshed for every group, but only
        // the group matching targetId passes the filter. The user caches are refreshed only for
        // that kept group.
        addSubscription(apiService.getClassGroups("39", BellSchApplication.getUserInfo().getSchserid(), BellSchApplication.getUserInfo().getUserId())
                    .map(ResponseParser::parse)
                    .map(this::parseClassGroups)
                    .flatMap(list -> Observable.from(list))// 逐个发出群组
                    .filter(this::refreshGroupInfoCache2)
                    .map(ChatActivity::refreshUserInfoCache2)
                    .compose(RxSchedulers.ioToMain())
                .subscribe(this::onRefreshSuccess, ChatActivity::logError));
    }

    /**
     * On JSONException, for example a missing post array, the stack trace is printed and null is
     * returned.
     */
    final List<ClassGroupBean> parseClassGroups(String jsonString) {
        List<ClassGroupBean> classGroupList = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("post");
            classGroupList = gson.fromJson(jsonArray.toString(), new TypeToken<List<ClassGroupBean>>(){}.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return classGroupList;
    }

    /**
     * 刷新群组信息缓存，并判断是否为当前会话的群组
     */
    final Boolean refreshGroupInfoCache2(ClassGroupBean classGroupBean) {

        // Naming rule: a name already ending in 群 is kept, otherwise 群 is appended, so "Class 1"
        // becomes "Class 1群". No portrait is given.
        RongIM.getInstance().refreshGroupInfoCache(new Group(
                classGroupBean.getGroupID(),
                classGroupBean.getGroupName().endsWith("群") ?
                        classGroupBean.getGroupName() :
                        classGroupBean.getGroupName() + "群",
                null));

        // The cache is refreshed before this test, so groups that are filtered out still update
        // RongIM.
        return classGroupBean.getGroupID().equals(targetId);
    }

    private static ClassGroupBean refreshUserInfoCache2(ClassGroupBean classGroupBean) {
        UserInfo userInfo = BellSchApplication.getUserInfo();

        // Each member's portrait URL is a fixed prefix plus the path from ImageUtils2, and is
        // pushed into RongIM's user cache with the member's id and name.
        for (int i = 0; i < classGroupBean
                .getUserList().size(); i++) {
            ClassGroupUserBean classGroupUserBean = classGroupBean.getUserList().get(i);
            String photoUrl = "http://portal.school.example/" + ImageUtils2.getPhotoPath(classGroupUserBean.getUserPhoto());
            RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(classGroupUserBean.getUserID(), classGroupUserBean.getUserName(), Uri.parse(photoUrl)));
        }
        // The logged-in user is refreshed as well, once for each kept group.
        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(userInfo.getUserId(), userInfo.getUsername(), Uri.parse("http://portal.school.example/" + ImageUtils2.getPhotoPath(userInfo.getUserPhoto()))));

        return classGroupBean;
    }

    private void onRefreshSuccess(ClassGroupBean classGroupBean) {
        // Runs once for each group that passed the filter.
        showToast("刷新成功");
    }

    private static void logError(Throwable throwable) {
        a.a(throwable.toString());
    }

}
