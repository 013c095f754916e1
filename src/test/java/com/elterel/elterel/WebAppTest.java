/*
 * Exercises WebAppActivity and its "bsch" JavaScript bridge against the StubServer, with the test
 * calling the bridge as page script would. setUp rebuilds ApplicationEnum's component for this
 * test's Application, signs in the teacher account by the same steps MainActivity takes, and
 * builds a plain activity, mCaller, from which every web screen is started. openLink and started
 * turn mCaller's queued intent into a real WebAppActivity; bridge and web reach the platform
 * WebView inside it. Results are read from the shadow WebView's last evaluated script through
 * callbackArg, from popups, from intents the screen starts, or from the requests WebAppHandlers
 * recorded on the server.
 */
package com.elterel.elterel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.RemoteServer;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.common.UpdateManager;
import com.elterel.elterel.module.model.ModuleIntegMode;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.elterel.webapp.bschprotocal.BschBridge;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.ui.coursetable.activity.ClassscheduleActivity;
import com.elterel.testsupport.StandIn;
import com.elterel.utils.crypt.MD5Util;
import com.zxingscan.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.WebAppHandlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web-app container against the stand-in server. The page's script calls the "bsch"
 * bridge; here the test calls the bridge object the container registered on its web view, as the
 * page would, and reads the callbacks the bridge evaluates in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAppTest {

    /**
     * Started per test; every URL a test builds begins with its base().
     */
    private StubServer mServer;
    /**
     * Plain activity that launches each web screen; the download test also hands it to
     * UpdateManager, which is why waitForInstaller reads its started intents.
     */
    private Activity mCaller;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        // The enum singleton outlives each test while Robolectric makes a new Application per
        // test; appComponent is nulled by reflection before init receives this test's Application.
        Field component = ApplicationEnum.class.getDeclaredField("appComponent");
        component.setAccessible(true);
        component.set(ApplicationEnum.instance, null);
        ApplicationEnum.instance.init(RuntimeEnvironment.getApplication());
        // Every test runs signed in as the teacher, so bridge requests carry a ticket.
        signIn("teacher", "teacher123");
        mCaller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Drops the ticket and cached modules so the next test starts signed out.
        BschAutho.Inst.logout();
        ModuleService.Inst.reset();
        StandIn.stop();
    }

    /** A web module opened from the apps shows its name, loads its page from the server, and the page's title and right buttons reach the title bar. */
    @Test
    public void webModuleShowsItsPageTitleAndRightButtons() {
        // A Web-integrated module item pointing at the server's title page; moduleNav appends
        // "?from=app" to its address, as the loaded URL check shows.
        ModuleItem item = new ModuleItem();
        item.setId(950);
        item.setName("网页应用");
        item.setIntegMode(ModuleIntegMode.Web.code());
        item.setPkdAddress(mServer.base() + "webapp/page/title");
        ModuleService.Inst.moduleNav(item, mCaller, "?from=app");
        // Consumes the intent moduleNav queued on mCaller.
        WebAppActivity screen = started(WebAppActivity.class);

        assertEquals("网页应用", text(screen, R.id.tv_title));
        assertEquals(mServer.base() + "webapp/page/title?from=app", shadowOf(web(screen)).getLastLoadedUrl());

        BschBridge bsch = bridge(screen);
        // Bridge calls made here may post their view changes, hence the wait for right_btn2 before
        // reading the title bar.
        bsch.setTitle("成绩查询");
        // Two buttons: an icon with callback onAdd, and one titled with callback onAll, which
        // fills right_btn2.
        bsch.addRightBtnInner(mServer.base() + "img/m101.png", "onAdd", "全部", "onAll");
        StandIn.waitUntil("the right buttons", () -> screen.findViewById(R.id.right_btn2).getVisibility() == View.VISIBLE);
        assertEquals("成绩查询", text(screen, R.id.tv_title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.right_btn).getVisibility());
        assertEquals("全部", text(screen, R.id.right_btn_title2));

        screen.findViewById(R.id.right_btn2).performClick();
        // A tap evaluates its callback wrapped as "javascript:{name();}".
        assertEquals("javascript:{onAll();}", shadowOf(web(screen)).getLastEvaluatedJavascript());

        // The badge button replaces the pair: right_btn2 hides, the badge shows "3" and right_btn
        // now calls onMsg.
        bsch.addRightBadgeBtnInner(mServer.base() + "img/m102.png", "onMsg", "3", null, null, "1");
        StandIn.waitUntil("the badge button", () -> screen.findViewById(R.id.right_btn2).getVisibility() != View.VISIBLE);
        assertEquals("3", text(screen, R.id.v_badge));
        screen.findViewById(R.id.right_btn).performClick();
        assertEquals("javascript:{onMsg();}", shadowOf(web(screen)).getLastEvaluatedJavascript());
    }

    /** The page's GET and POST reach the server with the ticket (header and parameters), and the answer comes back to the page's callback. */
    @Test
    public void pageGetAndPostReachTheServerWithTheTicket() {
        WebAppActivity screen = openLink("webapp/page/http");
        BschBridge bsch = bridge(screen);
        // Read before the calls so both can be compared with what the server received.
        String ticket = BschAutho.Inst.getTicket();

        bsch.httpGetInner(mServer.base() + "webapp/api/echo?k=1", "onGet", "json");
        JSONObject got = callbackArg(screen, "onGet");
        // The echo handler answers with the request's method under "data".
        assertEquals("GET", got.getJSONObject("data").getString("method"));

        bsch.httpPostInter(mServer.base() + "webapp/api/echo", "k=2", "onPost", "json", "false");
        JSONObject posted = callbackArg(screen, "onPost");
        assertEquals("POST", posted.getJSONObject("data").getString("method"));

        // calls lists requests in arrival order; exactly two means the bridge sent nothing else.
        List<WebAppHandlers.Call> calls = WebAppHandlers.calls(mServer);
        assertEquals(2, calls.size());
        assertEquals("teacher", calls.get(0).userAccount);
        assertEquals(ticket, calls.get(0).ticketHeader);
        assertEquals("1", calls.get(0).query.getString("k"));
        // The ticket goes out both as a header and as an added query parameter.
        assertEquals(ticket, calls.get(0).query.getString("ticket"));
        assertEquals(ticket, calls.get(1).ticketHeader);
        // startsWith lets the body carry more after the page's field and the ticket; the body is
        // also the failure message.
        assertTrue(calls.get(1).body, calls.get(1).body.startsWith("k=2&ticket=" + ticket));
    }

    /** The page uploads a photo the user picks from the album: the file and the page's fields with the ticket reach the server through DHttp.formUpload. */
    @Test
    public void pageUploadsAPickedPhoto() throws Exception {
        WebAppActivity screen = openLink("webapp/page/upload");
        // Written to the screen's cache directory so the file URI handed back below points at a
        // readable file.
        File photo = new File(screen.getCacheDir(), "photo.jpg");
        byte[] bytes = "jpeg bytes".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(bytes);
        }

        // The last argument 0 opens a choice sheet; the video test passes 1, which starts a video
        // picker instead.
        bridge(screen).postFileInter(mServer.base() + "webapp/api/upload", "kind=photo", "onUpload", "json", 0);
        // Runs posted work so the sheet is showing before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        findText(sheet.getContentView(), "从相册选择").performClick();

        Intent picker = shadowOf(screen).getNextStartedActivity();
        Intent picked = new Intent().setData(Uri.fromFile(photo));
        // Delivers the file URI as the picker's result, which starts the upload.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);

        JSONObject answer = callbackArg(screen, "onUpload");
        assertEquals(0, answer.getIntValue("code"));
        WebAppHandlers.Call call = WebAppHandlers.calls(mServer).get(0);
        assertEquals("photo", call.fields.getString("kind"));
        assertEquals(BschAutho.Inst.getTicket(), call.fields.getString("ticket"));
        // call.uploads holds the ids the store gave each uploaded part.
        Store.Upload stored = mServer.store().upload(call.uploads.get(0));
        assertArrayEquals(bytes, stored.data);
        // The page receives the file's download URL: base, "files/", the store id, then the file
        // name.
        assertEquals(answer.getJSONArray("data").getString(0),
                mServer.base() + "files/" + stored.id + "/" + stored.name);
    }

    /** The page asks for the system and the sign-in info. */
    @Test
    public void pageGetsSystemAndSignInInfo() {
        WebAppActivity screen = openLink("webapp/page/info");
        BschBridge bsch = bridge(screen);

        bsch.getSystemInfoInner("onSystem");
        JSONObject system = callbackArg(screen, "onSystem");
        assertEquals(screen.getPackageName(), system.getString("pkgName"));
        // Only checked for being positive, since the exact width is the test device's.
        assertTrue(system.getIntValue("screenWidth") > 0);

        bsch.authoInner("onAutho");
        JSONObject autho = callbackArg(screen, "onAutho");
        assertEquals(BschAutho.Inst.getTicket(), autho.getString("ticket"));
    }

    /** The page opens another app by its tag: the timetable module starts. */
    @Test
    public void pageOpensAnotherApp() {
        AtomicReference<Integer> loaded = new AtomicReference<>();
        // Loads the user's app list and waits for its result code before the page asks for an app
        // by tag.
        ModuleService.Inst.loadModule((code, msg) -> loaded.set(code));
        StandIn.waitUntil("the user's apps", () -> loaded.get() != null);
        WebAppActivity screen = openLink("webapp/page/open?tag=KBGL");
        bridge(screen).openApp("KBGL", "");
        // Runs posted work so the module's start intent is queued before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassscheduleActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A download the page starts: the APK comes from the server and goes to the package installer, whole also when the answer carries no length. */
    @Test
    public void pageDownloadsAnApkToTheInstaller() throws Exception {
        byte[] apk = "an apk's bytes".getBytes(StandardCharsets.UTF_8);
        Store.Upload upload = mServer.store().addUpload("app.apk", "application/vnd.android.package-archive", null, apk);
        // The download URL of the stored upload: "files/", its id, then its name.
        String url = mServer.base() + "files/" + upload.id + "/app.apk";
        // a device with a package installer, and the app allowed to ask for installs
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        pm.addActivityIfNotPresent(installer);
        IntentFilter apks = new IntentFilter(Intent.ACTION_INSTALL_PACKAGE);
        apks.addCategory(Intent.CATEGORY_DEFAULT);
        apks.addDataScheme("content");
        apks.addDataType("application/vnd.android.package-archive");
        pm.addIntentFilterForActivity(installer, apks);
        pm.setCanRequestPackageInstalls(true);
        // as on a device, the public Download folder lies inside the external storage (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // MainActivity hands UpdateManager its activity at the start (its update check)
        UpdateManager.Inst.checkNeedUpdate(mCaller, args -> { }, false);
        // The file URL is encoded so it survives as one query parameter.
        WebAppActivity screen = openLink("webapp/page/download?file=" + Uri.encode(url));

        // Calls the download listener the screen set on its WebView, with the exact length in
        // bytes.
        shadowOf(web(screen)).getDownloadListener().onDownloadStart(url, "robolectric", "",
                "application/vnd.android.package-archive", apk.length);
        assertEquals("application/vnd.android.package-archive", waitForInstaller().getType());
        // The saved name is the URL's MD5 plus ".apk" in the share download folder; an equal
        // length shows the file arrived whole.
        File saved = new File(BschStorage.Inst.getShareDownloadDir(), MD5Util.getMD5String(url) + ".apk");
        assertEquals(apk.length, saved.length());

        // the same file sent in chunks, its length unknown to the page and the answer
        String chunked = url + "?chunked";
        // -1 tells the listener the length is unknown.
        shadowOf(web(screen)).getDownloadListener().onDownloadStart(chunked, "robolectric", "",
                "application/vnd.android.package-archive", -1);
        waitForInstaller();
        File whole = new File(BschStorage.Inst.getShareDownloadDir(), MD5Util.getMD5String(chunked) + ".apk");
        assertEquals(apk.length, whole.length());
    }

    /** Without leave to install unknown apps, an APK download asks for it first and fetches nothing. */
    @Test
    public void apkDownloadWithoutInstallLeaveAsksForItFirst() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        WebAppActivity screen = openLink("webapp/page/download");
        // This URL is never requested here, so no upload is added for it.
        String url = mServer.base() + "files/1/app.apk";

        shadowOf(web(screen)).getDownloadListener().onDownloadStart(url, "robolectric", "",
                "application/vnd.android.package-archive", 10);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Accepting the prompt must open the unknown-sources settings screen.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(screen).getNextStartedActivity().getAction());
        // No file may exist for the URL, showing nothing was fetched.
        assertFalse(new File(BschStorage.Inst.getShareDownloadDir(), MD5Util.getMD5String(url) + ".apk").exists());
    }

    /** The page scans a code: the scanner opens and the code it reads comes back to the page. */
    @Test
    public void pageScansACode() {
        WebAppActivity screen = openLink("webapp/page/scan");

        // The bridge starts the scanner; idling runs the posted start so its intent is queued.
        bridge(screen).scanQRCodeInner("onScan");
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Built from the app's own intent so the result goes back to the web screen; the code is
        // entered through its input field and button1.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ((TextView) scanner.findViewById(android.R.id.input)).setText("class:3");
        scanner.findViewById(android.R.id.button1).performClick();

        assertTrue(scanner.isFinishing());
        // The scanned text is passed to the callback as one quoted string argument.
        assertEquals("javascript:{onScan(\"class:3\");}", shadowOf(web(screen)).getLastEvaluatedJavascript());
    }

    /** The page asks for the location: the permission is asked first, then the device's fix reaches the page. */
    @Test
    public void pageGetsTheLocationAfterThePermission() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled so a fix can be delivered through that provider.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WebAppActivity screen = openLink("webapp/page/location");

        bridge(screen).locationInner("onLocation");
        shadowOf(Looper.getMainLooper()).idle();
        // The request must be pending; granting it lets the screen go on to ask for the location.
        assertTrue("permission asked", StandIn.grantRequestedPermissions(screen));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.17);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);

        JSONObject fix = callbackArg(screen, "onLocation");
        // Doubles are compared with a small tolerance.
        assertEquals(30.25, fix.getDoubleValue("latitude"), 1e-9);
        assertEquals(120.17, fix.getDoubleValue("longitude"), 1e-9);
    }

    /** Refused location leave: nothing reaches the page, and its next call asks for the leave again. */
    @Test
    public void refusedLocationLeaveGivesThePageNothing() {
        WebAppActivity screen = openLink("webapp/page/location");

        bridge(screen).locationInner("onLocation");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Denies every permission in the request, however many it lists.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // The refusal is delivered by calling the activity's callback with the request's own code
        // and names.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        shadowOf(Looper.getMainLooper()).idle();

        // The last script may be null or some other callback; only one naming onLocation fails the
        // test.
        String js = shadowOf(web(screen)).getLastEvaluatedJavascript();
        assertFalse(js, js != null && js.contains("onLocation"));
        bridge(screen).locationInner("onLocation");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest askedAgain = shadowOf(screen).getLastRequestedPermission();
        // A different request object shows the app asked again instead of remembering the refusal.
        assertNotSame(asked, askedAgain);
        screen.onRequestPermissionsResult(askedAgain.requestCode, askedAgain.requestedPermissions, refused);
    }

    /** The page's right drop lists its items; the one the user taps goes back to the page by position. */
    @Test
    public void pageRightDropHandsBackTheTappedItem() {
        WebAppActivity screen = openLink("webapp/page/drops");

        // The items are given as one comma-separated string.
        bridge(screen).setRightDropInner("全部,语文,数学", "onRightDrop", "5");
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(drop.isShowing());
        RecyclerView rows = drop.getContentView().findViewById(R.id.id_rv_list);
        // A RecyclerView creates its rows only after measure and layout, so it is laid out by hand
        // at 600 by 1200 before searching it.
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 600, 1200);
        // Finds the second item's text view, then climbs to the row that is a direct child of the
        // list and taps that row.
        View math = findText(rows, "语文");
        while (math.getParent() != rows) {
            math = (View) math.getParent();
        }
        math.performClick();

        // The tapped item goes back by zero-based position: the second of the three is 1.
        assertEquals("javascript:{onRightDrop(1);}", shadowOf(web(screen)).getLastEvaluatedJavascript());
        assertFalse(drop.isShowing());
    }

    /** The page's title drop of type 7 (one class or student, no "all"): the teacher's first class is picked and handed to the page. */
    @Test
    public void pageTitleDropPicksTheTeachersClass() {
        WebAppActivity screen = openLink("webapp/page/drops");

        bridge(screen).setTitleDropInner("7", "onTitleDrop", "");

        String prefix = "javascript:{onTitleDrop(";
        StandIn.waitUntil("the page's onTitleDrop", () -> {
            String js = shadowOf(web(screen)).getLastEvaluatedJavascript();
            return js != null && js.startsWith(prefix);
        });
        String js = shadowOf(web(screen)).getLastEvaluatedJavascript();
        // Cuts off the prefix and ");}" and wraps the rest in brackets so the argument list parses
        // as a JSON array; the second argument is the class id.
        JSONArray picked = JSON.parseArray("[" + js.substring(prefix.length(), js.length() - ");}".length()) + "]");
        int classId = Integer.parseInt(picked.getString(1));
        // The class handed back must be one the signed-in user (id 1) teaches.
        assertTrue(mServer.store().user(1).teaches.contains(classId));
        assertFalse("全部".equals(text(screen, R.id.tv_title)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.drop_icon).getVisibility());
        // Tapping the title bar opens the drop, where the "all" row must be hidden for this type.
        screen.findViewById(R.id.title_bar).performClick();
        PopupWindow drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(drop.isShowing());
        assertEquals(View.GONE, drop.getContentView().findViewById(R.id.id_lLayout_all).getVisibility());
    }

    /** The page uploads a video the user picks: the file reaches the server through DHttp.formUpload. */
    @Test
    public void pageUploadsAPickedVideo() throws Exception {
        WebAppActivity screen = openLink("webapp/page/video");
        File video = new File(screen.getCacheDir(), "clip.mp4");
        byte[] bytes = "mp4 bytes".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(bytes);
        }

        bridge(screen).postFileInter(mServer.base() + "webapp/api/upload", "kind=video", "onUpload", "json", 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // Mode 1 starts a pick intent for any video type.
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("video/*", picker.getType());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        JSONObject answer = callbackArg(screen, "onUpload");
        assertEquals(0, answer.getIntValue("code"));
        WebAppHandlers.Call call = WebAppHandlers.calls(mServer).get(0);
        assertEquals("video", call.fields.getString("kind"));
        Store.Upload stored = mServer.store().upload(call.uploads.get(0));
        // The stored part keeps the picked file's own name.
        assertEquals("clip.mp4", stored.name);
        assertArrayEquals(bytes, stored.data);
        assertTrue(video.delete());
    }

    /** The page shares a link: the share sheet with its four targets shows at the bottom and closes on a tap. */
    @Test
    public void pageSharesALink() {
        WebAppActivity screen = openLink("webapp/page/share");

        bridge(screen).shareInner(mServer.base() + "webapp/page/share", mServer.base() + "img/m101.png", "班级活动", "一起来看看");
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        // Each of the four share targets must be visible on the sheet.
        for (int target : new int[]{R.id.id_txt_text_wx, R.id.id_txt_circle, R.id.id_txt_qq, R.id.id_txt_space}) {
            assertEquals(View.VISIBLE, sheet.getContentView().findViewById(target).getVisibility());
        }
        // Tapping any target, here QQ, must close the sheet.
        sheet.getContentView().findViewById(R.id.id_txt_qq).performClick();

        assertFalse(sheet.isShowing());
    }

    // ---- helpers ----

    private WebAppActivity openLink(String path) {
        // Started from mCaller with a fixed title, then built by started.
        WebAppActivity.startActivity(mCaller, mServer.base() + path, "网页");
        WebAppActivity screen = started(WebAppActivity.class);
        // The screen must load the URL exactly as given.
        assertEquals(mServer.base() + path, shadowOf(web(screen)).getLastLoadedUrl());
        return screen;
    }

    /** Waits until the app hands a package to the installer; returns that intent. */
    private Intent waitForInstaller() {
        AtomicReference<Intent> install = new AtomicReference<>();
        StandIn.waitUntil("the installer", () -> {
            // Drains mCaller's started intents, keeping an install intent and dropping the others.
            Intent next = shadowOf(mCaller).getNextStartedActivity();
            if (next != null && Intent.ACTION_INSTALL_PACKAGE.equals(next.getAction())) {
                install.set(next);
            }
            return install.get() != null;
        });
        return install.get();
    }

    private <A extends Activity> A started(Class<A> type) {
        // Expects the launch to have been queued synchronously; the class name check fails the
        // test on any other activity.
        Intent intent = shadowOf(mCaller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static android.webkit.WebView web(WebAppActivity screen) {
        com.tencent.smtt.sdk.WebView x5 = screen.findViewById(R.id.webView);
        // getView of the X5 view is cast to the platform WebView, whose shadow records loaded
        // URLs, evaluated script, JavaScript interfaces and the download listener.
        return (android.webkit.WebView) x5.getView();
    }

    private static BschBridge bridge(WebAppActivity screen) {
        // The object the screen registered under the name "bsch", the same one page script would
        // call.
        return (BschBridge) shadowOf(web(screen)).getJavascriptInterface("bsch");
    }

    /** Waits for the bridge to call the page's callback and returns its first argument as JSON. */
    private static JSONObject callbackArg(WebAppActivity screen, String callback) {
        // For example "javascript:{onGet({...});}" leaves "{...}" after the prefix and the
        // trailing ");}" are removed.
        String prefix = "javascript:{" + callback + "(";
        AtomicReference<String> js = new AtomicReference<>();
        StandIn.waitUntil("the page's " + callback, () -> {
            js.set(shadowOf(web(screen)).getLastEvaluatedJavascript());
            return js.get() != null && js.get().startsWith(prefix);
        });
        String args = js.get().substring(prefix.length(), js.get().length() - ");}".length());
        // Wrapping the arguments in brackets parses them as a JSON array, whose first element is
        // taken.
        Object first = JSON.parseArray("[" + args + "]").get(0);
        // A first argument sent as a quoted string of JSON is parsed a second time.
        return first instanceof JSONObject ? (JSONObject) first : JSON.parseObject(String.valueOf(first));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first TextView whose text matches, or null.
     */
    private static View findText(View view, String text) {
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

    /** As MainActivity does: the server list, the first server chosen, its config loaded, then BschAutho's login. */
    private void signIn(String name, String password) {
        AtomicReference<Boolean> listed = new AtomicReference<>();
        // Each step waits for its callback before the next, since each reads what the one before
        // stored.
        Config.Inst.loadRemoteServer(args -> listed.set((Boolean) args[0]));
        StandIn.waitUntil("the server list", () -> listed.get() != null);
        RemoteServer server = Config.Inst.getRemoteServer().get(0);
        BschStorage.Inst.saveSelectedRemoteServer(server.getId());
        // The id is read back from storage so BschStorage and BschAutho agree on the chosen
        // server.
        BschAutho.Inst.setSelectedServerId(BschStorage.Inst.getSelectedRemoteServer());
        AtomicInteger configured = new AtomicInteger();
        // Counts callbacks; the wait needs just one.
        Config.Inst.loadDynaConfig(args -> configured.incrementAndGet(), true);
        StandIn.waitUntil("the server config", () -> configured.get() > 0);
        AtomicReference<Integer> result = new AtomicReference<>();
        BschAutho.Inst.login(name, password, "android", (code, msg) -> result.set(code));
        StandIn.waitUntil("the login", () -> result.get() != null);
        // Result code 0 marks a successful login; any other code fails setUp.
        assertEquals(0, (int) result.get());
    }
}
