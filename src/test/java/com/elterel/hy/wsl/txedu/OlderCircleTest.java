/*
 * Drives the class circle screens under Robolectric against the StubServer that StandIn starts
 * before each test. Each test checks what the screens render and also what OlderCircleHandlers
 * reads back from the server's store for class 2001. FragmentActivity shows the circle when its
 * intent flags are 2 and the personal centre when they are 1, and AllSendPicActivity posts when
 * its flags are 3. The static signIn and pickSeedChild helpers are shared with the other
 * older-version tests. Rows of the RecyclerView are laid out by hand before they are looked up,
 * row menus are popup lists picked by label, and asynchronous results are awaited with
 * StandIn.waitUntil.
 */
package com.elterel.hy.wsl.txedu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.elterel.hy.wsl.txedu.accounts.login.LoginActivity;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.mainmodule.AllSendPicActivity;
import com.elterel.hy.wsl.txedu.view.SimpleRecycleView;
import com.elterel.testsupport.StandIn;
import com.elterel.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.OlderCircleHandlers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's class circle: the apps tab's class circle (FragmentActivity, flags 2) with
 * its list, like, comment, reply and delete, and posting with pictures (AllSendPicActivity,
 * flags 3), as a teacher and as a parent of the seed, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderCircleTest {
    /**
     * Kept so tests can read posts and uploads back from the server's store.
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

    /** Signs in through the older login screen and waits until the user is stored. */
    static void signIn(String phone, String password) {
        // A fresh login screen is built on every call, so calling this again switches the user.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneET)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordET)).setText(password);
        login.findViewById(R.id.loginBT).performClick();
        // The login screen finishing is not enough on its own; the stored user id must also be set
        // before the caller goes on.
        StandIn.waitUntil("the signed-in user", () -> login.isFinishing() && BellSchApplication.getUserInfo().getUserId() != null);
    }

    /** The parent's current child, as the main screen sets it from the child list. */
    static void pickSeedChild() {
        // Fixed seed values: student id 3 in class 2001 with schserId 1001, the class whose posts
        // the circle tests read.
        StuInfo child = new StuInfo();
        child.setStuId("3");
        child.setStuName("李小明");
        child.setClassId("2001");
        child.setSchserId("1001");
        // Both static fields are set, so any code reading either one gets the same child.
        AppData.ChildSession = child;
        AppData.childSession = child;
    }

    private static org.robolectric.android.controller.ActivityController<FragmentActivity> openCircle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        // Flags 2 selects the class circle; flagOneOpensThePersonalCentre shows that flags 1 opens
        // the personal centre instead.
        intent.setFlags(2);
        intent.putExtra("name", "班级圈");
        return Robolectric.buildActivity(FragmentActivity.class, intent).setup();
    }

    private static void post(String text, List<String> pictures) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllSendPicActivity.class);
        intent.setFlags(3);
        AllSendPicActivity send = Robolectric.buildActivity(AllSendPicActivity.class, intent).setup().get();
        ((EditText) send.findViewById(R.id.edtContent)).setText(text);
        // Pictures go in through the grid's last cell, whose click starts a picker. The result is
        // then fed back with the paths under the RETURN_RESULT extra.
        if (!pictures.isEmpty()) {
            Intent picked = new Intent();
            picked.putStringArrayListExtra("android.intent.extra.RETURN_RESULT", new ArrayList<>(pictures));
            android.widget.GridView grid = send.findViewById(R.id.grd);
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
            shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivity(), android.app.Activity.RESULT_OK, picked);
        }
        send.findViewById(R.id.complete).performClick();
        // The send screen finishes once the post is done, so waiting on that puts the post before
        // the checks that follow.
        StandIn.waitUntil("the post to be sent", send::isFinishing);
    }

    /** The list, laid out. */
    private static SimpleRecycleView list(FragmentActivity circle) {
        // row is called here only to lay the list out, so its rows exist before text is searched
        // in it.
        row(circle, 0);
        return circle.findViewById(R.id.srv);
    }

    /** The row of the n-th post (after the head row), laid out. */
    private static View row(FragmentActivity circle, int n) {
        SimpleRecycleView srv = circle.findViewById(R.id.srv);
        // The RecyclerView is measured and laid out by hand at 1080 by 20000 pixels, so rows are
        // bound without waiting for a frame. The tall height lets every row of a short list be
        // bound for findViewByPosition. Position 0 is the head row, so posts start at 1.
        srv.getRecyclerview().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        srv.getRecyclerview().layout(0, 0, 1080, 20000);
        return srv.getRecyclerview().getLayoutManager().findViewByPosition(n);
    }

    /** Picks the action in the row's menu, as a tap does. */
    private static void menu(View row, String action) {
        // The popup appears through queued main-looper work, so the looper is idled before the
        // latest popup window is read.
        row.findViewById(R.id.showPop).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView items = Views.find(popup.getContentView(), android.widget.ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by their string value, and every item equal to action is clicked,
            // not only the first.
            if (action.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
            }
        }
    }

    private static File picture() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40 by 30 bitmap compressed as JPEG at quality 90 gives a real, non-empty image
            // file to upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void teacherPostsWithAPictureAndParentLikesCommentsAndTheTeacherReplies() throws Exception {
        signIn("13800000001", "teacher123");
        org.robolectric.android.controller.ActivityController<FragmentActivity> teacherScreen = openCircle();
        FragmentActivity open = teacherScreen.get();
        List<String> pics = new ArrayList<>();
        pics.add(picture().getPath());
        post("春游照片", pics);
        StandIn.waitUntil("the post in the open circle", () -> Views.hasText(list(open), "春游照片"));
        // Reads the class 2001 posts straight from the server store, apart from what the screen
        // shows.
        List<JSONObject> posts = OlderCircleHandlers.posts(server.store(), 2001);
        assertEquals(1, posts.size());
        String picturePath = posts.get(0).getString("imageUrl");
        // The stored path must be /files/<id>/circle.jpg. Splitting it on '/' gives an empty first
        // part, then files, then the id at index 2; for example, /files/5/circle.jpg gives 5.
        assertTrue(picturePath, picturePath.matches("/files/\\d+/circle.jpg"));
        assertTrue(server.store().upload(Integer.parseInt(picturePath.split("/")[2])).data.length > 0);

        // The parent sees it in the child's class, likes it and comments on it.
        teacherScreen.pause().stop().destroy();
        BellSchApplication.getPreferences().edit().clear().commit();
        signIn("13800000002", "parent123");
        pickSeedChild();
        org.robolectric.android.controller.ActivityController<FragmentActivity> parentScreen = openCircle();
        FragmentActivity circle = parentScreen.get();
        StandIn.waitUntil("the post in the list", () -> Views.hasText(list(circle), "春游照片"));
        assertEquals("班级圈", ((android.widget.TextView) circle.findViewById(R.id.tv_title)).getText().toString());
        // The input bar opens only from 评论 or 回复.
        assertEquals(android.view.View.GONE, circle.findViewById(R.id.descript_bottom).getVisibility());
        // Row 1 is the first post after the head row; once the like is stored, the parent's
        // display name shows among the likers.
        menu(row(circle, 1), "赞");
        StandIn.waitUntil("the like", () -> Views.hasText(list(circle), "李小明家长"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // A second like on the same post is refused with a toast rather than counted twice.
        menu(row(circle, 1), "赞");
        StandIn.waitUntil("the second like refused", () -> "不能重复点赞".equals(ShadowToast.getTextOfLatestToast()));

        menu(row(circle, 1), "评论");
        ((EditText) circle.findViewById(R.id.frendsedit)).setText("孩子很开心");
        circle.findViewById(R.id.frendssend).performClick();
        StandIn.waitUntil("the comment", () -> Views.hasText(list(circle), "孩子很开心"));
        // The first comment sits under aclist with UserID 3, the stuId that pickSeedChild set.
        JSONObject comment = OlderCircleHandlers.posts(server.store(), 2001).get(0).getJSONArray("aclist").getJSONObject(0);
        assertEquals("3", comment.getString("UserID"));
        // Every 评论 opens the input bar again (with frames laid out in between) and sends its own comment.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        menu(row(circle, 1), "评论");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(circle.findViewById(R.id.frendsedit).getGlobalVisibleRect(new android.graphics.Rect()));
        ((EditText) circle.findViewById(R.id.frendsedit)).setText("下次还去");
        circle.findViewById(R.id.frendssend).performClick();
        StandIn.waitUntil("the second comment", () -> Views.hasText(list(circle), "下次还去"));

        // The teacher replies to the comment from the comment list.
        parentScreen.pause().stop().destroy();
        BellSchApplication.getPreferences().edit().clear().commit();
        signIn("13800000001", "teacher123");
        FragmentActivity teacher = openCircle().get();
        StandIn.waitUntil("the comment", () -> Views.hasText(list(teacher), "孩子很开心"));
        // Picking the first entry of the post's comment list opens the input bar as a reply to
        // that comment.
        android.widget.ListView comments = row(teacher, 1).findViewById(R.id.listView);
        Views.pick(comments, 0);
        ((EditText) teacher.findViewById(R.id.frendsedit)).setText("谢谢家长");
        teacher.findViewById(R.id.frendssend).performClick();
        StandIn.waitUntil("the reply", () -> Views.hasText(list(teacher), "谢谢家长"));
        // Replies nest under their comment in aclist1: UserID 1 is the teacher and ReUserID 3 the
        // commenter.
        JSONObject reply = OlderCircleHandlers.posts(server.store(), 2001).get(0).getJSONArray("aclist")
                .getJSONObject(0).getJSONArray("aclist1").getJSONObject(0);
        assertEquals("1", reply.getString("UserID"));
        assertEquals("3", reply.getString("ReUserID"));

        // The teacher deletes the own post.
        row(teacher, 1).findViewById(R.id.deleteIMG).performClick();
        // The delete dialog appears through queued looper work, so the looper is idled before the
        // dialog is searched for its message.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Views.waitForDialogWith(teacher.getString(R.string.delete_class_circle)).findViewById(R.id.btn_confirm).performClick();
        // The server store empties first; the list row disappears only after the screen reloads.
        StandIn.waitUntil("the post deleted", () -> OlderCircleHandlers.posts(server.store(), 2001).isEmpty());
        StandIn.waitUntil("the row gone", () -> !Views.hasText(list(teacher), "春游照片"));
    }

    @Test
    public void aPostWithoutTextIsNotSent() {
        signIn("13800000001", "teacher123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllSendPicActivity.class);
        intent.setFlags(3);
        AllSendPicActivity send = Robolectric.buildActivity(AllSendPicActivity.class, intent).setup().get();
        send.findViewById(R.id.complete).performClick();
        // Without text, the send screen only shows this toast, and the store keeps no post.
        assertEquals(send.getString(R.string.title_content_not_null), ShadowToast.getTextOfLatestToast());
        assertTrue(OlderCircleHandlers.posts(server.store(), 2001).isEmpty());
    }

    @Test
    public void teacherPostsAVideoFromThePhoneAndItPlaysFromTheList() throws Exception {
        signIn("13800000001", "teacher123");
        FragmentActivity circle = openCircle().get();
        // The add button opens a popup whose picture entry brings up a dialog. Confirming the
        // dialog starts SelectVideoActivity with flags 1.
        circle.findViewById(R.id.add).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_pic).performClick();
        Views.waitForDialogWith("请选择上传视频的种类").findViewById(R.id.btn_confirm).performClick();
        Intent select = shadowOf(circle).getNextStartedActivity();
        assertEquals(com.elterel.hy.wsl.txedu.media.SelectVideoActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(1, select.getFlags());

        // The phone's picker hands back a clip.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // Eight bytes are written as the clip; the size check of 8 after the upload refers to
        // them.
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        com.elterel.hy.wsl.txedu.media.SelectVideoActivity picker =
                Robolectric.buildActivity(com.elterel.hy.wsl.txedu.media.SelectVideoActivity.class, select).setup().get();
        // On create, SelectVideoActivity starts the phone's picker. The result is fed back with a
        // file Uri, and the activity then starts SendVideoActivity with the path under FILENAME.
        Intent pick = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(clip)));
        Intent send = shadowOf(picker).getNextStartedActivity();
        assertEquals(clip.getPath(), send.getStringExtra("FILENAME"));
        com.elterel.hy.wsl.txedu.media.SendVideoActivity sender =
                Robolectric.buildActivity(com.elterel.hy.wsl.txedu.media.SendVideoActivity.class, send).setup().get();
        ((EditText) sender.findViewById(R.id.content)).setText("升旗仪式");
        sender.findViewById(R.id.send).performClick();
        StandIn.waitUntil("the video sent", sender::isFinishing);
        String video = OlderCircleHandlers.posts(server.store(), 2001).get(0).getString("imageUrl");
        assertTrue(video, video.endsWith(".mp4"));
        // Here the upload id is taken from index 3 of the split path, so the video's path has one
        // more leading segment than the picture's.
        assertEquals(8, server.store().upload(Integer.parseInt(video.split("/")[3])).data.length);

        // The list shows the clip; a tap plays it.
        FragmentActivity again = openCircle().get();
        StandIn.waitUntil("the video post", () -> Views.hasText(list(again), "升旗仪式"));
        row(again, 1).findViewById(R.id.VideoIMG).performClick();
        Intent play = shadowOf(again).getNextStartedActivity();
        assertEquals(com.elterel.hy.wsl.txedu.media.PlayerVideoActivity.class.getName(), play.getComponent().getClassName());
        // The player's URL must end with the stored path less its first five characters, so any
        // prefix in front of it does not matter.
        assertTrue(play.getStringExtra("video_url"), play.getStringExtra("video_url").endsWith(video.substring(5)));
    }

    @Test
    public void flagOneOpensThePersonalCentre() {
        signIn("13800000001", "teacher123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        // Flags 1 gives the personal centre: its title, a MeFragment in the container, and no add
        // button.
        intent.setFlags(1);
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        assertEquals("我", ((android.widget.TextView) me.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(me.getSupportFragmentManager().findFragmentById(R.id.container) instanceof com.elterel.hy.wsl.txedu.me.MeFragment);
        assertEquals(View.GONE, me.findViewById(R.id.add).getVisibility());
    }
}
