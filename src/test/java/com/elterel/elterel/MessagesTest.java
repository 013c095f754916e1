/*
 * Runs the app end to end under Robolectric against a local StubServer. Each test signs in through
 * the real start screens and then checks the messages tab, chat, the contacts tree, badges, to-do
 * counts or push registration. A Peer wraps a second BschIM client that acts as the other user and
 * records what it hears, so a test can send from one side and assert on the screens, the app's
 * store and the server's routing log. Two ways of waiting are used: waitFor, which moves the main
 * looper's clock forward 100 ms per round, and StandIn.waitUntil. setUp and tearDown reset the
 * singletons so every test begins like a new install.
 */
package com.elterel.elterel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.LoginActivity;
import com.elterel.bschpush.hwpush.HuaweiPushRevicer;
import com.elterel.bschpush.hwpush.HwPush;
import com.elterel.bschpush.badge.BschBadge;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.home.HomeFragment;
import com.elterel.elterel.message.ContactsActivity;
import com.elterel.elterel.message.MessageFragment;
import com.elterel.elterel.message.MsgDetailActivity;
import com.elterel.elterel.message.model.BschMsgType;
import com.elterel.elterel.message.model.MsgGroup;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.elterel.widget.BadgeView;
import com.elterel.im.BschIM;
import com.elterel.im.BschIMListener;
import com.elterel.testsupport.StandIn;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.ImSocket;
import stubserver.StubServer;

import static com.elterel.testsupport.Views.hasText;
import static com.elterel.testsupport.Views.pick;
import static com.elterel.testsupport.Views.waitForDialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messages tab, chat over the IM socket, contacts, badges, from the program's own
 * start against the stand-in (whose IM socket routes between signed-in users). The other side of
 * a chat is a second IM client of the program's own (BschIM) signed in with that user's ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * User ids the server gives the "teacher" and "parent" accounts; the tests match them against
     * group ids, routing records, online checks and the userId of to-do requests.
     */
    private static final int TEACHER = 1;
    private static final int PARENT = 2;
    /**
     * Goes into schId of every chat message built by chat().
     */
    private static final String SCHOOL = "1001";

    private StubServer server;
    private Application app;
    private MainActivity mainScreen;
    /**
     * Controllers of every activity the test built through open(), kept so tearDown can destroy
     * them.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /**
     * IM clients made by peer(); tearDown closes each one.
     */
    private final List<Peer> peers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts, so no sign-in, server choice or module list from an
        // earlier test reaches the first screen.
        freshInstall();
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // The peers' sockets are closed before any activity is torn down.
        for (Peer p : peers) {
            p.im.close();
        }
        // Newest first, so a screen started on top of another is destroyed before the one under
        // it; the catch covers controllers that are already paused or destroyed.
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused or gone
            }
        }
        // Closes the message service's session; the reflective clears below empty what it keeps
        // beyond that.
        MsgService.Inst.close();
        // what the singletons keep beyond a session: the store close() reopens for its badge count, the contacts loaded once, the page to confirm, the launcher's badger
        ((Map<?, ?>) field(MsgService.class, "memObjMap").get(MsgService.Inst)).clear();
        ((Map<?, ?>) field(MsgService.class, "cacheTagMap").get(MsgService.Inst)).clear();
        MsgService.Inst.setLoginValidateUrl(null);
        field(BschBadge.class, "badger").set(BschBadge.Inst, null);
        // A second reset, so this test's sign-in does not carry into the next test.
        freshInstall();
        StandIn.stop();
    }

    @Test
    public void teacherAndParentExchangeAMessage() {
        // The teacher is signed in and on the IM socket before the parent sends, so the message is
        // delivered live rather than held at the server.
        signInToHome("teacher", "teacher123");
        // Makes a home launcher resolvable so BschBadge.init succeeds; the badge counts it sends
        // afterwards are broadcasts that lastLauncherBadge reads back.
        assertTrue(launcherBadgeInstalled());
        Peer parent = peer("parent", "parent123", PARENT);

        // Local id 7 is what the server's acknowledgement hands back to onBschIMMsgSendSucc, so
        // the next wait can recognise this send.
        parent.im.sendMsg(chat(PARENT, TEACHER, "王老师您好", "" + TEACHER), TEACHER, BschIM.RECVRE_TYPE_USER, 7);

        waitFor("the parent's ack", () -> parent.acks.contains(7));
        // Tab index 2 is the messages tab.
        mainScreen.onTabSelected(2);
        ListView groups = fragment(MessageFragment.class).getView().findViewById(R.id.lv_msg_group);
        // One conversation from one sender, so exactly one group, whose id is the sender's user
        // id.
        waitFor("the conversation", () -> groups.getAdapter().getCount() == 1);
        MsgGroup group = (MsgGroup) groups.getAdapter().getItem(0);
        assertEquals(PARENT, group.getId());
        assertEquals("王老师您好", group.getContent());
        assertEquals(1, group.getNewMsgCount());
        // One unread message gives a count of 1 on the tab and in the last launcher broadcast.
        waitFor("the tab's badge", () -> msgTabBadge() == 1);
        assertEquals(1, lastLauncherBadge());

        // Opening the conversation marks its message read, so the tab badge drops back to 0.
        groups.performItemClick(null, 0, 0);
        MsgDetailActivity chat = (MsgDetailActivity) waitForStarted(MsgDetailActivity.class);
        RecyclerView messages = chat.findViewById(R.id.id_rv_list);
        assertEquals(1, messages.getAdapter().getItemCount());
        waitFor("the badge cleared", () -> msgTabBadge() == 0);
        // The title is filled in after the screen is up, so it is waited for rather than read at
        // once.
        waitFor("the parent's name", () -> "李".contentEquals(((TextView) chat.findViewById(R.id.tv_title)).getText()));
        EditText text = chat.findViewById(R.id.msg_text);
        text.setText("收到，谢谢");
        // The editor's send action submits the text; no key event is needed.
        chat.onEditorAction(text, EditorInfo.IME_ACTION_SEND, null);

        // The reply arrives at the parent's client as a Buddy message whose sender is the
        // teacher's id.
        waitFor("the parent receives the reply", () -> !parent.messages.isEmpty());
        JSONObject reply = JSON.parseObject(parent.messages.get(0));
        assertEquals("收到，谢谢", reply.getString("content"));
        assertEquals(TEACHER, reply.getIntValue("sender"));
        assertEquals(BschMsgType.Buddy.getCode(), (int) parent.types.get(0));
        waitFor("both messages in the chat", () -> messages.getAdapter().getItemCount() == 2);
        // The server's log in routing order: the parent's message first, then the teacher's reply
        // addressed back to the parent.
        List<ImSocket.Sent> routed = server.im().sent();
        assertEquals(2, routed.size());
        assertEquals(PARENT, routed.get(0).from);
        assertEquals(TEACHER, routed.get(1).from);
        assertEquals(PARENT, routed.get(1).to);
        // both are kept in the teacher's store: a fresh read of it finds them
        MsgService.Inst.close();
        assertEquals(2, MsgService.Inst.getMsgListByGroup(group).size());
        // The read state set by opening the chat was stored too: after the reopen nothing counts
        // as new.
        assertEquals(0, MsgService.Inst.getNewMsgTotalCount());
    }

    @Test
    public void contactsTreeLoadsAndAClassParentOpensAChat() {
        signInToHome("teacher", "teacher123");
        mainScreen.onTabSelected(2);

        // Opens the contacts screen from the messages tab.
        fragment(MessageFragment.class).getView().findViewById(R.id.btn_contacts).performClick();
        ContactsActivity contacts = (ContactsActivity) waitForStarted(ContactsActivity.class);
        ListView tree = contacts.findViewById(R.id.dept_tree);
        // Three rows before anything is expanded: the school and its two departments.
        waitFor("the school and its departments", () -> tree.getAdapter() != null && tree.getAdapter().getCount() == 3);
        assertEquals("第一实验小学", label(tree, 0));
        assertEquals("教师", label(tree, 1));
        // Expanding the second row inserts its three teachers right after it, so 3 + 3 = 6 rows.
        tree.performItemClick(null, 1, 0);
        assertEquals(6, tree.getAdapter().getCount()); // the three teachers under 教师
        assertTrue(label(tree, 2), label(tree, 2).startsWith("王"));
        // a search, then the field emptied by hand and the clear button: the whole tree again
        EditText search = contacts.findViewById(R.id.search_edit);
        search.setText("王");
        // The search action filters the tree, so the first row is now a match for the search text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(label(tree, 0), label(tree, 0).startsWith("王"));
        search.setText("");
        contacts.findViewById(R.id.clear_search_btn).performClick();
        assertEquals(3, tree.getAdapter().getCount());
        assertEquals("第一实验小学", label(tree, 0));

        // The class menu button becomes visible only once the teacher's classes have loaded.
        waitFor("the class menu", () -> contacts.findViewById(R.id.right_btn).getVisibility() == View.VISIBLE);
        contacts.findViewById(R.id.right_btn).performClick();
        // The class menu is a popup whose rows are a RecyclerView; rows appear only after layout
        // passes, hence the wait for three children.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        RecyclerView rows = menu.getContentView().findViewById(R.id.id_rv_list);
        waitFor("the menu rows", () -> rows.getChildCount() == 3);
        // Picking a class fills the parent list with that class's parents: two here.
        rows.getChildAt(1).performClick(); // 一年级 (1)班
        waitFor("the class's parents", () -> parentList(contacts) != null && parentList(contacts).getAdapter().getCount() == 2);
        ListView parents = parentList(contacts);
        assertEquals("李(李小明的家长)", label(parents, 0));

        // getView builds a new row, so its chat button can be clicked even if the list was never
        // laid out.
        parents.getAdapter().getView(0, null, parents).findViewById(R.id.chat_btn).performClick();
        // The intent is taken first so its extras can be checked, and the chat screen is then
        // built from it.
        Intent open = waitForStartedIntent(MsgDetailActivity.class);
        MsgGroup group = (MsgGroup) open.getSerializableExtra("group_item");
        assertEquals(PARENT, group.getId());
        assertEquals("3", group.getTarUser()); // the parent as the parent of 李小明
        MsgDetailActivity chat = open(MsgDetailActivity.class, open);
        assertEquals("李", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aCallToAClassTeacherStartsTheDialer() {
        signInToHome("parent", "parent123");
        // With CALL_PHONE granted, the phone button can start ACTION_CALL directly.
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        mainScreen.onTabSelected(2);

        fragment(MessageFragment.class).getView().findViewById(R.id.btn_contacts).performClick();
        ContactsActivity contacts = (ContactsActivity) waitForStarted(ContactsActivity.class);
        // For a parent the contacts screen shows the class's teachers straight away, with the
        // class named on the right title button; no tree step or menu pick is needed.
        waitFor("the class's teachers", () -> parentList(contacts) != null && parentList(contacts).getAdapter().getCount() == 2);
        ListView teachers = parentList(contacts);
        assertEquals("王(一年级(1)班)", label(teachers, 0));
        assertEquals("一年级 (1)班", ((TextView) contacts.findViewById(R.id.right_btn_title)).getText().toString());

        teachers.getAdapter().getView(0, null, teachers).findViewById(R.id.phone_btn).performClick();

        // The call is the next intent started from the contacts screen; its tel: URI carries the
        // teacher's number.
        Intent call = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
    }

    @Test
    public void longPressDeletesAConversation() {
        signInToHome("teacher", "teacher123");
        Peer parent = peer("parent", "parent123", PARENT);
        // The parent writes first, so the conversation exists on the teacher's side before the
        // reply.
        parent.im.sendMsg(chat(PARENT, TEACHER, "请假一天", "" + TEACHER), TEACHER, BschIM.RECVRE_TYPE_USER, 1);
        mainScreen.onTabSelected(2);
        ListView groups = fragment(MessageFragment.class).getView().findViewById(R.id.lv_msg_group);
        waitFor("the conversation", () -> groups.getAdapter().getCount() == 1);
        MsgGroup group = (MsgGroup) groups.getAdapter().getItem(0);
        // The reply goes straight through MsgService rather than the chat screen, so the
        // conversation holds one received and one sent message before it is deleted.
        MsgService.Inst.sendMsg("好的", PARENT, "" + PARENT);
        waitFor("the reply reaches the parent", () -> parent.messages.size() == 1);

        View row = groups.getAdapter().getView(0, null, groups);
        // The long-click listener is called directly, with a row view built by the adapter.
        groups.getOnItemLongClickListener().onItemLongClick(groups, row, 0, 0);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The delete item in the popup removes the conversation together with its messages.
        menu.getContentView().findViewById(R.id.delete_item).performClick();

        waitFor("the empty list", () -> groups.getAdapter().getCount() == 0);
        // With no conversation left, the empty hint shows and the tab badge is 0.
        assertEquals(View.VISIBLE, fragment(MessageFragment.class).getView().findViewById(R.id.empty_hint_panel).getVisibility());
        assertEquals(0, msgTabBadge());
        // gone from the store too, the sent message with the received one
        MsgService.Inst.close();
        assertTrue(MsgService.Inst.getMsgListByGroup(group).isEmpty());
    }

    @Test
    public void aSecondSignInElsewhereSignsTheFirstOut() {
        signInToHome("parent", "parent123");

        // The same account signs in on a second client while the app is still signed in.
        Peer elsewhere = peer("parent", "parent123", PARENT);

        // The app reacts by opening the login screen and dropping its ticket, while the second
        // client stays connected and the user still counts as online.
        waitFor("the login screen", () -> startedIntent(LoginActivity.class) != null);
        assertNull(BschAutho.Inst.getTicket());
        assertTrue(elsewhere.opened);
        assertTrue(server.im().isOnline(PARENT));
    }

    @Test
    public void aMessageForSomeoneAwayWaitsAndArrivesAtTheirSignIn() {
        // The parent connects while the teacher is away from the IM socket, so the server has to
        // hold the message.
        Peer parent = peer("parent", "parent123", PARENT);
        parent.im.sendMsg(chat(PARENT, TEACHER, "明天家长会", "" + TEACHER), TEACHER, BschIM.RECVRE_TYPE_USER, 3);
        // The sender is acknowledged even though the receiver is offline.
        waitFor("the parent's ack", () -> parent.acks.contains(3));

        signInToHome("teacher", "teacher123");

        // The held message reaches the teacher once the app joins the IM socket, and it counts as
        // one new message.
        waitFor("the waiting message", () -> MsgService.Inst.getNewMsgTotalCount() == 1);
        List<MsgGroup> groups = MsgService.Inst.getMsgGroupList();
        assertEquals(1, groups.size());
        assertEquals("明天家长会", groups.get(0).getContent());
    }

    @Test
    public void aSignInElsewhereToConfirmOpensThePageOnThePhone() throws Exception {
        signInToHome("teacher", "teacher123");

        // Asks the server to confirm a sign-in elsewhere for this account; the answer carries code
        // 0 and, in data, the code that appears in the page URL.
        String answer = get(server.base() + "BschIM/LoginValidate?account=teacher");

        assertEquals(0, JSON.parseObject(answer).getIntValue("code"));
        String code = JSON.parseObject(answer).getString("data");
        // Waits with the clock moving forward; the app opens WebAppActivity with the confirmation
        // page URL that carries that code.
        Intent page = waitForStartedIntentAdvancing(WebAppActivity.class);
        assertEquals(server.base() + "BschIM/LoginValidatePage?code=" + code, page.getStringExtra("url"));
    }

    @Test
    public void aToDoCountPushedOverTheSocketBadgesTheAppsTabAndTheOtherRoleUntilCleared() throws Exception {
        // Role 2 is added in the server's store before sign-in, so the sign-in reports two roles
        // for this user.
        server.store().user(TEACHER).roles.add(2); // the teacher is also a school lead
        signInToHome("teacher", "teacher123");

        get(server.base() + "BschIM/TodoCount?userId=1&appKey=BJTZ&count=4");

        // A count of 4 for one app is the whole total, so the apps tab shows 4.
        waitFor("the apps tab's badge", () -> tabBadge(R.id.btm_tab_btn_mod) == 4);
        assertEquals(4, MsgService.Inst.getAppTodoTotalCount());
        // the role badge on the home tab: the to-do counts of the role not shown (same user, same school)
        BadgeView roleBadge = fragment(HomeFragment.class).getView().findViewById(R.id.role_badge);
        // The role badge shows the to-do counts of the role not on screen; here it is the same
        // user and school, so it is also 4.
        waitFor("the role badge", () -> roleBadge.getBadgeCount() == 4);

        get(server.base() + "BschIM/ClearTodoCount?userId=1");

        // The service's total is checked first, before the screens have caught up with it.
        StandIn.waitUntil("the counts cleared", () -> MsgService.Inst.getAppTodoTotalCount() == 0);
        // MsgService tells the screens half a second later: the clock goes on while waiting
        waitFor("the apps tab's badge cleared", () -> tabBadge(R.id.btm_tab_btn_mod) == 0);
    }

    /** A parent acts in the child's student role, so a to-do count for the parent badges the child's apps. */
    @Test
    public void aParentsToDoCountBadgesTheChildsApps() throws Exception {
        // The parent's own user id, 2, is the one the to-do count below is sent for.
        signInToHome("parent", "parent123");

        get(server.base() + "BschIM/TodoCount?userId=2&appKey=BJTZ&count=2");

        // A count of 2 sent for the parent shows on the apps tab.
        waitFor("the apps tab's badge", () -> tabBadge(R.id.btm_tab_btn_mod) == 2);
    }

    @Test
    @Config(application = MessagesTest.OnAHuaweiPhone.class)
    public void theSignInReportCarriesThePushToken() throws Exception {
        // The finally block resets HwPush's token and the receiver's static callback list, which
        // would otherwise carry into later tests.
        try {
            signInToHome("teacher", "teacher123");

            String token = null;
            // The last broadcast with this action wins; its extra of the same name holds the
            // token.
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if ("action.updateToken".equals(i.getAction())) {
                    token = i.getStringExtra("action.updateToken");
                }
            }
            assertFalse(android.text.TextUtils.isEmpty(token));
            JSONObject signIn = signInReport();
            assertEquals(token, signIn.getString("pushId"));
            // The report names the platform by number: 3 for Huawei push, 2 for MiPush in the next
            // test.
            assertEquals(3, signIn.getIntValue("pushPlatform")); // Huawei push
        } finally {
            field(HwPush.class, "token").set(HwPush.Inst, "");
            ((List<?>) field(HuaweiPushRevicer.class, "CALLBACKS").get(null)).clear();
        }
    }

    /** Any other phone registers with MiPush under the manifest's app id and key. */
    @Test
    public void theSignInReportCarriesTheMiPushRegId() {
        signInToHome("teacher", "teacher123");

        // The reg id MiPush holds after the app's start must be the pushId sent in the report.
        String regId = MiPushClient.getRegId(app);
        assertFalse(android.text.TextUtils.isEmpty(regId));
        JSONObject signIn = signInReport();
        assertEquals(regId, signIn.getString("pushId"));
        assertEquals(2, signIn.getIntValue("pushPlatform")); // MiPush
    }

    private JSONObject signInReport() {
        // One-element array, so the lambda can pass the match back out.
        JSONObject[] signIn = new JSONObject[1];
        waitFor("the sign-in report", () -> {
            for (JSONObject report : server.store().clientInfos()) {
                // Action 3 marks the sign-in report; if several match, the last one in the list is
                // kept.
                if (report.getIntValue("action") == 3 && report.getIntValue("userId") == TEACHER) {
                    signIn[0] = report;
                }
            }
            return signIn[0] != null;
        });
        return signIn[0];
    }

    /** The program's start on a Huawei phone. */
    public static class OnAHuaweiPhone extends BschApplication {
        /**
         * The manufacturer is set before super.onCreate, so everything the app's start reads from
         * the build already sees it.
         */
        @Override
        public void onCreate() {
            ShadowBuild.setManufacturer("HUAWEI");
            super.onCreate();
        }
    }

    // ---- the program's own steps ----

    private static String chat(int sender, int recv, String content, String tarUser) {
        // JSONObject(true) keeps keys in insertion order; recv, tarUser and sendTarUser are
        // strings while sender is an int.
        JSONObject o = new JSONObject(true);
        o.put("recvType", BschIM.RECVRE_TYPE_USER);
        o.put("recv", "" + recv);
        o.put("sender", sender);
        o.put("content", content);
        o.put("schId", SCHOOL);
        o.put("tarUser", tarUser);
        o.put("sendTarUser", "" + sender);
        return o.toJSONString();
    }

    /** The other side: the program's IM client signed in with that user's ticket. */
    private Peer peer(String account, String password, int userId) {
        // The Peer is its own listener, and it is added to peers before open so tearDown still
        // closes it if the waits below fail.
        Peer p = new Peer();
        p.im = new BschIM(p);
        peers.add(p);
        // Signs in with a ticket taken straight from the server's store, without any of the app's
        // screens.
        p.im.open(server.im().url(), server.store().login(account, password));
        waitFor(account + " on the IM socket", () -> p.opened);
        assertTrue(server.im().isOnline(userId));
        return p;
    }

    /** The main screen opens the message service 3 s after its data load. */
    private void openIm(int userId) {
        // Moves the main looper's clock 3 s on so the delayed start of the message service runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("the app on the IM socket", () -> server.im().isOnline(userId));
    }

    private boolean launcherBadgeInstalled() {
        // A HOME resolve entry naming a launcher package, so BschBadge.init finds a launcher to
        // badge and returns true.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.sec.android.app.launcher";
        launcher.activityInfo.name = "com.sec.android.app.launcher.Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
        return BschBadge.Inst.init(app);
    }

    private int lastLauncherBadge() {
        // Stays -1 when no badge broadcast was sent; otherwise the last one wins.
        int count = -1;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) {
                count = i.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    private int msgTabBadge() {
        return tabBadge(R.id.btm_tab_btn_msg);
    }

    private int tabBadge(int tab) {
        // The badge lives inside the tab's button view.
        return ((BadgeView) mainScreen.findViewById(tab).findViewById(R.id.bimgbtn_badge)).getBadgeCount();
    }

    private static ListView parentList(Activity contacts) {
        return contacts.findViewById(R.id.parent_list);
    }

    private static String label(ListView list, int position) {
        // Builds a fresh row from the adapter, so a position can be read whether or not it is on
        // screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.id_treenode_label)).getText().toString();
    }

    private static String get(String url) throws Exception {
        // NO_PROXY sends the request straight to the local server; an error status makes
        // getInputStream throw, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(java.net.Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Field field(Class<?> cls, String name) throws Exception {
        // getDeclaredField sees only fields declared on that class itself; setAccessible opens
        // private ones.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Runs the main looper, its clock going on, until the condition holds; fails after 30 s (as StandIn.waitUntil). */
    private static void waitFor(String what, BooleanSupplier condition) {
        // The 30 s deadline runs on the wall clock, while each round moves the looper clock 100
        // ms.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked before the deadline, so a condition that holds on the last
            // round still passes.
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                // A short real sleep gives the server and socket threads time to work between
                // rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void freshInstall() {
        // Clears the sign-in, the loaded modules, the chosen server in both places it is kept, the
        // picked modules and the saved scroll position.
        BschAutho.Inst.logout();
        ModuleService.Inst.reset();
        BschStorage.Inst.saveSelectedRemoteServer(0);
        BschAutho.Inst.setSelectedServerId(0);
        BschStorage.Inst.saveMySeledModule(new ArrayList<>());
        BschStorage.Inst.saveTopScroll(null);
    }

    /** Starts the app, picks the first server, signs in, skips the start pages and waits for the IM socket. */
    private void signInToHome(String name, String password) {
        // A null intent builds MainActivity the way a launcher start would.
        mainScreen = open(MainActivity.class, null);
        // The permission request has to be answered before the server dialog comes up.
        assertTrue("permission asked", StandIn.grantRequestedPermissions(mainScreen));
        // Picks the first entry of the server-choice dialog.
        pick(((AlertDialog) waitForDialogWith("选择服务器")).getListView(), 0);
        LoginActivity login = (LoginActivity) waitForStarted(LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_loginname)).setText(name);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes once sign-in succeeds.
        StandIn.waitUntil("login", login::isFinishing);
        // The skip button appears on the start pages once they are shown.
        StandIn.waitUntil("the main screen", () -> mainScreen.findViewById(R.id.btn_skip).getVisibility() == View.VISIBLE);
        mainScreen.findViewById(R.id.btn_skip).performClick();
        // Waits until the signed-in user's modules have loaded, before the IM wait.
        StandIn.waitUntil("the apps", () -> !ModuleService.Inst.getMyModule().isEmpty());
        // The id comes from the signed-in user, so the online check matches whoever signed in.
        openIm(BschAutho.Inst.getUserBaseInfo().getId());
    }

    private <F extends Fragment> F fragment(Class<F> cls) {
        // Returns the first fragment of that type in the main screen; an AssertionError is thrown
        // if there is none.
        for (Fragment f : mainScreen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private Intent startedIntent(Class<? extends Activity> cls) {
        Intent i;
        // Consumes started intents in order: intents for other classes, or with no component, are
        // dropped, so a later call will not see them again.
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    private Intent waitForStartedIntent(Class<? extends Activity> cls) {
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the matching intent, since startedIntent has
        // already consumed it.
        StandIn.waitUntil(cls.getSimpleName() + " started", () -> (next[0] = startedIntent(cls)) != null);
        return next[0];
    }

    private Intent waitForStartedIntentAdvancing(Class<? extends Activity> cls) {
        Intent[] next = new Intent[1];
        // The same search, but polled with waitFor, so the looper clock moves on while waiting.
        waitFor(cls.getSimpleName() + " started", () -> (next[0] = startedIntent(cls)) != null);
        return next[0];
    }

    private Activity waitForStarted(Class<? extends Activity> cls) {
        return open(cls, waitForStartedIntent(cls));
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is kept so
        // tearDown can destroy it.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** What one IM client hears. */
    private static final class Peer implements BschIMListener {
        /**
         * The client this listener belongs to, set by peer() right after construction.
         */
        BschIM im;
        /**
         * Written from the IM client's callbacks and read by the test's waits, hence volatile and
         * the copy-on-write lists below.
         */
        volatile boolean opened;
        final List<String> messages = new CopyOnWriteArrayList<>();
        final List<Integer> types = new CopyOnWriteArrayList<>();
        final List<Integer> acks = new CopyOnWriteArrayList<>();

        @Override
        public void onBschIMOpen() {
            // Set once the client's socket is open; peer() waits on it.
            opened = true;
        }

        @Override
        public void onBschIMClose() {
        }

        @Override
        public void onBschIMLoginElseWhere() {
        }

        @Override
        public void onBschIMIMError() {
        }

        @Override
        public void onBschIMRecvMsg(int type, long time, String content) {
            // Types and contents are appended as pairs, so the same index in both lists describes
            // one message.
            types.add(type);
            messages.add(content);
        }

        @Override
        public void onBschIMMsgSendFailed(int localMsgId) {
        }

        @Override
        public void onBschIMMsgSendSucc(int localMsgId, int svrMsgId) {
            // Records the local id given at send time, which the tests wait on.
            acks.add(localMsgId);
        }

        @Override
        public void onBschIMClearAppTodoCount() {
        }

        @Override
        public void onBschIMAppTodoCountChanged(String name) {
        }

        @Override
        public void onBschIMLoginValidate(String msTicket) {
        }
    }
}
