/*
 * Runs Robolectric tests that drive the me tab and its sub-screens by clicks and typed text
 * against a local StubServer, then check both the screens and the server's store. Every test
 * starts from a reset: setUp calls freshInstall to log out and clear the module and server
 * choices, then starts the server. tearDown destroys each activity the test built and resets
 * again. Robolectric only records activity starts, so waitForStarted drains the recorded intents
 * until the wanted class appears and then builds that activity itself. StandIn.waitUntil polls
 * conditions so that asynchronous network replies can land, and signIn walks through the
 * permission grant, server choice and login before any tab action.
 */
package com.elterel.elterel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.LoginActivity;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.me.AboutActivity;
import com.elterel.elterel.me.EditGenderActivity;
import com.elterel.elterel.me.EditPhoneActivity;
import com.elterel.elterel.me.EditUserItemActivity;
import com.elterel.elterel.me.FaceCollectActivity;
import com.elterel.elterel.me.MeFragment;
import com.elterel.elterel.me.SettingActivity;
import com.elterel.elterel.me.UpdatePwdActivity;
import com.elterel.elterel.me.UserInfoActivity;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.utils.PhotoTaker;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.elterel.webapp.bschprotocal.BschBridge;
import com.elterel.modules.ui.facerecognize.FaceRegisterActivity;
import com.elterel.testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import stubserver.WebAppHandlers;

import static com.elterel.testsupport.Views.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The me tab's jobs, from the program's start and a signed-in teacher against the stand-in
 * server: editing the name, gender, e-mail and phone, the profile photo, collecting a bound
 * child's face, changing the password, clearing the cache and the update check with its download;
 * the camera photo, help / online service / feedback web apps, switching the server, About and contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * Server started fresh in setUp; tests read its store() to confirm what the app actually sent.
     */
    private StubServer server;
    private Application app;
    /**
     * Main screen from the latest signIn; meTabName reads its fragments, so signIn must run before
     * that helper is used.
     */
    private MainActivity mainScreen;
    /**
     * Every controller built by open or directly inside a test, kept so tearDown can close them in
     * reverse order of creation.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Reset before the server starts so no login or server choice left over from an earlier
        // test leaks into this one.
        freshInstall();
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Walks backwards so the screens opened last close before the ones beneath them, e.g. an
        // editor before the profile it was opened from.
        for (int i = started.size() - 1; i >= 0; i--) {
            // A failure on one controller is swallowed so the remaining ones still get paused,
            // stopped and destroyed.
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused or gone
            }
        }
        // Reset again after the activities are gone, so whatever runs next starts logged out on
        // server choice 0.
        freshInstall();
        StandIn.stop();
    }

    @Test
    public void editingTheNameReachesTheServerAndTheMeTab() {
        // The editor opens prefilled with the current name; submitting sends the new one, and the
        // test then checks the store and both labels.
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.item_name).performClick();
        EditUserItemActivity edit = (EditUserItemActivity) waitForStarted(EditUserItemActivity.class);
        assertEquals("王", text(edit, R.id.edit_item));

        type(edit, R.id.edit_item, "王明");
        edit.findViewById(R.id.btn_submit).performClick();

        // The editor finishing is the signal that the update returned, so the store assertion on
        // the next line can be read at once.
        StandIn.waitUntil("the editor closes", edit::isFinishing);
        assertEquals("王明", server.store().user(1).name);
        // The profile label and the me tab label refresh asynchronously, so both are polled rather
        // than asserted directly.
        StandIn.waitUntil("the new name on the profile", () -> "王明".equals(text(info, R.id.tv_name)));
        StandIn.waitUntil("the new name on the me tab", () -> "王明".contentEquals(meTabName()));
    }

    @Test
    public void theEmailItemEditsTheEmail() {
        // The same EditUserItemActivity serves this item; the store's email field for user 1 must
        // change and the profile must show it.
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.item_email).performClick();
        EditUserItemActivity edit = (EditUserItemActivity) waitForStarted(EditUserItemActivity.class);
        assertEquals("修改手机号", text(edit, R.id.tv_title));

        type(edit, R.id.edit_item, "wang@school.cn");
        edit.findViewById(R.id.btn_submit).performClick();

        StandIn.waitUntil("the editor closes", edit::isFinishing);
        assertEquals("wang@school.cn", server.store().user(1).email);
        StandIn.waitUntil("the e-mail on the profile", () -> "wang@school.cn".equals(text(info, R.id.tv_mail)));
    }

    @Test
    public void choosingAGenderIsSaved() {
        // User 1 starts with the female label, so the female tick is visible when the gender
        // screen opens.
        UserInfoActivity info = openUserInfo();
        assertEquals("女", text(info, R.id.tv_gender));
        info.findViewById(R.id.item_gender).performClick();
        EditGenderActivity edit = (EditGenderActivity) waitForStarted(EditGenderActivity.class);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.female_tick).getVisibility());

        // Tapping the male item moves the tick; submitting must then store gender 1 on the server.
        edit.findViewById(R.id.item_male).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.male_tick).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.female_tick).getVisibility());
        edit.findViewById(R.id.btn_submit).performClick();

        StandIn.waitUntil("the gender screen closes", edit::isFinishing);
        assertEquals(1, server.store().user(1).gender);
        StandIn.waitUntil("男 on the profile", () -> "男".equals(text(info, R.id.tv_gender)));
    }

    @Test
    public void anUnknownGenderShowsNoTick() {
        // Written into the store before sign-in, so the user info the app loads already carries
        // gender 2, which matches neither tick.
        server.store().user(1).gender = 2;
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.item_gender).performClick();

        EditGenderActivity edit = (EditGenderActivity) waitForStarted(EditGenderActivity.class);

        assertEquals(View.GONE, edit.findViewById(R.id.male_tick).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.female_tick).getVisibility());
    }

    @Test
    public void thePhoneChangesOnlyWithTheRightSmsCode() {
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.item_phone).performClick();
        EditPhoneActivity edit = (EditPhoneActivity) waitForStarted(EditPhoneActivity.class);
        assertEquals("13800000001", text(edit, R.id.tv_cur_phone));
        String phone = "13900000077";
        type(edit, R.id.edit_phone, phone);
        edit.findViewById(R.id.btn_smscode).performClick();
        waitForToast("验证码已发送");
        // The server keeps the code it generated for this number; it is read only after the sent
        // toast, which confirms the request was handled.
        String code = server.store().smsCode(phone);

        // Appending 0 always makes the code differ, e.g. 1234 becomes 12340, so the server rejects
        // it and the phone stays 13800000001.
        type(edit, R.id.edit_smscode, code + "0");
        edit.findViewById(R.id.btn_submit).performClick();
        waitForToast("更新失败:验证码错误");
        // A rejected code leaves the screen open for a retry, and the stored phone is untouched.
        assertFalse(edit.isFinishing());
        assertEquals("13800000001", server.store().user(1).phone);

        // The retry uses the same screen, now typing the exact code read from the store.
        type(edit, R.id.edit_smscode, code);
        edit.findViewById(R.id.btn_submit).performClick();
        StandIn.waitUntil("the phone screen closes", edit::isFinishing);
        assertEquals(phone, server.store().user(1).phone);
        StandIn.waitUntil("the new phone on the profile", () -> phone.equals(text(info, R.id.tv_phone)));
    }

    @Test
    public void aPhotoFromTheGalleryBecomesTheProfilePicture() throws Exception {
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.item_profile).performClick();
        // The photo source sheet is a PopupWindow rather than a dialog, so it is found through the
        // application shadow's latest popup.
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        assertNotNull(sheet);
        findText(sheet.getContentView(), "从相册选择").performClick();
        // Choosing the gallery starts ACTION_PICK for a result; Robolectric records that intent
        // instead of running a gallery app.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registering the stream makes the content resolver hand back these PNG bytes when the app
        // opens the picked Uri.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png(Color.RED)));
        // Delivers the picked Uri as the gallery's result, which starts the app's upload.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        String url = waitForPictureUrl();
        // The new picture address must point into the server's files/ path under its base URL.
        assertTrue(url, url.startsWith(server.base() + "files/"));
        // modetype userpic marks a profile picture upload, as opposed to face used in the face
        // collection test.
        StandIn.waitUntil("the picture upload on the server", () -> "userpic".equals(server.store().lastUpload().modetype));
    }

    @Test
    public void changingThePasswordNeedsTheOldOneAndTheNewOneLogsIn() {
        // A wrong current password must show the error toast and keep the screen; the right one
        // must finish it and switch the stored login.
        MainActivity main = signInAsTeacher();
        main.findViewById(R.id.item_setting).performClick();
        SettingActivity settings = (SettingActivity) waitForStarted(SettingActivity.class);
        settings.findViewById(R.id.item_pwd).performClick();
        UpdatePwdActivity pwd = (UpdatePwdActivity) waitForStarted(UpdatePwdActivity.class);

        type(pwd, R.id.edit_curpwd, "wrong");
        type(pwd, R.id.edit_newpwd, "teacher456");
        type(pwd, R.id.edit_confirm, "teacher456");
        pwd.findViewById(R.id.btn_submit).performClick();
        waitForToast("原密码错误");
        assertFalse(pwd.isFinishing());
        // The stored password is still the old one after the rejected attempt.
        assertEquals("teacher123", server.store().user(1).password);

        // Only the current password field is retyped; the new and confirm fields keep teacher456
        // from the first attempt.
        type(pwd, R.id.edit_curpwd, "teacher123");
        pwd.findViewById(R.id.btn_submit).performClick();
        waitForToast("密码更新成功");
        assertTrue(pwd.isFinishing());

        // store().login returns null for the old credentials and a non-null result for the new
        // ones.
        assertEquals(null, server.store().login("teacher", "teacher123"));
        assertNotNull(server.store().login("teacher", "teacher456"));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        MainActivity main = signInAsTeacher();
        // A three-byte file in the app's cache directory gives the clear action something to
        // remove.
        File cached = new File(BschStorage.Inst.getCacheDir(), "old.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{1, 2, 3});
        }
        main.findViewById(R.id.item_setting).performClick();
        SettingActivity settings = (SettingActivity) waitForStarted(SettingActivity.class);

        settings.findViewById(R.id.item_clean).performClick();
        Dialog confirm = waitForDialogWith("确认要清除缓存吗？");
        // android.R.id.button1 is the positive button of the confirmation AlertDialog.
        confirm.findViewById(android.R.id.button1).performClick();

        waitForToast("缓存已清空");
        assertFalse(cached.exists());
    }

    @Test
    public void aParentCollectsTheFaceOfTheBoundChild() {
        // Both permissions are granted up front so the face flow is not stopped by a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // cameraApp's ResolveInfo makes the package manager report an activity for
        // ACTION_IMAGE_CAPTURE.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp());

        // Signs in as the parent account, whose bound child is the one the collect screen targets.
        UserInfoActivity info = openUserInfo("parent", "parent123", "李");
        info.findViewById(R.id.item_face_collect).performClick();
        FaceCollectActivity collect = (FaceCollectActivity) waitForStarted(FaceCollectActivity.class);
        // the bound child comes first, the parent after
        StandIn.waitUntil("the child to collect for", () -> "李小明".equals(text(collect, R.id.right_btn_title)));

        // Submitting starts FaceRegisterActivity for a result; the test builds that screen itself
        // from the recorded intent.
        collect.findViewById(R.id.btn_submit).performClick();
        Intent toRegister = shadowOf(collect).getNextStartedActivityForResult().intent;
        ActivityController<FaceRegisterActivity> rc = Robolectric.buildActivity(FaceRegisterActivity.class, toRegister).setup();
        // Added to started so tearDown closes this screen too, since it was not built through
        // open.
        started.add(rc);
        FaceRegisterActivity register = rc.get();
        // The register screen asks for the camera asynchronously, so the test polls for the
        // capture request.
        StandIn.waitUntil("the camera asked", () -> shadowOf(register).peekNextStartedActivityForResult() != null);
        Intent capture = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap face = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(220, 180, 150));
        // The data extra carries the bitmap the way a camera app returns its thumbnail.
        shadowOf(register).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", face));
        register.findViewById(R.id.id_btn_confirm).performClick();
        // Confirming must finish the register screen and set its result.
        assertTrue(register.isFinishing());

        // Robolectric does not pass results between activities built separately, so the register
        // screen's code and intent are handed to the collect screen here.
        shadowOf(collect).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());

        StandIn.waitUntil("the face upload on the server", () -> "face".equals(server.store().lastUpload().modetype));
        assertTrue(server.store().lastUpload().name.contains("3"));
        // The face image appears on the collect screen only after the upload reply, so it is
        // polled.
        StandIn.waitUntil("the face on the screen", () -> ((ImageView) collect.findViewById(R.id.iv_face)).getDrawable() != null);
        // the server's user info now answers the child's face
        AtomicReference<Integer> fresh = new AtomicReference<>();
        // freshUserInfo reloads the user info from the server; the callback stores its code, and
        // any non-null code means the call returned.
        BschAutho.Inst.freshUserInfo((code, msg) -> fresh.set(code));
        StandIn.waitUntil("the user info", () -> fresh.get() != null);
        // The first bind is the child, as the collect screen showed; its face must point under
        // files/ followed by the id of the last upload.
        String faceUrl = BschAutho.Inst.getUserBaseInfo().getBinds().get(0).getFace();
        assertTrue(faceUrl, faceUrl.startsWith(server.base() + "files/" + server.store().lastUpload().id + "/"));
    }

    @Test
    public void theUpdateCheckDownloadsTheNewVersionAndHandsItToTheInstaller() throws Exception {
        // The server now offers version 2 named 2.0 with a notes text, so the app's check finds a
        // newer version.
        server.store().setVersion(2, "2.0", "修复了已知问题", false);
        // Allowing package installs lets the app hand the APK to an installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // the host's shared storage holds the app's external files, as on a device
        String files = app.getExternalFilesDir(null).getAbsolutePath();
        // With app files at /tmp/x/Android/data/pkg/files, the external storage root becomes
        // /tmp/x, so paths built from that root land in the same tree.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(files.substring(0, files.indexOf("/Android/data/"))));
        ComponentName installer = new ComponentName("com.example.installer", "com.example.installer.Install");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_INSTALL_PACKAGE);
        apk.addDataType("application/vnd.android.package-archive");
        // This filter gives ACTION_INSTALL_PACKAGE with the APK MIME type an activity to resolve
        // to.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apk);
        MainActivity main = signInAsTeacher();
        // The version info is fetched after login; waiting ensures it is stored before the update
        // item is tapped.
        StandIn.waitUntil("the version info", () -> BschStorage.Inst.getVersionInfo() != null);
        main.findViewById(R.id.item_setting).performClick();
        SettingActivity settings = (SettingActivity) waitForStarted(SettingActivity.class);

        settings.findViewById(R.id.item_update).performClick();
        StandIn.waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "检测到新版本2.0") != null);
        // The positive button starts the download.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        Intent[] install = new Intent[1];
        // Unlike waitForStarted, this keeps draining after a match, so install[0] ends as the last
        // install intent queued and every other started intent is dropped.
        StandIn.waitUntil("the installer started", () -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (Intent.ACTION_INSTALL_PACKAGE.equals(i.getAction())) {
                    install[0] = i;
                }
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apkFile = new File(BschStorage.Inst.getCacheDir(), "elterel.apk");
        // The download is saved as elterel.apk in the cache directory; a non-zero length shows
        // that bytes arrived.
        assertTrue(apkFile.length() > 0);
    }

    @Test
    public void aPhotoFromTheCameraBecomesTheProfilePictureThatTheServerAnswers() throws Exception {
        // the host's shared storage holds the app's external files, as on a device (FileProvider's external-path)
        String files = app.getExternalFilesDir(null).getAbsolutePath();
        // Same external storage root as in the update test, so the FileProvider's external-path
        // covers the photo file.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(files.substring(0, files.indexOf("/Android/data/"))));
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.item_profile).performClick();
        findText(shadowOf(app).getLatestPopupWindow().getContentView(), "拍照").performClick();
        Intent capture = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent must carry EXTRA_OUTPUT, the content Uri the camera writes to.
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // the camera app writes its photo into the file behind EXTRA_OUTPUT
        File photo = new File(PhotoTaker.Inst.getPicturePath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png(Color.BLUE));
        }
        // The result carries no data, so the picture can only come from the file written above.
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);

        String url = waitForPictureUrl();
        StandIn.waitUntil("the picture upload on the server", () -> "userpic".equals(server.store().lastUpload().modetype));
        // the server's user info now answers the new picture
        AtomicReference<Integer> fresh = new AtomicReference<>();
        BschAutho.Inst.freshUserInfo((code, msg) -> fresh.set(code));
        StandIn.waitUntil("the user info", () -> fresh.get() != null);
        // After reloading, the server's user info returns exactly the address the app stored after
        // the upload.
        assertEquals(url, BschAutho.Inst.getUserBaseInfo().getProfilePicture());
        // Deleting the file proves it existed at that path and keeps it off the host's storage for
        // later tests.
        assertTrue(photo.delete());
    }

    @Test
    public void helpAndOnlineServiceOpenTheirWebAppsFromTheServer() throws Exception {
        // Each entry must open WebAppActivity with its title and load its page from the server,
        // and fetch confirms that the server serves that page.
        MainActivity main = signInAsTeacher();

        main.findViewById(R.id.item_help).performClick();
        WebAppActivity help = (WebAppActivity) waitForStarted(WebAppActivity.class);
        assertEquals("帮助", text(help, R.id.tv_title));
        // web() unwraps the SDK view to the platform WebView so the Robolectric shadow can report
        // the last loaded URL.
        String helpPage = shadowOf(web(help)).getLastLoadedUrl();
        assertEquals(server.base() + "webapp/page/help", helpPage);
        assertTrue(fetch(helpPage).contains("<title>help</title>"));

        main.findViewById(R.id.item_online_service).performClick();
        // This waitForStarted drains the queue again; the help screen's intent was already
        // consumed.
        WebAppActivity service = (WebAppActivity) waitForStarted(WebAppActivity.class);
        assertEquals("在线客服", text(service, R.id.tv_title));
        String servicePage = shadowOf(web(service)).getLastLoadedUrl();
        assertEquals(server.base() + "webapp/page/service", servicePage);
        assertTrue(fetch(servicePage).contains("<title>service</title>"));
    }

    @Test
    public void feedbackFromItsWebAppReachesTheServer() {
        MainActivity main = signInAsTeacher();
        main.findViewById(R.id.item_feedback).performClick();
        WebAppActivity page = (WebAppActivity) waitForStarted(WebAppActivity.class);
        assertEquals("意见反馈", text(page, R.id.tv_title));
        assertEquals(server.base() + "webapp/page/feedback", shadowOf(web(page)).getLastLoadedUrl());

        // what the page's send() does with the typed text
        BschBridge bsch = (BschBridge) shadowOf(web(page)).getJavascriptInterface("bsch");
        // The body is form-encoded with Uri.encode; the server record checked at the end must hold
        // the same text decoded.
        bsch.httpPostInter(server.base() + "webapp/api/feedback", "content=" + Uri.encode("希望增加成绩查询"), "onSent", "json", "false");

        // The reply reaches the page as evaluated JavaScript calling the onSent callback, which
        // carries the server's thanks text.
        StandIn.waitUntil("the page's answer", () -> {
            String js = shadowOf(web(page)).getLastEvaluatedJavascript();
            return js != null && js.startsWith("javascript:{onSent(") && js.contains("感谢您的反馈");
        });
        List<WebAppHandlers.Call> calls = WebAppHandlers.calls(server);
        // Exactly one feedback call is recorded, attributed to the teacher account that sent it.
        assertEquals(1, calls.size());
        assertEquals("teacher", calls.get(0).userAccount);
        assertEquals("希望增加成绩查询", calls.get(0).fields.getString("content"));
    }

    @Test
    public void switchingTheServerLogsOutToTheLoginScreen() {
        MainActivity main = signInAsTeacher();
        main.findViewById(R.id.item_setting).performClick();
        SettingActivity settings = (SettingActivity) waitForStarted(SettingActivity.class);
        // The switch entry only becomes visible after an asynchronous step, so it is polled before
        // the click.
        StandIn.waitUntil("the switch entry", () -> settings.findViewById(R.id.item_switchServer).getVisibility() == View.VISIBLE);

        settings.findViewById(R.id.item_switchServer).performClick();
        // Picking index 1, the second list entry, must store remote server 2 and send the app back
        // to the login screen.
        pick(((AlertDialog) waitForDialogWith("城东区服务器")).getListView(), 1);

        waitForStarted(LoginActivity.class);
        assertEquals(2, BschStorage.Inst.getSelectedRemoteServer());
        // Switching must also clear the signed-in user info.
        assertEquals(null, BschAutho.Inst.getUserBaseInfo());
        // The server must receive a client info report with action 4 for user 1.
        StandIn.waitUntil("the logout report", () -> {
            for (JSONObject report : server.store().clientInfos()) {
                if ("4".equals(report.getString("action")) && report.getIntValue("userId") == 1) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aboutShowsTheAppAndItsVersion() {
        MainActivity main = signInAsTeacher();
        main.findViewById(R.id.item_setting).performClick();
        SettingActivity settings = (SettingActivity) waitForStarted(SettingActivity.class);

        settings.findViewById(R.id.item_about).performClick();

        AboutActivity about = (AboutActivity) waitForStarted(AboutActivity.class);
        // The version label combines the app name with version 1.0.
        assertEquals("家校通 1.0", text(about, R.id.tv_version));
    }

    @Test
    public void theMeTabOpensTheContacts() {
        MainActivity main = signInAsTeacher();

        main.findViewById(R.id.item_txl).performClick();

        // The contacts screen is not built; only the recorded intent's component class name is
        // checked.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.elterel.elterel.message.ContactsActivity", next.getComponent().getClassName());
    }

    // ---- helpers ----

    private static android.webkit.WebView web(WebAppActivity screen) {
        // The layout's webView is the SDK WebView; its getView() returns the underlying platform
        // view, cast here.
        com.tencent.smtt.sdk.WebView x5 = screen.findViewById(R.id.webView);
        return (android.webkit.WebView) x5.getView();
    }

    /**
     * Plain HTTP GET made outside the app; it asserts status 200 and decodes the body as UTF-8,
     * disconnecting in finally.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // HttpURLConnection.getInputStream throws for an error status, so a failing page surfaces
        // as an exception before the 200 check.
        try (InputStream in = c.getInputStream()) {
            assertEquals(200, c.getResponseCode());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /**
     * Describes a camera activity under an example package, used only so the capture intent
     * resolves.
     */
    private static ResolveInfo cameraApp() {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.example.camera";
        ri.activityInfo.name = "com.example.camera.Capture";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = "com.example.camera";
        return ri;
    }

    /**
     * Logs out, resets the modules and sets server choice 0 both in storage and in BschAutho so
     * the two agree.
     */
    private void freshInstall() {
        BschAutho.Inst.logout();
        ModuleService.Inst.reset();
        BschStorage.Inst.saveSelectedRemoteServer(0);
        BschAutho.Inst.setSelectedServerId(0);
    }

    private MainActivity signInAsTeacher() {
        return signIn("teacher", "teacher123", "王");
    }

    /**
     * name is the display name the me tab must show once the login's user info has arrived.
     */
    private MainActivity signIn(String user, String password, String name) {
        mainScreen = open(MainActivity.class, null);
        // grantRequestedPermissions reports whether the main screen asked for any permission; the
        // test fails if none was asked.
        assertTrue("permission asked", StandIn.grantRequestedPermissions(mainScreen));
        // Picks the first entry of the server chooser, which leads to the login screen.
        pick(((AlertDialog) waitForDialogWith("选择服务器")).getListView(), 0);
        LoginActivity login = (LoginActivity) waitForStarted(LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_loginname)).setText(user);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitUntil("login", login::isFinishing);
        // The me tab name appears only after the user info arrives; signInAsTeacher waits for the
        // teacher's name this way.
        StandIn.waitUntil("the me tab", () -> name.contentEquals(meTabName()));
        return mainScreen;
    }

    /** Signs in, then opens the profile from the me tab's user card. */
    private UserInfoActivity openUserInfo() {
        return openUserInfo("teacher", "teacher123", "王");
    }

    private UserInfoActivity openUserInfo(String user, String password, String name) {
        MainActivity main = signIn(user, password, name);
        // The user card on the me tab opens the profile screen.
        main.findViewById(R.id.panel_user_info_touch).performClick();
        return (UserInfoActivity) waitForStarted(UserInfoActivity.class);
    }

    private String waitForPictureUrl() {
        // Polls until the picture address contains /files/, i.e. it is the uploaded one, then
        // reads it again to return it; user info is non-null here because a sign-in came first.
        StandIn.waitUntil("the new picture address", () -> {
            String url = BschAutho.Inst.getUserBaseInfo().getProfilePicture();
            return url != null && url.contains("/files/");
        });
        return BschAutho.Inst.getUserBaseInfo().getProfilePicture();
    }

    private CharSequence meTabName() {
        // Returns the name label of the first MeFragment whose view exists.
        for (Fragment f : mainScreen.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment && f.getView() != null) {
                return ((TextView) f.getView().findViewById(R.id.tv_user_name)).getText();
            }
        }
        // An empty result while no me tab view exists keeps the pollers waiting instead of
        // throwing.
        return "";
    }

    private static byte[] png(int color) {
        // A 40 by 40 bitmap filled with one colour, compressed to PNG bytes for uploads.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String text(Activity activity, int id) {
        // Works for EditText fields too, since EditText is a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so a newer toast hides an older one.
        StandIn.waitUntil("the message " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Activity waitForStarted(Class<? extends Activity> cls) {
        // Holds the matched intent from inside the polling lambda so it can be used after the
        // wait.
        Intent[] next = new Intent[1];
        StandIn.waitUntil(cls.getSimpleName() + " started", () -> {
            Intent i;
            // Each polled intent is consumed; unmatched ones, including every implicit intent with
            // no component, are discarded for good.
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Builds a new instance from the captured intent rather than returning a running one.
        return open(cls, next[0]);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() moves the activity through create to resume and makes it visible; the controller
        // goes into started for tearDown.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    private static Dialog waitForDialogWith(String text) {
        // The search runs once in the poll and again to return the match.
        StandIn.waitUntil("a dialog with " + text, () -> shownDialogWith(text) != null);
        return shownDialogWith(text);
    }

    private static Dialog shownDialogWith(String text) {
        // Only dialogs still showing count; their decor view is searched for the text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && findText(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Depth-first search in child order, returning the first TextView whose text contains the
     * substring, or null when none does.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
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
}
