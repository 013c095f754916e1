package com.elterel.start;

import com.elterel.elterel.MainActivity;
import com.elterel.bschautho.BschAutho;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.testsupport.ModuleSession;
import com.elterel.testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ImSocket;
import stubserver.NoticeHandlers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start as a user drives it: typed commands to {@link AppSession}, what it prints, and what
 * reached the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostMicrophone.class)
public class StartTest {
    private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();
    private final AppSession mSession = new AppSession(new PrintStream(mOut, true));
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        freshInstall();
        mServer = StandIn.start();
        ModuleSession.freshModulesComponent();
    }

    @After
    public void tearDown() {
        mSession.close();
        MsgService.Inst.close();
        freshInstall();
        StandIn.stop();
    }

    /** What the app's singletons keep beyond a session (they outlive each test's Application). */
    private static void freshInstall() {
        BschAutho.Inst.logout();
        ModuleService.Inst.reset();
        BschStorage.Inst.saveSelectedRemoteServer(0);
        BschAutho.Inst.setSelectedServerId(0);
    }

    private String run(String command) {
        mOut.reset();
        mSession.exec(command);
        String out = mOut.toString(StandardCharsets.UTF_8);
        System.out.print("> " + command + "\n" + out);
        return out;
    }

    private void signIn(String name, String password) throws Exception {
        mSession.launch();
        run("click 实验区服务器");
        for (int i = 0; i < 10 && !run("tree").contains("以后再说"); i++) {
            run("wait 1"); // the seed's platform offers a newer version, which the user puts off
        }
        run("click 以后再说");
        run("type et_loginname " + name);
        run("type et_password " + password);
        run("click btn_login");
    }

    /**
     * A teacher signs in (the IM socket opens after its delay; one main screen), switches class in
     * the class picker popup, publishes a notice with a photo answered to the gallery request, and
     * finds it in the list the publish screen's result refreshed.
     */
    @Test
    public void teacherPublishesNoticeWithPhoto() throws Exception {
        signIn("teacher", "teacher123");
        for (int i = 0; i < 10 && !mServer.im().isOnline(1); i++) {
            run("wait 1"); // MainActivity opens the IM socket 3 s after the sign-in
        }
        assertTrue(mServer.im().isOnline(1));
        assertEquals(1, mSession.screens(MainActivity.class));
        run("click 班级通知");
        run("click 一年级(1)班");
        String popup = run("tree");
        assertTrue(popup, popup.contains("(a dialog or popup shows)") && popup.contains("一年级(2)班"));
        run("click 一年级(2)班");
        Matcher publish = Pattern.compile("CheckedTextView @(\\d+)").matcher(run("tree"));
        assertTrue(publish.find());
        run("click @" + publish.group(1));
        run("type id_edt_title 春游通知");
        run("type id_edt_content 周五春游，请带水。");
        assertTrue(run("click fiv").contains("the app asks for a file (image/*)"));
        File photo = new File("src/main/res/mipmap/leu_ic_badge_inform.png");
        run("file " + photo.getAbsolutePath());
        run("click 一年级(2)班");
        run("click 发布");

        NoticeHandlers.ClassNotice notice = NoticeHandlers.classNotices(mServer.store()).stream()
                .filter(n -> "春游通知".equals(n.title)).findFirst().orElse(null);
        assertNotNull("the published notice", notice);
        assertEquals(2002, notice.classId);
        assertTrue(notice.imgUrl, notice.imgUrl.contains("leu_ic_badge_inform.png"));
        String list = run("tree");
        assertTrue(list, list.startsWith("com.elterel.modules.ui.classinform.activity.ClassInformMainActivity") && list.contains("\"春游通知\""));
    }

    /** A parent signs a notice on the pad with a stroke, then writes to the teacher, sending with the keyboard's key. */
    @Test
    public void parentSignsNoticeAndWritesToTeacher() throws Exception {
        NoticeHandlers.ClassNotice notice = NoticeHandlers.addClassNotice(mServer.store(), 1, 2001, "安全告知书", "请家长签字确认", true);
        signIn("parent", "parent123");
        run("click 班级通知");
        run("click 安全告知书");
        assertTrue(run("click btn_submit").contains("toast: 签名不能为空"));
        run("stroke sign_view 10,10 60,40 90,60");
        run("click btn_submit");
        assertTrue(notice.signUrls.containsKey(3));

        run("back");
        run("back");
        run("click 消息");
        run("click btn_contacts");
        run("click 聊天");
        run("type msg_text 老师好");
        run("ime msg_text");
        ImSocket.Sent sent = mServer.im().sent().get(0);
        assertEquals(1, sent.to);
        assertTrue(sent.json, sent.json.contains("老师好"));
    }
}
