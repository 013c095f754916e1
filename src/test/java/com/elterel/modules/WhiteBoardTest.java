/*
 * Tests whiteboard recording under Robolectric: each test opens a WebAppActivity lesson page and
 * calls its "bsch" JavaScript bridge with postFileInter, giving an upload URL, parameters, a
 * callback name, a format and a mode. It then follows each started intent to the writing pad, the
 * connect screen, the player or the record list, opening each with open. Pen input goes through
 * the shared PenServiceBinder singleton: setUp switches mBoard on, a test may connect it, and
 * stroke writes samples then idles the main looper. Results are handed back with receiveResult;
 * callbackArg reads the JSON the bridge passes to the page's callback, checked against
 * WhiteBoardHandlers' stored lessons. tearDown closes screens, switches both boards off and
 * empties the WhiteBoard folder.
 */
package com.elterel.modules;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynorel.whiteboardlib.activity.WhiteBoardRecordActivity;
import com.cynorel.whiteboardlib.activity.WritingPlayActivity;
import com.cynorel.whiteboardlib.adapter.SketchDataGridAdapter;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.connect.WhiteBoardConnectActivity;
import com.elterel.bschautho.BschAutho;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.elterel.webapp.bschprotocal.BschBridge;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.ui.writing_pad.WritingPadActivity;
import com.elterel.testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.renrador.pen.callback.PenServiceBinder;
import cn.renrador.pen.model.RobotDevice;
import stubserver.StubServer;
import stubserver.WhiteBoardHandlers;

import static com.elterel.testsupport.ModuleSession.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Whiteboard lessons recorded with the smart pen, opened the way the program opens them:
 * the lesson web page asks the bridge for a file (postFileInter, modes 2/3/5), the writing pad
 * records, and the result goes back to the page, which uploads it to the stand-in server. The pen
 * is the SDK stand-in's in-process service: a board is switched on, and its samples come through
 * PenServiceBinder.write as the SDK would deliver them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WhiteBoardTest.FileImageDecoder.class)
public class WhiteBoardTest {
    /**
     * Id the stored lesson must carry after signing in as "teacher".
     */
    private static final int TEACHER = 1;
    /**
     * Upload path, joined to the server base for every postFileInter call.
     */
    private static final String UPLOAD = "whiteboard/api/upload";

    private StubServer mServer;
    private Activity mCaller;
    /**
     * A process-wide singleton, so board state outlives a test; tearDown switches both boards off.
     */
    private final PenServiceBinder mPen = PenServiceBinder.getInstance();
    private final RobotDevice mBoard = new RobotDevice("手写板 T7", "00:11:22:33:44:55", 12);
    /**
     * A second board, switched on only when the scan list must show two.
     */
    private final RobotDevice mOtherBoard = new RobotDevice("手写板 A4", "00:11:22:33:44:66", 3);
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        // appComponent is nulled by reflection before init runs with this test's application.
        Field component = ApplicationEnum.class.getDeclaredField("appComponent");
        component.setAccessible(true);
        component.set(ApplicationEnum.instance, null);
        ApplicationEnum.instance.init(RuntimeEnvironment.getApplication());
        signIn("teacher", "teacher123");
        // A bare activity used only as the caller that starts the lesson page.
        mCaller = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted up front so the pad starts recording without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.WAKE_LOCK,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Switched on but not connected; tests that need a connected board call connectDevice
        // themselves.
        mPen.switchOn(mBoard);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : mOpened) {
            // Screens a test already finished and destroyed are skipped.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        mPen.switchOff(mBoard);
        mPen.switchOff(mOtherBoard);
        // Runs what switching off posted to the main looper before the files are removed.
        shadowOf(Looper.getMainLooper()).idle();
        // Deletes saved recordings, so the record list in a later test shows only what that test
        // saved.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("WhiteBoard");
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        BschAutho.Inst.logout();
        StandIn.stop();
    }

    /**
     * A teacher records a landscape lesson with voice: pen strokes, width, colour, eraser, clear,
     * a second page, a photo, the timer running and pausing; saving hands the recording back to
     * the page, which uploads it; the server reads the same lesson from it.
     */
    @Test
    public void teacherRecordsALessonWithVoiceAndThePageUploadsIt() throws Exception {
        mPen.connectDevice(mBoard.getAddress());
        WebAppActivity page = openLessonPage();
        // Mode 5 shows a choice sheet first, while modes 2 and 3 start the pad directly, as the
        // other tests show.
        bridge(page).postFileInter(mServer.base() + UPLOAD, "title=一元一次方程", "done", "json", 5);
        // "录制横屏" starts the pad in landscape, which the isHorizontal extra confirms.
        pickFromSheet("录制横屏");
        Intent padIntent = shadowOf(page).getNextStartedActivity();
        WritingPadActivity pad = open(WritingPadActivity.class, padIntent);
        assertTrue(padIntent.getBooleanExtra("isHorizontal", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/1", text(pad, R.id.id_txt_page));

        ToggleButton record = pad.findViewById(R.id.id_toggle_record);
        record.performClick();
        assertTrue(record.isChecked());
        // Strokes are in board units; each writes eight pen-down samples plus a lift.
        stroke(3000, 2000, 6000, 4000);
        pickInPopup(pad, R.id.btn_width, R.id.stroke_width_rbtn_thick);
        pickInPopup(pad, R.id.btn_color, R.id.stroke_color_red);
        stroke(3000, 5000, 6000, 5000);
        // Advancing 1010 ms lets the timer's one-second tick run, so the time reads 00:01.
        idle(1010);
        assertEquals("00:01", text(pad, R.id.id_txt_record_time));

        pickInPopup(pad, R.id.btn_eraser, R.id.rbtn_eraser_thin);
        stroke(3000, 2000, 4000, 2000);
        pad.findViewById(R.id.btn_clear).performClick();
        // Confirms the clear dialog; this is the one clear the result must report.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // A new page is added after the last, so the counter goes from 1/1 to 2/2.
        pad.findViewById(R.id.id_img_next_page).performClick();
        assertEquals("2/2", text(pad, R.id.id_txt_page));
        pickInPopup(pad, R.id.btn_width, R.id.stroke_width_rbtn_medium);
        stroke(1000, 1000, 2000, 3000);

        pad.findViewById(R.id.btn_photo).performClick();
        Intent gallery = shadowOf(pad).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A PNG written to the cache is returned as the gallery result's file Uri, as a picked
        // photo.
        File photo = new File(pad.getCacheDir(), "blackboard.png");
        Files.write(photo.toPath(), png());
        shadowOf(pad).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Another tick while recording takes the timer to 00:02.
        idle(1010);
        assertEquals("00:02", text(pad, R.id.id_txt_record_time));
        stroke(2000, 3000, 2500, 3500);

        record.performClick();
        assertFalse(record.isChecked());
        // With recording off, a further 1010 ms leaves the timer at 00:02, showing it paused.
        idle(1010);
        assertEquals("00:02", text(pad, R.id.id_txt_record_time));

        byte[] voice = microphoneGave(pad);
        // Back asks whether to save; the positive button saves and finishes the pad with
        // RESULT_OK.
        pad.onBackPressed();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        StandIn.waitUntil("the recording saved", pad::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        String path = shadowOf(pad).getResultIntent().getStringExtra("it_writing_pad_record_path");
        // The result path is the recording file itself, with its thumbnail beside it at path +
        // ".png".
        assertTrue(new File(path + ".png").exists());

        // Hands the pad's result to the page as if returned from the activity it started; the page
        // then uploads.
        shadowOf(page).receiveResult(padIntent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        JSONObject answer = callbackArg(page, "done");
        assertEquals(0, answer.getIntValue("code"));
        JSONObject lesson = answer.getJSONObject("data");
        assertEquals(2, lesson.getIntValue("pages"));
        assertEquals(1, lesson.getIntValue("photos"));
        assertEquals(1, lesson.getIntValue("clears"));
        assertTrue(lesson.getBooleanValue("audio"));
        double seconds = lesson.getDoubleValue("seconds");
        // Recording ran for two 1010 ms periods, about 2.02 s, so seconds must fall between 2 and
        // 3.
        assertTrue(String.valueOf(seconds), seconds >= 2.0 && seconds < 3.0);
        WhiteBoardHandlers.Lesson stored = WhiteBoardHandlers.lessons(mServer).get(0);
        assertEquals("一元一次方程", stored.title);
        assertEquals(TEACHER, stored.teacherId);
        // The server's audio size must match the 2048 bytes written as the capture.
        assertEquals(voice.length, stored.audioBytes);
        // Each stroke gives eight pen-down samples (i from 0 to 7), so two strokes alone reach 16.
        assertTrue(stored.points >= 16);
        // The uploaded bytes must equal the saved recording file.
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), mServer.store().upload(stored.uploadId).data);
    }

    /**
     * With no board connected, the portrait pad opens the connect screen; it lists the boards in
     * reach, a tap connects one, and the pad then records the pen.
     */
    @Test
    public void teacherConnectsTheBoardFromTheScanList() throws Exception {
        // Both boards are on but none is connected, so the pad must ask to connect and the scan
        // lists two.
        mPen.switchOn(mOtherBoard);
        WebAppActivity page = openLessonPage();
        bridge(page).postFileInter(mServer.base() + UPLOAD, "", "done", "json", 2);
        shadowOf(Looper.getMainLooper()).idle();
        Intent padIntent = shadowOf(page).getNextStartedActivity();
        // The default is true, so only an explicit false extra passes.
        assertFalse(padIntent.getBooleanExtra("isHorizontal", true));
        WritingPadActivity pad = open(WritingPadActivity.class, padIntent);
        shadowOf(Looper.getMainLooper()).idle();

        // With no board connected the pad starts the connect screen as it opens.
        WhiteBoardConnectActivity connect = open(WhiteBoardConnectActivity.class, shadowOf(pad).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择要连接的手写板", text(connect, R.id.statusText));
        ListView boards = connect.findViewById(R.id.listview);
        // Lays out the list's rows so getChildAt can reach them.
        shadowOf(boards).populateItems();
        assertEquals(2, boards.getChildCount());
        assertEquals("手写板 T7", ((TextView) boards.getChildAt(0).findViewById(R.id.deviceName)).getText().toString());
        assertEquals("00:11:22:33:44:66", ((TextView) boards.getChildAt(1).findViewById(R.id.deviceAddress)).getText().toString());

        // Tapping the first row connects mBoard; the connect screen then finishes itself.
        boards.performItemClick(boards.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已连接：手写板 T7", text(connect, R.id.statusText));
        assertTrue(connect.isFinishing());
        assertEquals(mBoard, mPen.getConnectedDevice());

        ToggleButton record = pad.findViewById(R.id.id_toggle_record);
        record.performClick();
        assertTrue(record.isChecked());
        // No toast, unlike recording with no board, where a warning is shown.
        assertNull(ShadowToast.getLatestToast());
        stroke(3000, 2000, 6000, 4000);
        idle(1010);
        assertEquals("00:01", text(pad, R.id.id_txt_record_time));
        // Strokes reach the pad's current page only because a board is now connected.
        assertFalse(page(pad).strokeRecordList.isEmpty());
    }

    /**
     * The preview plays the recording being made (strokes in step with the voice); later the
     * teacher picks that recording from the earlier ones and sends it back to the page.
     */
    @Test
    public void teacherPreviewsTheRecordingThenPicksItFromTheEarlierOnes() throws Exception {
        mPen.connectDevice(mBoard.getAddress());
        WebAppActivity page = openLessonPage();
        bridge(page).postFileInter(mServer.base() + UPLOAD, "title=preview", "done", "json", 3);
        shadowOf(Looper.getMainLooper()).idle();
        Intent padIntent = shadowOf(page).getNextStartedActivity();
        WritingPadActivity pad = open(WritingPadActivity.class, padIntent);
        shadowOf(Looper.getMainLooper()).idle();
        ToggleButton record = pad.findViewById(R.id.id_toggle_record);
        record.performClick();
        stroke(3000, 2000, 6000, 4000);
        idle(1010);
        pad.findViewById(R.id.id_img_next_page).performClick();
        stroke(1000, 1000, 2000, 3000);
        // Half a second more, so the recording is longer than one timer tick.
        idle(500);

        File audio = new File(pad.getExternalFilesDir("WhiteBoard"), "temp.aac");
        // ShadowMediaPlayer needs media info for the capture path before it can prepare it; 1500
        // ms is its length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        pad.findViewById(R.id.btn_preview).performClick();
        // Starting the preview turns recording off.
        assertFalse(record.isChecked());
        WritingPlayActivity preview = open(WritingPlayActivity.class, shadowOf(pad).getNextStartedActivity());
        // The select button is hidden when the player previews the recording in progress.
        assertEquals(View.GONE, preview.findViewById(R.id.id_txt_select).getVisibility());
        // 1600 ms runs past the 1500 ms length, so both pages have been drawn when checked.
        idle(1600);
        // The 1500 ms length shows as 00:01.
        assertEquals("00:01", text(preview, R.id.id_txt_max));
        List<SketchData> played = played(preview);
        assertEquals(2, played.size());
        assertFalse(played.get(0).strokeRecordList.isEmpty());
        assertFalse(played.get(1).strokeRecordList.isEmpty());
        preview.findViewById(R.id.id_img_back).performClick();
        assertTrue(preview.isFinishing());

        microphoneGave(pad);
        pad.onBackPressed();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        StandIn.waitUntil("the recording saved", pad::isFinishing);
        String saved = shadowOf(pad).getResultIntent().getStringExtra("it_writing_pad_record_path");

        // another lesson page later: pick from the earlier recordings
        WebAppActivity later = openLessonPage();
        bridge(later).postFileInter(mServer.base() + UPLOAD, "title=picked", "picked", "json", 5);
        // "从录制记录选择" opens the list of earlier recordings instead of a new pad.
        pickFromSheet("从录制记录选择");
        Intent listIntent = shadowOf(later).getNextStartedActivity();
        WhiteBoardRecordActivity list = open(WhiteBoardRecordActivity.class, listIntent);
        GridView grid = list.findViewById(R.id.sketch_data_gv);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one cell, since tearDown emptied the folder and this test saved one recording.
        assertEquals(1, grid.getChildCount());
        assertEquals(saved + ".png", ((SketchDataGridAdapter) grid.getAdapter()).getItem(0).getAbsolutePath());
        View cell = grid.getChildAt(0);
        // The thumbnail loads through setImageURI, which needs the FileImageDecoder shadow below.
        assertTrue(((ImageView) cell.findViewById(R.id.grid_sketch)).getDrawable() != null); // the thumbnail shows
        cell.findViewById(R.id.grid_sketch_root_view).performClick();

        Intent playIntent = shadowOf(list).getNextStartedActivity();
        // Media info is registered again before the player opens on the chosen recording.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        assertEquals(saved, playIntent.getStringExtra("filePath"));
        WritingPlayActivity chosen = open(WritingPlayActivity.class, playIntent);
        // Opened from the list, the player shows the select button.
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.id_txt_select).getVisibility());
        chosen.findViewById(R.id.id_txt_select).performClick();
        // The result travels back in two steps: player to list, then list to page.
        shadowOf(list).receiveResult(playIntent, Activity.RESULT_OK, shadowOf(chosen).getResultIntent());
        assertTrue(list.isFinishing());
        shadowOf(later).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        JSONObject answer = callbackArg(later, "picked");
        assertEquals(0, answer.getIntValue("code"));
        assertEquals(2, answer.getJSONObject("data").getIntValue("pages"));
        WhiteBoardHandlers.Lesson picked = WhiteBoardHandlers.lessons(mServer).get(0);
        assertEquals("picked", picked.title);
        assertArrayEquals(Files.readAllBytes(new File(saved).toPath()), mServer.store().upload(picked.uploadId).data);
    }

    /** Without a board the record toggle stays off, says so and opens the connect screen once. */
    @Test
    public void recordWithoutABoardOpensTheConnectScreenOnce() throws Exception {
        WebAppActivity page = openLessonPage();
        bridge(page).postFileInter(mServer.base() + UPLOAD, "", "done", "json", 3);
        shadowOf(Looper.getMainLooper()).idle();
        WritingPadActivity pad = open(WritingPadActivity.class, shadowOf(page).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the pad with no board starts the connect screen once already.
        assertEquals(WhiteBoardConnectActivity.class.getName(), shadowOf(pad).getNextStartedActivity().getComponent().getClassName());

        ToggleButton record = pad.findViewById(R.id.id_toggle_record);
        record.performClick();
        assertFalse(record.isChecked());
        assertEquals("请先连接手写板", ShadowToast.getTextOfLatestToast());
        // The failed record tap starts the connect screen one more time, and nothing after it.
        assertEquals(WhiteBoardConnectActivity.class.getName(), shadowOf(pad).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(pad).getNextStartedActivity());
    }

    /** Leaving a pad with nothing recorded closes it with no result and keeps no file. */
    @Test
    public void leavingWithNothingRecordedKeepsNoFile() throws Exception {
        mPen.connectDevice(mBoard.getAddress());
        WebAppActivity page = openLessonPage();
        bridge(page).postFileInter(mServer.base() + UPLOAD, "", "done", "json", 2);
        shadowOf(Looper.getMainLooper()).idle();
        WritingPadActivity pad = open(WritingPadActivity.class, shadowOf(page).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // Pen input while not recording is not kept.
        stroke(3000, 2000, 6000, 4000);

        pad.findViewById(R.id.id_img_back).performClick();
        assertTrue(pad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pad).getResultCode());
        // temp.aac is left out of the check; no other file may remain.
        File[] left = pad.getExternalFilesDir("WhiteBoard").listFiles((d, n) -> !n.equals("temp.aac"));
        assertEquals(0, left.length);
    }

    /**
     * The record list shows each thumbnail through ImageView.setImageURI(file:), which on sdk 35
     * decodes from the file's descriptor; Robolectric's legacy ImageDecoder shadow has no such
     * native (the decoder comes back null), so this reads the descriptor as the stream it supports.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation(minSdk = 31)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            // Wraps the descriptor in a stream and uses a 16 KiB buffer for the stream-based
            // native the shadow supports.
            return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, src);
        }
    }

    // ---- helpers

    private WebAppActivity openLessonPage() {
        WebAppActivity.startActivity(mCaller, mServer.base() + "whiteboard/page", "板书微课");
        return open(WebAppActivity.class, shadowOf(mCaller).getNextStartedActivity());
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(c);
        return c.get();
    }

    /** A line drawn with the pen from (x1, y1) to (x2, y2) in board units, then the pen lifted. */
    private void stroke(int x1, int y1, int x2, int y2) {
        for (int i = 0; i <= 7; i++) {
            // Eight evenly spaced samples with integer division; for x from 3000 to 6000 they are
            // 3000, 3428, 3857, 4285, 4714, 5142, 5571 and 6000.
            mPen.write(x1 + (x2 - x1) * i / 7, y1 + (y2 - y1) * i / 7, 600, (byte) 17);
        }
        // A sample at the end point with pressure 0 and another state value lifts the pen.
        mPen.write(x2, y2, 0, (byte) 16);
        // Runs the main-looper work the samples posted, so the pad has drawn them before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long millis) {
        // idleFor moves the looper clock forward, so delayed timer ticks run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void pickFromSheet(String item) {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        // Exact text match in the sheet's content; the tap runs the chosen mode.
        findText(sheet.getContentView(), item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickInPopup(Activity pad, int button, int choice) {
        pad.findViewById(button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(choice).performClick();
        // A choice must close its popup, or the next button tap would meet it still open.
        assertFalse(popup.isShowing());
    }

    private static void clickDialog(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Idles after the click so work the button posted has run before the caller goes on.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric's MediaRecorder writes no sound: the bytes the microphone gave, in the capture file. */
    private static byte[] microphoneGave(Activity pad) throws Exception {
        // 2048 bytes in a fixed pattern; the cast wraps each value into a byte.
        byte[] voice = new byte[2048];
        for (int i = 0; i < voice.length; i++) {
            voice[i] = (byte) (i * 31);
        }
        // Written to temp.aac in the WhiteBoard folder, the file the pad saves from.
        try (FileOutputStream out = new FileOutputStream(new File(pad.getExternalFilesDir("WhiteBoard"), "temp.aac"))) {
            out.write(voice);
        }
        return voice;
    }

    /** The page the pad shows (its sketch view's current page). */
    private static SketchData page(WritingPadActivity pad) throws Exception {
        // Reads private fields by reflection: the "wb" fragment's mSketchView, then its
        // mSketchData; a renamed field fails here.
        Object fragment = pad.getSupportFragmentManager().findFragmentByTag("wb");
        Field view = fragment.getClass().getDeclaredField("mSketchView");
        view.setAccessible(true);
        Field data = view.get(fragment).getClass().getDeclaredField("mSketchData");
        data.setAccessible(true);
        return (SketchData) data.get(view.get(fragment));
    }

    /** The pages the player has drawn so far. */
    @SuppressWarnings("unchecked")
    private static List<SketchData> played(WritingPlayActivity player) throws Exception {
        // The player's private list of pages drawn so far.
        Field pages = WritingPlayActivity.class.getDeclaredField("sketchDataList");
        pages.setAccessible(true);
        return (List<SketchData>) pages.get(player);
    }

    private static byte[] png() throws Exception {
        // A blank 40 by 30 image, encoded to PNG with the JVM's ImageIO.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View findText(View view, String text) {
        // Unlike the visibility-aware search in ParentHomeTest, this one matches hidden views as
        // well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static android.webkit.WebView web(WebAppActivity screen) {
        com.tencent.smtt.sdk.WebView x5 = screen.findViewById(R.id.webView);
        // The layout holds a wrapper view; getView returns the platform WebView whose shadow
        // tracks scripts and interfaces.
        return (android.webkit.WebView) x5.getView();
    }

    private static BschBridge bridge(WebAppActivity screen) {
        // The bridge is the object the page registered as "bsch".
        return (BschBridge) shadowOf(web(screen)).getJavascriptInterface("bsch");
    }

    /** Waits for the bridge to call the page's callback and returns its first argument as JSON. */
    private static JSONObject callbackArg(WebAppActivity screen, String callback) {
        // The bridge calls a callback as "javascript:{name(args);}", so the args lie between this
        // prefix and ");}".
        String prefix = "javascript:{" + callback + "(";
        AtomicReference<String> js = new AtomicReference<>();
        StandIn.waitUntil("the page's " + callback, () -> {
            js.set(shadowOf(web(screen)).getLastEvaluatedJavascript());
            return js.get() != null && js.get().startsWith(prefix);
        });
        // For example "javascript:{done({\"code\":0});}" leaves {"code":0}.
        String args = js.get().substring(prefix.length(), js.get().length() - ");}".length());
        // Wrapping in brackets parses the argument list as a JSON array; a first argument sent as
        // a string is parsed again into an object.
        Object first = JSON.parseArray("[" + args + "]").get(0);
        return first instanceof JSONObject ? (JSONObject) first : JSON.parseObject(String.valueOf(first));
    }
}
