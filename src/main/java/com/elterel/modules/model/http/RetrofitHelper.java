/*
 * Implements HttpHelper by forwarding each request to an injected MyApis service and returning the
 * Flowable it produces unchanged, with no mapping, caching, scheduling or error handling added in
 * between. The only state is the MyApis reference set by the injected constructor. Every method
 * reads it and none replaces it, so all feature groups below go through the same service object.
 * Request data comes in as a string map, an OkHttp RequestBody, a list of multipart parts, or
 * plain ids and flags, and is passed on in that same form. Every result is wrapped in
 * MyHttpResponse except the one from getEZKeyAndToken.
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
import com.elterel.modules.model.http.api.MyApis;
import com.elterel.modules.model.http.response.MyHttpResponse;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RetrofitHelper implements HttpHelper {

    /**
     * The only field. It is assigned once in the constructor and only read afterwards, so every
     * request below goes through the instance the injector supplied.
     */
    private MyApis mMyApiService;

    @Inject
    public RetrofitHelper(MyApis mMyApiService) {
        this.mMyApiService = mMyApiService;
    }

    // ----------------------------班级圈----------------------------
    @Override
    public Flowable<MyHttpResponse<ClassCircleListBean>> fetchClassCircleListInfo(Map<String, String> params) {
        // The MyApis method has a different name, getClassCircleList, so search by that name when
        // tracing this request. The params map is forwarded as is, and no keys are added or
        // checked here.
        return mMyApiService.getClassCircleList(params);
    }

    /**
     * appendClassCircle forwards to addClassCircle. The reply is a list of ResultEntity items, not
     * the ClassCircleListBean that the list call returns.
     */
    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity>>> appendClassCircle(Map<String, String> params) {
        return mMyApiService.addClassCircle(params);
    }

    /**
     * The type string and the multipart parts go through untouched. This method does not build the
     * parts, so callers create the MultipartBody.Part objects themselves. The result is a
     * List<String>, unlike uploadSignPicture, which yields a single String.
     */
    @Override
    public Flowable<MyHttpResponse<List<String>>> uploadFile(String type, List<MultipartBody.Part> parts) {
        return mMyApiService.uploadFile(type, parts);
    }

    /**
     * The reply elements are PraiseEntity, nested in ClassCircleListBean.ResultEntity.
     * praiseClassActivityReply uses the same element type, so class-circle praise and
     * activity-reply praise share one model.
     */
    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.PraiseEntity>>> praiseClassCircle(Map<String, String> params) {
        return mMyApiService.praiseClassCircle(params);
    }

    /**
     * This delete yields a single String payload, whereas deleteClassCircleComment just below
     * yields a List<String>.
     */
    @Override
    public Flowable<MyHttpResponse<String>> deleteClassCircle(Map<String, String> params) {
        return mMyApiService.deleteClassCircle(params);
    }

    /**
     * The reply elements are CommentEntity, which createClassActivityReplyComment also returns.
     */
    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.CommentEntity>>> classCircleCommentCreate(Map<String, String> params) {
        return mMyApiService.classCircleCommentCreate(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> deleteClassCircleComment(Map<String, String> params) {
        return mMyApiService.deleteClassCircleComment(params);
    }

    /**
     * This is one of two class-and-student fetches. This one returns a single ClassAndStuListBean,
     * and fetchClassAndStuList2 returns a bare List<ClassAndStuBean>. They call separate MyApis
     * methods and their results cannot be swapped by type.
     */
    @Override
    public Flowable<MyHttpResponse<ClassAndStuListBean>> fetchClassAndStuList() {
        return mMyApiService.getClassAndStuList();
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassAndStuBean>>> fetchClassAndStuList2() {
        return mMyApiService.getClassAndStuList2();
    }

    /**
     * Unlike the fetch-to-get renames above, this keeps the same name on MyApis. Its result type
     * matches fetchClassAndStuList2, getSchAndStuList2 and getClassByStuId.
     */
    @Override
    public Flowable<MyHttpResponse<List<ClassAndStuBean>>> fetchStuClassList() {
        return mMyApiService.fetchStuClassList();
    }

    /**
     * The school variants follow the same split. This one returns the ClassAndStuListBean wrapper,
     * and the 2 suffix returns the bare list.
     */
    @Override
    public Flowable<MyHttpResponse<ClassAndStuListBean>> getSchAndStuList() {
        return mMyApiService.getSchAndStuList();
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassAndStuBean>>> getSchAndStuList2() {
        return mMyApiService.getSchAndStuList2();
    }

    /**
     * The grade variants return two distinct bean types, GradeAndStuListBean and
     * GradeAndStuListBean2, not a wrapper and a list.
     */
    @Override
    public Flowable<MyHttpResponse<GradeAndStuListBean>> getGradeAndStuList() {
        return mMyApiService.getGradeAndStuList();
    }

    @Override
    public Flowable<MyHttpResponse<GradeAndStuListBean2>> getGradeAndStuList2() {
        return mMyApiService.getGradeAndStuList2();
    }

    @Override
    public Flowable<MyHttpResponse<List<CircleBgBean>>> getCircleBg() {
        return mMyApiService.getCircleBg();
    }

    /**
     * The image is sent as an int id plus two strings rather than file parts. The reply has the
     * same List<CircleBgBean> type as getCircleBg.
     */
    @Override
    public Flowable<MyHttpResponse<List<CircleBgBean>>> addCircleBg(int imageId, String uploadImgCompressUrl, String uploadImgUrl) {
        return mMyApiService.addCircleBg(imageId, uploadImgCompressUrl, uploadImgUrl);
    }

    // ----------------------------通知公告----------------------------
    @Override
    public Flowable<MyHttpResponse<ClassInformListBean>> getClassInformList(Map<String,String> params) {
        // Notice requests take Map<String,String>, while getMessageList further down takes
        // Map<String,Object>. The two map types are not interchangeable at compile time.
        return mMyApiService.getClassInformList(params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteClassInform(Map<String, String> params) {
        return mMyApiService.deleteClassInform(params);
    }

    /**
     * type is its own argument to MyApis.addClassInform, sent beside the params map rather than
     * inside it. addHomeWork and addHomeWorkReply follow the same shape.
     */
    @Override
    public Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> addClassInform(String type, Map<String, String> params) {
        return mMyApiService.addClassInform(type, params);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> addClassInformRead(Map<String, String> params) {
        return mMyApiService.addClassInformRead(params);
    }

    /**
     * Returns List<ReadDetailsBean>, the same type as getHomeWorkReadDetails and
     * getClassActivityReadDetails. School notices use SchInfoReadDetailsBean instead.
     */
    @Override
    public Flowable<MyHttpResponse<List<ReadDetailsBean>>> getClassInformReadDetails(String id, String type) {
        return mMyApiService.getClassInformReadDetails(id, type);
    }

    /**
     * isTea is a String flag, not a boolean, and goes to MyApis exactly as given. The reply is a
     * list even when a single notice is requested by id.
     */
    @Override
    public Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> getClassInformDetails(String id, String type, String isTea) {
        return mMyApiService.getClassInformDetails(id, type, isTea);
    }

    /**
     * The signed-reading view returns its own ClassInformReadBean rather than the ReadDetailsBean
     * list of the plain read details.
     */
    @Override
    public Flowable<MyHttpResponse<ClassInformReadBean>> getClassInformSignReadDetails(String id, String type) {
        return mMyApiService.getClassInformSignReadDetails(id, type);
    }

    /**
     * All four values, including the signature, are plain strings. No encoding or validation
     * happens at this layer.
     */
    @Override
    public Flowable<MyHttpResponse<String>> classInfomSign(String id, String type, String userId, String signature) {
        return mMyApiService.classInfomSign(id, type, userId, signature);
    }

    @Override
    public Flowable<MyHttpResponse<String>> addClassInformRemind(Map<String, String> params) {
        return mMyApiService.addClassInformRemind(params);
    }

    /**
     * This is the first of three read-and-clear counter pairs. The count comes back as an Integer
     * from a params map, and clearing takes a single group id string. The activity and task
     * counters below repeat this shape.
     */
    @Override
    public Flowable<MyHttpResponse<Integer>> getUnreadNoticeNum(Map<String, String> params) {
        return mMyApiService.getUnreadNoticeNum(params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> clearUnreadNotice(String groupid) {
        return mMyApiService.clearUnreadNotice(groupid);
    }

    // ----------------------------成长记录----------------------------
    @Override
    public Flowable<MyHttpResponse<GrowthRecordListBean>> getGrowthRecordList(Map<String, String> params) {
        // Growth-record requests use the same string-map pass-through. Praise and comment replies
        // are typed by beans nested in GrowthRecordListBean.ResultBean.
        return mMyApiService.getGrowthRecordList(params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteGrowthRecord(Map<String, String> params) {
        return mMyApiService.deleteGrowthRecord(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean.PraiseBean>>> createGrowthRecordPraise(Map<String, String> params) {
        return mMyApiService.createGrowthRecordPraise(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean.CommentBean>>> createGrowthRecordComment(Map<String, String> params) {
        return mMyApiService.createGrowthRecordComment(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean>>> addGrowthRecord(Map<String, String> params) {
        return mMyApiService.addGrowthRecord(params);
    }

    /**
     * The billboard is fetched by a single classId string, with no params map.
     */
    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordBillboardBean>>> getGrowthRecordBillboard(String classId) {
        return mMyApiService.getGrowthRecordBillboard(classId);
    }

    @Override
    public Flowable<MyHttpResponse<String>> createGrowthRecordRemind(Map<String, String> params) {
        return mMyApiService.createGrowthRecordRemind(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> deleteGrowthRecordComment(Map<String, String> params) {
        return mMyApiService.deleteGrowthRecordComment(params);
    }

    /**
     * Returns GrowthRecordStuBean items, a type separate from the ClassAndStuBean lists used
     * elsewhere.
     */
    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordStuBean>>> getStuByCla(Map<String, String> params) {
        return mMyApiService.getStuByCla(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<TagBean>>> getTagList() {
        return mMyApiService.getTagList();
    }

    // ----------------------------家庭作业----------------------------
    @Override
    public Flowable<MyHttpResponse<HomeWorkListBean>> getHomeWorkList(Map<String, String> params) {
        // The homework list is fetched from a params map. Deletions in this group switch to
        // RequestBody arguments.
        return mMyApiService.getHomeWorkList(params);
    }

    /**
     * Deletion takes a prebuilt OkHttp RequestBody rather than a map, so the caller chooses both
     * the content and the media type of the body. deleteHomeWorkReply and
     * deleteHomeWorkReplyComment work the same way.
     */
    @Override
    public Flowable<MyHttpResponse<String>> deleteHomeWork(RequestBody body) {
        return mMyApiService.deleteHomeWork(body);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> addHomeWorkRead(Map<String,String> params) {
        return mMyApiService.addHomeWorkRead(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> addHomeWork(String type, Map<String,String> params) {
        return mMyApiService.addHomeWork(type, params);
    }

    /**
     * The detail comes back as a List<HomeWorkListBean.ResultBean>, not a single bean, even though
     * it describes one homework.
     */
    @Override
    public Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> getHomeWorkDetail(Map<String, String> params) {
        return mMyApiService.getHomeWorkDetail(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<SubjectBean>>> getSubject(String id) {
        return mMyApiService.getSubject(id);
    }

    @Override
    public Flowable<MyHttpResponse<List<ReadDetailsBean>>> getHomeWorkReadDetails(String id, String type) {
        return mMyApiService.getHomeWorkReadDetails(id, type);
    }

    @Override
    public Flowable<MyHttpResponse<HomeWorkDetailsListBean>> getHomeWorkDetailsList(Map<String, String> params) {
        return mMyApiService.getHomeWorkDetailsList(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean>>> addHomeWorkReply(String type, Map<String, String> params) {
        return mMyApiService.addHomeWorkReply(type, params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteHomeWorkReply(RequestBody body) {
        return mMyApiService.deleteHomeWorkReply(body);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean.PraiseBean>>> createHomeWorkReplyPraise(Map<String, String> params) {
        return mMyApiService.createHomeWorkReplyPraise(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean.CommentBean>>> createHomeWorkReplyComment(Map<String, String> params) {
        return mMyApiService.createHomeWorkReplyComment(params);
    }

    /**
     * The reply permission arrives as a HomeWorkReplyAnthorityBean. The activity version,
     * getHomeActivityReplyAnthority, yields a plain String instead.
     */
    @Override
    public Flowable<MyHttpResponse<HomeWorkReplyAnthorityBean>> getHomeWorkReplyAnthority(Map<String, String> params) {
        return mMyApiService.getHomeWorkReplyAnthority(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> deleteHomeWorkReplyComment(RequestBody body) {
        return mMyApiService.deleteHomeWorkReplyComment(body);
    }

    /**
     * Unlike addHomeWork, the update takes no separate type argument, only the params map.
     */
    @Override
    public Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> updateHomeWork(Map<String,String> params) {
        return mMyApiService.updateHomeWork(params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> addHomeWorkRemind(Map<String, String> params) {
        return mMyApiService.addHomeWorkRemind(params);
    }

    // ----------------------------学校系统----------------------------
    @Override
    public Flowable<MyHttpResponse<CourseTeacherListBean>> getCourseTeacherList(Map<String,String> params) {
        // getCourseTeacherList takes a string map and returns one CourseTeacherListBean, not a
        // list.
        return mMyApiService.getCourseTeacherList(params);
    }


    /**
     * This overload takes a school id and returns BindStuListBean items. The no-argument
     * getBindStuList below returns BindManageListBean items from a different MyApis method, so the
     * argument list decides which request and which result type you get.
     */
    @Override
    public Flowable<MyHttpResponse<List<BindStuListBean>>> getBindStuList(String sch_id) {
        return mMyApiService.getBindStuList(sch_id);
    }

    /**
     * The map is named bridge but is forwarded like any other params map.
     */
    @Override
    public Flowable<MyHttpResponse<String>> bindStu(Map<String, String> bridge) {
        return mMyApiService.bindStu(bridge);
    }

    @Override
    public Flowable<MyHttpResponse<List<ServiceTelBean>>> getServiceTel() {
        return mMyApiService.getServiceTel();
    }

    @Override
    public Flowable<MyHttpResponse<List<BindManageListBean>>> getBindStuList() {
        return mMyApiService.getBindStuList();
    }

    /**
     * The reply has the same List<BindManageListBean> type as the no-argument getBindStuList.
     */
    @Override
    public Flowable<MyHttpResponse<List<BindManageListBean>>> cancelAttention(Map<String, String> params) {
        return mMyApiService.cancelAttention(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<BindFamListBean>>> getStuAttentionRate(Map<String, String> params) {
        return mMyApiService.getStuAttentionRate(params);
    }

    @Override
    public Flowable<MyHttpResponse<VacateListBean>> getVacateList(Map<String, String> params) {
        return mMyApiService.getVacateList(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<VacateListBean.ResultBean>>> addVacateStu(Map<String, String> params) {
        return mMyApiService.addVacateStu(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<VacateItemsBean>>> getVacateItems() {
        return mMyApiService.getVacateItems();
    }

    /**
     * The permission check yields only a String. checkVacateStu answers with the same
     * VacateItemsBean list type as getVacateItems.
     */
    @Override
    public Flowable<MyHttpResponse<String>> getVacateCheckPermissions(Map<String, String> params) {
        return mMyApiService.getVacateCheckPermissions(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<VacateItemsBean>>> checkVacateStu(Map<String, String> params) {
        return mMyApiService.checkVacateStu(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassscheduleBean>>> getClassscheduleList(Map<String, String> params) {
        return mMyApiService.getClassscheduleList(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassscheduleBean>>> addClassschedule(Map<String, String> params) {
        return mMyApiService.addClassschedule(params);
    }

    /**
     * The schedule permission check returns ClassscheduleCheckBean items, separate from the
     * ClassscheduleBean items that listing and adding return.
     */
    @Override
    public Flowable<MyHttpResponse<List<ClassscheduleCheckBean>>> getClassschedulePermissions(Map<String, String> params) {
        return mMyApiService.getClassschedulePermissions(params);
    }

    /**
     * This is the only request here whose map has Object values, alongside a separate id string.
     * getMessageList2 takes the same arguments but returns HomeTodoNoticeBean items instead of a
     * HomePageListBean.
     */
    @Override
    public Flowable<MyHttpResponse<HomePageListBean>> getMessageList( String id, Map<String, Object> maps){
        return mMyApiService.getMessageList( id,maps );
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeTodoNoticeBean>>> getMessageList2( String id, Map<String, Object> maps){
        return mMyApiService.getMessageList2( id,maps );
    }

    @Override
    public Flowable<MyHttpResponse<HomeTodoNoticeBean>> findHomeTodoById( int id){
        return mMyApiService.findHomeTodoById( id );
    }

    @Override
    public Flowable<MyHttpResponse<HomeTodoNoticeBean>> findHomeNoticeById( int id){
        return mMyApiService.findHomeNoticeById( id );
    }

    /**
     * The signature upload takes multipart parts but, unlike uploadFile, has no type argument and
     * yields one String.
     */
    @Override
    public Flowable<MyHttpResponse<String>> uploadSignPicture( List<MultipartBody.Part> part){
        return mMyApiService.uploadSignPicture( part );
    }

    @Override
    public Flowable<MyHttpResponse<String>> completeHomeTodoNotice( String id){
        return mMyApiService.completeHomeTodoNotice( id );
    }

    @Override
    public Flowable<MyHttpResponse<List<MessageListBean>>> getHomePageTabList(){
        return mMyApiService.getHomePageTabList();
    }

    @Override
    public Flowable<MyHttpResponse<List<RecipesListBean>>> getRecipesList( Map<String, String> map){
        return mMyApiService.getRecipesList( map );
    }

    /**
     * Adding recipes answers with the same List<RecipesListBean> type as getRecipesList.
     */
    @Override
    public Flowable<MyHttpResponse<List<RecipesListBean>>> addRecipes( Map<String, String> map){
        return mMyApiService.addRecipes( map );
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteRecipe( String id){
        return mMyApiService.deleteRecipe( id );
    }

    @Override
    public Flowable<MyHttpResponse<String>> getRecipesAddAnthority( String id){
        return mMyApiService.getRecipesAddAnthority( id );
    }

    @Override
    public Flowable<MyHttpResponse<List<PublishedRecipesListBean>>> getPublishedRecipes(){
        return mMyApiService.getPublishedRecipes();
    }

    /**
     * All five statistics requests return List<StatisticsDetailListBean>. Only
     * getUserActivityTaskDetail adds a separate id beside the params map.
     */
    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsSchList(Map<String, String> params) {
        return mMyApiService.getStatisticsSchList(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsClassOrUserList(Map<String, String> params) {
        return mMyApiService.getStatisticsClassOrUserList(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsLeaveList(Map<String, String> params) {
        return mMyApiService.getStatisticsLeaveList(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsActivityTaskList(Map<String, String> params) {
        return mMyApiService.getStatisticsActivityTaskList(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getUserActivityTaskDetail(String id, Map<String, String> params) {
        return mMyApiService.getUserActivityTaskDetail(id, params);
    }

    // ----------------------------学校活动----------------------------

    @Override
    public Flowable<MyHttpResponse<ActivityTaskListBean>> getClassActivityList(String type, Map<String, String> params) {
        // Most activity requests carry a leading type string that is forwarded as its own
        // argument. MyApis defines its values, and nothing here checks them.
        return mMyApiService.getClassActivityList(type, params);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> addClassActivity(String type, String gradeId, Map<String, String> params) {
        // gradeId is a separate string argument. createSchoolSysInform uses the same type, gradeId
        // and params shape.
        return mMyApiService.addClassActivity(type, gradeId, params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteClassActivity(String id, Map<String, String> params) {
        return mMyApiService.deleteClassActivity(id, params);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> addClassActivityRead(String type, Map<String, String> params) {
        return mMyApiService.addClassActivityRead(type, params);
    }

    @Override
    public Flowable<MyHttpResponse<List<ReadDetailsBean>>> getClassActivityReadDetails(Map<String, String> params) {
        return mMyApiService.getClassActivityReadDetails(params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getHomeActivityReplyAnthority(Map<String, String> params) {
        return mMyApiService.getHomeActivityReplyAnthority(params);
    }

    @Override
    public Flowable<MyHttpResponse<ActivityTaskReplyListBean>> getClassActivityReplyList(String type, Map<String, String> params) {
        return mMyApiService.getClassActivityReplyList(type, params);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskReplyListBean.ResultBean>>> addClassActivityReply(String type, String addType, Map<String, String> params) {
        // Two strings, type and addType, are forwarded side by side. Their order must match
        // MyApis, and since both are String, swapping them still compiles.
        return mMyApiService.addClassActivityReply(type, addType, params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteClassActivityReply(String type, Map<String, String> params) {
        return mMyApiService.deleteClassActivityReply(type, params);
    }

    /**
     * Activity-reply praise and comments reuse ClassCircleListBean's PraiseEntity and
     * CommentEntity types rather than activity-specific beans.
     */
    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.PraiseEntity>>> praiseClassActivityReply(String type, Map<String, String> params) {
        return mMyApiService.praiseClassActivityReply(type, params);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.CommentEntity>>> createClassActivityReplyComment(String type, Map<String, String> params) {
        return mMyApiService.createClassActivityReplyComment(type, params);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> deleteActivityReplyComment(String type, Map<String, String> params) {
        return mMyApiService.deleteActivityReplyComment(type, params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> addClassActivityReplyRead(Map<String, String> params) {
        return mMyApiService.addClassActivityReplyRead(params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> addRate(String type, Map<String, String> params) {
        return mMyApiService.addRate(type, params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getClassActivityReadAnthority(String id, String type) {
        return mMyApiService.getClassActivityReadAnthority(id, type);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskStatisticsBean>>> getActStats(Map<String, String> params) {
        return mMyApiService.getActStats(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskStatisticsBean>>> getTaskStats(Map<String, String> params) {
        return mMyApiService.getTaskStats(params);
    }

    /**
     * The activity counter has three calls: an Integer count from params, a clear by group id, and
     * a separate clearReadCommentActivity that takes a params map.
     */
    @Override
    public Flowable<MyHttpResponse<Integer>> getUnreadActivityNum(Map<String, String> params) {
        return mMyApiService.getUnreadActivityNum(params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> clearUnreadActivity(String gid) {
        return mMyApiService.clearUnreadActivity(gid);
    }

    @Override
    public Flowable<MyHttpResponse<String>> clearReadCommentActivity(Map<String, String> params) {
        return mMyApiService.clearReadCommentActivity(params);
    }

    /**
     * The task counter mirrors the activity counter, each with its own MyApis method.
     */
    @Override
    public Flowable<MyHttpResponse<Integer>> getUnreadTaskNum(Map<String, String> params) {
        return mMyApiService.getUnreadTaskNum(params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> clearUnreadTask(String gid) {
        return mMyApiService.clearUnreadTask(gid);
    }

    @Override
    public Flowable<MyHttpResponse<String>> clearReadCommentTask(Map<String, String> params) {
        return mMyApiService.clearReadCommentTask(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> getClassActivityConDetails(String id, Map<String, String> params) {
        return mMyApiService.getClassActivityConDetails(id, params);
    }

    @Override
    public Flowable<MyHttpResponse<SchSysInfoListBean>> getSchoolSysInformList(String type, Map<String, String> params) {
        return mMyApiService.getSchoolSysInformList(type, params);
    }

    @Override
    public Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> createSchoolSysInform(String type, String gradeId, Map<String, String> params) {
        return mMyApiService.createSchoolSysInform(type, gradeId, params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteSchoolSysInform(String id) {
        return mMyApiService.deleteSchoolSysInform(id);
    }

    /**
     * The school notice detail comes back as a list of ResultBean items, which matches the shape
     * of the class notice and homework detail calls.
     */
    @Override
    public Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> getSchoolSysInformDetail(String id) {
        return mMyApiService.getSchoolSysInformDetail(id);
    }

    /**
     * School notice read details use SchInfoReadDetailsBean, not the ReadDetailsBean list used for
     * class notices and homework.
     */
    @Override
    public Flowable<MyHttpResponse<SchInfoReadDetailsBean>> getSchoolInformReadDetails(Map<String, String> params) {
        return mMyApiService.getSchoolInformReadDetails(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> addSchoolSysRead(String type, Map<String, String> params) {
        return mMyApiService.addSchoolSysRead(type, params);
    }

    @Override
    public Flowable<MyHttpResponse<List<GradeBean>>> getGradeList() {
        return mMyApiService.getGradeList();
    }

    @Override
    public Flowable<MyHttpResponse<String>> getSchoolSysAddAnthority(String id) {
        return mMyApiService.getSchoolSysAddAnthority(id);
    }

    /**
     * This is the only request whose stream is not wrapped in MyHttpResponse. Callers receive
     * EZBean directly, so any handling built on MyHttpResponse does not apply. The access token
     * and device serial are forwarded unchanged.
     */
    @Override
    public Flowable<EZBean> getEZKeyAndToken(String accessToken,String deviceSerial) {
        return mMyApiService.getEZKeyAndToken(accessToken, deviceSerial);
    }

    /**
     * getFamContact has two overloads: (String type, String id) and (int id). Each calls its
     * matching MyApis overload, and Java picks the overload from the argument types at compile
     * time. For example, passing 5 selects the int version, while "1", "5" selects the two-string
     * version.
     */
    @Override
    public Flowable<MyHttpResponse<List<FamContactBean>>> getFamContact(String type,String id) {
        return mMyApiService.getFamContact(type,id);
    }

    @Override
    public Flowable<MyHttpResponse<List<FamContactBean>>> getFamContact(int id) {
        return mMyApiService.getFamContact(id);
    }

    @Override
    public Flowable<MyHttpResponse<List<UserContactBean>>> getUserInfoContact(String id) {
        return mMyApiService.getUserInfoContact(id);
    }

    /**
     * Both the school id and the type are strings, and the answer is a String payload rather than
     * a boolean.
     */
    @Override
    public Flowable<MyHttpResponse<String>> isOpenSms(String schId, String type) {
        return mMyApiService.isOpenSms(schId, type);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getShareUrl(Map<String, String> params) {
        return mMyApiService.getShareUrl(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<TeaOfClassBean>>> getTeaByClassId(Map<String, String> params) {
        return mMyApiService.getTeaByClassId(params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getShareInviteUrl() {
        return mMyApiService.getShareInviteUrl();
    }

    /**
     * The year-month value is one string passed unchanged. Its format is not parsed or checked
     * here.
     */
    @Override
    public Flowable<MyHttpResponse<WorkPlanMainBean>> getWorkListByYearMonth(String yearMonth) {
        return mMyApiService.getWorkListByYearMonth(yearMonth);
    }

    /**
     * Adding and updating a work plan both yield only a String payload, not the saved plan.
     */
    @Override
    public Flowable<MyHttpResponse<String>> addWorkPlan(Map<String, String> params) {
        return mMyApiService.addWorkPlan(params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteWorkPlanById(String id) {
        return mMyApiService.deleteWorkPlanById(id);
    }

    @Override
    public Flowable<MyHttpResponse<WorkPlanListBean>> searchWorkPlanList(Map<String, String> params) {
        return mMyApiService.searchWorkPlanList(params);
    }

    @Override
    public Flowable<MyHttpResponse<String>> updateWorkPlan(Map<String, String> params) {
        return mMyApiService.updateWorkPlan(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> getWorkPlanType() {
        return mMyApiService.getWorkPlanType();
    }

    @Override
    public Flowable<MyHttpResponse<List<WorkPlanSelectPersonBean>>> getGroupsAndUsers() {
        return mMyApiService.getGroupsAndUsers();
    }

    @Override
    public Flowable<MyHttpResponse<List<AlarmBean>>> getWorkPlanRemindList() {
        return mMyApiService.getWorkPlanRemindList();
    }

    @Override
    public Flowable<MyHttpResponse<MessageTopBean>> getMessageClaStu() {
        return mMyApiService.getMessageClaStu();
    }

    @Override
    public Flowable<MyHttpResponse<List<MessageClassStuBean>>> getClassStuList(String id) {
        return mMyApiService.getClassStuList(id);
    }

    /**
     * The three ints are forwarded in the order type, action, msgType. Because they share one
     * type, a swapped order still compiles.
     */
    @Override
    public Flowable<MyHttpResponse<List<LeaveMessageBean>>> getLeaveMsgList(int type, int action, int msgType) {
        return mMyApiService.getLeaveMsgList(type, action, msgType);
    }

    /**
     * ids travels as a single String, not a list, and this layer does no joining or splitting. The
     * result is an Integer payload.
     */
    @Override
    public Flowable<MyHttpResponse<Integer>> updateLeaveMsgStatus(String ids, int msgType) {
        return mMyApiService.updateLeaveMsgStatus(ids, msgType);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassAndStuBean>>> getClassByStuId(String sid) {
        return mMyApiService.getClassByStuId(sid);
    }

    @Override
    public Flowable<MyHttpResponse<List<TeaSubjectBean>>> getTeaSubject() {
        return mMyApiService.getTeaSubject();
    }

    /**
     * The teacher and student subject calls return the same TeaSubjectBean type. Only the student
     * version takes an id.
     */
    @Override
    public Flowable<MyHttpResponse<List<TeaSubjectBean>>> getStuSubject(String id) {
        return mMyApiService.getStuSubject(id);
    }

    @Override
    public Flowable<MyHttpResponse<List<NewClassAndStuBean>>> getTeaClasses() {
        return mMyApiService.getTeaClasses();
    }

    /**
     * getChild and getTeaClasses both return NewClassAndStuBean items, which differ from the older
     * ClassAndStuBean lists.
     */
    @Override
    public Flowable<MyHttpResponse<List<NewClassAndStuBean>>> getChild() {
        return mMyApiService.getChild();
    }

    /**
     * The teacher and student work lists share the WorkListBean result type but call separate
     * MyApis methods.
     */
    @Override
    public Flowable<MyHttpResponse<WorkListBean>> getTeaWorkList(Map<String, String> params) {
        return mMyApiService.getTeaWorkList(params);
    }

    @Override
    public Flowable<MyHttpResponse<WorkListBean>> getStuWorkList(Map<String, String> params) {
        return mMyApiService.getStuWorkList(params);
    }

    @Override
    public Flowable<MyHttpResponse<List<WorkTeaBean>>> getTeaOfChildList(String childId) {
        return mMyApiService.getTeaOfChildList(childId);
    }

    /**
     * Publishing a task sends prebuilt multipart parts and yields a String. Publishing an answer,
     * just below, yields a WorkStuPublishBean.
     */
    @Override
    public Flowable<MyHttpResponse<String>> publishTask(List<MultipartBody.Part> parts) {
        return mMyApiService.publishTask(parts);
    }

    /**
     * Work deletions here take int ids, unlike the String ids used by deleteRecipe and
     * deleteWorkPlanById.
     */
    @Override
    public Flowable<MyHttpResponse<String>> deleteWorkTaskFile(int id) {
        return mMyApiService.deleteWorkTaskFile(id);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteWork(int id) {
        return mMyApiService.deleteWork(id);
    }

    @Override
    public Flowable<MyHttpResponse<WorkTeaDetailBean>> getWorkTeaTaskDetail(Map<String, String> params) {
        return mMyApiService.getWorkTeaTaskDetail(params);
    }

    /**
     * page is a String and id is an int, forwarded in that order.
     */
    @Override
    public Flowable<MyHttpResponse<String>> remindWork(String page, int id) {
        return mMyApiService.remindWork(page, id);
    }

    @Override
    public Flowable<MyHttpResponse<List<WorkRemindBean>>> getPhone(String id) {
        return mMyApiService.getPhone(id);
    }

    /**
     * Paging values go straight through: offset 20 and size 10 reach MyApis as 20 and 10, with no
     * check here for negative or zero values.
     */
    @Override
    public Flowable<MyHttpResponse<List<WorkTimeLineBean>>> getWorkStuRecord(int offset, int size) {
        return mMyApiService.getWorkStuRecord(offset, size);
    }

    @Override
    public Flowable<MyHttpResponse<WorkStuDetailBean>> getWorkStuTaskDetail(Map<String, String> params) {
        return mMyApiService.getWorkStuTaskDetail(params);
    }

    @Override
    public Flowable<MyHttpResponse<WorkStuPublishBean>> publishTaskAnswer(List<MultipartBody.Part> parts) {
        return mMyApiService.publishTaskAnswer(parts);
    }

    /**
     * The revised answer uses the same parts-in, WorkStuPublishBean-out shape as
     * publishTaskAnswer, but a separate MyApis method.
     */
    @Override
    public Flowable<MyHttpResponse<WorkStuPublishBean>> publishTaskAnswerRevise(List<MultipartBody.Part> parts) {
        return mMyApiService.publishTaskAnswerRevise(parts);
    }

    /**
     * workId and stuId are both int, so swapping them compiles silently. The single detail is
     * looked up by this pair, while the slide variant below takes a params map and returns a list.
     */
    @Override
    public Flowable<MyHttpResponse<WorkCorrectDetailBean>> getCorrectDetail(int workId, int stuId) {
        return mMyApiService.getCorrectDetail(workId, stuId);
    }

    @Override
    public Flowable<MyHttpResponse<List<WorkCorrectDetailBean>>> getCorrectDetailSlide(Map<String, String> params) {
        return mMyApiService.getCorrectDetailSlide(params);
    }

    /**
     * The payload is declared as Object, so nothing typed can be read from it without a cast. The
     * rest of this correction group uses the same return type.
     */
    @Override
    public Flowable<MyHttpResponse<Object>> addCorrect(List<MultipartBody.Part> parts) {
        return mMyApiService.addCorrect(parts);
    }

    @Override
    public Flowable<MyHttpResponse<Object>> addCorrectAgain(List<MultipartBody.Part> parts) {
        return mMyApiService.addCorrectAgain(parts);
    }

    /**
     * These three calls share the (workId, stuId) int signature, so the same swapping caution as
     * getCorrectDetail applies.
     */
    @Override
    public Flowable<MyHttpResponse<Object>> saveWorkExcellent(int workId, int stuId) {
        return mMyApiService.saveWorkExcellent(workId, stuId);
    }

    @Override
    public Flowable<MyHttpResponse<Object>> submitCorrect(int workId, int stuId) {
        return mMyApiService.submitCorrect(workId, stuId);
    }

    @Override
    public Flowable<MyHttpResponse<Object>> submitCorrectAgain(int workId, int stuId) {
        return mMyApiService.submitCorrectAgain(workId, stuId);
    }

    @Override
    public Flowable<MyHttpResponse<List<WorkCorrectComment>>> getCorrectQuickComment() {
        return mMyApiService.getCorrectQuickComment();
    }

    /**
     * Adding a quick comment returns the single WorkCorrectComment created from the content
     * string. Listing returns a list of them, and deletion takes the int id.
     */
    @Override
    public Flowable<MyHttpResponse<WorkCorrectComment>> addCorrectQuickComment(String content) {
        return mMyApiService.addCorrectQuickComment(content);
    }

    @Override
    public Flowable<MyHttpResponse<Object>> deleteCorrectQuickComment(int id) {
        return mMyApiService.deleteCorrectQuickComment(id);
    }

    /**
     * Adding a comment or praise returns a typed bean, but the matching deletions below return
     * only Object.
     */
    @Override
    public Flowable<MyHttpResponse<WorkCommentBean>> addWorkComment(Map<String, String> params) {
        return mMyApiService.addWorkComment(params);
    }

    @Override
    public Flowable<MyHttpResponse<WorkPraiseBean>> addWorkPraise(Map<String, String> params) {
        return mMyApiService.addWorkPraise(params);
    }

    @Override
    public Flowable<MyHttpResponse<Object>> deleteWorkComment(Map<String, String> params) {
        return mMyApiService.deleteWorkComment(params);
    }

    @Override
    public Flowable<MyHttpResponse<Object>> deleteWorkPraise(Map<String, String> params) {
        return mMyApiService.deleteWorkPraise(params);
    }

    /**
     * Each Again method below calls its own MyApis method. The plain and Again versions have
     * identical signatures, so calling the wrong one still compiles.
     */
    @Override
    public Flowable<MyHttpResponse<Object>> deleteCorrectComment(int id) {
        return mMyApiService.deleteCorrectComment(id);
    }

    @Override
    public Flowable<MyHttpResponse<Object>> deleteCorrectCommentAgain(int id) {
        return mMyApiService.deleteCorrectCommentAgain(id);
    }

    /**
     * Student file deletions take a params map, while the correction comment deletions above take
     * a single int id.
     */
    @Override
    public Flowable<MyHttpResponse<Object>> deleteWorkStuFile(Map<String, String> params) {
        return mMyApiService.deleteWorkStuFile(params);
    }

    @Override
    public Flowable<MyHttpResponse<Object>> deleteWorkStuFileAgain(Map<String, String> params) {
        return mMyApiService.deleteWorkStuFileAgain(params);
    }


}
