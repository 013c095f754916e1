/*
 * Exercises the RongCloud chat screens under Robolectric, with the RongIM and RongIMClient
 * singletons talking to the StubServer that StandIn starts and stops around each test. A
 * conversation is started through RongIM on a bare host activity. The recorded intent is resolved
 * to ChatActivity, and that activity is built from it. Messages are sent by typing into the
 * conversation view and clicking its send button. The results are then checked on screen or
 * through the client's conversation lists and unread counts. Users are switched by signing in
 * again through OlderMainTest.mainScreen and waiting for the client's current user id. The last
 * test relies on messages from one user reaching the next user who signs in.
 */
package com.elterel.hy.wsl.txedu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.rongcloud.ChatActivity;
import com.elterel.testsupport.StandIn;
import com.elterel.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's class group chat over the RongCloud stand-in (a group message also reaches the messages tab
 * as one aggregated group row opening RongSubActivity): starting the class's group chat
 * (as the apps tab's modetype 18 does) opens ChatActivity, whose refresh reloads the class groups
 * (AppApi getClassGroups) into the chat's group and user info; the chat's conversation view sends to a parent
 * and to the class group through the stand-in server; against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderChatTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Depth-first search for the first ListView in a view tree, checking the view itself before
     * its children in index order; it returns null when the tree holds none.
     */
    private static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theClassGroupChatOpensAndItsRefreshLoadsTheClassGroups() {
        OlderCircleTest.signIn("13800000001", "teacher123");
        ChatActivity[] chat = new ChatActivity[1];
        // A plain Activity serves only as the context to start from, so the started intent can be
        // read back from its shadow.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RongIM.getInstance().startGroupChat(host, "10012001", "一年级(1)班群");
        Intent open = shadowOf(host).getNextStartedActivity();
        assertNotNull("no screen took the conversation", open);
        // The class is found by resolving the intent through the package manager rather than by
        // reading getComponent, because the intent carries its target in its data.
        assertEquals(ChatActivity.class.getName(), open.resolveActivity(host.getPackageManager()).getClassName());
        chat[0] = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals("一年级(1)班群", ((TextView) chat[0].findViewById(R.id.tv_title)).getText().toString());
        // The settings icon must be visible for this group conversation; clicking it opens the
        // popup menu used below.
        assertEquals(View.VISIBLE, chat[0].findViewById(R.id.imgSetting).getVisibility());

        chat[0].findViewById(R.id.imgSetting).performClick();
        // The popup appears through queued main-looper work, so the looper is idled before the
        // latest popup window is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ListView items = findList(shadowOf(chat[0].getApplication()).getLatestPopupWindow().getContentView());
        // The adapter items are MenuItems, so the refresh entry is matched by its item id rather
        // than by its title, and clicked.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId() == R.id.refresh) {
                items.performItemClick(null, i, i);
            }
        }
        // Success is seen through the toast text, which appears only after the refresh has reached
        // the server and come back.
        StandIn.waitUntil("the refresh", () -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the refresh, the RongIM caches hold the class group and user 2 under the names the
        // server returned.
        assertEquals("一年级(1)班群", RongIM.getInstance().getGroupInfo("10012001").getName());
        assertEquals("李", RongIM.getInstance().getUserInfo("2").getName());
    }

    @Test
    public void aGroupMessageShowsInTheMessagesTabsGroupRowWhoseListHasItsUnreadCountAndOpensTheChat() {
        // Signs in as the parent on the main screen, which connects the chat client.
        com.elterel.hy.wsl.txedu.main.ChooseChildActivity main = OlderMainTest.mainScreen("13800000002", "parent123");
        // The seed's 通知公告 message to the parent comes at connect; the group row stands apart from it.
        StandIn.waitUntil("the platform's message", () -> !io.rong.imlib.RongIMClient.getInstance()
                .getConversationList(io.rong.imlib.model.Conversation.ConversationType.PRIVATE).isEmpty());
        // Puts the group's name into the cache so the messages tab's group row can render it.
        RongIM.getInstance().refreshGroupInfoCache(new io.rong.imlib.model.Group("10012001", "一年级(1)班群", null));
        io.rong.imlib.model.Message message = new io.rong.imlib.model.Message();
        message.setConversationType(io.rong.imlib.model.Conversation.ConversationType.GROUP);
        message.setTargetId("10012001");
        message.setSenderUserId("1");
        message.setContent("明天带水彩笔");
        // receive hands the message to the client as if it came in; idling the looper lets the
        // main-thread listeners run.
        io.rong.imlib.RongIMClient.getInstance().receive(message);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A one-element array lets the anonymous callback write the count where the polling lambda
        // can read it.
        int[] unread = {-1};
        io.rong.imlib.RongIMClient.getInstance().getTotalUnreadCount(new io.rong.imlib.RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                unread[0] = count;
            }

            @Override
            public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {
            }
        });
        // Two unread messages: the platform message from connect plus the group message just
        // received.
        StandIn.waitUntil("the unread count", () -> unread[0] == 2);

        // The messages tab aggregates the group conversations into one row, which opens their list.
        main.findViewById(R.id.bbtn_message).performClick();
        // populateItems makes the ListView create its child views, so getChildAt works below.
        android.widget.ListView chats = main.findViewById(android.R.id.list);
        shadowOf(chats).populateItems();
        // Two rows: the private conversation and the single aggregated group row.
        assertEquals(2, chats.getAdapter().getCount());
        assertTrue(Views.hasText(chats.getChildAt(1), "group: 一年级(1)班群"));
        // The group row's own unread count is 1, the group message alone.
        assertEquals(1, ((io.rong.imkit.model.UIConversation) chats.getAdapter().getItem(1)).getUnReadMessageCount());
        Views.pick(chats, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(com.elterel.hy.wsl.txedu.rongcloud.RongSubActivity.class.getName(),
                intent.resolveActivity(main.getPackageManager()).getClassName());
        com.elterel.hy.wsl.txedu.rongcloud.RongSubActivity groups =
                Robolectric.buildActivity(com.elterel.hy.wsl.txedu.rongcloud.RongSubActivity.class, intent).setup().get();
        assertEquals(groups.getString(R.string.de_actionbar_sub_group),
                ((TextView) groups.findViewById(R.id.tv_title)).getText().toString());
        android.widget.ListView list = findList(groups.getWindow().getDecorView());
        // One group conversation exists, so the group list has a single row.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(OlderGrowthTest.shows(groups, "一年级(1)班群"));

        // Tapping the group row starts ChatActivity with the group id as the targetId query
        // parameter of the intent's data.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(groups).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.resolveActivity(groups.getPackageManager()).getClassName());
        assertEquals("10012001", open.getData().getQueryParameter("targetId"));
        // Reset before asking again, so the wait below cannot pass on the earlier count.
        unread[0] = -1;
        io.rong.imlib.RongIMClient.getInstance().getTotalUnreadCount(new io.rong.imlib.RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                unread[0] = count;
            }

            @Override
            public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {
            }
        });
        // Once the group conversation has been opened from the list, the total falls from 2 to 1
        // and only the private message stays unread.
        StandIn.waitUntil("the group read", () -> unread[0] == 1);
    }

    /** The chat screen that starting the conversation opens, as the app's screens start it. */
    private static ActivityController<ChatActivity> chat(io.rong.imlib.model.Conversation.ConversationType type, String targetId, String title) {
        // The host activity exists only to start the conversation from; the returned controller is
        // already set up, so callers can send at once.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RongIM.getInstance().startConversation(host, type, targetId, title);
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** Sends the text from the chat screen's conversation view, then leaves the screen. */
    private static void send(ActivityController<ChatActivity> screen, String text) {
        ChatActivity chat = screen.get();
        ((android.widget.EditText) chat.findViewById(android.R.id.edit)).setText(text);
        // android.R.id.edit and android.R.id.button1 are the conversation view's input field and
        // send button.
        chat.findViewById(android.R.id.button1).performClick();
        // The wait ends when the own message is shown with the "我：" prefix, which is after the
        // send has gone through.
        StandIn.waitUntil("the sent " + text, () -> OlderGrowthTest.shows(chat, "我：" + text));
        // The screen is paused and stopped but not destroyed, and the controller is not used
        // again.
        screen.pause().stop();
    }

    /**
     * Signs in on the main screen, then waits until the chat client reports userId as its current
     * user, so any later send goes out as that user.
     */
    private static com.elterel.hy.wsl.txedu.main.ChooseChildActivity signedIn(String phone, String password, String userId) {
        com.elterel.hy.wsl.txedu.main.ChooseChildActivity main = OlderMainTest.mainScreen(phone, password);
        StandIn.waitUntil("the chat connection", () -> userId.equals(io.rong.imlib.RongIMClient.getInstance().getCurrentUserId()));
        return main;
    }

    @Test
    public void theTeacherWritesToAParentAndTheClassGroupTheParentReadsAndRepliesTheTeacherGetsTheReply() {
        io.rong.imlib.model.Conversation.ConversationType group = io.rong.imlib.model.Conversation.ConversationType.GROUP;
        io.rong.imlib.model.Conversation.ConversationType personal = io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
        // The teacher, user 1, writes privately to the parent, user 2, and to the class group.
        signedIn("13800000001", "teacher123", "1");
        send(chat(personal, "2", "李"), "明天开家长会");
        send(chat(group, "10012001", "一年级(1)班"), "周五春游");

        // The parent's messages tab: the teacher's message and the class group's, one unread each.
        com.elterel.hy.wsl.txedu.main.ChooseChildActivity main = signedIn("13800000002", "parent123", "2");
        // The parent sees two private conversations, the platform message from connect and the
        // teacher's, plus one group conversation.
        StandIn.waitUntil("the teacher's messages", () -> io.rong.imlib.RongIMClient.getInstance().getConversationList(group).size() == 1
                && io.rong.imlib.RongIMClient.getInstance().getConversationList(personal).size() == 2);
        main.findViewById(R.id.bbtn_message).performClick();
        android.widget.ListView chats = main.findViewById(android.R.id.list);
        shadowOf(chats).populateItems();
        // Every row must carry exactly one unread message; the loop also remembers the row whose
        // target is the teacher's id 1.
        int teacherRow = -1;
        for (int i = 0; i < chats.getAdapter().getCount(); i++) {
            io.rong.imkit.model.UIConversation row = (io.rong.imkit.model.UIConversation) chats.getAdapter().getItem(i);
            assertEquals(1, row.getUnReadMessageCount());
            teacherRow = "1".equals(row.getConversationTargetId()) ? i : teacherRow;
        }
        Views.pick(chats, teacherRow);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The incoming text is matched from the colon on, leaving whatever precedes it out of the
        // check.
        assertTrue(OlderGrowthTest.shows(chat.get(), "：明天开家长会"));
        send(chat, "收到");

        // The reply reaches the teacher; the teacher's own group message does not come back.
        signedIn("13800000001", "teacher123", "1");
        StandIn.waitUntil("the reply", () -> {
            java.util.List<io.rong.imlib.model.Message> got = io.rong.imlib.RongIMClient.getInstance().getLatestMessages(personal, "2");
            // Exactly one latest message from the parent must be present, and it must be the
            // reply.
            return got.size() == 1 && "收到".equals(got.get(0).getContent());
        });
        // The teacher has no group conversation, so the teacher's own group message did not come
        // back.
        assertTrue(io.rong.imlib.RongIMClient.getInstance().getConversationList(group).isEmpty());
    }
}
