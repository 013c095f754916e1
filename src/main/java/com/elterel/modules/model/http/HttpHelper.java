/*
 * Declares the app's server calls as one interface, so callers depend only on these signatures
 * while an implementing class supplies the transport. Every method hands back an RxJava Flowable.
 * All but getEZKeyAndToken wrap their payload in MyHttpResponse, whose type argument fixes what a
 * subscriber gets: a bean, a list of beans, a String, an Integer count, or Object when nothing is
 * typed. Inputs are plain ids, string maps, Object-valued maps for the two message-list calls,
 * RequestBody for some deletions, or lists of multipart parts for uploads and work submissions.
 * The interface holds no state, and it sets no call order.
 */
package com.elterel.modules.model.http;

import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ActivityTaskReplyListBean;
import com.elterel.modules.model.bean.ActivityTaskStatisticsBean;
import com.elterel.modules.model.bean.AlarmBean;
import com.elterel.modules.model.bean.BindFamListBean;
import com.elterel.modules.model.bean.BindManageListBean;
import com.elterel.modules.model.bean.BindStuListBean;
import com.elterel.modules.model.bean.CircleBgBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.model.bean.ClassInformReadBean;
import com.elterel.modules.model.bean.ClassscheduleBean;
import com.elterel.modules.model.bean.ClassscheduleCheckBean;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.bean.EZBean;
import com.elterel.modules.model.bean.FamContactBean;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.elterel.modules.model.bean.GradeAndStuListBean2;
import com.elterel.modules.model.bean.GradeBean;
import com.elterel.modules.model.bean.GrowthRecordBillboardBean;
import com.elterel.modules.model.bean.GrowthRecordListBean;
import com.elterel.modules.model.bean.GrowthRecordStuBean;
import com.elterel.modules.model.bean.HomePageListBean;
import com.elterel.modules.model.bean.HomeTodoNoticeBean;
import com.elterel.modules.model.bean.HomeWorkDetailsListBean;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.model.bean.HomeWorkReplyAnthorityBean;
import com.elterel.modules.model.bean.LeaveMessageBean;
import com.elterel.modules.model.bean.MessageClassStuBean;
import com.elterel.modules.model.bean.MessageListBean;
import com.elterel.modules.model.bean.MessageTopBean;
import com.elterel.modules.model.bean.NewClassAndStuBean;
import com.elterel.modules.model.bean.PublishedRecipesListBean;
import com.elterel.modules.model.bean.ReadDetailsBean;
import com.elterel.modules.model.bean.RecipesListBean;
import com.elterel.modules.model.bean.SchInfoReadDetailsBean;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.model.bean.ServiceTelBean;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.model.bean.SubjectBean;
import com.elterel.modules.model.bean.TagBean;
import com.elterel.modules.model.bean.TeaOfClassBean;
import com.elterel.modules.model.bean.TeaSubjectBean;
import com.elterel.modules.model.bean.UserContactBean;
import com.elterel.modules.model.bean.VacateItemsBean;
import com.elterel.modules.model.bean.VacateListBean;
import com.elterel.modules.model.bean.WorkCommentBean;
import com.elterel.modules.model.bean.WorkCorrectComment;
import com.elterel.modules.model.bean.WorkCorrectDetailBean;
import com.elterel.modules.model.bean.WorkListBean;
import com.elterel.modules.model.bean.WorkPlanListBean;
import com.elterel.modules.model.bean.WorkPlanMainBean;
import com.elterel.modules.model.bean.WorkPlanSelectPersonBean;
import com.elterel.modules.model.bean.WorkPraiseBean;
import com.elterel.modules.model.bean.WorkRemindBean;
import com.elterel.modules.model.bean.WorkStuDetailBean;
import com.elterel.modules.model.bean.WorkStuPublishBean;
import com.elterel.modules.model.bean.WorkTeaBean;
import com.elterel.modules.model.bean.WorkTeaDetailBean;
import com.elterel.modules.model.bean.WorkTimeLineBean;
import com.elterel.modules.model.http.response.MyHttpResponse;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 网络请求接口，将业务层与 Retrofit 的具体接口分离。
 */
public interface HttpHelper {


    // 获取课程下的老师
    Flowable<MyHttpResponse<CourseTeacherListBean>> getCourseTeacherList(Map<String,String> params);

    //消息首页tab列表
    Flowable<MyHttpResponse<List<MessageListBean>>> getHomePageTabList();

    //消息列表信息
    Flowable<MyHttpResponse<HomePageListBean>> getMessageList(String isRead, Map<String,Object> params);
    /**
     * Takes the same Object-valued parameter map as getMessageList rather than the string maps
     * used almost everywhere else, so its entries may hold non-string values such as an Integer
     * page number. It differs in its first argument, a school value rather than a read flag, and
     * in its result: a flat list of HomeTodoNoticeBean instead of a HomePageListBean wrapper. That
     * bean type is the one findHomeTodoById and findHomeNoticeById return singly.
     */
    Flowable<MyHttpResponse<List<HomeTodoNoticeBean>>> getMessageList2(String school, Map<String,Object> params);

    // 获取用户联系方式
    Flowable<MyHttpResponse<List<UserContactBean>>> getUserInfoContact(String id);

    //获取老师的班级
    Flowable<MyHttpResponse<List<NewClassAndStuBean>>> getTeaClasses();
    //根据家长获取学生
    Flowable<MyHttpResponse<List<NewClassAndStuBean>>> getChild();

    // 获取课表列表
    Flowable<MyHttpResponse<List<ClassscheduleBean>>> getClassscheduleList(Map<String,String> params);
    // 获取班级和学生列表
    Flowable<MyHttpResponse<ClassAndStuListBean>> fetchClassAndStuList();

    // 获取科目
    Flowable<MyHttpResponse<List<SubjectBean>>> getSubject(String yearIds);

    // 获取学校和学生列表
    Flowable<MyHttpResponse<List<ClassAndStuBean>>> getSchAndStuList2();
    // 获取学校和学生列表
    Flowable<MyHttpResponse<ClassAndStuListBean>> getSchAndStuList();


    // 学生获取自己关联的班级
    Flowable<MyHttpResponse<List<ClassAndStuBean>>> fetchStuClassList();
    // 教师获取自己关联的班级
    Flowable<MyHttpResponse<List<ClassAndStuBean>>> fetchClassAndStuList2();
    // 获取班级学生列表
    Flowable<MyHttpResponse<List<MessageClassStuBean>>> getClassStuList(String id);



    //根据班级获取老师
    Flowable<MyHttpResponse<List<TeaOfClassBean>>> getTeaByClassId(Map<String, String> params);

    //获取学生的科目
    Flowable<MyHttpResponse<List<TeaSubjectBean>>> getStuSubject(String stuId);

    //获取老师的科目
    Flowable<MyHttpResponse<List<TeaSubjectBean>>> getTeaSubject();

    //根据学生id获取班级
    Flowable<MyHttpResponse<List<ClassAndStuBean>>> getClassByStuId(String stuId);



    // 获取消息页顶部的班级学生信息
    Flowable<MyHttpResponse<MessageTopBean>> getMessageClaStu();

    /*作业*/
    //获取作业详情列表
    Flowable<MyHttpResponse<HomeWorkDetailsListBean>> getHomeWorkDetailsList(Map<String, String> map);

    //获取作业详情
    Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> getHomeWorkDetail(Map<String, String> map);

    //获取作业列表
    Flowable<MyHttpResponse<HomeWorkListBean>> getHomeWorkList(Map<String, String> map);

    //布置作业
    Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> addHomeWork(String id, Map<String, String> map);

    //更新作业
    Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> updateHomeWork(Map<String, String> map);

    // 删除作业
    Flowable<MyHttpResponse<String>> deleteHomeWork(RequestBody map);

    //回复作业
    Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean>>> addHomeWorkReply(String id, Map<String, String> image);

    // 删除作业回复
    Flowable<MyHttpResponse<String>> deleteHomeWorkReply(RequestBody body);

    //作业回复点赞
    Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean.PraiseBean>>> createHomeWorkReplyPraise(Map<String, String> map);

    //作业回复评论
    Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean.CommentBean>>> createHomeWorkReplyComment(Map<String, String> map);

    //删除作业回复评论
    Flowable<MyHttpResponse<List<String>>> deleteHomeWorkReplyComment(RequestBody params);

    // 获取作业阅读详情
    Flowable<MyHttpResponse<List<ReadDetailsBean>>> getHomeWorkReadDetails(String id,String msgType);

    // 添加作业提醒
    Flowable<MyHttpResponse<String>> addHomeWorkRemind(Map<String, String> size);

    // 获取作业回复权限
    Flowable<MyHttpResponse<HomeWorkReplyAnthorityBean>> getHomeWorkReplyAnthority(Map<String, String> size);
    // 标记作业已读
    Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> addHomeWorkRead(Map<String, String> size);

    // 获取年级和学生列表
    Flowable<MyHttpResponse<GradeAndStuListBean>> getGradeAndStuList();
    // 获取年级和学生列表
    Flowable<MyHttpResponse<GradeAndStuListBean2>> getGradeAndStuList2();


    /**
     食谱
     */
    //根据日期获取食谱列表
    Flowable<MyHttpResponse<List<RecipesListBean>>>getRecipesList(Map<String, String> ClassCodeDate);

    //获取是否有添加食谱的权限
    Flowable<MyHttpResponse<String>> getRecipesAddAnthority(String userId);

    //获取已发布的食谱
    Flowable<MyHttpResponse<List<PublishedRecipesListBean>>> getPublishedRecipes();

    //添加食谱
    Flowable<MyHttpResponse<List<RecipesListBean>>> addRecipes(Map<String, String> params);

    //删除已存在的食谱
    Flowable<MyHttpResponse<String>> deleteRecipe(String recipeId);

    //获取年级列表
    Flowable<MyHttpResponse<List<GradeBean>>> getGradeList();

    //获取可绑定的学生
    Flowable<MyHttpResponse<List<BindStuListBean>>> getBindStuList(String gradeId);

    //绑定学生
    Flowable<MyHttpResponse<String>> bindStu(Map<String, String> params);

    //获取已绑定的学生
    Flowable<MyHttpResponse<List<BindManageListBean>>> getBindStuList();

    //取消关注
    Flowable<MyHttpResponse<List<BindManageListBean>>> cancelAttention(Map<String, String> stuId);

    //获取关注率
    Flowable<MyHttpResponse<List<BindFamListBean>>> getStuAttentionRate(Map<String, String> params);



    // 获取班级活动详情
    Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> getClassActivityConDetails(String id, Map<String,String> map);
    /**
     * 班级圈
     */
    //获取班级圈
    Flowable<MyHttpResponse<ClassCircleListBean>> fetchClassCircleListInfo(Map<String, String> map);
    //加载更多班级圈
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity>>> appendClassCircle(Map<String, String> map);
    //班级圈点赞
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.PraiseEntity>>> praiseClassCircle(Map<String,String> map);
    //班级圈评论
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.CommentEntity>>> classCircleCommentCreate(Map<String, String> map);
    //删除班级圈评论
    Flowable<MyHttpResponse<List<String>>> deleteClassCircleComment(Map<String, String> map);
    //删除班级圈
    Flowable<MyHttpResponse<String>> deleteClassCircle(Map<String, String> classCircleId);
    //获取班级圈背景
    Flowable<MyHttpResponse<List<CircleBgBean>>> getCircleBg();
    //添加班级圈背景
    Flowable<MyHttpResponse<List<CircleBgBean>>> addCircleBg(int type,String id ,String bgImg);


    /**
     * 班级活动
     */
    Flowable<MyHttpResponse<ActivityTaskListBean>> getClassActivityList(String schoolId, Map<String, String> map);
    // 获取课表权限
    Flowable<MyHttpResponse<List<ClassscheduleCheckBean>>> getClassschedulePermissions(Map<String, String> map);

    //添加课表
    Flowable<MyHttpResponse<List<ClassscheduleBean>>> addClassschedule(Map<String, String> map);

    //添加班级活动
    Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> addClassActivity(String id, String file, Map<String,String> map);

    //删除班级活动
    Flowable<MyHttpResponse<String>> deleteClassActivity(String id, Map<String,String> map);

    //添加班级活动已读
    Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> addClassActivityRead(String id,Map<String,String> map);

    //获取班级活动已读人
    Flowable<MyHttpResponse<List<ReadDetailsBean>>> getClassActivityReadDetails(Map<String, String> map);

    //班级活动点赞
    Flowable<MyHttpResponse<String>> addRate(String id, Map<String,String> map);

    //班级活动回复
    Flowable<MyHttpResponse<List<ActivityTaskReplyListBean.ResultBean>>> addClassActivityReply(String id, String content, Map<String, String> file);

    //删除班级活动回复
    Flowable<MyHttpResponse<String>> deleteClassActivityReply(String id,Map<String,String> map);

    //获取班级活动阅读权限
    Flowable<MyHttpResponse<String>> getClassActivityReadAnthority(String id, String mode);

    //获取班级活动回复权限
    Flowable<MyHttpResponse<String>> getHomeActivityReplyAnthority(Map<String, String> map);

    //标记班级活动回复已读
    Flowable<MyHttpResponse<String>> addClassActivityReplyRead(Map<String, String> al);
    //班级活动回复点赞
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.PraiseEntity>>> praiseClassActivityReply(String id,Map<String,String> map);
    //班级活动回复点评
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.CommentEntity>>> createClassActivityReplyComment(String id,Map<String, String> al);
    //删除班级活动评论
    Flowable<MyHttpResponse<List<String>>> deleteActivityReplyComment(String id,Map<String, String> map);
    //获取班级活动回复列表
    Flowable<MyHttpResponse<ActivityTaskReplyListBean>> getClassActivityReplyList(String id, Map<String, String> map);

    //清除未读班级通知
    Flowable<MyHttpResponse<String>> clearUnreadNotice(String map);

    /**
     * 获取未读班级活动数量
     */
    Flowable<MyHttpResponse<Integer>> getUnreadActivityNum(Map<String,String> map);
    /**
     * 获取未读任务数量
     */

    Flowable<MyHttpResponse<Integer>> getUnreadTaskNum(Map<String,String> map);

    /**
     * 清除未读班级活动
     */
    Flowable<MyHttpResponse<String>> clearUnreadActivity(String map);
    /**
     * 清除未读任务
     */
    Flowable<MyHttpResponse<String>> clearUnreadTask(String map);

    /**
     * 获取班级通知未读数量
     */
    Flowable<MyHttpResponse<Integer>> getUnreadNoticeNum(Map<String,String> map);

    /**
     * 清除班级活动的已读评论
     */
    Flowable<MyHttpResponse<String>> clearReadCommentActivity(Map<String,String> map);

    /**
     * 清除任务的已读评论
     */
    Flowable<MyHttpResponse<String>> clearReadCommentTask(Map<String,String> map);

/****************************************    班级通知    *******************************/

    //班级通知
    Flowable<MyHttpResponse<ClassInformListBean>> getClassInformList(Map<String, String> map);
    // 获取班级通知详情
    Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> getClassInformDetails(String classId,String TaskId,String msgType);

    // 获取班级通知阅读详情
    Flowable<MyHttpResponse<List<ReadDetailsBean>>> getClassInformReadDetails(String TaskId, String msgType);

    // 获取班级通知签收详情
    Flowable<MyHttpResponse<ClassInformReadBean>> getClassInformSignReadDetails(String TaskId, String msgType);

    //发布班级通知
    Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> addClassInform(String TaskId, Map<String, String> params);

    //删除班级通知
    Flowable<MyHttpResponse<String>> deleteClassInform(Map<String, String> params);

    //标记班级通知已读
    Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> addClassInformRead(Map<String, String> params);

    //班级通知回执确认
    Flowable<MyHttpResponse<String>> classInfomSign(String id, String id1, String textSign, String remarkText);

    // 获取工作计划类型
    Flowable<MyHttpResponse<List<String>>> getWorkPlanType();

    // 添加班级通知提醒
    Flowable<MyHttpResponse<String>> addClassInformRemind(Map<String, String> params);

    /**
     * 通知
     */
    // 获取学校通知列表
    Flowable<MyHttpResponse<SchSysInfoListBean>> getSchoolSysInformList(String type, Map<String, String> params);

    //创建学校通知
    Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> createSchoolSysInform(String id, String content, Map<String, String> file);
    
    //通知删除
    Flowable<MyHttpResponse<String>> deleteSchoolSysInform(String id);
    
    //查询是否有新增学校通知的权限
    Flowable<MyHttpResponse<String>> getSchoolSysAddAnthority(String id);
    
    //获取学校通知详情
    Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> getSchoolSysInformDetail(String map);
    //获取学校通知阅读详情
    Flowable<MyHttpResponse<SchInfoReadDetailsBean>> getSchoolInformReadDetails(Map<String, String> params);
    //标记学校通知已读
    Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> addSchoolSysRead(String id, Map<String, String> map);



    //获取家长联系人
    Flowable<MyHttpResponse<List<FamContactBean>>> getFamContact(String id, String type);
    //获取家长联系人
    Flowable<MyHttpResponse<List<FamContactBean>>> getFamContact(int id);



    /**
     * 成长记录部分
     */
    // 根据班级获取学生
    Flowable<MyHttpResponse<List<GrowthRecordStuBean>>> getStuByCla(Map<String, String> gradeBean);

    // 获取成长记录列表
    Flowable<MyHttpResponse<GrowthRecordListBean>> getGrowthRecordList(Map<String, String> growthRecordBean);

    // 添加成长记录
    Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean>>> addGrowthRecord(Map<String, String> growthRecordBean);

    // 删除成长记录
    Flowable<MyHttpResponse<String>> deleteGrowthRecord(Map<String, String> growthRecordBean);

    // 添加成长记录点赞
    Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean.PraiseBean>>> createGrowthRecordPraise(Map<String, String> growthRecordBean);

    // 添加成长记录评论
    Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean.CommentBean>>> createGrowthRecordComment(Map<String, String> growthRecordBean);

    // 获取成长记录榜单
    Flowable<MyHttpResponse<List<GrowthRecordBillboardBean>>> getGrowthRecordBillboard(String growthRecordBean);

    // 删除成长记录评论
    Flowable<MyHttpResponse<List<String>>> deleteGrowthRecordComment(Map<String, String> growthRecordBean);

    // 添加成长记录提醒
    Flowable<MyHttpResponse<String>> createGrowthRecordRemind(Map<String, String> growthRecordBean);

    /**
     * 家长请假
     */
    // 获取节次
    Flowable<MyHttpResponse<List<VacateItemsBean>>> getVacateItems();

    // 获取请假审核权限
    Flowable<MyHttpResponse<String>> getVacateCheckPermissions(Map<String, String> stuId);

    // 审核请假
    Flowable<MyHttpResponse<List<VacateItemsBean>>> checkVacateStu(Map<String, String> stuId);

    // 添加请假
    Flowable<MyHttpResponse<List<VacateListBean.ResultBean>>> addVacateStu(Map<String, String> stuId);

    // 获取请假
    Flowable<MyHttpResponse<VacateListBean>> getVacateList(Map<String, String> IdId);

    // 获取标签列表
    Flowable<MyHttpResponse<List<TagBean>>> getTagList();

    //获取服务电话
    Flowable<MyHttpResponse<List<ServiceTelBean>>> getServiceTel();

    /**
     * 获取活动统计
     */
    Flowable<MyHttpResponse<List<ActivityTaskStatisticsBean>>> getActStats(Map<String, String> schId);

    /**
     * 获取活动任务统计明细
     */
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsActivityTaskList(Map<String, String> stuId);


/**
     * 获取用户活动任务统计明细
     */
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getUserActivityTaskDetail(String  taskType, Map<String, String> schId);

    /**
     * 获取任务统计
     */
    Flowable<MyHttpResponse<List<ActivityTaskStatisticsBean>>> getTaskStats(Map<String, String> stuId);

    /**
     * 获取班级或用户统计明细
     */
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsClassOrUserList(Map<String, String> map);

    /**
     * 获取学校统计明细
     */
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsSchList(Map<String, String> map);

    /**
     * 获取请假统计明细
     */
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsLeaveList(Map<String, String> map);

    /************************************      作业部分      ***************************/
    /**
     * 作业点赞
     */
    Flowable<MyHttpResponse<WorkPraiseBean>> addWorkPraise(Map<String, String> map);

    /**
     * 取消点赞
     */
    Flowable<MyHttpResponse<Object>> deleteWorkPraise(Map<String, String> map);

    /**
     * 发布评论
     */
    Flowable<MyHttpResponse<WorkCommentBean>> addWorkComment(Map<String, String> map);

    /**
     * 删除评论
     */
    Flowable<MyHttpResponse<Object>> deleteWorkComment(Map<String, String> map);

    /**
     * 获取学生作业
     */

    Flowable<MyHttpResponse<WorkListBean>> getStuWorkList(Map<String, String> map);

    /**
     * 获取学生作业记录
     */
    Flowable<MyHttpResponse<List<WorkTimeLineBean>>> getWorkStuRecord(int page, int size);

    /**
     * 删除学生提交的作业文件
     */
    Flowable<MyHttpResponse<Object>> deleteWorkStuFile(Map<String, String> map);

    /**
     * 获取老师作业列表
     */
    Flowable<MyHttpResponse<WorkListBean>> getTeaWorkList(Map<String, String> map);

    /**
     * 发布作业任务
     */
    Flowable<MyHttpResponse<String>> publishTask(List<MultipartBody.Part> params);
    /**
     * 获取快捷评语
     */
    Flowable<MyHttpResponse<List<WorkCorrectComment>>> getCorrectQuickComment();

    /**
     * 快捷评语添加接口
     */
    Flowable<MyHttpResponse<WorkCorrectComment>> addCorrectQuickComment(String comment);

    /**
     * 快捷评语删除接口
     */
    Flowable<MyHttpResponse<Object>> deleteCorrectQuickComment(int id);

    /**
     * Deletes by a numeric id. The Object payload means a caller should rely only on the
     * MyHttpResponse wrapper and not on any data inside it. Its signature matches
     * deleteCorrectCommentAgain and deleteCorrectQuickComment, so the compiler cannot catch a call
     * to the wrong one. Choosing among them, as with addCorrect versus addCorrectAgain and
     * submitCorrect versus submitCorrectAgain, is left to the caller's flow.
     */
    Flowable<MyHttpResponse<Object>> deleteCorrectComment(int id);

    /**
     * Counterpart of deleteCorrectComment, following the plain/Again split also used by
     * addCorrect, submitCorrect and deleteWorkStuFile against their Again forms. Both take one int
     * and return MyHttpResponse<Object>, so swapping them compiles silently. A change to the Again
     * flow must keep this delete call in step with addCorrectAgain and submitCorrectAgain.
     */
    Flowable<MyHttpResponse<Object>> deleteCorrectCommentAgain(int id);

    /**
     * Takes the work id as an int, unlike deleteWorkStuFile, which takes a string map. It returns
     * a String payload where the neighbouring correction deletions return Object, so a subscriber
     * that maps the result must treat it as text. deleteWork also takes an int workId and returns
     * String, so the two signatures differ only by name.
     */
    Flowable<MyHttpResponse<String>> deleteWorkTaskFile(int workId);


    /**
     * 获取学生作业详情
     */
    Flowable<MyHttpResponse<WorkStuDetailBean>> getWorkStuTaskDetail(Map<String, String> map);

    /**
     * 获取老师作业详情
     */

    Flowable<MyHttpResponse<WorkTeaDetailBean>> getWorkTeaTaskDetail(Map<String, String> map);

    /**
     * 获取孩子的老师列表
     */
    Flowable<MyHttpResponse<List<WorkTeaBean>>> getTeaOfChildList(String type);

    /**
     * 删除作业
     */
    Flowable<MyHttpResponse<String>> deleteWork(int workId);

    /**
     * 添加提醒
     */
    Flowable<MyHttpResponse<String>> remindWork(String workId, int role);

    /**
     * 获取提醒老师电话号码
     */
    Flowable<MyHttpResponse<List<WorkRemindBean>>> getPhone(String taskId);

    /**
     * 提交学生作业
     */
    Flowable<MyHttpResponse<WorkStuPublishBean>> publishTaskAnswer(List<MultipartBody.Part> params);

    /**
     * 修改学生作业
     */
    Flowable<MyHttpResponse<WorkStuPublishBean>> publishTaskAnswerRevise(List<MultipartBody.Part> params);

    /**
     * 批改作业
     */
    Flowable<MyHttpResponse<Object>> addCorrect(List<MultipartBody.Part> params);

    /**
     * 再次批改作业
     */
    Flowable<MyHttpResponse<Object>> addCorrectAgain(List<MultipartBody.Part> params);

    /**
     * 获取批注结果
     */
    Flowable<MyHttpResponse<WorkCorrectDetailBean>> getCorrectDetail(int stuId, int workId);

    /**
     * 保存评价
     */
    Flowable<MyHttpResponse<Object>> saveWorkExcellent(int workExcellent, int workId);

    /**
     * 获取批注
     */
    Flowable<MyHttpResponse<List<WorkCorrectDetailBean>>> getCorrectDetailSlide(Map<String, String> map);

    // 提交批改选中作业
    Flowable<MyHttpResponse<Object>> submitCorrect(int workIds, int stuIds);

    // 提交批改选中作业再次
    Flowable<MyHttpResponse<Object>> submitCorrectAgain(int workIds, int stuIds);

    // 再次批改时删除学生作业附件
    Flowable<MyHttpResponse<Object>> deleteWorkStuFileAgain(Map<String, String> map);

    /**
     * 工作计划
     */
    // 添加工作计划
    Flowable<MyHttpResponse<String>> addWorkPlan(Map<String, String> map);

    // 更新工作计划
    Flowable<MyHttpResponse<String>> updateWorkPlan(Map<String, String> map);

    // 删除工作计划
    Flowable<MyHttpResponse<String>> deleteWorkPlanById(String id);

    // 按年月获取工作计划
    Flowable<MyHttpResponse<WorkPlanMainBean>> getWorkListByYearMonth(String yearMonth);

    // 搜索工作计划
    Flowable<MyHttpResponse<WorkPlanListBean>> searchWorkPlanList(Map<String, String> map);

    // 获取工作计划提醒列表
    Flowable<MyHttpResponse<List<AlarmBean>>> getWorkPlanRemindList();

    // 获取分组和人员
    Flowable<MyHttpResponse<List<WorkPlanSelectPersonBean>>> getGroupsAndUsers();

    // 获取萤石的 key 和 token
    Flowable<EZBean> getEZKeyAndToken(String appKey, String appSecret);

    // 获取留言列表
    Flowable<MyHttpResponse<List<LeaveMessageBean>>> getLeaveMsgList(int type, int page, int size);

    // 更新留言状态
    Flowable<MyHttpResponse<Integer>> updateLeaveMsgStatus(String id, int status);

    // 获取邀请分享链接
    Flowable<MyHttpResponse<String>> getShareInviteUrl();

    // 获取分享链接
    Flowable<MyHttpResponse<String>> getShareUrl(Map<String, String> map);

    // 查询是否开启短信
    Flowable<MyHttpResponse<String>> isOpenSms(String id, String type);

    // 上传文件
    Flowable<MyHttpResponse<List<String>>> uploadFile(String type, List<MultipartBody.Part> parts);

    // 上传签名图片
    Flowable<MyHttpResponse<String>> uploadSignPicture(List<MultipartBody.Part> parts);

    // 获取待办详情
    Flowable<MyHttpResponse<HomeTodoNoticeBean>> findHomeTodoById(int id);

    // 获取通知详情
    Flowable<MyHttpResponse<HomeTodoNoticeBean>> findHomeNoticeById(int id);

    /**
     * Identifies the item by a String id, while findHomeTodoById and findHomeNoticeById take an
     * int. A caller holding the numeric id used for those lookups converts it first; for example,
     * 42 becomes "42" through String.valueOf. The result carries only a String, so a caller that
     * needs the updated item must fetch it again.
     */
    Flowable<MyHttpResponse<String>> completeHomeTodoNotice(String id);//标记完成

}
