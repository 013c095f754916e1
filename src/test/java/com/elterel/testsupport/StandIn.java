package com.elterel.testsupport;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * For tests: the stand-in school server in this JVM (a fresh one per test, on a free port), with the
 * app's HTTP pointed at it through the JVM's proxy setting, and waits that keep the main looper running
 * while the app's background requests come back.
 */
public final class StandIn {
    private static StubServer sServer;

    private StandIn() {
    }

    /**
     * A fresh server with the seed data; call from @Before, before the activity starts. Also drops
     * the file provider's roots, which it keeps for an earlier test's (now gone) app directories,
     * and the module hosts an earlier test's sign-in registered with RetrofitUrlManager.
     */
    public static StubServer start() throws Exception {
        stop();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field domains = RetrofitUrlManager.class.getDeclaredField("mDomainNameHub");
        domains.setAccessible(true);
        ((Map<?, ?>) domains.get(RetrofitUrlManager.getInstance())).clear();
        notificationSound();
        // A new process: the older version's event bus keeps no screens of an earlier test.
        Field subjects = com.elterel.hy.wsl.txedu.utils.rxjava.RxHelper.class.getDeclaredField("SUBJECTS");
        subjects.setAccessible(true);
        ((Map<?, ?>) subjects.get(null)).clear();
        sServer = new StubServer();
        int port = sServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // HTTPS too (the crash reporter's own address): it reaches this machine, not the network.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        return sServer;
    }

    /** The device's notification sound, which RingtoneManager gives the app: Robolectric's media player knows none of its own. */
    public static void notificationSound() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    public static void stop() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
    }

    /** Runs the main looper until the condition holds; fails after 30 s (longer than the app's 20 s HTTP timeouts). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() >= end) {
                throw new AssertionError("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Answers the activity's pending permission request as a user who allows it. */
    public static boolean grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || activity.checkSelfPermission(request.requestedPermissions[0]) == 0) {
            return false;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }
}
