/*
 * Drives the attendance screens under Robolectric from start to finish. Each test seeds check-ins
 * on the StubServer from StandIn.start() and signs in as a parent. It then loads a day's list
 * through the attendance web page's JavaScript bridge, hands one entry to the bridge's playVideo,
 * and builds whichever activity that call started. dayList must run before play, because it stores
 * the opened page in mPage and play reads it from there. The ShadowMediaPlayer create listener
 * gathers the players the screens make into mPlayers, and onWifi sets the active connection type
 * that decides whether the camera screen asks before playing.
 */
package com.elterel.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elterel.bschautho.BschAutho;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.elterel.webapp.bschprotocal.BschBridge;
import com.elterel.modules.ui.publics.activity.AttendanceEZPlayActivity;
import com.elterel.modules.ui.publics.activity.AttendanceImgActivity;
import com.elterel.modules.ui.publics.activity.AttendancePlayActivity;
import com.elterel.modules.widget.timeshaftbar.TimerShaftBar;
import com.elterel.testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.AttendanceHandlers;
import stubserver.StubServer;

import static com.elterel.testsupport.ModuleSession.freshModulesComponent;
import static com.elterel.testsupport.ModuleSession.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The attendance screens, opened the way the program opens them: the attendance web page
 * lists a day's check-ins from the stand-in server and hands an entry to the bridge's playVideo,
 * which (MyUtil.startAttendancePlay) opens the camera recording, the clip or the photo.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    /**
     * Student id under which the tests add check-ins to the server.
     */
    private static final int CHILD = 3;
    /** A day without the seed's check-ins (those are on 2026-03-02). */
    private static final String DAY = "2026-03-03";

    private StubServer mServer;
    private Activity mCaller;
    /**
     * Every MediaPlayer created during a test, in creation order, filled by the create listener
     * set in setUp; index 0 is the player of the screen under test.
     */
    private final List<MediaPlayer> mPlayers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Starts the server that each test seeds and reads back; tearDown stops it again.
        mServer = StandIn.start();
        freshModulesComponent();
        signIn("parent", "parent123");
        // A plain set-up activity whose startActivity calls are recorded, so dayList can open the
        // web page from it and read the intent back.
        mCaller = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered before any screen is built, so every player a screen creates lands in
        // mPlayers.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(player));
        // Granted up front so the screens find these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Clears the sign-in so each test begins signed out.
        BschAutho.Inst.logout();
        StandIn.stop();
    }

    /** A parent watches the class camera's recording of a check-in and drags the time bar back to an earlier moment. */
    @Test
    public void parentWatchesTheDaysRecordingAndSeeksOnTheTimeBar() throws Exception {
        // Wi-Fi, so the camera screen plays without the data-use prompt that the mobile-data test
        // expects.
        onWifi(true);
        // A camera check-in at 08:05 whose recording runs from 08:00 to 08:10; the server hands
        // out its address with the ezopen scheme.
        AttendanceHandlers.Record rec = AttendanceHandlers.addCameraCheckIn(mServer, CHILD, DAY + "T08:05:00",
                "20260303080000", "20260303081000", bytes("camera recording"));
        // The player is expected to receive the address with ezopen replaced by http, so the media
        // info is registered under that form.
        String stream = AttendanceHandlers.url(mServer, rec).replaceFirst("^ezopen", "http");
        // Registers a length of 600000 ms, the ten-minute recording, so the shadow player can
        // prepare and seek this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600000, 0));

        JSONObject entry = dayList(DAY).getJSONObject(0);
        assertEquals("李小明", entry.getString("studentName"));
        assertTrue(entry.getString("url").startsWith("ezopen://"));
        AttendanceEZPlayActivity screen = play(entry, AttendanceEZPlayActivity.class);
        TimerShaftBar bar = screen.findViewById(R.id.id_timershaft_bar);

        // The shown time is the entry's addTime that play passed to the bridge.
        assertEquals("2026-03-03 08:05:00", text(screen, R.id.id_txt_time));
        // The time bar is expected to become visible only once playback is under way, so its
        // visibility is the signal to wait for.
        StandIn.waitUntil("the recording playing", () -> bar.getVisibility() == View.VISIBLE);
        // The screen asks the server for a token before playing; the first such request must have
        // been accepted.
        AttendanceHandlers.TokenCall call = AttendanceHandlers.tokenCalls(mServer).get(0);
        assertTrue(call.accepted);
        MediaPlayer player = mPlayers.get(0);
        assertEquals(stream, shadowOf(player).getSourceUri().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // playback jumps to the check-in: five minutes into the recording
        assertEquals(300000, player.getCurrentPosition(), 1000);
        // The play overlay stays hidden while the recording plays.
        assertEquals(View.GONE, screen.findViewById(R.id.id_img_play).getVisibility());

        // a drag to the right by a twelfth of the bar (an hour wide) goes five minutes back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The drag starts mid-bar. On an hour-wide bar, width/12 is 60/12 = 5 minutes, so the
        // position goes from 300000 ms back to about 0, which the check of 1000 ± 1500 allows.
        float y = bar.getHeight() / 2f;
        float x = bar.getWidth() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, x, y);
        touch(bar, MotionEvent.ACTION_MOVE, x + bar.getWidth() / 12f, y);
        touch(bar, MotionEvent.ACTION_UP, x + bar.getWidth() / 12f, y);
        // Runs the main-thread work posted by the drag before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1000, player.getCurrentPosition(), 1500);

        // a tap pauses, another goes on
        screen.findViewById(R.id.id_palyer).performClick();
        // A tap on the player view pauses and shows the play overlay; a tap on the overlay resumes
        // playback.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_img_play).getVisibility());
        screen.findViewById(R.id.id_img_play).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }

    /** A parent plays the clip of a check-in: the player shows the time and plays the clip from the server. */
    @Test
    public void parentPlaysAnAttendanceVideo() throws Exception {
        // A clip check-in at 16:40:12 with the file gate.mp4.
        AttendanceHandlers.Record rec = AttendanceHandlers.addCheckIn(mServer, CHILD, "video", DAY + "T16:40:12",
                "gate.mp4", bytes("gate clip"));
        String url = AttendanceHandlers.url(mServer, rec);
        // An 8000 ms clip length, so the shadow player can prepare this address.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(8000, 0));

        AttendancePlayActivity screen = play(dayList(DAY).getJSONObject(0), AttendancePlayActivity.class);

        assertEquals("2026-03-03 16:40:12", text(screen, R.id.id_txt_time));
        // The player is created asynchronously, so the wait covers both its existence and its
        // started state before mPlayers.get(0) is read.
        StandIn.waitUntil("the clip playing", () -> !mPlayers.isEmpty()
                && shadowOf(mPlayers.get(0)).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(url, shadowOf(mPlayers.get(0)).getSourceUri().toString());
    }

    /** The attendance page opened without a day shows the last day of the seed's check-ins: the parent views the child's morning photo, loaded from the server. */
    @Test
    public void parentViewsAnAttendancePhoto() throws Exception {
        // null leaves out the day query, so the page falls back to its default day; the four
        // entries checked next are this child's.
        JSONArray day = dayList(null);
        assertEquals(4, day.size()); // the child's photos, clip and camera stretch, not the other class's
        assertEquals("李小明", day.getJSONObject(0).getString("studentName"));
        // The first stored record, expected to be the photo at index 0 of the list.
        AttendanceHandlers.Record rec = AttendanceHandlers.records(mServer).get(0);

        AttendanceImgActivity screen = play(day.getJSONObject(0), AttendanceImgActivity.class);

        assertEquals("2026-03-02 07:52:30", text(screen, R.id.id_txt_time));
        ImageView photo = screen.findViewById(R.id.id_img_play);
        // fetches counts the server's hits on the record's file; exactly one hit plus a bitmap
        // shows the picture was loaded from the server once.
        StandIn.waitUntil("the photo from the server", () -> AttendanceHandlers.fetches(mServer, rec) == 1
                && photo.getDrawable() instanceof BitmapDrawable);
    }

    /** On mobile data the camera screen asks first; leaving asks the server for no token and plays nothing. */
    @Test
    public void onMobileDataTheCameraAsksFirstAndLeavingPlaysNothing() throws Exception {
        // Mobile data makes the camera screen prompt before it requests anything.
        onWifi(false);
        AttendanceHandlers.Record rec = AttendanceHandlers.addCameraCheckIn(mServer, CHILD, DAY + "T08:05:00",
                "20260303080000", "20260303081000", bytes("camera recording"));
        AttendanceEZPlayActivity screen = play(dayList(DAY).getJSONObject(0), AttendanceEZPlayActivity.class);

        // Filled inside the wait, so the dialog found there can still be used after the wait ends.
        AtomicReference<MaterialDialog> prompt = new AtomicReference<>();
        StandIn.waitUntil("the data use prompt", () -> {
            prompt.set((MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog());
            return prompt.get() != null && prompt.get().isShowing();
        });
        assertEquals("当前使用数据流量，是否继续观看？", prompt.get().getContentView().getText().toString());
        // Declining the prompt should close the screen.
        prompt.get().getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        // No token requested, no player created and the recording never fetched: declining stops
        // everything before any network use for the clip.
        assertTrue(AttendanceHandlers.tokenCalls(mServer).isEmpty());
        assertTrue(mPlayers.isEmpty());
        assertEquals(0, AttendanceHandlers.fetches(mServer, rec));
    }

    // ---- helpers

    /** The attendance page's list of the day (null: as opened without one), fetched the way the page does (the bridge's httpGet). */
    private JSONArray dayList(String day) {
        // The same query goes to both the page address and the records request, so the list
        // matches the day the page was opened for.
        String query = day == null ? "" : "?day=" + day;
        WebAppActivity.startActivity(mCaller, mServer.base() + "attendance/page" + query, "考勤");
        // Builds the activity from the intent that mCaller just recorded.
        WebAppActivity page = started(mCaller, WebAppActivity.class);
        // Calls the bridge as the page's script would, with show as the callback and json as the
        // format. The answer comes back as javascript:{show(...);} evaluated on the web view.
        bridge(page).httpGetInner(mServer.base() + "attendance/api/records" + query, "show", "json");
        String prefix = "javascript:{show(";
        AtomicReference<String> js = new AtomicReference<>();
        StandIn.waitUntil("the day's list", () -> {
            js.set(shadowOf(web(page)).getLastEvaluatedJavascript());
            return js.get() != null && js.get().startsWith(prefix);
        });
        // Strips the wrapper. For example, javascript:{show({"code":0,...});} leaves
        // {"code":0,...}. Bracketing that text makes it a JSON array, and the answer is its first
        // element.
        String args = js.get().substring(prefix.length(), js.get().length() - ");}".length());
        JSONObject answer = JSON.parseArray("[" + args + "]").getJSONObject(0);
        // code 0 marks a successful answer.
        assertEquals(0, answer.getIntValue("code"));
        // Kept for play, which calls the bridge of this same page.
        mPage = page;
        return answer.getJSONArray("data");
    }

    /**
     * The page opened by the last dayList; it is null until dayList runs, so play needs dayList
     * first.
     */
    private WebAppActivity mPage;

    /** A tap on an entry of the page: the bridge's playVideo with its address and time. */
    private <A extends Activity> A play(JSONObject entry, Class<A> type) {
        // The entry's url and addTime are the values a tap on the page would pass.
        bridge(mPage).playVideo(entry.getString("url"), entry.getString("addTime"));
        // Lets playVideo's posted work start the next activity.
        shadowOf(Looper.getMainLooper()).idle();
        return started(mPage, type);
    }

    /**
     * Takes the next intent the given activity started, checks that it targets the expected class,
     * and builds and sets up that activity from it.
     */
    private static <A extends Activity> A started(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static android.webkit.WebView web(WebAppActivity screen) {
        // The layout's WebView from com.tencent.smtt.sdk wraps a platform WebView, reached through
        // getView; that inner view's shadow records evaluated JavaScript and added interfaces.
        com.tencent.smtt.sdk.WebView x5 = screen.findViewById(R.id.webView);
        return (android.webkit.WebView) x5.getView();
    }

    private static BschBridge bridge(WebAppActivity screen) {
        // The object the page added under the JavaScript name bsch.
        return (BschBridge) shadowOf(web(screen)).getJavascriptInterface("bsch");
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One event per call, with down time and event time both now, dispatched straight to the
        // view and recycled afterwards.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void onWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected, available network whose type is Wi-Fi or mobile, with subtype 0.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

}
