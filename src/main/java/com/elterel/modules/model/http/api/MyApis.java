package com.elterel.modules.model.http.api;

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

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * des:我本地的接口
 */
public interface MyApis {
    //获取当前用户关联的班级对应的学生信息
    @GET("CommonAPI/api/Common/BaseUser/stuClaBystuId")
    Flowable<MyHttpResponse<List<ClassAndStuBean>>> fetchStuClassList();

    //获取绑定的学生
    @GET("FamBindStu/api/Mine/Mine/FamList")
    Flowable<MyHttpResponse<List<BindStuListBean>>> getBindStuList(@Query("invitecode")String invitecode);

    //绑定关系
    @FormUrlEncoded
    @POST("FamBindStu/api/Mine/Mine/BindFamRelation")
    Flowable<MyHttpResponse<String>> bindStu(@FieldMap Map<String, String> map);

    //获取绑定的学生(我的页面)
    @GET("FamBindStu/api/Mine/Mine/StuFamList")
    Flowable<MyHttpResponse<List<BindManageListBean>>> getBindStuList();

    //从绑定信息里取消关注
    @FormUrlEncoded
    @POST("FamBindStu/api/Mine/Mine/RemoveFam")
    Flowable<MyHttpResponse<List<BindManageListBean>>> cancelAttention(@FieldMap Map<String,String> map);

    //获取关注率-已关注/总数
    @GET("FamBindStu/api/Mine/Mine/StuAttentionRate")
    Flowable<MyHttpResponse<List<BindFamListBean>>> getStuAttentionRate(@QueryMap Map<String,String> map);

    //获取服务电话
    @GET("FamBindStu/api/Mine/Mine/Helper")
    Flowable<MyHttpResponse<List<ServiceTelBean>>> getServiceTel();

    //获取分享邀请APP的链接
    @GET("CommonAPI/api/Common/ExternalCom/AppUrl")
    Flowable<MyHttpResponse<String>> getShareInviteUrl();


    //获取班级分享的链接
    @GET("CommonAPI/api/Common/ExternalCom/ShareUrl")
    Flowable<MyHttpResponse<String>> getShareUrl(@QueryMap Map<String,String> map);



    //--------------------------首页相关-------------------------

    //首页导航分类
    @GET("mobiapi/GetNavType")
    @Headers("Domain-Name: homePage")
    Flowable<MyHttpResponse<List<MessageListBean>>> getHomePageTabList();

    //首页消息列表
    @GET
    Flowable<MyHttpResponse<HomePageListBean>> getMessageList(@Url String url, @QueryMap Map<String, Object> map);

    @GET
    Flowable<MyHttpResponse<List<HomeTodoNoticeBean>>> getMessageList2(@Url String url, @QueryMap Map<String, Object> map);

    //完成首页待办
    @GET
    Flowable<MyHttpResponse<String>> completeHomeTodoNotice(@Url String url);

    /**
     * The id is a primitive int, so it is always sent, 0 included (id=0). This call and
     * findHomeTodoById parse into the same HomeTodoNoticeBean and differ only in path.
     */
    @GET("mobiapi/FindHomeNoticeById")
    @Headers("Domain-Name: homePage")
    Flowable<MyHttpResponse<HomeTodoNoticeBean>> findHomeNoticeById(@Query("id") int id);

    /**
     * Mirrors findHomeNoticeById with a different path, so a change to HomeTodoNoticeBean affects
     * both.
     */
    @GET("mobiapi/FindHomeTodoById")
    @Headers("Domain-Name: homePage")
    Flowable<MyHttpResponse<HomeTodoNoticeBean>> findHomeTodoById(@Query("id") int id);

    //上传签名图片
    @Headers("Domain-Name: homePage")
    @Multipart
    @POST("mobiapi/SaveSignPicture")
    Flowable<MyHttpResponse<String>> uploadSignPicture(@Part List<MultipartBody.Part> parts);

    //--------------------------来校没来校相关--------------------------------

    //获取来校没来校班级和学生列表
    @GET("CommonAPI/api/Common/ExternalCom/GetTeaClaStuInfo")
    Flowable<MyHttpResponse<ClassAndStuListBean>> getClassAndStuList();

    //获取教师年级以及学生列表
    @GET("CommonAPI/api/Common/ExternalCom/GetTeaGradeStuInfo")
    Flowable<MyHttpResponse<GradeAndStuListBean>> getGradeAndStuList();

    //获取教师机构以及学生列表
    @GET("CommonAPI/api/Common/ExternalCom/GetTeaSchStuInfo")
    Flowable<MyHttpResponse<ClassAndStuListBean>> getSchAndStuList();

//获取班级圈背景
    @GET("Circle/api/HSch_Circle/HomeSch_ClassCircle/BackgroundImg")
    Flowable<MyHttpResponse<List<CircleBgBean>>> getCircleBg();

    /**
     * serid is a primitive and is always sent. A null PersonSign or BackImg is left out of the
     * form rather than sent empty. Field names go out exactly as written, capitals included. The
     * reply is parsed as the same list type that getCircleBg returns.
     */
    @FormUrlEncoded
    @POST("Circle/api/HSch_Circle/HomeSch_ClassCircle/AddBgImg")
    Flowable<MyHttpResponse<List<CircleBgBean>>> addCircleBg(@Field("serid") int serid,
                                                             @Field("PersonSign") String PersonSign,
                                                             @Field("BackImg") String BackImg);

    //获取班级圈子的列表
    @GET("Circle/api/HSch_Circle/HomeSch_ClassCircle/TimeLists")
    Flowable<MyHttpResponse<ClassCircleListBean>> getClassCircleList(@QueryMap Map<String,String> map);

    //获取老师要发送的班级和学生信息
    @GET("CommonAPI/api/Common/BaseUser/UserClaBySch")
    Flowable<MyHttpResponse<List<ClassAndStuBean>>> getClassAndStuList2();

    //获取老师要发送的年级和学生信息
    @GET("CommonAPI/api/Common/BaseUser/UserGradeBySch")
    Flowable<MyHttpResponse<GradeAndStuListBean2>> getGradeAndStuList2();

    //获取老师要发送的机构和学生信息
    @GET("CommonAPI/api/Common/BaseUser/UserSchBySch")
    Flowable<MyHttpResponse<List<ClassAndStuBean>>> getSchAndStuList2();

    //发送圈子信息-包括多媒体
//家校圈主表和子表
    @FormUrlEncoded
    @POST("Circle/api/HSch_Circle/HomeSch_ClassCircle/Create")
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity>>> addClassCircle(@FieldMap Map<String,String> map);

    //上传多媒体
    @POST("/Activity/api/Common/ImageUpload/data")
    @Multipart
    Flowable<MyHttpResponse<List<String>>> uploadFile(@Query("modetype") String modetype, @Part List<MultipartBody.Part> file);

    //删除班级信息
    @FormUrlEncoded
    @POST("Circle/api/HSch_Circle/HomeSch_ClassCircle/Delete")
    Flowable<MyHttpResponse<String>> deleteClassCircle(@FieldMap Map<String,String> map);

    //删除班级信息的评论
    @FormUrlEncoded
    @POST("Circle/api/HSch_Circle/HomeSch_ClassCircle/CircleCommentDel")
    Flowable<MyHttpResponse<List<String>>> deleteClassCircleComment(@FieldMap Map<String,String> map);


    //评论圈子列表
    @FormUrlEncoded
    @POST("Circle/api/HSch_Circle/HomeSch_ClassCircle/CommentCreate")
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.CommentEntity>>> classCircleCommentCreate(@FieldMap Map<String,String> map);

    //圈子点赞
    @FormUrlEncoded
    @POST("Circle/api/HSch_Circle/HomeSch_ClassCircle/PraiseCreate")
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.PraiseEntity>>> praiseClassCircle(@FieldMap Map<String,String> map);



    //消息
    //获取消息列表数据
    @FormUrlEncoded
    @POST("CNotice/api/HSch_Notice/HomeSch_ClassNotice/ListAPPs")
    Flowable<MyHttpResponse<ClassInformListBean>> getClassInformList(@FieldMap Map<String,String> map);

    //发布班级消息
    @FormUrlEncoded
    @POST("CNotice/api/HSch_Notice/HomeSch_ClassNotice/Create")
    Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> addClassInform(@Query("IsSend") String issend,@FieldMap Map<String,String> map);

    //删除班级消息
    @FormUrlEncoded
    @POST("CNotice/api/HSch_Notice/HomeSch_ClassNotice/Delete")
    Flowable<MyHttpResponse<String>> deleteClassInform(@FieldMap Map<String,String> map);

    //发起提醒(班级)
    @FormUrlEncoded
    @POST("CNotice/api/HSch_Notice/HomeSch_ClassNotice/RemindCreat")
    Flowable<MyHttpResponse<String>> addClassInformRemind(@FieldMap Map<String,String> map);

    //清空未读数目
    @POST("CNotice/api/HSch_Notice/HomeSch_ClassNotice/ClearUnread")
    Flowable<MyHttpResponse<String>> clearUnreadNotice(@Query("userid") String userId);

    //班级消息未读数目
    @GET("CNotice/api/HSch_Notice/HomeSch_ClassNotice/GetNoticeNum")
    Flowable<MyHttpResponse<Integer>> getUnreadNoticeNum(@QueryMap Map<String, String> map);



    //学生详情页面
    @GET("CNotice/api/HSch_Notice/HomeSch_ClassNotice/NoticeDetails")
    Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> getClassInformDetails(@Query("serid") String serid,
                                                                                         @Query("classid") String classid,
                                                                                         @Query("stuid") String stuid);

    //班级消息读取详情
    @GET("CNotice/api/HSch_Notice/HomeSch_ClassNotice/Details")
    Flowable<MyHttpResponse<List<ReadDetailsBean>>> getClassInformReadDetails(@Query("serid") String serid,
                                                                              @Query("classid") String classid);

    //班级消息签名状态
    @GET("CNotice/api/HSch_Notice/HomeSch_ClassNotice/signState")
    Flowable<MyHttpResponse<ClassInformReadBean>> getClassInformSignReadDetails(@Query("serid") String serid,
                                                                                @Query("classid") String classid);

    //班级消息签名
    @FormUrlEncoded
    @POST("CNotice/api/HSch_Notice/HomeSch_ClassNotice/Sign")
    Flowable<MyHttpResponse<String>> classInfomSign(@Field("MesID") String mesId, @Field("signUrl") String signUrl,
                                                    @Field("UserID") String userId, @Field("ClassID") String classId);

    //更新家长读取状态
    @FormUrlEncoded
    @POST("CNotice/api/HSch_Notice/HomeSch_ClassNotice/AddRead")
    Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> addClassInformRead(@FieldMap Map<String,String> map);



    //教师端
//获取发送的老师班级和学生信息
    @GET("CommonAPI/api/Common/ExternalCom/GetClassByStuId")
    Flowable<MyHttpResponse<List<ClassAndStuBean>>> getClassByStuId(@Query("userid") String userid);

    //通讯录(--老师端)
//校长获取相关学校的年级列表
    @GET("SchNotice/api/HSch_SchNotice/HomeSch_SchNotice/GetGradeList")
    Flowable<MyHttpResponse<List<GradeBean>>> getGradeList();


    //校圈
    //获取校园圈子列表
    @GET
    Flowable<MyHttpResponse<SchSysInfoListBean>> getSchoolSysInformList(@Url String url, @QueryMap Map<String,String> map);

    //校圈详情
    @GET("SchNotice/api/HSch_SchNotice/HomeSch_SchNotice/ConDetails")
    Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> getSchoolSysInformDetail(@Query("serid") String serid);

    //校圈读取详情
    @GET("SchNotice/api/HSch_SchNotice/HomeSch_SchNotice/Details")
    Flowable<MyHttpResponse<SchInfoReadDetailsBean>> getSchoolInformReadDetails(@QueryMap Map<String,String> map);

    //获取发布校圈的权限
    @GET
    Flowable<MyHttpResponse<String>> getSchoolSysAddAnthority(@Url String url);

    //发布校圈
    @FormUrlEncoded
    @POST
    Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> createSchoolSysInform(@Url String url, @Query("IsSend") String IsSend, @FieldMap Map<String,String> map);

    //删除校圈
    @POST("SchNotice/api/HSch_SchNotice/HomeSch_SchNotice/Delete")
    Flowable<MyHttpResponse<String>> deleteSchoolSysInform(@Query("serid") String serid);

    //更新标识
    @FormUrlEncoded
    @POST
    Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> addSchoolSysRead(@Url String url, @FieldMap Map<String,String> map);

    //------------成长记录
    //新建成长记录
    @FormUrlEncoded
    @POST("Growth/api/HSch_Growth/HomeSch_GrowthRecord/Create")
    Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean>>> addGrowthRecord(@FieldMap Map<String,String> map);

    //成长记录学生列表
    @GET("Growth/api/HSch_Growth/HomeSch_GrowthRecord/GetstuByCla")
    Flowable<MyHttpResponse<List<GrowthRecordStuBean>>> getStuByCla(@QueryMap Map<String,String> map);
//获取成长记录的标签列表
    @GET("Growth/api/HSch_Growth/HomeSch_GrowthRecord/GetTagList")
    Flowable<MyHttpResponse<List<TagBean>>> getTagList();

    //成长记录主页面
    @GET("Growth/api/HSch_Growth/HomeSch_GrowthRecord/TimeLists")
    Flowable<MyHttpResponse<GrowthRecordListBean>> getGrowthRecordList(@QueryMap Map<String,String> map);

    //发起提醒（成长记录）
    @FormUrlEncoded
    @POST("Growth/api/HSch_Growth/HomeSch_GrowthRecord/RemindCreat")
    Flowable<MyHttpResponse<String>> createGrowthRecordRemind(@FieldMap Map<String,String> map);
    //删除成长记录
    @FormUrlEncoded
    @POST("Growth/api/HSch_Growth/HomeSch_GrowthRecord/Delete")
    Flowable<MyHttpResponse<String>> deleteGrowthRecord(@FieldMap Map<String, String> map);
    //成长记录的点赞
    @FormUrlEncoded
    @POST("Growth/api/HSch_Growth/HomeSch_GrowthRecord/PraiseCreate")
    Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean.PraiseBean>>> createGrowthRecordPraise(@FieldMap Map<String, String> map);
    //成长记录的评论
    @FormUrlEncoded
    @POST("Growth/api/HSch_Growth/HomeSch_GrowthRecord/CommentCreate")
    Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean.CommentBean>>> createGrowthRecordComment(@FieldMap Map<String, String> map);
    //成长记录的考评列表
    @GET("Growth/api/HSch_Growth/HomeSch_GrowthRecord/GetClaStuList")
    Flowable<MyHttpResponse<List<GrowthRecordBillboardBean>>> getGrowthRecordBillboard(@Query("userid") String userid);
    //删除评论
    @FormUrlEncoded
    @POST("Growth/api/HSch_Growth/HomeSch_GrowthRecord/GrowthCommentDel")
    Flowable<MyHttpResponse<List<String>>> deleteGrowthRecordComment(@FieldMap Map<String, String> map);

    //--------------------------------------------------作业------------------------------------------------
    //获取作业列表
    @GET("homesch/api/HSch_Task/HomeSch_Task/TimeList")
    Flowable<MyHttpResponse<HomeWorkListBean>> getHomeWorkList(@QueryMap Map<String, String> map);

    //根据班级获取教师
    @GET("CommonAPI/api/Common/ExternalCom/GetTeaByClassId")
    Flowable<MyHttpResponse<List<TeaOfClassBean>>> getTeaByClassId(@QueryMap Map<String, String> map);

    //获取科目
    @GET("CommonAPI/api/Common/ExternalCom/GetSubject")
    Flowable<MyHttpResponse<List<SubjectBean>>> getSubject(@Query("userid") String userid);

    //老师创建作业
    @FormUrlEncoded
    @POST("homesch/api/HSch_Task/HomeSch_Task/Create")
    Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> addHomeWork(@Query("IsSend") String issend,
                                                                            @FieldMap Map<String, String> map);

    //发起提醒（作业）
    @FormUrlEncoded
    @POST("homesch/api/HSch_Task/HomeSch_Task/RemindCreat")
    Flowable<MyHttpResponse<String>> addHomeWorkRemind(@FieldMap Map<String, String> map);

    //作业点赞
    @FormUrlEncoded
    @POST("homesch/api/HSch_Task/HomeSch_TaskComment/PraiseCreate")
    Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean.PraiseBean>>> createHomeWorkReplyPraise(@FieldMap Map<String, String> map);

    //作业评论
    @FormUrlEncoded
    @POST("homesch/api/HSch_Task/HomeSch_TaskComment/CommentCreate")
    Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean.CommentBean>>> createHomeWorkReplyComment(@FieldMap Map<String, String> map);

    //老师删除作业（包括图片）
    @POST("homesch/api/HSch_Task/HomeSch_Task/Delete")
    Flowable<MyHttpResponse<String>> deleteHomeWork(@Body RequestBody requestBody);
    //作业回复先查询然后判断该人能否回复
    @GET("CommonAPI/api/Common/ExternalCom/GetReplyAnthority")
    Flowable<MyHttpResponse<HomeWorkReplyAnthorityBean>> getHomeWorkReplyAnthority(@QueryMap Map<String, String> map);
    //作业详情页面
    @GET("homesch/api/HSch_Task/HomeSch_Task/Details")
    Flowable<MyHttpResponse<List<ReadDetailsBean>>> getHomeWorkReadDetails(@Query("serid") String serId, @Query("classid") String classId);
    //修改更新作业内容
    @FormUrlEncoded
    @POST("homesch/api/HSch_Task/HomeSch_Task/Update")
    Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> updateHomeWork(@FieldMap Map<String, String> map);
    //作业详情列表
    @GET("homesch/api/HSch_Task/HomeSch_Task/TaskDetails")
    Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> getHomeWorkDetail(@QueryMap Map<String,String> map);
    //作业回复列表
    @GET("homesch/api/HSch_Task/HomeSch_TaskComment/TaskComList")
    Flowable<MyHttpResponse<HomeWorkDetailsListBean>> getHomeWorkDetailsList(@QueryMap Map<String, String> map);
    //删除作业回复
    @POST("homesch/api/HSch_Task/HomeSch_TaskComment/Delete")
    Flowable<MyHttpResponse<String>> deleteHomeWorkReply(@Body RequestBody requestBody);
    //删除作业回复评论
    @POST("homesch/api/HSch_Task/HomeSch_TaskComment/CommentDelete")
    Flowable<MyHttpResponse<List<String>>> deleteHomeWorkReplyComment(@Body RequestBody requestBody);
    //发表老师作业回复Ok
    @FormUrlEncoded
    @POST("homesch/api/HSch_Task/HomeSch_TaskComment/TaskComCreate")
    Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean>>> addHomeWorkReply(@Query("types") String types, @FieldMap Map<String, String> map);

    //老师查看作业读取状态
    @FormUrlEncoded
    @POST("HomeWork/api/HSch_Task/HomeSch_Task/AddRead")
    Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> addHomeWorkRead(@FieldMap Map<String, String> map);

    //清空活动未读数目
    @POST("Activity/api/HSch_TaskActivity/HomeSch_TaskActivity/ClearUnread")
    Flowable<MyHttpResponse<String>> clearUnreadActivity(@Query("userid") String userId);

    //清空活动评论未读数目
    @POST("Activity/api/HSch_TaskActivity/HomeSch_TaskActivity/ClearReadComment")
    Flowable<MyHttpResponse<String>> clearReadCommentActivity(@QueryMap Map<String, String> map);

    //活动未读数目
    @GET("Activity/api/HSch_TaskActivity/HomeSch_TaskActivity/GetActivityNum")
    Flowable<MyHttpResponse<Integer>> getUnreadActivityNum(@QueryMap Map<String, String> map);



    //口袋作业
    @FormUrlEncoded
    @POST
    Flowable<MyHttpResponse<String>> addRate(@Url String url, @FieldMap Map<String, String> map);

    //清空口袋作业回复
    @POST("SmallTask/api/HSch_SmallTask/HomeSch_TaskActivity/ClearReadComment")
    Flowable<MyHttpResponse<String>> clearReadCommentTask(@QueryMap Map<String, String> map);

    //清空口袋作业未读数目
    @POST("SmallTask/api/HSch_SmallTask/HomeSch_TaskActivity/ClearUnread")
    Flowable<MyHttpResponse<String>> clearUnreadTask(@Query("userid") String userId);

    //口袋作业未读数目
    @GET("SmallTask/api/HSch_SmallTask/HomeSch_TaskActivity/GetSallTaskNum")
    Flowable<MyHttpResponse<Integer>> getUnreadTaskNum(@QueryMap Map<String, String> map);


    //活动
    //班级活动列表Ok
    @GET
    Flowable<MyHttpResponse<ActivityTaskListBean>> getClassActivityList(@Url String url, @QueryMap Map<String, String> map);

    //班级活动草稿
    //班级活动草稿列表
    @GET
    Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> getClassActivityConDetails(@Url String url, @QueryMap Map<String, String> map);

    //班级活动草稿发布
    @FormUrlEncoded
    @POST
    Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> addClassActivity(@Url String url,
            @Query("IsSend") String issend, @FieldMap Map<String, String> map);

    //班级活动回复权限
    @GET("Activity/api/HSch_TaskActivity/HomeSch_TaskActivity/ActCommentPower")
    Flowable<MyHttpResponse<String>> getHomeActivityReplyAnthority(@QueryMap Map<String, String> map);
    //获取课程教师列表
    @GET("TeaSub/api/HSch_TeaSub/TeaSub/Lists")
    Flowable<MyHttpResponse<CourseTeacherListBean>> getCourseTeacherList(@QueryMap Map<String, String> map);

    //班级活动删除
    @FormUrlEncoded
    @POST
    Flowable<MyHttpResponse<String>> deleteClassActivity(@Url String url, @FieldMap Map<String, String> map);

    //老师查看班级活动读取状态
    @FormUrlEncoded
    @POST
    Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> addClassActivityRead(@Url String url, @FieldMap Map<String, String> map);

    //获取班级活动已读权限
    @GET("Activity/api/HSch_TaskActivity/HomeSch_TActComReady/GetAuthority")
    Flowable<MyHttpResponse<String>> getClassActivityReadAnthority(@Query("classid") String classId, @Query("userid") String userId);

    //教师获取班级活动读取详情
    @GET("homesch/api/HSch_TaskActivity/HomeSch_TaskActivity/Details")
    Flowable<MyHttpResponse<List<ReadDetailsBean>>> getClassActivityReadDetails(@QueryMap Map<String, String> map);

    //班级活动点赞
    @FormUrlEncoded
    @POST
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.PraiseEntity>>> praiseClassActivityReply(@Url String url, @FieldMap Map<String, String> map);

    //班级活动评论
    @FormUrlEncoded
    @POST
    Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.CommentEntity>>> createClassActivityReplyComment(@Url String url, @FieldMap Map<String, String> map);

    //班级活动删除评论
    @FormUrlEncoded
    @POST
    Flowable<MyHttpResponse<List<String>>> deleteActivityReplyComment(@Url String url, @FieldMap Map<String, String> map);

    //老师班级活动回复
    //老师发布班级活动回复
    @FormUrlEncoded
    @POST
    Flowable<MyHttpResponse<List<ActivityTaskReplyListBean.ResultBean>>> addClassActivityReply(@Url String url,
            @Query("types") String types, @FieldMap Map<String, String> params);

    //删除班级活动回复
    @FormUrlEncoded
    @POST
    Flowable<MyHttpResponse<String>> deleteClassActivityReply(@Url String url, @FieldMap Map<String, String> map);

    //班级活动回复已读
    @POST("Activity/api/HSch_TaskActivity/HomeSch_TActComReady/Create")
    Flowable<MyHttpResponse<String>> addClassActivityReplyRead(@QueryMap Map<String, String> map);

    //老师班级活动回复列表
    @GET
    Flowable<MyHttpResponse<ActivityTaskReplyListBean>> getClassActivityReplyList(@Url String url, @QueryMap Map<String, String> map);

    //班级活动统计
    @GET("Activity/api/HSch_TaskActivity/HomeSch_TActComStats/GetActStats")
    Flowable<MyHttpResponse<List<ActivityTaskStatisticsBean>>> getActStats(@QueryMap Map<String, String> map);

    //口袋作业统计
    @GET("SmallTask/api/HSch_SmallTask/HomeSch_TActComStats/GetTaskStats")
    Flowable<MyHttpResponse<List<ActivityTaskStatisticsBean>>> getTaskStats(@QueryMap Map<String, String> map);

    //--------------------------统计--------------------------
    @GET("CommonAPI/api/Common/HomeSchState/GetTActComList")
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsActivityTaskList(@QueryMap Map<String, String> map);

    @GET("CommonAPI/api/Common/HomeSchState/GetClassList")
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsClassOrUserList(@QueryMap Map<String, String> map);

    /**
     * Same bean and map rules as getStatisticsClassOrUserList; only the path differs.
     */
    @GET("CommonAPI/api/Common/HomeSchState/GetLeaveList")
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsLeaveList(@QueryMap Map<String, String> map);

    /**
     * Same bean and map rules as the other statistics calls.
     */
    @GET("CommonAPI/api/Common/HomeSchState/GetTimeList")
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsSchList(@QueryMap Map<String, String> map);

    @GET
    Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getUserActivityTaskDetail(@Url String url, @QueryMap Map<String, String> map);

    //--------------------------课程表--------------------------
    @FormUrlEncoded
    @POST("Syllabus/api/HSch_Syllabus/HomeSch_Syllabus/SyllabusCreate")
    Flowable<MyHttpResponse<List<ClassscheduleBean>>> addClassschedule(@FieldMap Map<String, String> map);

    /**
     * Returns the same ClassscheduleBean list that addClassschedule sends back, so both read one
     * shape.
     */
    @GET("Syllabus/api/HSch_Syllabus/HomeSch_Syllabus/SyllabusLists")
    Flowable<MyHttpResponse<List<ClassscheduleBean>>> getClassscheduleList(@QueryMap Map<String, String> map);

    /**
     * The map becomes query parameters, so nothing goes in a body. The reply is parsed as a list
     * of ClassscheduleCheckBean.
     */
    @GET("Syllabus/api/HSch_Syllabus/HomeSch_Syllabus/SyllabusPower")
    Flowable<MyHttpResponse<List<ClassscheduleCheckBean>>> getClassschedulePermissions(@QueryMap Map<String, String> map);

    //--------------------------食谱--------------------------
    @FormUrlEncoded
    @POST("Recipes/api/HSch_Recipes/HomeSch_RecipesV3/NewRecipesCreate")
    Flowable<MyHttpResponse<List<RecipesListBean>>> addRecipes(@FieldMap Map<String, String> map);

    /**
     * This POST has no form or body annotation. The serid travels in the query string and Retrofit
     * sends an empty body. A null serid is dropped from the URL instead of being sent.
     */
    @POST("Recipes/api/HSch_Recipes/HomeSch_RecipesV3/Delete")
    Flowable<MyHttpResponse<String>> deleteRecipe(@Query("serid") String serid);

    /**
     * Takes no arguments, so nothing the caller passes narrows the result.
     */
    @GET("Recipes/api/HSch_Recipes/HomeSch_RecipesV3/GetHistoryList")
    Flowable<MyHttpResponse<List<PublishedRecipesListBean>>> getPublishedRecipes();

    /**
     * The answer is parsed as a String, not a boolean.
     */
    @GET("Recipes/api/HSch_Recipes/HomeSch_RecipesV3/GetAddAnthority")
    Flowable<MyHttpResponse<String>> getRecipesAddAnthority(@Query("userid") String userId);

    /**
     * Parses into the same RecipesListBean list that addRecipes returns.
     */
    @GET("Recipes/api/HSch_Recipes/HomeSch_RecipesV3/NewRecipesLists")
    Flowable<MyHttpResponse<List<RecipesListBean>>> getRecipesList(@QueryMap Map<String, String> map);

    //--------------------------请假--------------------------
    @FormUrlEncoded
    @POST("Leave/api/HSch_Leave/HomeSch_Leave/Create")
    Flowable<MyHttpResponse<List<VacateListBean.ResultBean>>> addVacateStu(@FieldMap Map<String, String> map);

    //审核请假
    @GET("Leave/api/HSch_Leave/HomeSch_Leave/Audit")
    Flowable<MyHttpResponse<List<VacateItemsBean>>> checkVacateStu(@QueryMap Map<String, String> map);

    /**
     * The answer is parsed as a String, like the other permission checks here.
     */
    @GET("Leave/api/HSch_Leave/HomeSch_Leave/AuditPower")
    Flowable<MyHttpResponse<String>> getVacateCheckPermissions(@QueryMap Map<String, String> map);

    /**
     * Takes no arguments, unlike checkVacateStu, which sends its filter through the query map.
     * Both parse into VacateItemsBean lists.
     */
    @GET("Leave/api/HSch_Leave/HomeSch_Leave/LeaveList")
    Flowable<MyHttpResponse<List<VacateItemsBean>>> getVacateItems();

    /**
     * Returns a single VacateListBean, whereas addVacateStu gets back a list of its ResultBean.
     */
    @GET("Leave/api/HSch_Leave/HomeSch_Leave/Lists")
    Flowable<MyHttpResponse<VacateListBean>> getVacateList(@QueryMap Map<String, String> map);

    //--------------------------留言--------------------------
    @GET("mobiapi/GetClassStuList")
    @Headers("Domain-Name: leavemessage")
    Flowable<MyHttpResponse<List<MessageClassStuBean>>> getClassStuList(@Query("classId") String classId);

    /**
     * All three values are primitives and are always sent, so page and count cannot be left for
     * the server to default.
     */
    @GET("mobiapi/GetLeaveMsgList")
    @Headers("Domain-Name: leavemessage")
    Flowable<MyHttpResponse<List<LeaveMessageBean>>> getLeaveMsgList(@Query("senderId") int senderId, @Query("page") int page,
                                                                     @Query("count") int count);

    /**
     * Carries the same leavemessage Domain-Name header as the rest of this group. A new call in
     * the group should send the same value.
     */
    @GET("mobiapi/GetTeaClaStuInfo")
    @Headers("Domain-Name: leavemessage")
    Flowable<MyHttpResponse<MessageTopBean>> getMessageClaStu();

    /**
     * id is always sent. A null ticket is left out of the form. The reply is parsed as an Integer.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: leavemessage")
    @POST("mobiapi/UpdateLeaveMsgStatus")
    Flowable<MyHttpResponse<Integer>> updateLeaveMsgStatus(@Field("ticket") String ticket, @Field("id") int id);

    //--------------------------工作安排--------------------------
    @FormUrlEncoded
    @Headers("Domain-Name: workarrange")
    @POST("mobiapi/AddWorkPlan")
    Flowable<MyHttpResponse<String>> addWorkPlan(@FieldMap Map<String, String> map);

    /**
     * A GET with the id in the query string. A null id is dropped from the URL, so the request
     * then goes out without it.
     */
    @GET("mobiapi/DeleteWorkPlanById")
    @Headers("Domain-Name: workarrange")
    Flowable<MyHttpResponse<String>> deleteWorkPlanById(@Query("id") String id);

    /**
     * Takes no arguments and returns the whole list in one reply.
     */
    @GET("mobiapi/SearchGroupsAndUsers")
    @Headers("Domain-Name: workarrange")
    Flowable<MyHttpResponse<List<WorkPlanSelectPersonBean>>> getGroupsAndUsers();

    /**
     * A null yearMonth drops the parameter from the URL instead of sending it empty.
     */
    @GET("mobiapi/SearchWorkListByYearMonth")
    @Headers("Domain-Name: workarrange")
    Flowable<MyHttpResponse<WorkPlanMainBean>> getWorkListByYearMonth(@Query("yearMonth") String yearMonth);

    /**
     * Same workarrange header as the rest of this group.
     */
    @GET("mobiapi/SearchRemindList")
    @Headers("Domain-Name: workarrange")
    Flowable<MyHttpResponse<List<AlarmBean>>> getWorkPlanRemindList();

    /**
     * Types are parsed as plain strings.
     */
    @GET("mobiapi/SearchWorkPlanType")
    @Headers("Domain-Name: workarrange")
    Flowable<MyHttpResponse<List<String>>> getWorkPlanType();

    /**
     * The map becomes query parameters; a null key or value throws before sending.
     */
    @GET("mobiapi/SearchWorkPlanList")
    @Headers("Domain-Name: workarrange")
    Flowable<MyHttpResponse<WorkPlanListBean>> searchWorkPlanList(@QueryMap Map<String, String> map);

    @GET("mobiapi/UpdateWorkPlan")
    @Headers("Domain-Name: workarrange")
    Flowable<MyHttpResponse<String>> updateWorkPlan(@QueryMap Map<String, String> map);

    //--------------------------新作业--------------------------
    //批改
    @Headers("Domain-Name: work")
    @Multipart
    @POST("mobiapi/QuestReview")
    Flowable<MyHttpResponse<Object>> addCorrect(@Part List<MultipartBody.Part> parts);

    //订正后再批改
    @Headers("Domain-Name: work")
    @Multipart
    @POST("mobiapi/QuestReviewAgain")
    Flowable<MyHttpResponse<Object>> addCorrectAgain(@Part List<MultipartBody.Part> parts);

    //保存快捷评语
    @FormUrlEncoded
    @Headers("Domain-Name: work")
    @POST("mobiapi/saveComment")
    Flowable<MyHttpResponse<WorkCorrectComment>> addCorrectQuickComment(@Field("content") String content);

    /**
     * Form fields come from the map. A null map, key or value throws when the call is built.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: work")
    @POST("mobiapi/saveAppraisal")
    Flowable<MyHttpResponse<WorkCommentBean>> addWorkComment(@FieldMap Map<String, String> map);

    /**
     * Same map rules as addWorkComment; the reply is parsed as WorkPraiseBean.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: work")
    @POST("mobiapi/savePraise")
    Flowable<MyHttpResponse<WorkPraiseBean>> addWorkPraise(@FieldMap Map<String, String> map);

    /**
     * The id is always sent. This call pairs with deleteCorrectCommentAgain, and the two differ
     * only in path.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: work")
    @POST("mobiapi/deleteAnswerAppraisal")
    Flowable<MyHttpResponse<Object>> deleteCorrectComment(@Field("id") int id);

    /**
     * Counterpart of deleteCorrectComment with the Revise path; the id is always sent.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: work")
    @POST("mobiapi/deleteAnswerReviseAppraisal")
    Flowable<MyHttpResponse<Object>> deleteCorrectCommentAgain(@Field("id") int id);

    /**
     * Counterpart of addCorrectQuickComment. The id is always sent, 0 included.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: work")
    @POST("mobiapi/deleteComment")
    Flowable<MyHttpResponse<Object>> deleteCorrectQuickComment(@Field("id") int id);

    /**
     * The id is always sent. The reply is parsed as a String, while most deletes in this group
     * parse Object.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: work")
    @POST("mobiapi/DeleteZuoye")
    Flowable<MyHttpResponse<String>> deleteWork(@Field("id") int id);

    /**
     * Same map rules as addWorkComment.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: work")
    @POST("mobiapi/deleteAppraisal")
    Flowable<MyHttpResponse<Object>> deleteWorkComment(@FieldMap Map<String, String> map);

    /**
     * Same map rules as addWorkPraise.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: work")
    @POST("mobiapi/cancelPraise")
    Flowable<MyHttpResponse<Object>> deleteWorkPraise(@FieldMap Map<String, String> map);

    /**
     * Pairs with deleteWorkStuFileAgain, and the two differ only in path. The same map rules
     * apply.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: work")
    @POST("mobiapi/deleteUserAnswerFile")
    Flowable<MyHttpResponse<Object>> deleteWorkStuFile(@FieldMap Map<String, String> map);

    /**
     * Counterpart of deleteWorkStuFile with the Revise path.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: work")
    @POST("mobiapi/deleteReviseFile")
    Flowable<MyHttpResponse<Object>> deleteWorkStuFileAgain(@FieldMap Map<String, String> map);

    /**
     * Like deleteWork, the id is always sent and the reply is parsed as a String.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: work")
    @POST("mobiapi/deleteZuoyeQuestionFile")
    Flowable<MyHttpResponse<String>> deleteWorkTaskFile(@Field("id") int id);

    /**
     * Takes no arguments and returns the same NewClassAndStuBean list shape as getTeaClasses.
     */
    @GET("mobiapi/getChild")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<List<NewClassAndStuBean>>> getChild();

    /**
     * Both ints are always sent, 0 included.
     */
    @GET("mobiapi/getPyDetail")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<WorkCorrectDetailBean>> getCorrectDetail(@Query("id") int id, @Query("type") int type);

    /**
     * Returns a list of the same WorkCorrectDetailBean that getCorrectDetail returns singly.
     */
    @GET("mobiapi/GetUserZuoyeReview")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<List<WorkCorrectDetailBean>>> getCorrectDetailSlide(@QueryMap Map<String, String> map);

    /**
     * Returns the list that addCorrectQuickComment adds to and deleteCorrectQuickComment removes
     * from.
     */
    @GET("mobiapi/FindComment")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<List<WorkCorrectComment>>> getCorrectQuickComment();

    /**
     * The id is a String here, unlike the int ids elsewhere in this group. A null id drops it from
     * the URL.
     */
    @GET("mobiapi/telPhone")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<List<WorkRemindBean>>> getPhone(@Query("id") String id);

    /**
     * The query name is userId with a capital I. Names are sent exactly as written, so it must not
     * be merged with the lowercase userid used by other calls.
     */
    @GET("mobiapi/GetMySubject")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<List<TeaSubjectBean>>> getStuSubject(@Query("userId") String userId);

    /**
     * Shares WorkListBean with getTeaWorkList; only the path and the map contents differ.
     */
    @GET("mobiapi/FindMyZuoye")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<WorkListBean>> getStuWorkList(@QueryMap Map<String, String> map);

    /**
     * Same NewClassAndStuBean list shape as getChild.
     */
    @GET("mobiapi/GetTeaClasses")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<List<NewClassAndStuBean>>> getTeaClasses();

    /**
     * A null userId drops the parameter rather than sending it empty.
     */
    @GET("mobiapi/GetSubTeaCla")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<List<WorkTeaBean>>> getTeaOfChildList(@Query("userId") String userId);

    /**
     * Takes no arguments and parses into the same TeaSubjectBean list as getStuSubject.
     */
    @GET("mobiapi/GetAllSubject")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<List<TeaSubjectBean>>> getTeaSubject();

    /**
     * Shares WorkListBean with getStuWorkList.
     */
    @GET("mobiapi/FindZuoye")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<WorkListBean>> getTeaWorkList(@QueryMap Map<String, String> map);

    /**
     * Both ids are primitives and are always sent.
     */
    @GET("mobiapi/findUserZuoyeRecord")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<List<WorkTimeLineBean>>> getWorkStuRecord(@Query("userId") int userId, @Query("zuoyeId") int zuoyeId);

    /**
     * The map becomes query parameters; a null key or value throws.
     */
    @GET("mobiapi/findMyZuoyeDetail")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<WorkStuDetailBean>> getWorkStuTaskDetail(@QueryMap Map<String, String> map);

    /**
     * The teacher-side counterpart of getWorkStuTaskDetail, parsed into WorkTeaDetailBean.
     */
    @GET("mobiapi/findZuoyeDetail")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<WorkTeaDetailBean>> getWorkTeaTaskDetail(@QueryMap Map<String, String> map);

    @Headers("Domain-Name: work")
    @Multipart
    @POST("mobiapi/SaveTask")
    Flowable<MyHttpResponse<String>> publishTask(@Part List<MultipartBody.Part> parts);

    /**
     * Same multipart rules as publishTask. The reply is parsed as WorkStuPublishBean.
     */
    @Headers("Domain-Name: work")
    @Multipart
    @POST("mobiapi/saveUserAnswer")
    Flowable<MyHttpResponse<WorkStuPublishBean>> publishTaskAnswer(@Part List<MultipartBody.Part> parts);

    /**
     * Counterpart of publishTaskAnswer with the Revise path. The same multipart rules apply.
     */
    @Headers("Domain-Name: work")
    @Multipart
    @POST("mobiapi/saveUserAnswerRevise")
    Flowable<MyHttpResponse<WorkStuPublishBean>> publishTaskAnswerRevise(@Part List<MultipartBody.Part> parts);

    /**
     * userIds is sent as one String value. type is a primitive and is always sent.
     */
    @GET("mobiapi/sendMsg")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<String>> remindWork(@Query("userIds") String userIds, @Query("type") int type);

    /**
     * Both values are primitives and are always sent, so isExcellent cannot be left unset.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: work")
    @POST("mobiapi/saveExcellent")
    Flowable<MyHttpResponse<Object>> saveWorkExcellent(@Field("userZyId") int userZyId, @Field("isExcellent") int isExcellent);

    //提交批改
    @GET("mobiapi/updateUzPyState")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<Object>> submitCorrect(@Query("userId") int userId, @Query("zuoyeId") int zuoyeId);

    /**
     * Counterpart of submitCorrect with the Revise path. Both ids are always sent.
     */
    @GET("mobiapi/updateUzRevisePyState")
    @Headers("Domain-Name: work")
    Flowable<MyHttpResponse<Object>> submitCorrectAgain(@Query("userId") int userId, @Query("zuoyeId") int zuoyeId);

    //查看下面学校的班级是否启用了短信提醒
    @GET("CommonAPI/api/Common/ExternalCom/IsMsgBySchModu")
    Flowable<MyHttpResponse<String>> isOpenSms(@Query("schserid")String schserid,@Query("Modular")String Modular);

    /**
     * A null userId drops the parameter from the URL.
     */
    @GET("CommonAPI/api/Common/ExternalCom/GetInfoByUserID")
    Flowable<MyHttpResponse<List<UserContactBean>>> getUserInfoContact(@Query("userid") String userId);

    //通过儿子ID和相关信息，查看关联的老公老婆和家里的亲戚朋友
    @GET("CommonAPI/api/Common/ExternalCom/GetClaidByFam")
    Flowable<MyHttpResponse<List<FamContactBean>>> getFamContact(@Query("schserid")String schserid, @Query("classid")String classid);
    //通过儿子ID和相关信息，查看关联的老公老婆和家里的亲戚朋友 家庭群id
    @GET("CommonAPI/api/Common/ExternalCom/GetGroupClaidByFam")
    Flowable<MyHttpResponse<List<FamContactBean>>> getFamContact(@Query("classid")int classid);

    //监控方面
    //获取萤石云的Key和Token
    @FormUrlEncoded
    @POST("http://ez-token.example/API/Card/ServerToken.ashx#url_ignore")
    Flowable<EZBean> getEZKeyAndToken(@Field("PostTime") String postTime, @Field("ValidCode") String validCode);
}
