/*
 * Drives the attendance screens under Robolectric as a signed-in parent, against the StubServer
 * that StandIn starts before each test and stops after it. Each test first signs in and sets the
 * seed child through OlderCircleTest's static helpers, then opens a screen with the extras it
 * reads. Server answers arrive asynchronously, so each test polls with StandIn.waitUntil until the
 * rows are rendered. The first test follows each started intent from the pass list to the pass
 * detail and then to the photo viewer and the video player, building each next activity from the
 * intent the previous one recorded.
 */
package com.elterel.hy.wsl.txedu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.images.PhotoVPagerActivity;
import com.elterel.hy.wsl.txedu.mainmodule.attendance.AttandceManagerActivity;
import com.elterel.hy.wsl.txedu.mainmodule.attendance.AttendanceActivity;
import com.elterel.hy.wsl.txedu.mainmodule.checkwork.StuCheckWorkActivity;
import com.elterel.hy.wsl.txedu.media.PlayerVideoActivity;
import com.elterel.testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's attendance as a parent opens it from the apps tab (modetype 20): the child's
 * passes in and out of the school gate, a pass's photo and clip; against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderAttendanceTest {
    /**
     * Kept from setUp so the first test can compare the clip handed to the player with the bytes
     * the server stored.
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

    /**
     * Builds the manager screen with the extras it reads: the child's name and id come from
     * AppData.ChildSession, so pickSeedChild must run first, and "name" carries the screen title.
     * setup() drives the activity through create, start and resume.
     */
    private static AttandceManagerActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttandceManagerActivity.class);
        Bundle arguments = new Bundle();
        arguments.putString("stuName", AppData.ChildSession.getStuName());
        arguments.putString("userId", AppData.ChildSession.getStuId());
        intent.putExtras(arguments);
        intent.putExtra("name", "考勤");
        return Robolectric.buildActivity(AttandceManagerActivity.class, intent).setup().get();
    }

    @Test
    public void parentSeesTheChildsPassesAndOpensThePhotoAndTheClip() {
        // The seed's passes of the child: in with the gate's photo and clip, and out.
        OlderCircleTest.signIn("13800000002", "parent123");
        OlderCircleTest.pickSeedChild();
        AttandceManagerActivity passes = open();
        // The run of spaces inside the time is part of the rendered label, and the checks below
        // match by substring, so the spacing must stay as is.
        String inTime = "2026-03-02        07:52";
        // The in and out labels are awaited separately because rows load asynchronously; the out
        // label is matched without any time after it.
        StandIn.waitUntil("the pass in", () -> OlderGrowthTest.shows(passes, "进校时间: " + inTime));
        StandIn.waitUntil("the pass out", () -> OlderGrowthTest.shows(passes, "离校时间: "));

        // The click goes to the label's parent, the row element that starts the detail screen.
        View row = OlderHealthTest.byText(passes.getWindow().getDecorView(), "进校时间: " + inTime);
        ((View) row.getParent()).performClick();
        // Robolectric records the started intent but does not launch it, so the detail activity is
        // built by hand from the popped intent.
        Intent detail = shadowOf(passes).getNextStartedActivity();
        assertEquals(AttendanceActivity.class.getName(), detail.getComponent().getClassName());
        AttendanceActivity pass = Robolectric.buildActivity(AttendanceActivity.class, detail).setup().get();

        pass.findViewById(R.id.img).performClick();
        Intent photo = shadowOf(pass).getNextStartedActivity();
        assertEquals(PhotoVPagerActivity.class.getName(), photo.getComponent().getClassName());
        // Only the end of the photo URL is asserted, so the check holds whatever prefix the URL
        // carries.
        assertTrue(photo.getStringExtra("img").endsWith("/gate-am.png"));
        PhotoVPagerActivity viewer = Robolectric.buildActivity(PhotoVPagerActivity.class, photo).setup().get();
        assertTrue(OlderGrowthTest.shows(viewer, "1/1"));

        // Runs the main-looper work queued while the viewer was built before the detail screen is
        // clicked again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pass.findViewById(R.id.img_video).performClick();
        Intent clip = shadowOf(pass).getNextStartedActivity();
        assertEquals(PlayerVideoActivity.class.getName(), clip.getComponent().getClassName());
        // Splitting the URL on '/' puts the file name last and the upload id just before it; for
        // example ".../7/gate-clip.mp4" gives id 7.
        String[] path = clip.getStringExtra("video_url").split("/");
        assertEquals("gate-clip.mp4", path[path.length - 1]);
        // Only lengths are compared: the upload stored under that id must be as long as the seed
        // file, which ties the URL to the stored clip.
        assertEquals(server.store().seedFile("gate-clip.mp4").length, server.store().upload(Integer.parseInt(path[path.length - 2])).data.length);
        // Building the player is the whole check here: setup must complete with the given intent
        // without throwing.
        Robolectric.buildActivity(PlayerVideoActivity.class, clip).setup();
    }

    @Test
    public void parentsCheckWorkShowsTheChildsPasses() {
        OlderCircleTest.signIn("13800000002", "parent123");
        OlderCircleTest.pickSeedChild();
        // The apps tab's check work (modetype 8) for a parent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StuCheckWorkActivity.class);
        intent.putExtra("APIURL", "");
        intent.putExtra("STUID", AppData.ChildSession.getStuId());
        intent.putExtra("name", "检查考勤");
        StuCheckWorkActivity check = Robolectric.buildActivity(StuCheckWorkActivity.class, intent).setup().get();
        // The same seeded pass-in row as in the first test, rendered this time by the check-work
        // screen.
        StandIn.waitUntil("the pass in", () -> OlderGrowthTest.shows(check, "进校时间: 2026-03-02        07:52"));
        // The screen also shows the child name that pickSeedChild set.
        assertTrue(OlderGrowthTest.shows(check, "李小明"));
    }
}
