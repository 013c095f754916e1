package com.elterel.hy.wsl.txedu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.rongcloud.ChatActivity;
import com.elterel.testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's class group chat over the RongCloud stand-in: starting the class's group chat
 * (as the apps tab's modetype 18 does) opens ChatActivity, whose refresh reloads the class groups
 * (AppApi getClassGroups) into the chat's group and user info; against the stand-in.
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
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RongIM.getInstance().startGroupChat(host, "10012001", "一年级(1)班群");
        Intent open = shadowOf(host).getNextStartedActivity();
        assertNotNull("no screen took the conversation", open);
        assertEquals(ChatActivity.class.getName(), open.resolveActivity(host.getPackageManager()).getClassName());
        chat[0] = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals("一年级(1)班群", ((TextView) chat[0].findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, chat[0].findViewById(R.id.imgSetting).getVisibility());

        chat[0].findViewById(R.id.imgSetting).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ListView items = findList(shadowOf(chat[0].getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId() == R.id.refresh) {
                items.performItemClick(null, i, i);
            }
        }
        StandIn.waitUntil("the refresh", () -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("一年级(1)班群", RongIM.getInstance().getGroupInfo("10012001").getName());
        assertEquals("李家长", RongIM.getInstance().getUserInfo("2").getName());
    }
}
