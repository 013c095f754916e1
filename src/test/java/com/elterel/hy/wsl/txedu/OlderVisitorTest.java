/*
 * Signs in a teacher through OlderCircleTest.signIn and opens VisitorManagerActivity directly. The
 * teacher opens the named visitor, lets them in with a remark typed into a dialog, then completes
 * the visit. Both the screens and the visitor records kept in the server's Store, read through
 * OlderVisitorHandlers, are checked. Lists, details and answers load in the background, so every
 * step polls with StandIn.waitUntil, using OlderGrowthTest.shows and OlderHealthTest.byText to
 * look for text.
 */
package com.elterel.hy.wsl.txedu;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.mainmodule.visitor.VisitorManagerActivity;
import com.elterel.hy.wsl.txedu.mainmodule.visitor.VisitorsDetailActivity;
import com.elterel.testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.OlderVisitorHandlers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's visitors: a teacher's visitors waiting at the gate and the handled ones
 * (VisitorManagerActivity, opened by explicit intent: no older screen opens it), letting one in
 * with a remark and completing the visit; against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderVisitorTest {
    /**
     * Set anew in setUp for every test; assertions read visitor records from its store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private static VisitorsDetailActivity openFirstVisitor(VisitorManagerActivity visitors, String name) {
        // The visitor list and the text search share one ListView, so waiting and clicking act on
        // the same rows.
        ListView list = visitors.findViewById(R.id.lst);
        // Waits for rows and for the name, since the adapter can hold rows before the one sought
        // is shown.
        StandIn.waitUntil("the visitors", () -> list.getAdapter().getCount() > 0 && OlderGrowthTest.shows(visitors, name));
        View row = OlderHealthTest.byText(list, name);
        ((View) row.getParent()).performClick();
        // Read without waiting, because the row click starts the detail screen immediately.
        Intent next = shadowOf(visitors).getNextStartedActivity();
        assertEquals(VisitorsDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VisitorsDetailActivity.class, next).setup().get();
    }

    /** The remark dialog, once shown. */
    private static Dialog remarkDialog() {
        // getShownDialogs keeps every dialog shown so far. Closed ones stay in the list, so only a
        // showing dialog with the input field counts, and the last such dialog wins.
        Dialog[] found = new Dialog[1];
        StandIn.waitUntil("the remark dialog", () -> {
            for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.input_edit) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void teacherLetsAVisitorInWithARemarkAndCompletesTheVisit() {
        OlderCircleTest.signIn("13800000001", "teacher123");
        VisitorManagerActivity visitors = Robolectric.buildActivity(VisitorManagerActivity.class).setup().get();
        VisitorsDetailActivity detail = openFirstVisitor(visitors, "周先生");
        // The waiting list held two visitors before one was handled.
        assertEquals(2, ((ListView) visitors.findViewById(R.id.lst)).getAdapter().getCount());
        StandIn.waitUntil("the visitor's details", () -> OlderGrowthTest.shows(detail, "送教具"));

        detail.findViewById(R.id.agree).performClick();
        Dialog dialog = remarkDialog();
        ((EditText) dialog.findViewById(R.id.input_edit)).setText("请到三楼办公室");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The handle text turns into the app's agree string once the server has answered.
        StandIn.waitUntil("the visitor let in", () -> detail.getString(R.string.agree).equals(
                ((TextView) detail.findViewById(R.id.txt_handle)).getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.complete).getVisibility());
        // The store's record for visitor "1" now holds the handle result and the typed remark.
        assertEquals("1", OlderVisitorHandlers.visitor(server.store(), "1").getString("handle_result"));
        assertEquals("请到三楼办公室", OlderVisitorHandlers.visitor(server.store(), "1").getString("handle_desc"));

        // Runs the main looper's pending tasks, so work posted by the agree answer is done before
        // complete is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        detail.findViewById(R.id.complete).performClick();
        // The whole control area is hidden once the visit is completed.
        StandIn.waitUntil("the visit completed", () -> detail.findViewById(R.id.lyt_control).getVisibility() == View.GONE);
        // Completing changes the record's Visitor_State in the store.
        assertEquals("2", OlderVisitorHandlers.visitor(server.store(), "1").getString("Visitor_State"));

        // The completed visit has moved to the handled list.
        VisitorManagerActivity again = Robolectric.buildActivity(VisitorManagerActivity.class).setup().get();
        StandIn.waitUntil("the waiting visitors", () -> OlderGrowthTest.shows(again, "吴女士"));
        // A new list screen loads afresh and holds the one remaining waiting visitor.
        assertEquals(1, ((ListView) again.findViewById(R.id.lst)).getAdapter().getCount());
    }
}
