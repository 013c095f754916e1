/*
 * Runs the homework notice (ZYBW) and ZUOYE screens end to end under Robolectric. Each test seeds
 * notices, tasks and answers into the Store of a server started by StandIn, signs in, and opens
 * the module with startModule. It then clicks views and waits with StandIn.waitUntil until the
 * screen or the store shows the expected state. Robolectric records activities started for a
 * result without launching them, so a test takes the recorded Intent, builds the next screen
 * itself and hands results back with receiveResult. Helpers at the end find views by text, draw
 * strokes, record clips and read private fields by reflection.
 */
package com.elterel.modules;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elterel.bschautho.BschAutho;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.module.model.BuildInModuleItem;
import com.elterel.elterel.module.service.BuildInModuleMan;
import com.elterel.modules.ui.homework.activity.HomeWorkDetailsActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkMainActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkPublishActivity;
import com.elterel.modules.ui.publics.activity.ReadStatisticsActivity;
import com.elterel.modules.ui.publics.activity.CameraActivity;
import com.elterel.modules.ui.work.activity.WorkCorrectActivity;
import com.elterel.modules.ui.work.activity.WorkListActivity;
import com.elterel.modules.ui.work.activity.WorkPublishActivity;
import com.elterel.modules.ui.work.activity.WorkSearchActivity;
import com.elterel.modules.ui.work.activity.WorkStuInfoActivity;
import com.elterel.modules.ui.work.activity.WorkTeaInfoActivity;
import com.elterel.modules.ui.work.activity.WorkTimeLineActivity;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.cache.ImplCacheHelper;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.bean.StrokeRecord;
import com.cynorel.whiteboardlib.view.SketchView;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.elterel.modules.util.audio.AudioRecordManager;

import io.reactivex.disposables.Disposable;
import com.elterel.testsupport.StandIn;

import cn.bingoogolapple.titlebar.BGATitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.HomeworkHandlers;
import stubserver.Store;
import stubserver.StubServer;

import static com.elterel.testsupport.ModuleSession.freshModulesComponent;
import static com.elterel.testsupport.ModuleSession.signIn;
import static com.elterel.testsupport.ModuleSession.startModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Homework notices (ZYBW) and the homework module ZUOYE, opened from BuildInModuleMan in
 * a signed-in state against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    /**
     * User id of the account signed in as "teacher". When that account publishes, the store
     * records 1 as the author, and the seeded notices and tasks use this id as their author too.
     */
    private static final int TEACHER = 1;
    /**
     * User id of the "parent" account's child. The read mark, the answers, the likes and the
     * comments made while signed in as the parent are all stored under 3.
     */
    private static final int CHILD = 3;
    /**
     * Class ids that the seeded items target. The child's items come from CLASS_1, so in the
     * parent tests anything seeded for CLASS_2 must stay out of the lists.
     */
    private static final int CLASS_1 = 2001;
    private static final int CLASS_2 = 2002;

    /**
     * A new server is started in setUp for each test. Its base() address is passed to startModule
     * for the ZUOYE screens, and it is the prefix of the file addresses that answerPhoto builds.
     */
    private StubServer mServer;
    /**
     * Store behind mServer. Tests seed data into it before signing in, then read it afterwards to
     * see what the app sent. Often a test keeps a seeded object and waits for its fields to
     * change.
     */
    private Store mStore;

    @Before
    public void setUp() throws Exception {
        // The order matters: the server comes first, then a new module component, then the audio
        // singletons are reset. AudioPlayManager and AudioRecordManager are static singletons that
        // outlive a test, so they are reset both here and in tearDown.
        mServer = StandIn.start();
        mStore = mServer.store();
        freshModulesComponent();
        AudioPlayManager.getInstance().stopPlay();
        dropRecordManager();
    }

    @After
    public void tearDown() throws Exception {
        // Playback is stopped and the recorder dropped again. The session held by BschAutho.Inst
        // is then cleared before the server goes down, so the next test's signIn starts signed
        // out.
        AudioPlayManager.getInstance().stopPlay();
        dropRecordManager();
        BschAutho.Inst.logout();
        StandIn.stop();
    }

    // ---- homework notices (ZYBW) ----

    /** A parent browses the child's homework (not another class's) and opens one, which marks it read. */
    @Test
    public void parentBrowsesChildsHomeworkAndReadsOne() {
        // Two notices go to the child's class and one to CLASS_2; only the first two may reach the
        // list. The maths notice's handle is kept so that its readTimes map can be watched after
        // the click.
        HomeworkHandlers.addNotice(mStore, TEACHER, CLASS_1, "语文", "抄写课文第三课");
        HomeworkHandlers.Notice maths = HomeworkHandlers.addNotice(mStore, TEACHER, CLASS_1, "数学", "练习册第5页");
        HomeworkHandlers.addNotice(mStore, TEACHER, CLASS_2, "数学", "二班的口算");
        signIn("parent", "parent123");
        HomeWorkMainActivity screen = startModule(BuildInModuleItem.ZYBW, HomeWorkMainActivity.class, null);
        RecyclerView rows = screen.findViewById(R.id.id_rv_list);

        // The wait covers both the row count and row 1's text. Rows can exist before their text is
        // bound, and rowText returns null until the content view is there.
        StandIn.waitUntil("the child's two homeworks", () -> rows.getChildCount() == 2
                && rowText(rows, 1, R.id.id_txt_content) != null);
        // The list puts the newest notice first: the maths notice was added after the other one,
        // so it sits at row 0. The class-name view shows only the first character of the subject.
        assertEquals("练习册第5页", rowText(rows, 0, R.id.id_txt_content));
        assertEquals("数", rowText(rows, 0, R.id.id_txt_classname));
        assertEquals("抄写课文第三课", rowText(rows, 1, R.id.id_txt_content));

        // Clicking the content records a start of HomeWorkDetailsActivity, and only the Intent's
        // target is checked. The details screen is never built here, so the read mark that reaches
        // the store is sent by the click path itself.
        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeWorkDetailsActivity.class.getName(), details.getComponent().getClassName());
        StandIn.waitUntil("the read mark on the server", () -> maths.readTimes.containsKey(CHILD));
    }

    /** A teacher swipe-deletes an own homework; the row goes and the server no longer has it. */
    @Test
    public void teacherDeletesOwnHomework() {
        // The CLASS_2 notice is added last, so it is row 0, which is the row whose delete button
        // gets pressed.
        HomeworkHandlers.addNotice(mStore, TEACHER, CLASS_1, "语文", "背诵古诗");
        HomeworkHandlers.addNotice(mStore, TEACHER, CLASS_2, "数学", "口算二十道");
        signIn("teacher", "teacher123");
        HomeWorkMainActivity screen = startModule(BuildInModuleItem.ZYBW, HomeWorkMainActivity.class, null);
        RecyclerView rows = screen.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the homeworks of both classes", () -> rows.getChildCount() == 2
                && rowText(rows, 0, R.id.id_txt_content) != null);

        // The delete view sits inside the row. The test checks three things: the row count drops
        // to one, the success toast shows, and the store keeps only the older notice. Together
        // they show that both the list and the server changed.
        rows.getChildAt(0).findViewById(R.id.id_txt_delete).performClick();
        StandIn.waitUntil("the row removed", () -> rows.getChildCount() == 1);
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertEquals("背诵古诗", rowText(rows, 0, R.id.id_txt_content));
        assertEquals(1, HomeworkHandlers.notices(mStore).size());
        assertEquals("背诵古诗", HomeworkHandlers.notices(mStore).get(0).contents);
    }

    /** The publisher opens an own homework, edits its text in place and opens its read statistics. */
    @Test
    public void publisherEditsHomeworkInPlaceAndSeesReadStatistics() {
        // A read time is seeded for the child, so the statistics screen later counts one reader.
        HomeworkHandlers.Notice n = HomeworkHandlers.addNotice(mStore, TEACHER, CLASS_1, "语文", "预习第四课");
        n.readTimes.put(CHILD, "2026-01-05 08:00:00");
        signIn("teacher", "teacher123");
        HomeWorkMainActivity list = startModule(BuildInModuleItem.ZYBW, HomeWorkMainActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the homework", () -> rowText(rows, 0, R.id.id_txt_content) != null);
        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        // The details screen is built from the Intent the list recorded, because Robolectric does
        // not start it.
        HomeWorkDetailsActivity details = Robolectric.buildActivity(HomeWorkDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        BGATitleBar bar = details.findViewById(R.id.id_titlebar);
        // The right title button shows the edit label only once the screen knows that the
        // signed-in user published this notice, so the test waits for the label instead of reading
        // it at once.
        StandIn.waitUntil("the publisher's edit button", () -> "编辑".contentEquals(bar.getRightCtv().getText()));
        EditText content = details.findViewById(R.id.id_txt_content);
        assertEquals("预习第四课", content.getText().toString());
        // The right title button toggles. The first click enters edit mode and shows the done
        // label. With empty content the next click only shows the empty-content toast and does not
        // save, which is why a third click with new text is needed to save and restore the edit
        // label.
        bar.getRightCtv().performClick();
        assertEquals("完成", bar.getRightCtv().getText().toString());
        content.setText("");
        bar.getRightCtv().performClick();
        assertTrue(ShadowToast.showedToast("内容不能为空"));
        content.setText("预习第四课并朗读三遍");
        bar.getRightCtv().performClick();
        StandIn.waitUntil("the edit saved", () -> ShadowToast.showedToast("编辑成功"));
        // The edited text is in the store's notice, so the save reached the server and not just
        // the view.
        assertEquals("预习第四课并朗读三遍", HomeworkHandlers.notices(mStore).get(0).contents);
        assertEquals("编辑", bar.getRightCtv().getText().toString());

        // For the publisher the read-statistics button is VISIBLE. In
        // parentCannotEditHomeworkOrSeeReadStatistics the same button is GONE for a parent.
        Button reading = details.findViewById(R.id.id_btn_reading);
        assertEquals(View.VISIBLE, reading.getVisibility());
        reading.performClick();
        ReadStatisticsActivity stats = Robolectric.buildActivity(ReadStatisticsActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // Worked numbers: the class has four students and one read time was seeded. That gives sum
        // 4, read 1, unread 3, and a percentage of 1 / 4 = 25%.
        TextView read = stats.findViewById(R.id.id_txt_read);
        StandIn.waitUntil("the read count", () -> "1".contentEquals(read.getText()));
        assertEquals("4", ((TextView) stats.findViewById(R.id.id_txt_sum)).getText().toString());
        assertEquals("3", ((TextView) stats.findViewById(R.id.id_txt_no_read)).getText().toString());
        assertEquals("25%", ((TextView) stats.findViewById(R.id.id_txt_percent)).getText().toString());
        // under 未读人数: the students who have not read it
        RecyclerView unread = stats.findViewById(R.id.id_rv_list);
        // The test waits for four child views before it reads row 1, so that row is laid out when
        // its name is checked.
        StandIn.waitUntil("the unread list", () -> unread.getChildCount() == 4);
        assertEquals("张小红", ((TextView) unread.getChildAt(1).findViewById(R.id.id_txt_name)).getText().toString());
    }

    /** A teacher publishes a homework with a picture to the second class, subject chosen, with an SMS. */
    @Test
    public void teacherPublishesHomeworkWithPicture() throws Exception {
        signIn("teacher", "teacher123");
        HomeWorkMainActivity list = startModule(BuildInModuleItem.ZYBW, HomeWorkMainActivity.class, null);
        BGATitleBar bar = list.findViewById(R.id.id_titlebar);
        // Waiting for the publish button to become visible keeps the click from landing before the
        // button is shown.
        StandIn.waitUntil("the publish button", () -> bar.getRightCtv().getVisibility() == View.VISIBLE);
        bar.getRightCtv().performClick();
        Intent toPublish = shadowOf(list).getNextStartedActivity();
        HomeWorkPublishActivity publish = Robolectric.buildActivity(HomeWorkPublishActivity.class, toPublish).setup().get();

        RecyclerView classes = publish.findViewById(R.id.id_rv_list_class);
        RecyclerView subjects = publish.findViewById(R.id.id_rv_list_subject);
        // Both lists reach two rows: the teacher's two classes and two subjects. The SMS option is
        // awaited on its own because it appears separately.
        StandIn.waitUntil("the teacher's classes and subjects", () -> classes.getChildCount() == 2
                && subjects.getChildCount() == 2);
        StandIn.waitUntil("the SMS choice", () -> publish.findViewById(R.id.id_lLayout_msm).getVisibility() == View.VISIBLE);
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("完成课后习题");
        // This submit has text but no class, so it only shows the publish-object hint. The store
        // ends up with a single notice, so this attempt sent nothing.
        publish.findViewById(R.id.id_btn_submit).performClick();
        assertTrue(ShadowToast.showedToast(publish.getString(R.string.leu_hint_publish_object)));

        // Row 0 of the picture list opens the picker. Its result is a file URI to a 24 by 24 PNG
        // named board.png, and that name later shows up in the stored imgUrl.
        RecyclerView pictures = publish.findViewById(R.id.id_rv_list_selected);
        pictures.getChildAt(0).findViewById(R.id.fiv).performClick();
        Intent picker = shadowOf(publish).getNextStartedActivity();
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("board.png"))));
        StandIn.waitUntil("the picture shown", () -> pictures.getChildCount() == 2);

        // Row 1 is picked in each list, which is the second class (CLASS_2) and the second
        // subject, stored as maths. The checkbox sets the SMS flag that the store records as
        // smsSent.
        classes.getChildAt(1).performClick();
        subjects.getChildAt(1).performClick();
        ((CheckBox) publish.findViewById(R.id.id_chk_msg)).setChecked(true);
        publish.findViewById(R.id.id_btn_submit).performClick();

        // Each field of the stored notice is checked against the choices made on screen: class,
        // author, subject, text, SMS flag and picture file name.
        StandIn.waitUntil("the homework on the server", () -> HomeworkHandlers.notices(mStore).size() == 1);
        HomeworkHandlers.Notice n = HomeworkHandlers.notices(mStore).get(0);
        assertEquals(CLASS_2, n.classId);
        assertEquals(TEACHER, n.authorId);
        assertEquals("数学", n.subject);
        assertEquals("完成课后习题", n.contents);
        assertTrue(n.smsSent);
        assertTrue(n.imgUrl, n.imgUrl.contains("board.png"));
        // The publish screen finishes with RESULT_OK. The test delivers that result to the list
        // against the recorded Intent, and the list reloads with the new notice at row 0.
        StandIn.waitUntil("the publish screen closed", publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        shadowOf(list).receiveResult(toPublish, Activity.RESULT_OK, new Intent());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the new homework listed", () -> "完成课后习题".equals(rowText(rows, 0, R.id.id_txt_content)));
    }

    // ---- ZUOYE ----

    /** A teacher lists the tasks of all classes, then of one class, and deletes one. */
    @Test
    public void teacherListsTasksPerClassAndDeletesOne() throws Exception {
        // Two tasks for different classes, and the teacher sees both. The maths task was added
        // last, so it comes first in the list.
        HomeworkHandlers.addZuoye(mStore, TEACHER, "语文", "朗读课文", "", CLASS_1);
        HomeworkHandlers.addZuoye(mStore, TEACHER, "数学", "口算练习", "", CLASS_2);
        signIn("teacher", "teacher123");
        WorkListActivity screen = startModule(BuildInModuleItem.ZUOYE, WorkListActivity.class, mServer.base());
        RecyclerView rows = screen.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("both classes' tasks", () -> rows.getChildCount() == 2
                && rowText(rows, 1, R.id.id_txt_course) != null);
        assertEquals("数学", rowText(rows, 0, R.id.id_txt_course));
        assertEquals("一年级(2)班(等1个班级)", rowText(rows, 0, R.id.id_txt_classname));
        assertEquals("朗读课文", rowText(rows, 1, R.id.id_txt_content));

        // The more icon opens a popup, and latestPopup reads its content so that the delete entry
        // can be clicked. Afterwards the store holds only the first task.
        rows.getChildAt(0).findViewById(R.id.id_img_more).performClick();
        latestPopup().findViewById(R.id.id_txt_delete).performClick();
        StandIn.waitUntil("the row removed", () -> rows.getChildCount() == 1);
        assertEquals("语文", rowText(rows, 0, R.id.id_txt_course));
        assertEquals(1, HomeworkHandlers.zuoyes(mStore).size());
        assertEquals("朗读课文", HomeworkHandlers.zuoyes(mStore).get(0).name);
    }

    /** A parent sees the child's tasks with one tab per subject of the class and filters by a tab. */
    @Test
    public void parentSeesChildsTasksWithSubjectTabs() {
        // The CLASS_2 task must not reach the child. The third task has a deadline and an answer
        // from the child, so it is listed as submitted.
        HomeworkHandlers.addZuoye(mStore, TEACHER, "语文", "背诵古诗", "", CLASS_1);
        HomeworkHandlers.addZuoye(mStore, TEACHER, "数学", "二班口算", "", CLASS_2);
        HomeworkHandlers.Zuoye done = HomeworkHandlers.addZuoye(mStore, TEACHER, "语文", "写日记", "2099-01-01 08:00:00", CLASS_1);
        HomeworkHandlers.addAnswer(mStore, done, CHILD, "今天天气很好");
        signIn("parent", "parent123");
        WorkListActivity screen = startModule(BuildInModuleItem.ZUOYE, WorkListActivity.class, mServer.base());
        TabLayout tabs = screen.findViewById(R.id.id_tabLayout);
        RecyclerView rows = screen.findViewById(R.id.id_rv_list);
        // There are three tabs: the all-tab plus the two subjects. The maths tab shows even though
        // no maths task was seeded for class 1.
        StandIn.waitUntil("the subject tabs", () -> tabs.getTabCount() == 3);
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("语文", tabs.getTabAt(1).getText().toString());
        assertEquals("数学", tabs.getTabAt(2).getText().toString()); // the seed's 刘 in class 1
        StandIn.waitUntil("the child's two tasks", () -> rows.getChildCount() == 2
                && rowText(rows, 1, R.id.id_txt_content) != null);
        // Row 0 is the newest task, the one with a deadline and the child's answer. It shows the
        // deadline line and a visible submitted label. Row 1 has no answer, so it shows the submit
        // button instead.
        assertEquals("写日记", rowText(rows, 0, R.id.id_txt_content));
        assertEquals("截止时间：2099-01-01 08:00:00", rowText(rows, 0, R.id.id_txt_end_time));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.id_txt_submitted).getVisibility());
        assertEquals("已提交", rowText(rows, 0, R.id.id_txt_submitted));
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.id_txt_submit).getVisibility());
    }

    /**
     * A teacher publishes a task with text, a photo, a recorded video (CameraActivity via
     * MyUtil.recordVideo) and an audio clip (AudioRecordManager) to one class, sees the video's length
     * in the list, then edits its deadline.
     */
    @Test
    public void teacherPublishesTaskWithFilesAndEditsDeadline() throws Exception {
        // Recording audio, the camera and file access are granted up front, so these paths do not
        // stop at a permission request.
        grantMediaPermissions();
        signIn("teacher", "teacher123");
        WorkListActivity list = startModule(BuildInModuleItem.ZUOYE, WorkListActivity.class, mServer.base());
        BGATitleBar bar = list.findViewById(R.id.id_titlebar);
        StandIn.waitUntil("the publish button", () -> bar.getRightCtv().getVisibility() == View.VISIBLE);
        bar.getRightCtv().performClick();
        Intent toPublish = shadowOf(list).getNextStartedActivity();
        WorkPublishActivity publish = Robolectric.buildActivity(WorkPublishActivity.class, toPublish).setup().get();
        RecyclerView classes = publish.findViewById(R.id.id_rv_list_class);
        RecyclerView subjects = publish.findViewById(R.id.id_rv_list_subject);
        // The screen offers the same two classes and two subjects as the notice publish screen.
        StandIn.waitUntil("the teacher's subjects", () -> subjects.getChildCount() == 2);
        assertEquals(2, classes.getChildCount());

        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("观察月亮并画下来");
        // Photo: the picker's result is a file URI to moon.png. Video: the video entry's popup
        // offers recording, which starts CameraActivity, and its result hands back the copied
        // clip's path in the "path" extra.
        publish.findViewById(R.id.id_txt_photo).performClick();
        Intent picker = shadowOf(publish).getNextStartedActivity();
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("moon.png"))));
        publish.findViewById(R.id.id_txt_video).performClick();
        latestPopup().findViewById(R.id.id_txt_record).performClick();
        Intent camera = shadowOf(publish).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        File video = file("moon.mp4", mStore.seedFile("gate-clip.mp4")); // a 6 s clip
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", video.getPath()));
        publish.findViewById(R.id.id_txt_audio).performClick();
        // The clip bytes are arbitrary. recordClip writes them as the recorder's output and gives
        // them a 3 s length, and assertClip later compares the uploaded bytes with them.
        byte[] sound = {9, 8, 7, 6, 5};
        recordClip(sound, 3);
        RecyclerView files = publish.findViewById(R.id.id_rv_list_file);
        // The file list has three rows, in the order added: photo, video, clip. The clip row shows
        // 00:03 because recordClip registered a duration of 3000 ms.
        StandIn.waitUntil("the photo, the video and the clip listed", () -> files.getChildCount() == 3);
        assertEquals("00:03", rowText(files, 2, R.id.id_txt_time_duration));

        // The first submit has no class or subject and only gives the hint. Row 0 of each list is
        // then chosen, which stores CLASS_1 and the first subject.
        publish.findViewById(R.id.id_btn_submit).performClick();
        assertTrue(ShadowToast.showedToast(publish.getString(R.string.leu_hint_publish_object)));
        classes.getChildAt(0).performClick();
        subjects.getChildAt(0).performClick();
        publish.findViewById(R.id.id_btn_submit).performClick();
        // No deadline was set, so endDate is empty. The files have fileTypeId 1 for the photo and
        // 2 for the video, and assertClip expects 3 for the clip.
        StandIn.waitUntil("the task on the server", () -> HomeworkHandlers.zuoyes(mStore).size() == 1);
        HomeworkHandlers.Zuoye z = HomeworkHandlers.zuoyes(mStore).get(0);
        assertEquals("观察月亮并画下来", z.name);
        assertEquals("语文", z.subjectName);
        assertEquals(java.util.Collections.singletonList(CLASS_1), z.classIds);
        assertEquals("", z.endDate);
        assertEquals(3, z.files.size());
        assertEquals(1, z.files.get(0).getIntValue("fileTypeId"));
        assertEquals(2, z.files.get(1).getIntValue("fileTypeId"));
        assertClip(z.files.get(2), sound);
        StandIn.waitUntil("the publish screen closed", publish::isFinishing);
        shadowOf(list).receiveResult(toPublish, Activity.RESULT_OK, new Intent());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the new task listed", () -> "观察月亮并画下来".equals(rowText(rows, 0, R.id.id_txt_content)));
        // With an empty endDate the row shows the no-time-limit label. In the row's own file list,
        // the video (row 1) shows 00'06'' from the seed clip's length.
        assertEquals("不限时", rowText(rows, 0, R.id.id_txt_end_time));
        assertEquals("00'06''", rowText(rows.getChildAt(0).findViewById(R.id.id_rv_list_file), 1, R.id.id_txt_time_duration));

        // Edit goes through the more popup back to WorkPublishActivity. This time the content
        // field is disabled, so only settings such as the deadline can change.
        rows.getChildAt(0).findViewById(R.id.id_img_more).performClick();
        latestPopup().findViewById(R.id.id_txt_edit).performClick();
        Intent toEdit = shadowOf(list).getNextStartedActivity();
        WorkPublishActivity edit = Robolectric.buildActivity(WorkPublishActivity.class, toEdit).setup().get();
        assertFalse(edit.findViewById(R.id.id_edt_content).isEnabled());
        // The deadline dialog is the latest Dialog. Its first NumberPicker in depth-first order is
        // taken as the year and moved up by one. Confirm then writes the time as yyyy-MM-dd
        // HH:mm:ss, which the regex checks.
        edit.findViewById(R.id.id_lLayout_time_limit).performClick();
        Dialog picker2 = ShadowDialog.getLatestDialog();
        NumberPicker year = firstNumberPicker(picker2.getWindow().getDecorView());
        year.setValue(year.getValue() + 1);
        picker2.findViewById(R.id.id_txt_confirm).performClick();
        String deadline = ((TextView) edit.findViewById(R.id.id_txt_time_limit)).getText().toString();
        assertTrue(deadline, deadline.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // Saving stores exactly the text the screen showed as the task's endDate, so the view and
        // the server agree.
        edit.findViewById(R.id.id_btn_submit).performClick();
        StandIn.waitUntil("the edit saved", () -> ShadowToast.showedToast("编辑成功"));
        assertEquals(deadline, z.endDate);
        StandIn.waitUntil("the edit screen closed", edit::isFinishing);
    }

    /** A teacher searches the tasks by a word (kept in the history), then filters them by subject. */
    @Test
    public void teacherSearchesAndFiltersTasksWithHistory() {
        // Three tasks: two are maths, and only one of those contains the search word.
        HomeworkHandlers.addZuoye(mStore, TEACHER, "语文", "朗读课文", "", CLASS_1);
        HomeworkHandlers.addZuoye(mStore, TEACHER, "数学", "口算练习", "", CLASS_2);
        HomeworkHandlers.addZuoye(mStore, TEACHER, "数学", "口算比赛", "", CLASS_2);
        signIn("teacher", "teacher123");
        // ten earlier searches are kept already: the next one makes the oldest go
        java.util.LinkedList<String> earlier = new java.util.LinkedList<>();
        for (int i = 1; i <= 10; i++) {
            earlier.add("旧" + i);
        }
        // The history is written through ImplCacheHelper before the list starts, so the search
        // screen finds ten entries already there when it opens.
        new ImplCacheHelper(RuntimeEnvironment.getApplication()).putWorkSearchHistory(earlier);
        WorkListActivity list = startModule(BuildInModuleItem.ZUOYE, WorkListActivity.class, mServer.base());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the three tasks", () -> taskNames(rows).size() == 3);

        // Typing the word and sending IME_ACTION_SEARCH finishes the search screen. returnSearch
        // passes its result to the list, which reloads with the single matching task.
        WorkSearchActivity search = openSearch(list);
        EditText word = search.findViewById(R.id.id_edt_search);
        word.setText("比赛");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        returnSearch(list, search);
        StandIn.waitUntil("the one hit", () -> taskNames(rows).equals(java.util.Arrays.asList("口算比赛"))
                && "口算比赛".equals(rowText(rows, 0, R.id.id_txt_content)));

        WorkSearchActivity again = openSearch(list);
        RecyclerView history = again.findViewById(R.id.id_rv_list_history);
        // Worked example: entries run oldest first, from 旧1 to 旧10. Adding the search word pushes
        // out 旧1, so row 0 becomes 旧2, row 9 is the new word, and the count stays at ten.
        StandIn.waitUntil("the history", () -> history.getChildCount() == 10);
        assertEquals("旧2", text(history.getChildAt(0)));
        assertEquals("比赛", text(history.getChildAt(9)));
        // The subject filters load on their own, so the maths entry is awaited before the click.
        // Choosing it returns to the list with both maths tasks, newest first.
        RecyclerView types = again.findViewById(R.id.id_rv_list_type);
        StandIn.waitUntil("the subject filters", () -> findText(types, "数学") != null);
        rowWithText(types, "数学").performClick();
        returnSearch(list, again);
        StandIn.waitUntil("the maths tasks", () -> taskNames(rows).equals(java.util.Arrays.asList("口算比赛", "口算练习")));
        assertEquals("数学", rowText(rows, 0, R.id.id_txt_course));
    }

    /** A parent answers the child's task with text, a photo and an audio clip, then sees the answer in the child's history. */
    @Test
    public void parentAnswersTaskAndSeesHistory() throws Exception {
        grantMediaPermissions();
        HomeworkHandlers.Zuoye z = HomeworkHandlers.addZuoye(mStore, TEACHER, "语文", "写一段观察日记", "", CLASS_1);
        signIn("parent", "parent123");
        WorkListActivity list = startModule(BuildInModuleItem.ZUOYE, WorkListActivity.class, mServer.base());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        // The row needs its text and a visible submit button; the submit button shows because the
        // child has not answered yet.
        StandIn.waitUntil("the task to do", () -> rowText(rows, 0, R.id.id_txt_content) != null
                && rows.getChildAt(0).findViewById(R.id.id_txt_submit).getVisibility() == View.VISIBLE);
        rows.getChildAt(0).findViewById(R.id.id_txt_submit).performClick();
        Intent toAnswer = shadowOf(list).getNextStartedActivity();
        WorkStuInfoActivity answer = Robolectric.buildActivity(WorkStuInfoActivity.class, toAnswer).setup().get();
        TextView task = answer.findViewById(R.id.id_txt_content);
        StandIn.waitUntil("the task's text", () -> "写一段观察日记".contentEquals(task.getText()));
        assertEquals("王老师", ((TextView) answer.findViewById(R.id.id_txt_tea_name)).getText().toString());

        // The first submit opens the answer popup, and submitting that popup empty shows the hint
        // toast. The popup is then opened again, so pop is read anew from latestPopup.
        answer.findViewById(R.id.id_btn_submit).performClick();
        View pop = latestPopup();
        pop.findViewById(R.id.id_btn_submit).performClick();
        assertTrue(ShadowToast.showedToast(answer.getString(R.string.leu_hint_publish)));
        answer.findViewById(R.id.id_btn_submit).performClick();
        pop = latestPopup();
        ((EditText) pop.findViewById(R.id.id_edt_content)).setText("月亮像小船");
        // From here on, each step reads the popup afresh with latestPopup rather than keeping the
        // earlier reference.
        pop.findViewById(R.id.id_txt_photo).performClick();
        Intent picker = shadowOf(answer).getNextStartedActivity();
        shadowOf(answer).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("diary.png"))));
        latestPopup().findViewById(R.id.id_txt_audio).performClick();
        byte[] sound = {4, 3, 2, 1};
        recordClip(sound, 2);
        RecyclerView chosen = latestPopup().findViewById(R.id.id_rv_list_file);
        StandIn.waitUntil("the photo and the clip chosen", () -> chosen.getChildCount() == 2);
        // Row 1 is the clip. It was recorded with a 2 s length, so it shows 00:02.
        assertEquals("00:02", rowText(chosen, 1, R.id.id_txt_time_duration));
        latestPopup().findViewById(R.id.id_btn_submit).performClick();

        // The stored answer belongs to the child and to this task. visible is 1 for a submitted
        // answer, while a draft has 0. The second file is the recorded clip.
        StandIn.waitUntil("the answer on the server", () -> HomeworkHandlers.answers(mStore).size() == 1);
        HomeworkHandlers.Answer a = HomeworkHandlers.answers(mStore).get(0);
        assertEquals(CHILD, a.userId);
        assertEquals(z.id, a.zuoyeId);
        assertEquals("月亮像小船", a.records.get(0).answer);
        assertEquals(1, a.records.get(0).visible);
        assertEquals(2, a.records.get(0).files.size());
        assertClip(a.records.get(0).files.get(1), sound);
        StandIn.waitUntil("the answer screen closed", answer::isFinishing);
        // Handing RESULT_OK back to the list makes it reload. The row then shows the submitted
        // label, and the checks require both its text and its visibility.
        shadowOf(list).receiveResult(toAnswer, Activity.RESULT_OK, new Intent());
        StandIn.waitUntil("the task shown submitted", () -> "已提交".equals(rowText(rows, 0, R.id.id_txt_submitted))
                && rows.getChildAt(0).findViewById(R.id.id_txt_submitted).getVisibility() == View.VISIBLE);

        // Clicking the submitted label opens the answer screen again. This time it lists the
        // child's own answer with both files, and its submit button is GONE.
        rows.getChildAt(0).findViewById(R.id.id_txt_submitted).performClick();
        WorkStuInfoActivity again = Robolectric.buildActivity(WorkStuInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        StandIn.waitUntil("the own answer in the history", () ->
                findText(again.findViewById(R.id.id_fLayout_contain), "月亮像小船") != null);
        assertEquals(View.GONE, again.findViewById(R.id.id_btn_submit).getVisibility());
        RecyclerView shown = again.findViewById(R.id.id_fLayout_contain).findViewById(R.id.id_rv_list_file);
        StandIn.waitUntil("the photo and the clip in the history", () -> shown.getChildCount() == 2);
        assertEquals(View.VISIBLE, shown.getChildAt(1).findViewById(R.id.id_txt_time_duration).getVisibility());
    }

    /** A parent (for the child) likes and comments on a classmate's excellent work. */
    @Test
    public void parentLikesAndCommentsExcellentWork() {
        // User 4 is a classmate of the child. That user's answer is marked excellent, so the
        // child's answer screen gets an excellent-works tab with a count of 1.
        HomeworkHandlers.Zuoye z = HomeworkHandlers.addZuoye(mStore, TEACHER, "语文", "背诵静夜思", "", CLASS_1);
        HomeworkHandlers.Answer best = HomeworkHandlers.addAnswer(mStore, z, 4, "床前明月光，疑是地上霜");
        best.excellent = true;
        signIn("parent", "parent123");
        WorkListActivity list = startModule(BuildInModuleItem.ZUOYE, WorkListActivity.class, mServer.base());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the task", () -> rowText(rows, 0, R.id.id_txt_content) != null);
        rows.getChildAt(0).findViewById(R.id.id_txt_submit).performClick();
        WorkStuInfoActivity info = Robolectric.buildActivity(WorkStuInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TabLayout tabs = info.findViewById(R.id.id_tabLayout);
        StandIn.waitUntil("the excellent works' tab", () -> tabs.getTabCount() == 2);
        assertEquals("优秀作业(1)", tabs.getTabAt(0).getText().toString());
        View contain = info.findViewById(R.id.id_fLayout_contain);
        StandIn.waitUntil("the excellent work", () -> findText(contain, "床前明月光，疑是地上霜") != null);
        assertTrue(findText(contain, "张小红") != null);

        // Liking through the more popup adds one praise under the child's id. The liker's name may
        // appear either as its own text view or inside a longer text, which is why the wait
        // accepts both.
        contain.findViewById(R.id.id_img_more).performClick();
        latestPopup().findViewById(R.id.id_txt_zan).performClick();
        StandIn.waitUntil("the like on the server", () -> best.praises.size() == 1);
        assertEquals(CHILD, best.praises.get(0).getIntValue("userId"));
        StandIn.waitUntil("the liker shown", () -> findText(contain, "李小明") != null
                || showsTextPart(contain, "李小明"));

        // The comment entry in the popup shows a comment box inside the same container. Sending
        // stores the content and the child's id on the answer, and the text then appears on
        // screen.
        contain.findViewById(R.id.id_img_more).performClick();
        latestPopup().findViewById(R.id.id_txt_comment).performClick();
        ((EditText) contain.findViewById(R.id.id_edt_comment_box)).setText("背得真好");
        contain.findViewById(R.id.id_btn_comment_send).performClick();
        StandIn.waitUntil("the comment on the server", () -> best.comments.size() == 1);
        assertEquals("背得真好", best.comments.get(0).getString("content"));
        assertEquals(CHILD, best.comments.get(0).getIntValue("userId"));
        StandIn.waitUntil("the comment shown", () -> showsTextPart(contain, "背得真好"));
    }

    /**
     * A teacher opens a task's detail: statistics and the five tabs; in 未提交 reminds a student's
     * family, opens a chat with the parent (posted on RxBus for MainActivity) and dials the parent.
     */
    @Test
    public void teacherSeesTaskStatisticsAndRemindsParents() {
        // The class has four students and user 4 answered with two photos. That gives 1 submitted,
        // 3 not submitted, 1 awaiting correction and 0 awaiting revision. The list row's new-count
        // is 1 for this single answer.
        HomeworkHandlers.Zuoye z = HomeworkHandlers.addZuoye(mStore, TEACHER, "语文", "预习第五课", "", CLASS_1);
        HomeworkHandlers.Answer answer = HomeworkHandlers.addAnswer(mStore, z, 4, "已预习");
        answer.records.get(0).files.add(answerPhoto(40, 20));
        answer.records.get(0).files.add(answerPhoto(40, 20));
        signIn("teacher", "teacher123");
        WorkListActivity list = startModule(BuildInModuleItem.ZUOYE, WorkListActivity.class, mServer.base());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the task", () -> rowText(rows, 0, R.id.id_txt_content) != null);
        assertEquals("1", rowText(rows, 0, R.id.id_txt_new_numb));
        rows.getChildAt(0).findViewById(R.id.id_btn_detail).performClick();
        WorkTeaInfoActivity info = Robolectric.buildActivity(WorkTeaInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TabLayout tabs = info.findViewById(R.id.id_tabLayout);
        StandIn.waitUntil("the five tabs", () -> tabs.getTabCount() == 5);
        assertEquals("作业展示\n1", tabs.getTabAt(0).getText().toString());
        assertEquals("已提交\n1人", tabs.getTabAt(1).getText().toString());
        assertEquals("未提交\n3人", tabs.getTabAt(2).getText().toString());
        assertEquals("待批改\n1人", tabs.getTabAt(3).getText().toString());
        assertEquals("待订正\n0人", tabs.getTabAt(4).getText().toString());
        assertEquals("总人数  4人", ((TextView) info.findViewById(R.id.id_txt_people_total)).getText().toString());
        assertEquals("已提交  1人", ((TextView) info.findViewById(R.id.id_txt_people_submitted)).getText().toString());
        // 作业展示 shows the answer's pictures (the detail's repeated files came as empty "$ref" entries)
        View shown = info.findViewById(R.id.id_fLayout_contain);
        StandIn.waitUntil("the answer's picture", () -> shown.findViewById(R.id.id_img_pic) != null
                && ((android.widget.ImageView) shown.findViewById(R.id.id_img_pic)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        // Selecting tab 2 and idling the main looper lets the tab change finish before the
        // container is read.
        tabs.getTabAt(2).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View contain = info.findViewById(R.id.id_fLayout_contain);
        StandIn.waitUntil("the student without an answer", () -> findText(contain, "李小明") != null);
        RecyclerView uncommitted = contain.findViewById(R.id.id_rv_list);
        View row = rowWithText(uncommitted, "李小明");
        // The alarm icon sends a reminder. The store records it as a pair: the child's id first,
        // then 1.
        row.findViewById(R.id.ic_img_alarm).performClick();
        StandIn.waitUntil("the reminder", () -> ShadowToast.showedToast("提醒成功"));
        assertEquals(1, HomeworkHandlers.reminders(mStore).size());
        assertEquals(CHILD, HomeworkHandlers.reminders(mStore).get(0)[0]);
        assertEquals(1, HomeworkHandlers.reminders(mStore).get(0)[1]);

        // The chat request goes out on RxBus, so a subscriber that collects ResultBean events is
        // registered before the click. It is unregistered in finally so that it cannot receive
        // events in later tests, even when an assertion fails.
        java.util.List<CourseTeacherListBean.ResultBean> chats = new java.util.ArrayList<>();
        Disposable bus = RxBus.getInstance().register(CourseTeacherListBean.ResultBean.class).subscribe(chats::add);
        try {
            row.findViewById(R.id.ic_img_msg).performClick();
            StandIn.waitUntil("the chat with the parent asked for", () -> chats.size() == 1);
            assertEquals("2", chats.get(0).getTeaSerID());
            assertEquals("李", chats.get(0).getTeaName());
        } finally {
            RxBus.getInstance().unRegister(bus);
        }
        // While waiting, peekNextStartedActivity leaves the dial Intent in the queue. That way
        // getNextStartedActivity afterwards returns the same Intent for the tel: check.
        row.findViewById(R.id.ic_img_tel).performClick();
        StandIn.waitUntil("the dialer", () -> {
            Intent dial = shadowOf(info).peekNextStartedActivity();
            return dial != null && Intent.ACTION_DIAL.equals(dial.getAction());
        });
        assertEquals("tel:13800000002", shadowOf(info).getNextStartedActivity().getDataString());
    }

    /**
     * A teacher corrects an answer waiting in 待批改: draws on its photo (pen, an erasing taken
     * back, a text, a quarter turn) and saves it, adds a quick comment preset and uses it, praises, marks
     * it done; the corrected picture reaches the server and the work counts as passed.
     */
    @Test
    public void teacherCorrectsAnswerWithDrawingQuickCommentAndPraise() throws Exception {
        // The two photos have different shapes, 40 by 20 and 30 by 30, so a quarter turn on the
        // first one shows up as its width changing from 40 to 20.
        HomeworkHandlers.Zuoye z = HomeworkHandlers.addZuoye(mStore, TEACHER, "语文", "默写生字", "", CLASS_1);
        HomeworkHandlers.Answer a = HomeworkHandlers.addAnswer(mStore, z, CHILD, "春眠不觉晓");
        a.records.get(0).files.add(answerPhoto(40, 20));
        a.records.get(0).files.add(answerPhoto(30, 30));
        signIn("teacher", "teacher123");
        WorkListActivity list = startModule(BuildInModuleItem.ZUOYE, WorkListActivity.class, mServer.base());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the task", () -> rowText(rows, 0, R.id.id_txt_content) != null);
        rows.getChildAt(0).findViewById(R.id.id_btn_detail).performClick();
        WorkTeaInfoActivity info = Robolectric.buildActivity(WorkTeaInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TabLayout tabs = info.findViewById(R.id.id_tabLayout);
        StandIn.waitUntil("the five tabs", () -> tabs.getTabCount() == 5);
        // Tab 3 lists the answers waiting for correction. The child's status view starts
        // WorkCorrectActivity only after loading, so the start is awaited with peek before it is
        // taken.
        tabs.getTabAt(3).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View contain = info.findViewById(R.id.id_fLayout_contain);
        StandIn.waitUntil("the answer to correct", () -> findText(contain, "李小明") != null);
        rowWithText(contain.findViewById(R.id.id_rv_list), "李小明").findViewById(R.id.id_txt_status).performClick();
        StandIn.waitUntil("the correction screen", () -> shadowOf(info).peekNextStartedActivity() != null);
        WorkCorrectActivity correct = Robolectric.buildActivity(WorkCorrectActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        RecyclerView page = correct.findViewById(R.id.id_rv_page);
        StandIn.waitUntil("the answer", () -> rowText(page, 0, R.id.id_txt_name) != null);
        assertEquals("李小明", rowText(page, 0, R.id.id_txt_name));
        assertTrue(findText(page, "春眠不觉晓") != null || showsTextPart(page, "春眠不觉晓"));

        // Scrolling the inner list to position 1 puts the first photo's board into child 0, and
        // position 2 later does the same for the second photo. The wait ends when the board's
        // private mBackground bitmap is loaded.
        RecyclerView files = page.getChildAt(0).findViewById(R.id.id_rv_page);
        files.scrollToPosition(1);
        StandIn.waitUntil("the photo under the drawing board", () -> files.getChildAt(0) != null
                && files.getChildAt(0).findViewById(R.id.id_sketch_view) != null
                && field(files.getChildAt(0).findViewById(R.id.id_sketch_view), "mBackground") != null);
        View photo = files.getChildAt(0);
        SketchView sketch = photo.findViewById(R.id.id_sketch_view);
        // strokes is the board's live list, so the later assertions see each stroke and each undo
        // as it happens.
        java.util.List<StrokeRecord> strokes = ((SketchData) field(sketch, "mSketchData")).strokeRecordList;
        // A pen stroke, then an eraser stroke over the same line, so stroke 1 is an eraser record.
        // Undo removes only that one, leaving the pen stroke, whose paint has the select-red
        // color.
        photo.findViewById(R.id.id_img_pen).performClick();
        stroke(sketch, 10, 10, 60, 10);
        photo.findViewById(R.id.id_img_eraser).performClick();
        stroke(sketch, 10, 10, 60, 10);
        assertEquals(StrokeRecord.STROKE_TYPE_ERASER, strokes.get(1).type);
        photo.findViewById(R.id.id_img_undo).performClick();
        assertEquals(1, strokes.size());
        assertEquals(correct.getResources().getColor(R.color.leu_select_red), strokes.get(0).paint.getColor());
        // The text tool needs a tap, given as a zero-length stroke at (30, 40), to open its input
        // popup. Dismissing the popup after typing stores the text in a new stroke at index 1.
        photo.findViewById(R.id.id_img_txt).performClick();
        stroke(sketch, 30, 40, 30, 40);
        ((EditText) latestPopup().findViewById(R.id.text_pupwindow_et)).setText("注意笔顺");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals("注意笔顺", strokes.get(1).text);
        // The quarter turn swaps the background's sides, so the 40 by 20 photo becomes 20 wide.
        photo.findViewById(R.id.id_img_obey).performClick();
        assertEquals(20, ((android.graphics.Bitmap) field(sketch, "mBackground")).getWidth());

        // A pen line on the second photo, saved first; the first photo still saves after it.
        files.scrollToPosition(2);
        // The second board is awaited as a view that differs from photo and has its background
        // loaded. Saving it shows a toast ending in 2.
        StandIn.waitUntil("the second photo", () -> files.getChildAt(0) != photo
                && field(files.getChildAt(0).findViewById(R.id.id_sketch_view), "mBackground") != null);
        View photo2 = files.getChildAt(0);
        photo2.findViewById(R.id.id_img_pen).performClick();
        stroke(photo2.findViewById(R.id.id_sketch_view), 10, 10, 60, 10);
        photo2.findViewById(R.id.id_btn_save).performClick();
        StandIn.waitUntil("the second picture saved", () -> ShadowToast.showedToast("保存成功2"));
        // Scrolling back brings the same view object back as child 0, so photo and sketch still
        // point to the first board. Saving it gives the toast ending in 1 and the file
        // work_temp1.png, which is as wide as the board.
        files.scrollToPosition(1);
        StandIn.waitUntil("the first photo again", () -> files.getChildAt(0) == photo);
        photo.findViewById(R.id.id_btn_save).performClick();
        StandIn.waitUntil("the corrected picture saved", () -> ShadowToast.showedToast("保存成功1"));
        File saved = new File(correct.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "work_temp1.png");
        android.graphics.Bitmap drawn = android.graphics.BitmapFactory.decodeFile(saved.getPath());
        assertEquals(sketch.getWidth(), drawn.getWidth());

        // The appraise popup adds a quick-comment preset when the text is followed by
        // IME_ACTION_SEND. Clicking the saved preset puts it on the answer, and the praise icon
        // shows its toast at once.
        page.getChildAt(0).findViewById(R.id.id_btn_appraise).performClick();
        View presets = latestPopup();
        EditText input = presets.findViewById(R.id.id_edt_input_shortcut);
        input.setText("书写工整");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StandIn.waitUntil("the preset saved", () -> rowWithText(presets.findViewById(R.id.id_rv_list_shortcut), "书写工整") != null);
        rowWithText(presets.findViewById(R.id.id_rv_list_shortcut), "书写工整").performClick();
        StandIn.waitUntil("the comment on the answer", () -> showsTextPart(page, "书写工整"));
        page.getChildAt(0).findViewById(R.id.id_img_zan).performClick();
        assertTrue(ShadowToast.showedToast("点赞成功"));
        // Completing moves the answer to state 3. The record then has isReview 1, isPraise 1, one
        // appraisal with the preset text, and two pyFiles. The second pyFile has fileTypeId 1 and
        // the same bytes as work_temp1.png.
        page.getChildAt(0).findViewById(R.id.id_txt_complete).performClick();

        StandIn.waitUntil("the work passed", () -> a.state == 3);
        HomeworkHandlers.Record rec = a.records.get(0);
        assertEquals(1, rec.isReview);
        assertEquals(1, rec.isPraise);
        assertEquals(1, rec.appraisals.size());
        assertEquals("书写工整", rec.appraisals.get(0).getString("content"));
        assertEquals(2, rec.pyFiles.size());
        assertEquals(1, rec.pyFiles.get(1).getIntValue("fileTypeId"));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(saved.toPath()), uploaded(rec.pyFiles.get(1)).data));
        StandIn.waitUntil("the result handed back", () -> shadowOf(correct).getResultCode() == Activity.RESULT_OK);
    }

    /** With a revised answer waiting, 批阅 first shows the student's submission history; its newest entry opens the correction. */
    @Test
    public void teacherSeesStudentsSubmissionHistoryBeforeCorrecting() {
        // The first answer gets isReview 2. A revision with isDz 1 is put at index 0, so the
        // record list holds two entries with the revision first.
        HomeworkHandlers.Zuoye z = HomeworkHandlers.addZuoye(mStore, TEACHER, "数学", "应用题两道", "", CLASS_1);
        HomeworkHandlers.Answer a = HomeworkHandlers.addAnswer(mStore, z, CHILD, "答案是12");
        a.records.get(0).isReview = 2;
        HomeworkHandlers.Record revised = new HomeworkHandlers.Record();
        revised.id = 9001;
        revised.answer = "答案是15";
        revised.visible = 1;
        revised.isDz = 1;
        revised.date = "2099-01-01 09:00:00";
        a.records.add(0, revised);
        signIn("teacher", "teacher123");
        WorkListActivity list = startModule(BuildInModuleItem.ZUOYE, WorkListActivity.class, mServer.base());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the task", () -> rowText(rows, 0, R.id.id_txt_content) != null);
        rows.getChildAt(0).findViewById(R.id.id_btn_detail).performClick();
        WorkTeaInfoActivity info = Robolectric.buildActivity(WorkTeaInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TabLayout tabs = info.findViewById(R.id.id_tabLayout);
        StandIn.waitUntil("the five tabs", () -> tabs.getTabCount() == 5);
        tabs.getTabAt(3).select();
        View contain = info.findViewById(R.id.id_fLayout_contain);
        StandIn.waitUntil("the answer to correct", () -> findText(contain, "李小明") != null);
        // With more than one record, the status view opens WorkTimeLineActivity instead of the
        // correction screen.
        rowWithText(contain.findViewById(R.id.id_rv_list), "李小明").findViewById(R.id.id_txt_status).performClick();
        StandIn.waitUntil("the history screen", () -> shadowOf(info).peekNextStartedActivity() != null);
        Intent toHistory = shadowOf(info).getNextStartedActivity();
        assertEquals(WorkTimeLineActivity.class.getName(), toHistory.getComponent().getClassName());
        WorkTimeLineActivity history = Robolectric.buildActivity(WorkTimeLineActivity.class, toHistory).setup().get();
        RecyclerView entries = history.findViewById(R.id.id_fLayout_contain).findViewById(R.id.id_rv_list);
        StandIn.waitUntil("both answers", () -> rowWithText(entries, "答案是15") != null && rowWithText(entries, "答案是12") != null);

        // Tapping the revision starts WorkCorrectActivity with the child's userId and the task's
        // zuoyeId. getIntExtra returns its default of 0 when an extra is missing, which would fail
        // both checks.
        rowWithText(entries, "答案是15").performClick();
        Intent toCorrect = shadowOf(history).getNextStartedActivity();
        assertEquals(WorkCorrectActivity.class.getName(), toCorrect.getComponent().getClassName());
        assertEquals(CHILD, toCorrect.getIntExtra("userId", 0));
        assertEquals(z.id, toCorrect.getIntExtra("zuoyeId", 0));
    }

    // ---- rules and error paths ----

    /** An answer saved for later stays a draft (the task still to do); reopening fills it in, its clip too; submitting replaces it. */
    @Test
    public void draftAnswerIsKeptUntilSubmitted() throws Exception {
        // Cancel on the answer popup saves a draft: the store gets an answer whose record has
        // visible 0 and holds the text and the clip.
        grantMediaPermissions();
        HomeworkHandlers.Zuoye z = HomeworkHandlers.addZuoye(mStore, TEACHER, "语文", "造句练习", "", CLASS_1);
        signIn("parent", "parent123");
        WorkListActivity list = startModule(BuildInModuleItem.ZUOYE, WorkListActivity.class, mServer.base());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the task to do", () -> rowText(rows, 0, R.id.id_txt_content) != null);
        rows.getChildAt(0).findViewById(R.id.id_txt_submit).performClick();
        Intent toAnswer = shadowOf(list).getNextStartedActivity();
        WorkStuInfoActivity answer = Robolectric.buildActivity(WorkStuInfoActivity.class, toAnswer).setup().get();
        StandIn.waitUntil("the task's text", () -> "造句练习".contentEquals(((TextView) answer.findViewById(R.id.id_txt_content)).getText()));
        answer.findViewById(R.id.id_btn_submit).performClick();
        ((EditText) latestPopup().findViewById(R.id.id_edt_content)).setText("我们一边唱歌");
        latestPopup().findViewById(R.id.id_txt_audio).performClick();
        byte[] sound = {6, 6, 1};
        recordClip(sound, 4);
        latestPopup().findViewById(R.id.id_btn_cancel).performClick();
        StandIn.waitUntil("the draft on the server", () -> HomeworkHandlers.answers(mStore).size() == 1);
        HomeworkHandlers.Answer a = HomeworkHandlers.answers(mStore).get(0);
        assertEquals(0, a.records.get(0).visible);
        assertClip(a.records.get(0).files.get(0), sound);
        // The clip's stored file name is kept so the test can show that the later submit reuses
        // the same stored file.
        String clip = a.records.get(0).files.get(0).getString("fileName");
        StandIn.waitUntil("the answer screen closed", answer::isFinishing);
        shadowOf(list).receiveResult(toAnswer, Activity.RESULT_OK, new Intent());
        // A draft does not count as submitted, so the row keeps its submit button. The null checks
        // keep the wait going while the row is rebuilt during the reload.
        StandIn.waitUntil("the task still to do", () -> rows.getChildAt(0) != null
                && rows.getChildAt(0).findViewById(R.id.id_txt_submit) != null
                && rows.getChildAt(0).findViewById(R.id.id_txt_submit).getVisibility() == View.VISIBLE);

        rows.getChildAt(0).findViewById(R.id.id_txt_submit).performClick();
        WorkStuInfoActivity again = Robolectric.buildActivity(WorkStuInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        StandIn.waitUntil("the task's text", () -> "造句练习".contentEquals(((TextView) again.findViewById(R.id.id_txt_content)).getText()));
        // Reopening fills the popup from the draft: its text, plus one file row whose tag image is
        // visible.
        again.findViewById(R.id.id_btn_submit).performClick();
        EditText draft = latestPopup().findViewById(R.id.id_edt_content);
        assertEquals("我们一边唱歌", draft.getText().toString());
        RecyclerView chosen = latestPopup().findViewById(R.id.id_rv_list_file);
        StandIn.waitUntil("the draft's clip", () -> chosen.getChildCount() == 1);
        assertEquals(View.VISIBLE, chosen.getChildAt(0).findViewById(R.id.id_img_tag).getVisibility());
        draft.setText("我们一边唱歌，一边跳舞");
        latestPopup().findViewById(R.id.id_btn_submit).performClick();
        // Submitting updates the draft record in place. There is still one record and one answer,
        // visible is now 1, and the record has the new text and the same clip.
        StandIn.waitUntil("the answer submitted", () -> a.records.get(0).visible == 1);
        assertEquals(1, a.records.size());
        assertEquals("我们一边唱歌，一边跳舞", a.records.get(0).answer);
        assertEquals(1, a.records.get(0).files.size());
        assertEquals(clip, a.records.get(0).files.get(0).getString("fileName"));
        assertEquals(1, HomeworkHandlers.answers(mStore).size());
        assertEquals(z.id, a.zuoyeId);
    }

    /** A file of a saved draft that is removed on reopening is removed on the server too; the submitted answer is without it. */
    @Test
    public void draftFileRemovedOnReopeningIsGone() {
        // The draft is seeded straight into the store: an answer record with visible 0 and one
        // photo.
        grantMediaPermissions();
        HomeworkHandlers.Zuoye z = HomeworkHandlers.addZuoye(mStore, TEACHER, "语文", "朗读练习", "", CLASS_1);
        HomeworkHandlers.Answer a = HomeworkHandlers.addAnswer(mStore, z, CHILD, "读了三遍");
        a.records.get(0).visible = 0;
        a.records.get(0).files.add(answerPhoto(24, 24));
        signIn("parent", "parent123");
        WorkListActivity list = startModule(BuildInModuleItem.ZUOYE, WorkListActivity.class, mServer.base());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the task to do", () -> rows.getChildAt(0) != null
                && rows.getChildAt(0).findViewById(R.id.id_txt_submit) != null
                && rows.getChildAt(0).findViewById(R.id.id_txt_submit).getVisibility() == View.VISIBLE);
        rows.getChildAt(0).findViewById(R.id.id_txt_submit).performClick();
        WorkStuInfoActivity answer = Robolectric.buildActivity(WorkStuInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        StandIn.waitUntil("the task's text", () -> "朗读练习".contentEquals(((TextView) answer.findViewById(R.id.id_txt_content)).getText()));
        answer.findViewById(R.id.id_btn_submit).performClick();
        RecyclerView chosen = latestPopup().findViewById(R.id.id_rv_list_file);
        StandIn.waitUntil("the draft's photo", () -> chosen.getChildCount() == 1);
        // Deleting the photo in the popup empties the record's files on the server before any
        // submit, and this is checked right away. The submit afterwards keeps the text and adds no
        // file.
        chosen.getChildAt(0).findViewById(R.id.iv_del).performClick();
        StandIn.waitUntil("the photo removed", () -> chosen.getChildCount() == 0);
        assertTrue(a.records.get(0).files.isEmpty());
        latestPopup().findViewById(R.id.id_btn_submit).performClick();
        StandIn.waitUntil("the answer submitted", () -> a.records.get(0).visible == 1);
        assertEquals("读了三遍", a.records.get(0).answer);
        assertTrue(a.records.get(0).files.isEmpty());
    }

    /** When the teacher asks for a revision, the child's task shows 订正; the revision is a new answer and the work is submitted again. */
    @Test
    public void revisionOnlyAfterTeachersRequest() {
        // Setting the answer's state to 2 seeds the teacher's revision request, so the row shows
        // the revise button.
        grantMediaPermissions();
        HomeworkHandlers.Zuoye z = HomeworkHandlers.addZuoye(mStore, TEACHER, "数学", "应用题三道", "", CLASS_1);
        HomeworkHandlers.Answer a = HomeworkHandlers.addAnswer(mStore, z, CHILD, "答案是12");
        a.state = 2;
        signIn("parent", "parent123");
        WorkListActivity list = startModule(BuildInModuleItem.ZUOYE, WorkListActivity.class, mServer.base());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the task to revise", () -> rows.getChildAt(0) != null
                && rows.getChildAt(0).findViewById(R.id.id_txt_correct) != null
                && rows.getChildAt(0).findViewById(R.id.id_txt_correct).getVisibility() == View.VISIBLE);
        rows.getChildAt(0).findViewById(R.id.id_txt_correct).performClick();
        WorkStuInfoActivity revise = Robolectric.buildActivity(WorkStuInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        StandIn.waitUntil("the earlier answer in the history", () ->
                findText(revise.findViewById(R.id.id_fLayout_contain), "答案是12") != null);
        revise.findViewById(R.id.id_btn_submit).performClick();
        ((EditText) latestPopup().findViewById(R.id.id_edt_content)).setText("答案是15");
        latestPopup().findViewById(R.id.id_btn_submit).performClick();
        // The revision is added as a new record at index 0 with isDz 1. The answer's state goes
        // back to 1, so the work counts as submitted again.
        StandIn.waitUntil("the revision on the server", () -> a.records.size() == 2);
        assertEquals("答案是15", a.records.get(0).answer);
        assertEquals(1, a.records.get(0).isDz);
        assertEquals(1, a.state);
        StandIn.waitUntil("the screen closed", revise::isFinishing);
    }

    /** Only the publisher may edit a homework or see who read it: a parent sees neither. */
    @Test
    public void parentCannotEditHomeworkOrSeeReadStatistics() {
        HomeworkHandlers.addNotice(mStore, TEACHER, CLASS_1, "语文", "朗读课文三遍");
        signIn("parent", "parent123");
        HomeWorkMainActivity list = startModule(BuildInModuleItem.ZYBW, HomeWorkMainActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the homework", () -> rowText(rows, 0, R.id.id_txt_content) != null);
        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        HomeWorkDetailsActivity details = Robolectric.buildActivity(HomeWorkDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("朗读课文三遍", ((TextView) details.findViewById(R.id.id_txt_content)).getText().toString());
        // Waiting on the presenter's role and child checks means the visibility checks below run
        // after the screen knows the user, so they cannot pass only because data has not arrived
        // yet.
        StandIn.waitUntil("the family's classes and children", () -> !presenterOf(details).isTea()
                && presenterOf(details).isMyUserid(String.valueOf(CHILD)));
        assertEquals(View.GONE, details.findViewById(R.id.id_btn_reading).getVisibility());
        BGATitleBar bar = details.findViewById(R.id.id_titlebar);
        assertFalse("编辑".contentEquals(bar.getRightCtv().getText()));
        // Clicking the right title button does not make the content focusable, and the stored text
        // stays the same.
        bar.getRightCtv().performClick();
        assertFalse(details.findViewById(R.id.id_txt_content).isFocusable());
        assertEquals("朗读课文三遍", HomeworkHandlers.notices(mStore).get(0).contents);
    }

    /** The homework list pages by time: ten at first, the older ones when the end of the list is reached. */
    @Test
    public void homeworkListLoadsOlderPagesAtTheEnd() {
        // Twelve notices are added, number 1 first. The first page holds ten, newest first:
        // numbers 12 down to 3.
        for (int i = 1; i <= 12; i++) {
            HomeworkHandlers.addNotice(mStore, TEACHER, CLASS_1, "数学", "口算第" + i + "组");
        }
        signIn("teacher", "teacher123");
        HomeWorkMainActivity list = startModule(BuildInModuleItem.ZYBW, HomeWorkMainActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the first page", () -> homeworkCount(rows) == 10);
        assertEquals("口算第12组", rowText(rows, 0, R.id.id_txt_content));
        // Scrolling to the last adapter item makes the list load the older page. The scroll is
        // repeated inside the condition, so each check scrolls again until the count reaches 12.
        // Data index 9 is then number 3, and index 11 is number 1.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        StandIn.waitUntil("the older homeworks", () -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return homeworkCount(rows) == 12;
        });
        java.util.List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        assertEquals("口算第3组", ((com.elterel.modules.model.bean.HomeWorkListBean.ResultBean) data.get(9)).getContents());
        assertEquals("口算第1组", ((com.elterel.modules.model.bean.HomeWorkListBean.ResultBean) data.get(11)).getContents());
    }

    // ---- helpers ----

    /**
     * Records a clip in the audio popup shown last: tap to record, the microphone's sound, the
     * seconds pass, tap to stop. Robolectric's recorder writes no sound and no length, so the
     * sound goes into the recorder's output file and the length into that file's metadata.
     */
    private static void recordClip(byte[] sound, int seconds) throws Exception {
        // The record tap comes first, and only then is the output file read from the recorder
        // instance. For seconds = 3, a duration of 3000 ms is registered for that file's URI, and
        // idleFor moves the main looper clock on by 3 s before the stop tap.
        View pop = latestPopup();
        pop.findViewById(R.id.id_img_record).performClick();
        Field out = AudioRecordManager.class.getDeclaredField("mFile");
        out.setAccessible(true);
        File clip = (File) out.get(AudioRecordManager.getInstance(RuntimeEnvironment.getApplication()));
        Files.write(clip.toPath(), sound);
        // The metadata is keyed by a DataSource built from the clip's file URI, so a
        // MediaMetadataRetriever given that URI reads back this duration.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(clip)), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        pop.findViewById(R.id.id_img_recording).performClick();
        assertTrue(ShadowToast.showedToast("录制成功"));
    }

    /** A photo of the answer kept on the server: a solid blue picture of this size, as a WorkFileBean. */
    private com.alibaba.fastjson.JSONObject answerPhoto(int width, int height) {
        // The PNG bytes are stored as an upload. The returned object has id 7000 plus the upload
        // id (upload 5 gives 7005), fileTypeId 1, and an address under base()/files/<id>/ that
        // uploaded() parses back.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.BLUE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        Store.Upload up = mStore.addUpload("page.png", "image/png", "work", png.toByteArray());
        com.alibaba.fastjson.JSONObject file = new com.alibaba.fastjson.JSONObject();
        file.put("id", 7000 + up.id);
        file.put("fileTypeId", 1);
        file.put("fileName", mServer.base() + "files/" + up.id + "/page.png");
        return file;
    }

    /** A finger line drawn on the board from (x1, y1) to (x2, y2). */
    private static void stroke(View board, float x1, float y1, float x2, float y2) {
        // The three events share one down time t and are 10 ms apart: down at the start, move at
        // the midpoint, up at the end. From (10, 10) to (60, 10) the move lands at (35, 10); equal
        // ends make a tap.
        long t = android.os.SystemClock.uptimeMillis();
        float[][] points = {{x1, y1}, {(x1 + x2) / 2, (y1 + y2) / 2}, {x2, y2}};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 10, actions[i], points[i][0], points[i][1], 0);
            board.dispatchTouchEvent(e);
            // Each obtained event is recycled after dispatch, because MotionEvent.obtain takes
            // events from a pool.
            e.recycle();
        }
    }

    /** A private field of a view (the drawing board's background picture). */
    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField searches only the owner's own class, so a field declared in a
            // superclass is not found and the failure becomes an AssertionError. presenterOf names
            // BaseActivity for this reason.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The upload a WorkFileBean's address names. */
    private Store.Upload uploaded(com.alibaba.fastjson.JSONObject file) {
        // The regex keeps the digits between /files/ and the next slash, so an address ending in
        // files/12/page.png gives upload 12. An address without that part stays whole, and
        // parseInt then throws NumberFormatException.
        return mStore.upload(Integer.parseInt(file.getString("fileName").replaceAll(".*/files/(\\d+)/.*", "$1")));
    }

    /** A clip as the server keeps it: an audio file with the recorded bytes (the app sends no length). */
    private void assertClip(com.alibaba.fastjson.JSONObject file, byte[] sound) {
        // fileTypeId 3 is expected for audio. The stored upload must be named .m4a, have an audio/
        // type, and hold exactly the bytes recordClip wrote.
        assertEquals(3, file.getIntValue("fileTypeId"));
        Store.Upload up = uploaded(file);
        assertTrue(up.name, up.name.endsWith(".m4a"));
        assertTrue(up.type, up.type.startsWith("audio/"));
        assertTrue(java.util.Arrays.equals(sound, up.data));
    }

    /** AudioRecordManager keeps the first Application it was given (and its listener): each test gets a fresh one. */
    private static void dropRecordManager() throws Exception {
        // Clearing the static sInstance field by reflection removes the held instance, so the
        // test's next getInstance call does not reuse one bound to an earlier test.
        Field instance = AudioRecordManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private File png(String name) throws Exception {
        // The blank 24 by 24 ARGB PNG is written to the app's cache directory. Its name matters
        // because it reaches the stored file address.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(24, 24, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * openSearch sets this field and returnSearch reads it, so each returnSearch must follow the
     * openSearch of the same search screen. A second openSearch overwrites it.
     */
    private Intent mToSearch;

    /** The details screen's presenter, to wait until the family's classes and children have come. */
    private static com.elterel.modules.presenter.homework.HomeWorkDetailsPresenter presenterOf(HomeWorkDetailsActivity screen) {
        try {
            // mPresenter is looked up on BaseActivity, the class that declares it, because
            // getDeclaredField on the screen's own class would not find it.
            Field f = com.elterel.modules.base.BaseActivity.class.getDeclaredField("mPresenter");
            f.setAccessible(true);
            return (com.elterel.modules.presenter.homework.HomeWorkDetailsPresenter) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int homeworkCount(RecyclerView rows) {
        // This counts the adapter's data rather than child views, so items not laid out on screen
        // still count. That is how the paging test can see 12.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size();
    }

    /** The task names the work list holds, in order. */
    private static java.util.List<String> taskNames(RecyclerView rows) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Each data item is cast to WorkListBean.Content, so an item of any other type throws
        // ClassCastException.
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            names.add(((com.elterel.modules.model.bean.WorkListBean.Content) item).getZuoye().getName());
        }
        return names;
    }

    /** Taps 搜索 in the list's title bar and starts the search screen it asks for. */
    private WorkSearchActivity openSearch(WorkListActivity list) {
        // The search entry is found by its shown text in the title bar. The recorded Intent is
        // kept in mToSearch for returnSearch and must target WorkSearchActivity.
        findText(list.findViewById(R.id.id_titlebar), "搜索").performClick();
        mToSearch = shadowOf(list).getNextStartedActivity();
        assertEquals(WorkSearchActivity.class.getName(), mToSearch.getComponent().getClassName());
        return Robolectric.buildActivity(WorkSearchActivity.class, mToSearch).setup().get();
    }

    /** Hands the finished search screen's result back to the list. */
    private void returnSearch(WorkListActivity list, WorkSearchActivity search) {
        // The search screen must already have finished. Its result code and Intent are delivered
        // to the list against the request Intent that openSearch recorded.
        assertTrue(search.isFinishing());
        shadowOf(list).receiveResult(mToSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** The shown view with exactly this text (the view itself, for a click). */
    private static View findText(View view, String text) {
        // The search is depth-first and the first match wins. The text must match exactly and the
        // view must be shown, so hidden views with the same text are skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = findText(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** A list row whose view has the text; clicks go to the row (the adapter's item click). */
    private static View rowWithText(RecyclerView list, String text) {
        // Returns the row child itself, not the matching text view, so a click reaches the
        // adapter's item click. It returns null when no laid-out row has the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static NumberPicker firstNumberPicker(View view) {
        // Searches depth-first and returns the first NumberPicker found, or null when there is
        // none.
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker hit = firstNumberPicker(((ViewGroup) view).getChildAt(i));
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The content of the popup window shown last. */
    private static View latestPopup() {
        // Reads the content of the popup window that the application's shadow last recorded, so
        // callers look it up again after each new popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void grantMediaPermissions() {
        // Grants the audio, camera, storage and wake-lock permissions on the application's shadow,
        // so the media paths skip the request step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private File file(String name, byte[] data) throws Exception {
        // Writes the given bytes to a cache-directory file with this name and returns it; a file
        // of the same name is overwritten.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /** A shown text view whose text contains the part. */
    private static boolean showsTextPart(View view, String part) {
        // Like findText, but it matches any shown text that contains the part. This covers texts
        // that wrap the wanted words inside a longer line.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsTextPart(((ViewGroup) view).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text of view id in row i, or null while the row (or the list's state view in its place) lacks it. */
    private static String rowText(RecyclerView list, int i, int id) {
        // A row that is not laid out yet gives null here, and text(null) also returns null because
        // instanceof fails on null.
        View row = list.getChildAt(i);
        return text(row == null ? null : row.findViewById(id));
    }

    /** A text view's text, or that of the first text view inside a layout (e.g. ClickShowMoreLayout). */
    private static String text(View view) {
        // Depth-first search that returns the first TextView's text, even an empty one. It returns
        // null when there is no TextView at all.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = text(((ViewGroup) view).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
