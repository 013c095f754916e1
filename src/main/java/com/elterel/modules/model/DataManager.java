/*
 * Presents one object that implements the HTTP, database, preferences and cache helper interfaces,
 * so callers depend on a single type instead of four. Every method shown forwards its arguments
 * unchanged to one of the four helpers given to the constructor and returns that helper's result
 * as is. No caching, retry, threading or error handling is added on the way through. Preferences
 * and cache calls are plain synchronous reads and writes. HTTP calls hand back RxJava Flowable
 * streams that the caller must subscribe to and schedule. The only state is the four helper
 * references assigned in the constructor.
 */
package com.elterel.modules.model;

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
import com.elterel.modules.model.cache.CacheHelper;
import com.elterel.modules.model.db.DBHelper;
import com.elterel.modules.model.http.HttpHelper;
import com.elterel.modules.model.http.response.MyHttpResponse;
import com.elterel.modules.model.prefs.PreferencesHelper;

import io.reactivex.Flowable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * <p>数据统一管理中心</p>
 *
 */
public class DataManager implements HttpHelper, DBHelper, PreferencesHelper, CacheHelper {

    /**
     * Target of every network method below. Each one returns the Flowable this helper produces, so
     * request building, paths and response parsing all belong to the implementation passed in, not
     * to this class.
     */
    HttpHelper mHttpHelper;
    /**
     * Stored for the DBHelper role. Like the other three fields it is package-private and not
     * final, so code in this package could replace it after construction.
     */
    DBHelper mDbHelper;
    /**
     * Backs the track id and face-activation flag. This class keeps no copy of those values, so
     * persistence and the value returned before anything is written are defined by the helper
     * alone.
     */
    PreferencesHelper mPreferencesHelper;
    /**
     * Serves every put, get and remove cache call. Nothing is held here, so entry lifetime,
     * eviction and what a get returns before any put are all decided by this helper.
     */
    CacheHelper mCacheHelper;

    /**
     * Takes all four collaborators at once and checks none of them. A null helper does not fail
     * here; it shows up as a NullPointerException on the first call routed to that helper.
     */
    public DataManager(HttpHelper httpHelper, DBHelper dbHelper, PreferencesHelper preferencesHelper, CacheHelper cacheHelper) {
        // The order of these assignments does not matter, because the constructor calls no helper
        // method and no helper depends on another being set first.
        mHttpHelper = httpHelper;
        mDbHelper = dbHelper;
        mPreferencesHelper = preferencesHelper;
        mCacheHelper = cacheHelper;
    }

    /**
     * Returns whatever int the preferences helper reports, including its own default when nothing
     * has been set; there is no fallback value in this class.
     */
    @Override
    public int getTrackIdSP() {
        return this.mPreferencesHelper.getTrackIdSP();
    }

    /**
     * Writes through at once with no validation, so zero or negative ids are passed on exactly as
     * given.
     */
    @Override
    public void setTrackIdSP(int trackId) {
        this.mPreferencesHelper.setTrackIdSP(trackId);
    }

    /**
     * Same pass-through rule for a boolean: the value seen before the first setIsFaceActivateSP
     * call is whatever the helper defaults to.
     */
    @Override
    public boolean getIsFaceActivateSP() {
        return this.mPreferencesHelper.getIsFaceActivateSP();
    }

    /**
     * Must keep routing to the same helper as getIsFaceActivateSP, or a flag written here would
     * not be the one read back.
     */
    @Override
    public void setIsFaceActivateSP(boolean isFaceActivate) {
        this.mPreferencesHelper.setIsFaceActivateSP(isFaceActivate);
    }

    /**
     * Stores an untyped object under an int position chosen by the caller. The same position must
     * be given to getParentHomeListCache and removeParentHomeListCache to reach that entry.
     */
    @Override
    public void putParentHomeListCache(Object object,int position) {
        this.mCacheHelper.putParentHomeListCache(object, position);
    }

    /**
     * Returns Object, so the caller casts to the type it stored at that position. A wrong cast
     * fails with ClassCastException at the caller, not here. The result for a position never put
     * is up to the cache helper.
     */
    @Override
    public Object getParentHomeListCache(int position) {
        return this.mCacheHelper.getParentHomeListCache(position);
    }

    /**
     * Removes only the entry for the given position; pass the same int used with
     * putParentHomeListCache.
     */
    @Override
    public void removeParentHomeListCache(int position) {
        this.mCacheHelper.removeParentHomeListCache(position);
    }

    /**
     * Takes the same ClassAndStuListBean type that fetchClassAndStuList delivers inside its
     * response. A fetched payload can therefore be stored without conversion and read back with
     * getClassAndStuListCache.
     */
    @Override
    public void putClassAndStuListCache(ClassAndStuListBean bean) {
        this.mCacheHelper.putClassAndStuListCache(bean);
    }

    @Override
    public ClassAndStuListBean getClassAndStuListCache() {
        return this.mCacheHelper.getClassAndStuListCache();
    }

    /**
     * The numbered variant is a separate cache helper method with the same bean type. Whether it
     * keeps a separate entry is decided there, so callers must pair put, get and remove with the
     * same suffix.
     */
    @Override
    public void putClassAndStuListCache2(ClassAndStuListBean bean) {
        this.mCacheHelper.putClassAndStuListCache2(bean);
    }

    @Override
    public ClassAndStuListBean getClassAndStuListCache2() {
        return this.mCacheHelper.getClassAndStuListCache2();
    }

    /**
     * Clears only the unnumbered entry. removeClassAndStuListCache2 must also be called to drop
     * both.
     */
    @Override
    public void removeClassAndStuListCache() {
        this.mCacheHelper.removeClassAndStuListCache();
    }

    @Override
    public void removeClassAndStuListCache2() {
        this.mCacheHelper.removeClassAndStuListCache2();
    }

    /**
     * ClassAndStuListBean matches the payload of getSchAndStuList, so that HTTP result can be
     * cached directly.
     */
    @Override
    public void putSchAndStuListCache(ClassAndStuListBean bean) {
        this.mCacheHelper.putSchAndStuListCache(bean);
    }

    @Override
    public ClassAndStuListBean getSchAndStuListCache() {
        return this.mCacheHelper.getSchAndStuListCache();
    }

    @Override
    public void removeSchAndStuListCache() {
        this.mCacheHelper.removeSchAndStuListCache();
    }

    /**
     * Also typed ClassAndStuListBean. getSchAndStuList2 instead yields a List of ClassAndStuBean,
     * so that result has to be wrapped into this bean before it can be cached here.
     */
    @Override
    public void putSchAndStuListCache2(ClassAndStuListBean bean) {
        this.mCacheHelper.putSchAndStuListCache2(bean);
    }

    @Override
    public ClassAndStuListBean getSchAndStuListCache2() {
        return this.mCacheHelper.getSchAndStuListCache2();
    }

    @Override
    public void removeSchAndStuListCache2() {
        this.mCacheHelper.removeSchAndStuListCache2();
    }

    /**
     * GradeAndStuListBean matches the payload of getGradeAndStuList, so that result can be stored
     * directly.
     */
    @Override
    public void putGradeAndStuListCache(GradeAndStuListBean bean) {
        this.mCacheHelper.putGradeAndStuListCache(bean);
    }

    @Override
    public GradeAndStuListBean getGradeAndStuListCache() {
        return this.mCacheHelper.getGradeAndStuListCache();
    }

    @Override
    public void removeGradeAndStuListCache() {
        this.mCacheHelper.removeGradeAndStuListCache();
    }

    /**
     * Takes GradeAndStuListBean, not the GradeAndStuListBean2 delivered by getGradeAndStuList2, so
     * those two types are not interchangeable without conversion.
     */
    @Override
    public void putGradeAndStuListCache2(GradeAndStuListBean bean) {
        this.mCacheHelper.putGradeAndStuListCache2(bean);
    }

    @Override
    public GradeAndStuListBean getGradeAndStuListCache2() {
        return this.mCacheHelper.getGradeAndStuListCache2();
    }

    @Override
    public void removeGradeAndStuListCache2() {
        this.mCacheHelper.removeGradeAndStuListCache2();
    }

    /**
     * Takes the EZBean that getEZKeyAndToken emits, so the emitted bean can be stored as is and
     * read back through getEzTokenCache.
     */
    @Override
    public void putEzTokenCache(EZBean bean) {
        this.mCacheHelper.putEzTokenCache(bean);
    }

    @Override
    public EZBean getEzTokenCache() {
        return this.mCacheHelper.getEzTokenCache();
    }

    /**
     * Hands over the whole LinkedList in one call. Nothing here reorders, trims or de-duplicates
     * it, so any such limits belong to the caller or the cache helper.
     */
    @Override
    public void putWorkSearchHistory(LinkedList<String> searchHistoryList) {
        this.mCacheHelper.putWorkSearchHistory(searchHistoryList);
    }

    /**
     * Returns the LinkedList reported by the cache helper. What comes back when no history was
     * ever put is decided there.
     */
    @Override
    public LinkedList<String> getWorkSearchHistory() {
        return this.mCacheHelper.getWorkSearchHistory();
    }

    @Override
    public void removeWorkSearchHistory() {
        this.mCacheHelper.removeWorkSearchHistory();
    }

    /**
     * Query parameters travel as a String map. DataManager neither adds nor checks keys, so every
     * parameter the request needs must be put in by the caller.
     */
    @Override
    public Flowable<MyHttpResponse<ClassCircleListBean>> fetchClassCircleListInfo(Map<String, String> options) {
        return this.mHttpHelper.fetchClassCircleListInfo(options);
    }

    /**
     * Emits ResultEntity items, the same element type nested in ClassCircleListBean, so the result
     * has the shape of entries from fetchClassCircleListInfo.
     */
    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity>>> appendClassCircle(Map<String, String> options) {
        return this.mHttpHelper.appendClassCircle(options);
    }

    /**
     * Takes OkHttp multipart parts that are already built, plus a requestType string. Both are
     * forwarded unchanged, so part names, media types and file bodies must be prepared before the
     * call.
     */
    @Override
    public Flowable<MyHttpResponse<List<String>>> uploadFile(String requestType, List<MultipartBody.Part> partList) {
        return this.mHttpHelper.uploadFile(requestType, partList);
    }

    /**
     * Emits the PraiseEntity list type nested in each ClassCircleListBean entry. The result
     * therefore has the same shape as an entry's praise list. classCircleCommentCreate does the
     * same for CommentEntity.
     */
    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.PraiseEntity>>> praiseClassCircle(Map<String, String> options) {
        return this.mHttpHelper.praiseClassCircle(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteClassCircle(Map<String, String> options) {
        return this.mHttpHelper.deleteClassCircle(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.CommentEntity>>> classCircleCommentCreate(Map<String, String> options) {
        return this.mHttpHelper.classCircleCommentCreate(options);
    }

    /**
     * deleteClassCircle yields a String payload, but this call yields a List of String. Callers
     * must unwrap the type declared on each call.
     */
    @Override
    public Flowable<MyHttpResponse<List<String>>> deleteClassCircleComment(Map<String, String> options) {
        return this.mHttpHelper.deleteClassCircleComment(options);
    }

    /**
     * Single-bean form. fetchClassAndStuList2 returns a List of ClassAndStuBean instead, so the
     * two results need different handling even though they share a name stem.
     */
    @Override
    public Flowable<MyHttpResponse<ClassAndStuListBean>> fetchClassAndStuList() {
        return this.mHttpHelper.fetchClassAndStuList();
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassAndStuBean>>> fetchClassAndStuList2() {
        return this.mHttpHelper.fetchClassAndStuList2();
    }

    /**
     * Same List of ClassAndStuBean shape as fetchClassAndStuList2, getSchAndStuList2 and
     * getClassByStuId.
     */
    @Override
    public Flowable<MyHttpResponse<List<ClassAndStuBean>>> fetchStuClassList() {
        return this.mHttpHelper.fetchStuClassList();
    }

    /**
     * Despite the get prefix, this makes an HTTP request through the helper. It is distinct from
     * getSchAndStuListCache, which only reads the cache.
     */
    @Override
    public Flowable<MyHttpResponse<ClassAndStuListBean>> getSchAndStuList() {
        return this.mHttpHelper.getSchAndStuList();
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassAndStuBean>>> getSchAndStuList2() {
        return this.mHttpHelper.getSchAndStuList2();
    }

    /**
     * HTTP call. Its cached counterpart is getGradeAndStuListCache, and the two share the
     * GradeAndStuListBean type.
     */
    @Override
    public Flowable<MyHttpResponse<GradeAndStuListBean>> getGradeAndStuList() {
        return this.mHttpHelper.getGradeAndStuList();
    }

    @Override
    public Flowable<MyHttpResponse<GradeAndStuListBean2>> getGradeAndStuList2() {
        return this.mHttpHelper.getGradeAndStuList2();
    }

    @Override
    public Flowable<MyHttpResponse<List<CircleBgBean>>> getCircleBg() {
        return this.mHttpHelper.getCircleBg();
    }

    /**
     * Takes typed arguments instead of an options map: ownerId as an int, then picPath and
     * createTime as strings, forwarded in that order with no format check on createTime.
     */
    @Override
    public Flowable<MyHttpResponse<List<CircleBgBean>>> addCircleBg(int ownerId, String picPath, String createTime) {
        return this.mHttpHelper.addCircleBg(ownerId, picPath, createTime);
    }

    @Override
    public Flowable<MyHttpResponse<ClassInformListBean>> getClassInformList(Map<String, String> options) {
        return this.mHttpHelper.getClassInformList(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteClassInform(Map<String, String> options) {
        return this.mHttpHelper.deleteClassInform(options);
    }

    /**
     * The url string goes to the helper unchanged ahead of the options map. Whatever it selects is
     * decided by the caller, and no default is supplied here.
     */
    @Override
    public Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> addClassInform(String url, Map<String,String> options) {
        return this.mHttpHelper.addClassInform(url,options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> addClassInformRead(Map<String, String> options) {
        return this.mHttpHelper.addClassInformRead(options);
    }

    /**
     * Emits a List of ReadDetailsBean, the same type as getHomeWorkReadDetails and
     * getClassActivityReadDetails, so the same handling fits all three.
     */
    @Override
    public Flowable<MyHttpResponse<List<ReadDetailsBean>>> getClassInformReadDetails(String classId, String noticeId) {
        return this.mHttpHelper.getClassInformReadDetails(classId, noticeId);
    }

    /**
     * The sign variant takes the same two ids but emits a single ClassInformReadBean rather than a
     * list.
     */
    @Override
    public Flowable<MyHttpResponse<ClassInformReadBean>> getClassInformSignReadDetails(String classId, String noticeId) {
        return this.mHttpHelper.getClassInformSignReadDetails(classId, noticeId);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassInformListBean.ResultBean>>> getClassInformDetails(String classId, String userId, String noticeId) {
        return this.mHttpHelper.getClassInformDetails(classId, userId, noticeId);
    }

    /**
     * All four arguments are Strings, signDate included, so no date format is enforced here. Keep
     * the order classId, userId, noticeId, signDate, since swapped strings still compile.
     */
    @Override
    public Flowable<MyHttpResponse<String>> classInfomSign(String classId, String userId, String noticeId, String signDate) {
        return this.mHttpHelper.classInfomSign(classId, userId, noticeId, signDate);
    }

    @Override
    public Flowable<MyHttpResponse<String>> addClassInformRemind(Map<String, String> options) {
        return this.mHttpHelper.addClassInformRemind(options);
    }

    /**
     * Payload is an Integer count. Its clear counterpart, clearUnreadNotice, takes only a userId
     * rather than a map. The activity and task counters below follow the same pairing.
     */
    @Override
    public Flowable<MyHttpResponse<Integer>> getUnreadNoticeNum(Map<String, String> options) {
        return this.mHttpHelper.getUnreadNoticeNum(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> clearUnreadNotice(String userId) {
        return this.mHttpHelper.clearUnreadNotice(userId);
    }

    /**
     * Growth records use the same list, delete, praise, comment and remind set as the class circle
     * calls, with types nested in GrowthRecordListBean as payloads.
     */
    @Override
    public Flowable<MyHttpResponse<GrowthRecordListBean>> getGrowthRecordList(Map<String, String> options) {
        return this.mHttpHelper.getGrowthRecordList(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteGrowthRecord(Map<String, String> options) {
        return this.mHttpHelper.deleteGrowthRecord(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean.PraiseBean>>> createGrowthRecordPraise(Map<String, String> options) {
        return this.mHttpHelper.createGrowthRecordPraise(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean.CommentBean>>> createGrowthRecordComment(Map<String, String> options) {
        return this.mHttpHelper.createGrowthRecordComment(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordListBean.ResultBean>>> addGrowthRecord(Map<String, String> options) {
        return this.mHttpHelper.addGrowthRecord(options);
    }

    /**
     * Takes a bare classId string instead of an options map and emits GrowthRecordBillboardBean
     * items.
     */
    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordBillboardBean>>> getGrowthRecordBillboard(String classId) {
        return this.mHttpHelper.getGrowthRecordBillboard(classId);
    }

    @Override
    public Flowable<MyHttpResponse<String>> createGrowthRecordRemind(Map<String, String> options) {
        return this.mHttpHelper.createGrowthRecordRemind(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> deleteGrowthRecordComment(Map<String, String> options) {
        return this.mHttpHelper.deleteGrowthRecordComment(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<GrowthRecordStuBean>>> getStuByCla(Map<String, String> options) {
        return this.mHttpHelper.getStuByCla(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<TagBean>>> getTagList() {
        return this.mHttpHelper.getTagList();
    }

    @Override
    public Flowable<MyHttpResponse<HomeWorkListBean>> getHomeWorkList(Map<String, String> options) {
        return this.mHttpHelper.getHomeWorkList(options);
    }

    /**
     * Takes an OkHttp RequestBody rather than a map, so the caller serialises the body and sets
     * its media type. deleteHomeWorkReply and deleteHomeWorkReplyComment follow the same rule.
     */
    @Override
    public Flowable<MyHttpResponse<String>> deleteHomeWork(RequestBody option) {
        return this.mHttpHelper.deleteHomeWork(option);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> addHomeWorkRead(Map<String, String> options) {
        return this.mHttpHelper.addHomeWorkRead(options);
    }

    /**
     * Like addClassInform, a caller-supplied url string precedes the options map and is forwarded
     * unchanged.
     */
    @Override
    public Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> addHomeWork(String url,Map<String,String> options) {
        return this.mHttpHelper.addHomeWork(url,options);
    }

    /**
     * Detail comes back as a List of ResultBean, the element type of HomeWorkListBean, not as a
     * single bean.
     */
    @Override
    public Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> getHomeWorkDetail(Map<String, String> options) {
        return this.mHttpHelper.getHomeWorkDetail(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<SubjectBean>>> getSubject(String id) {
        return this.mHttpHelper.getSubject(id);
    }

    @Override
    public Flowable<MyHttpResponse<List<ReadDetailsBean>>> getHomeWorkReadDetails(String classId, String homeWorkId) {
        return this.mHttpHelper.getHomeWorkReadDetails(classId, homeWorkId);
    }

    @Override
    public Flowable<MyHttpResponse<HomeWorkDetailsListBean>> getHomeWorkDetailsList(Map<String, String> options) {
        return this.mHttpHelper.getHomeWorkDetailsList(options);
    }

    /**
     * Reply payloads are HomeWorkDetailsListBean.ResultBean items, matching the entries of
     * getHomeWorkDetailsList.
     */
    @Override
    public Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean>>> addHomeWorkReply(String url,Map<String, String> options) {
        return this.mHttpHelper.addHomeWorkReply(url,options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteHomeWorkReply(RequestBody option) {
        return this.mHttpHelper.deleteHomeWorkReply(option);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean.PraiseBean>>> createHomeWorkReplyPraise(Map<String, String> options) {
        return this.mHttpHelper.createHomeWorkReplyPraise(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<HomeWorkDetailsListBean.ResultBean.CommentBean>>> createHomeWorkReplyComment(Map<String, String> options) {
        return this.mHttpHelper.createHomeWorkReplyComment(options);
    }

    /**
     * The only homework call here returning a dedicated permission bean.
     * getHomeActivityReplyAnthority, by contrast, returns a plain String.
     */
    @Override
    public Flowable<MyHttpResponse<HomeWorkReplyAnthorityBean>> getHomeWorkReplyAnthority(Map<String, String> options) {
        return this.mHttpHelper.getHomeWorkReplyAnthority(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> deleteHomeWorkReplyComment(RequestBody option) {
        return this.mHttpHelper.deleteHomeWorkReplyComment(option);
    }

    /**
     * Emits the same List of HomeWorkListBean.ResultBean as addHomeWork, so created and updated
     * entries arrive in one shape.
     */
    @Override
    public Flowable<MyHttpResponse<List<HomeWorkListBean.ResultBean>>> updateHomeWork(Map<String, String> options) {
        return this.mHttpHelper.updateHomeWork(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> addHomeWorkRemind(Map<String, String> options) {
        return this.mHttpHelper.addHomeWorkRemind(options);
    }

    @Override
    public Flowable<MyHttpResponse<CourseTeacherListBean>> getCourseTeacherList(Map<String, String> options) {
        return this.mHttpHelper.getCourseTeacherList(options);
    }

    /**
     * Overloaded with the no-argument getBindStuList below. The two emit different bean types, so
     * choosing an overload by argument count also chooses the payload type.
     */
    @Override
    public Flowable<MyHttpResponse<List<BindStuListBean>>> getBindStuList(String userId) {
        return this.mHttpHelper.getBindStuList(userId);
    }

    @Override
    public Flowable<MyHttpResponse<String>> bindStu(Map<String, String> options) {
        return this.mHttpHelper.bindStu(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ServiceTelBean>>> getServiceTel() {
        return this.mHttpHelper.getServiceTel();
    }

    /**
     * No-argument overload. It emits BindManageListBean items, the same type as the result of
     * cancelAttention.
     */
    @Override
    public Flowable<MyHttpResponse<List<BindManageListBean>>> getBindStuList() {
        return this.mHttpHelper.getBindStuList();
    }

    @Override
    public Flowable<MyHttpResponse<List<BindManageListBean>>> cancelAttention(Map<String, String> options) {
        return this.mHttpHelper.cancelAttention(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<BindFamListBean>>> getStuAttentionRate(Map<String, String> options) {
        return this.mHttpHelper.getStuAttentionRate(options);
    }

    @Override
    public Flowable<MyHttpResponse<VacateListBean>> getVacateList(Map<String, String> options) {
        return this.mHttpHelper.getVacateList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<VacateListBean.ResultBean>>> addVacateStu(Map<String, String> options) {
        return this.mHttpHelper.addVacateStu(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<VacateItemsBean>>> getVacateItems() {
        return this.mHttpHelper.getVacateItems();
    }

    /**
     * The permission answer is a raw String payload; interpreting it is left to the caller.
     */
    @Override
    public Flowable<MyHttpResponse<String>> getVacateCheckPermissions(Map<String, String> options) {
        return this.mHttpHelper.getVacateCheckPermissions(options);
    }

    /**
     * Emits VacateItemsBean items, the same type getVacateItems returns.
     */
    @Override
    public Flowable<MyHttpResponse<List<VacateItemsBean>>> checkVacateStu(Map<String, String> options) {
        return this.mHttpHelper.checkVacateStu(options);
    }

    /**
     * The class schedule list, add and permission calls all take String option maps. Only the
     * permission call emits a different bean, ClassscheduleCheckBean.
     */
    @Override
    public Flowable<MyHttpResponse<List<ClassscheduleBean>>> getClassscheduleList(Map<String, String> options) {
        return this.mHttpHelper.getClassscheduleList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassscheduleBean>>> addClassschedule(Map<String, String> options) {
        return this.mHttpHelper.addClassschedule(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassscheduleCheckBean>>> getClassschedulePermissions(Map<String, String> options) {
        return this.mHttpHelper.getClassschedulePermissions(options);
    }

    /**
     * Takes a Map of String to Object, unlike the String-valued option maps elsewhere. Non-string
     * query values are passed on as they are, and converting them is left to the HTTP helper.
     */
    @Override
    public Flowable<MyHttpResponse<List<HomeTodoNoticeBean>>> getMessageList2(String userId, Map<String, Object> queryArgs) {
        return this.mHttpHelper.getMessageList2(userId, queryArgs);
    }

    @Override
    public Flowable<MyHttpResponse<HomeTodoNoticeBean>> findHomeTodoById(int todoId) {
        return this.mHttpHelper.findHomeTodoById(todoId);
    }

    @Override
    public Flowable<MyHttpResponse<HomeTodoNoticeBean>> findHomeNoticeById(int todoId) {
        return this.mHttpHelper.findHomeNoticeById(todoId);
    }

    @Override
    public Flowable<MyHttpResponse<String>> completeHomeTodoNotice(String id) {
        return this.mHttpHelper.completeHomeTodoNotice(id);
    }

    /**
     * Upload takes only multipart parts, with no requestType string as uploadFile has, and emits a
     * String payload.
     */
    @Override
    public Flowable<MyHttpResponse<String>> uploadSignPicture(List<MultipartBody.Part> partList) {
        return this.mHttpHelper.uploadSignPicture(partList);
    }

    @Override
    public Flowable<MyHttpResponse<List<MessageListBean>>> getHomePageTabList() {
        return this.mHttpHelper.getHomePageTabList();
    }

    /**
     * The homeUrl string and Object-valued query map are forwarded unchanged, and the result is a
     * single HomePageListBean rather than a list.
     */
    @Override
    public Flowable<MyHttpResponse<HomePageListBean>> getMessageList(String homeUrl, Map<String, Object> queryArgs) {
        return this.mHttpHelper.getMessageList(homeUrl, queryArgs);
    }

    @Override
    public Flowable<MyHttpResponse<List<RecipesListBean>>> getRecipesList(Map<String, String> options) {
        return this.mHttpHelper.getRecipesList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<RecipesListBean>>> addRecipes(Map<String, String> options) {
        return this.mHttpHelper.addRecipes(options);
    }

    /**
     * The recipe id is a String here, while several work calls below take int ids; callers convert
     * as each signature demands.
     */
    @Override
    public Flowable<MyHttpResponse<String>> deleteRecipe(String id) {
        return this.mHttpHelper.deleteRecipe(id);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getRecipesAddAnthority(String userId) {
        return this.mHttpHelper.getRecipesAddAnthority(userId);
    }

    @Override
    public Flowable<MyHttpResponse<List<PublishedRecipesListBean>>> getPublishedRecipes() {
        return this.mHttpHelper.getPublishedRecipes();
    }

    /**
     * The four statistics calls emit the same StatisticsDetailListBean list. Only the call chosen
     * and the options given tell the results apart.
     */
    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsSchList(Map<String, String> options) {
        return this.mHttpHelper.getStatisticsSchList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsClassOrUserList(Map<String, String> options) {
        return this.mHttpHelper.getStatisticsClassOrUserList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsLeaveList(Map<String, String> options) {
        return this.mHttpHelper.getStatisticsLeaveList(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getStatisticsActivityTaskList(Map<String, String> options) {
        return this.mHttpHelper.getStatisticsActivityTaskList(options);
    }

    /**
     * The only statistics call with a url string ahead of its options map.
     */
    @Override
    public Flowable<MyHttpResponse<List<StatisticsDetailListBean>>> getUserActivityTaskDetail(String url,Map<String, String> options) {
        return this.mHttpHelper.getUserActivityTaskDetail(url,options);
    }

    @Override
    public Flowable<MyHttpResponse<ActivityTaskListBean>> getClassActivityList(String type, Map<String,String> options) {
        return this.mHttpHelper.getClassActivityList(type, options);
    }

    /**
     * Argument order is url, type, options, while addClassActivityReply takes type, url, options.
     * Both lead with two Strings, so swapped arguments compile without error and must be checked
     * by hand.
     */
    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> addClassActivity(String url,String type,Map<String,String> options) {
        return this.mHttpHelper.addClassActivity(url,type,options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteClassActivity(String url,Map<String, String> options) {
        return this.mHttpHelper.deleteClassActivity(url,options);
    }

    /**
     * Read marking for activities takes a url, unlike addClassInformRead and addHomeWorkRead,
     * which take only the options map.
     */
    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> addClassActivityRead(String url,Map<String, String> options) {
        return this.mHttpHelper.addClassActivityRead(url,options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ReadDetailsBean>>> getClassActivityReadDetails(Map<String, String> options) {
        return this.mHttpHelper.getClassActivityReadDetails(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getHomeActivityReplyAnthority(Map<String, String> options) {
        return this.mHttpHelper.getHomeActivityReplyAnthority(options);
    }

    @Override
    public Flowable<MyHttpResponse<ActivityTaskReplyListBean>> getClassActivityReplyList(String url, Map<String, String> options) {
        return this.mHttpHelper.getClassActivityReplyList(url, options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskReplyListBean.ResultBean>>> addClassActivityReply(String type, String url, Map<String, String> options) {
        return this.mHttpHelper.addClassActivityReply(type, url, options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteClassActivityReply(String url, Map<String, String> options) {
        return this.mHttpHelper.deleteClassActivityReply(url, options);
    }

    /**
     * Reuses the PraiseEntity type nested in ClassCircleListBean, so activity reply praise arrives
     * in the same shape as class circle praise. createClassActivityReplyComment does the same with
     * CommentEntity.
     */
    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.PraiseEntity>>> praiseClassActivityReply(String url, Map<String, String> options) {
        return this.mHttpHelper.praiseClassActivityReply(url, options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassCircleListBean.ResultEntity.CommentEntity>>> createClassActivityReplyComment(String url, Map<String, String> options) {
        return this.mHttpHelper.createClassActivityReplyComment(url, options);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> deleteActivityReplyComment(String url, Map<String, String> options) {
        return this.mHttpHelper.deleteActivityReplyComment(url, options);
    }

    /**
     * Unlike the other reply calls around it, no url is taken here; only the options map is
     * forwarded.
     */
    @Override
    public Flowable<MyHttpResponse<String>> addClassActivityReplyRead(Map<String, String> options) {
        return this.mHttpHelper.addClassActivityReplyRead(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> addRate(String url, Map<String, String> options) {
        return this.mHttpHelper.addRate(url, options);
    }

    /**
     * Takes classId and userId as two bare Strings and returns the answer as a String payload.
     */
    @Override
    public Flowable<MyHttpResponse<String>> getClassActivityReadAnthority(String classId, String userId) {
        return this.mHttpHelper.getClassActivityReadAnthority(classId, userId);
    }

    /**
     * getActStats and getTaskStats share the ActivityTaskStatisticsBean payload and differ only in
     * which helper method is called.
     */
    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskStatisticsBean>>> getActStats(Map<String, String> options) {
        return this.mHttpHelper.getActStats(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskStatisticsBean>>> getTaskStats(Map<String, String> options) {
        return this.mHttpHelper.getTaskStats(options);
    }

    @Override
    public Flowable<MyHttpResponse<Integer>> getUnreadActivityNum(Map<String, String> options) {
        return this.mHttpHelper.getUnreadActivityNum(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> clearUnreadActivity(String userId) {
        return this.mHttpHelper.clearUnreadActivity(userId);
    }

    /**
     * Clearing read comments takes an options map, while clearUnreadActivity and clearUnreadTask
     * take only a userId.
     */
    @Override
    public Flowable<MyHttpResponse<String>> clearReadCommentActivity(Map<String, String> options) {
        return this.mHttpHelper.clearReadCommentActivity(options);
    }

    @Override
    public Flowable<MyHttpResponse<Integer>> getUnreadTaskNum(Map<String, String> options) {
        return this.mHttpHelper.getUnreadTaskNum(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> clearUnreadTask(String userId) {
        return this.mHttpHelper.clearUnreadTask(userId);
    }

    @Override
    public Flowable<MyHttpResponse<String>> clearReadCommentTask(Map<String, String> options) {
        return this.mHttpHelper.clearReadCommentTask(options);
    }

    /**
     * The id string comes first, separate from the options map, and both are forwarded unchanged.
     */
    @Override
    public Flowable<MyHttpResponse<List<ActivityTaskListBean.ResultBean>>> getClassActivityConDetails(String id, Map<String, String> options) {
        return this.mHttpHelper.getClassActivityConDetails(id, options);
    }

    @Override
    public Flowable<MyHttpResponse<SchSysInfoListBean>> getSchoolSysInformList(String url,Map<String,String> options) {
        return this.mHttpHelper.getSchoolSysInformList(url,options);
    }

    /**
     * Takes method, url, then options. method is forwarded as given, so no value is checked or
     * restricted here.
     */
    @Override
    public Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> createSchoolSysInform(String method, String url,Map<String,String> options) {
        return this.mHttpHelper.createSchoolSysInform(method, url, options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteSchoolSysInform(String id) {
        return this.mHttpHelper.deleteSchoolSysInform(id);
    }

    @Override
    public Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> getSchoolSysInformDetail(String id) {
        return this.mHttpHelper.getSchoolSysInformDetail(id);
    }

    @Override
    public Flowable<MyHttpResponse<SchInfoReadDetailsBean>> getSchoolInformReadDetails(Map<String, String> options) {
        return this.mHttpHelper.getSchoolInformReadDetails(options);
    }

    /**
     * Shares the leading method string with createSchoolSysInform but takes no url.
     */
    @Override
    public Flowable<MyHttpResponse<List<SchSysInfoListBean.ResultBean>>> addSchoolSysRead(String method, Map<String, String> options) {
        return this.mHttpHelper.addSchoolSysRead(method, options);
    }

    @Override
    public Flowable<MyHttpResponse<List<GradeBean>>> getGradeList() {
        return this.mHttpHelper.getGradeList();
    }

    /**
     * The parameter is a single String even though it is named options; it is forwarded unchanged.
     */
    @Override
    public Flowable<MyHttpResponse<String>> getSchoolSysAddAnthority(String options) {
        return this.mHttpHelper.getSchoolSysAddAnthority(options);
    }


    /**
     * The only network call here whose Flowable emits a bare bean rather than a MyHttpResponse
     * wrapper. Callers cannot apply the response unwrapping used by every other call. The EZBean
     * it emits fits putEzTokenCache.
     */
    @Override
    public Flowable<EZBean> getEZKeyAndToken(String accessToken, String userCode) {
        return this.mHttpHelper.getEZKeyAndToken(accessToken, userCode);
    }

    /**
     * Overloaded. This form takes classId and stuId as Strings, the other an int stuId. Both emit
     * FamContactBean lists, so only the lookup key differs.
     */
    @Override
    public Flowable<MyHttpResponse<List<FamContactBean>>> getFamContact(String classId, String stuId) {
        return this.mHttpHelper.getFamContact(classId, stuId);
    }

    @Override
    public Flowable<MyHttpResponse<List<FamContactBean>>> getFamContact(int stuId) {
        return this.mHttpHelper.getFamContact(stuId);
    }

    @Override
    public Flowable<MyHttpResponse<List<UserContactBean>>> getUserInfoContact(String userId) {
        return this.mHttpHelper.getUserInfoContact(userId);
    }

    /**
     * Both userId and openType are Strings passed straight through; any value is accepted here.
     */
    @Override
    public Flowable<MyHttpResponse<String>> isOpenSms(String userId, String openType) {
        return this.mHttpHelper.isOpenSms(userId, openType);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getShareUrl(Map<String, String> shareData) {
        return this.mHttpHelper.getShareUrl(shareData);
    }

    /**
     * The map parameter shares the method's own name; it is just the options map, forwarded
     * unchanged.
     */
    @Override
    public Flowable<MyHttpResponse<List<TeaOfClassBean>>> getTeaByClassId(Map<String, String> getTeaByClassId) {
        return this.mHttpHelper.getTeaByClassId(getTeaByClassId);
    }

    @Override
    public Flowable<MyHttpResponse<String>> getShareInviteUrl() {
        return this.mHttpHelper.getShareInviteUrl();
    }

    /**
     * The date travels as a String with no format check, so the caller must supply what the helper
     * expects.
     */
    @Override
    public Flowable<MyHttpResponse<WorkPlanMainBean>> getWorkListByYearMonth(String date) {
        return this.mHttpHelper.getWorkListByYearMonth(date);
    }

    /**
     * Work plan add, update and delete all emit a String payload; only searchWorkPlanList and
     * getWorkListByYearMonth return beans.
     */
    @Override
    public Flowable<MyHttpResponse<String>> addWorkPlan(Map<String, String> options) {
        return this.mHttpHelper.addWorkPlan(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteWorkPlanById(String id) {
        return this.mHttpHelper.deleteWorkPlanById(id);
    }

    @Override
    public Flowable<MyHttpResponse<WorkPlanListBean>> searchWorkPlanList(Map<String, String> options) {
        return this.mHttpHelper.searchWorkPlanList(options);
    }

    @Override
    public Flowable<MyHttpResponse<String>> updateWorkPlan(Map<String, String> options) {
        return this.mHttpHelper.updateWorkPlan(options);
    }

    @Override
    public Flowable<MyHttpResponse<List<String>>> getWorkPlanType() {
        return this.mHttpHelper.getWorkPlanType();
    }

    @Override
    public Flowable<MyHttpResponse<List<WorkPlanSelectPersonBean>>> getGroupsAndUsers() {
        return this.mHttpHelper.getGroupsAndUsers();
    }

    @Override
    public Flowable<MyHttpResponse<List<AlarmBean>>> getWorkPlanRemindList() {
        return this.mHttpHelper.getWorkPlanRemindList();
    }

    @Override
    public Flowable<MyHttpResponse<MessageTopBean>> getMessageClaStu() {
        return this.mHttpHelper.getMessageClaStu();
    }

    @Override
    public Flowable<MyHttpResponse<List<MessageClassStuBean>>> getClassStuList(String userId) {
        return this.mHttpHelper.getClassStuList(userId);
    }

    /**
     * Paging comes as two ints, rows and page, after the classId. No bounds are applied, so zero
     * or negative values reach the helper as given.
     */
    @Override
    public Flowable<MyHttpResponse<List<LeaveMessageBean>>> getLeaveMsgList(int classId, int rows, int page) {
        return this.mHttpHelper.getLeaveMsgList(classId, rows, page);
    }

    /**
     * Takes a String id but an int status, and emits an Integer payload.
     */
    @Override
    public Flowable<MyHttpResponse<Integer>> updateLeaveMsgStatus(String leaveMsgId, int status) {
        return this.mHttpHelper.updateLeaveMsgStatus(leaveMsgId, status);
    }

    @Override
    public Flowable<MyHttpResponse<List<ClassAndStuBean>>> getClassByStuId(String stuId) {
        return this.mHttpHelper.getClassByStuId(stuId);
    }

    @Override
    public Flowable<MyHttpResponse<List<TeaSubjectBean>>> getTeaSubject() {
        return this.mHttpHelper.getTeaSubject();
    }

    @Override
    public Flowable<MyHttpResponse<List<TeaSubjectBean>>> getStuSubject(String stuId) {
        return this.mHttpHelper.getStuSubject(stuId);
    }

    /**
     * getTeaClasses and getChild share the NewClassAndStuBean list payload and take no arguments.
     */
    @Override
    public Flowable<MyHttpResponse<List<NewClassAndStuBean>>> getTeaClasses() {
        return this.mHttpHelper.getTeaClasses();
    }

    @Override
    public Flowable<MyHttpResponse<List<NewClassAndStuBean>>> getChild() {
        return this.mHttpHelper.getChild();
    }

    /**
     * getTeaWorkList and getStuWorkList both take a String map named tags and emit a WorkListBean,
     * so one result handler fits both.
     */
    @Override
    public Flowable<MyHttpResponse<WorkListBean>> getTeaWorkList(Map<String, String> tags) {
        return this.mHttpHelper.getTeaWorkList(tags);
    }

    @Override
    public Flowable<MyHttpResponse<WorkListBean>> getStuWorkList(Map<String, String> tags) {
        return this.mHttpHelper.getStuWorkList(tags);
    }


    @Override
    public Flowable<MyHttpResponse<List<WorkTeaBean>>> getTeaOfChildList(String stuId) {
        return this.mHttpHelper.getTeaOfChildList(stuId);
    }

    /**
     * Publishing takes only multipart parts. Every field the request needs must be encoded into
     * those parts by the caller.
     */
    @Override
    public Flowable<MyHttpResponse<String>> publishTask(List<MultipartBody.Part> files) {
        return this.mHttpHelper.publishTask(files);
    }

    /**
     * deleteWorkTaskFile and deleteWork both take an int workId, so picking the wrong one is not
     * caught by types.
     */
    @Override
    public Flowable<MyHttpResponse<String>> deleteWorkTaskFile(int workId) {
        return this.mHttpHelper.deleteWorkTaskFile(workId);
    }

    @Override
    public Flowable<MyHttpResponse<String>> deleteWork(int workId) {
        return this.mHttpHelper.deleteWork(workId);
    }

    @Override
    public Flowable<MyHttpResponse<WorkTeaDetailBean>> getWorkTeaTaskDetail(Map<String, String> map) {
        return this.mHttpHelper.getWorkTeaTaskDetail(map);
    }

    /**
     * phoneNum is a String and workStuId an int, forwarded in that order.
     */
    @Override
    public Flowable<MyHttpResponse<String>> remindWork(String phoneNum, int workStuId) {
        return this.mHttpHelper.remindWork(phoneNum, workStuId);
    }

    @Override
    public Flowable<MyHttpResponse<List<WorkRemindBean>>> getPhone(String type) {
        return this.mHttpHelper.getPhone(type);
    }

    /**
     * Both arguments are ints, page then unchecked. Swapping them compiles, so keep the order by
     * hand.
     */
    @Override
    public Flowable<MyHttpResponse<List<WorkTimeLineBean>>> getWorkStuRecord(int page, int unchecked) {
        return this.mHttpHelper.getWorkStuRecord(page, unchecked);
    }

    @Override
    public Flowable<MyHttpResponse<WorkStuDetailBean>> getWorkStuTaskDetail(Map<String, String> temp) {
        return this.mHttpHelper.getWorkStuTaskDetail(temp);
    }

    /**
     * The answer and revise uploads both emit WorkStuPublishBean and differ only in which helper
     * method receives the parts.
     */
    @Override
    public Flowable<MyHttpResponse<WorkStuPublishBean>> publishTaskAnswer(List<MultipartBody.Part> files) {
        return this.mHttpHelper.publishTaskAnswer(files);
    }

    @Override
    public Flowable<MyHttpResponse<WorkStuPublishBean>> publishTaskAnswerRevise(List<MultipartBody.Part> files) {
        return this.mHttpHelper.publishTaskAnswerRevise(files);
    }

    /**
     * Single-detail form keyed by two ints. getCorrectDetailSlide takes a map and emits a list of
     * the same bean.
     */
    @Override
    public Flowable<MyHttpResponse<WorkCorrectDetailBean>> getCorrectDetail(int workId, int workStuId) {
        return this.mHttpHelper.getCorrectDetail(workId, workStuId);
    }

    @Override
    public Flowable<MyHttpResponse<List<WorkCorrectDetailBean>>> getCorrectDetailSlide(Map<String, String> map1) {
        return this.mHttpHelper.getCorrectDetailSlide(map1);
    }

    /**
     * Payload is typed Object, as with the other correction calls, so callers should not rely on a
     * typed response body.
     */
    @Override
    public Flowable<MyHttpResponse<Object>> addCorrect(List<MultipartBody.Part> files) {
        return this.mHttpHelper.addCorrect(files);
    }

    @Override
    public Flowable<MyHttpResponse<Object>> addCorrectAgain(List<MultipartBody.Part> files) {
        return this.mHttpHelper.addCorrectAgain(files);
    }

    /**
     * saveWorkExcellent, submitCorrect and submitCorrectAgain all take workId then workStuId as
     * ints. A swapped pair still compiles, so the order must be checked by hand.
     */
    @Override
    public Flowable<MyHttpResponse<Object>> saveWorkExcellent(int workId, int workStuId) {
        return this.mHttpHelper.saveWorkExcellent(workId, workStuId);
    }

    @Override
    public Flowable<MyHttpResponse<Object>> submitCorrect(int workId, int workStuId) {
        return this.mHttpHelper.submitCorrect(workId, workStuId);
    }

    @Override
    public Flowable<MyHttpResponse<Object>> submitCorrectAgain(int workId, int workStuId) {
        return this.mHttpHelper.submitCorrectAgain(workId, workStuId);
    }

    /**
     * Quick comments form a list, add and delete set. Add takes a name String and emits the
     * created WorkCorrectComment; delete takes its int id.
     */
    @Override
    public Flowable<MyHttpResponse<List<WorkCorrectComment>>> getCorrectQuickComment() {
        return this.mHttpHelper.getCorrectQuickComment();
    }

    @Override
    public Flowable<MyHttpResponse<WorkCorrectComment>> addCorrectQuickComment(String name) {
        return this.mHttpHelper.addCorrectQuickComment(name);
    }

    @Override
    public Flowable<MyHttpResponse<Object>> deleteCorrectQuickComment(int id) {
        return this.mHttpHelper.deleteCorrectQuickComment(id);
    }

    /**
     * Adding a comment or praise emits a typed bean, while the matching deleteWorkComment and
     * deleteWorkPraise emit Object.
     */
    @Override
    public Flowable<MyHttpResponse<WorkCommentBean>> addWorkComment(Map<String, String> tempBody) {
        return this.mHttpHelper.addWorkComment(tempBody);
    }

    @Override
    public Flowable<MyHttpResponse<WorkPraiseBean>> addWorkPraise(Map<String, String> tempBody) {
        return this.mHttpHelper.addWorkPraise(tempBody);
    }

    @Override
    public Flowable<MyHttpResponse<Object>> deleteWorkComment(Map<String, String> temp) {
        return this.mHttpHelper.deleteWorkComment(temp);
    }

    @Override
    public Flowable<MyHttpResponse<Object>> deleteWorkPraise(Map<String, String> temp) {
        return this.mHttpHelper.deleteWorkPraise(temp);
    }

    /**
     * deleteCorrectComment and its Again variant take only an int workId, unlike the correction
     * submits that also need workStuId.
     */
    @Override
    public Flowable<MyHttpResponse<Object>> deleteCorrectComment(int workId) {
        return this.mHttpHelper.deleteCorrectComment(workId);
    }

    @Override
    public Flowable<MyHttpResponse<Object>> deleteCorrectCommentAgain(int workId) {
        return this.mHttpHelper.deleteCorrectCommentAgain(workId);
    }

    /**
     * deleteWorkStuFile and deleteWorkStuFileAgain take a String map and emit Object; they differ
     * only in the helper method called.
     */
    @Override
    public Flowable<MyHttpResponse<Object>> deleteWorkStuFile(Map<String, String> temp) {
        return this.mHttpHelper.deleteWorkStuFile(temp);
    }

    @Override
    public Flowable<MyHttpResponse<Object>> deleteWorkStuFileAgain(Map<String, String> temp) {
        return this.mHttpHelper.deleteWorkStuFileAgain(temp);
    }
}
