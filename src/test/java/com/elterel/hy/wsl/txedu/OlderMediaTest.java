package com.elterel.hy.wsl.txedu;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.elterel.hy.wsl.txedu.images.PhotoVPagerActivity;
import com.elterel.hy.wsl.txedu.images.RCSelectImageActivity;
import com.elterel.hy.wsl.txedu.info.RightInfo;
import com.elterel.hy.wsl.txedu.mainmodule.AllSendPicActivity;
import com.elterel.hy.wsl.txedu.mainmodule.ModuleFragment;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleTrvActivity;
import com.elterel.hy.wsl.txedu.mainmodule.course.ModuleItemDetailActivity;
import com.elterel.hy.wsl.txedu.me.FeedBackContentActivity;
import com.elterel.hy.wsl.txedu.me.OptionsActivity;
import com.elterel.hy.wsl.txedu.media.PlayerVideoActivity;
import com.elterel.hy.wsl.txedu.media.SendVideoActivity;
import com.elterel.hy.wsl.txedu.media.VideoRecorderActivity;
import com.elterel.hy.wsl.txedu.view.SimpleRecycleView;
import com.elterel.start.HostMicrophone;
import com.elterel.testsupport.StandIn;
import com.elterel.testsupport.Views;
import com.tbruyelle.rxpermissions.PermissionRequestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.OlderCircleHandlers;
import stubserver.OlderMeHandlers;
import stubserver.OlderNoticeHandlers;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's photos and videos: the photo viewer opened from a class circle picture, a
 * video recorded for the class circle (the recorder's camera and microphone are Robolectric's and
 * the start's HostMicrophone) and played from its row, and the picture pick screen as the notice
 * screen opens it, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderMediaTest {
    /**
     * Assigned before each test; the tests read what the screens sent from its store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        // Cameras are registered through ShadowCamera's static methods, so clearing them here
        // keeps the video test's two cameras out of later tests.
        ShadowCamera.clearCameraInfo();
        StandIn.stop();
    }

    /**
     * Builds the FragmentActivity with flags 2 and the name extra the circle tests use. setup()
     * runs create, start and resume and makes it visible, so its list starts loading at once.
     */
    private static FragmentActivity openCircle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        intent.setFlags(2);
        intent.putExtra("name", "班级圈");
        return Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
    }

    /** The row of the n-th post (after the head row), laid out. */
    private static View row(FragmentActivity circle, int n) {
        // The list is measured and laid out by hand at 1080×20000 so the layout manager binds many
        // rows. Without a layout, findViewByPosition finds nothing. Position 0 is the head row, so
        // n = 1 is the first post. It returns null for a row not laid out yet, which is why
        // callers wait for non-null.
        RecyclerView list = ((SimpleRecycleView) circle.findViewById(R.id.srv)).getRecyclerview();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(n);
    }

    /**
     * Writes a width×30 JPEG at quality 90. A width of 40 gives a 4/3 shape and 60 gives 2, the
     * ratios the tests later read back from served pictures.
     */
    static File picture(String name, int width) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The pick screen the caller started: the phone's picker hands back the files; its answer goes back to the caller. */
    private static void pick(Activity caller, File... files) {
        // Files are turned into file: addresses, the kind a picker answer can carry.
        Uri[] uris = new Uri[files.length];
        for (int i = 0; i < files.length; i++) {
            uris[i] = Uri.fromFile(files[i]);
        }
        pick(caller, uris);
    }

    /** As above, with the items' addresses (a gallery app hands content addresses). */
    private static void pick(Activity caller, Uri... uris) {
        // open is the very intent the caller started. It has to be reused in the final
        // receiveResult, because the shadow matches a result to its request by that intent.
        Intent open = started(RCSelectImageActivity.class);
        RCSelectImageActivity picker = Robolectric.buildActivity(RCSelectImageActivity.class, open).setup().get();
        Intent system = next(i -> Intent.ACTION_GET_CONTENT.equals(i.getAction()) && "image/*".equals(i.getType()));
        // The first address seeds the ClipData (with an empty label) and the rest are added as
        // items. An empty array fails here on uris[0].
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, picked);
        // The select screen must finish on its own after the picker's answer; only then are its
        // result code and intent relayed to the caller.
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The user taps the grid's add cell and picks the files. */
    static void addPictures(Activity screen, int gridId, File... files) {
        GridView grid = screen.findViewById(gridId);
        // The add cell is the adapter's last item. With one picture held the count is 2, so
        // position 1 is tapped.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        pick(screen, files);
    }

    /** The view shows on the screen, where a finger can tap it (these screens don't scroll). */
    static void onScreen(View view) {
        // Idling runs pending layout first. getGlobalVisibleRect is false for a view not laid out
        // or clipped off the window.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** The next started screen of the type (screens started before it, e.g. the login's, are passed over), or null. */
    private static Intent started(Class<?> type) {
        // Only intents naming a component can match. Non-matching intents are consumed from the
        // queue and cannot be found by a later call.
        return next(i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()));
    }

    private static Intent next(java.util.function.Predicate<Intent> wanted) {
        // getNextStartedActivity removes each intent it returns. The loop stops at the first
        // match, or returns null once the queue is empty.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (wanted.test(i)) {
                return i;
            }
        }
        return null;
    }

    private static boolean showsBitmap(View page) {
        // False while the page still shows no loaded bitmap, which is why the waits poll it.
        return page instanceof ImageView && ((ImageView) page).getDrawable() instanceof BitmapDrawable;
    }

    /** The shown picture's width to height (the viewers scale it to fit). */
    private static float shape(View page) {
        Bitmap b = ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap();
        // The float cast avoids integer division: 40/30 would give 1, while 40/30f gives about
        // 1.333.
        return b.getWidth() / (float) b.getHeight();
    }

    @Test
    public void aCirclePictureOpensInThePhotoViewerFromTheStandIn() throws Exception {
        // A teacher first posts one 40×30 picture, so the circle has a post with a picture to
        // open.
        OlderCircleTest.signIn("13800000001", "teacher123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllSendPicActivity.class);
        intent.setFlags(3);
        AllSendPicActivity send = Robolectric.buildActivity(AllSendPicActivity.class, intent).setup().get();
        ((EditText) send.findViewById(R.id.edtContent)).setText("运动会");
        addPictures(send, R.id.grd, picture("sports.jpg", 40));
        send.findViewById(R.id.complete).performClick();
        // The send screen finishes once the post has gone through.
        StandIn.waitUntil("the post to be sent", send::isFinishing);

        FragmentActivity circle = openCircle();
        StandIn.waitUntil("the post in the list", () -> row(circle, 1) != null && Views.hasText(row(circle, 1), "运动会"));
        GridView pictures = row(circle, 1).findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        pictures.performItemClick(null, 0, 0);
        // The picture grid's click starts the photo viewer; its intent is taken from the queue and
        // built below.
        Intent open = started(PhotoVPagerActivity.class);

        PhotoVPagerActivity viewer = Robolectric.buildActivity(PhotoVPagerActivity.class, open).setup().get();
        // The counter reads position over total: the first of one picture.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.count)).getText().toString());
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        StandIn.waitUntil("the picture from the stand-in", () -> pager.getChildCount() == 1 && showsBitmap(pager.getChildAt(0)));
        // 4/3 within 0.05 shows the served picture keeps the uploaded 40×30 shape.
        assertEquals(4 / 3f, shape(pager.getChildAt(0)), 0.05f);
    }

    @Test
    @Config(shadows = HostMicrophone.class)
    public void teacherRecordsAVideoForTheCircleAndItPlaysFromItsRow() throws Exception {
        // A back camera at id 0 and a front camera at id 1 are registered; with both present, the
        // test expects the recorder's change view to be visible.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        OlderCircleTest.signIn("13800000001", "teacher123");
        FragmentActivity circle = openCircle();
        circle.findViewById(R.id.add).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_pic).performClick();
        Views.waitForDialogWith("请选择上传视频的种类").findViewById(R.id.btn_cancel).performClick(); // 录制上传
        // Idling lets the permission request start its own screen before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Asked from the application, the recording permissions are asked on a screen of their own; the user allows them.
        Activity ask = Robolectric.buildActivity(PermissionRequestActivity.class, started(PermissionRequestActivity.class)).setup().get();
        // The three permissions are asserted in this exact order.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(ask).getLastRequestedPermission().requestedPermissions);
        assertTrue(StandIn.grantRequestedPermissions(ask));
        assertTrue(ask.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        Intent record = started(VideoRecorderActivity.class);
        // The recorder is started with flags 1, as is the send screen after it.
        assertEquals(1, record.getFlags());

        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class, record).setup().get();
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.change).getVisibility());
        View shoot = recorder.findViewById(R.id.shoot_button);

        // Let go after a moment: too short, the clip is dropped and nothing is sent.
        shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Half a second between down and up counts as too short: a toast shows and no send screen
        // is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("视频录制时间太短", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started(SendVideoActivity.class));

        // Hold for three seconds: the clip goes to the send screen.
        shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Three seconds of held recording is long enough for the clip to be handed on and the
        // recorder to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent toSend = started(SendVideoActivity.class);
        assertEquals(1, toSend.getFlags());
        assertTrue(recorder.isFinishing());
        // The FILENAME extra holds the recorded file's path; its bytes are the reference for the
        // upload and the playback below.
        byte[] clip = Files.readAllBytes(new File(toSend.getStringExtra("FILENAME")).toPath());
        assertTrue(clip.length > 0);

        SendVideoActivity sender = Robolectric.buildActivity(SendVideoActivity.class, toSend).setup().get();
        ((EditText) sender.findViewById(R.id.content)).setText("课间操");
        sender.findViewById(R.id.send).performClick();
        StandIn.waitUntil("the video sent", sender::isFinishing);
        // The fourth "/"-separated segment of the stored address is parsed as the upload's number
        // in the store. That upload's bytes must equal the recorded file.
        String stored = OlderCircleHandlers.posts(server.store(), 2001).get(0).getString("imageUrl");
        assertArrayEquals(clip, server.store().upload(Integer.parseInt(stored.split("/")[3])).data);

        // The circle lists it; a tap on its picture plays the clip the stand-in serves.
        FragmentActivity again = openCircle();
        StandIn.waitUntil("the video post", () -> row(again, 1) != null && Views.hasText(row(again, 1), "课间操"));
        // Tapping the post's video picture starts the player.
        row(again, 1).findViewById(R.id.VideoIMG).performClick();
        Intent play = started(PlayerVideoActivity.class);
        PlayerVideoActivity player = Robolectric.buildActivity(PlayerVideoActivity.class, play).setup().get();
        assertTrue(Views.hasText(player.getWindow().getDecorView(), "课间操"));
        VideoView video = Views.find(player.getWindow().getDecorView(), VideoView.class);
        ShadowVideoView playing = shadowOf(video);
        // START means the player called start on its VideoView.
        assertEquals(ShadowVideoView.START, playing.getCurrentVideoState());
        try (InputStream in = new URL(playing.getVideoURIString()).openStream()) {
            assertArrayEquals(clip, in.readAllBytes());
        }
        // Completion is fired by hand with a null player, and the screen must finish on it.
        playing.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aFeedbackPictureIsKeptAndOpensFromTheFeedbacksDetail() throws Exception {
        OlderCircleTest.signIn("13800000002", "parent123");
        // The feedback screen is built with flags 1 and no component, as setup() allows.
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, new Intent().setFlags(1)).setup().get();
        ((EditText) options.findViewById(R.id.content)).setText("请看截图");
        addPictures(options, R.id.gridView, picture("shot.jpg", 40));
        // The send button must be reachable on screen before it is tapped, since this screen
        // doesn't scroll.
        onScreen(options.findViewById(R.id.send));
        options.findViewById(R.id.send).performClick();
        StandIn.waitUntil("the feedback sent", options::isFinishing);
        assertTrue(OlderMeHandlers.feedbacks(server.store()).get(0).getString("FeedBackImg").startsWith("/files/"));

        // Built with flags 6, this list is expected to show the parent's feedback rows.
        SimpleTrvActivity list = Robolectric.buildActivity(SimpleTrvActivity.class, new Intent().setFlags(6)).setup().get();
        RecyclerView rows = Views.find(list.findViewById(R.id.trv), RecyclerView.class);
        StandIn.waitUntil("the feedback row", () -> Views.hasText(rows, "请看截图"));
        // The newly sent feedback is the list's first child.
        rows.getChildAt(0).performClick();
        FeedBackContentActivity detail = Robolectric.buildActivity(FeedBackContentActivity.class, started(FeedBackContentActivity.class)).setup().get();
        GridView grid = detail.findViewById(R.id.gridView);
        // the only cell, the one the grid measured, loads its picture (cropped to the cell's 3:2)
        StandIn.waitUntil("the picture in the grid", () -> showsBitmap(grid.getChildAt(0)) && shape(grid.getChildAt(0)) > 1.2f);
        // Tapping the loaded cell opens the same photo viewer as the circle does.
        grid.performItemClick(null, 0, 0);
        PhotoVPagerActivity viewer = Robolectric.buildActivity(PhotoVPagerActivity.class, started(PhotoVPagerActivity.class)).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        StandIn.waitUntil("the picture from the stand-in", () -> pager.getChildCount() == 1 && showsBitmap(pager.getChildAt(0)));
        // The viewer gets the full picture, 40×30 ≈ 1.333, rather than the grid cell's crop.
        assertEquals(4 / 3f, shape(pager.getChildAt(0)), 0.05f);
    }

    /** A gallery app hands a picture's content address: picked again, the picture the screen holds comes back no second time. */
    @Test
    public void aGalleryPicturePickedTwiceIsHeldOnce() throws Exception {
        OlderCircleTest.signIn("13800000001", "teacher123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllSendPicActivity.class);
        intent.setFlags(3);
        AllSendPicActivity send = Robolectric.buildActivity(AllSendPicActivity.class, intent).setup().get();
        // The content address is registered with the shadow content resolver. Each read gets a
        // fresh stream over the same JPEG bytes, so the address can be read more than once.
        Uri gallery = Uri.parse("content://media/external/images/media/9");
        byte[] bytes = java.nio.file.Files.readAllBytes(picture("gallery.jpg", 40).toPath());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(gallery,
                () -> new java.io.ByteArrayInputStream(bytes));
        GridView grid = send.findViewById(R.id.grd);
        // Both rounds tap the add cell and hand back the same content address.
        for (int i = 0; i < 2; i++) {
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
            pick(send, gallery);
        }
        assertEquals(2, grid.getAdapter().getCount()); // the picture and the add cell
    }

    @Test
    public void teacherPicksTwoPicturesForAPictureNotice() throws Exception {
        OlderCircleTest.signIn("13800000001", "teacher123");
        // A bare support FragmentActivity hosts ModuleFragment with a one-entry rights list,
        // giving the module grid a single cell at position 0.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        ArrayList<RightInfo> rights = new ArrayList<>(Collections.singletonList(new RightInfo("", "1", "1", "", "班级通知", "0")));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ModuleFragment.newInstance(rights)).commitNow();
        GridView modules = host.findViewById(R.id.gridview);
        // The cell's own view is passed along with the position.
        modules.performItemClick(modules.getChildAt(0), 0, 0);
        SimpleTrvActivity notices = Robolectric.buildActivity(SimpleTrvActivity.class, started(SimpleTrvActivity.class)).setup().get();
        notices.findViewById(R.id.add).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's first entry must be the picture notice before it is tapped.
        assertTrue(Views.hasText(menu.getChildAt(0), "图文通知"));
        menu.getChildAt(0).performClick();
        Intent toSend = started(AllSendPicActivity.class);
        AllSendPicActivity send = Robolectric.buildActivity(AllSendPicActivity.class, toSend).setup().get();
        ((EditText) send.findViewById(R.id.edtTitle)).setText("运动会照片");
        ((EditText) send.findViewById(R.id.edtContent)).setText("请家长查看运动会照片。");

        File first = picture("first.jpg", 40);
        // 60×30 gives a shape of 2, so the two pictures can be told apart by shape later.
        File second = picture("second.jpg", 60);
        GridView grid = send.findViewById(R.id.grd);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // One pick hands back both files in a single ClipData.
        pick(send, first, second);
        assertEquals(3, grid.getAdapter().getCount()); // two pictures and the add cell
        // Picked again, a picture the screen holds already comes back no second time.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // The same file address picked again leaves the count at 3.
        pick(send, first);
        assertEquals(3, grid.getAdapter().getCount());

        send.findViewById(R.id.complete).performClick();
        StandIn.waitUntil("the notice to be sent", send::isFinishing);
        JSONObject notice = OlderNoticeHandlers.notices(server.store(), 2001).get(0);
        // The pipe is escaped because split takes a regular expression, where | means alternation.
        // On failure, the message prints the paths found.
        String[] paths = notice.getString("fileurl").split("\\|");
        assertEquals(Arrays.toString(paths), 2, paths.length);

        // The notice's detail shows both pictures, as the stand-in serves them back.
        RecyclerView rows = Views.find(notices.findViewById(R.id.trv), RecyclerView.class);
        StandIn.waitUntil("the notice in the list", () -> Views.hasText(rows, "运动会照片"));
        // The notice screen built earlier is reused; its list has to show the new notice before
        // its first row is tapped.
        rows.getChildAt(0).performClick();
        // A one-slot array holds the intent, because the lambda cannot assign a local variable.
        // The detail intent may appear only after the click's work is done, so it is polled.
        Intent[] toDetail = new Intent[1];
        StandIn.waitUntil("the detail to open", () -> (toDetail[0] = started(ModuleItemDetailActivity.class)) != null);
        ModuleItemDetailActivity detail = Robolectric.buildActivity(ModuleItemDetailActivity.class, toDetail[0]).setup().get();
        ViewPager pages = Views.find(detail.getWindow().getDecorView(), ViewPager.class);
        // The detail pager has one page per stored path.
        assertEquals(2, pages.getAdapter().getCount());
        StandIn.waitUntil("the pictures from the stand-in", () -> {
            List<Integer> shapes = new ArrayList<>();
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (showsBitmap(pages.getChildAt(i))) {
                    // Shapes are scaled by 3 and rounded: 4/3 becomes 4 and 2 becomes 6. Sorting
                    // drops the order of the pager's children, and only pages whose bitmap has
                    // loaded are counted until both match.
                    shapes.add(Math.round(shape(pages.getChildAt(i)) * 3));
                }
            }
            Collections.sort(shapes);
            return shapes.equals(Arrays.asList(4, 6));
        });
    }
}
