package com.elterel.start;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.testsupport.StandIn;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.renrador.pen.callback.PenServiceBinder;
import cn.renrador.pen.model.RobotDevice;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: runs the real Application and the manifest's launcher activity under
 * Robolectric and takes typed commands on standard input (see {@link Start} and the README). It
 * plays the phone: the main looper's clock follows real time, started screens open (singleTask
 * ones, and open ones asked for with FLAG_ACTIVITY_CLEAR_TOP, come back with the new intent), a
 * finishing screen's result goes to the screen that asked for it, and the camera, gallery, file
 * picker, microphone, media player, pen and web page are the user's to answer. Not a test:
 * surefire doesn't pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", shadows = {HostMicrophone.class, HostMedia.Retriever.class, HostMedia.Video.class,
        AppSession.Keyboard.class, AppSession.Page.class})
public class AppSession {
    static final String COMMANDS = "commands: tree, text ID, type ID TEXT, click ID|TEXT, long ID|TEXT, ime ID [send|search|done|go|next],"
            + " touch ID X,Y, stroke ID X,Y X,Y..., scroll ID DY, pick ID VALUE, hold ID SECONDS, back [N], launch, wait SECONDS,"
            + " notification N, file PATH..., cancel, js METHOD [JSON ARGS], link URL, location LAT,LNG, pen on|off|X,Y X,Y..., shot FILE.png, quit";
    /** The most time one turn of the phone runs through; a phone too busy for more drops those frames. */
    private static final long CATCH_UP_MS = 100;

    /** A screen on the back stack and, when it was started for a result, what asked for it. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent request;
        final int requestCode;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Intent request, int requestCode) {
            this.controller = controller;
            this.request = request;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Screen> mStack = new ArrayDeque<>();
    private final PrintStream mOut = System.out;
    private Intent mLaunch;
    private Bitmap mFrame;
    private long mClock;
    private int mToasts;
    /** The screen on top at the last turn: the phone's started screens are read through it when none shows. */
    private Activity mLastTop;
    /** The notifications the phone has shown, numbered from 1 as printed. */
    private final List<Notification> mNotifications = new ArrayList<>();
    /** The camera, gallery or file picker request the user hasn't answered yet, and who asked. */
    private ShadowActivity.IntentForResult mPending;
    private Activity mPendingCaller;
    /** The GPS's last fix, which it goes on reporting each second, and when it last did. */
    private Location mFix;
    private long mFixAt;
    private final RobotDevice mBoard = new RobotDevice("手写板 T7", "00:11:22:33:44:55", 12);

    @Test
    public void run() throws Exception {
        launch();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
                for (String l; (l = in.readLine()) != null; ) {
                    lines.add(l);
                }
            } catch (Exception ignored) {
                // input closed
            }
            lines.add("quit");
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        mOut.print("> ");
        while (true) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) {
                try {
                    step(); // time passes while the user thinks
                } catch (Exception e) {
                    mOut.println("the app stopped: " + e);
                    e.printStackTrace(mOut);
                }
                continue;
            }
            if (line.trim().equals("quit")) {
                close(); // the phone stops the app: its screens' stop work runs
                settle();
                break;
            }
            exec(line);
            mOut.print("> ");
        }
    }

    /** The Application is up (Robolectric made it); the launcher activity opens as the home screen's icon opens it. */
    void launch() throws Exception {
        // Native graphics first touched off the main thread (image loader threads) can abort the
        // JVM while libnativehelper looks up its java.nio classes: touch them here first.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        HostMedia.install();
        StandIn.notificationSound();
        cameraApp();
        // the phone's shared storage is there and holds its public folders (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // frames come as a phone's screen asks for them, as the clock passes each vsync, not each at once
        ShadowChoreographer.setPaused(true);
        mClock = System.nanoTime();
        Application app = RuntimeEnvironment.getApplication();
        mOut.println("started " + app.getClass().getName());
        mLaunch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(mLaunch, 0);
        mLaunch.setClassName(app, info.activityInfo.name);
        String named = System.getProperty(Start.ACTIVITY);
        if (named != null) {
            // An activity named after the port opens as the system opens an explicit intent.
            mLaunch = new Intent().setClassName(app, named);
        }
        open(new Intent(mLaunch), -1);
        settle();
    }

    /**
     * The phone has a camera app (screens check for one before they ask): its captures are the
     * user's to answer; and the system's package installer, which takes an APK to install.
     */
    private static void cameraApp() throws Exception {
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        IntentFilter apk = new IntentFilter(Intent.ACTION_INSTALL_PACKAGE, "application/vnd.android.package-archive");
        apk.addDataScheme("content");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(installer, apk);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.activityInfo.applicationInfo.packageName = "com.android.camera";
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(action), camera);
        }
    }

    /**
     * One typed command, then the phone runs until it is quiet; a look at the screen (tree, text,
     * shot) answers at once, so what it shows is what is on screen when the prompt comes.
     */
    void exec(String line) {
        try {
            command(line.trim());
        } catch (Exception e) {
            mOut.println("error: " + e);
        }
        if (line.trim().matches("(tree|text|shot)(\\s.*)?")) {
            return;
        }
        try {
            settle();
        } catch (Exception e) {
            mOut.println("the app stopped: " + e);
            e.printStackTrace(mOut);
        }
    }

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        View root = root();
        switch (w[0]) {
            case "":
                break;
            case "tree":
                if (root == null) {
                    mOut.println("no screen of the app shows");
                } else {
                    mOut.println(top().getClass().getName() + (root == top().getWindow().getDecorView() ? "" : " (a dialog or popup shows)"));
                    tree(root);
                }
                break;
            case "text":
                mOut.println(find(root, w[1], TextView.class).getText());
                break;
            case "type":
                type(find(root, w[1], TextView.class), w.length > 2 ? w[2] : "");
                break;
            case "click":
                click(find(root, line.substring(5).trim(), View.class));
                break;
            case "long":
                longPress(find(root, line.substring(4).trim(), View.class));
                break;
            case "ime":
                ime(find(root, w[1], TextView.class), w.length > 2 ? w[2] : null);
                break;
            case "touch":
            case "stroke":
                stroke(find(root, w[1], View.class), w.length > 2 ? w[2].split("\\s+") : new String[0], 16);
                break;
            case "scroll":
                scroll(find(root, w[1], View.class), Integer.parseInt(w[2]));
                break;
            case "pick":
                pick(find(root, w[1], View.class), w[2]);
                break;
            case "hold":
                hold(find(root, w[1], View.class), Double.parseDouble(w[2]));
                break;
            case "back": // back N: pressed N times, a third of a second apart
                for (int n = w.length > 1 ? Integer.parseInt(w[1]) : 1; n > 0; n--) {
                    back();
                    pass(n > 1 ? 0.3 : 0);
                }
                break;
            case "launch": // the app's icon: its screens come to the front, or its first screen opens
                if (top() == null) {
                    open(new Intent(mLaunch), -1);
                } else {
                    resume(mStack.peek());
                }
                break;
            case "notification": // a tap on a notification the phone shows
                int n = Integer.parseInt(w[1]);
                if (n < 1 || n > mNotifications.size()) {
                    mOut.println("the phone shows no notification " + n);
                } else {
                    mNotifications.get(n - 1).contentIntent.send();
                }
                break;
            case "wait":
                pass(Double.parseDouble(w[1]));
                break;
            case "file":
                answer(line.substring(4).trim().split("\\s+"));
                break;
            case "cancel":
                answer(new String[0]);
                break;
            case "js":
                js(root, w[1], w.length > 2 ? w[2] : "[]");
                break;
            case "link":
                link(root, w[1]);
                break;
            case "location":
                location(w[1].split(","));
                break;
            case "pen":
                pen(line.substring(3).trim());
                break;
            case "shot":
                if (root == null) {
                    mOut.println("no screen of the app shows");
                    break;
                }
                Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bmp));
                try (FileOutputStream out = new FileOutputStream(w[1])) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                mOut.println("wrote " + w[1]);
                break;
            default:
                mOut.println(COMMANDS);
        }
    }

    /** The app's screens close, as when the phone stops it. */
    void close() {
        while (!mStack.isEmpty()) {
            close(mStack.pop());
        }
    }

    Activity top() {
        return mStack.isEmpty() ? null : mStack.peek().controller.get();
    }

    /** What the user sees on top: a showing popup, else a showing dialog, else the top screen. */
    private View root() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            return popup.getContentView().getRootView();
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return top() == null || mStack.peek().stopped ? null : top().getWindow().getDecorView();
    }

    /** The showing dialog on top; a destroyed screen's dialogs went with its windows. */
    private static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (shown.get(i).isShowing() && !(c instanceof Activity && ((Activity) c).isDestroyed())) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The back key: a showing popup closes, else the dialog or the screen gets the key's down and up. */
    private void back() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Window.Callback window = dialog() != null ? dialog() : root() == null ? null : top();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else if (window != null) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /**
     * A tap: on the view, or on the row, cell or button that holds the label; a disabled one takes
     * it and does nothing. Where no click is listened for, a finger goes down and up on the view.
     */
    private void click(View v) throws Exception {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (!at.isEnabled() && (at.hasOnClickListeners() || at.isClickable())) {
                mOut.println(name(at) + " is disabled: the tap does nothing");
                return;
            }
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int pos = list.getPositionForView(at);
                list.performItemClick(at, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (at.hasOnClickListeners() || at.isClickable()) {
                at.performClick();
                return;
            }
        }
        if (!finger(v, new float[][]{{v.getWidth() / 2f, v.getHeight() / 2f}}, 0, 50)) {
            mOut.println("nothing handles the click");
        }
    }

    private void longPress(View v) {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int pos = list.getPositionForView(at);
                if (list.getOnItemLongClickListener() != null
                        && list.getOnItemLongClickListener().onItemLongClick(list, at, pos, list.getItemIdAtPosition(pos))) {
                    return;
                }
            }
            if (at.isLongClickable() && at.performLongClick()) {
                return;
            }
        }
        mOut.println("nothing handles the long press");
    }

    /** The user taps the field (it takes the keyboard) and types the text in place of what it holds. */
    private void type(TextView field, String text) throws Exception {
        if (!field.isEnabled()) {
            mOut.println(name(field) + " is disabled: nothing can be typed");
            return;
        }
        field.requestFocus();
        field.getContext().getSystemService(InputMethodManager.class).showSoftInput(field, 0);
        field.setText(text);
    }

    /** Turns the wheel (a number picker) that holds the view to the value it shows as VALUE, as a user's flick lands there. */
    private void pick(View v, String value) throws Exception {
        for (; v != null && !(v instanceof NumberPicker); v = v.getParent() instanceof View ? (View) v.getParent() : null) {
        }
        if (v == null) {
            throw new IllegalArgumentException("not a wheel");
        }
        NumberPicker wheel = (NumberPicker) v;
        for (int i = wheel.getMinValue(); i <= wheel.getMaxValue(); i++) {
            if (value.equals(wheelText(wheel, i)) || value.equals(String.valueOf(i))) {
                Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                set.setAccessible(true);
                set.invoke(wheel, i, true); // the wheel's listener hears the change
                return;
            }
        }
        throw new IllegalArgumentException("the wheel has no " + value);
    }

    /** What a wheel shows for a value: its displayed value, or the number as its formatter writes it. */
    private static String wheelText(NumberPicker wheel, int value) throws Exception {
        if (wheel.getDisplayedValues() != null) {
            return wheel.getDisplayedValues()[value - wheel.getMinValue()];
        }
        Method format = NumberPicker.class.getDeclaredMethod("formatNumber", int.class);
        format.setAccessible(true);
        return (String) format.invoke(wheel, value);
    }

    /**
     * A finger drags from the middle of the view by DY pixels (the content moves up when positive),
     * in swipes of at most half the window that rest before they lift, so nothing flings, until
     * what holds the view scrolls no further.
     */
    private void scroll(View v, int dy) throws Exception {
        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        int left = dy;
        for (int most = Math.max(v.getRootView().getHeight() / 2 - slop, 1); left != 0 && scrolls(v, (int) Math.signum(left)); ) {
            int d = Math.max(-most, Math.min(most, left));
            left -= d;
            float[][] points = new float[11][];
            points[0] = new float[]{x, y};
            for (int i = 1; i <= 10; i++) {
                points[i] = new float[]{x, y - Math.signum(d) * (slop + Math.abs(d) * i / 10f)};
            }
            finger(v, points, 16, 300);
            settle();
        }
        if (left != 0) {
            mOut.println("it scrolls no further");
        }
    }

    /** Whether the view or one that holds it can still scroll that way. */
    private static boolean scrolls(View v, int direction) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A finger on the view's window at view pixels: down at the first point, moving through the
     * others stepMs apart, resting restMs at the last, then up; true when the window took the down.
     */
    private static boolean finger(View v, float[][] points, long stepMs, long restMs) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        boolean taken = touch(window, down, down, MotionEvent.ACTION_DOWN, at[0] + points[0][0], at[1] + points[0][1]);
        long t = down;
        for (float[] p : points) {
            touch(window, down, t += stepMs, MotionEvent.ACTION_MOVE, at[0] + p[0], at[1] + p[1]);
        }
        float[] last = points[points.length - 1];
        touch(window, down, t + restMs, MotionEvent.ACTION_MOVE, at[0] + last[0], at[1] + last[1]);
        touch(window, down, t + restMs, MotionEvent.ACTION_UP, at[0] + last[0], at[1] + last[1]);
        return taken;
    }

    /** The keyboard's action key on a text field: its own action, or the one named. */
    private void ime(TextView field, String name) {
        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        if (name != null) {
            String[] names = {"go", "search", "send", "next", "done"};
            int[] codes = {EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND,
                    EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE};
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(name)) {
                    action = codes[i];
                }
            }
        } else if (action == EditorInfo.IME_ACTION_UNSPECIFIED || action == EditorInfo.IME_ACTION_NONE) {
            action = EditorInfo.IME_ACTION_DONE;
        }
        field.onEditorAction(action);
    }

    /** A finger down at the first point, moved through the others, up at the last (view pixels). */
    private void stroke(View v, String[] points, long stepMs) {
        if (points.length == 0) {
            points = new String[]{v.getWidth() / 2 + "," + v.getHeight() / 2};
        }
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            String[] xy = points[i].split(",");
            float x = Float.parseFloat(xy[0]);
            float y = Float.parseFloat(xy[1]);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(v, down, down + i * stepMs, action, x, y);
            if (i == points.length - 1) {
                touch(v, down, down + i * stepMs + stepMs, MotionEvent.ACTION_UP, x, y);
            }
        }
    }

    private static boolean touch(View v, long down, long at, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        boolean taken = v.dispatchTouchEvent(e);
        e.recycle();
        return taken;
    }

    /** Press and hold (hold to talk): the finger stays down while the seconds pass. */
    private void hold(View v, double seconds) throws Exception {
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(v, down, down, MotionEvent.ACTION_DOWN, x, y);
        pass(seconds);
        touch(v, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y);
    }

    /** Answers the pending camera, gallery or file request with the user's files (none: cancelled). */
    private void answer(String[] paths) throws Exception {
        if (mPending == null) {
            mOut.println("nothing asks for a file");
            return;
        }
        List<File> files = new ArrayList<>();
        for (String p : paths) {
            File f = new File(p).getAbsoluteFile();
            if (!p.isEmpty() && !f.isFile()) {
                throw new IllegalArgumentException("no file " + p);
            }
            files.add(f);
        }
        Intent request = mPending.intent;
        Activity caller = mPendingCaller;
        mPending = null;
        if (paths.length == 0 || paths[0].isEmpty()) {
            shadowOf(caller).receiveResult(request, Activity.RESULT_CANCELED, null);
            return;
        }
        Intent data = new Intent();
        String action = request.getAction();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || MediaStore.ACTION_VIDEO_CAPTURE.equals(action)) {
            Parcelable out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out instanceof Uri) {
                try (OutputStream o = caller.getContentResolver().openOutputStream((Uri) out)) {
                    o.write(Files.readAllBytes(files.get(0).toPath()));
                }
                if (MediaStore.ACTION_VIDEO_CAPTURE.equals(action)) {
                    data.setData((Uri) out);
                }
            } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
                data.putExtra("data", BitmapFactory.decodeFile(files.get(0).getPath()));
            } else {
                data.setData(Uri.fromFile(files.get(0)));
            }
        } else {
            data.setData(Uri.fromFile(files.get(0)));
            if (files.size() > 1) {
                ClipData clip = ClipData.newRawUri("", Uri.fromFile(files.get(0)));
                for (File f : files.subList(1, files.size())) {
                    clip.addItem(new ClipData.Item(Uri.fromFile(f)));
                }
                data.setClipData(clip);
            }
        }
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, data);
    }

    /** A call the shown page's script makes on the bridge the app registered as "bsch". */
    private void js(View root, String method, String args) throws Exception {
        WebView web = findWebView(root);
        Object bridge = web == null ? null : ((ShadowWebView) Shadow.extract(web)).getJavascriptInterface("bsch");
        if (bridge == null) {
            throw new IllegalStateException("no page with the bsch bridge shows");
        }
        JSONArray a = new JSONArray(args);
        Method call = null;
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == a.length() && m.isAnnotationPresent(JavascriptInterface.class)) {
                call = m;
            }
        }
        if (call == null) {
            throw new IllegalArgumentException("the bridge has no " + method + " taking " + a.length() + " arguments");
        }
        Object[] values = new Object[a.length()];
        for (int i = 0; i < values.length; i++) {
            Class<?> t = call.getParameterTypes()[i];
            values[i] = t == int.class ? a.getInt(i) : t == boolean.class ? a.getBoolean(i) : t == long.class ? a.getLong(i)
                    : t == double.class ? a.getDouble(i) : a.isNull(i) ? null : a.get(i).toString();
        }
        // the page's script calls on the web engine's own thread, not the main one
        Object[] result = new Object[1];
        Exception[] failed = new Exception[1];
        final Method target = call;
        Thread bridgeThread = new Thread(() -> {
            try {
                result[0] = target.invoke(bridge, values);
            } catch (Exception e) {
                failed[0] = e;
            }
        }, "JavaBridge");
        bridgeThread.start();
        while (bridgeThread.isAlive()) {
            step();
            bridgeThread.join(20);
        }
        if (failed[0] != null) {
            throw failed[0];
        }
        if (result[0] != null) {
            mOut.println("returns " + result[0]);
        }
    }

    /**
     * The user taps a link on the shown page: the app's WebViewClient may take it; else a page the
     * web view shows loads in it, and anything else is handed to the app's download listener.
     */
    private void link(View root, String address) throws Exception {
        WebView web = findWebView(root);
        if (web == null) {
            throw new IllegalStateException("no page shows");
        }
        ShadowWebView page = Shadow.extract(web);
        String url = page.getLastLoadedUrl() == null ? address : new URL(new URL(page.getLastLoadedUrl()), address).toString();
        if (page.getWebViewClient() != null && page.getWebViewClient().shouldOverrideUrlLoading(web, url)) {
            return;
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        String type = String.valueOf(c.getContentType());
        String disposition = c.getHeaderField("Content-Disposition");
        long length = c.getContentLengthLong();
        c.disconnect();
        if ((disposition == null || !disposition.startsWith("attachment")) && (type.startsWith("text/") || type.startsWith("image/"))) {
            web.loadUrl(url);
        } else if (page.getDownloadListener() != null) {
            mOut.println("a download of " + type + " starts");
            page.getDownloadListener().onDownloadStart(url, web.getSettings().getUserAgentString(), disposition,
                    type.split(";")[0], length);
        } else {
            mOut.println("the page can't show " + type + " and nothing downloads it");
        }
    }

    /** The phone gets a fix, from its GPS, at the given latitude and longitude (null: the last fix, again). */
    private void location(String[] latLng) {
        if (latLng != null) {
            mFix = new Location(LocationManager.GPS_PROVIDER);
            mFix.setLatitude(Double.parseDouble(latLng[0]));
            mFix.setLongitude(Double.parseDouble(latLng[1]));
            mFix.setAccuracy(5);
        }
        mFix.setTime(System.currentTimeMillis());
        mFix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        mFixAt = System.nanoTime();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(new Location(mFix));
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** The smart pen: the board switched on or off, or a written stroke in the board's units. */
    private void pen(String args) throws Exception {
        PenServiceBinder pen = PenServiceBinder.getInstance();
        if (args.equals("on")) {
            pen.switchOn(mBoard);
            mOut.println("the board " + mBoard.getName() + " is on");
        } else if (args.equals("off")) {
            pen.switchOff(mBoard);
        } else {
            String[] points = args.split("\\s+");
            int[] last = null;
            for (String p : points) {
                String[] xy = p.split(",");
                last = new int[]{Integer.parseInt(xy[0]), Integer.parseInt(xy[1])};
                pen.write(last[0], last[1], 600, (byte) 17);
            }
            pen.write(last[0], last[1], 0, (byte) 16);
        }
    }

    /** Lets the seconds pass on the phone while the user waits. */
    private void pass(double seconds) throws Exception {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            step();
            Thread.sleep(20);
        }
    }

    private void open(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        Screen task = null;
        for (Screen s : mStack) {
            if (s.controller.get().getClass() == cls && !s.controller.get().isFinishing()) {
                task = s;
            }
        }
        if (task != null && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
            // its task comes to the front (or the open one is asked for): the screens above it close, it gets the intent
            while (mStack.peek() != task) {
                close(mStack.pop());
            }
            task.controller.newIntent(intent);
            resume(task);
            return;
        }
        if (top() != null && !mStack.peek().stopped) {
            mStack.peek().controller.pause().stop();
            mStack.peek().stopped = true;
        }
        // the screen gets a parceled copy of the intent, as the system hands it on
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(cls.getClassLoader());
        mStack.push(new Screen(Robolectric.buildActivity(cls, copy).setup(), requestCode >= 0 ? intent : null, requestCode));
    }

    private static void close(Screen s) {
        if (!s.controller.get().isFinishing()) { // the system ends it: the app's own finish() is not called
            ReflectionHelpers.setField(s.controller.get(), "mFinished", true);
        }
        (s.stopped ? s.controller : s.controller.pause().stop()).destroy();
    }

    private static void resume(Screen s) {
        if (s.stopped && !s.controller.get().isDestroyed()) {
            s.controller.restart().resume();
            s.stopped = false;
        }
    }

    /** Runs the phone until nothing has happened for a second (5 s at most: a ticking screen never rests). */
    private void settle() throws Exception {
        long end = System.nanoTime() + 5_000_000_000L;
        for (int quiet = 0; quiet < 10 && System.nanoTime() < end; ) {
            quiet = step() ? 0 : quiet + 1;
            Thread.sleep(100);
        }
    }

    /**
     * One turn of the phone: the main looper's clock catches up with real time (running what came
     * due), permissions asked are allowed, toasts are shown, started screens open, finished ones
     * close and hand their result back.
     */
    private boolean step() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
        long now = System.nanoTime();
        long ms = (now - mClock) / 1_000_000;
        if (ms > 0) {
            mClock += ms * 1_000_000;
            if (ms > CATCH_UP_MS) { // frames it was too busy for are dropped: the clock jumps, what came due runs once
                SystemClock.sleep(ms - CATCH_UP_MS);
                ms = CATCH_UP_MS;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
        HostMicrophone.flushAll();
        // an alarm whose time the clock passed goes off; the GPS reports its fix each second
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            boolean wall = a.getType() == AlarmManager.RTC || a.getType() == AlarmManager.RTC_WAKEUP;
            if (a.getTriggerAtMs() <= (wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                alarms.fireAlarm(a);
                busy = true;
            }
        }
        if (mFix != null && now - mFixAt >= 1_000_000_000L) {
            location(null);
        }
        display();
        // the person at the keyboard allows what the app asks for
        if (top() != null && StandIn.grantRequestedPermissions(top())) {
            busy = true;
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; mToasts < toasts.size(); mToasts++) {
            mOut.println("toast: " + toastText(toasts.get(mToasts)));
        }
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (!mNotifications.contains(n)) {
                mNotifications.add(n);
                mOut.println("notification " + mNotifications.size() + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        mLastTop = top() != null ? top() : mLastTop;
        if (mLastTop != null) { // the started screens are the phone's, whoever started them (also the last screen as it closed)
            for (ShadowActivity.IntentForResult r; (r = shadowOf(mLastTop).getNextStartedActivityForResult()) != null; ) {
                shadowOf(app).getNextStartedActivity();
                started.add(0, r);
            }
        }
        for (ShadowActivity.IntentForResult r : started) {
            busy = true;
            start(r);
        }
        while (top() != null && top().isFinishing()) {
            Screen done = mStack.pop();
            int code = shadowOf(done.controller.get()).getResultCode();
            Intent data = shadowOf(done.controller.get()).getResultIntent();
            close(done);
            if (top() != null) {
                if (done.requestCode >= 0) {
                    shadowOf(top()).receiveResult(done.request, code, data);
                }
                resume(mStack.peek());
            }
            busy = true;
        }
        for (Screen s : new ArrayList<>(mStack)) {
            if (s.controller.get().isFinishing()) { // a screen below closed itself
                mStack.remove(s);
                close(s);
                busy = true;
            }
        }
        return busy;
    }

    /**
     * The display: a shown window that changed is drawn again, so what moves as it is drawn (a
     * pager's or list's scroll, an animation) goes on (Robolectric's windows have no surface to draw on).
     */
    private void display() {
        View screen = top() == null || mStack.peek().stopped ? null : top().getWindow().getDecorView();
        for (View window : new View[]{screen, root()}) {
            if (window != null && window.isDirty() && window.getWidth() > 0 && window.getHeight() > 0) {
                if (mFrame == null || mFrame.getWidth() < window.getWidth() || mFrame.getHeight() < window.getHeight()) {
                    mFrame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                }
                window.draw(new Canvas(mFrame));
            }
        }
    }

    private void start(ShadowActivity.IntentForResult r) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = r.intent;
        if (intent.getComponent() == null) {
            ResolveInfo own = app.getPackageManager().resolveActivity(intent, 0);
            if (own != null && app.getPackageName().equals(own.activityInfo.packageName)) {
                intent = new Intent(intent).setComponent(new ComponentName(app.getPackageName(), own.activityInfo.name));
            }
        }
        if (intent.getComponent() != null) {
            try {
                open(intent, r.requestCode);
            } catch (ClassNotFoundException e) {
                mOut.println("the screen " + intent.getComponent().getClassName() + " is not in the build");
            }
            return;
        }
        String action = intent.getAction();
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(action)) {
            return; // the permission dialog: the user allows (step)
        }
        if (intent.hasCategory(Intent.CATEGORY_HOME)) { // the app goes to the background
            Screen top = mStack.peek();
            if (top != null && !top.stopped) {
                top.controller.pause().stop();
                top.stopped = true;
            }
            mOut.println("the phone's home screen shows (launch brings the app back)");
            return;
        }
        if (Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(action)) {
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            mOut.println("the phone's settings: the user allows the app to install apps, and comes back");
            return;
        }
        if (r.requestCode >= 0 && (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || MediaStore.ACTION_VIDEO_CAPTURE.equals(action)
                || Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_OPEN_DOCUMENT.equals(action))) {
            mPending = r;
            mPendingCaller = top();
            String what = MediaStore.ACTION_IMAGE_CAPTURE.equals(action) ? "a photo from the camera"
                    : MediaStore.ACTION_VIDEO_CAPTURE.equals(action) ? "a video from the camera"
                    : "a file (" + (intent.getType() == null ? String.valueOf(intent.getData()) : intent.getType()) + ")";
            mOut.println("the app asks for " + what + ": answer with file PATH (or cancel)");
        } else {
            mOut.println("the app asks the phone: " + intent + (intent.getData() == null ? "" : " for " + intent.getData()));
        }
    }

    private static String toastText(Toast toast) throws Exception {
        if (toast.getView() != null) {
            StringBuilder sb = new StringBuilder();
            texts(toast.getView(), sb);
            return sb.toString().trim();
        }
        Field text = org.robolectric.shadows.ShadowToast.class.getDeclaredField("text");
        text.setAccessible(true);
        return String.valueOf(text.get(Shadow.<ShadowToast>extract(toast)));
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The first view of that type on screen with that id name, number in tree (@N) or exact text. */
    private static <T extends View> T find(View root, String id, Class<T> type) throws Exception {
        List<View> shown = new ArrayList<>();
        if (root != null) {
            shown(root, shown);
        }
        for (int n = 0; n < shown.size(); n++) {
            View v = shown.get(n);
            if (type.isInstance(v) && (id.equals("@" + n) || id.equals(idName(v)) || id.equals(label(v)))) {
                return type.cast(v);
            }
        }
        throw new IllegalArgumentException("no view " + id + " shows");
    }

    /** The view's id name, or null when it has none (or one made in code). */
    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** What the view shows as text: a text view's text, a wheel's value. */
    private static String label(View v) throws Exception {
        return v instanceof TextView ? ((TextView) v).getText().toString()
                : v instanceof NumberPicker ? wheelText((NumberPicker) v, ((NumberPicker) v).getValue()) : "";
    }

    /** How refusals name a view: by its id, else its text. */
    private static String name(View v) throws Exception {
        return idName(v) != null ? idName(v) : '"' + label(v) + '"';
    }

    /** The views on screen, in drawing order: shown, and not on a pager's other pages. */
    private static void shown(View v, List<View> into) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() > 0 && !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /**
     * The views on screen with their id names and texts; a nameless one that takes taps and shows no
     * text, a nameless wheel and a view whose id repeats on screen get their number (@N); a disabled
     * one says so.
     */
    private void tree(View root) throws Exception {
        List<View> shown = new ArrayList<>();
        shown(root, shown);
        Map<String, Integer> ids = new HashMap<>();
        for (View v : shown) {
            ids.merge(String.valueOf(idName(v)), 1, Integer::sum);
        }
        for (int n = 0; n < shown.size(); n++) {
            View v = shown.get(n);
            StringBuilder sb = new StringBuilder();
            for (View p = v; p != root; p = (View) p.getParent()) {
                sb.append("  ");
            }
            sb.append(v.getClass().getSimpleName());
            String name = idName(v);
            String text = label(v);
            if (name != null) {
                sb.append(" #").append(name);
            }
            if (!text.isEmpty()) {
                sb.append(" \"").append(text).append('"');
            }
            if (name == null && (text.isEmpty() && (v.hasOnClickListeners() || v.isClickable()) || v instanceof NumberPicker)
                    || name != null && ids.get(name) > 1) {
                sb.append(" @").append(n);
            }
            if (!v.isEnabled()) {
                sb.append(" (disabled)");
            }
            mOut.println(sb);
        }
    }

    /** The phone's keyboard: shown once a field took it; hiding it says whether it was shown. */
    @Implements(InputMethodManager.class)
    public static class Keyboard extends ShadowInputMethodManager {
        @Implementation
        @Override
        protected boolean hideSoftInputFromWindow(IBinder window, int flags, ResultReceiver result) {
            boolean shown = isSoftInputVisible();
            super.hideSoftInputFromWindow(window, flags, result);
            return shown;
        }
    }

    /**
     * The web view: a page load reports started and finished to the app's clients as a WebView does
     * and goes into its history, where back goes (a javascript: address runs in the page instead);
     * what the app runs in the page prints.
     */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            if (url.startsWith("javascript:")) {
                ran(url);
                performNoPageLoadClientCallbacks();
            } else {
                System.out.println("the page loads " + url);
                pushEntryToHistory(url);
                performSuccessfulPageLoadClientCallbacks();
            }
            super.loadUrl(url, headers);
        }

        @Implementation
        @Override
        protected void goBack() {
            if (canGoBack()) {
                super.goBack();
                System.out.println("the page goes back to " + getOriginalUrl());
                performSuccessfulPageLoadClientCallbacks();
                super.loadUrl(getOriginalUrl(), null);
            }
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            ran(script);
            super.evaluateJavascript(script, callback);
        }

        private static void ran(String script) {
            System.out.println("the page runs " + (script.length() > 300 ? script.substring(0, 300) + "…" : script));
        }
    }
}
