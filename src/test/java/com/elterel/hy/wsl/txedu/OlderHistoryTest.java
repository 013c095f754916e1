/*
 * Seeds three class-circle posts into the stub store, then signs in as a parent and walks from the
 * history class list to a class's type grid and on to its class circle. Two posts belong to class
 * 2001 at different times and one to class 2002. The circle must show only the chosen class's post
 * from that semester, so it is checked for one post present and two absent.
 */
package com.elterel.hy.wsl.txedu;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.elterel.hy.wsl.txedu.mainmodule.history.HistoryClassActivity;
import com.elterel.hy.wsl.txedu.mainmodule.history.HistoryClassCircleActivity;
import com.elterel.hy.wsl.txedu.mainmodule.history.HistoryTypeActivity;
import com.elterel.testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.OlderCircleHandlers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's history as a parent opens it from the apps tab (modetype 19): the child's
 * classes in past semesters, a class's history types and its class circle of that semester;
 * against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderHistoryTest {
    /**
     * Server of the running test; posts are seeded into its store before the app is opened.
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

    @Test
    public void parentOpensAPastClassAndItsClassCircleOfThatSemester() {
        // Posts are seeded before sign-in so every screen loads them on its first request; the
        // same second argument goes with all three, and only the class id and the timestamp
        // differ.
        OlderCircleHandlers.addPost(server.store(), 1, 2001, "春季运动会", "2026-04-18 10:00:00");
        OlderCircleHandlers.addPost(server.store(), 1, 2001, "寒假作业", "2026-01-10 10:00:00");
        OlderCircleHandlers.addPost(server.store(), 1, 2002, "二班的春游", "2026-04-20 10:00:00");
        OlderCircleTest.signIn("13800000002", "parent123");
        OlderCircleTest.pickSeedChild();
        HistoryClassActivity history = Robolectric.buildActivity(HistoryClassActivity.class).setup().get();
        ExpandableListView classes = history.findViewById(R.id.lst);
        // Waits until the first class appears in the history list.
        StandIn.waitUntil("the past classes", () -> OlderGrowthTest.shows(history, "一年级(1)班"));
        // The other class, which only has a post of its own, is not offered as a past class of the
        // child.
        assertFalse(OlderGrowthTest.shows(history, "一年级(2)班"));

        // Clicks flat position 1 of the expandable list with no view and id 0; the click must
        // start HistoryTypeActivity.
        classes.performItemClick(null, 1, 0);
        Intent type = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryTypeActivity.class.getName(), type.getComponent().getClassName());
        HistoryTypeActivity types = Robolectric.buildActivity(HistoryTypeActivity.class, type).setup().get();
        GridView grid = types.findViewById(R.id.gridview);
        // Grid item at position 3, id 3, is the one that opens the class circle.
        grid.performItemClick(null, 3, 3);
        Intent circleIntent = shadowOf(types).getNextStartedActivity();
        assertEquals(HistoryClassCircleActivity.class.getName(), circleIntent.getComponent().getClassName());
        HistoryClassCircleActivity circle = Robolectric.buildActivity(HistoryClassCircleActivity.class, circleIntent).setup().get();
        // The class circle is ready once the semester's post shows.
        StandIn.waitUntil("the semester's posts", () -> OlderGrowthTest.shows(circle, "春季运动会"));
        // The same class's post from another time and the other class's post must both be left
        // out.
        assertFalse(OlderGrowthTest.shows(circle, "寒假作业"));
        assertFalse(OlderGrowthTest.shows(circle, "二班的春游"));
    }
}
