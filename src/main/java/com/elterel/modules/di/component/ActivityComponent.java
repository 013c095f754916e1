/*
 * Declares the Dagger component that fills the @Inject fields of the screens listed below. Dagger
 * builds each screen's dependencies from ActivityModule plus the DataManager that AppComponent
 * exposes, and keeps one instance of every @ActivityScope binding per component. A screen calls
 * its inject overload before using the injected fields; a screen without an overload here cannot
 * be injected by this component.
 */
package com.elterel.modules.di.component;

import android.app.Activity;

import com.elterel.modules.di.module.ActivityModule;
import com.elterel.modules.di.scope.ActivityScope;
import com.elterel.modules.ui.activitytask.activity.ActivityCalendarActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskDetailActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskListActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskPublishActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskStatisticsActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskTakePartInActivity;
import com.elterel.modules.ui.bindcode.activity.BindManageActivity;
import com.elterel.modules.ui.bindcode.activity.BindStuActivity;
import com.elterel.modules.ui.bindcode.activity.InputCodeActivity;
import com.elterel.modules.ui.bindcode.activity.ShareInvitationActivity;
import com.elterel.modules.ui.classcircle.activity.ClassCircleMainActivity;
import com.elterel.modules.ui.classcircle.activity.ClassCirclePublishActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformDetailsActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformMainActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformPublishActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformReadStatisticsActivity;
import com.elterel.modules.ui.coursetable.activity.ClassscheduleActivity;
import com.elterel.modules.ui.courseteacher.activity.CourseTeacherListActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordBillboardActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordMainActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordPublishActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkDetailsActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkMainActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkPublishActivity;
import com.elterel.modules.ui.leavemessage.activity.LeaveMessageActivity;
import com.elterel.modules.ui.publics.activity.AttendanceEZPlayActivity;
import com.elterel.modules.ui.publics.activity.ReadStatisticsActivity;
import com.elterel.modules.ui.publics.activity.TeaOfClassActivity;
import com.elterel.modules.ui.recipes.activity.PublishedRecipesActivity;
import com.elterel.modules.ui.recipes.activity.RecipesMainActivity;
import com.elterel.modules.ui.recipes.activity.RecipesPublishActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchInfoReadStatisticsActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoDetailsActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoListActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoPublishActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsActivityTaskActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsDetailListActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsSyllabusActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsTeachListActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsUserDetailListActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateStuAskActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateStuDetailActivity;
import com.elterel.modules.ui.work.activity.WorkCorrectActivity;
import com.elterel.modules.ui.work.activity.WorkListActivity;
import com.elterel.modules.ui.work.activity.WorkPublishActivity;
import com.elterel.modules.ui.work.activity.WorkSearchActivity;
import com.elterel.modules.ui.work.activity.WorkStuInfoActivity;
import com.elterel.modules.ui.work.activity.WorkTeaInfoActivity;
import com.elterel.modules.ui.work.activity.WorkTimeLineActivity;
import com.elterel.modules.ui.workarrange.activity.SelectParticipantActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeCalendarActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeListActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangePublishActivity;

import dagger.Component;

/**
 * Injects the module screens' presenters; the DataManager comes from the AppComponent.
 */
@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {

    /**
     * AppComponent exposes only the DataManager, so the Activity returned here must be bound in
     * ActivityModule; it is available to anything this component builds.
     */
    Activity getActivity();

    /**
     * Dagger picks the overload by the argument's static type and fills only the members declared
     * on that type and its superclasses. Fields added in a subclass of this activity stay unset
     * unless that subclass gets its own overload.
     */
    void inject(ClassCircleMainActivity classCircleMainActivity);

    void inject(ClassCirclePublishActivity classCirclePublishActivity);

    void inject(ClassInformMainActivity classInformMainActivity);

    void inject(ClassInformPublishActivity classInformPublishActivity);

    void inject(ClassInformDetailsActivity classInformDetailsActivity);

    void inject(ClassInformReadStatisticsActivity classInformReadStatisticsActivity);

    /**
     * The parameter names mean nothing to Dagger; only the parameter type matters, and a second
     * overload with the same type would not compile.
     */
    void inject(ReadStatisticsActivity readStatisticsActivity);

    void inject(GrowthRecordMainActivity growthRecordMainActivity);

    void inject(GrowthRecordPublishActivity growthRecordPublishActivity);

    void inject(GrowthRecordBillboardActivity growthRecordBillboardActivity);

    void inject(HomeWorkMainActivity homeWorkMainActivity);

    void inject(HomeWorkPublishActivity homeWorkPublishActivity);

    void inject(HomeWorkDetailsActivity homeWorkDetailsActivity);

    /**
     * The order of these declarations has no effect on what is injected or when.
     */
    void inject(ActivityTaskTakePartInActivity activityTaskTakePartInActivity);

    void inject(CourseTeacherListActivity courseTeacherListActivity);

    void inject(InputCodeActivity inputCodeActivity);

    void inject(BindStuActivity bindStuActivity);

    /**
     * Each call resolves unscoped dependencies anew, so calling it twice on one activity gives its
     * fields new objects for those dependencies.
     */
    void inject(VacateActivity vacateActivity);

    void inject(VacateStuDetailActivity vacateStuDetailActivity);

    void inject(BindManageActivity bindManageActivity);

    void inject(ClassscheduleActivity classscheduleActivity);

    void inject(RecipesMainActivity recipesMainActivity);

    void inject(RecipesPublishActivity recipesPublishActivity);

    void inject(PublishedRecipesActivity publishedRecipesActivity);

    void inject(StatisticsDetailListActivity statisticsDetailListActivity);

    void inject(StatisticsUserDetailListActivity statisticsUserDetailListActivity);

    void inject(VacateStuAskActivity vacateStuAskActivity);

    /**
     * The overloads take concrete activity types, not a shared base, so two screens with identical
     * fields still each need their own line.
     */
    void inject(ActivityTaskListActivity activityTaskListActivity);

    void inject(ActivityTaskPublishActivity activityTaskPublishActivity);

    void inject(ActivityTaskDetailActivity activityTaskDetailActivity);

    void inject(SchSysInfoListActivity schSysInfoListActivity);

    void inject(SchSysInfoPublishActivity schSysInfoPublishActivity);

    void inject(SchSysInfoDetailsActivity schSysInfoDetailsActivity);

    void inject(SchInfoReadStatisticsActivity schInfoReadStatisticsActivity);

    void inject(AttendanceEZPlayActivity attendanceEZPlayActivity);

    void inject(ShareInvitationActivity shareInvitationActivity);

    void inject(StatisticsTeachListActivity statisticsTeachListActivity);

    void inject(StatisticsSyllabusActivity statisticsSyllabusActivity);

    void inject(StatisticsActivityTaskActivity statisticsActivityTaskActivity);

    void inject(WorkArrangeCalendarActivity workArrangeCalendarActivity);

    void inject(WorkArrangePublishActivity workArrangePublishActivity);

    void inject(WorkArrangeListActivity workArrangeListActivity);

    void inject(SelectParticipantActivity selectParticipantActivity);

    void inject(ActivityTaskStatisticsActivity activityTaskStatisticsActivity);

    void inject(ActivityCalendarActivity activityCalendarActivity);

    void inject(LeaveMessageActivity leaveMessageActivity);

    void inject(TeaOfClassActivity teaOfClassActivity);

    void inject(WorkListActivity workListActivity);

    void inject(WorkPublishActivity workPublishActivity);

    void inject(WorkTeaInfoActivity workTeaInfoActivity);

    void inject(WorkStuInfoActivity workStuInfoActivity);

    void inject(WorkSearchActivity workSearchActivity);

    void inject(WorkCorrectActivity workCorrectActivity);

    /**
     * Passing null fails inside the injector rather than being ignored.
     */
    void inject(WorkTimeLineActivity workTimeLineActivity);
}
