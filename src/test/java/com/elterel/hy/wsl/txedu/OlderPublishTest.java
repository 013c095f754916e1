/*
 * Drives the older app's screens under Robolectric against a StubServer that StandIn starts before
 * each test, signing in through OlderModuleTest as seeded teacher or parent accounts. Every screen
 * is opened through start, which keeps its controller so tearDown can close it before AppData is
 * cleared and the server stopped. Screens are chained by taking the intent the previous screen
 * started with next, which polls until one exists, and launching it with start. Results are
 * checked on screen and in the server's store, and served pages and uploaded files are read over
 * HTTP with fetch.
 */
package com.elterel.hy.wsl.txedu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.info.ParentMarkInfo;
import com.elterel.hy.wsl.txedu.mainmodule.IncludeWebActivity;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleTrvActivity;
import com.elterel.hy.wsl.txedu.mainmodule.classwork.SendVoiceActivity;
import com.elterel.hy.wsl.txedu.mainmodule.focus.FoucusActivity;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ObservableUtils;
import com.elterel.start.HostMicrophone;
import com.elterel.testsupport.StandIn;
import com.elterel.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.OlderAccountHandlers;
import stubserver.OlderClassHandlers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's teacher focus, the voice reminder and the module pages that
 * IncludeWebActivity loads, against the stand-in server, as the seed's teacher and parent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMicrophone.class)
public class OlderPublishTest {
    /**
     * Set in setUp; tests read its store to seed records or to check what the app sent, and its
     * base address to fetch uploaded files.
     */
    private StubServer server;
    /**
     * Every controller built by start, in creation order, so tearDown can close each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            // Each screen is closed on its own, so one failing lifecycle call does not leave the
            // later screens open.
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already closed
            }
        }
        // Shared app data is cleared only after the screens close, so the next test, which may
        // sign in as another user, starts without what this one loaded.
        AppData.clear();
        StandIn.stop();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible, so the views exist and the first requests
        // are already made when the test looks at the screen.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static Intent list(int mode) {
        // The list screen chooses what it shows from the intent's flags; setFlags replaces any
        // flags, so list(3) gives an intent whose getFlags() is 3.
        return new Intent(BellSchApplication.getInstance(), SimpleTrvActivity.class).setFlags(mode);
    }

    private static RecyclerView rows(Activity screen) {
        return Views.find(screen.findViewById(R.id.trv), RecyclerView.class);
    }

    /** The list's row that shows the text. */
    private static View row(RecyclerView rows, String text) {
        // Only children currently laid out are searched, so callers wait for the text to appear
        // before asking for its row.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Views.hasText(rows.getChildAt(i), text)) {
                return rows.getChildAt(i);
            }
        }
        // An AssertionError makes a missing row fail the test like a failed assert, with the text
        // in its message.
        throw new AssertionError("no row with " + text);
    }

    private static Intent next(Activity a) {
        // The start comes after a click or server reply, so this polls with peek, which leaves the
        // intent queued, then takes it with getNextStartedActivity, which removes it so the
        // following call sees the one after.
        StandIn.waitUntil("a screen to open", () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void teacherSeesWhoFollowsEachChildAndTheChildsInviteCode() throws Exception {
        // The parent of child 3 follows as its mother (the identity change of the me tab).
        OlderModuleTest.signIn("13800000002", "parent123");
        // The change-identity request is sent as the parent straight through the API service and
        // blocked on; the answer True means it was accepted, and it makes the parent follow child
        // 3 with role code 2, which the counts and role grid below reflect.
        assertEquals("True", ObservableUtils.get(BellSchApplication.getInstance().getApiService(),
                RequestBuilder.buildChangeIdentity("3", "1001", "2", "mm", "妈妈")).toBlocking().first());

        // Signing in as the teacher replaces the parent's session before the focus list loads.
        OlderModuleTest.signIn("13800000001", "teacher123");
        // The focus list is the list screen's mode 3 (nothing in the app opens it by another way).
        SimpleTrvActivity focus = start(SimpleTrvActivity.class, list(3));
        assertTrue(Views.hasText(focus.findViewById(R.id.tv_title), "关注亲"));
        RecyclerView rows = rows(focus);
        StandIn.waitUntil("the class's children", () -> Views.hasText(rows, "李小明") && Views.hasText(rows, "张小红"));
        // Each row shows its child's follower count; the first child's 1 comes from the identity
        // change above, the third child has no follower.
        assertTrue(Views.hasText(row(rows, "李小明"), "关注亲:1"));
        assertTrue(Views.hasText(row(rows, "张小红"), "关注亲:1")); // the seed's tparent
        assertTrue(Views.hasText(row(rows, "王小军"), "关注亲:0"));

        // A row's dialog: send the child's invite code opens the focus screen.
        row(rows, "李小明").performClick();
        // Clicking a row opens a dialog titled with the child's name; its second option starts the
        // invite screen with the child's id in the STUID extra.
        Views.waitForDialogWith("发送 李小明 邀请码").findViewById(R.id.tv_type2).performClick();
        Intent invite = next(focus);
        assertEquals("3", invite.getStringExtra("STUID"));
        FoucusActivity child = start(FoucusActivity.class, invite);
        // The expected code comes from the server's own helper, given the store, kind S and child
        // 3, so no fixed code is written into the test.
        String code = OlderAccountHandlers.inviteCode(server.store(), "S", 3);
        StandIn.waitUntil("the invite code", () -> Views.hasText(child.findViewById(R.id.code), "邀请码：" + code));
        GridView roles = child.findViewById(R.id.gridView);
        StandIn.waitUntil("the family roles", () -> roles.getAdapter() != null && roles.getAdapter().getCount() == 5);
        // Only the role named as mother carries the id 2 set by the identity change; every other
        // role's id is empty, and the codename is the assert message so a failure names the role.
        for (int i = 0; i < roles.getAdapter().getCount(); i++) {
            ParentMarkInfo role = (ParentMarkInfo) roles.getAdapter().getItem(i);
            assertEquals(role.getCodename(), "妈妈".equals(role.getCodename()) ? "2" : "", role.getSerid());
        }

        // The dialog's call option lists the child's parents (mode 13).
        row(rows, "李小明").performClick();
        Views.waitForDialogWith("电话联系 李小明 家长").findViewById(R.id.tv_type1).performClick();
        Intent parents = next(focus);
        // The first option reuses the list screen with flags 13, which lists the child's parents.
        assertEquals(13, parents.getFlags());
        RecyclerView parentRows = rows(start(SimpleTrvActivity.class, parents));
        StandIn.waitUntil("the child's parents", () -> Views.hasText(parentRows, "李小明妈妈"));
    }

    /** Press (true) or release (false) on the view, as a finger does. */
    private static void touch(View v, boolean down) {
        long now = android.os.SystemClock.uptimeMillis();
        // Both events share one timestamp and sit at (5,5) inside the view with no meta state,
        // sent straight to the view.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static View withText(View root, String text) {
        // Returns the first text view in depth-first order whose text starts with the prefix, so a
        // label with more text after it still matches.
        for (TextView v : texts(root)) {
            if (v.getText().toString().startsWith(text)) {
                return v;
            }
        }
        throw new AssertionError("no view with " + text);
    }

    private static List<TextView> texts(View v) {
        List<TextView> found = new ArrayList<>();
        // The view itself comes before its children, giving pre-order; a non-text leaf gives an
        // empty list.
        if (v instanceof TextView) {
            found.add((TextView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return found;
    }

    @Test
    public void parentRecordsAndSendsAVoiceReminder() throws Exception {
        OlderModuleTest.signIn("13800000002", "parent123");
        // openModule builds the intent for module 21 with its title, which opens the reminders
        // list.
        SimpleTrvActivity reminders = start(SimpleTrvActivity.class, OlderModuleTest.openModule("21", "家长叮嘱"));
        reminders.findViewById(R.id.add).performClick();
        // The add button shows a popup window rather than a dialog, so its items are read from the
        // application's latest popup window.
        ViewGroup items = (ViewGroup) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.getChildAt(3).performClick(); // 语音叮嘱
        Intent open = next(reminders);
        assertEquals(SendVoiceActivity.class.getName(), open.getComponent().getClassName());
        SendVoiceActivity voice = start(SendVoiceActivity.class, open);
        View root = voice.getWindow().getDecorView();

        // Nothing recorded yet: refused before anything is sent.
        withText(root, "发送").performClick();
        assertEquals("请先录制语音", ShadowToast.getTextOfLatestToast());

        // Hold to talk: the first press asks for the microphone, which the user allows.
        View hold = withText(root, "按住说话");
        touch(hold, true);
        // The first press only raises the permission request; grantRequestedPermissions returns
        // true when one was pending and grants it, so recording starts on the next press.
        assertTrue(StandIn.grantRequestedPermissions(voice));
        // Let go at once: too short to keep.
        touch(hold, true);
        touch(hold, false);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, withText(root, "播放录音").getVisibility());
        touch(hold, true);
        // Advancing the main looper two seconds while held makes the recording long enough to
        // keep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(hold, false);
        assertEquals(View.VISIBLE, withText(root, "播放录音").getVisibility());
        withText(root, "发送").performClick();
        // The voice screen finishes itself once the upload and reminder are sent.
        StandIn.waitUntil("the reminder to be sent", voice::isFinishing);
        String sentReminder = OlderClassHandlers.items(server.store(), "remind").get(0);
        // The stored reminder is 2001, an empty field, then the uploaded file's path of the form
        // /files/<number>/voice.amr.
        assertTrue(sentReminder, sentReminder.matches("2001\\|\\|/files/\\d+/voice\\.amr"));
        String file = sentReminder.substring("2001||".length());
        // The path's leading slash is dropped before joining it to the base address; a non-empty
        // body shows the uploaded file was stored with content.
        assertTrue(fetch(server.base() + file.substring(1)).length() > 0);

        RecyclerView rows = rows(reminders);
        // The reminders list, still open under the voice screen, must show the new item with its
        // voice view visible.
        StandIn.waitUntil("the voice reminder in the list",
                () -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.voice) != null
                        && rows.getChildAt(0).findViewById(R.id.voice).getVisibility() == View.VISIBLE);
    }

    /** The page at the address, as the stand-in answers it (through the proxy setting for a fixed host). */
    static String fetch(String address) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        // Status 200 is asserted before reading, with the address as message, so an error answer
        // fails here rather than as a missing heading.
        assertEquals(address, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // The whole body is copied, then decoded as UTF-8 so the Chinese headings compare.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Opens the page screen as the row started it: the web view loads the row's address, which the stand-in serves. */
    private void loadsPage(Intent page, String text) throws Exception {
        // The page must open in IncludeWebActivity, and its web view must have loaded exactly the
        // url extra; the shadowed web view only records the address, so the page is fetched
        // separately to check its heading.
        assertEquals(IncludeWebActivity.class.getName(), page.getComponent().getClassName());
        IncludeWebActivity screen = start(IncludeWebActivity.class, page);
        String url = shadowOf(Views.find(screen.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertEquals(page.getStringExtra("url"), url);
        assertTrue(url, fetch(url).contains("<h1>" + text + "</h1>"));
    }

    @Test
    public void teacherOpensTheSchoolSitesWagesPage() throws Exception {
        OlderModuleTest.signIn("13800000001", "teacher123");
        IncludeWebActivity wages = start(IncludeWebActivity.class, OlderModuleTest.openModule("22", "工资查询"));
        String url = shadowOf(Views.find(wages.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // The wages module loads a fixed site address rather than a server path; fetch reaches it
        // through the proxy setting named in its comment.
        assertEquals("http://m.campus-app.example", url);
        // the browser asks the site for its root page
        assertTrue(fetch(url + "/").contains("<h1>工资查询</h1><p>王老师 2026年2月 实发工资 6850.00元"));
    }

    @Test
    public void theRowsOfQuestionsNewsArticlesSurveysAndDocumentsLoadTheirPages() throws Exception {
        // A survey is seeded before sign-in so the survey list has a row to open.
        OlderClassHandlers.add(server.store(), "survey", 1, 2001, null, "午餐满意度调查");
        OlderModuleTest.signIn("13800000001", "teacher123");

        // Flags 14 make the list screen show the questions.
        SimpleTrvActivity faq = start(SimpleTrvActivity.class, list(14));
        RecyclerView questions = rows(faq);
        StandIn.waitUntil("the questions", () -> Views.hasText(questions, "怎样发布班级通知？"));
        row(questions, "怎样发布班级通知？").performClick();
        loadsPage(next(faq), "怎样发布班级通知？");

        // Flags 18 with newssType newss show the school's news.
        SimpleTrvActivity news = start(SimpleTrvActivity.class, list(18).putExtra("newssType", "newss"));
        RecyclerView newsRows = rows(news);
        StandIn.waitUntil("the school's news", () -> Views.hasText(newsRows, "我校获评市级文明校园"));
        newsRows.getChildAt(0).performClick();
        loadsPage(next(news), "我校获评市级文明校园");

        SimpleTrvActivity articles = start(SimpleTrvActivity.class, OlderModuleTest.openModule("17", "育儿知识"));
        RecyclerView articleRows = rows(articles);
        StandIn.waitUntil("the articles", () -> Views.hasText(articleRows, "如何培养孩子的阅读习惯"));
        // The first row is clicked, so the waited item is taken to be the first in the list.
        articleRows.getChildAt(0).performClick();
        loadsPage(next(articles), "如何培养孩子的阅读习惯");

        SimpleTrvActivity surveys = start(SimpleTrvActivity.class, OlderModuleTest.openModule("16", "问卷调查"));
        RecyclerView surveyRows = rows(surveys);
        StandIn.waitUntil("the survey", () -> Views.hasText(surveyRows, "午餐满意度调查"));
        surveyRows.getChildAt(0).performClick();
        loadsPage(next(surveys), "午餐满意度调查");

        // The document system's sender (1001) in the messages opens the documents.
        FragmentActivity chats = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A bare FragmentActivity hosts the router call for sender 1001 as a private conversation;
        // the intent it starts is picked up with next.
        com.elterel.hy.wsl.txedu.utils.ConversationRouter.route("1001", chats, io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "1001");
        Activity documents = start(com.elterel.hy.wsl.txedu.mainmodule.ViewPagerSelectedActivity.class, next(chats));
        View pages = documents.findViewById(R.id.viewpager);
        StandIn.waitUntil("the documents", () -> Views.hasText(pages, "关于开展春季运动会的通知"));
        // Clicking the first document's content text opens its page.
        Views.find(pages, RecyclerView.class).getChildAt(0).findViewById(R.id.tv_content).performClick();
        loadsPage(next(documents), "关于开展春季运动会的通知");
    }
}
