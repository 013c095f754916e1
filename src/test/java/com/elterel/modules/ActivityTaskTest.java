/*
 * Drives the class-activity (BJHD) and small-task (BJRY) screens and the statistics screens
 * against the server StandIn starts. A tall screen qualifier keeps more RecyclerView rows laid out
 * as children. Each test seeds the server's Store through ActivityTaskHandlers, LeaveHandlers,
 * CircleHandlers or NoticeHandlers and signs in through ModuleSession. It then opens a module with
 * startModule or BuildInModuleMan and clicks through the list, detail, publish, take-part and
 * statistics screens. Each next activity is built from the intent the previous one started, since
 * Robolectric launches nothing by itself. Waits poll with StandIn.waitUntil until background
 * answers reach the views or the Store. setUp and tearDown reset the modules component, the login
 * and AudioRecordManager's singleton.
 */
package com.elterel.modules;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.bschautho.BschAutho;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.module.model.BuildInModuleItem;
import com.elterel.elterel.module.model.ModuleIntegMode;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.BuildInModuleMan;
import com.elterel.modules.ui.activitytask.activity.ActivityCalendarActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskDetailActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskListActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskPublishActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskStatisticsActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskTakePartInActivity;
import com.elterel.modules.util.audio.AudioRecordManager;
import com.elterel.modules.widget.commentwidget.CommentWidget;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import stubserver.ActivityTaskHandlers;
import stubserver.CircleHandlers;
import stubserver.LeaveHandlers;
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
 * Class activities (BJHD) and small tasks (BJRY): lists, publishing, replies with likes,
 * comments, read marks and stars, taking part with text and images, a video or a recording, and the
 * participation statistics with the day calendar, opened from BuildInModuleMan against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h2000dp")
public class ActivityTaskTest {
    /**
     * User ids as the server's seeded data and the handlers use them. Replies, read marks and
     * answers can be filed under the child (3) even when the parent (2) is signed in.
     */
    private static final int TEACHER = 1;
    private static final int PARENT = 2;
    private static final int CHILD = 3;
    private static final int CLASSMATE = 4;
    /**
     * The teacher has both classes; the publish screen lists exactly these two.
     */
    private static final int CLASS_1 = 2001;
    private static final int CLASS_2 = 2002;

    /**
     * Both fields are replaced in setUp, so seeding in one test never reaches another.
     */
    private StubServer mServer;
    private Store mStore;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        mStore = mServer.store();
        // Replaces the modules component, so objects built in an earlier test are not reused.
        freshModulesComponent();
        // Also runs before the test, because an earlier test in the same JVM may have left the
        // recorder bound to its own Application.
        dropRecordManager();
    }

    @After
    public void tearDown() throws Exception {
        // Logs out before stopping the server, so the next test's signIn starts signed out.
        BschAutho.Inst.logout();
        StandIn.stop();
        dropRecordManager();
    }

    /** A parent browses the class's activities (not tasks, not other classes), searches, filters unread, opens one (read) and clears unread. */
    @Test
    public void parentBrowsesSearchesFiltersAndClearsUnreadActivities() {
        // Of the four rows seeded below, this class's BJHD list shows only two: the class-2
        // activity and the kind-2 item are left out. Kind 2 is what the BJRY task list shows.
        ActivityTaskHandlers.Item trees = ActivityTaskHandlers.addItem(mStore, 1, TEACHER, CLASS_1, "植树活动", "", true);
        ActivityTaskHandlers.Item books = ActivityTaskHandlers.addItem(mStore, 1, TEACHER, CLASS_1, "读书活动", "", true);
        ActivityTaskHandlers.addItem(mStore, 1, TEACHER, CLASS_2, "二班活动", "", true);
        ActivityTaskHandlers.addItem(mStore, 2, TEACHER, CLASS_1, "背古诗", "", true);
        signIn("parent", "parent123");
        ActivityTaskListActivity screen = startModule(BuildInModuleItem.BJHD, ActivityTaskListActivity.class);
        RecyclerView rows = screen.findViewById(R.id.id_rv_list);
        TextView unread = screen.findViewById(R.id.id_txt_unread_numb);
        BGATitleBar bar = screen.findViewById(R.id.id_titlebar);
        // The title turns into the chosen child's name; only after that does the list belong to
        // the child.
        StandIn.waitUntil("the child chosen", () -> "李小明".contentEquals(bar.getTitleCtv().getText()));
        // Newest first: the second row seeded is row 0.
        StandIn.waitUntil("the class's two activities", () -> rows.getChildCount() == 2
                && "读书活动".equals(rowText(rows, 0, R.id.id_txt_content)));
        assertEquals("植树活动", rowText(rows, 1, R.id.id_txt_content));
        StandIn.waitUntil("the unread count", () -> "2条未读通知".contentEquals(unread.getText()));

        EditText search = screen.findViewById(R.id.id_edt_search);
        search.setText("植树");
        // Clearing the count first makes the next wait see a fresh answer instead of the unchanged
        // old text.
        unread.setText("");
        // Sends the keyboard's search action, which starts the search request.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitUntil("the search hit", () -> rows.getChildCount() == 1 && "植树活动".equals(rowText(rows, 0, R.id.id_txt_content)));
        // the search's count comes before the read (an answer landing after the next count's would stay)
        StandIn.waitUntil("the search's count", () -> "2条未读通知".contentEquals(unread.getText()));
        // Opening a row records a read on the server under the child's id, not the parent's.
        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        StandIn.waitUntil("the read mark on the server", () -> trees.readers.contains(CHILD));

        search.setText("");
        // With the search cleared, the unread filter lists the one row not yet read, and the count
        // drops to 1.
        screen.findViewById(R.id.id_txt_unread).performClick();
        StandIn.waitUntil("only the unread one", () -> rows.getChildCount() == 1 && "读书活动".equals(rowText(rows, 0, R.id.id_txt_content)));
        StandIn.waitUntil("one left unread", () -> "1条未读通知".contentEquals(unread.getText()));
        screen.findViewById(R.id.id_txt_clean_read).performClick();
        StandIn.waitUntil("nothing left unread", () -> "0条未读通知".contentEquals(unread.getText()));
        // Clearing all unread files the read under the parent's id, unlike opening a row, which
        // used the child's.
        assertTrue(books.readers.contains(PARENT));
    }

    /** A teacher swipe-deletes an own task from the task list; the row goes and the server no longer has it. */
    @Test
    public void teacherDeletesOwnTask() {
        ActivityTaskHandlers.addItem(mStore, 2, TEACHER, CLASS_1, "背古诗", "", true);
        ActivityTaskHandlers.addItem(mStore, 2, TEACHER, CLASS_1, "做手工", "", true);
        signIn("teacher", "teacher123");
        ActivityTaskListActivity screen = startModule(BuildInModuleItem.BJRY, ActivityTaskListActivity.class);
        RecyclerView rows = screen.findViewById(R.id.id_rv_list);
        BGATitleBar bar = screen.findViewById(R.id.id_titlebar);
        StandIn.waitUntil("the first class chosen", () -> "一年级(1)班".contentEquals(bar.getTitleCtv().getText()));
        StandIn.waitUntil("the class's tasks", () -> rows.getChildCount() == 2 && "做手工".equals(rowText(rows, 0, R.id.id_txt_content)));

        // The delete view is clicked directly, with no swipe gesture. Row 0 is the newest item, so
        // that is the one removed.
        rows.getChildAt(0).findViewById(R.id.id_txt_delete).performClick();
        StandIn.waitUntil("the row removed", () -> rows.getChildCount() == 1);
        assertEquals("背古诗", rowText(rows, 0, R.id.id_txt_content));
        assertTrue(ShadowToast.showedToast("删除成功"));
        // The store keeps only the other task, so the deletion reached the server and not just the
        // list.
        List<ActivityTaskHandlers.Item> left = ActivityTaskHandlers.items(mStore, 2);
        assertEquals(1, left.size());
        assertEquals("背古诗", left.get(0).contents);
    }

    /** A teacher publishes an activity with two pictures to the second class, results visible, an end time, and an SMS. */
    @Test
    public void teacherPublishesActivityWithPictures() throws Exception {
        signIn("teacher", "teacher123");
        ActivityTaskListActivity list = startModule(BuildInModuleItem.BJHD, ActivityTaskListActivity.class);
        BGATitleBar bar = list.findViewById(R.id.id_titlebar);
        // The publish button only shows once the list has loaded for the teacher, so clicking
        // earlier would miss it.
        StandIn.waitUntil("the publish button", () -> bar.getRightCtv().getVisibility() == View.VISIBLE);
        bar.getRightCtv().performClick();
        // The publish menu is a popup window; this entry starts the text-and-picture publish
        // screen.
        popupView(R.id.id_txt_text_pic).performClick();
        ActivityTaskPublishActivity publish = Robolectric.buildActivity(ActivityTaskPublishActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("发布活动", ((BGATitleBar) publish.findViewById(R.id.id_titlebar)).getTitleCtv().getText().toString());

        RecyclerView classes = publish.findViewById(R.id.id_rv_list_class);
        StandIn.waitUntil("the teacher's classes", () -> classes.getChildCount() == 2);
        StandIn.waitUntil("the SMS choice", () -> publish.findViewById(R.id.id_lLayout_msm).getVisibility() == View.VISIBLE);
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("周末亲子阅读");
        // Submitting with no class chosen is refused locally with a hint toast, before any
        // request.
        publish.findViewById(R.id.id_btn_submit).performClick();
        assertTrue(ShadowToast.showedToast(publish.getString(R.string.leu_hint_publish_object)));
        // The second class row is CLASS_2, as the stored item's classId confirms below.
        classes.getChildAt(1).performClick();

        RecyclerView files = publish.findViewById(R.id.id_rv_list_selected);
        // The first slot of the selected-files list opens an image picker, whose intent is
        // answered below.
        files.getChildAt(0).findViewById(R.id.fiv).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivity();
        assertEquals("image/*", pick.getType());
        // Several picked images come back as ClipData items rather than as the intent's data URI.
        ClipData chosen = ClipData.newRawUri("", Uri.fromFile(picture(publish, "a.png")));
        chosen.addItem(new ClipData.Item(Uri.fromFile(picture(publish, "b.png"))));
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, clipResult(chosen));

        publish.findViewById(R.id.id_lLayout_end_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Takes the first NumberPicker in the dialog's tree as the year wheel. Setting it to next
        // year makes the end time lie in the future.
        NumberPicker year = firstOf(picker.getWindow().getDecorView(), NumberPicker.class);
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        year.setValue(nextYear);
        picker.findViewById(R.id.id_txt_confirm).performClick();
        String shownEnd = ((TextView) publish.findViewById(R.id.id_txt_end_time)).getText().toString();
        // The screen shows the end time with slashes, while the store keeps it starting with the
        // bare year.
        assertTrue(shownEnd, shownEnd.startsWith(nextYear + "/"));
        ((ToggleButton) publish.findViewById(R.id.id_btn_toggle)).setChecked(true);
        ((android.widget.CheckBox) publish.findViewById(R.id.id_chk_msg)).setChecked(true);
        publish.findViewById(R.id.id_btn_submit).performClick();

        StandIn.waitUntil("the activity on the server", () -> ActivityTaskHandlers.items(mStore, 1).size() == 1);
        ActivityTaskHandlers.Item a = ActivityTaskHandlers.items(mStore, 1).get(0);
        assertEquals(CLASS_2, a.classId);
        assertEquals(TEACHER, a.authorId);
        assertEquals("周末亲子阅读", a.contents);
        // Picture paths are stored joined by "|", so two uploads split into two parts.
        assertEquals(2, a.imgUrl.split("\\|").length);
        assertEquals("1", a.isShow);
        // Turning the toggle on is stored as isShow "1"; the checkbox sets smsSent.
        assertTrue(a.endTime.startsWith(String.valueOf(nextYear)));
        assertTrue(a.smsSent);
        StandIn.waitUntil("the publish screen closed", publish::isFinishing);
        // The publish screen closes with RESULT_OK for the list that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
    }

    /** The publisher opens an activity with replies: likes one, comments, answers a child's comment, copies and deletes a comment, marks a reply read and gives stars. */
    @Test
    public void publisherWorksOnReplies() {
        ActivityTaskHandlers.Item a = ActivityTaskHandlers.addItem(mStore, 1, TEACHER, CLASS_1, "植树活动", "", true);
        ActivityTaskHandlers.Reply mine = ActivityTaskHandlers.addReply(mStore, a, CHILD, "我们种了三棵树", null);
        ActivityTaskHandlers.Reply other = ActivityTaskHandlers.addReply(mStore, a, CLASSMATE, "我浇了水", null);
        signIn("teacher", "teacher123");
        ActivityTaskDetailActivity detail = openFirstDetail(BuildInModuleItem.BJHD);
        RecyclerView rows = detail.findViewById(R.id.id_rv_list);
        // Replies are found by row content, because their order on screen is not asserted.
        StandIn.waitUntil("the two replies", () -> replyRow(rows, "我浇了水") != null && replyRow(rows, "我们种了三棵树") != null);
        StandIn.waitUntil("the statistics button", () -> "查看参与情况".contentEquals(((TextView) detail.findViewById(R.id.id_btn_reading)).getText()));

        replyRow(rows, "我们种了三棵树").findViewById(R.id.id_img_more).performClick();
        popupView(R.id.id_txt_zan).performClick();
        // A like on the reply is filed under the teacher's id.
        StandIn.waitUntil("the like on the server", () -> mine.praisers.contains(TEACHER));
        // The like row's text includes the liker's shown name once the answer has arrived.
        StandIn.waitUntil("the like shown", () -> ((TextView) replyRow(rows, "我们种了三棵树").findViewById(R.id.id_llayout_zan)).getText().toString().contains("王"));
        replyRow(rows, "我浇了水").findViewById(R.id.id_img_more).performClick();
        popupView(R.id.id_txt_zan).performClick();
        StandIn.waitUntil("a like on the other reply", () -> other.praisers.contains(TEACHER));
        StandIn.waitUntil("that like shown", () -> replyRow(rows, "我浇了水").findViewById(R.id.id_llayout_zan).getVisibility() == View.VISIBLE);
        // A second like on the same reply takes it back. The praisers empty on the server and the
        // like row is hidden.
        replyRow(rows, "我浇了水").findViewById(R.id.id_img_more).performClick();
        popupView(R.id.id_txt_zan).performClick();
        StandIn.waitUntil("the second like taking it back", () -> other.praisers.isEmpty()
                && replyRow(rows, "我浇了水").findViewById(R.id.id_llayout_zan).getVisibility() == View.GONE);

        replyRow(rows, "我们种了三棵树").findViewById(R.id.id_img_more).performClick();
        popupView(R.id.id_txt_comment).performClick();
        // The comment box answers whatever was chosen last, here the reply from its popup.
        sendComment(detail, "种得真好");
        StandIn.waitUntil("the comment on the server", () -> mine.comments.size() == 1);
        assertEquals(TEACHER, mine.comments.get(0).userId);
        StandIn.waitUntil("the comment shown", () -> comment(rows, "种得真好") != null);

        // Added directly to the store. The screen does not poll, so reload has to fetch it.
        ActivityTaskHandlers.Comment child = ActivityTaskHandlers.addComment(mStore, mine, CHILD, "谢谢老师");
        reload(detail);
        StandIn.waitUntil("the child's comment", () -> comment(rows, "谢谢老师") != null);
        // Clicking someone else's comment makes the next send an answer to it.
        comment(rows, "谢谢老师").performClick();
        sendComment(detail, "不客气");
        StandIn.waitUntil("the answer on the server", () -> mine.comments.size() == 3);
        // The answer is third, after the teacher's comment and the child's. It points at the
        // child's comment and is addressed to the child.
        assertEquals(child.id, mine.comments.get(2).parentId);
        assertEquals(CHILD, mine.comments.get(2).sendUserId);

        // A long click copies only the comment body, without the name prefix the widget shows
        // before it.
        comment(rows, "种得真好").performLongClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("种得真好", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Clicking one's own comment asks for confirmation in a MaterialDialog, and its positive
        // button deletes the comment.
        comment(rows, "种得真好").performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        StandIn.waitUntil("the comment gone", () -> comment(rows, "种得真好") == null);
        // Two comments remain: the child's and the answer.
        assertEquals(2, mine.comments.size());

        View otherRow = replyRow(rows, "我浇了水");
        // The read icon shows on a reply that has not been read yet.
        assertEquals(View.VISIBLE, otherRow.findViewById(R.id.id_img_read).getVisibility());
        otherRow.findViewById(R.id.id_img_read).performClick();
        StandIn.waitUntil("read on the server", () -> other.reading == 1);
        ((RatingBar) replyRow(rows, "我浇了水").findViewById(R.id.id_star_rate)).setRating(4f);
        StandIn.waitUntil("the stars on the server", () -> other.score == 4);
        StandIn.waitUntil("the stars shown", () -> ((RatingBar) replyRow(rows, "我浇了水").findViewById(R.id.id_star_rate)).getRating() == 4f);
    }

    /** A parent takes part for the child: text with two pictures, then a video, then a recording made through AudioRecordManager. */
    @Test
    public void parentTakesPartWithPicturesVideoAndRecording() throws Exception {
        ActivityTaskHandlers.Item a = ActivityTaskHandlers.addItem(mStore, 1, TEACHER, CLASS_1, "植树活动", "", true);
        // Granted on the application before the screens ask, so recording and file access proceed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK, Manifest.permission.READ_EXTERNAL_STORAGE);
        signIn("parent", "parent123");
        ActivityTaskDetailActivity detail = openFirstDetail(BuildInModuleItem.BJHD);
        TextView join = detail.findViewById(R.id.id_btn_reading);
        // The button reads differently for a parent than for the publisher and only becomes
        // visible once the detail has loaded.
        StandIn.waitUntil("the take-part button", () -> "参与活动".contentEquals(join.getText()) && join.getVisibility() == View.VISIBLE);

        ActivityTaskTakePartInActivity text = takePart(detail, join, R.id.id_txt_text_pic);
        ((EditText) text.findViewById(R.id.id_edt_content)).setText("我们种了三棵树");
        RecyclerView files = text.findViewById(R.id.id_rv_list_selected);
        files.getChildAt(0).findViewById(R.id.fiv).performClick();
        Intent pick = shadowOf(text).getNextStartedActivity();
        ClipData chosen = ClipData.newRawUri("", Uri.fromFile(picture(text, "tree1.png")));
        chosen.addItem(new ClipData.Item(Uri.fromFile(picture(text, "tree2.png"))));
        shadowOf(text).receiveResult(pick, Activity.RESULT_OK, clipResult(chosen));
        text.findViewById(R.id.id_btn_submit).performClick();
        StandIn.waitUntil("the reply on the server", () -> a.replies.size() == 1);
        // Although the parent is signed in, the reply is filed under the child.
        ActivityTaskHandlers.Reply r1 = a.replies.get(0);
        assertEquals(CHILD, r1.userId);
        assertEquals("我们种了三棵树", r1.contents);
        assertEquals("1", r1.fileType);
        // Like the publish, the two uploaded pictures are stored joined by "|".
        assertEquals(2, r1.imgUrl.split("\\|").length);
        StandIn.waitUntil("the screen closed", text::isFinishing);

        ActivityTaskTakePartInActivity video = takePart(detail, join, R.id.id_txt_camera);
        ((RecyclerView) video.findViewById(R.id.id_rv_list_selected)).getChildAt(0).findViewById(R.id.fiv).performClick();
        popupView(R.id.id_txt_select).performClick();
        Intent pickVideo = shadowOf(video).getNextStartedActivity();
        assertEquals("video/*", pickVideo.getType());
        File clip = new File(video.getCacheDir(), "tree.mp4");
        // Writes a small file that is picked as the video; its name survives into the stored
        // upload path.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(video).receiveResult(pickVideo, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        video.findViewById(R.id.id_btn_submit).performClick();
        StandIn.waitUntil("the video reply", () -> a.replies.size() == 2);
        assertEquals("3", a.replies.get(1).fileType);
        // The stored path ends with the picked file's name.
        assertTrue(a.replies.get(1).imgUrl.endsWith("/tree.mp4"));

        ActivityTaskTakePartInActivity audio = takePart(detail, join, R.id.id_txt_record);
        View record = audio.findViewById(R.id.id_btn_record);
        // The click listener is only attached once the screen has finished setting up recording,
        // so an earlier click would do nothing.
        StandIn.waitUntil("the record button ready", () -> record.hasOnClickListeners());
        record.performClick();
        speak(new byte[]{1, 2, 3, 4});
        // Three seconds of virtual time pass while recording. The popup's timer then reads two
        // seconds, and the stored reply below counts three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView timer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rc_audio_timer);
        assertEquals("00:02 / 05:00", timer.getText().toString());
        popupView(R.id.save_rec_btn).performClick();
        // Saving the recording shows the voice row, which the submit needs.
        assertEquals(View.VISIBLE, audio.findViewById(R.id.id_lLayout_voice).getVisibility());
        audio.findViewById(R.id.id_btn_submit).performClick();
        StandIn.waitUntil("the recording reply", () -> a.replies.size() == 3);
        assertEquals("2", a.replies.get(2).fileType);
        assertEquals(3, a.replies.get(2).fileTimes);
    }

    /** The publisher sees participation: pie numbers and per-student list, then the day calendar for one day. */
    @Test
    public void publisherSeesParticipationAndDayCalendar() {
        // The item was created two days ago and ends in five. The child replies on the first two
        // days, the classmate on the second.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        String twoDaysAgo = day.format(new Date(now - 2 * 86400000L));
        String yesterday = day.format(new Date(now - 86400000L));
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now + 5 * 86400000L));
        ActivityTaskHandlers.Item a = ActivityTaskHandlers.addItem(mStore, 1, TEACHER, CLASS_1, "晨读打卡", end, true);
        a.createTime = twoDaysAgo + " 08:00:00";
        ActivityTaskHandlers.addReply(mStore, a, CHILD, "第一天", twoDaysAgo + " 09:00:00");
        ActivityTaskHandlers.addReply(mStore, a, CHILD, "第二天", yesterday + " 09:00:00");
        ActivityTaskHandlers.addReply(mStore, a, CLASSMATE, "打卡", yesterday + " 10:00:00");
        signIn("teacher", "teacher123");
        ActivityTaskDetailActivity detail = openFirstDetail(BuildInModuleItem.BJHD);
        TextView button = detail.findViewById(R.id.id_btn_reading);
        StandIn.waitUntil("the statistics button", () -> "查看参与情况".contentEquals(button.getText()));
        button.performClick();
        ActivityTaskStatisticsActivity stats = Robolectric.buildActivity(ActivityTaskStatisticsActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView part = stats.findViewById(R.id.id_txt_part_in);
        // Two of the class's four students took part, leaving two out, which gives 2 / 4 × 100 =
        // 50 percent.
        StandIn.waitUntil("the totals", () -> "2".contentEquals(part.getText()));
        assertEquals("4", ((TextView) stats.findViewById(R.id.id_txt_sum)).getText().toString());
        assertEquals("2", ((TextView) stats.findViewById(R.id.id_txt_no_part_in)).getText().toString());
        assertEquals("50", ((TextView) stats.findViewById(R.id.id_txt_percent)).getText().toString());
        // Three days have passed counting inclusively (two days ago, yesterday, today), and five
        // remain until the end.
        assertEquals("3", ((TextView) stats.findViewById(R.id.id_txt_through)).getText().toString());
        assertEquals("5", ((TextView) stats.findViewById(R.id.id_txt_residue)).getText().toString());
        RecyclerView students = stats.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the students", () -> studentState(students, "李小明") != null);
        assertEquals("已参与", studentState(students, "张小红"));

        stats.findViewById(R.id.id_lLayout_through).performClick();
        ActivityCalendarActivity calendar = Robolectric.buildActivity(ActivityCalendarActivity.class,
                shadowOf(stats).getNextStartedActivity()).setup().get();
        TextView dayPart = calendar.findViewById(R.id.id_txt_part_in);
        // The calendar opens on the creation day, when only the child replied: one of four took
        // part, three did not, 25 percent.
        StandIn.waitUntil("the first day", () -> "1".contentEquals(dayPart.getText()));
        assertEquals("3", ((TextView) calendar.findViewById(R.id.id_txt_no_part_in)).getText().toString());
        assertEquals("25", ((TextView) calendar.findViewById(R.id.id_txt_percent)).getText().toString());
        RecyclerView dayRows = calendar.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the day's students", () -> "未参与".equals(studentState(dayRows, "张小红")));
        assertEquals("已参与", studentState(dayRows, "李小明"));

        ((com.necer.calendar.MonthCalendar) calendar.findViewById(R.id.id_month_calendar)).jumpDate(day.format(new Date(now + 86400000L)));
        StandIn.waitUntil("no data for a day still to come", () -> ShadowToast.showedToast("该日期无数据"));
        assertEquals("无", dayPart.getText().toString());
    }

    /** Statistics module: a class's activity feed (XHD_CLS_STAT) with one activity's replies and stars, the school's class-notice feed (BJTZ_SCH_STAT) and a class's teachers (BJJS_CLS_STAT). */
    @Test
    public void statisticsFeedsPerClassAndSchool() {
        ActivityTaskHandlers.Item a = ActivityTaskHandlers.addItem(mStore, 1, TEACHER, CLASS_1, "植树活动", "", true);
        ActivityTaskHandlers.addItem(mStore, 1, TEACHER, CLASS_2, "二班活动", "", true);
        ActivityTaskHandlers.addItem(mStore, 2, TEACHER, CLASS_1, "背古诗", "", true);
        ActivityTaskHandlers.addReply(mStore, a, CHILD, "我们种了三棵树", null).score = 5;
        stubserver.NoticeHandlers.addClassNotice(mStore, TEACHER, CLASS_2, "春游通知", "二班去春游", false);
        signIn("teacher", "teacher123");

        com.elterel.modules.ui.statistics.activity.StatisticsDetailListActivity feed = startStatistics(
                BuildInModuleItem.XHD_CLS_STAT, "1001,2001,1,一年级(1)班,王");
        assertEquals("一年级(1)班", ((BGATitleBar) feed.findViewById(R.id.id_titlebar)).getTitleCtv().getText().toString());
        RecyclerView rows = feed.findViewById(R.id.id_rv_list);
        // Only class 1's kind-1 item shows, not class 2's activity or the task.
        StandIn.waitUntil("the class's one activity", () -> rows.getChildCount() == 1 && showsText(rows.getChildAt(0), "植树活动"));
        rows.getChildAt(0).performClick();
        com.elterel.modules.ui.statistics.activity.StatisticsActivityTaskActivity replies = Robolectric.buildActivity(
                com.elterel.modules.ui.statistics.activity.StatisticsActivityTaskActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        RecyclerView replyRows = replies.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the reply", () -> replyRow(replyRows, "我们种了三棵树") != null);
        // The reply shows the score seeded on it.
        assertEquals(5f, ((RatingBar) replyRow(replyRows, "我们种了三棵树").findViewById(R.id.id_star_rate)).getRating(), 0f);

        com.elterel.modules.ui.statistics.activity.StatisticsDetailListActivity school = startStatistics(
                BuildInModuleItem.BJTZ_SCH_STAT, "1001");
        assertEquals("班级通知", ((BGATitleBar) school.findViewById(R.id.id_titlebar)).getTitleCtv().getText().toString());
        RecyclerView notices = school.findViewById(R.id.id_rv_list);
        // The school feed lists both classes' notices: the one seeded here in class 2 and the
        // seeded one in class 1.
        StandIn.waitUntil("both classes' notices", () -> notices.getChildCount() == 2
                && showsText(notices.getChildAt(0), "春游通知") && showsText(notices.getChildAt(1), "春游安排")); // the seed's in class 1

        // A plain Activity starts the module, so its shadow records the intent that opens the
        // screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleItem item = new ModuleItem();
        item.setBuildInTag(BuildInModuleItem.BJJS_CLS_STAT.getTag());
        BuildInModuleMan.Inst.startBuildin(item, home, "1001,2002,1,一年级(2)班");
        com.elterel.modules.ui.statistics.activity.StatisticsTeachListActivity teachers = Robolectric.buildActivity(
                com.elterel.modules.ui.statistics.activity.StatisticsTeachListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("一年级(2)班", ((BGATitleBar) teachers.findViewById(R.id.id_titlebar)).getTitleCtv().getText().toString());
        RecyclerView teacherRows = teachers.findViewById(R.id.id_rv_list);
        // The class-2 teacher list has two rows, the signed-in teacher first.
        StandIn.waitUntil("the class's teachers", () -> teacherRows.getChildCount() == 2
                && "数学老师".equals(rowText(teacherRows, 0, R.id.id_txt_subject)));
        assertEquals("王", rowText(teacherRows, 0, R.id.id_txt_nickname));
        assertEquals("语文老师", rowText(teacherRows, 1, R.id.id_txt_subject)); // the seed's 周
    }

    /** Statistics module, leave (QJ_CLS_STAT with day type 1): today's leave requests of one class, not yesterday's, not another class's. */
    @Test
    public void leaveStatisticsShowTodaysLeavesOfTheClass() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(before.getTime());
        // Three leaves are seeded, but only the first is today's and in class 1; the other two
        // differ by day or by student.
        LeaveHandlers.addLeave(mStore, PARENT, CHILD, "1", today + " 08:00", today + " 17:00", "发烧在家休息");
        LeaveHandlers.addLeave(mStore, PARENT, CHILD, "2", yesterday + " 08:00", yesterday + " 12:00", "昨天去医院");
        LeaveHandlers.addLeave(mStore, PARENT, 5, "2", today + " 08:00", today + " 17:00", "二班的请假");
        signIn("teacher", "teacher123");

        com.elterel.modules.ui.statistics.activity.StatisticsDetailListActivity leave = startStatistics(
                BuildInModuleItem.QJ_CLS_STAT, "1001,2001,1,一年级(1)班,王,1");
        assertEquals("一年级(1)班", ((BGATitleBar) leave.findViewById(R.id.id_titlebar)).getTitleCtv().getText().toString());
        RecyclerView rows = leave.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("today's leave of the class", () -> rows.getChildCount() == 1 && showsText(rows.getChildAt(0), "发烧在家休息"));
        // The name row joins the class name with the parent label, and type "1" shows as the title
        // text.
        assertEquals("一年级(1)班(李小明家长)", rowText(rows, 0, R.id.id_txt_name));
        assertEquals("病假", rowText(rows, 0, R.id.id_txt_title));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.id_txt_title).getVisibility());
        assertEquals("时间", rowText(rows, 0, R.id.id_txt_subhead));
        // The from row shows only the dates, with the times of day dropped and joined by the
        // separator.
        assertEquals(today + "至" + today, rowText(rows, 0, R.id.id_txt_from));
    }

    /** Statistics module, class circle (BJQ_CLS_STAT) for one user: that user's circle posts, newest first, with pictures or a video. */
    @Test
    public void circleStatisticsShowOneUsersPosts() {
        String picture = mServer.base() + "img/park.png";
        // User 3 has two circle posts and one growth post. The classmate's post and the growth
        // post stay out of this feed.
        CircleHandlers.addPost(mStore, CircleHandlers.CIRCLE_TABLE, CHILD, CLASS_1, "今天去了公园", picture + "|" + picture, "1", null);
        CircleHandlers.addPost(mStore, CircleHandlers.CIRCLE_TABLE, CLASSMATE, CLASS_1, "同学的动态", "", "1", null);
        CircleHandlers.addPost(mStore, CircleHandlers.GROWTH_TABLE, CHILD, CLASS_1, "成长记录一则", "", "1", null);
        CircleHandlers.addPost(mStore, CircleHandlers.CIRCLE_TABLE, CHILD, CLASS_1, "跳绳视频", mServer.base() + "img/rope.png", "2", null);
        signIn("teacher", "teacher123");

        com.elterel.modules.ui.statistics.activity.StatisticsDetailListActivity feed = startStatistics(
                BuildInModuleItem.BJQ_CLS_STAT, "1001,,3,,李小明");
        assertEquals("李小明", ((BGATitleBar) feed.findViewById(R.id.id_titlebar)).getTitleCtv().getText().toString());
        RecyclerView rows = feed.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the user's two circle posts", () -> rows.getChildCount() == 2
                && showsText(rows.getChildAt(0), "跳绳视频") && showsText(rows.getChildAt(1), "今天去了公园"));
        assertEquals("一年级(1)班(李小明家长)", rowText(rows, 1, R.id.id_txt_name));
        assertEquals("第一实验小学", rowText(rows, 1, R.id.id_txt_from));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.id_rLayout_video).getVisibility());
        // The type "2" post shows the video layout and no picture grid, while the picture post
        // shows the grid.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.id_nine_grid).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.id_nine_grid).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.id_txt_title).getVisibility());
    }

    // ---- rules and error paths ----

    /** Once an activity has ended its statistics count replies: total times, and days and times per student. */
    @Test
    public void endedActivityStatisticsCountReplies() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        String threeDaysAgo = day.format(new Date(now - 3 * 86400000L));
        String twoDaysAgo = day.format(new Date(now - 2 * 86400000L));
        // Ended yesterday at 20:00 after starting three days ago, so three days have passed and
        // none remain.
        ActivityTaskHandlers.Item a = ActivityTaskHandlers.addItem(mStore, 1, TEACHER, CLASS_1, "练字打卡",
                day.format(new Date(now - 86400000L)) + " 20:00:00", true);
        a.createTime = threeDaysAgo + " 08:00:00";
        ActivityTaskHandlers.addReply(mStore, a, CHILD, "第一天", threeDaysAgo + " 09:00:00");
        ActivityTaskHandlers.addReply(mStore, a, CHILD, "第二天早上", twoDaysAgo + " 07:00:00");
        ActivityTaskHandlers.addReply(mStore, a, CHILD, "第二天晚上", twoDaysAgo + " 19:00:00");
        signIn("teacher", "teacher123");
        ActivityTaskDetailActivity detail = openFirstDetail(BuildInModuleItem.BJHD);
        TextView button = detail.findViewById(R.id.id_btn_reading);
        StandIn.waitUntil("the statistics button", () -> "查看参与情况".contentEquals(button.getText()));
        button.performClick();
        ActivityTaskStatisticsActivity stats = Robolectric.buildActivity(ActivityTaskStatisticsActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView part = stats.findViewById(R.id.id_txt_part_in);
        // For an ended activity the total counts replies, not students: three, with the times
        // unit.
        StandIn.waitUntil("the total replies", () -> "3".contentEquals(part.getText()));
        assertEquals("总参与", ((TextView) stats.findViewById(R.id.id_txt_part_in_sign)).getText().toString());
        assertEquals("次", ((TextView) stats.findViewById(R.id.id_txt_part_in_unit)).getText().toString());
        assertEquals("3", ((TextView) stats.findViewById(R.id.id_txt_no_part_in)).getText().toString());
        // Three of four students did not reply, so 1 / 4 × 100 = 25 percent.
        assertEquals("25", ((TextView) stats.findViewById(R.id.id_txt_percent)).getText().toString());
        assertEquals("3", ((TextView) stats.findViewById(R.id.id_txt_through)).getText().toString());
        assertEquals("0", ((TextView) stats.findViewById(R.id.id_txt_residue)).getText().toString());
        RecyclerView students = stats.findViewById(R.id.id_rv_list);
        // The child replied on two days, twice on the second, which reads as 2 days and 3 times.
        StandIn.waitUntil("the students", () -> "2天/3次".equals(studentState(students, "李小明")));
        assertEquals("0天/0次", studentState(students, "张小红"));
    }

    /** Results not shared: a parent sees only the own child's reply; an ended task can no longer be joined. */
    @Test
    public void hiddenResultsAndEndedTask() {
        // The last argument false hides results, so a parent sees only the own child's reply.
        ActivityTaskHandlers.Item hidden = ActivityTaskHandlers.addItem(mStore, 2, TEACHER, CLASS_1, "写日记", "", false);
        ActivityTaskHandlers.addReply(mStore, hidden, CHILD, "我的日记", null);
        ActivityTaskHandlers.addReply(mStore, hidden, CLASSMATE, "别人的日记", null);
        signIn("parent", "parent123");
        ActivityTaskDetailActivity detail = openFirstDetail(BuildInModuleItem.BJRY);
        RecyclerView rows = detail.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the own reply", () -> replyRow(rows, "我的日记") != null);
        assertTrue(replyRow(rows, "别人的日记") == null);
        TextView join = detail.findViewById(R.id.id_btn_reading);
        StandIn.waitUntil("the take-part button", () -> "参与任务".contentEquals(join.getText()));

        String past = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 3600000L));
        // The end is moved into the past only after the detail has loaded, so the take-part screen
        // still opens and the submit itself is refused.
        hidden.endTime = past;
        ActivityTaskTakePartInActivity text = takePart(detail, join, R.id.id_txt_text_pic);
        ((EditText) text.findViewById(R.id.id_edt_content)).setText("迟到的日记");
        text.findViewById(R.id.id_btn_submit).performClick();
        StandIn.waitUntil("the refusal shown", () -> ShadowToast.showedToast("此任务已结束"));
        // The refused submit added no reply: both seeded replies remain.
        assertEquals(2, hidden.replies.size());
    }

    /** Publishing needs content, and taking part with a recording needs a finished recording. */
    @Test
    public void emptyPublishAndMissingRecordingAreRefused() {
        ActivityTaskHandlers.addItem(mStore, 1, TEACHER, CLASS_1, "唱歌活动", "", true);
        signIn("parent", "parent123");
        ActivityTaskDetailActivity detail = openFirstDetail(BuildInModuleItem.BJHD);
        TextView join = detail.findViewById(R.id.id_btn_reading);
        StandIn.waitUntil("the take-part button", () -> "参与活动".contentEquals(join.getText()));
        ActivityTaskTakePartInActivity audio = takePart(detail, join, R.id.id_txt_record);
        // With no recording the submit is refused with the audio hint.
        audio.findViewById(R.id.id_btn_submit).performClick();
        assertTrue(ShadowToast.showedToast(audio.getString(R.string.leu_hint_publish_audio)));
        ActivityTaskTakePartInActivity text = takePart(detail, join, R.id.id_txt_text_pic);
        text.findViewById(R.id.id_btn_submit).performClick();
        assertTrue(ShadowToast.showedToast(text.getString(R.string.leu_hint_publish)));
        // An empty text submit is refused locally. The screen stays open and no reply reaches the
        // store.
        assertFalse(text.isFinishing());
        assertTrue(ActivityTaskHandlers.items(mStore, 1).get(0).replies.isEmpty());
    }

    // ---- helpers ----

    private ActivityTaskDetailActivity openFirstDetail(BuildInModuleItem tag) {
        ActivityTaskListActivity list = startModule(tag, ActivityTaskListActivity.class);
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        // Waits for a row with its content view, because the click target is that view and not the
        // row.
        StandIn.waitUntil("the list", () -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.id_content) != null);
        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        // The started intent is read without waiting, since the click starts the detail at once.
        return Robolectric.buildActivity(ActivityTaskDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static ActivityTaskTakePartInActivity takePart(ActivityTaskDetailActivity detail, View join, int entry) {
        // The take-part button opens a popup whose entry picks the kind of take-part screen.
        join.performClick();
        popupView(entry).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ActivityTaskTakePartInActivity screen = Robolectric.buildActivity(ActivityTaskTakePartInActivity.class, intent).setup().get();
        // Answers the permission request the new screen made, so the idle below lets it continue.
        StandIn.grantRequestedPermissions(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** What the microphone records: MediaRecorder under Robolectric writes nothing into the file AudioRecordManager records to. */
    private static void speak(byte[] sound) throws Exception {
        Field file = AudioRecordManager.class.getDeclaredField("mFile");
        file.setAccessible(true);
        // Writes the given bytes over whatever file the manager's mFile field names at the moment
        // of the call.
        Files.write(((File) file.get(AudioRecordManager.getInstance(RuntimeEnvironment.getApplication()))).toPath(), sound);
    }

    private static Intent clipResult(ClipData chosen) {
        Intent result = new Intent();
        // Multi-choice pickers answer with ClipData, and the screens read their picks from it.
        result.setClipData(chosen);
        return result;
    }

    private static void sendComment(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.id_edt_comment_box)).setText(text);
        // What the sent text answers depends on the last reply or comment clicked.
        detail.findViewById(R.id.id_btn_comment_send).performClick();
    }

    /** What pulling the reply list down does (its OnRefreshListener calls refresh()). */
    private static void reload(ActivityTaskDetailActivity detail) {
        try {
            // The private method is reached by reflection, and reflection failures fail the test.
            java.lang.reflect.Method refresh = ActivityTaskDetailActivity.class.getDeclaredMethod("refresh");
            refresh.setAccessible(true);
            refresh.invoke(detail);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View popupView(int id) {
        // Takes the latest popup window from the application's shadow. The opener must be clicked
        // first, or an older popup would be searched.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The reply row whose text shows contents. */
    private static View replyRow(RecyclerView rows, String contents) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            View text = row.findViewById(R.id.id_txt_content);
            // Rows without a star rating view are skipped. Another row with the same content text,
            // such as the item's own header, never matches.
            if (text != null && row.findViewById(R.id.id_star_rate) != null && showsText(text, contents)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Only rows laid out as RecyclerView children are searched, so off-screen rows are missed.
     * Returns null when nothing matches, which lets waits poll.
     */
    private static CommentWidget comment(RecyclerView rows, String contents) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup layout = rows.getChildAt(i).findViewById(R.id.id_comment_layout);
            for (int k = 0; layout != null && k < layout.getChildCount(); k++) {
                // Every child of the comment layout is expected to be a CommentWidget.
                CommentWidget w = (CommentWidget) layout.getChildAt(k);
                // The widget shows a name prefix and a full-width colon before the body. Matching
                // on the colon plus the body avoids partial hits: "好" does not match a widget
                // ending in "种得真好".
                if (w.getText().toString().endsWith("：" + contents)) {
                    return w;
                }
            }
        }
        return null;
    }

    private static String studentState(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView n = row.findViewById(R.id.id_txt_name);
            // contentEquals compares the characters of any CharSequence, styled text included.
            if (n != null && name.contentEquals(n.getText())) {
                // Returns the state text of the first row with this name; null when no laid-out
                // row has it.
                return ((TextView) row.findViewById(R.id.id_txt_state)).getText().toString();
            }
        }
        return null;
    }

    private static boolean showsText(View view, String text) {
        // A match must be the whole text of one TextView; the view itself is checked before its
        // children.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static <V extends View> V firstOf(View view, Class<V> type) {
        // Pre-order search, so the first match in layout order is returned.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = firstOf(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String rowText(RecyclerView list, int i, int id) {
        View row = list.getChildAt(i);
        // Returns null instead of throwing when the row or its view is missing, so waits can poll
        // before rows exist.
        TextView text = row == null ? null : (TextView) row.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    private static File picture(Activity screen, String name) throws Exception {
        File file = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 24×24 PNG, so screens that decode the picked file get an actual image.
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static com.elterel.modules.ui.statistics.activity.StatisticsDetailListActivity startStatistics(BuildInModuleItem tag, String sch) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleItem item = new ModuleItem();
        item.setBuildInTag(tag.getTag());
        // Marked as built-in before being handed to BuildInModuleMan, and sch is passed on
        // unchanged.
        item.setIntegMode(ModuleIntegMode.BuildIn.code());
        BuildInModuleMan.Inst.startBuildin(item, home, sch);
        // The started intent is read at once, because startBuildin starts the screen synchronously
        // from home.
        return Robolectric.buildActivity(com.elterel.modules.ui.statistics.activity.StatisticsDetailListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** AudioRecordManager keeps the first Application it was given (and its listener). */
    private static void dropRecordManager() throws Exception {
        Field instance = AudioRecordManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // sInstance is static, so null is passed as the target. Clearing it forces the next
        // getInstance call to build a new manager.
        instance.set(null, null);
    }
}
