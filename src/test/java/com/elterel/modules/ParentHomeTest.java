/*
 * Drives the parent home end to end under Robolectric: each test starts the StandIn server, signs
 * in through MainActivity and LoginActivity, waits for the ParentHomeFragment in the main screen,
 * then taps views and checks both the screen and the server's Store. setUp and tearDown both call
 * freshInstall, so a stored login, server choice or module selection never carries into the next
 * test. Every screen opened through open is kept in mStarted so tearDown can destroy them newest
 * first. Replies and sign-in broadcasts arrive asynchronously and can rebuild pages, so lookups
 * poll through StandIn.waitUntil and re-fetch lists through suppliers instead of holding view
 * references.
 */
package com.elterel.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.LoginActivity;
import com.elterel.elterel.MainActivity;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.home.SwitchUserActivity;
import com.elterel.elterel.home.model.UserRoleItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.modules.ui.parenthome.fragment.HomeFragment;
import com.elterel.modules.ui.parenthome.fragment.HomeTodoNoticeFragment;
import com.elterel.modules.ui.parenthome.fragment.ParentHomeFragment;
import com.elterel.modules.ui.publics.activity.FileDisplayActivity;
import com.elterel.testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import stubserver.CircleHandlers;
import stubserver.NoticeHandlers;
import stubserver.ParentHomeHandlers;
import stubserver.Store;
import stubserver.StubServer;

import static com.elterel.testsupport.Views.pick;
import static com.elterel.testsupport.ModuleSession.freshModulesComponent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parent home in the shell's home tab against the stand-in server: the tabs the
 * server names, the mixed feed (read marks, likes, comments, links, share) and the to-do and
 * notice cards (confirm, sign and upload the signature, open an attachment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a screen tall enough that the home tab leaves room for the parent home's list
public class ParentHomeTest {

    /**
     * User ids in the server's seed: TEACHER authors the post and the notice, and PARENT is the
     * signed-in user checked in readers, praises and comments.
     */
    private static final int TEACHER = 1;
    private static final int PARENT = 2;
    private static final int CHILD = 3;
    /**
     * Class id the seeded circle post belongs to.
     */
    private static final int CLASS_1 = 2001;

    private StubServer mServer;
    private Store mStore;
    private Application mApp;
    private MainActivity mMainScreen;
    /**
     * Every controller opened by open, in opening order, so tearDown can walk it backwards.
     */
    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears what an earlier test left in storage before the server and module component are
        // set up for this one.
        freshInstall();
        mServer = StandIn.start();
        mStore = mServer.store();
        mApp = RuntimeEnvironment.getApplication();
        freshModulesComponent();
    }

    @After
    public void tearDown() {
        // Newest first, so a screen started on top of another is torn down before the one beneath
        // it.
        for (int i = mStarted.size() - 1; i >= 0; i--) {
            try {
                // A controller whose activity is already finished can throw here; catching it
                // keeps the loop going, so freshInstall and StandIn.stop below still run.
                mStarted.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused or gone
            }
        }
        // Clears the login this test made, so it does not reach the next test.
        freshInstall();
        StandIn.stop();
    }

    /**
     * Feed: the server's tabs; a school notice is marked read and its link opens; the school's web
     * item opens in its web module (tag 38); a class circle post is liked, commented and shared.
     */
    @Test
    public void feedMarksReadOpensLinksLikesCommentsAndShares() {
        // The post's text is later how its feed row is found.
        CircleHandlers.Post post = CircleHandlers.addPost(mStore, CircleHandlers.CIRCLE_TABLE, TEACHER, CLASS_1, "春游照片", "", "1", null);
        // The notice's link points at the server's news.html; the same notice.links value is what
        // the link tap must pass as "url".
        NoticeHandlers.SchNotice notice = NoticeHandlers.addSchNotice(mStore, 1, TEACHER, "运动会通知", "下周三举行运动会",
                mServer.base() + "news.html", "all");
        JSONObject essays = new JSONObject(true); // the school's web module that opens web items
        essays.put("id", 118);
        essays.put("name", "课题征文");
        essays.put("integMode", 1);
        // This tag is what the opened intent's ModuleItem must carry.
        essays.put("buildInTag", "38");
        essays.put("pkdAddress", mServer.base() + "webfam");
        mStore.seedList("modules").add(essays);
        // Index 2 is the third category in the seed; adding id 118 there lets the parent open the
        // essay module.
        mStore.seedList("appCategories").getJSONObject(2).getJSONArray("apps").add(118); // 校园服务, open to parents
        ParentHomeHandlers.WebItem essay = ParentHomeHandlers.addWebItem(mServer, TEACHER, "我的家乡征文");
        ParentHomeFragment home = signInToParentHome("parent", "parent123");
        View tabs = home.getView().findViewById(R.id.tablayout);
        // All three tab titles come from the server, so the tab bar is empty until its reply
        // arrives.
        StandIn.waitUntil("the server's tabs", () -> find(tabs, "动态") != null && find(tabs, "待办") != null && find(tabs, "通知") != null);
        // the sign-in broadcasts rebuild the pager (a new list) after the feed may have come: look it up each time
        Supplier<RecyclerView> feed = () -> page(home, HomeFragment.class);
        // row only sees laid-out children of the list, which is why the class asks for a tall
        // screen: all three items must be on it at once.
        StandIn.waitUntil("the feed", () -> row(feed.get(), "运动会通知") != null && row(feed.get(), "春游照片") != null
                && row(feed.get(), "我的家乡征文") != null);

        // getCreatedFromResId tells which resource the drawable came from; the notice starts with
        // the unread icon.
        ImageView read = row(feed.get(), "运动会通知").findViewById(R.id.id_img_read);
        assertEquals(R.mipmap.leu_ic_txt_unread, shadowOf(read.getDrawable()).getCreatedFromResId());
        read.performClick();
        // Polls with a fresh row each time, because the list can be rebuilt from an older feed
        // while the read is in flight.
        StandIn.waitUntil("the read mark", () -> {
            View row = row(feed.get(), "运动会通知");
            if (row == null) {
                return false;
            }
            ImageView mark = row.findViewById(R.id.id_img_read);
            boolean shown = shadowOf(mark.getDrawable()).getCreatedFromResId() == R.mipmap.leu_ic_txt_isread;
            if (!shown && NoticeHandlers.schNotices(mStore).get(0).readers.contains(PARENT)) {
                // the list was rebuilt from a feed sent before the read reached the server: tap it as a user would again
                mark.performClick();
            }
            return shown;
        });
        // Checks the server side too, not just the icon.
        assertTrue(NoticeHandlers.schNotices(mStore).get(0).readers.contains(PARENT));

        row(feed.get(), "运动会通知").findViewById(R.id.id_txt_link).performClick();
        // The link tap starts WebAppActivity with the notice's links as its "url" extra.
        assertEquals(notice.links, waitForStartedIntent(WebAppActivity.class).getStringExtra("url"));

        row(feed.get(), "我的家乡征文").findViewById(R.id.id_cardview).performClick();
        Intent opened = waitForStartedIntent(WebAppActivity.class);
        assertEquals("38", ((ModuleItem) opened.getSerializableExtra("module_item")).getBuildInTag());
        // The web module screen is really opened here so the URL it loads can be checked.
        WebAppActivity page = open(WebAppActivity.class, opened);
        // The layout's webView is a wrapper; its getView returns the platform WebView whose shadow
        // records loads.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webView)).getView();
        // Expected URL is the module's pkdAddress plus the details path; for example an essay with
        // id 7 gives base + "webfam/details?id=7&isRead=0".
        assertEquals(mServer.base() + "webfam/details?id=" + essay.id + "&isRead=0", shadowOf(web).getLastLoadedUrl());

        // On a circle post this image opens an action popup instead of marking read; popup() reads
        // that latest popup.
        row(feed.get(), "春游照片").findViewById(R.id.id_img_read).performClick();
        popup().findViewById(R.id.id_txt_zan).performClick();
        // The like appears in the row as text containing "李", so a contains match is used.
        StandIn.waitUntil("the like shown", () -> find(row(feed.get(), "春游照片"), "李", true) != null);
        assertEquals(PARENT, CircleHandlers.praises(mStore, post).get(0).userId);

        row(feed.get(), "春游照片").findViewById(R.id.id_img_read).performClick();
        popup().findViewById(R.id.id_txt_comment).performClick();
        // Goes up two levels from the list to the page root, so the box found belongs to the feed
        // page and not another page in the pager.
        View box = ((View) feed.get().getParent().getParent()).findViewById(R.id.id_commentBox); // the feed page's own box
        StandIn.waitUntil("the comment box", box::isShown);
        ((EditText) box.findViewById(R.id.id_edt_comment_box)).setText("拍得真好");
        box.findViewById(R.id.id_btn_comment_send).performClick();
        StandIn.waitUntil("the comment shown", () -> find(row(feed.get(), "春游照片"), "拍得真好", true) != null);
        CircleHandlers.Comment comment = CircleHandlers.comments(mStore, post).get(0);
        assertEquals(PARENT, comment.userId);
        assertEquals("拍得真好", comment.contents);
        // The comment records the post's author as its sendUserId, as a string.
        assertEquals(String.valueOf(TEACHER), comment.sendUserId);

        row(feed.get(), "春游照片").findViewById(R.id.id_img_read).performClick();
        popup().findViewById(R.id.id_txt_share).performClick();
        // Share replaces the action popup with a share sheet, recognised by its wx item.
        StandIn.waitUntil("the share sheet", () -> popup().findViewById(R.id.id_txt_text_wx) != null);
        assertTrue(shadowOf(mApp).getLatestPopupWindow().isShowing());
    }

    /** The seed's cards: a child's to-do opens its attachment and is confirmed; a notice is signed, the signature uploaded and shown; the cached tab comes back. */
    @Test
    public void todoOpensItsAttachmentAndIsConfirmedAndNoticeIsSigned() throws Exception {
        // Cards 1 and 2 of the handler's seed: a to-do with an attachment and a notice to sign.
        ParentHomeHandlers.Card todo = ParentHomeHandlers.card(mServer, 1);
        ParentHomeHandlers.Card notice = ParentHomeHandlers.card(mServer, 2);
        // substring(1) drops the attachment path's first character so the rest joins
        // mServer.base() directly.
        String pdfUrl = mServer.base() + todo.attaches.get("春游须知.pdf").substring(1);
        ParentHomeFragment home = signInToParentHome("parent", "parent123");
        View tabs = home.getView().findViewById(R.id.tablayout);
        StandIn.waitUntil("the server's tabs", () -> find(tabs, "待办") != null);

        // If this tap is lost to a tab rebuild, page(home, title) taps again while it waits.
        find(tabs, "待办").performClick();
        // the pager may be built again after the tap (sign-in broadcasts): look the page up each time
        Supplier<RecyclerView> todos = () -> page(home, "待办");
        StandIn.waitUntil("the to-do", () -> row(todos.get(), "春游回执") != null && row(todos.get(), "春游须知.pdf") != null);
        row(todos.get(), "春游须知.pdf").findViewById(R.id.id_file_btn).performClick();
        Intent open = waitForStartedIntent(FileDisplayActivity.class);
        assertEquals(pdfUrl, open.getStringExtra("url"));
        assertEquals("春游须知.pdf", open.getStringExtra("file_name"));

        // The "确认" text sits inside a clickable container, so the click goes to its parent.
        View confirm = find(row(todos.get(), "春游回执"), "确认");
        ((View) confirm.getParent()).performClick();
        // Confirmation is shown by an "已确认" row and by the button list going away.
        StandIn.waitUntil("the to-do done", () -> row(todos.get(), "已确认") != null);
        assertEquals(View.GONE, row(todos.get(), "春游回执").findViewById(R.id.id_button_list).getVisibility());
        // The server marks both the confirmed to-do and, later, the signed notice with status 2.
        assertEquals(2, ParentHomeHandlers.card(mServer, todo.id).status);

        find(tabs, "通知").performClick();
        Supplier<RecyclerView> notices = () -> page(home, "通知");
        StandIn.waitUntil("the notice", () -> row(notices.get(), "安全承诺书") != null);

        // Same pattern as confirm: the "签名" text is inside the clickable parent.
        View sign = find(row(notices.get(), "安全承诺书"), "签名");
        ((View) sign.getParent()).performClick();
        // The signing pad is shown in a popup window.
        View pad = popup();
        View signView = pad.findViewById(R.id.sign_view);
        // A down, move and up at uptime t, t+10 and t+20 draw one stroke from (0,0) to (20,20), so
        // the pad has a signature to save.
        long t = SystemClock.uptimeMillis();
        signView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        signView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, 20, 0));
        signView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 20, 0));
        pad.findViewById(R.id.id_btn_sign_ok).performClick();
        StandIn.waitUntil("the notice signed", () -> ParentHomeHandlers.card(mServer, notice.id).status == 2);
        // The card's signUpload names the stored upload holding the signature image.
        byte[] png = mStore.upload(ParentHomeHandlers.card(mServer, notice.id).signUpload).data;
        // Bytes 1 to 3 of any PNG file spell "PNG".
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        StandIn.waitUntil("the signature shown", () -> row(notices.get(), "安全承诺书") != null
                && row(notices.get(), "安全承诺书").findViewById(R.id.id_sign_name).getVisibility() == View.VISIBLE
                && row(notices.get(), "安全承诺书").findViewById(R.id.id_button_list).getVisibility() == View.GONE);

        // Kept so the list after the tab round trip can be compared by identity.
        RecyclerView signed = notices.get();
        // the notice tab comes back from its cache (a list of cards) when it is shown again
        find(tabs, "动态").performClick();
        find(tabs, "通知").performClick();
        RecyclerView again = page(home, "通知");
        // A different list object shows the page was made again, and the row check below shows it
        // came back with the signed notice.
        assertTrue("the page was made again", again != signed);
        StandIn.waitUntil("the notice again", () -> row(again, "安全承诺书") != null);
    }

    /** A role change brings other tabs (no to-do tab): the notices' tab, now second, shows the notices, not the old to-dos. */
    @Test
    public void tabsOfARoleChangeShowTheirOwnPages() {
        mStore.user(PARENT).roles.add(1); // the parent is also a teacher
        ParentHomeFragment home = signInToParentHome("parent", "parent123");
        View tabs = home.getView().findViewById(R.id.tablayout);
        StandIn.waitUntil("the server's tabs", () -> find(tabs, "待办") != null);
        StandIn.waitUntil("the to-do", () -> row(page(home, "待办"), "春游回执") != null);

        // From now on the server answers with only two tabs, so "通知" moves to the second position.
        ParentHomeHandlers.setTabs(mServer, "动态", "通知");
        mMainScreen.findViewById(R.id.btn_switch_user).performClick();
        SwitchUserActivity switcher = open(SwitchUserActivity.class, waitForStartedIntent(SwitchUserActivity.class));
        ListView roles = switcher.findViewById(R.id.role_list);
        // Taps the role that is not currently selected: position 1 if item 0 is selected,
        // otherwise position 0.
        roles.performItemClick(null, ((UserRoleItem) roles.getAdapter().getItem(0)).getSelected() ? 1 : 0, 0);
        StandIn.waitUntil("the new tabs", () -> find(tabs, "待办") == null && find(tabs, "通知") != null);
        // The second page must now be a notices page, not the to-do page that was at that position
        // before.
        StandIn.waitUntil("the notices", () -> row(page(home, "通知"), "安全承诺书") != null);
    }

    // ---- helpers over the views ----

    /** The list of the page of that class (the feed). */
    private static RecyclerView page(ParentHomeFragment home, Class<? extends Fragment> cls) {
        // A one-slot array because the lambda cannot assign a local; if several fragments match,
        // the last one wins.
        RecyclerView[] list = new RecyclerView[1];
        StandIn.waitUntil("the page " + cls.getSimpleName(), () -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                // A fragment without a view is not yet created or already gone and has no list to
                // return.
                if (cls.isInstance(f) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.id_rv_list);
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    /** The list of the to-do/notice page whose tab has that title, once it is the current page (its tab tapped). */
    private static RecyclerView page(ParentHomeFragment home, String title) {
        RecyclerView[] list = new RecyclerView[1];
        StandIn.waitUntil("the page " + title, () -> {
            android.support.v4.view.ViewPager pager = home.getView().findViewById(R.id.view_pager);
            int current = pager.getCurrentItem();
            // Only the current page counts, so the title of the pager's current item must match
            // first.
            if (!title.contentEquals(pager.getAdapter().getPageTitle(current))) {
                // a tap lost while the server's tabs were set again is tapped again, as a user would
                TextView tab = find(home.getView().findViewById(R.id.tablayout), title);
                if (tab != null) {
                    tab.performClick();
                }
                return false;
            }
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                // the pager's own tag for the page at that position
                if (f instanceof HomeTodoNoticeFragment && f.getView() != null && String.valueOf(f.getTag()).endsWith(":" + current)) {
                    list[0] = f.getView().findViewById(R.id.id_rv_list);
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    /** The list row (a direct child of the list) that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only direct children, so the returned view is a whole row even when the text sits deep
        // inside it; null when no laid-out row shows it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        return find(view, text, false);
    }

    /** A shown text view with exactly that text (or containing it). */
    private static TextView find(View view, String text, boolean contains) {
        // Hidden text views are skipped, so a text in a collapsed part of a row does not count.
        if (view instanceof TextView && view.isShown()) {
            String s = ((TextView) view).getText().toString();
            if (contains ? s.contains(text) : s.equals(text)) {
                return (TextView) view;
            }
        }
        // Depth first, returning the first match in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text, contains);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View popup() {
        return shadowOf(mApp).getLatestPopupWindow().getContentView();
    }

    // ---- the program's own steps ----

    private void freshInstall() {
        // Logs out, resets module state, selects server 0 again, empties the saved module choice
        // and the top scroll, so the next start asks for a server and a login afresh.
        BschAutho.Inst.logout();
        ModuleService.Inst.reset();
        BschStorage.Inst.saveSelectedRemoteServer(0);
        BschAutho.Inst.setSelectedServerId(0);
        BschStorage.Inst.saveMySeledModule(new ArrayList<>());
        BschStorage.Inst.saveTopScroll(null);
    }

    /** Starts the app, picks the first server, signs in, skips the start pages: the home tab's parent home. */
    private ParentHomeFragment signInToParentHome(String name, String password) {
        mMainScreen = open(MainActivity.class, null);
        // The main screen asks for permissions first; StandIn grants them and reports whether any
        // were asked.
        assertTrue("permission asked", StandIn.grantRequestedPermissions(mMainScreen));
        // Picks the first entry of the server-choice dialog, which opens the login screen.
        pick(((AlertDialog) waitForDialogWith("选择服务器")).getListView(), 0);
        LoginActivity login = (LoginActivity) open(LoginActivity.class, waitForStartedIntent(LoginActivity.class));
        ((TextView) login.findViewById(R.id.et_loginname)).setText(name);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes once sign-in succeeds.
        StandIn.waitUntil("login", login::isFinishing);
        // The skip button shows on the start pages; tapping it leads to the home tab.
        StandIn.waitUntil("the main screen", () -> mMainScreen.findViewById(R.id.btn_skip).getVisibility() == View.VISIBLE);
        mMainScreen.findViewById(R.id.btn_skip).performClick();
        ParentHomeFragment[] home = new ParentHomeFragment[1];
        StandIn.waitUntil("the parent home", () -> {
            // Polls until the parent home fragment has been added and has its view.
            for (Fragment f : mMainScreen.getSupportFragmentManager().getFragments()) {
                if (f instanceof ParentHomeFragment && f.getView() != null) {
                    home[0] = (ParentHomeFragment) f;
                }
            }
            return home[0] != null;
        });
        return home[0];
    }

    private Intent waitForStartedIntent(Class<? extends Activity> cls) {
        Intent[] next = new Intent[1];
        StandIn.waitUntil(cls.getSimpleName() + " started", () -> {
            Intent i;
            // Drains the started-activity queue: intents for other classes are taken off and
            // dropped, so a later wait cannot see them.
            while ((i = shadowOf(mApp).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume; the controller is kept for
        // tearDown.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        mStarted.add(c);
        return c.get();
    }

    private static android.app.Dialog waitForDialogWith(String text) {
        android.app.Dialog[] found = new android.app.Dialog[1];
        StandIn.waitUntil("a dialog with " + text, () -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                // Contains match over the whole decor view, so the text may be the dialog title or
                // any part of it.
                if (d.isShowing() && find(d.getWindow().getDecorView(), text, true) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
