/*
 * Signs in through OlderMainTest.mainScreen and drives the older main screen's me tab, messages
 * tab, about screen and invitation under Robolectric, with a StubServer started for each test by
 * StandIn. setUp clears every conversation type from RongIM so counts and the chat list start
 * empty; tearDown clears AppData and stops the server. Messages arrive through
 * RongIMClient.receive and module messages through the server's store, and the tests check
 * notifications, the badge count, the tab counter and the intents that rows start. meTab opens the
 * third tab and lays out its list; row finds a laid-out list child by its text.
 */
package com.elterel.hy.wsl.txedu;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.main.ChooseChildActivity;
import com.elterel.hy.wsl.txedu.me.AboutUsActivity;
import com.elterel.hy.wsl.txedu.me.InvitationActivity;
import com.elterel.hy.wsl.txedu.me.StuInfoActivity;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleTrvActivity;
import com.elterel.hy.wsl.txedu.rongcloud.ChatActivity;
import com.elterel.testsupport.StandIn;
import com.elterel.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.elterel.hy.wsl.txedu.data.AppData;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import stubserver.OlderPlatformHandlers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older main screen's role switch, the about screen, chat pushes, the messages tab and
 * sharing from the invitation, signed in through the login screen against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderRolesTest {
    /**
     * Set in setUp; the messages test adds a module message to its store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Passing every conversation type clears them all, so unread counts and chats from an
        // earlier test don't carry over; the null callback ignores the result.
        RongIM.getInstance().clearConversations(null, Conversation.ConversationType.values());
    }

    @After
    public void tearDown() {
        AppData.clear();
        StandIn.stop();
    }

    /** The main screen's third tab, its list shown. */
    static ListView meTab(ChooseChildActivity main) {
        main.findViewById(R.id.bbtn_mine).performClick();
        // The tab's list is built after the click, so it is waited for; populateItems then lays
        // out the adapter's rows so getChildAt returns them.
        StandIn.waitUntil("the me tab", () -> main.findViewById(R.id.listView) != null);
        ListView list = main.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        return list;
    }

    private static Message message(Conversation.ConversationType type, String target, String sender, String text) {
        // Builds a received message with type, target and sender set and plain text as content.
        Message message = new Message();
        message.setConversationType(type);
        message.setTargetId(target);
        message.setSenderUserId(sender);
        message.setContent(text);
        return message;
    }

    private static int unread() {
        // The count comes back through a callback, so a one-element array holds it; starting at -1
        // lets the wait tell no answer from a count of 0, and an error leaves -1 so the wait keeps
        // polling.
        int[] count = {-1};
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer total) {
                count[0] = total;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        StandIn.waitUntil("the unread count", () -> count[0] >= 0);
        return count[0];
    }

    @Test
    public void aTeacherWhoIsAlsoAParentSwitchesTheMeTabBetweenTheRoles() {
        // The seed's tparent teaches class 2002 and is the parent of 张小红: the login answers isTandP "True".
        ChooseChildActivity main = OlderMainTest.mainScreen("13800000008", "tparent123");
        // isTandP from the login answer is what shows the role switch below.
        assertEquals("True", BellSchApplication.getUserInfo().getIsTandP());
        assertTrue(Views.hasText(main.findViewById(R.id.bbtn_first), main.getString(R.string.office)));
        assertTrue(Views.hasText(main.findViewById(R.id.bbtn_mine), main.getString(R.string.mine)));

        ListView list = meTab(main);
        ViewGroup roles = main.findViewById(R.id.seg);
        // For a teacher who is also a parent the role segments are shown in place of the title.
        assertEquals(View.VISIBLE, roles.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_title).getVisibility());
        assertTrue(Views.hasText(list.getChildAt(2), "邀请家长"));

        // 学生列表: the parent's rows, which open the parent's screens.
        roles.getChildAt(1).performClick();
        // The list is laid out again after the switch; header views are subtracted so 11 counts
        // only the parent's rows.
        shadowOf(list).populateItems();
        assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertTrue(Views.hasText(list.getChildAt(3), "学生信息"));
        // Row 3 is the student info row, so its click starts StuInfoActivity.
        Views.pick(list, 3);
        assertEquals(StuInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 班级列表: the teacher's rows again.
        roles.getChildAt(0).performClick();
        shadowOf(list).populateItems();
        // Back on the first segment the teacher's 9 rows return, with invite parents again at
        // position 2.
        assertEquals(9, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertTrue(Views.hasText(list.getChildAt(2), "邀请家长"));
    }

    @Test
    public void aboutUsOpensFromTheMeTabAndShowsTheVersion() {
        ChooseChildActivity main = OlderMainTest.mainScreen("13800000001", "teacher123");
        ListView list = meTab(main);
        assertTrue(Views.hasText(list.getChildAt(5), "关于我们"));
        Views.pick(list, 5);
        Intent open = shadowOf(main).getNextStartedActivity();
        // The intent taken from the main screen is launched directly to build the about screen.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, open).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("家校通  V1.0", ((TextView) about.findViewById(R.id.code)).getText().toString());
    }

    @Test
    public void theAppTakesModulePushesAndLetsOthersShowAndTheBadgeCountsThemAll() {
        Context app = RuntimeEnvironment.getApplication();
        // badgeNum is removed first so the badge counts from zero and 2 means both pushes were
        // counted.
        BellSchApplication.getPreferences().edit().remove("badgeNum").apply();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Nobody connected: messages come as RongCloud's push.
        RongIM.getInstance().logout();
        RongIMClient.getInstance().receive(message(Conversation.ConversationType.PRIVATE, "1002", "1002", "新通知"));
        // Idling the main looper runs the queued handling before notifications are counted; sender
        // 1002 is taken by the app without a notification.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        RongIMClient.getInstance().receive(message(Conversation.ConversationType.PRIVATE, "2", "2", "孩子今天请假"));
        // Sender 2's message is left to show as a notification, so exactly one is posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());
        // Each push also counts on the launcher badge.
        assertEquals(2, BellSchApplication.getPreferences().getInt("badgeNum", 0));
    }

    @Test
    public void theMessagesTabListsTheConversationsAndRoutesModuleSendersToTheirScreens() {
        ChooseChildActivity main = OlderMainTest.mainScreen("13800000001", "teacher123");
        // Waiting for childList makes sure the contacts are loaded, since people in the chat list
        // are named from them.
        StandIn.waitUntil("the contacts", () -> !AppData.childList.isEmpty());
        // The seed's messages from 公文系统, 工作安排 and 通知公告 come at connect, the leave system's
        // later; a person's chat message is the test's own.
        OlderPlatformHandlers.addMessage(server.store(), 1, "1009", "新的请假");
        RongIMClient.getInstance().receive(message(Conversation.ConversationType.PRIVATE, "2", "2", "老师好"));
        // numNor is read by reflection through OlderSignInTest.field; it reaches 5 once the three
        // seeded, the added and the received messages are counted.
        TextView count = (TextView) OlderSignInTest.field(main.findViewById(R.id.bbtn_message), "numNor");
        StandIn.waitUntil("the messages tab's count", () -> "5".equals(count.getText().toString()));

        main.findViewById(R.id.bbtn_message).performClick();
        // The messages tab is page 1 of the main pager.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        ListView chats = main.findViewById(android.R.id.list);
        shadowOf(chats).populateItems();
        // Five conversations: one for each sender.
        assertEquals(5, chats.getAdapter().getCount());
        // Module senders are named by the app's user info provider.
        assertTrue(Views.hasText(chats.getChildAt(row(chats, "通知公告")), "1"));
        // A person is named from the contacts the main screen loaded.
        assertEquals("李", RongIM.getInstance().getUserInfo("2").getName());

        Views.pick(chats, row(chats, "通知公告"));
        // Each getNextStartedActivity removes the intent it returns, so every pick's intent is
        // read right after that pick.
        Intent notices = shadowOf(main).getNextStartedActivity();
        assertEquals(SimpleTrvActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals(4, notices.getFlags());
        Views.pick(chats, row(chats, "请假管理"));
        Intent leave = shadowOf(main).getNextStartedActivity();
        assertEquals(com.elterel.hy.wsl.txedu.mainmodule.SimpleViewPagerActivity.class.getName(), leave.getComponent().getClassName());
        assertEquals(1, leave.getFlags());
        Views.pick(chats, row(chats, "公文系统"));
        // The documents sender starts its screen with flags 1002.
        assertEquals(1002, shadowOf(main).getNextStartedActivity().getFlags());
        Views.pick(chats, row(chats, "李"));
        Intent chat = shadowOf(main).getNextStartedActivity();
        // The chat intent is implicit, so its class is found by resolving it against the package
        // manager.
        assertEquals(ChatActivity.class.getName(), chat.resolveActivity(main.getPackageManager()).getClassName());
        assertEquals("2", chat.getData().getQueryParameter("targetId"));
        // The total unread count is read through the callback helper after the chat was opened.
        assertEquals(1, unread());
    }

    /** The list's row showing the text. */
    static int row(ListView list, String text) {
        // Returns the index among laid-out children, which Views.pick and getChildAt take, or
        // throws when no row shows the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Views.hasText(list.getChildAt(i), text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void theInvitationIsSharedByText() {
        ChooseChildActivity main = OlderMainTest.mainScreen("13800000002", "parent123");
        ListView list = meTab(main);
        assertTrue(Views.hasText(list.getChildAt(4), "邀请家长"));
        // Row 4 of the parent's me tab is the invite row, which starts InvitationActivity.
        Views.pick(list, 4);
        Intent intent = shadowOf(main).getNextStartedActivity();
        InvitationActivity invitation = Robolectric.buildActivity(InvitationActivity.class, intent).setup().get();
        TextView code = invitation.findViewById(R.id.code);
        StandIn.waitUntil("the code", () -> code.getText().toString().startsWith("邀请码："));
        // The code is what follows the label once the server's answer has filled it in.
        String inviteCode = code.getText().toString().substring("邀请码：".length());

        invitation.findViewById(R.id.next).performClick();
        // The next button opens a share dialog; choosing SMS starts a chooser that wraps the send
        // intent in EXTRA_INTENT.
        OlderSignInTest.<TextView>find(Views.waitForDialogWith("短信").getWindow().getDecorView(), "短信").performClick();
        Intent chooser = shadowOf(invitation).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must carry the code after its label and a link whose query has
        // invitecode and userid 3.
        assertTrue(text, text.contains("邀请码" + inviteCode) && text.contains("invitecode=" + inviteCode + "&userid=3"));
    }
}
