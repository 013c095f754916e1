/*
 * Runs a parent's growth-record flow in Robolectric against a stub server. The parent signs in and
 * picks the seed child, then opens GrowthRecordActivity with extras built from
 * AppData.ChildSession. The parent sends a record with text and a picture, opens the class
 * ranking, then deletes the record. A second test checks that a form without a title is refused
 * before anything is sent. shows and findByText search the laid-out view tree by text, and
 * OlderClassStudentsTest reuses shows. Every server-side check reads the store of the server
 * started in setUp.
 */
package com.elterel.hy.wsl.txedu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleTrvActivity;
import com.elterel.hy.wsl.txedu.mainmodule.growth.GrowthRecordActivity;
import com.elterel.hy.wsl.txedu.mainmodule.growth.SendGrowthActivity;
import com.elterel.testsupport.StandIn;
import com.elterel.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.OlderGrowthHandlers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's growth records: a parent opens the child's records from the apps tab (the
 * extras ModuleFragment sets for modetype 5), adds one with a mark, deletes it, and opens the
 * class's ranking; against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderGrowthTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** The activity's views laid out on a phone-sized screen, then searched for the text. */
    static boolean shows(Activity a, String text) {
        // Measures the decor view at exactly 1080 by 6000 pixels and lays it out, so views created
        // only during layout, such as RecyclerView rows, exist when Views.hasText searches; the
        // height leaves room for long lists.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return Views.hasText(root, text);
    }

    /**
     * Matches the whole text exactly, depth first in child order; the first match wins, and null
     * means no view matched.
     */
    private static View findByText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findByText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static GrowthRecordActivity openRecords() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrowthRecordActivity.class);
        intent.putExtra("APIURL", "");
        // The ids come from the child chosen just before this in the test, so this has to run
        // after the child is picked.
        intent.putExtra("STUID", AppData.ChildSession.getStuId());
        intent.putExtra("CLASSID", AppData.ChildSession.getClassId());
        intent.putExtra("SCHID", AppData.ChildSession.getSchserId());
        intent.putExtra("STUNAME", AppData.ChildSession.getStuName());
        intent.putExtra("name", "成长记录");
        return Robolectric.buildActivity(GrowthRecordActivity.class, intent).setup().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp") // the start's screen
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void parentAddsAGrowthRecordWithAMarkSeesItDeletesItAndSeesTheRanking() throws Exception {
        OlderCircleTest.signIn("13800000002", "parent123");
        OlderCircleTest.pickSeedChild();
        GrowthRecordActivity records = openRecords();
        // The toolbar leaves 成长排行 room for its text in one line beside the title and 添加.
        assertEquals(1, ((android.widget.TextView) findByText(records.getWindow().getDecorView(),
                records.getString(R.string.growth_ranking))).getLineCount());
        assertTrue(shows(records, "李小明的成长记录"));

        findByText(records.getWindow().getDecorView(), "添加").performClick();
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(SendGrowthActivity.class.getName(), next.getComponent().getClassName());
        SendGrowthActivity send = Robolectric.buildActivity(SendGrowthActivity.class, next).setup().get();
        StandIn.waitUntil("the marks", () -> shows(send, "运动"));
        ((EditText) send.findViewById(R.id.title)).setText("第一次跳绳");
        ((EditText) send.findViewById(R.id.content)).setText("跳了100下 <很棒>");
        // Adds one picture to the send screen's grid, so the stored record gets an image path.
        OlderMediaTest.addPictures(send, R.id.gridView, OlderMediaTest.picture("rope.jpg", 40));
        // The send button is brought on screen before it is clicked.
        OlderMediaTest.onScreen(send.findViewById(R.id.send));
        send.findViewById(R.id.send).performClick();
        StandIn.waitUntil("the record sent", send::isFinishing);
        // The uploaded picture is stored under a /files/ path.
        assertTrue(OlderGrowthHandlers.records(server.store(), 3).get(0).getString("ImgUrl").startsWith("/files/"));
        // The stored mark is 品德, not the 运动 that the wait looked for; the test chooses no mark
        // itself.
        assertEquals("品德", OlderGrowthHandlers.records(server.store(), 3).get(0).getString("Stype"));
        // The content, angle brackets included, arrives unchanged.
        assertEquals("跳了100下 <很棒>", OlderGrowthHandlers.records(server.store(), 3).get(0).getString("contents"));
        StandIn.waitUntil("the record in the list", () -> shows(records, "第一次跳绳"));

        // The ranking counts the child's record.
        findByText(records.getWindow().getDecorView(), records.getString(R.string.growth_ranking)).performClick();
        Intent rankingIntent = shadowOf(records).getNextStartedActivity();
        assertEquals(10, rankingIntent.getFlags());
        SimpleTrvActivity ranking = Robolectric.buildActivity(SimpleTrvActivity.class, rankingIntent).setup().get();
        // The record just sent counts as one for the child.
        StandIn.waitUntil("the ranking", () -> shows(ranking, "李小明") && shows(ranking, "发布次数 : 1"));

        // The delete icon is found by id once the screen has been laid out.
        findByTextId(records, R.id.iv_delete).performClick();
        Views.waitForDialogWith("确定删除这条成长记录吗？").findViewById(R.id.btn_confirm).performClick();
        // Both waits are needed: the store empties first, and the row disappears only after the
        // screen handles the answer.
        StandIn.waitUntil("the record deleted", () -> OlderGrowthHandlers.records(server.store(), 3).isEmpty());
        StandIn.waitUntil("the row gone", () -> !shows(records, "第一次跳绳"));
    }

    private static View findByTextId(Activity a, int id) {
        // Called for its layout side effect only; the search result is discarded.
        shows(a, "");
        return a.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void aRecordWithoutTitleIsNotSent() {
        OlderCircleTest.signIn("13800000002", "parent123");
        OlderCircleTest.pickSeedChild();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendGrowthActivity.class);
        intent.putExtra("APIURL", "");
        intent.putExtra("STUID", "3");
        SendGrowthActivity send = Robolectric.buildActivity(SendGrowthActivity.class, intent).setup().get();
        StandIn.waitUntil("the marks", () -> shows(send, "运动"));
        ((EditText) send.findViewById(R.id.content)).setText("内容");
        // With the title empty, the refusal toast is checked at once, with no wait, and the store
        // must hold no record.
        send.findViewById(R.id.send).performClick();
        assertEquals("标题,内容,标签不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(OlderGrowthHandlers.records(server.store(), 3).isEmpty());
    }
}
