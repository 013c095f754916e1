package com.elterel.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elterel.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: runs the real Application and the manifest's launcher activity under
 * Robolectric and takes typed commands on standard input (see {@link Start}). Not a test:
 * surefire doesn't pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {

    private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.notificationSound();
        System.out.println("started " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        String name = info == null ? null : info.activityInfo.name;
        try {
            open(Class.forName(name).asSubclass(Activity.class), launch);
        } catch (ClassNotFoundException e) {
            System.out.println("the launcher activity " + name + " is not in the build");
        }
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        System.out.print("> ");
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("quit")) {
                break;
            }
            try {
                command(line);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
            System.out.print("> ");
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
                    System.out.println("no screen");
                } else {
                    System.out.println(top().getClass().getName());
                    tree(root, "");
                }
                break;
            case "text":
                System.out.println(((TextView) find(root, w[1])).getText());
                break;
            case "type":
                ((TextView) find(root, w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "click":
                View v = find(root, line.substring(6).trim());
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int pos = list.getPositionForView(v);
                    list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                } else if (!v.performClick()) {
                    System.out.println("nothing handles the click");
                }
                break;
            case "back":
                top().onBackPressed();
                break;
            case "shot":
                Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bmp));
                try (FileOutputStream out = new FileOutputStream(w[1])) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("wrote " + w[1]);
                break;
            default:
                System.out.println("commands: tree, text ID, type ID TEXT, click ID|TEXT, back, shot FILE.png, quit");
        }
    }

    private Activity top() {
        return mStack.isEmpty() ? null : mStack.peek().get();
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    private void open(Class<? extends Activity> cls, Intent intent) {
        mStack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Runs what is queued for the main thread, opens started activities and drops finished ones. */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int quiet = 0; quiet < 10; ) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            // the person at the keyboard allows what the app asks for
            if (top() != null && StandIn.grantRequestedPermissions(top())) {
                busy = true;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            ActivityController<? extends Activity> task = next == null || next.getComponent() == null ? null : singleTask(next);
            if (task != null) {
                // as the system does for a singleTask activity: the one running gets the intent, those above it close
                while (mStack.peek() != task) {
                    mStack.pop().pause().stop().destroy();
                    if (mStack.peek() == task) {
                        task.restart().resume();
                    }
                }
                task.newIntent(next);
                busy = true;
            } else if (next != null && next.getComponent() != null) {
                if (top() != null) {
                    mStack.peek().pause().stop();
                }
                open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                busy = true;
            }
            while (top() != null && top().isFinishing()) {
                mStack.pop().pause().stop().destroy();
                if (top() != null) {
                    mStack.peek().restart().resume();
                }
                busy = true;
            }
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(100);
        }
    }

    /** The running activity the intent goes to when the manifest makes its class singleTask, else null. */
    private ActivityController<? extends Activity> singleTask(Intent intent) throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        for (ActivityController<? extends Activity> c : mStack) {
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && c.get().getClass().getName().equals(info.name)) {
                return c;
            }
        }
        return null;
    }

    /** By id name, else the first shown view whose text is exactly the given one. */
    private View find(View root, String id) {
        int resId = root == null ? 0 : root.getResources().getIdentifier(id, "id", root.getContext().getPackageName());
        View v = resId == 0 ? null : root.findViewById(resId);
        if (v == null && root != null) {
            v = findText(root, id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + id);
        }
        return v;
    }

    private View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void tree(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
                // an id made in code has no name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                tree(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
