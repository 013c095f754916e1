/*
 * Drives the main screen. Each load method builds a request string with RequestBuilder and hands
 * it to the private request helper. That helper delivers the answer on the main thread and runs
 * the handler only while a view is attached. Results go into the static AppData fields or into
 * preferences, or are passed to the view. The signed-in user from BellSchApplication.getUserInfo
 * must exist before any method is called. loadChildren leads into loadPages and sets the child
 * session that loadTeacherData needs.
 */
package com.elterel.hy.wsl.txedu.main;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.elterel.hy.wsl.txedu.Presenter;
import com.elterel.hy.wsl.txedu.application.ApiService;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.PlugBean;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.info.ChildInfo;
import com.elterel.hy.wsl.txedu.info.ClassStuInfo;
import com.elterel.hy.wsl.txedu.info.GroupInfo;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.me.MainMeFragment;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ObservableUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.fragment.ConversationListFragment;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The main screen's presenter: the signed-in user's roles, the tab pages (apps, messages, me), the
 * children of a parent, the unread counts, the chat token and the update check.
 */
public class ChooseChildPresenter extends Presenter<ChooseChildView> {
    /** Two back presses within this time leave the app. */
    private static final long EXIT_INTERVAL_MS = 2000;

    /**
     * Used for the package name, which the chat list URI and the installed version code both need.
     */
    private final Activity activity;
    private final ApiService apiService;
    private final Gson gson = new Gson();
    /**
     * Time in ms of the last back press that showed the warning; because it starts at 0, the first
     * press always warns.
     */
    private long lastBackPress;

    public ChooseChildPresenter(Activity activity, ApiService apiService) {
        this.activity = activity;
        this.apiService = apiService;
    }

    /** The user is a parent, or a teacher who is also a parent. */
    public static boolean isParent() {
        UserInfo user = BellSchApplication.getUserInfo();
        // These are exact, case-sensitive matches, so "p" or "true" do not count.
        return "P".equals(user.getUserType()) || "True".equals(user.getIsTandP());
    }

    public boolean isTeacher() {
        return "T".equals(BellSchApplication.getUserInfo().getUserType());
    }

    /** A teacher who is also a parent can switch between the class and the student lists. */
    public boolean hasMultipleRoles() {
        return isTeacher() && "True".equals(BellSchApplication.getUserInfo().getIsTandP());
    }

    public String getAvatarUrl() {
        return ImageUtils2.imageUrl(BellSchApplication.getUserInfo().getUserPhoto());
    }

    /** Reads the user's role again; a changed type or class is stored and shown. */
    public void refreshRole() {
        UserInfo user = BellSchApplication.getUserInfo();
        request(RequestBuilder.buildRoleRequest(user.getUserId(), user.getSchserid()), response -> {
            // Any non-null parse result only reloads the avatar from the current user info; the
            // contents of the answer are not read here.
            if (ResponseParser.parse(response) != null) {
                view.showAvatar(getAvatarUrl());
            }
        });
    }

    /** A parent's children (the first is the current child), then the tab pages. */
    public void loadChildren() {
        UserInfo user = BellSchApplication.getUserInfo();
        request(RequestBuilder.buildChildListParams(user.getUserId(), user.getSchserid()), response -> {
            List<StuInfo> children = parseList(response, StuInfo.class);
            AppData.children = children;
            // A child already chosen is kept. Only when none is set does the first child become
            // current, in both childSession and ChildSession. An empty list sets neither.
            if (!children.isEmpty() && AppData.childSession == null) {
                AppData.childSession = children.get(0);
                AppData.ChildSession = children.get(0);
            }
            // Pages load only after this answer arrives. If the child request fails, the error
            // path just hides loading and the tabs never appear.
            loadPages();
        });
    }

    /** The apps the user may open, then the pages: apps, messages, me. */
    private void loadPages() {
        UserInfo user = BellSchApplication.getUserInfo();
        request(RequestBuilder.buildPlugsRequest(user.getUserId(), user.getSchserid(), user.getUserType()), response -> {
            List<Fragment> pages = new ArrayList<>();
            // A failed or non-list answer gives an empty list, which still yields one empty apps
            // page.
            pages.add(AllTabPagesFragment.newInstance(new ArrayList<>(parseList(response, PlugBean.class))));
            // The chats: group conversations aggregated into one row that opens their list (RongSubActivity).
            ConversationListFragment chats = new ConversationListFragment();
            chats.setUri(Uri.parse("rong://" + activity.getApplicationInfo().packageName).buildUpon().appendPath("conversationlist")
                    .appendQueryParameter("private", "false").appendQueryParameter("group", "true")
                    .appendQueryParameter("system", "false").build());
            pages.add(chats);
            pages.add(new MainMeFragment());
            view.hideLoading();
            // This order fixes the page indices the view receives: 0 apps, 1 chats, 2 me.
            view.setFragments(pages);
        });
    }

    public void loadSchoolInfo() {
        UserInfo user = BellSchApplication.getUserInfo();
        request(RequestBuilder.buildSchoolInfoRequest(user.getSchserid()), response -> {
            try {
                JSONObject school = new JSONObject(response);
                // A key missing from the answer falls back to the user info's schname or doname.
                BellSchApplication.getPreferences().edit()
                        .putString("schname", school.optString("schname", user.getSchname()))
                        .putString("doname", school.optString("doname", user.getDoname())).apply();
            } catch (JSONException ignored) {
                // no school answer: the stored one stays
            }
        });
    }

    public void loadClasses() {
        UserInfo user = BellSchApplication.getUserInfo();
        // The three requests run independently and may answer in any order. Each writes only its
        // own AppData field, so none of them depends on another.
        request(RequestBuilder.buildClassListRequest(user.getUserId(), user.getSchserid()), response ->
                AppData.serList = parseList(response, StuInfo.class));
        request(RequestBuilder.buildClassMemberParams(user.getUserId(), user.getUserType(), user.getClassId(), user.getSchserid()),
                this::setContacts);
        // The students of the teacher's class, as ClassStuActivity lists them.
        request(RequestBuilder.of("classstudents", "userid", user.getUserId(), "classid", user.getClassId(), "schserid", user.getSchserid()),
                response -> AppData.classStuList = parseList(response, ClassStuInfo.class));
    }

    /**
     * The contacts (MemberActivity): rows {id, name, type "T" teachers | "P" parents, users:
     * [ChildInfo]}, filled into the lists in place, as the screen holds them; every user also goes
     * into AppData.childList, where the chat's user-info provider (RongCloudSet) finds names.
     */
    private void setContacts(String response) {
        // Everything is built in local lists first, so a failed parse returns before any AppData
        // list changes.
        List<GroupInfo> teacherGroups = new ArrayList<>();
        List<Map<GroupInfo, List<ChildInfo>>> teacherChildren = new ArrayList<>();
        List<GroupInfo> parentGroups = new ArrayList<>();
        List<Map<GroupInfo, List<ChildInfo>>> parentChildren = new ArrayList<>();
        List<ChildInfo> contacts = new ArrayList<>();
        try {
            String rows = ResponseParser.rows(response);
            // When there are no rows, the answer parses as an empty array. The loop then does
            // nothing, and every AppData contact list below ends up empty.
            JSONArray groups = new JSONArray(rows == null ? "[]" : rows);
            for (int i = 0; i < groups.length(); i++) {
                JSONObject row = groups.getJSONObject(i);
                GroupInfo group = new GroupInfo();
                group.setId(row.optString("id"));
                group.setName(row.optString("name"));
                // A row without a users array makes optJSONArray return null. The resulting
                // NullPointerException is caught below, and the whole answer is dropped.
                List<ChildInfo> users = gson.fromJson(row.optJSONArray("users").toString(),
                        TypeToken.getParameterized(List.class, ChildInfo.class).getType());
                contacts.addAll(users);
                // Each group gets its own one-entry map, kept at the same index as the group in
                // its list. GroupInfo has no equals or hashCode, so the map finds a group only
                // through the same instance.
                Map<GroupInfo, List<ChildInfo>> members = new HashMap<>();
                members.put(group, users);
                // Any type other than exactly "T", including a missing one, files the row under
                // parents.
                boolean teachers = "T".equals(row.optString("type"));
                (teachers ? teacherGroups : parentGroups).add(group);
                (teachers ? teacherChildren : parentChildren).add(members);
            }
        } catch (JSONException | NullPointerException e) {
            return;
        }
        // childList is swapped for a new list object, unlike the group lists below.
        AppData.childList = contacts;
        // These AppData lists must already exist; they are never created here. The checked and
        // unchecked copies share the same GroupInfo and map objects, so a change to one object
        // shows in both.
        for (List<GroupInfo> list : Arrays.asList(AppData.teacherGroups, AppData.uncheckedTeacherGroups)) {
            list.clear();
            list.addAll(teacherGroups);
        }
        for (List<GroupInfo> list : Arrays.asList(AppData.parentGroups, AppData.uncheckedParentGroups)) {
            list.clear();
            list.addAll(parentGroups);
        }
        for (List<Map<GroupInfo, List<ChildInfo>>> list : Arrays.asList(AppData.teacherChildren, AppData.uncheckedTeacherChildren)) {
            list.clear();
            list.addAll(teacherChildren);
        }
        for (List<Map<GroupInfo, List<ChildInfo>>> list : Arrays.asList(AppData.parentChildren, AppData.uncheckedParentChildren)) {
            list.clear();
            list.addAll(parentChildren);
        }
    }

    /** Pending items (replies, questions) show the "me" tab's dot. */
    public void loadMessages() {
        UserInfo user = BellSchApplication.getUserInfo();
        request(RequestBuilder.buildMessageCountRequest(user.getUserId(), user.getSchserid()), response -> {
            try {
                JSONObject counts = new JSONObject(response);
                // A missing count reads as 0. With 2 replies and 0 questions the sum is 2, so the
                // dot shows.
                int replies = counts.optInt("ReplayCount");
                int questions = counts.optInt("QuetsionCount");
                BellSchApplication.getPreferences().edit().putInt("ReplayCount", replies).putInt("QuetsionCount", questions).apply();
                view.setMineTipVisible(replies + questions > 0);
            } catch (JSONException ignored) {
                // An unparsable answer hides the dot and leaves the stored counts as they were.
                view.setMineTipVisible(false);
            }
        });
    }

    /** A parent's view of the child's teachers. */
    public void loadTeacherData() {
        // Without a current child (no children, or loadChildren has not answered yet) nothing is
        // requested.
        if (AppData.childSession == null) {
            return;
        }
        request(RequestBuilder.buildTeacherListRequest(AppData.childSession.getClassId(), AppData.childSession.getSchserId()),
                response -> AppData.students = parseList(response, StuInfo.class));
    }

    /** Offers the newer version the server names. */
    public void checkAppUpdate() {
        request(RequestBuilder.buildVersionRequest(), response -> {
            try {
                JSONObject version = new JSONObject(response);
                int code = version.optInt("versionCode");
                // A missing versionCode reads as 0 and never triggers an offer. With 12 from the
                // server and 11 installed, the content text is passed to the view.
                if (code > currentVersionCode()) {
                    view.toRxString(version.optString("content"));
                }
            } catch (JSONException ignored) {
                // no version answer: nothing to offer
            }
        });
    }

    public void refreshToken() {
        UserInfo user = BellSchApplication.getUserInfo();
        request(RequestBuilder.buildTokenRequest(user.getUserId(), user.getSchserid()), response -> {
            try {
                // getString throws when rcToken is missing, and the catch shows the failure
                // message. An empty token neither connects nor shows a message.
                String token = new JSONObject(response).getString("rcToken");
                if (!TextUtils.isEmpty(token)) {
                    view.connectRongIM(token);
                }
            } catch (JSONException ignored) {
                view.showMessage("连接聊天服务器失败");
            }
        });
    }

    public void openContacts() {
        // Passes 0 for any teacher, including teachers who are also parents, and 1 for everyone
        // else.
        view.startMemberActivity(isTeacher() ? 0 : 1);
    }

    /** The first back press warns, a second one within EXIT_INTERVAL_MS leaves the app. */
    public void exitApp() {
        long now = System.currentTimeMillis();
        // Presses at 10000 and 11500 ms finish the view, since 1500 is not over 2000. Presses at
        // 10000 and 12500 ms warn again. A gap of exactly 2000 also finishes. Only a warning
        // resets lastBackPress.
        if (now - lastBackPress > EXIT_INTERVAL_MS) {
            lastBackPress = now;
            view.showMessage("再按一次退出程序");
        } else {
            view.finishView();
        }
    }

    private int currentVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package isn't found, so any positive server versionCode is then
            // offered.
            return 0;
        }
    }

    private <T> List<T> parseList(String response, Class<T> rowClass) {
        String rows = ResponseParser.rows(response);
        // Null rows, or rows not starting with "[" (an object, a message, or leading whitespace),
        // give an empty list without calling Gson.
        if (rows == null || !rows.startsWith("[")) {
            return new ArrayList<>();
        }
        // The element type is built at runtime because T is erased. The parsed list then goes
        // through ResponseParser.checkList together with the full response.
        List<T> list = gson.fromJson(rows, TypeToken.getParameterized(List.class, rowClass).getType());
        return ResponseParser.checkList(response, list);
    }

    private void request(String request, Action1<String> onAnswer) {
        // Answers are observed on the main thread, so every handler may touch the view.
        Observable<String> answer = ObservableUtils.get(apiService, request).observeOn(AndroidSchedulers.mainThread());
        addSubscription(answer.subscribe(response -> {
            // If the view detached before the answer arrived, the answer is dropped silently.
            if (isViewAttached()) {
                onAnswer.call(response);
            }
        }, error -> {
            // On error the handler is never called; if the view is still attached, it only hides
            // its loading state.
            if (isViewAttached()) {
                view.hideLoading();
            }
        }));
    }
}
