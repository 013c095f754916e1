/*
 * Drives the work-plan and family-binding screens end to end under Robolectric, against the
 * StubServer that StandIn.start() brings up before each test. Each test signs in, seeds the server
 * through WorkArrangeHandlers or its Store, and launches the first screen from a bare Activity. It
 * then follows every started Intent by hand: start() builds the target screen from the captured
 * Intent, and receiveResult hands results back. Taps go through view lookups by exact text, and
 * StandIn.waitUntil polls until the asynchronous server round trips show up. Results are checked
 * both on screen and in the server's stored records, and every screen started here is torn down in
 * tearDown.
 */
package com.elterel.modules;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.bschautho.BschAutho;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.BuildInModuleMan;
import com.elterel.modules.ui.bindcode.activity.BindManageActivity;
import com.elterel.modules.ui.bindcode.activity.BindStuActivity;
import com.elterel.modules.ui.bindcode.activity.InputCodeActivity;
import com.elterel.modules.ui.bindcode.activity.ShareInvitationActivity;
import com.elterel.modules.ui.workarrange.activity.SelectParticipantActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeCalendarActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeListActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangePublishActivity;
import com.elterel.modules.util.MyUtil;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.titlebar.BGATitleBar;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.WorkArrangeHandlers;

import static com.elterel.testsupport.ModuleSession.freshModulesComponent;
import static com.elterel.testsupport.ModuleSession.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the stand-in server: a work plan with participants in the month calendar and
 * its deletion; binding a child with an invitation code and cancelling the binding.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkArrangeAndBindTest {

    /**
     * Assigned anew in setUp for each test; its base() address is the module host handed to the
     * screens, and its store and records are read back in the assertions.
     */
    private StubServer mServer;
    /**
     * Every screen built through start() is added here so that tearDown can pause, stop and
     * destroy it; screens built directly with Robolectric.buildActivity are not in this list.
     */
    private final List<ActivityController<?>> mScreens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Starts the server first, so its base() is known before any test hands it to a module.
        mServer = StandIn.start();
        // Resets the modules component between tests, so that nothing built in one test carries
        // into the next.
        freshModulesComponent();
    }

    @After
    public void tearDown() {
        // Screens subscribe to the RxBus singleton until DESTROY: end them as the system would.
        for (ActivityController<?> c : mScreens) {
            // A screen the test already finished may throw when it is driven through the lifecycle
            // again; that exception is swallowed so that the remaining screens still get
            // destroyed.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // Logs out before the server stops, so the next test's signIn starts from no session.
        BschAutho.Inst.logout();
        StandIn.stop();
    }

    /** Work plans: the GZAP module's calendar, a new plan with a participant from the tree, shown on its day, then deleted. */
    @Test
    public void planWithParticipantShowsInTheMonthCalendarAndIsDeleted() {
        // Teacher account; the plan records below start with the field "1", and the same 1 is
        // passed as the second argument of addPlan in the other plan tests.
        signIn("teacher", "teacher123");
        // A bare host Activity whose only job is to be the context that launches the module, so
        // its next started Intent can be captured.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleItem item = new ModuleItem();
        item.setBuildInTag("GZAP");
        item.setPkdAddress(mServer.base());
        // The GZAP tag with the server's base as its address makes startBuildin start the
        // calendar, and start() below asserts that the captured Intent targets that class.
        BuildInModuleMan.Inst.startBuildin(item, home, null);
        WorkArrangeCalendarActivity calendar = start(WorkArrangeCalendarActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView plans = calendar.findViewById(R.id.id_rv_list);
        // The month starts empty, so the empty-month text must show before the add button is used.
        StandIn.waitUntil("the empty month", () -> find(plans, "暂无安排") != null);

        // The add button sits inside the list's rows; findViewById on the RecyclerView searches
        // its children.
        plans.findViewById(R.id.id_img_add).performClick();
        // Kept so that the publish screen's result can later be handed back to the calendar under
        // the same request.
        Intent addIntent = shadowOf(calendar).getNextStartedActivity();
        WorkArrangePublishActivity publish = start(WorkArrangePublishActivity.class, addIntent);
        // the buttons carry default labels; the remark shows once the server's types are in
        StandIn.waitUntil("the plan types", () -> publish.findViewById(R.id.id_txt_tag_remark).getVisibility() == View.VISIBLE);
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("教研组会议");
        ((EditText) publish.findViewById(R.id.id_edt_address)).setText("三楼会议室");
        publish.findViewById(R.id.id_lLayout_time_end).performClick();
        // The end-time row opens a picker dialog; the most recent dialog is that picker.
        Dialog endPicker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // collect walks the dialog depth-first in tree order, so the wheel indexes stay stable
        // from one run to the next.
        collect(endPicker.getWindow().getDecorView(), NumberPicker.class, wheels);
        // Bumps wheel 3 unless it already sits at its maximum, in which case wheel 4 is bumped
        // instead. For example, if wheel 3 shows 23 with a maximum of 23, wheel 4 goes up by one.
        // Either way the end lands after the start.
        NumberPicker hour = wheels.get(3).getValue() < wheels.get(3).getMaxValue() ? wheels.get(3) : wheels.get(4);
        hour.setValue(hour.getValue() + 1); // an hour (or a minute) after the start
        clickText(endPicker, "确定");
        String end = ((TextView) publish.findViewById(R.id.id_txt_end_time)).getText().toString();
        // 16 characters is the length of a yyyy-MM-dd HH:mm value, so the end includes a time of
        // day.
        assertEquals(16, end.length());

        publish.findViewById(R.id.id_rLayout_participant).performClick();
        Intent pickIntent = shadowOf(publish).getNextStartedActivity();
        // The participant picker is a separate controller; its result does not reach publish on
        // its own.
        SelectParticipantActivity picker = start(SelectParticipantActivity.class, pickIntent);
        RecyclerView tree = picker.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the organisation tree", () -> find(tree, "一年级(1)班") != null);
        find(tree, "一年级(1)班").performClick();
        picker.findViewById(R.id.id_btn_submit).performClick();
        // Submitting the picker finishes it, and only then are its result code and Intent set.
        assertTrue(picker.isFinishing());
        // Hands the picker's result to publish by hand, matched to pickIntent, which runs
        // publish's result handling.
        shadowOf(publish).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // One class picked in the tree yields two names, joined by a comma.
        assertEquals("王,刘", ((TextView) publish.findViewById(R.id.id_txt_participant)).getText().toString()); // the class's teachers

        publish.findViewById(R.id.id_btn_submit).performClick();
        // Publish finishes only after the server accepts the plan, so this waits for the save
        // round trip.
        StandIn.waitUntil("the plan saved", publish::isFinishing);
        List<String> stored = WorkArrangeHandlers.plans(mServer);
        // A fresh server holds no plans, so exactly one record means exactly one save.
        assertEquals(1, stored.size());
        // Records are pipe-separated. The prefix fixes the first two fields at 1 and then the
        // content text; the address and the start time in between are not checked.
        assertTrue(stored.get(0), stored.get(0).startsWith("1|1|教研组会议|"));
        assertTrue(stored.get(0), stored.get(0).endsWith("|" + end + "|个人安排|1,7"));

        // Returns publish's result to the calendar, which makes it reload and show the new plan.
        shadowOf(calendar).receiveResult(addIntent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        StandIn.waitUntil("the plan on its day", () -> find(plans, "教研组会议") != null);
        assertEquals("(个人安排)", ((TextView) plans.findViewById(R.id.id_txt_arrange)).getText().toString());
        // The participation view shows for a plan that has participants.
        assertTrue(plans.findViewById(R.id.id_txt_participation).isShown());

        plans.findViewById(R.id.id_txt_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        StandIn.waitUntil("the plan deleted", () -> ShadowToast.showedToast("删除成功"));
        // Checked after the toast, because the toast appears only once the server has answered.
        assertTrue(WorkArrangeHandlers.plans(mServer).isEmpty());
        // Waits for both conditions together: the empty text back, and the plan's row gone.
        StandIn.waitUntil("the empty day", () -> find(plans, "暂无安排") != null && find(plans, "教研组会议") == null);
    }

    /** Work plans: the calendar schedules a plan's reminder; when it goes off, the notification opens the calendar on the plan's day. */
    @Test
    public void reminderAlarmNotifiesAndOpensThePlansDay() throws Exception {
        signIn("teacher", "teacher123");
        // Three days ahead keeps the 08:30 reminder in the future, so the calendar schedules it.
        LocalDate day = LocalDate.now().plusDays(3);
        // Arguments after the server: 1, the content, then the begin, end and reminder times as
        // yyyy-MM-dd HH:mm text, then the type label.
        WorkArrangeHandlers.addPlan(mServer, 1, "家长会准备", day + " 09:00", day + " 10:00", day + " 08:30", "个人安排");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleItem item = new ModuleItem();
        item.setBuildInTag("GZAP");
        item.setPkdAddress(mServer.base());
        BuildInModuleMan.Inst.startBuildin(item, home, null);
        // The calendar loads the plans and registers the reminder with AlarmManager.
        start(WorkArrangeCalendarActivity.class, shadowOf(home).getNextStartedActivity());

        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        StandIn.waitUntil("the reminder scheduled", () -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger time must equal 08:30 on that day, parsed in the default time zone, which is
        // the one LocalDate.now used.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " 08:30").getTime(), alarm.getTriggerAtMs());

        // Fires the alarm's PendingIntent as if the alarm went off.
        alarm.operation.send();
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected for one plan with a reminder.
        StandIn.waitUntil("the reminder notification", () -> shadowOf(notes).size() == 1);
        Notification note = shadowOf(notes).getAllNotifications().get(0);
        assertEquals("家长会准备", shadowOf(note).getContentText().toString());

        // The Intent the notification would launch; start() asserts that it targets the calendar.
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        WorkArrangeCalendarActivity calendar = start(WorkArrangeCalendarActivity.class, open);
        RecyclerView plans = calendar.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the plan's day", () -> find(plans, "家长会准备") != null);
        // The distance text for three days ahead. DayOfWeek.getValue is 1 for Monday up to 7 for
        // Sunday, and MyUtil.number2ZH turns it into the weekday suffix.
        assertEquals("3天后  周" + MyUtil.number2ZH(day.getDayOfWeek().getValue()),
                ((TextView) plans.findViewById(R.id.id_txt_time_distance)).getText().toString());
    }

    /** Work plans: editing a plan from the calendar adds a photo, uploaded to the workarrange host's FileUpload and kept with the plan. */
    @Test
    public void editedPlanGetsAnUploadedPhoto() throws Exception {
        signIn("teacher", "teacher123");
        LocalDate today = LocalDate.now();
        // addPlan returns the new plan's id, which is used below to read back its photo URLs.
        int id = WorkArrangeHandlers.addPlan(mServer, 1, "升旗仪式", today + " 00:00", today + " 23:00", "不提醒", "学校安排");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleItem item = new ModuleItem();
        item.setBuildInTag("GZAP");
        item.setPkdAddress(mServer.base());
        BuildInModuleMan.Inst.startBuildin(item, home, null);
        WorkArrangeCalendarActivity calendar = start(WorkArrangeCalendarActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView plans = calendar.findViewById(R.id.id_rv_list);
        // A plan from 00:00 to 23:00 today appears on the day the calendar opens on.
        StandIn.waitUntil("today's plan", () -> find(plans, "升旗仪式") != null);

        plans.findViewById(R.id.id_txt_edit).performClick();
        // The edit button launches the same publish screen, prefilled from the plan.
        WorkArrangePublishActivity edit = start(WorkArrangePublishActivity.class, shadowOf(calendar).getNextStartedActivity());
        assertEquals("升旗仪式", ((EditText) edit.findViewById(R.id.id_edt_content)).getText().toString());
        // The school radio button becomes checked once the plan types load, matching the type the
        // plan was seeded with.
        StandIn.waitUntil("the plan types", () -> ((RadioButton) edit.findViewById(R.id.id_rbtn_school)).isChecked());

        File photo = File.createTempFile("plan", ".jpg");
        byte[] bytes = "a photo of the flag".getBytes("UTF-8");
        // Known bytes, so the uploaded content can be compared byte for byte below.
        Files.write(photo.toPath(), bytes);
        RecyclerView photos = edit.findViewById(R.id.id_rv_list_selected);
        // The fiv item in the selected-photo list opens the picker; the test asserts that some
        // Intent was started.
        photos.findViewById(R.id.fiv).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertNotNull(pick);
        // Answers the picker with a file Uri pointing at the temp photo, as a gallery would.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        edit.findViewById(R.id.id_btn_submit).performClick();
        // The edit screen finishes only after the upload and the save both complete.
        StandIn.waitUntil("the plan saved", edit::isFinishing);
        String urls = WorkArrangeHandlers.planUrls(mServer, id);
        assertTrue(urls, urls.startsWith(mServer.base() + "files/"));
        // Takes the first path segment after files/ as the upload id. For example,
        // files/5/plan.jpg gives 5.
        int upload = Integer.parseInt(urls.substring((mServer.base() + "files/").length()).split("/")[0]);
        // The server's store keeps each upload's bytes, so the round trip is checked against the
        // exact content that was written.
        assertEquals("a photo of the flag", new String(mServer.store().upload(upload).data, "UTF-8"));
        photo.delete();
    }

    /** Work plans: the list from the calendar shows the plans by day, filtered by type and searched by keyword. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp") // the earlier days load above once the top shows: all rows stay on screen
    public void planListFiltersByTypeAndSearchesByKeyword() {
        signIn("teacher", "teacher123");
        LocalDate today = LocalDate.now();
        // One plan five days back and two ahead, of two types, so that filtering and searching
        // each remove a known row.
        WorkArrangeHandlers.addPlan(mServer, 1, "期中考试", today.minusDays(5) + " 08:00", today.minusDays(5) + " 11:00", "不提醒", "学校安排");
        WorkArrangeHandlers.addPlan(mServer, 1, "备课", today.plusDays(1) + " 14:00", today.plusDays(1) + " 16:00", "不提醒", "个人安排");
        WorkArrangeHandlers.addPlan(mServer, 1, "运动会", today.plusDays(2) + " 08:00", today.plusDays(2) + " 17:00", "不提醒", "学校安排");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleItem item = new ModuleItem();
        item.setBuildInTag("GZAP");
        item.setPkdAddress(mServer.base());
        BuildInModuleMan.Inst.startBuildin(item, home, null);
        WorkArrangeCalendarActivity calendar = start(WorkArrangeCalendarActivity.class, shadowOf(home).getNextStartedActivity());
        ((BGATitleBar) calendar.findViewById(R.id.id_titlebar)).getRightCtv().performClick();
        WorkArrangeListActivity list = start(WorkArrangeListActivity.class, shadowOf(calendar).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        // The list opens on the days ahead, so only the two future plans are awaited.
        StandIn.waitUntil("the plans ahead", () -> find(rows, "备课") != null && find(rows, "运动会") != null);
        // Day headers read as the date, two spaces, the distance, two spaces, then the weekday.
        assertNotNull(find(rows, today.plusDays(1) + "  1天后  周" + MyUtil.number2ZH(today.plusDays(1).getDayOfWeek().getValue())));

        BGATitleBar bar = list.findViewById(R.id.id_titlebar);
        StandIn.waitUntil("the type menu", () -> {
            if (shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null) {
                // Each poll taps the title only while no popup has appeared yet, so a tap that has
                // already worked is not repeated.
                bar.getTitleCtv().performClick(); // a tap before the plan types arrive does nothing: tapped again
            }
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.id_txt_school).performClick();
        // Picking the school filter renames the title to that type's label.
        assertEquals("学校安排", bar.getTitleCtv().getText().toString());
        // The personal plan must vanish while the school plan stays.
        StandIn.waitUntil("the school plans", () -> find(rows, "备课") == null && find(rows, "运动会") != null);

        bar.getTitleCtv().performClick();
        // Reuses the content view captured earlier; the second title tap opens the menu again
        // before the all option is chosen.
        popup.findViewById(R.id.id_txt_all).performClick();
        StandIn.waitUntil("all plans again", () -> find(rows, "备课") != null && find(rows, "运动会") != null);
        EditText search = list.findViewById(R.id.id_edt_search);
        search.setText("备课");
        // The search runs from the keyboard's search action, not on each text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only the plan matching the keyword remains.
        StandIn.waitUntil("the plans found", () -> find(rows, "备课") != null && find(rows, "运动会") == null);
    }

    /** Work plans: the list shows a window of days ahead, fetches the earlier days at its top and the later days at its end. */
    @Test
    public void planListPagesBackAndForward() {
        signIn("teacher", "teacher123");
        LocalDate today = LocalDate.now();
        WorkArrangeHandlers.addPlan(mServer, 1, "上周总结", today.minusDays(3) + " 09:00", today.minusDays(3) + " 10:00", "不提醒", "个人安排");
        // Eleven future plans, one per day, so that the list needs more than its first window to
        // show them all.
        for (int i = 1; i <= 11; i++) {
            WorkArrangeHandlers.addPlan(mServer, 1, "计划" + i, today.plusDays(i) + " 09:00", today.plusDays(i) + " 10:00", "不提醒", "个人安排");
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleItem item = new ModuleItem();
        item.setBuildInTag("GZAP");
        item.setPkdAddress(mServer.base());
        BuildInModuleMan.Inst.startBuildin(item, home, null);
        WorkArrangeCalendarActivity calendar = start(WorkArrangeCalendarActivity.class, shadowOf(home).getNextStartedActivity());
        ((BGATitleBar) calendar.findViewById(R.id.id_titlebar)).getRightCtv().performClick();
        WorkArrangeListActivity list = start(WorkArrangeListActivity.class, shadowOf(calendar).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        // The first window starts with tomorrow's plan.
        StandIn.waitUntil("the first window", () -> find(rows, "计划1") != null);

        StandIn.waitUntil("the earlier days at the top", () -> {
            // Each poll scrolls back to the top, so that reaching the top triggers a load of the
            // earlier days.
            rows.scrollToPosition(0);
            return find(rows, "上周总结") != null;
        });
        // Past days read as N days before, here 3.
        assertNotNull(find(rows, today.minusDays(3) + "  3天前  周" + MyUtil.number2ZH(today.minusDays(3).getDayOfWeek().getValue())));

        StandIn.waitUntil("the later days at the end", () -> {
            // Each poll scrolls to the current last row, which may itself move as later days load
            // in.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return find(rows, "计划11") != null;
        });
        int plansShown = 0;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Rows are fetched from the BaseQuickAdapter by position; rows of any other type are
            // not counted.
            Object row = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getItem(i);
            plansShown += row instanceof com.elterel.modules.model.bean.WorkPlanBean ? 1 : 0;
        }
        // Twelve is 1 past plan plus 11 future plans, so a plan loaded twice across windows would
        // raise the count.
        assertEquals(12, plansShown); // each plan once, none twice across the windows
    }

    /** Work plans: a new all-day plan with a reminder picked on the wheels and a photo, uploaded to the workarrange host before the plan is saved. */
    @Test
    public void newAllDayPlanWithPickedReminderAndPhotoIsSaved() throws Exception {
        signIn("teacher", "teacher123");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleItem item = new ModuleItem();
        item.setBuildInTag("GZAP");
        item.setPkdAddress(mServer.base());
        BuildInModuleMan.Inst.startBuildin(item, home, null);
        WorkArrangeCalendarActivity calendar = start(WorkArrangeCalendarActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView plans = calendar.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the empty month", () -> find(plans, "暂无安排") != null);
        plans.findViewById(R.id.id_img_add).performClick();
        WorkArrangePublishActivity publish = start(WorkArrangePublishActivity.class, shadowOf(calendar).getNextStartedActivity());
        // the buttons carry default labels; the remark shows once the server's types are in
        StandIn.waitUntil("the plan types", () -> publish.findViewById(R.id.id_txt_tag_remark).getVisibility() == View.VISIBLE);
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("校园开放日");

        publish.findViewById(R.id.id_btn_toggle_all_day).performClick();
        assertEquals("开始日期", ((TextView) publish.findViewById(R.id.id_txt_begin_time_tag)).getText().toString());
        String day = ((TextView) publish.findViewById(R.id.id_txt_begin_time)).getText().toString();
        assertEquals(10, day.length());
        publish.findViewById(R.id.id_lLayout_time_end).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定"); // an all-day plan may end on its first day
        assertEquals(day, ((TextView) publish.findViewById(R.id.id_txt_end_time)).getText().toString());

        publish.findViewById(R.id.id_rLayout_remind_time).performClick();
        Dialog remindPicker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(remindPicker.getWindow().getDecorView(), NumberPicker.class, wheels);
        wheels.get(3).setValue(7);
        wheels.get(4).setValue(30);
        remindPicker.findViewById(R.id.id_txt_confirm).performClick();
        assertEquals(day + " 07:30", ((TextView) publish.findViewById(R.id.id_txt_remind_time)).getText().toString());

        File photo = File.createTempFile("plan", ".jpg");
        Files.write(photo.toPath(), "a photo of the open day".getBytes("UTF-8"));
        RecyclerView photos = publish.findViewById(R.id.id_rv_list_selected);
        photos.findViewById(R.id.fiv).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivity();
        assertNotNull(pick);
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        publish.findViewById(R.id.id_btn_submit).performClick();
        StandIn.waitUntil("the plan saved", publish::isFinishing);
        List<String> stored = WorkArrangeHandlers.plans(mServer);
        assertEquals(1, stored.size());
        int id = Integer.parseInt(stored.get(0).split("\\|")[0]);
        assertEquals("1|" + day + "|" + day + "|" + day + " 07:30", WorkArrangeHandlers.planTimes(mServer, id));
        String urls = WorkArrangeHandlers.planUrls(mServer, id);
        assertTrue(urls, urls.startsWith(mServer.base() + "files/"));
        int upload = Integer.parseInt(urls.substring((mServer.base() + "files/").length()).split("/")[0]);
        assertEquals("a photo of the open day", new String(mServer.store().upload(upload).data, "UTF-8"));
        photo.delete();
    }

    /** Family binding: the parent enters a child's invitation code, binds in a free role, sees the child and cancels. */
    @Test
    public void parentBindsAChildByInvitationCodeAndCancels() {
        signIn("parent", "parent123");
        // User 2's record is read live from the store, so its children set reflects the binding
        // and the cancelling done through the server.
        Store.User parent = mServer.store().user(2);
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        // actionStart launches the manage screen from me; start() then builds it from the captured
        // Intent.
        BindManageActivity.actionStart(me);
        BindManageActivity manage = start(BindManageActivity.class, shadowOf(me).getNextStartedActivity());
        RecyclerView followed = manage.findViewById(R.id.id_rv_list);
        // The account already follows one child before anything is bound.
        StandIn.waitUntil("the followed child", () -> find(followed, "李小明") != null);

        ((BGATitleBar) manage.findViewById(R.id.id_titlebar)).getRightCtv().performClick();
        InputCodeActivity input = start(InputCodeActivity.class, shadowOf(manage).getNextStartedActivity());
        ((EditText) input.findViewById(R.id.id_edt_code)).setText("000000".equals(WorkArrangeHandlers.inviteCode(mServer, 4)) ? "999999" : "000000");
        input.findViewById(R.id.id_btn_next).performClick();
        // A refused code leaves the input screen open and only shows a toast.
        StandIn.waitUntil("the refused code", () -> ShadowToast.showedToast("该邀请码无效，请重新输入有效邀请码"));

        ((EditText) input.findViewById(R.id.id_edt_code)).setText(WorkArrangeHandlers.inviteCode(mServer, 4));
        input.findViewById(R.id.id_btn_next).performClick();
        // A valid code finishes the input screen and starts the bind screen for the code's
        // student.
        StandIn.waitUntil("the student of the code", input::isFinishing);
        BindStuActivity bind = start(BindStuActivity.class, shadowOf(input).getNextStartedActivity());
        assertEquals("张小红", ((TextView) bind.findViewById(R.id.id_txt_stu_name)).getText().toString());
        RecyclerView roles = bind.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the family roles", () -> find(roles, "妈妈") != null);
        // The row, not its inner text view, takes the tap, so the role is clicked through
        // clickableRow.
        clickableRow(roles, find(roles, "妈妈")).performClick();
        bind.findViewById(R.id.id_btn_bind).performClick();
        StandIn.waitUntil("the binding", () -> ShadowToast.showedToast("绑定成功"));
        // Checked after the toast, which shows only once the server has stored the binding.
        assertTrue(parent.children.contains(4));
        // The manage list, still running underneath, refreshes and shows the new child.
        StandIn.waitUntil("the new child in the list", () -> find(followed, "张小红") != null);

        clickableRow(followed, find(followed, "张小红")).performClick();
        // Tapping the child's row starts the share screen from the manage screen.
        ShareInvitationActivity share = start(ShareInvitationActivity.class, shadowOf(manage).getNextStartedActivity());
        assertEquals("张小红家长", ((BGATitleBar) share.findViewById(R.id.id_titlebar)).getTitleCtv().getText().toString());
        RecyclerView family = share.findViewById(R.id.id_rv_list);
        // Waits for the family list to load before checking the role and the code rows.
        StandIn.waitUntil("who follows the child", () -> find(family, "李") != null);
        assertNotNull(find(family, "妈妈"));
        // The share screen shows the same invitation code the server holds for child 4.
        assertNotNull(find(family, "邀请码：" + WorkArrangeHandlers.inviteCode(mServer, 4)));

        View row = clickableRow(followed, find(followed, "张小红"));
        // The cancel control inside the row opens a confirmation dialog.
        row.findViewById(R.id.id_txt_cancel).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        StandIn.waitUntil("the cancel", () -> ShadowToast.showedToast("取消成功"));
        // The server has dropped child 4 from the parent's record.
        assertFalse(parent.children.contains(4));
        StandIn.waitUntil("the row gone", () -> find(followed, "张小红") == null);
        // Cancelling removes only that child; the child followed from the start is still listed.
        assertNotNull(find(followed, "李小明"));
    }

    // ---- helpers over the views ----

    private static TextView find(View view, String text) {
        // Matches the exact whole text, compared as a CharSequence, and only views that are shown.
        // Views hidden themselves or under a hidden parent are skipped, so stale or invisible rows
        // never count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order; the first match wins, so duplicate texts resolve to the
            // earliest one in the tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null for no match, which the waitUntil checks use as "not yet" or "gone".
        return null;
    }

    /**
     * Pre-order depth-first: a parent is added before its children, and siblings are added in
     * order, which is why the wheel indexes used by the tests are fixed.
     */
    private static <V extends View> void collect(View view, Class<V> type, List<V> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

    /** The list row (direct child of the list) that holds the view. */
    private static View clickableRow(RecyclerView list, View inRow) {
        // inRow must lie inside list; the walk climbs parent by parent until it reaches the list's
        // direct child.
        View v = inRow;
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void clickText(Dialog dialog, String text) {
        // Searches the whole dialog window, so a button is found by its label wherever it sits.
        TextView button = find(dialog.getWindow().getDecorView(), text);
        // Fails with the label as its message when no shown view carries it.
        assertNotNull(text, button);
        button.performClick();
    }

    // ---- the program's own steps ----

    private <A extends Activity> A start(Class<A> screen, Intent intent) {
        // A missing Intent means the tap started nothing, so the test fails here rather than
        // inside buildActivity.
        assertNotNull(intent);
        // Guards against following an Intent meant for some other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume and makes the screen visible, so its views can be
        // found and clicked right away.
        ActivityController<A> c = Robolectric.buildActivity(screen, intent).setup();
        // Registered so that tearDown ends it even if the test fails partway.
        mScreens.add(c);
        return c.get();
    }

}
