/*
 * Builds the dependency graph for the app's activity screens. A Builder collects an ActivityModule
 * and an AppComponent. The constructor then runs initialize and initialize2, which create one
 * presenter Provider and one MembersInjector per screen. Each inject overload passes an activity
 * to the injector built for its type. Every presenter factory draws on the same DataManager
 * provider, which asks the AppComponent for a DataManager on each get() and refuses null. The
 * Activity that ActivityModule provides is cached through DoubleCheck and read only by
 * getActivity. Fields are assigned once during construction and only read afterwards, so both
 * initialize methods must finish before any inject call.
 */
package com.elterel.modules.di.component;

import android.app.Activity;

import com.elterel.modules.di.module.ActivityModule;
import com.elterel.modules.di.module.ActivityModule_ProvideActivityFactory;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.presenter.activitytask.ActivityTaskDetailPresenter;
import com.elterel.modules.presenter.activitytask.ActivityTaskDetailPresenter_Factory;
import com.elterel.modules.presenter.activitytask.ActivityTaskListPresenter;
import com.elterel.modules.presenter.activitytask.ActivityTaskListPresenter_Factory;
import com.elterel.modules.presenter.activitytask.ActivityTaskPublishPresenter;
import com.elterel.modules.presenter.activitytask.ActivityTaskPublishPresenter_Factory;
import com.elterel.modules.presenter.activitytask.ActivityTaskStatisticsPresenter;
import com.elterel.modules.presenter.activitytask.ActivityTaskStatisticsPresenter_Factory;
import com.elterel.modules.presenter.activitytask.ActivityTaskTakePartInPresenter;
import com.elterel.modules.presenter.activitytask.ActivityTaskTakePartInPresenter_Factory;
import com.elterel.modules.presenter.bindbode.BindManagePresenter;
import com.elterel.modules.presenter.bindbode.BindManagePresenter_Factory;
import com.elterel.modules.presenter.bindbode.BindStuPresenter;
import com.elterel.modules.presenter.bindbode.BindStuPresenter_Factory;
import com.elterel.modules.presenter.bindbode.InputCodePresenter;
import com.elterel.modules.presenter.bindbode.InputCodePresenter_Factory;
import com.elterel.modules.presenter.bindbode.ShareInvitationPresenter;
import com.elterel.modules.presenter.bindbode.ShareInvitationPresenter_Factory;
import com.elterel.modules.presenter.classcircle.ClassCircleMainPresenter;
import com.elterel.modules.presenter.classcircle.ClassCircleMainPresenter_Factory;
import com.elterel.modules.presenter.classcircle.ClassCirclePublishPresenter;
import com.elterel.modules.presenter.classcircle.ClassCirclePublishPresenter_Factory;
import com.elterel.modules.presenter.classinform.ClassInformMainPresenter;
import com.elterel.modules.presenter.classinform.ClassInformMainPresenter_Factory;
import com.elterel.modules.presenter.classinform.ClassInformPublishPresenter;
import com.elterel.modules.presenter.classinform.ClassInformPublishPresenter_Factory;
import com.elterel.modules.presenter.classinform.ClassInformSignReadStatisticsPresenter;
import com.elterel.modules.presenter.classinform.ClassInformSignReadStatisticsPresenter_Factory;
import com.elterel.modules.presenter.classinform.ClassInformdetailsPresenter;
import com.elterel.modules.presenter.classinform.ClassInformdetailsPresenter_Factory;
import com.elterel.modules.presenter.coursetable.ClassschedulePresenter;
import com.elterel.modules.presenter.coursetable.ClassschedulePresenter_Factory;
import com.elterel.modules.presenter.courseteacher.CourseTeacherListPresenter;
import com.elterel.modules.presenter.courseteacher.CourseTeacherListPresenter_Factory;
import com.elterel.modules.presenter.growthrecord.GrowthRecordBillboardPresenter;
import com.elterel.modules.presenter.growthrecord.GrowthRecordBillboardPresenter_Factory;
import com.elterel.modules.presenter.growthrecord.GrowthRecordMainPresenter;
import com.elterel.modules.presenter.growthrecord.GrowthRecordMainPresenter_Factory;
import com.elterel.modules.presenter.growthrecord.GrowthRecordPublishPresenter;
import com.elterel.modules.presenter.growthrecord.GrowthRecordPublishPresenter_Factory;
import com.elterel.modules.presenter.homework.HomeWorkDetailsPresenter;
import com.elterel.modules.presenter.homework.HomeWorkDetailsPresenter_Factory;
import com.elterel.modules.presenter.homework.HomeWorkMainPresenter;
import com.elterel.modules.presenter.homework.HomeWorkMainPresenter_Factory;
import com.elterel.modules.presenter.homework.HomeWorkPublishPresenter;
import com.elterel.modules.presenter.homework.HomeWorkPublishPresenter_Factory;
import com.elterel.modules.presenter.leavemessage.LeaveMessagePresenter;
import com.elterel.modules.presenter.leavemessage.LeaveMessagePresenter_Factory;
import com.elterel.modules.presenter.parenthome.TeaOfClassPresenter;
import com.elterel.modules.presenter.parenthome.TeaOfClassPresenter_Factory;
import com.elterel.modules.presenter.publics.EZPlayPresenter;
import com.elterel.modules.presenter.publics.EZPlayPresenter_Factory;
import com.elterel.modules.presenter.publics.ReadStatisticsPresenter;
import com.elterel.modules.presenter.publics.ReadStatisticsPresenter_Factory;
import com.elterel.modules.presenter.recipes.PublishedRecipesPresenter;
import com.elterel.modules.presenter.recipes.PublishedRecipesPresenter_Factory;
import com.elterel.modules.presenter.recipes.RecipesMainPresenter;
import com.elterel.modules.presenter.recipes.RecipesMainPresenter_Factory;
import com.elterel.modules.presenter.recipes.RecipesPublishPresenter;
import com.elterel.modules.presenter.recipes.RecipesPublishPresenter_Factory;
import com.elterel.modules.presenter.schsysinfo.SchInfoReadStatisticsPresenter;
import com.elterel.modules.presenter.schsysinfo.SchInfoReadStatisticsPresenter_Factory;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoDetailsPresenter;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoDetailsPresenter_Factory;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoListPresenter;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoListPresenter_Factory;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoPublishPresenter;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoPublishPresenter_Factory;
import com.elterel.modules.presenter.statistics.StatisticsActivityTaskPresenter;
import com.elterel.modules.presenter.statistics.StatisticsActivityTaskPresenter_Factory;
import com.elterel.modules.presenter.statistics.StatisticsDetailListPresenter;
import com.elterel.modules.presenter.statistics.StatisticsDetailListPresenter_Factory;
import com.elterel.modules.presenter.statistics.StatisticsSyllabusPresenter;
import com.elterel.modules.presenter.statistics.StatisticsSyllabusPresenter_Factory;
import com.elterel.modules.presenter.statistics.StatisticsTeachListPresenter;
import com.elterel.modules.presenter.statistics.StatisticsTeachListPresenter_Factory;
import com.elterel.modules.presenter.statistics.StatisticsUserDetailListPresenter;
import com.elterel.modules.presenter.statistics.StatisticsUserDetailListPresenter_Factory;
import com.elterel.modules.presenter.vacatestu.VacatePresenter;
import com.elterel.modules.presenter.vacatestu.VacatePresenter_Factory;
import com.elterel.modules.presenter.vacatestu.VacateStuAskPresenter;
import com.elterel.modules.presenter.vacatestu.VacateStuAskPresenter_Factory;
import com.elterel.modules.presenter.vacatestu.VacateStuDetailPresenter;
import com.elterel.modules.presenter.vacatestu.VacateStuDetailPresenter_Factory;
import com.elterel.modules.presenter.work.WorkCorrectPresenter;
import com.elterel.modules.presenter.work.WorkCorrectPresenter_Factory;
import com.elterel.modules.presenter.work.WorkListPresenter;
import com.elterel.modules.presenter.work.WorkListPresenter_Factory;
import com.elterel.modules.presenter.work.WorkPublishPresenter;
import com.elterel.modules.presenter.work.WorkPublishPresenter_Factory;
import com.elterel.modules.presenter.work.WorkSearchPresenter;
import com.elterel.modules.presenter.work.WorkSearchPresenter_Factory;
import com.elterel.modules.presenter.work.WorkStuInfoPresenter;
import com.elterel.modules.presenter.work.WorkStuInfoPresenter_Factory;
import com.elterel.modules.presenter.work.WorkTeaInfoPresenter;
import com.elterel.modules.presenter.work.WorkTeaInfoPresenter_Factory;
import com.elterel.modules.presenter.work.WorkTimeLinePresenter;
import com.elterel.modules.presenter.work.WorkTimeLinePresenter_Factory;
import com.elterel.modules.presenter.workarrange.SelectParticipantPresenter;
import com.elterel.modules.presenter.workarrange.SelectParticipantPresenter_Factory;
import com.elterel.modules.presenter.workarrange.WorkArrangeCalendarPresenter;
import com.elterel.modules.presenter.workarrange.WorkArrangeCalendarPresenter_Factory;
import com.elterel.modules.presenter.workarrange.WorkArrangeListPresenter;
import com.elterel.modules.presenter.workarrange.WorkArrangeListPresenter_Factory;
import com.elterel.modules.presenter.workarrange.WorkArrangePublishPresenter;
import com.elterel.modules.presenter.workarrange.WorkArrangePublishPresenter_Factory;
import com.elterel.modules.ui.activitytask.activity.ActivityCalendarActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityCalendarActivity_MembersInjector;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskDetailActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskDetailActivity_MembersInjector;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskListActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskListActivity_MembersInjector;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskPublishActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskPublishActivity_MembersInjector;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskStatisticsActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskStatisticsActivity_MembersInjector;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskTakePartInActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskTakePartInActivity_MembersInjector;
import com.elterel.modules.ui.bindcode.activity.BindManageActivity;
import com.elterel.modules.ui.bindcode.activity.BindManageActivity_MembersInjector;
import com.elterel.modules.ui.bindcode.activity.BindStuActivity;
import com.elterel.modules.ui.bindcode.activity.BindStuActivity_MembersInjector;
import com.elterel.modules.ui.bindcode.activity.InputCodeActivity;
import com.elterel.modules.ui.bindcode.activity.InputCodeActivity_MembersInjector;
import com.elterel.modules.ui.bindcode.activity.ShareInvitationActivity;
import com.elterel.modules.ui.bindcode.activity.ShareInvitationActivity_MembersInjector;
import com.elterel.modules.ui.classcircle.activity.ClassCircleMainActivity;
import com.elterel.modules.ui.classcircle.activity.ClassCircleMainActivity_MembersInjector;
import com.elterel.modules.ui.classcircle.activity.ClassCirclePublishActivity;
import com.elterel.modules.ui.classcircle.activity.ClassCirclePublishActivity_MembersInjector;
import com.elterel.modules.ui.classinform.activity.ClassInformDetailsActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformDetailsActivity_MembersInjector;
import com.elterel.modules.ui.classinform.activity.ClassInformMainActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformMainActivity_MembersInjector;
import com.elterel.modules.ui.classinform.activity.ClassInformPublishActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformPublishActivity_MembersInjector;
import com.elterel.modules.ui.classinform.activity.ClassInformReadStatisticsActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformReadStatisticsActivity_MembersInjector;
import com.elterel.modules.ui.coursetable.activity.ClassscheduleActivity;
import com.elterel.modules.ui.coursetable.activity.ClassscheduleActivity_MembersInjector;
import com.elterel.modules.ui.courseteacher.activity.CourseTeacherListActivity;
import com.elterel.modules.ui.courseteacher.activity.CourseTeacherListActivity_MembersInjector;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordBillboardActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordBillboardActivity_MembersInjector;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordMainActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordMainActivity_MembersInjector;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordPublishActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordPublishActivity_MembersInjector;
import com.elterel.modules.ui.homework.activity.HomeWorkDetailsActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkDetailsActivity_MembersInjector;
import com.elterel.modules.ui.homework.activity.HomeWorkMainActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkMainActivity_MembersInjector;
import com.elterel.modules.ui.homework.activity.HomeWorkPublishActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkPublishActivity_MembersInjector;
import com.elterel.modules.ui.leavemessage.activity.LeaveMessageActivity;
import com.elterel.modules.ui.leavemessage.activity.LeaveMessageActivity_MembersInjector;
import com.elterel.modules.ui.publics.activity.AttendanceEZPlayActivity;
import com.elterel.modules.ui.publics.activity.AttendanceEZPlayActivity_MembersInjector;
import com.elterel.modules.ui.publics.activity.ReadStatisticsActivity;
import com.elterel.modules.ui.publics.activity.ReadStatisticsActivity_MembersInjector;
import com.elterel.modules.ui.publics.activity.TeaOfClassActivity;
import com.elterel.modules.ui.publics.activity.TeaOfClassActivity_MembersInjector;
import com.elterel.modules.ui.recipes.activity.PublishedRecipesActivity;
import com.elterel.modules.ui.recipes.activity.PublishedRecipesActivity_MembersInjector;
import com.elterel.modules.ui.recipes.activity.RecipesMainActivity;
import com.elterel.modules.ui.recipes.activity.RecipesMainActivity_MembersInjector;
import com.elterel.modules.ui.recipes.activity.RecipesPublishActivity;
import com.elterel.modules.ui.recipes.activity.RecipesPublishActivity_MembersInjector;
import com.elterel.modules.ui.schsysinfo.activity.SchInfoReadStatisticsActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchInfoReadStatisticsActivity_MembersInjector;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoDetailsActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoDetailsActivity_MembersInjector;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoListActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoListActivity_MembersInjector;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoPublishActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoPublishActivity_MembersInjector;
import com.elterel.modules.ui.statistics.activity.StatisticsActivityTaskActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsActivityTaskActivity_MembersInjector;
import com.elterel.modules.ui.statistics.activity.StatisticsDetailListActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsDetailListActivity_MembersInjector;
import com.elterel.modules.ui.statistics.activity.StatisticsSyllabusActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsSyllabusActivity_MembersInjector;
import com.elterel.modules.ui.statistics.activity.StatisticsTeachListActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsTeachListActivity_MembersInjector;
import com.elterel.modules.ui.statistics.activity.StatisticsUserDetailListActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsUserDetailListActivity_MembersInjector;
import com.elterel.modules.ui.vacatestu.activity.VacateActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateActivity_MembersInjector;
import com.elterel.modules.ui.vacatestu.activity.VacateStuAskActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateStuAskActivity_MembersInjector;
import com.elterel.modules.ui.vacatestu.activity.VacateStuDetailActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateStuDetailActivity_MembersInjector;
import com.elterel.modules.ui.work.activity.WorkCorrectActivity;
import com.elterel.modules.ui.work.activity.WorkCorrectActivity_MembersInjector;
import com.elterel.modules.ui.work.activity.WorkListActivity;
import com.elterel.modules.ui.work.activity.WorkListActivity_MembersInjector;
import com.elterel.modules.ui.work.activity.WorkPublishActivity;
import com.elterel.modules.ui.work.activity.WorkPublishActivity_MembersInjector;
import com.elterel.modules.ui.work.activity.WorkSearchActivity;
import com.elterel.modules.ui.work.activity.WorkSearchActivity_MembersInjector;
import com.elterel.modules.ui.work.activity.WorkStuInfoActivity;
import com.elterel.modules.ui.work.activity.WorkStuInfoActivity_MembersInjector;
import com.elterel.modules.ui.work.activity.WorkTeaInfoActivity;
import com.elterel.modules.ui.work.activity.WorkTeaInfoActivity_MembersInjector;
import com.elterel.modules.ui.work.activity.WorkTimeLineActivity;
import com.elterel.modules.ui.work.activity.WorkTimeLineActivity_MembersInjector;
import com.elterel.modules.ui.workarrange.activity.SelectParticipantActivity;
import com.elterel.modules.ui.workarrange.activity.SelectParticipantActivity_MembersInjector;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeCalendarActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeCalendarActivity_MembersInjector;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeListActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeListActivity_MembersInjector;
import com.elterel.modules.ui.workarrange.activity.WorkArrangePublishActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangePublishActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements ActivityComponent by forwarding each inject overload to a dedicated MembersInjector
 * field. The constructor is private, so the only way to get an instance is builder().build(),
 * which first checks that both required dependencies were supplied.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Cached provider of the Activity that ActivityModule supplies. DoubleCheck makes every get()
   * after the first return the same instance. In this class the only reader is getActivity; no
   * presenter factory below is given this provider.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Each injector field is assigned in initialize or initialize2 from the matching presenter
   * provider, and only the inject overload for that activity type reads it. These fields cannot be
   * final because they are assigned inside methods the constructor calls, not in the constructor
   * body itself.
   */
  private MembersInjector<ClassCircleMainActivity> classCircleMainActivityMembersInjector;

  private MembersInjector<ClassCirclePublishActivity> classCirclePublishActivityMembersInjector;

  private MembersInjector<ClassInformMainActivity> classInformMainActivityMembersInjector;

  private MembersInjector<ClassInformPublishActivity> classInformPublishActivityMembersInjector;

  private MembersInjector<ClassInformDetailsActivity> classInformDetailsActivityMembersInjector;

  /**
   * Fed by classInformSignReadStatisticsPresenterProvider. The presenter's type name does not
   * mirror this activity's name, so the pairing exists only in the create call inside initialize
   * and not through any naming match.
   */
  private MembersInjector<ClassInformReadStatisticsActivity>
      classInformReadStatisticsActivityMembersInjector;

  /**
   * Served by ReadStatisticsPresenter from the publics presenter package. The classinform and
   * schsysinfo read-statistics screens each have a separate injector and presenter provider.
   */
  private MembersInjector<ReadStatisticsActivity> readStatisticsActivityMembersInjector;

  private MembersInjector<GrowthRecordMainActivity> growthRecordMainActivityMembersInjector;

  private MembersInjector<GrowthRecordPublishActivity> growthRecordPublishActivityMembersInjector;

  private MembersInjector<GrowthRecordBillboardActivity>
      growthRecordBillboardActivityMembersInjector;

  private MembersInjector<HomeWorkMainActivity> homeWorkMainActivityMembersInjector;

  private MembersInjector<HomeWorkPublishActivity> homeWorkPublishActivityMembersInjector;

  private MembersInjector<HomeWorkDetailsActivity> homeWorkDetailsActivityMembersInjector;

  /**
   * Like every injector here, this one is null until initialize runs. Calling the matching inject
   * overload on a partly built component is impossible from outside, because the instance is
   * returned only after both initialize methods finish.
   */
  private MembersInjector<ActivityTaskTakePartInActivity>
      activityTaskTakePartInActivityMembersInjector;

  private MembersInjector<CourseTeacherListActivity> courseTeacherListActivityMembersInjector;

  private MembersInjector<InputCodeActivity> inputCodeActivityMembersInjector;

  private MembersInjector<BindStuActivity> bindStuActivityMembersInjector;

  private MembersInjector<VacateActivity> vacateActivityMembersInjector;

  private MembersInjector<VacateStuDetailActivity> vacateStuDetailActivityMembersInjector;

  private MembersInjector<BindManageActivity> bindManageActivityMembersInjector;

  private MembersInjector<ClassscheduleActivity> classscheduleActivityMembersInjector;

  private MembersInjector<RecipesMainActivity> recipesMainActivityMembersInjector;

  private MembersInjector<RecipesPublishActivity> recipesPublishActivityMembersInjector;

  private MembersInjector<PublishedRecipesActivity> publishedRecipesActivityMembersInjector;

  private MembersInjector<StatisticsDetailListActivity> statisticsDetailListActivityMembersInjector;

  private MembersInjector<StatisticsUserDetailListActivity>
      statisticsUserDetailListActivityMembersInjector;

  private MembersInjector<VacateStuAskActivity> vacateStuAskActivityMembersInjector;

  private MembersInjector<ActivityTaskListActivity> activityTaskListActivityMembersInjector;

  private MembersInjector<ActivityTaskPublishActivity> activityTaskPublishActivityMembersInjector;

  private MembersInjector<ActivityTaskDetailActivity> activityTaskDetailActivityMembersInjector;

  private MembersInjector<SchSysInfoListActivity> schSysInfoListActivityMembersInjector;

  private MembersInjector<SchSysInfoPublishActivity> schSysInfoPublishActivityMembersInjector;

  private MembersInjector<SchSysInfoDetailsActivity> schSysInfoDetailsActivityMembersInjector;

  private MembersInjector<SchInfoReadStatisticsActivity>
      schInfoReadStatisticsActivityMembersInjector;

  /**
   * Paired with eZPlayPresenterProvider. The activity's type name carries an Attendance prefix
   * that the presenter's name lacks, so look in initialize, not at names, to see which presenter
   * backs it.
   */
  private MembersInjector<AttendanceEZPlayActivity> attendanceEZPlayActivityMembersInjector;

  private MembersInjector<ShareInvitationActivity> shareInvitationActivityMembersInjector;

  private MembersInjector<StatisticsTeachListActivity> statisticsTeachListActivityMembersInjector;

  private MembersInjector<StatisticsSyllabusActivity> statisticsSyllabusActivityMembersInjector;

  private MembersInjector<StatisticsActivityTaskActivity>
      statisticsActivityTaskActivityMembersInjector;

  private MembersInjector<WorkArrangeCalendarActivity> workArrangeCalendarActivityMembersInjector;

  private MembersInjector<WorkArrangePublishActivity> workArrangePublishActivityMembersInjector;

  private MembersInjector<WorkArrangeListActivity> workArrangeListActivityMembersInjector;

  private MembersInjector<SelectParticipantActivity> selectParticipantActivityMembersInjector;

  private MembersInjector<ActivityTaskStatisticsActivity>
      activityTaskStatisticsActivityMembersInjector;

  /**
   * Draws its presenter from activityTaskStatisticsPresenterProvider, the same provider that
   * serves ActivityTaskStatisticsActivity. Both screens therefore receive
   * ActivityTaskStatisticsPresenter instances, and changing that presenter's constructor affects
   * both.
   */
  private MembersInjector<ActivityCalendarActivity> activityCalendarActivityMembersInjector;

  private MembersInjector<LeaveMessageActivity> leaveMessageActivityMembersInjector;

  /**
   * Paired with TeaOfClassPresenter, imported from the parenthome presenter package, while the
   * activity type is imported from ui.publics.
   */
  private MembersInjector<TeaOfClassActivity> teaOfClassActivityMembersInjector;

  private MembersInjector<WorkListActivity> workListActivityMembersInjector;

  private MembersInjector<WorkPublishActivity> workPublishActivityMembersInjector;

  private MembersInjector<WorkTeaInfoActivity> workTeaInfoActivityMembersInjector;

  private MembersInjector<WorkStuInfoActivity> workStuInfoActivityMembersInjector;

  private MembersInjector<WorkSearchActivity> workSearchActivityMembersInjector;

  private MembersInjector<WorkCorrectActivity> workCorrectActivityMembersInjector;

  /**
   * This injector and the four declared just before it (WorkTeaInfo, WorkStuInfo, WorkSearch,
   * WorkCorrect) are assigned in initialize2 rather than initialize.
   */
  private MembersInjector<WorkTimeLineActivity> workTimeLineActivityMembersInjector;

  /**
   * Private, so construction always goes through Builder.build. By the time this runs, both
   * builder.activityModule and builder.appComponent have been checked for null.
   */
  private DaggerActivityComponent(Builder builder) {
    // initialize must run first. It assigns getDataManagerProvider and
    // workTeaInfoPresenterProvider, and initialize2 reads both. Swapping the two calls would pass
    // null providers to the work-screen factories and injectors.
    initialize(builder);
    initialize2(builder);
  }

  /**
   * Starting point for construction. Callers chain activityModule(...) and appComponent(...) on
   * the returned Builder, then call build(). Each call here returns a fresh Builder, so builders
   * are never shared between callers.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates providers and injectors in dependency order. Each presenter provider is assigned
   * before the activity injector that takes it, because create receives the field's value at that
   * moment. Reversing any pair would hand the injector null.
   */
  private void initialize(final Builder builder) {

    // Wraps the module's factory in DoubleCheck, so ActivityModule is asked for the Activity at
    // most once, on the first getActivity call, and the result is reused. builder.activityModule
    // is non-null here because build already checked it.
    this.provideActivityProvider =
        DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));

    // Must be assigned before any presenter factory below, since every factory takes this field as
    // its DataManager source. The wrapper itself does not cache: each get() on it calls
    // appComponent.getDataManager() again.
    this.getDataManagerProvider = new DataManagerProvider(builder.appComponent);

    // Every presenter factory gets a no-op members injector, so nothing is field-injected into a
    // presenter after construction; its only dependency is the DataManager provider passed
    // alongside. Unlike the Activity provider, no presenter provider is wrapped in DoubleCheck, so
    // any reuse of presenter instances is up to the factory.
    this.classCircleMainPresenterProvider =
        ClassCircleMainPresenter_Factory.create(
            MembersInjectors.<ClassCircleMainPresenter>noOp(), getDataManagerProvider);

    // Receives the provider assigned just above. If the two statements were swapped, it would
    // capture null instead.
    this.classCircleMainActivityMembersInjector =
        ClassCircleMainActivity_MembersInjector.create(classCircleMainPresenterProvider);

    // Same two-step pattern as the previous pair: presenter provider first, then the injector that
    // takes it. Every publish, main, list and detail screen below repeats this pattern with its
    // own presenter type.
    this.classCirclePublishPresenterProvider =
        ClassCirclePublishPresenter_Factory.create(
            MembersInjectors.<ClassCirclePublishPresenter>noOp(), getDataManagerProvider);

    this.classCirclePublishActivityMembersInjector =
        ClassCirclePublishActivity_MembersInjector.create(classCirclePublishPresenterProvider);

    this.classInformMainPresenterProvider =
        ClassInformMainPresenter_Factory.create(
            MembersInjectors.<ClassInformMainPresenter>noOp(), getDataManagerProvider);

    this.classInformMainActivityMembersInjector =
        ClassInformMainActivity_MembersInjector.create(classInformMainPresenterProvider);

    // The publish presenter shares the single DataManager provider with every other presenter, so
    // all screens reach the same AppComponent for data access.
    this.classInformPublishPresenterProvider =
        ClassInformPublishPresenter_Factory.create(
            MembersInjectors.<ClassInformPublishPresenter>noOp(), getDataManagerProvider);

    this.classInformPublishActivityMembersInjector =
        ClassInformPublishActivity_MembersInjector.create(classInformPublishPresenterProvider);

    // The presenter type is spelled ClassInformdetailsPresenter while the activity is
    // ClassInformDetailsActivity. Both names must be used exactly as declared in their imports.
    this.classInformdetailsPresenterProvider =
        ClassInformdetailsPresenter_Factory.create(
            MembersInjectors.<ClassInformdetailsPresenter>noOp(), getDataManagerProvider);

    this.classInformDetailsActivityMembersInjector =
        ClassInformDetailsActivity_MembersInjector.create(classInformdetailsPresenterProvider);

    // This sign-read statistics presenter backs ClassInformReadStatisticsActivity two statements
    // below. Because the names do not line up, keep this pairing intact when renaming either type.
    this.classInformSignReadStatisticsPresenterProvider =
        ClassInformSignReadStatisticsPresenter_Factory.create(
            MembersInjectors.<ClassInformSignReadStatisticsPresenter>noOp(),
            getDataManagerProvider);

    // Takes the sign-read statistics provider above. This is the only place that links that
    // presenter to an activity.
    this.classInformReadStatisticsActivityMembersInjector =
        ClassInformReadStatisticsActivity_MembersInjector.create(
            classInformSignReadStatisticsPresenterProvider);

    // Serves ReadStatisticsActivity only. The classinform and schsysinfo read-statistics screens
    // each get their own presenter provider elsewhere in this method.
    this.readStatisticsPresenterProvider =
        ReadStatisticsPresenter_Factory.create(
            MembersInjectors.<ReadStatisticsPresenter>noOp(), getDataManagerProvider);

    this.readStatisticsActivityMembersInjector =
        ReadStatisticsActivity_MembersInjector.create(readStatisticsPresenterProvider);

    // Start of the three growth-record screens (main, publish, billboard). Each has its own
    // presenter provider, and none of them share one.
    this.growthRecordMainPresenterProvider =
        GrowthRecordMainPresenter_Factory.create(
            MembersInjectors.<GrowthRecordMainPresenter>noOp(), getDataManagerProvider);

    this.growthRecordMainActivityMembersInjector =
        GrowthRecordMainActivity_MembersInjector.create(growthRecordMainPresenterProvider);

    this.growthRecordPublishPresenterProvider =
        GrowthRecordPublishPresenter_Factory.create(
            MembersInjectors.<GrowthRecordPublishPresenter>noOp(), getDataManagerProvider);

    this.growthRecordPublishActivityMembersInjector =
        GrowthRecordPublishActivity_MembersInjector.create(growthRecordPublishPresenterProvider);

    this.growthRecordBillboardPresenterProvider =
        GrowthRecordBillboardPresenter_Factory.create(
            MembersInjectors.<GrowthRecordBillboardPresenter>noOp(), getDataManagerProvider);

    this.growthRecordBillboardActivityMembersInjector =
        GrowthRecordBillboardActivity_MembersInjector.create(
            growthRecordBillboardPresenterProvider);

    // Start of the three homework screens. Each gets its own presenter provider built on the
    // shared DataManager provider.
    this.homeWorkMainPresenterProvider =
        HomeWorkMainPresenter_Factory.create(
            MembersInjectors.<HomeWorkMainPresenter>noOp(), getDataManagerProvider);

    this.homeWorkMainActivityMembersInjector =
        HomeWorkMainActivity_MembersInjector.create(homeWorkMainPresenterProvider);

    this.homeWorkPublishPresenterProvider =
        HomeWorkPublishPresenter_Factory.create(
            MembersInjectors.<HomeWorkPublishPresenter>noOp(), getDataManagerProvider);

    this.homeWorkPublishActivityMembersInjector =
        HomeWorkPublishActivity_MembersInjector.create(homeWorkPublishPresenterProvider);

    this.homeWorkDetailsPresenterProvider =
        HomeWorkDetailsPresenter_Factory.create(
            MembersInjectors.<HomeWorkDetailsPresenter>noOp(), getDataManagerProvider);

    this.homeWorkDetailsActivityMembersInjector =
        HomeWorkDetailsActivity_MembersInjector.create(homeWorkDetailsPresenterProvider);

    // The take-part-in presenter provider for the activity-task feature. The other activity-task
    // screens (list, publish, detail, statistics) are wired further down in this method.
    this.activityTaskTakePartInPresenterProvider =
        ActivityTaskTakePartInPresenter_Factory.create(
            MembersInjectors.<ActivityTaskTakePartInPresenter>noOp(), getDataManagerProvider);

    this.activityTaskTakePartInActivityMembersInjector =
        ActivityTaskTakePartInActivity_MembersInjector.create(
            activityTaskTakePartInPresenterProvider);

    // Course-teacher list wiring. It follows the same order rule: the provider is assigned before
    // the injector that reads it.
    this.courseTeacherListPresenterProvider =
        CourseTeacherListPresenter_Factory.create(
            MembersInjectors.<CourseTeacherListPresenter>noOp(), getDataManagerProvider);

    this.courseTeacherListActivityMembersInjector =
        CourseTeacherListActivity_MembersInjector.create(courseTeacherListPresenterProvider);

    // Start of the code-binding screens. InputCode, BindStu, BindManage and ShareInvitation are
    // set up separately, each with its own presenter.
    this.inputCodePresenterProvider =
        InputCodePresenter_Factory.create(
            MembersInjectors.<InputCodePresenter>noOp(), getDataManagerProvider);

    this.inputCodeActivityMembersInjector =
        InputCodeActivity_MembersInjector.create(inputCodePresenterProvider);

    this.bindStuPresenterProvider =
        BindStuPresenter_Factory.create(
            MembersInjectors.<BindStuPresenter>noOp(), getDataManagerProvider);

    this.bindStuActivityMembersInjector =
        BindStuActivity_MembersInjector.create(bindStuPresenterProvider);

    // Vacate and VacateStuDetail are wired here; VacateStuAsk comes later, after the statistics
    // screens. Declaration order has no effect on behaviour, only assignment order within a pair
    // does.
    this.vacatePresenterProvider =
        VacatePresenter_Factory.create(
            MembersInjectors.<VacatePresenter>noOp(), getDataManagerProvider);

    this.vacateActivityMembersInjector =
        VacateActivity_MembersInjector.create(vacatePresenterProvider);

    this.vacateStuDetailPresenterProvider =
        VacateStuDetailPresenter_Factory.create(
            MembersInjectors.<VacateStuDetailPresenter>noOp(), getDataManagerProvider);

    this.vacateStuDetailActivityMembersInjector =
        VacateStuDetailActivity_MembersInjector.create(vacateStuDetailPresenterProvider);

    this.bindManagePresenterProvider =
        BindManagePresenter_Factory.create(
            MembersInjectors.<BindManagePresenter>noOp(), getDataManagerProvider);

    this.bindManageActivityMembersInjector =
        BindManageActivity_MembersInjector.create(bindManagePresenterProvider);

    // Class-schedule wiring. The presenter type name uses the same single capital as the activity,
    // ClassschedulePresenter.
    this.classschedulePresenterProvider =
        ClassschedulePresenter_Factory.create(
            MembersInjectors.<ClassschedulePresenter>noOp(), getDataManagerProvider);

    this.classscheduleActivityMembersInjector =
        ClassscheduleActivity_MembersInjector.create(classschedulePresenterProvider);

    // Start of the three recipes screens (main, publish, published list), each with an independent
    // presenter provider.
    this.recipesMainPresenterProvider =
        RecipesMainPresenter_Factory.create(
            MembersInjectors.<RecipesMainPresenter>noOp(), getDataManagerProvider);

    this.recipesMainActivityMembersInjector =
        RecipesMainActivity_MembersInjector.create(recipesMainPresenterProvider);

    this.recipesPublishPresenterProvider =
        RecipesPublishPresenter_Factory.create(
            MembersInjectors.<RecipesPublishPresenter>noOp(), getDataManagerProvider);

    this.recipesPublishActivityMembersInjector =
        RecipesPublishActivity_MembersInjector.create(recipesPublishPresenterProvider);

    this.publishedRecipesPresenterProvider =
        PublishedRecipesPresenter_Factory.create(
            MembersInjectors.<PublishedRecipesPresenter>noOp(), getDataManagerProvider);

    this.publishedRecipesActivityMembersInjector =
        PublishedRecipesActivity_MembersInjector.create(publishedRecipesPresenterProvider);

    // Statistics detail-list and user-detail-list screens. The teach-list, syllabus and
    // activity-task statistics screens are wired later.
    this.statisticsDetailListPresenterProvider =
        StatisticsDetailListPresenter_Factory.create(
            MembersInjectors.<StatisticsDetailListPresenter>noOp(), getDataManagerProvider);

    this.statisticsDetailListActivityMembersInjector =
        StatisticsDetailListActivity_MembersInjector.create(statisticsDetailListPresenterProvider);

    this.statisticsUserDetailListPresenterProvider =
        StatisticsUserDetailListPresenter_Factory.create(
            MembersInjectors.<StatisticsUserDetailListPresenter>noOp(), getDataManagerProvider);

    this.statisticsUserDetailListActivityMembersInjector =
        StatisticsUserDetailListActivity_MembersInjector.create(
            statisticsUserDetailListPresenterProvider);

    this.vacateStuAskPresenterProvider =
        VacateStuAskPresenter_Factory.create(
            MembersInjectors.<VacateStuAskPresenter>noOp(), getDataManagerProvider);

    this.vacateStuAskActivityMembersInjector =
        VacateStuAskActivity_MembersInjector.create(vacateStuAskPresenterProvider);

    // Activity-task list, publish and detail screens follow in sequence, each pairing its own
    // presenter with its own activity.
    this.activityTaskListPresenterProvider =
        ActivityTaskListPresenter_Factory.create(
            MembersInjectors.<ActivityTaskListPresenter>noOp(), getDataManagerProvider);

    this.activityTaskListActivityMembersInjector =
        ActivityTaskListActivity_MembersInjector.create(activityTaskListPresenterProvider);

    this.activityTaskPublishPresenterProvider =
        ActivityTaskPublishPresenter_Factory.create(
            MembersInjectors.<ActivityTaskPublishPresenter>noOp(), getDataManagerProvider);

    this.activityTaskPublishActivityMembersInjector =
        ActivityTaskPublishActivity_MembersInjector.create(activityTaskPublishPresenterProvider);

    this.activityTaskDetailPresenterProvider =
        ActivityTaskDetailPresenter_Factory.create(
            MembersInjectors.<ActivityTaskDetailPresenter>noOp(), getDataManagerProvider);

    this.activityTaskDetailActivityMembersInjector =
        ActivityTaskDetailActivity_MembersInjector.create(activityTaskDetailPresenterProvider);

    // Start of the school system-information screens: list, publish, details, and the separate
    // read-statistics screen.
    this.schSysInfoListPresenterProvider =
        SchSysInfoListPresenter_Factory.create(
            MembersInjectors.<SchSysInfoListPresenter>noOp(), getDataManagerProvider);

    this.schSysInfoListActivityMembersInjector =
        SchSysInfoListActivity_MembersInjector.create(schSysInfoListPresenterProvider);

    this.schSysInfoPublishPresenterProvider =
        SchSysInfoPublishPresenter_Factory.create(
            MembersInjectors.<SchSysInfoPublishPresenter>noOp(), getDataManagerProvider);

    this.schSysInfoPublishActivityMembersInjector =
        SchSysInfoPublishActivity_MembersInjector.create(schSysInfoPublishPresenterProvider);

    this.schSysInfoDetailsPresenterProvider =
        SchSysInfoDetailsPresenter_Factory.create(
            MembersInjectors.<SchSysInfoDetailsPresenter>noOp(), getDataManagerProvider);

    this.schSysInfoDetailsActivityMembersInjector =
        SchSysInfoDetailsActivity_MembersInjector.create(schSysInfoDetailsPresenterProvider);

    // Backs SchInfoReadStatisticsActivity. The name starts with SchInfo rather than SchSysInfo,
    // unlike its neighbours.
    this.schInfoReadStatisticsPresenterProvider =
        SchInfoReadStatisticsPresenter_Factory.create(
            MembersInjectors.<SchInfoReadStatisticsPresenter>noOp(), getDataManagerProvider);

    this.schInfoReadStatisticsActivityMembersInjector =
        SchInfoReadStatisticsActivity_MembersInjector.create(schInfoReadStatisticsPresenterProvider);

    // Like every presenter here, it takes only the DataManager provider, not the Activity provider
    // created at the top of this method.
    this.eZPlayPresenterProvider =
        EZPlayPresenter_Factory.create(
            MembersInjectors.<EZPlayPresenter>noOp(), getDataManagerProvider);

    this.attendanceEZPlayActivityMembersInjector =
        AttendanceEZPlayActivity_MembersInjector.create(eZPlayPresenterProvider);

    this.shareInvitationPresenterProvider =
        ShareInvitationPresenter_Factory.create(
            MembersInjectors.<ShareInvitationPresenter>noOp(), getDataManagerProvider);

    this.shareInvitationActivityMembersInjector =
        ShareInvitationActivity_MembersInjector.create(shareInvitationPresenterProvider);

    // Teach-list, syllabus and activity-task statistics presenters follow, each bound to the
    // statistics activity of matching name.
    this.statisticsTeachListPresenterProvider =
        StatisticsTeachListPresenter_Factory.create(
            MembersInjectors.<StatisticsTeachListPresenter>noOp(), getDataManagerProvider);

    this.statisticsTeachListActivityMembersInjector =
        StatisticsTeachListActivity_MembersInjector.create(statisticsTeachListPresenterProvider);

    this.statisticsSyllabusPresenterProvider =
        StatisticsSyllabusPresenter_Factory.create(
            MembersInjectors.<StatisticsSyllabusPresenter>noOp(), getDataManagerProvider);

    this.statisticsSyllabusActivityMembersInjector =
        StatisticsSyllabusActivity_MembersInjector.create(statisticsSyllabusPresenterProvider);

    this.statisticsActivityTaskPresenterProvider =
        StatisticsActivityTaskPresenter_Factory.create(
            MembersInjectors.<StatisticsActivityTaskPresenter>noOp(), getDataManagerProvider);

    this.statisticsActivityTaskActivityMembersInjector =
        StatisticsActivityTaskActivity_MembersInjector.create(
            statisticsActivityTaskPresenterProvider);

    // Start of the work-arrangement screens: calendar, publish, list, and participant selection.
    this.workArrangeCalendarPresenterProvider =
        WorkArrangeCalendarPresenter_Factory.create(
            MembersInjectors.<WorkArrangeCalendarPresenter>noOp(), getDataManagerProvider);

    this.workArrangeCalendarActivityMembersInjector =
        WorkArrangeCalendarActivity_MembersInjector.create(workArrangeCalendarPresenterProvider);

    this.workArrangePublishPresenterProvider =
        WorkArrangePublishPresenter_Factory.create(
            MembersInjectors.<WorkArrangePublishPresenter>noOp(), getDataManagerProvider);

    this.workArrangePublishActivityMembersInjector =
        WorkArrangePublishActivity_MembersInjector.create(workArrangePublishPresenterProvider);

    this.workArrangeListPresenterProvider =
        WorkArrangeListPresenter_Factory.create(
            MembersInjectors.<WorkArrangeListPresenter>noOp(), getDataManagerProvider);

    this.workArrangeListActivityMembersInjector =
        WorkArrangeListActivity_MembersInjector.create(workArrangeListPresenterProvider);

    this.selectParticipantPresenterProvider =
        SelectParticipantPresenter_Factory.create(
            MembersInjectors.<SelectParticipantPresenter>noOp(), getDataManagerProvider);

    this.selectParticipantActivityMembersInjector =
        SelectParticipantActivity_MembersInjector.create(selectParticipantPresenterProvider);

    // This provider is read by two injectors: the one just below, and
    // activityCalendarActivityMembersInjector after it.
    this.activityTaskStatisticsPresenterProvider =
        ActivityTaskStatisticsPresenter_Factory.create(
            MembersInjectors.<ActivityTaskStatisticsPresenter>noOp(), getDataManagerProvider);

    this.activityTaskStatisticsActivityMembersInjector =
        ActivityTaskStatisticsActivity_MembersInjector.create(
            activityTaskStatisticsPresenterProvider);

    // Reuses activityTaskStatisticsPresenterProvider instead of building a separate presenter
    // provider for the calendar activity.
    this.activityCalendarActivityMembersInjector =
        ActivityCalendarActivity_MembersInjector.create(activityTaskStatisticsPresenterProvider);

    // Leave-message wiring, on the same DataManager-only presenter pattern.
    this.leaveMessagePresenterProvider =
        LeaveMessagePresenter_Factory.create(
            MembersInjectors.<LeaveMessagePresenter>noOp(), getDataManagerProvider);

    this.leaveMessageActivityMembersInjector =
        LeaveMessageActivity_MembersInjector.create(leaveMessagePresenterProvider);

    // TeaOfClassPresenter is imported from the parenthome package, and its activity from
    // ui.publics.
    this.teaOfClassPresenterProvider =
        TeaOfClassPresenter_Factory.create(
            MembersInjectors.<TeaOfClassPresenter>noOp(), getDataManagerProvider);

    this.teaOfClassActivityMembersInjector =
        TeaOfClassActivity_MembersInjector.create(teaOfClassPresenterProvider);

    // Start of the work screens, which continue into initialize2.
    this.workListPresenterProvider =
        WorkListPresenter_Factory.create(
            MembersInjectors.<WorkListPresenter>noOp(), getDataManagerProvider);

    this.workListActivityMembersInjector =
        WorkListActivity_MembersInjector.create(workListPresenterProvider);

    this.workPublishPresenterProvider =
        WorkPublishPresenter_Factory.create(
            MembersInjectors.<WorkPublishPresenter>noOp(), getDataManagerProvider);

    this.workPublishActivityMembersInjector =
        WorkPublishActivity_MembersInjector.create(workPublishPresenterProvider);

    // Last statement of initialize. The first statement of initialize2 reads this provider, which
    // is why the constructor calls initialize before initialize2.
    this.workTeaInfoPresenterProvider =
        WorkTeaInfoPresenter_Factory.create(
            MembersInjectors.<WorkTeaInfoPresenter>noOp(), getDataManagerProvider);
  }

  /**
   * Finishes the work-screen wiring. It relies on getDataManagerProvider and
   * workTeaInfoPresenterProvider already being set by initialize, and assigns nothing that
   * initialize reads.
   */
  private void initialize2(final Builder builder) {

    // Consumes the provider assigned at the end of initialize. Run before initialize, this would
    // capture null.
    this.workTeaInfoActivityMembersInjector =
        WorkTeaInfoActivity_MembersInjector.create(workTeaInfoPresenterProvider);

    // The remaining pairs follow the usual order: presenter provider, then the injector built from
    // it.
    this.workStuInfoPresenterProvider =
        WorkStuInfoPresenter_Factory.create(
            MembersInjectors.<WorkStuInfoPresenter>noOp(), getDataManagerProvider);

    this.workStuInfoActivityMembersInjector =
        WorkStuInfoActivity_MembersInjector.create(workStuInfoPresenterProvider);

    this.workSearchPresenterProvider =
        WorkSearchPresenter_Factory.create(
            MembersInjectors.<WorkSearchPresenter>noOp(), getDataManagerProvider);

    this.workSearchActivityMembersInjector =
        WorkSearchActivity_MembersInjector.create(workSearchPresenterProvider);

    this.workCorrectPresenterProvider =
        WorkCorrectPresenter_Factory.create(
            MembersInjectors.<WorkCorrectPresenter>noOp(), getDataManagerProvider);

    this.workCorrectActivityMembersInjector =
        WorkCorrectActivity_MembersInjector.create(workCorrectPresenterProvider);

    // Timeline presenter provider. Its injector, assigned next, is the last field set during
    // construction.
    this.workTimeLinePresenterProvider =
        WorkTimeLinePresenter_Factory.create(
            MembersInjectors.<WorkTimeLinePresenter>noOp(), getDataManagerProvider);

    this.workTimeLineActivityMembersInjector =
        WorkTimeLineActivity_MembersInjector.create(workTimeLinePresenterProvider);
  }

  /**
   * Exposes the Activity from ActivityModule to callers of the component interface. No inject path
   * in this class uses it.
   */
  @Override
  public Activity getActivity() {
    // The first call triggers ActivityModule's provision. Later calls, from any thread, return the
    // same cached object through DoubleCheck.
    return provideActivityProvider.get();
  }

  /**
   * Each inject overload forwards to the injector built for that exact type. Java chooses the
   * overload from the argument's static type at compile time, so the variable's declared type
   * decides which injector runs.
   */
  @Override
  public void inject(ClassCircleMainActivity classCircleMainActivity) {
    classCircleMainActivityMembersInjector.injectMembers(classCircleMainActivity);
  }

  @Override
  public void inject(ClassCirclePublishActivity classCirclePublishActivity) {
    classCirclePublishActivityMembersInjector.injectMembers(classCirclePublishActivity);
  }

  @Override
  public void inject(ClassInformMainActivity classInformMainActivity) {
    classInformMainActivityMembersInjector.injectMembers(classInformMainActivity);
  }

  @Override
  public void inject(ClassInformPublishActivity classInformPublishActivity) {
    classInformPublishActivityMembersInjector.injectMembers(classInformPublishActivity);
  }

  @Override
  public void inject(ClassInformDetailsActivity classInformDetailsActivity) {
    classInformDetailsActivityMembersInjector.injectMembers(classInformDetailsActivity);
  }

  /**
   * The argument's type and the presenter behind it have different names; see
   * classInformReadStatisticsActivityMembersInjector for the pairing.
   */
  @Override
  public void inject(ClassInformReadStatisticsActivity classInformReadStatisticsActivity) {
    classInformReadStatisticsActivityMembersInjector.injectMembers(
        classInformReadStatisticsActivity);
  }

  /**
   * Injects from the publics-package ReadStatisticsPresenter, which no other activity uses.
   */
  @Override
  public void inject(ReadStatisticsActivity readStatisticsActivity) {
    readStatisticsActivityMembersInjector.injectMembers(readStatisticsActivity);
  }

  @Override
  public void inject(GrowthRecordMainActivity growthRecordMainActivity) {
    growthRecordMainActivityMembersInjector.injectMembers(growthRecordMainActivity);
  }

  @Override
  public void inject(GrowthRecordPublishActivity growthRecordPublishActivity) {
    growthRecordPublishActivityMembersInjector.injectMembers(growthRecordPublishActivity);
  }

  @Override
  public void inject(GrowthRecordBillboardActivity growthRecordBillboardActivity) {
    growthRecordBillboardActivityMembersInjector.injectMembers(growthRecordBillboardActivity);
  }

  @Override
  public void inject(HomeWorkMainActivity homeWorkMainActivity) {
    homeWorkMainActivityMembersInjector.injectMembers(homeWorkMainActivity);
  }

  @Override
  public void inject(HomeWorkPublishActivity homeWorkPublishActivity) {
    homeWorkPublishActivityMembersInjector.injectMembers(homeWorkPublishActivity);
  }

  @Override
  public void inject(HomeWorkDetailsActivity homeWorkDetailsActivity) {
    homeWorkDetailsActivityMembersInjector.injectMembers(homeWorkDetailsActivity);
  }

  /**
   * The activity-task overloads (take part in, list, publish, detail, statistics, calendar) each
   * use their own injector, but two of those injectors share one presenter provider.
   */
  @Override
  public void inject(ActivityTaskTakePartInActivity activityTaskTakePartInActivity) {
    activityTaskTakePartInActivityMembersInjector.injectMembers(activityTaskTakePartInActivity);
  }

  @Override
  public void inject(CourseTeacherListActivity courseTeacherListActivity) {
    courseTeacherListActivityMembersInjector.injectMembers(courseTeacherListActivity);
  }

  @Override
  public void inject(InputCodeActivity inputCodeActivity) {
    inputCodeActivityMembersInjector.injectMembers(inputCodeActivity);
  }

  @Override
  public void inject(BindStuActivity bindStuActivity) {
    bindStuActivityMembersInjector.injectMembers(bindStuActivity);
  }

  @Override
  public void inject(VacateActivity vacateActivity) {
    vacateActivityMembersInjector.injectMembers(vacateActivity);
  }

  @Override
  public void inject(VacateStuDetailActivity vacateStuDetailActivity) {
    vacateStuDetailActivityMembersInjector.injectMembers(vacateStuDetailActivity);
  }

  @Override
  public void inject(BindManageActivity bindManageActivity) {
    bindManageActivityMembersInjector.injectMembers(bindManageActivity);
  }

  @Override
  public void inject(ClassscheduleActivity classscheduleActivity) {
    classscheduleActivityMembersInjector.injectMembers(classscheduleActivity);
  }

  @Override
  public void inject(RecipesMainActivity recipesMainActivity) {
    recipesMainActivityMembersInjector.injectMembers(recipesMainActivity);
  }

  @Override
  public void inject(RecipesPublishActivity recipesPublishActivity) {
    recipesPublishActivityMembersInjector.injectMembers(recipesPublishActivity);
  }

  @Override
  public void inject(PublishedRecipesActivity publishedRecipesActivity) {
    publishedRecipesActivityMembersInjector.injectMembers(publishedRecipesActivity);
  }

  /**
   * The statistics overloads are plain delegations. What each fills in is decided by the injector
   * passed its provider in initialize.
   */
  @Override
  public void inject(StatisticsDetailListActivity statisticsDetailListActivity) {
    statisticsDetailListActivityMembersInjector.injectMembers(statisticsDetailListActivity);
  }

  @Override
  public void inject(StatisticsUserDetailListActivity statisticsUserDetailListActivity) {
    statisticsUserDetailListActivityMembersInjector.injectMembers(statisticsUserDetailListActivity);
  }

  @Override
  public void inject(VacateStuAskActivity vacateStuAskActivity) {
    vacateStuAskActivityMembersInjector.injectMembers(vacateStuAskActivity);
  }

  @Override
  public void inject(ActivityTaskListActivity activityTaskListActivity) {
    activityTaskListActivityMembersInjector.injectMembers(activityTaskListActivity);
  }

  @Override
  public void inject(ActivityTaskPublishActivity activityTaskPublishActivity) {
    activityTaskPublishActivityMembersInjector.injectMembers(activityTaskPublishActivity);
  }

  @Override
  public void inject(ActivityTaskDetailActivity activityTaskDetailActivity) {
    activityTaskDetailActivityMembersInjector.injectMembers(activityTaskDetailActivity);
  }

  @Override
  public void inject(SchSysInfoListActivity schSysInfoListActivity) {
    schSysInfoListActivityMembersInjector.injectMembers(schSysInfoListActivity);
  }

  @Override
  public void inject(SchSysInfoPublishActivity schSysInfoPublishActivity) {
    schSysInfoPublishActivityMembersInjector.injectMembers(schSysInfoPublishActivity);
  }

  @Override
  public void inject(SchSysInfoDetailsActivity schSysInfoDetailsActivity) {
    schSysInfoDetailsActivityMembersInjector.injectMembers(schSysInfoDetailsActivity);
  }

  /**
   * Backed by SchInfoReadStatisticsPresenter, separate from the other read-statistics screens.
   */
  @Override
  public void inject(SchInfoReadStatisticsActivity schInfoReadStatisticsActivity) {
    schInfoReadStatisticsActivityMembersInjector.injectMembers(schInfoReadStatisticsActivity);
  }

  /**
   * Backed by eZPlayPresenterProvider.
   */
  @Override
  public void inject(AttendanceEZPlayActivity attendanceEZPlayActivity) {
    attendanceEZPlayActivityMembersInjector.injectMembers(attendanceEZPlayActivity);
  }

  @Override
  public void inject(ShareInvitationActivity shareInvitationActivity) {
    shareInvitationActivityMembersInjector.injectMembers(shareInvitationActivity);
  }

  @Override
  public void inject(StatisticsTeachListActivity statisticsTeachListActivity) {
    statisticsTeachListActivityMembersInjector.injectMembers(statisticsTeachListActivity);
  }

  @Override
  public void inject(StatisticsSyllabusActivity statisticsSyllabusActivity) {
    statisticsSyllabusActivityMembersInjector.injectMembers(statisticsSyllabusActivity);
  }

  @Override
  public void inject(StatisticsActivityTaskActivity statisticsActivityTaskActivity) {
    statisticsActivityTaskActivityMembersInjector.injectMembers(statisticsActivityTaskActivity);
  }

  @Override
  public void inject(WorkArrangeCalendarActivity workArrangeCalendarActivity) {
    workArrangeCalendarActivityMembersInjector.injectMembers(workArrangeCalendarActivity);
  }

  @Override
  public void inject(WorkArrangePublishActivity workArrangePublishActivity) {
    workArrangePublishActivityMembersInjector.injectMembers(workArrangePublishActivity);
  }

  @Override
  public void inject(WorkArrangeListActivity workArrangeListActivity) {
    workArrangeListActivityMembersInjector.injectMembers(workArrangeListActivity);
  }

  @Override
  public void inject(SelectParticipantActivity selectParticipantActivity) {
    selectParticipantActivityMembersInjector.injectMembers(selectParticipantActivity);
  }

  @Override
  public void inject(ActivityTaskStatisticsActivity activityTaskStatisticsActivity) {
    activityTaskStatisticsActivityMembersInjector.injectMembers(activityTaskStatisticsActivity);
  }

  /**
   * Uses an injector built from activityTaskStatisticsPresenterProvider, so this screen is
   * injected from the same presenter source as ActivityTaskStatisticsActivity.
   */
  @Override
  public void inject(ActivityCalendarActivity activityCalendarActivity) {
    activityCalendarActivityMembersInjector.injectMembers(activityCalendarActivity);
  }

  @Override
  public void inject(LeaveMessageActivity leaveMessageActivity) {
    leaveMessageActivityMembersInjector.injectMembers(leaveMessageActivity);
  }

  @Override
  public void inject(TeaOfClassActivity teaOfClassActivity) {
    teaOfClassActivityMembersInjector.injectMembers(teaOfClassActivity);
  }

  @Override
  public void inject(WorkListActivity workListActivity) {
    workListActivityMembersInjector.injectMembers(workListActivity);
  }

  @Override
  public void inject(WorkPublishActivity workPublishActivity) {
    workPublishActivityMembersInjector.injectMembers(workPublishActivity);
  }

  /**
   * This and the following work overloads use injectors assigned in initialize2. They work only
   * because the constructor runs initialize2 before returning.
   */
  @Override
  public void inject(WorkTeaInfoActivity workTeaInfoActivity) {
    workTeaInfoActivityMembersInjector.injectMembers(workTeaInfoActivity);
  }

  @Override
  public void inject(WorkStuInfoActivity workStuInfoActivity) {
    workStuInfoActivityMembersInjector.injectMembers(workStuInfoActivity);
  }

  @Override
  public void inject(WorkSearchActivity workSearchActivity) {
    workSearchActivityMembersInjector.injectMembers(workSearchActivity);
  }

  @Override
  public void inject(WorkCorrectActivity workCorrectActivity) {
    workCorrectActivityMembersInjector.injectMembers(workCorrectActivity);
  }

  /**
   * Last overload. Its injector is the final field assigned during construction.
   */
  @Override
  public void inject(WorkTimeLineActivity workTimeLineActivity) {
    workTimeLineActivityMembersInjector.injectMembers(workTimeLineActivity);
  }

  /**
   * Collects the two required inputs before a component is created. Setters can be called in any
   * order and repeated; the last non-null value wins.
   */
  public static final class Builder {
    /**
     * Stays null until activityModule(...) is called. build refuses to proceed while it is null.
     */
    private ActivityModule activityModule;

    /**
     * Source of the DataManager for every presenter, reached through DataManagerProvider. Required
     * by build.
     */
    private AppComponent appComponent;

    /**
     * Private, so a Builder can only be obtained through DaggerActivityComponent.builder().
     */
    private Builder() {}

    /**
     * Null can only remain here if a setter was never called, since both setters reject null.
     * Example: builder().appComponent(app).build() throws IllegalStateException naming
     * ActivityModule's canonical class name.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      // Checked second, so when both are missing the exception names ActivityModule, not
      // AppComponent.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // The new component does not keep the builder. It takes the module and AppComponent it needs
      // during initialize, so calling build twice gives two components that share those two
      // objects.
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // Preconditions.checkNotNull throws NullPointerException for a null module right away, so
      // the error shows at the setter call rather than later in build.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Same fail-fast null check as activityModule. Returns this so the setters can be chained.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts AppComponent.getDataManager to the Provider interface that the presenter factories
   * expect. One instance is shared by every presenter factory in the component.
   */
  private static class DataManagerProvider implements Provider<DataManager> {
    /**
     * The AppComponent passed to the Builder, held so that each get() can ask it again.
     */
    private final AppComponent appComponent;

    DataManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DataManager get() {
      // A null from AppComponent.getDataManager becomes a NullPointerException with this message
      // when get() is called, not when the component is built.
      return Preconditions.checkNotNull(
          appComponent.getDataManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Presenter providers declared after the nested classes. Java lets initialize use fields
   * declared later in the class, so their position in the file changes nothing.
   */
  private Provider<ClassCircleMainPresenter> classCircleMainPresenterProvider;

  private Provider<ClassCirclePublishPresenter> classCirclePublishPresenterProvider;

  private Provider<ClassInformMainPresenter> classInformMainPresenterProvider;

  private Provider<ClassInformPublishPresenter> classInformPublishPresenterProvider;

  private Provider<ClassInformdetailsPresenter> classInformdetailsPresenterProvider;

  private Provider<ClassInformSignReadStatisticsPresenter>
      classInformSignReadStatisticsPresenterProvider;

  private Provider<ReadStatisticsPresenter> readStatisticsPresenterProvider;

  private Provider<GrowthRecordMainPresenter> growthRecordMainPresenterProvider;

  private Provider<GrowthRecordPublishPresenter> growthRecordPublishPresenterProvider;

  private Provider<GrowthRecordBillboardPresenter> growthRecordBillboardPresenterProvider;

  private Provider<HomeWorkMainPresenter> homeWorkMainPresenterProvider;

  private Provider<HomeWorkPublishPresenter> homeWorkPublishPresenterProvider;

  private Provider<HomeWorkDetailsPresenter> homeWorkDetailsPresenterProvider;

  private Provider<ActivityTaskTakePartInPresenter> activityTaskTakePartInPresenterProvider;

  private Provider<CourseTeacherListPresenter> courseTeacherListPresenterProvider;

  private Provider<InputCodePresenter> inputCodePresenterProvider;

  private Provider<BindStuPresenter> bindStuPresenterProvider;

  private Provider<VacatePresenter> vacatePresenterProvider;

  private Provider<VacateStuDetailPresenter> vacateStuDetailPresenterProvider;

  private Provider<BindManagePresenter> bindManagePresenterProvider;

  private Provider<ClassschedulePresenter> classschedulePresenterProvider;

  private Provider<RecipesMainPresenter> recipesMainPresenterProvider;

  private Provider<RecipesPublishPresenter> recipesPublishPresenterProvider;

  private Provider<PublishedRecipesPresenter> publishedRecipesPresenterProvider;

  private Provider<StatisticsDetailListPresenter> statisticsDetailListPresenterProvider;

  private Provider<StatisticsUserDetailListPresenter> statisticsUserDetailListPresenterProvider;

  private Provider<VacateStuAskPresenter> vacateStuAskPresenterProvider;

  private Provider<ActivityTaskListPresenter> activityTaskListPresenterProvider;

  private Provider<ActivityTaskPublishPresenter> activityTaskPublishPresenterProvider;

  private Provider<ActivityTaskDetailPresenter> activityTaskDetailPresenterProvider;

  private Provider<SchSysInfoListPresenter> schSysInfoListPresenterProvider;

  private Provider<SchSysInfoPublishPresenter> schSysInfoPublishPresenterProvider;

  private Provider<SchSysInfoDetailsPresenter> schSysInfoDetailsPresenterProvider;

  private Provider<SchInfoReadStatisticsPresenter> schInfoReadStatisticsPresenterProvider;

  /**
   * Backs AttendanceEZPlayActivity's injector.
   */
  private Provider<EZPlayPresenter> eZPlayPresenterProvider;

  private Provider<ShareInvitationPresenter> shareInvitationPresenterProvider;

  private Provider<StatisticsTeachListPresenter> statisticsTeachListPresenterProvider;

  private Provider<StatisticsSyllabusPresenter> statisticsSyllabusPresenterProvider;

  private Provider<StatisticsActivityTaskPresenter> statisticsActivityTaskPresenterProvider;

  private Provider<WorkArrangeCalendarPresenter> workArrangeCalendarPresenterProvider;

  private Provider<WorkArrangePublishPresenter> workArrangePublishPresenterProvider;

  private Provider<WorkArrangeListPresenter> workArrangeListPresenterProvider;

  private Provider<SelectParticipantPresenter> selectParticipantPresenterProvider;

  /**
   * Shared by two activity injectors, ActivityTaskStatisticsActivity's and
   * ActivityCalendarActivity's.
   */
  private Provider<ActivityTaskStatisticsPresenter> activityTaskStatisticsPresenterProvider;

  private Provider<LeaveMessagePresenter> leaveMessagePresenterProvider;

  private Provider<TeaOfClassPresenter> teaOfClassPresenterProvider;

  private Provider<WorkListPresenter> workListPresenterProvider;

  private Provider<WorkPublishPresenter> workPublishPresenterProvider;

  /**
   * Assigned at the end of initialize but first read at the start of initialize2.
   */
  private Provider<WorkTeaInfoPresenter> workTeaInfoPresenterProvider;

  private Provider<WorkStuInfoPresenter> workStuInfoPresenterProvider;

  private Provider<WorkSearchPresenter> workSearchPresenterProvider;

  private Provider<WorkCorrectPresenter> workCorrectPresenterProvider;

  private Provider<WorkTimeLinePresenter> workTimeLinePresenterProvider;

  /**
   * Declared last but assigned near the top of initialize. Every presenter provider above depends
   * on it being set before its own factory is created.
   */
  private Provider<DataManager> getDataManagerProvider;
}
