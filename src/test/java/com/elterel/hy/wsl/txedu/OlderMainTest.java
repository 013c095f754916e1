/*
 * Covers the older main screen, ChooseChildActivity, and the screens reached from it: the three
 * tab pages, the apps grid with unread counts, chat messages, the me tab, profile and student info
 * edits, feedback, the invite code, contacts, badge counts, relation changes, avatar uploads and
 * the update offer. Almost every test starts from mainScreen, which signs in through the login
 * screen and waits for the three tab pages. Each test then drives views directly and checks the
 * UI, the session in AppData and BellSchApplication, and the stub server's store through the
 * Older*Handlers readers. Dialogs are found by their content through dialogWith or
 * Views.waitForDialogWith.
 */
package com.elterel.hy.wsl.txedu;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;

import com.elterel.hy.wsl.txedu.accounts.ChangePhoneActivity;
import com.elterel.hy.wsl.txedu.accounts.FindPasswordActivity;
import com.elterel.hy.wsl.txedu.broadcastreceiver.NotifyBadgeReceiver;
import com.elterel.hy.wsl.txedu.info.GroupInfo;
import com.elterel.hy.wsl.txedu.me.ChangeIdentityActivity;
import com.elterel.hy.wsl.txedu.me.CropImageActivity;
import com.elterel.hy.wsl.txedu.me.ChangeOtherIdentityActivity;
import com.elterel.hy.wsl.txedu.me.InvitationActivity;
import com.elterel.hy.wsl.txedu.me.OptionsActivity;
import com.elterel.hy.wsl.txedu.me.StuInfoActivity;
import com.elterel.hy.wsl.txedu.member.MemberActivity;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleTrvActivity;
import com.elterel.hy.wsl.txedu.mainmodule.leave.ParentLeaveActivity;
import com.cq.csearchview.CSearchView;
import com.elterel.hy.wsl.txedu.accounts.login.LoginActivity;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.main.AllTabPagesFragment;
import com.elterel.hy.wsl.txedu.main.ChooseChildActivity;
import com.elterel.hy.wsl.txedu.me.AboutMeActivity;
import com.elterel.hy.wsl.txedu.me.MainMeFragment;
import com.elterel.hy.wsl.txedu.service.DownloadService;
import com.elterel.testsupport.StandIn;
import com.elterel.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.rong.imkit.fragment.ConversationListFragment;
import stubserver.OlderAccountHandlers;
import stubserver.OlderMeHandlers;
import stubserver.OlderNoticeHandlers;
import stubserver.OlderPlatformHandlers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's main screen and its "me" screens, signed in through the login screen,
 * against the stand-in school server.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderMainTest {
    /**
     * Server of the running test; most assertions read its store() after the app has acted.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Paired with StandIn.stop in tearDown.
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Signs in on the login screen and opens the main screen it starts. */
    static ChooseChildActivity mainScreen(String phone, String password) {
        // startedUntil follows the activities started from the login screen until
        // ChooseChildActivity and returns its intent, so the main screen is built with the extras
        // the login flow gave it.
        Intent next = OlderSignInTest.startedUntil(OlderSignInTest.login(phone, password), ChooseChildActivity.class);
        ChooseChildActivity main = Robolectric.buildActivity(ChooseChildActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The main screen counts as ready only once the pager's adapter exists and holds all three
        // tab pages.
        StandIn.waitUntil("the tab pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        return main;
    }

    @Test
    public void teacherMainScreenShowsTheAppsTheChatsAndTheMeTab() {
        ChooseChildActivity main = mainScreen("13800000001", "teacher123");
        ViewPager pager = main.findViewById(R.id.viewpager);
        android.support.v4.app.FragmentPagerAdapter pages = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        // Page order is apps, chats, me.
        assertTrue(pages.getItem(0) instanceof AllTabPagesFragment);
        assertTrue(pages.getItem(1) instanceof ConversationListFragment);
        assertTrue(pages.getItem(2) instanceof MainMeFragment);
        // The teacher's apps from the server, the teacher's labels.
        GridView grid = main.findViewById(R.id.gridview);
        StandIn.waitUntil("the apps", () -> grid.getChildCount() > 0);
        assertTrue(Views.hasText(grid, "班级通知"));
        assertTrue(Views.hasText(grid, "学生管理"));
        // For a teacher the first tab is labelled with the office string.
        assertTrue(Views.hasText(main.findViewById(R.id.bbtn_first), main.getString(R.string.office)));
        // The classes the teacher teaches.
        StandIn.waitUntil("the classes", () -> AppData.serList != null && AppData.serList.size() == 2);
    }

    @Test
    public void parentMainScreenHasTheChildAndTheParentsAppsInPagesWithIconsAndUnreadCounts() {
        // The notice exists before sign-in, so the unread count comes with the first load of the
        // apps.
        OlderNoticeHandlers.addNotice(server.store(), 1, 2001, "春游通知", "周五春游");
        ChooseChildActivity main = mainScreen("13800000002", "parent123");
        // Signing in as a parent fills the child session with the seeded child, student 3 in class
        // 2001.
        assertEquals("3", AppData.childSession.getStuId());
        assertEquals("2001", AppData.childSession.getClassId());
        GridView grid = main.findViewById(R.id.gridview);
        StandIn.waitUntil("the apps", () -> grid.getChildCount() > 0);
        assertTrue(Views.hasText(grid, "请假"));
        // A teacher-only app does not reach a parent.
        assertFalse(Views.hasText(grid, "学生管理"));
        assertTrue(Views.hasText(main.findViewById(R.id.bbtn_mine), main.getString(R.string.mine)));
        // The teacher's notice the child has not read counts on 班级通知, which has its icon.
        assertTrue(Views.hasText(grid.getChildAt(0), "班级通知"));
        // One notice not read gives the count "1" on the first grid cell, and the same cell has an
        // icon drawable.
        assertEquals("1", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        assertTrue(((android.widget.ImageView) grid.getChildAt(0).findViewById(R.id.iv)).getDrawable() != null);

        // Eight apps a page: the last page's 历史学期 opens the history.
        ViewPager pages = main.findViewById(R.id.container);
        assertEquals(3, pages.getAdapter().getCount());
        // Jumps to the last app page without animation; idling then lets the pager lay it out.
        pages.setCurrentItem(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Every attached page's grid is searched, since the pager can keep neighbour pages
        // attached and the history app's page is not known by index.
        for (int p = 0; p < pages.getChildCount(); p++) {
            GridView page = pages.getChildAt(p).findViewById(R.id.gridview);
            for (int i = 0; i < page.getChildCount(); i++) {
                if (Views.hasText(page.getChildAt(i), "历史学期")) {
                    page.performItemClick(page.getChildAt(i), i, 0);
                }
            }
        }
        assertEquals(com.elterel.hy.wsl.txedu.mainmodule.history.HistoryClassActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChatTokenTheServerDidNotIssueIsRefusedAndTheIssuedOneFetchedAgain() {
        // Only the login flow runs here, so the issued token can be read before the main screen is
        // built.
        Intent next = OlderSignInTest.startedUntil(OlderSignInTest.login("13800000001", "teacher123"), ChooseChildActivity.class);
        String issued = BellSchApplication.getUserInfo().getRcToken();
        // Overwrites the stored chat token with one the server did not issue before the main
        // screen starts and connects.
        BellSchApplication.getPreferences().edit().putString("rcToken", "rc1").apply();
        Robolectric.buildActivity(ChooseChildActivity.class, next).setup();
        // The test passes once the session's token equals the one captured at sign-in again.
        StandIn.waitUntil("the issued token connected", () -> issued.equals(BellSchApplication.getUserInfo().getRcToken()));
    }

    @Test
    public void aParentOpensTheLeaveFromTheLeaveSystemsMessage() {
        ChooseChildActivity main = mainScreen("13800000002", "parent123");
        // The message is added after the main screen is up, so it reaches the chat list only
        // through a later load.
        OlderPlatformHandlers.addMessage(server.store(), 2, "1009", "请假已批准");
        main.findViewById(R.id.bbtn_message).performClick();
        ListView chats = main.findViewById(android.R.id.list);
        StandIn.waitUntil("the message", () -> {
            // Rows are rebuilt from the adapter on every poll, since the ListView adds no children
            // by itself here.
            shadowOf(chats).populateItems();
            return Views.hasText(chats, "请假管理");
        });
        // Clicks the row whose text is the leave system's name.
        Views.pick(chats, OlderRolesTest.row(chats, "请假管理"));
        Intent leave = shadowOf(main).getNextStartedActivity();
        assertEquals(ParentLeaveActivity.class.getName(), leave.getComponent().getClassName());
        // Building the leave screen from the started intent must not throw.
        Robolectric.buildActivity(ParentLeaveActivity.class, leave).setup();
    }

    @Test
    public void meTabRowsOpenTheirScreens() {
        ChooseChildActivity main = mainScreen("13800000001", "teacher123");
        // The tab click is followed by a direct page switch so the me page is selected without
        // waiting for the pager.
        main.findViewById(R.id.bbtn_mine).performClick();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        // The me list exists only after the me fragment has made its view.
        StandIn.waitUntil("the me tab", () -> main.findViewById(R.id.listView) != null);
        ListView list = main.findViewById(R.id.listView);
        // Makes the list's rows as views, so getChildAt returns rows.
        shadowOf(list).populateItems();
        // The header (avatar and name) comes first, then 修改密码.
        assertTrue(Views.hasText(list.getChildAt(1), "修改密码"));
        // Position 1 is the first row after the header.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(FindPasswordActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromTheProfileGoesBackToLogin() {
        ChooseChildActivity main = mainScreen("13800000001", "teacher123");
        // Built without an intent, as the profile is opened on its own.
        AboutMeActivity me = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        me.findViewById(R.id.logout).performClick();
        // The confirm dialog is found by its 退出登录 text.
        Dialog dialog = Views.waitForDialogWith("退出登录");
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent next = OlderSignInTest.nextStarted(me);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        StandIn.waitUntil("the main screen closed", main::isFinishing);
        // The cleared user id shows the session was dropped, not just the screens swapped.
        assertNull(BellSchApplication.getUserInfo().getUserId());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() {
        // A newer version with its release note, stored on the server before sign-in so the check
        // after sign-in finds it.
        server.store().setVersion(2, "2.0", "修复问题:新增功能", false);
        ChooseChildActivity main = mainScreen("13800000001", "teacher123");
        Dialog dialog = Views.waitForDialogWith("是否确认更新?");
        // The dialog must carry the note's text.
        assertTrue(Views.hasText(dialog.getWindow().getDecorView(), "新增功能"));
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming must start DownloadService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
    }

    /** The latest showing dialog that holds the view. */
    static Dialog dialogWith(int viewId) {
        // One-element array so the lambda can set the result; the loop scans every shown dialog
        // and keeps the last showing one that holds the view, and waits until there is one.
        Dialog[] found = new Dialog[1];
        StandIn.waitUntil("a dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(viewId) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void profileShowsTheUserAndStoresANewEmail() {
        mainScreen("13800000001", "teacher123");
        AboutMeActivity me = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        // The profile shows the teacher's name and sex as stored on the server.
        assertEquals("王", ((TextView) me.findViewById(R.id.userName)).getText().toString());
        assertEquals("女", ((TextView) me.findViewById(R.id.sex)).getText().toString());
        me.findViewById(R.id.emailRL).performClick();
        Dialog dialog = dialogWith(R.id.edt);
        ((EditText) dialog.findViewById(R.id.edt)).setText("wang@school.cn");
        dialog.findViewById(R.id.btn_confirm).performClick();
        StandIn.waitUntil("the new email", () -> "wang@school.cn".equals(((TextView) me.findViewById(R.id.email)).getText().toString()));
        // The new email must reach both the server's user 1 and the local session.
        assertEquals("wang@school.cn", server.store().user(1).email);
        assertEquals("wang@school.cn", BellSchApplication.getUserInfo().getUserEmail());
    }

    @Test
    public void changePhoneByTheSmsCodeThenSignInWithIt() {
        ChooseChildActivity main = mainScreen("13800000001", "teacher123");
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.phoneET)).setText("13900000001");
        // Asking for a code opens a confirm dialog that shows the new number; confirming it sends
        // the request.
        change.findViewById(R.id.getYanzhen).performClick();
        Views.waitForDialogWith("13900000001").findViewById(R.id.btn_confirm).performClick();
        // Waits until the server has issued a code for the new number and the screen's private
        // verifyCode field, read by OlderSignInTest.field, holds the same code.
        StandIn.waitUntil("the SMS code", () -> server.store().smsCode("13900000001") != null
                && server.store().smsCode("13900000001").equals(OlderSignInTest.field(change, "verifyCode")));
        ((EditText) change.findViewById(R.id.yanzhenET)).setText(server.store().smsCode("13900000001"));
        change.findViewById(R.id.next).performClick();
        Intent next = OlderSignInTest.nextStarted(change);
        // The main screen is asked to hand over to the login screen: one main screen at most
        // (singleTask), the running one gets the request and gives way to the login screen.
        assertEquals("login", next.getStringExtra("action"));
        assertEquals("13900000001", server.store().user(1).phone);
        assertNull(BellSchApplication.getUserInfo().getUserId());
        // The target's launch mode is singleTask, so the running main screen receives this intent
        // rather than a second copy starting.
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK,
                next.resolveActivityInfo(main.getPackageManager(), 0).launchMode);
        // onNewIntent is protected, so it is called through ReflectionHelpers with the intent the
        // change screen started.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(main, "onNewIntent",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, next));
        assertTrue(main.isFinishing());
        // The main screen, now finishing, must start the login screen.
        assertEquals(LoginActivity.class.getName(), OlderSignInTest.nextStarted(main).getComponent().getClassName());
        // Signing in with the new number and the old password must reach the main screen.
        assertEquals(ChooseChildActivity.class.getName(),
                OlderSignInTest.nextStarted(OlderSignInTest.login("13900000001", "teacher123")).getComponent().getClassName());
    }

    @Test
    public void theMeTabCountsTheCommonQuestionsNotReadYet() {
        ChooseChildActivity main = mainScreen("13800000001", "teacher123");
        // The counts' answer shows the dot on 我; the list reads the count when it draws its rows.
        View dot = main.findViewById(R.id.bbtn_mine).findViewById(R.id.tv_new_tip);
        // The answer with the counts turns on the dot on the me tab.
        StandIn.waitUntil("the dot on the me tab", () -> dot.getVisibility() == View.VISIBLE);
        ListView list = OlderRolesTest.meTab(main);
        // The teacher's two questions (the teachers' one and everyone's), neither read.
        StandIn.waitUntil("the count of questions not read", () -> {
            // Rows are rebuilt on each poll, because the count is read only when rows are drawn.
            shadowOf(list).populateItems();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Views.hasText(list.getChildAt(i), "常见问题")) {
                    // The 常见问题 row must read "2"; contentEquals compares the CharSequence without
                    // a toString.
                    return "2".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_new)).getText());
                }
            }
            return false;
        });
    }

    @Test
    public void childsNewPhotoIsUploadedFromTheStudentInfo() throws Exception {
        mainScreen("13800000002", "parent123");
        StuInfoActivity info = Robolectric.buildActivity(StuInfoActivity.class).setup().get();
        // Tapping the photo row starts a picker; the test answers it instead of opening a real
        // picker.
        info.findViewById(R.id.txRL).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "child.png");
        // A 200x200 PNG in the cache dir serves as the picked picture.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker result holds one path in the RETURN_RESULT string list, and the student info
        // screen then starts the crop screen.
        shadowOf(info).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "android.intent.extra.RETURN_RESULT", new java.util.ArrayList<>(java.util.Collections.singletonList(picture.getAbsolutePath()))));
        Intent toCrop = shadowOf(info).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
        crop.findViewById(R.id.gl_modify_avatar_save).performClick();
        StandIn.waitUntil("the crop screen closed", crop::isFinishing);
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
        // The child's photo on the server is a /files/ path and matches the photo in the child
        // session.
        String photo = OlderAccountHandlers.photo(server.store(), server.store().user(3));
        assertTrue(photo, photo.startsWith("/files/"));
        assertEquals(photo, AppData.ChildSession.getStuPhoto());
    }

    @Test
    public void studentInfoShowsTheChildAndStoresItsSexAndEmail() {
        mainScreen("13800000002", "parent123");
        StuInfoActivity info = Robolectric.buildActivity(StuInfoActivity.class).setup().get();
        // Shows the seeded child's name, class and sex.
        assertEquals("李小明", ((TextView) info.findViewById(R.id.userName)).getText().toString());
        assertEquals("一年级(1)班", ((TextView) info.findViewById(R.id.classTV)).getText().toString());
        assertEquals("男", ((TextView) info.findViewById(R.id.sex)).getText().toString());
        info.findViewById(R.id.sexRL).performClick();
        // The dialog's buttons read 男 and 女.
        Dialog dialog = Views.waitForDialogWith("女");
        // The confirm button of the sex dialog is the 女 choice.
        assertEquals("女", ((TextView) dialog.findViewById(R.id.btn_confirm)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        StandIn.waitUntil("the new sex", () -> "女".equals(((TextView) info.findViewById(R.id.sex)).getText().toString()));
        // Choosing 女 stores gender 0 for user 3.
        assertEquals(0, server.store().user(3).gender);
        // A top-level name longer than four letters is a valid address.
        info.findViewById(R.id.emailRL).performClick();
        Dialog edit = dialogWith(R.id.edt);
        ((EditText) edit.findViewById(R.id.edt)).setText("parent@school.example");
        edit.findViewById(R.id.btn_confirm).performClick();
        StandIn.waitUntil("the new email", () -> "parent@school.example".equals(((TextView) info.findViewById(R.id.email)).getText().toString()));
        assertEquals("parent@school.example", server.store().user(3).email);
    }

    @Test
    public void feedbackIsSentAndListed() {
        mainScreen("13800000002", "parent123");
        // The intent flags value 1 becomes the feedback's type "1", as checked below.
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, new Intent().setFlags(1)).setup().get();
        ((EditText) options.findViewById(R.id.content)).setText("通知能否加上附件");
        options.findViewById(R.id.send).performClick();
        StandIn.waitUntil("the thanks", () -> "感谢您的帮助".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(options.isFinishing());
        List<com.alibaba.fastjson.JSONObject> sent = OlderMeHandlers.feedbacks(server.store());
        assertEquals(1, sent.size());
        assertEquals("通知能否加上附件", sent.get(0).getString("FeedBackContents"));
        assertEquals("1", sent.get(0).getString("type"));
        // The feedback is stored for user "2", the signed-in parent.
        assertEquals("2", sent.get(0).getString("userid"));
        // The me tab's 问题反馈 list (SimpleTrvActivity, flags 6) shows it, not replied to yet.
        SimpleTrvActivity list = Robolectric.buildActivity(SimpleTrvActivity.class, new Intent().setFlags(6)).setup().get();
        // The list, opened with flags 6, must show the sent feedback, and its status field must
        // read 未回复.
        StandIn.waitUntil("the feedback row", () -> Views.hasText(list.getWindow().getDecorView(), "通知能否加上附件"));
        assertEquals("未回复", ((TextView) list.findViewById(R.id.readTX)).getText().toString());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        mainScreen("13800000002", "parent123");
        // Send is clicked with the content left empty.
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, new Intent().setFlags(2)).setup().get();
        options.findViewById(R.id.send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the server.
        assertTrue(OlderMeHandlers.feedbacks(server.store()).isEmpty());
    }

    @Test
    public void invitationShowsTheChildsInviteCode() {
        mainScreen("13800000002", "parent123");
        // As the me tab's 邀请家长 row opens it.
        Intent intent = new Intent().putExtra("STUID", AppData.ChildSession.getStuId()).putExtra("STUNAME", AppData.ChildSession.getStuName());
        // Built with the child's id and name extras the me tab's 邀请家长 row passes.
        InvitationActivity invitation = Robolectric.buildActivity(InvitationActivity.class, intent).setup().get();
        TextView code = invitation.findViewById(R.id.code);
        StandIn.waitUntil("the code", () -> code.getText().toString().startsWith("邀请码："));
        // The shown code must equal the code the server computes for student 3 with the "S" kind.
        assertEquals("邀请码：" + OlderAccountHandlers.inviteCode(server.store(), "S", 3), code.getText().toString());
    }

    @Test
    public void contactsListTheClassesAndFindAParent() {
        ChooseChildActivity main = mainScreen("13800000001", "teacher123");
        // Both teacher groups must be loaded before the contacts button is used.
        StandIn.waitUntil("the contacts", () -> AppData.uncheckedTeacherGroups.size() == 2);
        // 通讯录 shows on the messages tab only.
        assertEquals(View.GONE, main.findViewById(R.id.contacts).getVisibility());
        main.findViewById(R.id.bbtn_message).performClick();
        // Switching to the messages tab shows the 通讯录 button.
        assertEquals(View.VISIBLE, main.findViewById(R.id.contacts).getVisibility());
        main.findViewById(R.id.contacts).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Contacts are built from the started intent, so the screen gets what the main screen
        // passed.
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class, next).setup().get();
        ExpandableListView groups = member.findViewById(R.id.ag_addressbook_ELV);
        // A teacher's two classes give two groups, teachers' groups first.
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        assertEquals("一年级(1)班教师", ((GroupInfo) groups.getExpandableListAdapter().getGroup(0)).getName());
        // The 教师/家长 switch leads a teacher to the parents.
        ViewGroup roles = member.findViewById(R.id.seg);
        // The second segment switches the groups to each class's parents.
        roles.getChildAt(1).performClick();
        assertEquals("一年级(1)班家长", ((GroupInfo) groups.getExpandableListAdapter().getGroup(0)).getName());
        ((CSearchView) member.findViewById(R.id.csv)).getEditText().setText("李");
        View results = member.findViewById(R.id.srv);
        // Typing a surname shows the results view with a matching entry.
        StandIn.waitUntil("the search result", () -> results.getVisibility() == View.VISIBLE && Views.hasText(results, "李"));
    }

    @Test
    public void badgeBroadcastsCountUpAndTheMainScreenResetsThem() {
        // An explicit intent reaches NotifyBadgeReceiver directly.
        Intent badge = new Intent(RuntimeEnvironment.getApplication(), NotifyBadgeReceiver.class);
        RuntimeEnvironment.getApplication().sendBroadcast(badge);
        RuntimeEnvironment.getApplication().sendBroadcast(badge);
        // Idling delivers both broadcasts, so the count is 2 before the main screen opens.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, BellSchApplication.getPreferences().getInt("badgeNum", 0));
        mainScreen("13800000001", "teacher123");
        // Opening the main screen sets the stored count back to 0.
        assertEquals(0, BellSchApplication.getPreferences().getInt("badgeNum", 0));
    }

    @Test
    public void parentChangesTheRelationToTheChild() {
        ChooseChildActivity main = mainScreen("13800000002", "parent123");
        android.widget.ListView me = OlderRolesTest.meTab(main);
        // Row 2 of the me tab is 修改身份 for a parent.
        assertTrue(Views.hasText(me.getChildAt(2), "修改身份"));
        Views.pick(me, 2);
        Intent open = shadowOf(main).getNextStartedActivity();
        ChangeIdentityActivity change = Robolectric.buildActivity(ChangeIdentityActivity.class, open).setup().get();
        GridView marks = change.findViewById(R.id.gridView);
        // The grid must hold all five relation marks before items are clicked.
        StandIn.waitUntil("the marks", () -> marks.getAdapter() != null && marks.getAdapter().getCount() == 5);
        // Makes the grid's cells, so getChildAt returns the marks.
        shadowOf(marks).populateItems();
        assertTrue(Views.hasText(marks.getChildAt(2), "爷爷"));
        // 奶奶 first, then 爷爷 before it: the later pick is the one sent.
        marks.performItemClick(marks.getChildAt(3), 3, 3);
        // Two picks in a row, position 3 and then position 2: only the later one, 爷爷, is sent.
        marks.performItemClick(marks.getChildAt(2), 2, 2);
        change.findViewById(R.id.send).performClick();
        StandIn.waitUntil("the screen closed", change::isFinishing);
        // The server keeps 爷爷 as the relation of user 2 to student 3.
        assertEquals("爷爷", OlderAccountHandlers.relation(server.store(), 2, 3).getString("codename"));
        // The session name joins the child's name and the relation: 李小明 plus 爷爷.
        assertEquals("李小明爷爷", BellSchApplication.getUserInfo().getNusername());
    }

    @Test
    public void changingTheRelationNeedsAChoice() {
        mainScreen("13800000002", "parent123");
        // Opened with no extras and sent with nothing chosen.
        ChangeIdentityActivity change = Robolectric.buildActivity(ChangeIdentityActivity.class).setup().get();
        change.findViewById(R.id.send).performClick();
        assertEquals("请选择您需要修改的身份", ShadowToast.getTextOfLatestToast());
        // No relation is stored when the choice is missing.
        assertNull(OlderAccountHandlers.relation(server.store(), 2, 3));
    }

    @Test
    public void parentTypesAnotherRelation() {
        mainScreen("13800000002", "parent123");
        // As the identity screen's 其它 mark opens it.
        Intent intent = new Intent().putExtra("source", "change");
        // The "change" source extra matches what the identity screen's 其它 mark passes.
        ChangeOtherIdentityActivity other = Robolectric.buildActivity(ChangeOtherIdentityActivity.class, intent).setup().get();
        ((EditText) other.findViewById(R.id.edt)).setText("舅舅");
        // Sends the typed relation.
        other.findViewById(R.id.tv).performClick();
        StandIn.waitUntil("the screen closed", other::isFinishing);
        // A typed relation is stored under code "qt".
        assertEquals("qt", OlderAccountHandlers.relation(server.store(), 2, 3).getString("codeid"));
        // The session name joins the child's name with the typed relation.
        assertEquals("李小明舅舅", BellSchApplication.getUserInfo().getNusername());
    }

    @Test
    public void newAvatarIsUploadedAndShown() throws Exception {
        mainScreen("13800000001", "teacher123");
        // A blue 200x200 PNG in the cache dir acts as the picked picture.
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // As the profile opens it with the picked picture.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
                new Intent().putExtra("path", picture.getAbsolutePath())).setup().get();
        // Saving the crop uploads it and closes the screen.
        crop.findViewById(R.id.gl_modify_avatar_save).performClick();
        StandIn.waitUntil("the crop screen closed", crop::isFinishing);
        String photo = BellSchApplication.getUserInfo().getUserPhoto();
        // The session photo is a /files/ path and equals the one stored for user 1 on the server.
        assertTrue(photo, photo.startsWith("/files/"));
        assertEquals(photo, OlderAccountHandlers.photo(server.store(), server.store().user(1)));
    }
}
