/*
 * Runs the older health screens end to end under Robolectric, with a StubServer started before
 * each test and stopped after it. In the main test a parent signs in and picks the seeded child.
 * The parent then adds the child's health card, adds a height/weight record, finds it on the
 * height tab's web page and in the list, and deletes it through the row's popup. The forms are
 * filled and submitted by hint and by label through two depth-first view finders. Saved data is
 * checked in the server's store through OlderHealthHandlers, and helpers from the sibling Older*
 * tests handle sign-in, child choice, text lookup and page fetches.
 */
package com.elterel.hy.wsl.txedu;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.mainmodule.health.AddGrowthRecordActivity;
import com.elterel.hy.wsl.txedu.mainmodule.health.AddHealthCardActivity;
import com.elterel.hy.wsl.txedu.mainmodule.health.HealthCardActivity;
import com.elterel.hy.wsl.txedu.mainmodule.health.HealthMainActivity;
import com.elterel.testsupport.StandIn;
import com.elterel.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.OlderHealthHandlers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's health page as a parent opens it from the apps tab (modetype 10): adding the
 * child's health card, adding a height/weight record and deleting it; against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderHealthTest {
    /**
     * Server of the running test; assertions read saved health records from its store().
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // StandIn.start hands back the server whose store the assertions inspect; tearDown pairs
        // it with StandIn.stop.
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Depth-first, pre-order search that returns the first EditText whose hint equals the given
     * text, or null when none does; a missing field therefore shows up as a NullPointerException
     * at the caller's setText.
     */
    static EditText byHint(View v, String hint) {
        // String.valueOf turns a missing hint into the text "null", so a field without a hint only
        // matches when the hint asked for is "null".
        if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) {
            return (EditText) v;
        }
        // Children are visited in index order, so when two fields share a hint the earlier one in
        // the tree wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = byHint(((ViewGroup) v).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same walk as byHint, but matching the whole displayed text of any TextView; since buttons
     * are TextViews this is how the 保存 button is reached, and a partial match never counts.
     */
    static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void comeBack(ActivityController<HealthMainActivity> page) {
        // Takes the page through pause, stop, restart and resume, as when the card screen closes
        // and the page comes back to the front, so whatever the page does on return runs before
        // the next checks.
        page.pause().stop().restart().resume();
    }

    @Test
    public void parentAddsTheCardAndARecordAndDeletesTheRecord() throws Exception {
        // Sign-in and the child choice come before the page is built, so the page works with the
        // seeded child, whose records the store keeps under student id "3".
        OlderCircleTest.signIn("13800000002", "parent123");
        OlderCircleTest.pickSeedChild();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthMainActivity.class);
        // The title extra the apps tab passes when it opens this page.
        intent.putExtra("name", "健康查询");
        ActivityController<HealthMainActivity> page = Robolectric.buildActivity(HealthMainActivity.class, intent).setup();
        HealthMainActivity health = page.get();
        // The add-card button is only clicked once it is visible.
        StandIn.waitUntil("the add-card button", () -> health.findViewById(R.id.addHealth).getVisibility() == View.VISIBLE);

        health.findViewById(R.id.addHealth).performClick();
        // The intent the click started is replayed into a real AddHealthCardActivity, so the form
        // gets the same extras the page gave it.
        Intent next = shadowOf(health).getNextStartedActivity();
        assertEquals(AddHealthCardActivity.class.getName(), next.getComponent().getClassName());
        AddHealthCardActivity card = Robolectric.buildActivity(AddHealthCardActivity.class, next).setup().get();
        View form = card.getWindow().getDecorView();
        // Fills every card field by its hint, with the birth date in the yyyy-MM-dd form the hint
        // asks for; the allergy text begins with the word null, and the card view later has to
        // show it unchanged.
        byHint(form, "出生日期(yyyy-MM-dd)").setText("2015-03-02");
        byHint(form, "身高(cm)").setText("120");
        byHint(form, "体重(kg)").setText("23");
        byHint(form, "血型").setText("A");
        byHint(form, "过敏史").setText("nullnut");
        byText(form, "保存").performClick();
        // The card screen finishing marks the save as handled; the toast then tells success from
        // other outcomes.
        StandIn.waitUntil("the card saved", card::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        comeBack(page);
        // After the return, the page must show both the child's name and the 出生于 birth line before
        // the card is opened.
        StandIn.waitUntil("the card", () -> OlderGrowthTest.shows(health, "李小明") && OlderGrowthTest.shows(health, "出生于"));
        // The whole card keeps the allergy text as typed.
        health.findViewById(R.id.healtCard).performClick();
        next = shadowOf(health).getNextStartedActivity();
        assertEquals(HealthCardActivity.class.getName(), next.getComponent().getClassName());
        // The whole-card screen built from the started intent must show the allergy line exactly
        // as typed.
        assertTrue(OlderGrowthTest.shows(Robolectric.buildActivity(HealthCardActivity.class, next).setup().get(), "过敏史：nullnut"));

        // The add button now adds a height/weight record.
        StandIn.waitUntil("the add button", () -> health.findViewById(R.id.add).getVisibility() == View.VISIBLE);
        health.findViewById(R.id.add).performClick();
        next = shadowOf(health).getNextStartedActivity();
        assertEquals(AddGrowthRecordActivity.class.getName(), next.getComponent().getClassName());
        AddGrowthRecordActivity add = Robolectric.buildActivity(AddGrowthRecordActivity.class, next).setup().get();
        // Only height and weight are typed for a growth record.
        byHint(add.getWindow().getDecorView(), "身高(cm)").setText("126");
        byHint(add.getWindow().getDecorView(), "体重(kg)").setText("25");
        byText(add.getWindow().getDecorView(), "保存").performClick();
        StandIn.waitUntil("the record saved", add::isFinishing);
        // The store's first record for student "3" must hold the height as the string "126".
        assertEquals("126", OlderHealthHandlers.records(server.store(), "3").get(0).getString("Height"));

        // The 身高 tab's page lists the record.
        health.findViewById(R.id.bbtn_height).performClick();
        // Idling the main looper runs the tab switch the click posted, so the container holds the
        // tab pages before they are scanned.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup tabs = health.findViewById(R.id.container);
        String heights = null;
        // Keeps the last loaded URL, across all tab pages, that points at the height page for user
        // 3; heights stays null if no WebView loaded it, and the assertion then fails with a null
        // message.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            android.webkit.WebView web = Views.find(tabs.getChildAt(i), android.webkit.WebView.class);
            String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
            heights = url != null && url.contains("/Height.aspx?userid=3&") ? url : heights;
        }
        // The page behind that URL must list the new height with its unit.
        assertTrue(heights, OlderPublishTest.fetch(heights).contains("126 cm"));
        // Back on its tab the page reloads the list: the one reload in flight, so no answer read before the delete comes after it.
        health.findViewById(R.id.bbtn_health).performClick();
        // The list row with the height must be showing before the delete starts, so that the
        // reload answer is not read after the delete.
        StandIn.waitUntil("the record in the list", () -> OlderGrowthTest.shows(health, "126"));

        // A tap on the record offers to delete it.
        android.support.v7.widget.RecyclerView list =
                ((com.elterel.hy.wsl.txedu.view.SimpleRecycleView) health.findViewById(R.id.srcv)).getRecyclerview();
        // Row at adapter position 1 as currently laid out; findViewByPosition gives null for a
        // position not laid out.
        View row = list.getLayoutManager().findViewByPosition(1);
        // A down and an up at the same point, 20 px inside the row's top-left corner and 50 ms
        // apart, form a tap that goes through the RecyclerView's own touch handling rather than a
        // direct click on the row.
        long t = android.os.SystemClock.uptimeMillis();
        float x = row.getLeft() + 20;
        float y = row.getTop() + 20;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Idling lets the popup the tap opened show, so the latest popup window is this one and
        // its delete button can be clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        // The record must leave the store first, then its row must leave the page.
        StandIn.waitUntil("the record deleted", () -> OlderHealthHandlers.records(server.store(), "3").isEmpty());
        StandIn.waitUntil("the row gone", () -> !OlderGrowthTest.shows(health, "126"));
    }

    @Test
    public void aCardWithoutHeightIsNotSaved() {
        OlderCircleTest.signIn("13800000002", "parent123");
        OlderCircleTest.pickSeedChild();
        // Built without an intent, as only the form's own validation is under test here.
        AddHealthCardActivity card = Robolectric.buildActivity(AddHealthCardActivity.class).setup().get();
        byHint(card.getWindow().getDecorView(), "出生日期(yyyy-MM-dd)").setText("2015-03-02");
        // Only the birth date is filled, so height and weight are both empty when 保存 is clicked.
        byText(card.getWindow().getDecorView(), "保存").performClick();
        assertEquals("请填写出生日期、身高和体重", ShadowToast.getTextOfLatestToast());
        // The screen is still open, so nothing was saved and it did not close.
        assertTrue(!card.isFinishing());
    }
}
