/*
 * Drives the leave, recipe, timetable, subject-teacher and leave-message modules end to end under
 * Robolectric, against a stub server that each test starts in setUp and seeds or inspects through
 * its store. Each test signs in as a parent or a teacher, opens a module through BuildInModuleMan
 * by its built-in tag, and then clicks through the screens. Robolectric only records the intents a
 * screen starts, so the test builds the next screen by hand with that intent. It hands results
 * back with receiveResult, and because server replies arrive asynchronously, every check on them
 * polls through StandIn.waitUntil. Screens built through build() are kept in mStarted so that
 * tearDown can destroy them. Both setUp and tearDown clear the AudioRecordManager singleton and
 * rebuild the modules component, so no session or recorder carries over between tests.
 */
package com.elterel.modules;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.LoginActivity;
import com.elterel.elterel.MainActivity;
import com.elterel.elterel.message.MsgDetailActivity;
import com.elterel.elterel.message.model.MsgGroup;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.modules.ui.courseteacher.activity.CourseTeacherListActivity;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.BuildInModuleMan;
import com.elterel.modules.model.bean.LeaveMessageBean;
import com.elterel.modules.model.bean.VacateListBean;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.elterel.modules.util.audio.AudioRecordManager;
import com.elterel.modules.ui.coursetable.activity.ClassscheduleActivity;
import com.elterel.modules.ui.leavemessage.activity.LeaveMessageActivity;
import com.elterel.modules.ui.leavemessage.fragment.ChooseStuFragment;
import com.elterel.modules.ui.leavemessage.fragment.MessageFragment;
import com.elterel.modules.ui.recipes.activity.PublishedRecipesActivity;
import com.elterel.modules.ui.recipes.activity.RecipesMainActivity;
import com.elterel.modules.ui.recipes.activity.RecipesPublishActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateStuAskActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateStuDetailActivity;
import com.elterel.modules.ui.vacatestu.adapter.VacateStuHistoryAdapter;
import com.elterel.testsupport.StandIn;
import com.elterel.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import cn.bingoogolapple.titlebar.BGATitleBar;
import stubserver.LeaveHandlers;
import stubserver.Store;
import stubserver.StubServer;

import static com.elterel.testsupport.ModuleSession.freshModulesComponent;
import static com.elterel.testsupport.ModuleSession.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the stand-in server: leave requests (a parent asks, the class teacher approves).
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveAndScheduleTest {

    /**
     * The running server: tests seed messages and uploads through store(), read back what the app
     * sent, and use base() to form the file addresses they expect.
     */
    private StubServer mServer;
    /** Screens built through the app's start; destroyed after the test so that MainActivity's RxBus subscriptions end. */
    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Cleared first so that the next AudioRecordManager.getInstance call in this test builds a
        // recorder with this test's Application.
        dropRecordManager();
        mServer = StandIn.start();
        freshModulesComponent();
    }

    @After
    public void tearDown() throws Exception {
        // Walks backwards so screens are destroyed in the reverse order of their creation. For
        // example, after startAppSignedIn the list holds MainActivity and then LoginActivity, so
        // the login screen goes first.
        for (int i = mStarted.size() - 1; i >= 0; i--) {
            try {
                // If one screen throws while it is being torn down, the catch lets the loop still
                // reach the screens before it in the list.
                mStarted.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused or gone
            }
        }
        // Resets shared singletons: the module service, audio playback, the recorder, the selected
        // server index (in storage and in BschAutho) and the sign-in. It then stops the server, so
        // the next setUp starts from the same state.
        ModuleService.Inst.reset();
        AudioPlayManager.getInstance().stopPlay();
        dropRecordManager();
        // Index 0 is the same server choice that startAppSignedIn writes, so a test that changed
        // it leaves nothing behind.
        BschStorage.Inst.saveSelectedRemoteServer(0);
        BschAutho.Inst.setSelectedServerId(0);
        BschAutho.Inst.logout();
        StandIn.stop();
        freshModulesComponent();
    }

    /** JRQJ: the parent asks for a sick day for the child; the class teacher sees it in the class list and approves it. */
    @Test
    public void parentAsksForLeaveAndTheClassTeacherApprovesIt() throws Exception {
        // Signs in directly through ModuleSession, without going through MainActivity or the login
        // screen.
        signIn("parent", "parent123");
        VacateActivity history = startBuildin("JRQJ", VacateActivity.class);
        BGATitleBar bar = history.findViewById(R.id.id_titlebar);
        // The title shows the child's name only once the child list has arrived and the first
        // child is chosen, so the test polls for it.
        StandIn.waitUntil("the child chosen", () -> bar.getTitleCtv().getText().toString().contains("李小明"));

        // The title bar's right action asks for a new leave. The intent is only recorded, so the
        // ask screen is built with it and set up like a real start.
        bar.getRightCtv().performClick();
        Intent askIntent = shadowOf(history).getNextStartedActivity();
        VacateStuAskActivity ask = Robolectric.buildActivity(VacateStuAskActivity.class, askIntent).setup().get();
        RecyclerView children = ask.findViewById(R.id.id_rv_list_chlid);
        // One row means the signed-in parent's only child has loaded into the chooser.
        StandIn.waitUntil("the child to ask for", () -> children.getChildCount() == 1);

        // the kinds come from the server while the screen opens: ask again until the list has them
        StandIn.waitUntil("the leave kinds", () -> {
            // Each attempt opens the kind picker and inspects the newest dialog. An empty picker
            // is dismissed so that the next attempt reads a freshly opened one.
            ask.findViewById(R.id.id_lLayout_item).performClick();
            MaterialDialog shown = (MaterialDialog) ShadowDialog.getLatestDialog();
            if (shown.getItems() == null || shown.getItems().isEmpty()) {
                shown.dismiss();
                return false;
            }
            return true;
        });
        MaterialDialog kinds = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Selects the first kind the server sent, then confirms with the positive button; the
        // label asserted below is what that choice writes into the form.
        kinds.setSelectedIndex(0);
        kinds.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("病假", ((TextView) ask.findViewById(R.id.id_txt_item)).getText().toString());
        // Each of the start and end pickers is opened and confirmed without changes, so the
        // request carries the picker's default times.
        for (int field : new int[]{R.id.id_lLayout_start_time, R.id.id_lLayout_end_time}) {
            ask.findViewById(field).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            picker.findViewById(R.id.id_txt_confirm).performClick();
        }
        ((EditText) ask.findViewById(R.id.id_edt_content)).setText("发烧在家休息");
        ask.findViewById(R.id.id_btn_submit).performClick();
        // The ask screen finishes only after the submit has gone through, which makes isFinishing
        // the signal that the request was sent.
        StandIn.waitUntil("the request sent", ask::isFinishing);

        // Returns RESULT_OK to the history screen, as the system would when the ask screen closes.
        // This is what makes the history screen reload its list.
        shadowOf(history).receiveResult(askIntent, Activity.RESULT_OK, new Intent());
        RecyclerView rows = history.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the request in the child's history", () -> "发烧在家休息".equals(rowText(rows, R.id.id_txt_content)));
        // rowText reads the first row that holds the id, so this check and the one above it read
        // the same new row.
        assertEquals("病假", rowText(rows, R.id.id_txt_title));

        // The class teacher of 一年级(1)班 signs in on the same device.
        BschAutho.Inst.logout();
        freshModulesComponent();
        signIn("teacher", "teacher123");
        VacateActivity classList = startBuildin("JRQJ", VacateActivity.class);
        BGATitleBar classBar = classList.findViewById(R.id.id_titlebar);
        // contentEquals compares against the title's CharSequence directly, so the title need not
        // be a String.
        StandIn.waitUntil("the first class chosen", () -> "一年级(1)班".contentEquals(classBar.getTitleCtv().getText()));
        RecyclerView classRows = classList.findViewById(R.id.id_rv_list);
        VacateStuHistoryAdapter adapter = (VacateStuHistoryAdapter) classRows.getAdapter();
        StandIn.waitUntil("the child's request in the class list", () -> "李小明".equals(rowText(classRows, R.id.id_txt_name)));
        // The class list holds exactly one request, the one just sent. Its read type is "0" before
        // approval and is expected to turn "1" afterwards.
        assertEquals(1, adapter.getData().size());
        assertEquals("0", adapter.getItem(0).getReadType());

        // rowOf returns the whole row, so the click lands on the row itself and opens the detail
        // screen for that request.
        rowOf(classRows, R.id.id_txt_name).performClick();
        Intent detailIntent = shadowOf(classList).getNextStartedActivity();
        VacateStuDetailActivity detail = Robolectric.buildActivity(VacateStuDetailActivity.class, detailIntent).setup().get();
        assertEquals("发烧在家休息", ((TextView) detail.findViewById(R.id.id_txt_content)).getText().toString());
        View approve = detail.findViewById(R.id.id_btn_commit);
        // The approve button is shown only after the detail screen learns that the signed-in user
        // is the class teacher, so the test waits for it.
        StandIn.waitUntil("the approve button for the class teacher", () -> approve.getVisibility() == View.VISIBLE);
        approve.performClick();
        // showedToast looks for this exact text among the toasts shown so far, and the screen must
        // also be finishing.
        StandIn.waitUntil("the approval", () -> ShadowToast.showedToast("审核成功") && detail.isFinishing());

        // Feeding RESULT_OK back makes the class list reload. The first item's read type then
        // moves from "0" to "1".
        shadowOf(classList).receiveResult(detailIntent, Activity.RESULT_OK, new Intent());
        StandIn.waitUntil("the request shown as approved", () -> {
            // The adapter can be empty for a moment while the list reloads, so the count is
            // checked before getItem.
            VacateListBean.ResultBean first = adapter.getItemCount() > 0 ? adapter.getItem(0) : null;
            return first != null && "1".equals(first.getReadType());
        });
    }

    /** YZSP: a teacher (with the authority) publishes this week's recipe with a photo; it becomes the current one, and is deleted from the published list. */
    @Test
    public void teacherPublishesARecipeWithAPhotoAndDeletesIt() throws Exception {
        signIn("teacher", "teacher123");
        RecipesMainActivity recipes = startBuildin("YZSP", RecipesMainActivity.class);
        View published = recipes.findViewById(R.id.id_btn_published_recipes);
        // The published-list button becomes visible only once the server confirms that this
        // teacher may publish.
        StandIn.waitUntil("the publishing authority", () -> published.getVisibility() == View.VISIBLE);

        BGATitleBar bar = recipes.findViewById(R.id.id_titlebar);
        bar.getRightCtv().performClick();
        Intent publishIntent = shadowOf(recipes).getNextStartedActivity();
        RecipesPublishActivity publish = Robolectric.buildActivity(RecipesPublishActivity.class, publishIntent).setup().get();
        RecyclerView photos = publish.findViewById(R.id.id_rv_list_selected);
        // A single child is the add tile alone, before any photo is chosen.
        StandIn.waitUntil("the add tile", () -> photos.getChildCount() == 1);
        // Clicking the add tile starts a picker. Its recorded intent is answered below with a file
        // Uri.
        photos.getChildAt(0).findViewById(R.id.fiv).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivity();
        File photo = new File(publish.getCacheDir(), "menu.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 24 by 24 PNG so that the picked file is a valid image.
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Two children means the chosen photo plus the add tile, which stays available after it.
        StandIn.waitUntil("the photo and the add tile", () -> photos.getChildCount() == 2);
        for (int field : new int[]{R.id.id_lLayout_start_time, R.id.id_lLayout_end_time}) {
            publish.findViewById(field).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.id_txt_confirm).performClick();
        }
        publish.findViewById(R.id.id_btn_submit).performClick();
        StandIn.waitUntil("the recipe published", publish::isFinishing);

        // Both pickers were confirmed unchanged, so both ends of the recipe are expected to show
        // today's date in this yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        shadowOf(recipes).receiveResult(publishIntent, Activity.RESULT_OK, new Intent());
        TextView time = recipes.findViewById(R.id.id_txt_time);
        // The current recipe's time reads start, separator, end, with the same date on both sides.
        StandIn.waitUntil("the new recipe as the current one", () -> (today + "————" + today).contentEquals(time.getText()));
        ViewGroup grid = recipes.findViewById(R.id.id_nine_grid);
        // One grid child stands for the one photo that was uploaded.
        assertEquals(1, grid.getChildCount());

        published.performClick();
        Intent listIntent = shadowOf(recipes).getNextStartedActivity();
        PublishedRecipesActivity list = Robolectric.buildActivity(PublishedRecipesActivity.class, listIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the published recipe", () -> today.equals(rowText(rows, R.id.id_txt_start_time)));
        // rowOf finds the first row holding a delete icon, and findViewById on that row returns
        // the icon itself to click.
        rowOf(rows, R.id.id_img_delete).findViewById(R.id.id_img_delete).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the delete. The adapter empties only after the server's
        // reply.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        StandIn.waitUntil("the recipe removed", () -> adapter.getData().isEmpty());

        // Gone on the server too: the recipes page has no current recipe any more.
        RecipesMainActivity again = startBuildin("YZSP", RecipesMainActivity.class);
        TextView againTime = again.findViewById(R.id.id_txt_time);
        View againGrid = again.findViewById(R.id.id_nine_grid);
        // isShown is false when the grid or any of its ancestors is hidden. With no current
        // recipe, the time text is expected to be empty.
        StandIn.waitUntil("no recipe to show", () -> !againGrid.isShown());
        assertEquals("", againTime.getText().toString());
    }

    /** KBGL: a teacher of the class uploads a new timetable picture; a parent of the class opens it. */
    @Test
    public void teacherUploadsTheClassTimetableAndAParentSeesIt() throws Exception {
        signIn("teacher", "teacher123");
        ClassscheduleActivity timetable = startBuildin("KBGL", ClassscheduleActivity.class);
        BGATitleBar bar = timetable.findViewById(R.id.id_titlebar);
        StandIn.waitUntil("the first class chosen", () -> "一年级(1)班".contentEquals(bar.getTitleCtv().getText()));
        View upload = timetable.findViewById(R.id.id_btn_commit);
        // The upload button appears only for a teacher of the chosen class, once the server has
        // confirmed it.
        StandIn.waitUntil("the upload button for a teacher of the class", () -> upload.getVisibility() == View.VISIBLE);

        // The click starts an image picker, which is answered with the PNG written below.
        upload.performClick();
        Intent pick = shadowOf(timetable).getNextStartedActivity();
        File picture = new File(timetable.getCacheDir(), "table.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(timetable).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Each attempt clicks the timetable picture and reads the next started activity. The check
        // stays false until a viewer intent has been started.
        StandIn.waitUntil("the uploaded picture shown", () -> {
            timetable.findViewById(R.id.id_img_classschedule).performClick();
            Intent view = shadowOf(timetable).getNextStartedActivity();
            // Matching the file name ties the shown picture to the one that was uploaded.
            return view != null && view.getData().toString().endsWith("/table.png");
        });

        BschAutho.Inst.logout();
        freshModulesComponent();
        signIn("parent", "parent123");
        ClassscheduleActivity child = startBuildin("KBGL", ClassscheduleActivity.class);
        // The lambda can only capture effectively final locals, so it stores the viewer intent in
        // this holder for the asserts after the wait.
        AtomicReference<Intent> shown = new AtomicReference<>();
        StandIn.waitUntil("the class timetable for the parent", () -> {
            child.findViewById(R.id.id_img_classschedule).performClick();
            shown.set(shadowOf(child).getNextStartedActivity());
            return shown.get() != null;
        });
        // The parent's viewer opens an address under the server's files path, so the picture comes
        // from the server and not from the teacher's cache file.
        assertTrue(shown.get().getData().toString().startsWith(mServer.base() + "files/"));
        assertTrue(shown.get().getData().toString().endsWith("/table.png"));
        // For a parent, the upload button stays GONE.
        assertEquals(View.GONE, child.findViewById(R.id.id_btn_commit).getVisibility());
    }

    /** BJJS: a parent sees the subject teachers of the child's class, calls one, and messages one through the main screen. */
    @Test
    public void parentCallsAndMessagesASubjectTeacher() {
        // Unlike the other tests, this one goes through the full app start: MainActivity, the
        // server choice and then the login screen.
        MainActivity main = startAppSignedIn("parent", "parent123");
        ModuleItem item = new ModuleItem();
        item.setBuildInTag("BJJS");
        // Because the module starts from MainActivity, its intent lands in the application's
        // started-activity queue, which waitForStarted drains.
        BuildInModuleMan.Inst.startBuildin(item, main, null);
        CourseTeacherListActivity teachers = (CourseTeacherListActivity) waitForStarted(CourseTeacherListActivity.class);
        BGATitleBar bar = teachers.findViewById(R.id.id_titlebar);
        StandIn.waitUntil("the child chosen", () -> bar.getTitleCtv().getText().toString().contains("李小明"));
        RecyclerView rows = teachers.findViewById(R.id.id_rv_list);
        // The first teacher row must show the nickname and subject that the server seeds for the
        // child's class.
        StandIn.waitUntil("the teachers of the child's class", () -> "王".equals(rowText(rows, R.id.id_txt_nickname)));
        assertEquals("语文", rowText(rows, R.id.id_txt_subject));

        // Tapping the phone field starts a dial intent, which is read from the application shadow
        // rather than from the activity.
        rowOf(rows, R.id.id_txt_phone).findViewById(R.id.id_txt_phone).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI opens the dialer with the seeded number without placing the
        // call.
        assertEquals("tel:13800000001", dial.getData().toString());

        rowOf(rows, R.id.id_txt_msg).findViewById(R.id.id_txt_msg).performClick();
        MsgDetailActivity chat = (MsgDetailActivity) waitForStarted(MsgDetailActivity.class);
        // The chat screen receives the group through the "group_item" extra. Id 1 and target user
        // "1" identify the chat with the chosen teacher.
        MsgGroup group = (MsgGroup) chat.getIntent().getSerializableExtra("group_item");
        assertEquals(1, group.getId());
        assertEquals("1", group.getTarUser());
    }

    /** BPLY: a parent leaves a text message in the child's thread; the class teacher picks the class and the child and reads it. */
    @Test
    public void parentLeavesAMessageAndTheClassTeacherReadsIt() throws Exception {
        // Seeds a text message (type 0, no length, no file) for student 3 before the screen opens,
        // so waitForNote has a row to wait for.
        LeaveHandlers.addMessage(mServer.store(), 1, 3, 0, NOTE, 0, null);
        signIn("parent", "parent123");
        LeaveMessageActivity parentScreen = startLeaveMessages();
        BGATitleBar bar = parentScreen.findViewById(R.id.id_titlebar);
        // fragment() returns null until the MessageFragment has a view, so both the title and the
        // fragment are awaited together.
        StandIn.waitUntil("the child's thread", () -> "李小明".contentEquals(bar.getTitleCtv().getText())
                && fragment(parentScreen, MessageFragment.class) != null);
        View thread = fragment(parentScreen, MessageFragment.class).getView();
        waitForNote(thread);
        EditText input = thread.findViewById(R.id.id_edt_input);
        // The text is padded with spaces, and the row check below expects the trimmed text, so the
        // send must trim.
        input.setText("  明天我来接孩子  ");
        // IME_ACTION_SEND goes through the field's editor-action handling, the same path the
        // keyboard's send key takes.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView rows = thread.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the message in the thread", () -> "明天我来接孩子".equals(rowText(lastRow(rows), R.id.id_txt_content)));
        // The field is expected to be emptied after the message is sent.
        assertEquals("", input.getText().toString());
        // Destroys the parent's screen and drops it from mStarted before the sign-in changes, so
        // tearDown does not touch it again.
        leave(parentScreen);

        BschAutho.Inst.logout();
        freshModulesComponent();
        signIn("teacher", "teacher123");
        LeaveMessageActivity teacherScreen = startLeaveMessages();
        BGATitleBar teacherBar = teacherScreen.findViewById(R.id.id_titlebar);
        StandIn.waitUntil("the first class", () -> "一年级(1)班".contentEquals(teacherBar.getTitleCtv().getText())
                && fragment(teacherScreen, ChooseStuFragment.class) != null);
        // A teacher first lands on the student chooser for the chosen class instead of on a
        // thread.
        RecyclerView students = fragment(teacherScreen, ChooseStuFragment.class).getView().findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the class's students", () -> "李小明".equals(rowText(students, R.id.id_txt_name)));
        // Choosing the student's row swaps the chooser for that student's message thread, with the
        // student's name in the title.
        rowOf(students, R.id.id_txt_name).performClick();
        StandIn.waitUntil("the child's thread for the teacher", () -> "李小明".contentEquals(teacherBar.getTitleCtv().getText())
                && fragment(teacherScreen, MessageFragment.class) != null);
        RecyclerView teacherRows = fragment(teacherScreen, MessageFragment.class).getView().findViewById(R.id.id_rv_list);
        // The last row of the teacher's thread must hold the parent's trimmed message.
        StandIn.waitUntil("the parent's message", () -> "明天我来接孩子".equals(rowText(lastRow(teacherRows), R.id.id_txt_content)));
    }

    /** BPLY: the parent opens the child's thread on its newest page; scrolling to the top brings the older messages in above. */
    @Test
    public void parentReadsTheThreadPagingUpwards() {
        // Seeds fifteen text messages numbered 1 to 15, alternating the first argument between 2
        // (even i) and 1 (odd i).
        for (int i = 1; i <= 15; i++) {
            LeaveHandlers.addMessage(mServer.store(), i % 2 == 0 ? 2 : 1, 3, 0, "第" + i + "条", 0, null);
        }
        signIn("parent", "parent123");
        RecyclerView rows = openChildThread().getView().findViewById(R.id.id_rv_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // The first page must hold at least ten items, with message 15 as the last attached row,
        // so the thread opens on its newest messages.
        StandIn.waitUntil("the newest page", () -> adapter.getData().size() >= 10
                && "第15条".equals(rowText(rows.getChildAt(rows.getChildCount() - 1), R.id.id_txt_content)));

        // Scrolling to the top asks for the earlier page. If the first page held ten, the older
        // page adds the remaining five, for a total of fifteen.
        rows.scrollToPosition(0);
        StandIn.waitUntil("the older page above", () -> adapter.getData().size() == 15);
        assertEquals("第1条", ((LeaveMessageBean) adapter.getItem(0)).getContent());
        assertEquals("第15条", ((LeaveMessageBean) adapter.getItem(14)).getContent());
        // A second scroll to the top checks that the oldest message is now the first attached row,
        // and that no further page is added.
        rows.scrollToPosition(0);
        StandIn.waitUntil("the oldest message at the top", () -> "第1条".equals(rowText(rows.getChildAt(0), R.id.id_txt_content)));
        assertEquals(15, adapter.getData().size()); // a short page ends the paging
    }

    /** BPLY: the teacher's voice message shows unread in the child's thread; the parent plays it and it is marked read. */
    @Test
    public void aVoiceMessageIsMarkedReadWhenOpened() {
        // addUpload keeps the bytes on the server. Its id forms the files address that the seeded
        // voice message points to.
        Store.Upload clip = mServer.store().addUpload("voice.m4a", "audio/mp4", "leavemessage", new byte[]{1, 2, 3});
        // Seeds a voice message (type 1) with no text, a length of 15 and the upload's address as
        // its file.
        LeaveHandlers.addMessage(mServer.store(), 1, 3, 1, "", 15, mServer.base() + "files/" + clip.id + "/voice.m4a");
        signIn("parent", "parent123");
        RecyclerView rows = openChildThread().getView().findViewById(R.id.id_rv_list);
        // The length is shown as the number followed by two apostrophes, here "15''".
        StandIn.waitUntil("the voice message", () -> "15''".equals(rowText(rowOf(rows, R.id.id_txt_audio_time), R.id.id_txt_audio_time)));
        View row = rowOf(rows, R.id.id_txt_audio_time);
        // A visible dot marks the voice message as unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_img_dot).getVisibility());

        row.findViewById(R.id.id_lLayout_audio).performClick();
        // Playing the message must set its status to 1 on the server, which is read back from the
        // store.
        StandIn.waitUntil("the message read on the server", () -> LeaveHandlers.messages(mServer.store()).get(0).getIntValue("status") == 1);
        StandIn.waitUntil("the unread dot gone", () ->
                rowOf(rows, R.id.id_txt_audio_time).findViewById(R.id.id_img_dot).getVisibility() != View.VISIBLE);
    }

    /** BPLY: the parent allows recording, holds the talk button; a voice message stops itself at 120 s and is sent with its file and length. */
    @Test
    public void parentHoldsToTalkAndTheVoiceStopsAt120Seconds() throws Exception {
        LeaveHandlers.addMessage(mServer.store(), 1, 3, 0, NOTE, 0, null);
        signIn("parent", "parent123");
        MessageFragment child = openChildThread();
        // the thread asks for the recording permissions as it opens; the user allows them
        StandIn.waitUntil("the recording permissions asked", () -> StandIn.grantRequestedPermissions(child.getActivity()));
        View thread = child.getView();
        waitForNote(thread);
        // The audio icon swaps the text field for the hold-to-talk button, as the two visibility
        // checks below confirm.
        inputBar(thread).findViewById(R.id.id_img_audio).performClick();
        TextView talk = thread.findViewById(R.id.id_txt_audio);
        assertEquals(View.VISIBLE, talk.getVisibility());
        assertEquals(View.GONE, thread.findViewById(R.id.id_edt_input).getVisibility());

        // Pressing the button starts the recording and changes its label.
        touch(talk, MotionEvent.ACTION_DOWN);
        assertEquals("松开结束", talk.getText().toString());
        byte[] sound = {7, 7, 7, 7, 7, 7};
        // Puts known bytes into the recorder's file so that the upload can be compared with them
        // later.
        writeRecording(sound);
        // Advancing the main looper 121 seconds runs any delayed work due by then, including the
        // stop at the 120-second limit, one second past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        touch(talk, MotionEvent.ACTION_UP); // released after the recording ended by itself

        // Two messages means the seeded note plus the new voice message.
        StandIn.waitUntil("the voice message on the server", () -> LeaveHandlers.messages(mServer.store()).size() == 2);
        com.alibaba.fastjson.JSONObject sent = LeaveHandlers.messages(mServer.store()).get(1);
        assertEquals(1, sent.getIntValue("type"));
        // The length sent is capped at 120 even though 121 seconds passed.
        assertEquals(120, sent.getIntValue("contentTime"));
        assertEquals(3, sent.getIntValue("stu"));
        // uploaded() finds the server's copy from the file address, so the bytes must match
        // exactly what was written into the recording.
        assertTrue(java.util.Arrays.equals(sound, uploaded(sent.getString("filePath"))));
        RecyclerView rows = thread.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the voice message in the thread", () -> "120''".equals(rowText(lastRow(rows), R.id.id_txt_audio_time)));
        // The label returns to its resting text after the recording has been sent.
        assertEquals("按住说话", talk.getText().toString());
    }

    /** BPLY: the parent picks two pictures, then a video from the phone; each is uploaded and shown in the thread. */
    @Test
    public void parentSendsPicturesAndAVideo() throws Exception {
        LeaveHandlers.addMessage(mServer.store(), 1, 3, 0, NOTE, 0, null);
        signIn("parent", "parent123");
        LeaveMessageActivity screen = startLeaveMessages();
        View thread = waitForChildThread(screen).getView();
        waitForNote(thread);
        File first = picture(screen, "a.png");
        File second = picture(screen, "b.png");

        inputBar(thread).findViewById(R.id.id_img_pic).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A ClipData with two items models a multi-select result. The label is left empty.
        ClipData chosen = ClipData.newRawUri("", Uri.fromFile(first));
        chosen.addItem(new ClipData.Item(Uri.fromFile(second)));
        Intent result = new Intent();
        result.setClipData(chosen);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, result);
        // Three messages means the note plus one message per picture, checked in the order the
        // pictures were picked.
        StandIn.waitUntil("two pictures on the server", () -> LeaveHandlers.messages(mServer.store()).size() == 3);
        for (int i = 0; i < 2; i++) {
            com.alibaba.fastjson.JSONObject m = LeaveHandlers.messages(mServer.store()).get(i + 1);
            assertEquals(2, m.getIntValue("type"));
            // Each message's upload holds the bytes of its own picture: index 1 for the first,
            // index 2 for the second.
            assertTrue(java.util.Arrays.equals(Files.readAllBytes((i == 0 ? first : second).toPath()), uploaded(m.getString("filePath"))));
        }

        RecyclerView rows = thread.findViewById(R.id.id_rv_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        StandIn.waitUntil("the pictures in the thread", () -> adapter.getData().size() == 3 && lastRow(rows) != null
                && lastRow(rows).findViewById(R.id.id_img_pic).getVisibility() == View.VISIBLE);

        inputBar(thread).findViewById(R.id.id_img_video).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.id_txt_select).performClick();
        Intent pickVideo = shadowOf(screen).getNextStartedActivity();
        assertEquals("video/*", pickVideo.getType());
        File video = new File(screen.getCacheDir(), "clip.mp4");
        // A few arbitrary bytes written as the video file; the upload must carry them unchanged.
        byte[] frames = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        Files.write(video.toPath(), frames);
        shadowOf(screen).receiveResult(pickVideo, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        StandIn.waitUntil("the video on the server", () -> LeaveHandlers.messages(mServer.store()).size() == 4);
        com.alibaba.fastjson.JSONObject sent = LeaveHandlers.messages(mServer.store()).get(3);
        // Type 3 marks a video. Its address keeps the picked file's name.
        assertEquals(3, sent.getIntValue("type"));
        assertTrue(sent.getString("filePath").endsWith("/clip.mp4"));
        assertTrue(java.util.Arrays.equals(frames, uploaded(sent.getString("filePath"))));

        StandIn.waitUntil("the video at the bottom of the thread", () -> adapter.getData().size() == 4 && lastRow(rows) != null
                && lastRow(rows).findViewById(R.id.id_fLayout_video).getVisibility() == View.VISIBLE);
        for (int i = 1; i <= 3; i++) {
            // Items 1 and 2 are the pictures (type 2) and item 3 is the video (type 3). Item 0,
            // the seeded note, is skipped.
            assertEquals(i < 3 ? 2 : 3, ((LeaveMessageBean) adapter.getItem(i)).getType());
        }
    }

    /** Leave messages' error paths: a voice held under a second is too short and sends nothing; an upload the server refuses (the sign-in ended) shows its reason. */
    @Test
    public void aTooShortVoiceAndARefusedUploadSendNothing() throws Exception {
        // Grants the permissions up front, so this test does not wait for a request as the
        // 120-second test does.
        grantRecordingPermissions();
        LeaveHandlers.addMessage(mServer.store(), 1, 3, 0, NOTE, 0, null);
        signIn("parent", "parent123");
        View thread = openChildThread().getView();
        waitForNote(thread);
        inputBar(thread).findViewById(R.id.id_img_audio).performClick();
        TextView talk = thread.findViewById(R.id.id_txt_audio);
        touch(talk, MotionEvent.ACTION_DOWN);
        writeRecording(new byte[]{1, 2});
        // The button is held for only 500 ms, which is under the one-second minimum, so nothing is
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(talk, MotionEvent.ACTION_UP);
        // The tip popup is read from the application shadow, and its text must be the short-voice
        // string resource.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.leu_voice_short),
                ((TextView) tip.getContentView().findViewById(R.id.rc_audio_state_text)).getText().toString());
        // After one more second the tip is expected to be closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!tip.isShowing());

        // Clicking the audio icon again switches back to the text field.
        inputBar(thread).findViewById(R.id.id_img_audio).performClick();
        // Expiring the tickets makes the server refuse the next request, so the send fails with
        // the server's own reason.
        mServer.store().expireTickets();
        EditText input = thread.findViewById(R.id.id_edt_input);
        input.setText("今天早点放学吗");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StandIn.waitUntil("the server's reason shown", () -> ShadowToast.showedToast("登录已过期，请重新登录"));
        // Only the seeded note remains on the server, so the refused text was not stored.
        assertEquals(1, LeaveHandlers.messages(mServer.store()).size());
    }

    /** The class teacher's note in the child's thread: once it shows, the thread's first page has loaded (as before a user acts). */
    private static final String NOTE = "请发孩子在家的照片";

    /**
     * Waits for the seeded note as the last row, which shows that the thread's first page is in
     * place before the test acts on it.
     */
    private static void waitForNote(View thread) {
        RecyclerView rows = thread.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the thread's first page", () -> NOTE.equals(rowText(lastRow(rows), R.id.id_txt_content)));
    }

    /**
     * Returns null for an empty list. rowText accepts a null row, so conditions built on it stay
     * false instead of throwing.
     */
    private static View lastRow(RecyclerView list) {
        return list.getChildCount() == 0 ? null : list.getChildAt(list.getChildCount() - 1);
    }

    private MessageFragment openChildThread() {
        // Uses startLeaveMessages, so the screen is registered in mStarted.
        return waitForChildThread(startLeaveMessages());
    }

    /**
     * Polls until the title holds the child's name and the MessageFragment has a view, then
     * returns that fragment.
     */
    private static MessageFragment waitForChildThread(LeaveMessageActivity screen) {
        BGATitleBar bar = screen.findViewById(R.id.id_titlebar);
        StandIn.waitUntil("the child's thread", () -> "李小明".contentEquals(bar.getTitleCtv().getText())
                && fragment(screen, MessageFragment.class) != null);
        return fragment(screen, MessageFragment.class);
    }

    /** The bar under the thread (its rows hold views with the bar's ids too). */
    private static View inputBar(View thread) {
        // Climbs two parents from the text field, so lookups for the picture, audio and video
        // icons start at the bar rather than at the thread, where the first match could lie in a
        // row.
        return (View) thread.findViewById(R.id.id_edt_input).getParent().getParent();
    }

    private static void grantRecordingPermissions() {
        // Grants the recording and storage permissions on the application shadow, so later
        // permission checks find them already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void touch(View view, int action) {
        // Uses the same uptime for the down time and the event time. The point (5, 5) lies inside
        // the view, and the meta state is 0.
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        // The event is returned to the pool once it has been dispatched.
        event.recycle();
    }

    /** What the microphone records: MediaRecorder under Robolectric writes no sound into the file it records to. */
    private static void writeRecording(byte[] sound) throws Exception {
        // Reads the private mFile field of the current recorder through reflection. Both callers
        // call this right after the press, while the recording is running.
        Field file = AudioRecordManager.class.getDeclaredField("mFile");
        file.setAccessible(true);
        Files.write(((File) file.get(AudioRecordManager.getInstance(RuntimeEnvironment.getApplication()))).toPath(), sound);
    }

    private static File picture(Activity screen, String name) throws Exception {
        // Writes a 24 by 24 PNG into the screen's cache directory and returns the file, for use as
        // a pick result.
        File file = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The bytes the server keeps for one of its /files/{id}/... addresses. */
    private byte[] uploaded(String url) {
        // Keeps only the digits between "/files/" and the next slash; for example,
        // ".../files/7/voice.m4a" gives 7. A URL with no match is left whole, and parseInt then
        // throws.
        int id = Integer.parseInt(url.replaceAll(".*/files/(\\d+)/.*", "$1"));
        return mServer.store().upload(id).data;
    }

    private LeaveMessageActivity startLeaveMessages() {
        // A plain Activity acts as the caller, so the module's start intent can be read from its
        // shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleItem item = new ModuleItem();
        item.setBuildInTag("BPLY");
        item.setPkdAddress("http://leavemessage.school.example/");
        BuildInModuleMan.Inst.startBuildin(item, caller, null);
        // Built through build(), so tearDown or leave() destroys the screen.
        return build(LeaveMessageActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    /** The user backs out of a screen built through build(). */
    private void leave(Activity screen) {
        // Matches by identity. It returns right after the remove, so the loop never continues over
        // the changed list.
        for (ActivityController<? extends Activity> c : mStarted) {
            if (c.get() == screen) {
                c.pause().stop().destroy();
                mStarted.remove(c);
                return;
            }
        }
    }

    private static <F extends Fragment> F fragment(FragmentActivity screen, Class<F> cls) {
        // Returns the first fragment of the class that already has a view, or null while none
        // does.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The first row of the list that holds a view with this id (state views hold none). */
    private static View rowOf(RecyclerView list, int id) {
        // Searches only the attached child views, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String rowText(RecyclerView list, int id) {
        return rowText(rowOf(list, id), id);
    }

    private static String rowText(View row, int id) {
        // A missing row or view gives null, so waitUntil conditions that call equals on a literal
        // stay false until the row appears.
        TextView text = row == null ? null : (TextView) row.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    /** As the launcher does: MainActivity, the permission allowed, the first server, then the login screen's sign-in. */
    private MainActivity startAppSignedIn(String name, String password) {
        // The server index and the module service are reset before MainActivity is built, so the
        // app starts fresh.
        BschStorage.Inst.saveSelectedRemoteServer(0);
        BschAutho.Inst.setSelectedServerId(0);
        ModuleService.Inst.reset();
        MainActivity main = build(MainActivity.class, null);
        // Fails with the message "permission asked" if MainActivity made no permission request.
        assertTrue("permission asked", StandIn.grantRequestedPermissions(main));
        Views.pick(((AlertDialog) Views.waitForDialogWith("选择服务器")).getListView(), 0); // the seed's newer version may offer itself too
        // The login screen is started by the app, so it is found in the application's queue and
        // built with the intent that queue held.
        LoginActivity login = (LoginActivity) waitForStarted(LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_loginname)).setText(name);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitUntil("login", login::isFinishing);
        // The skip button becoming visible marks the main screen as ready after the sign-in.
        StandIn.waitUntil("the main screen", () -> main.findViewById(R.id.btn_skip).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Waits until the app starts an activity of the class, then builds it as the system would. */
    private Activity waitForStarted(Class<? extends Activity> cls) {
        // The array carries the matching intent out of the lambda.
        Intent[] next = new Intent[1];
        StandIn.waitUntil(cls.getSimpleName() + " started", () -> {
            Intent i;
            // Drains the queue on each attempt, discarding intents for other classes until one for
            // cls appears.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return build(cls, next[0]);
    }

    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible. The
        // controller is kept so that it can be destroyed later.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        mStarted.add(c);
        return c.get();
    }

    // ---- the program's own steps ----

    /** As the apps tab does: BuildInModuleMan opens the module by its tag; the started screen is built. */
    private static <A extends Activity> A startBuildin(String tag, Class<A> screen) {
        // The caller and the built screen are not added to mStarted, so tearDown never destroys
        // screens opened this way.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleItem item = new ModuleItem();
        item.setBuildInTag(tag);
        BuildInModuleMan.Inst.startBuildin(item, caller, null);
        Intent started = shadowOf(caller).getNextStartedActivity();
        // Checks that the tag leads to the expected screen class before building it.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** AudioRecordManager keeps the first Application it was given (and its listener): a test's own app gets a fresh one. */
    private static void dropRecordManager() throws Exception {
        // Sets the private static field to null through reflection, so the next getInstance call
        // creates a new recorder.
        Field instance = AudioRecordManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

}
