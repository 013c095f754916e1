/*
 * Models one post in the class space and also serves as the pager that loads posts. getPageAt asks
 * the API service for one page, filtered by class id, school id and a start and end time read from
 * param, maps the raw response through JsonData, and delivers results on the Android main thread.
 * JsonData builds a new bean for each post, joins the post's likers into one display string, and
 * flattens its comments and their replies into a single ordered list of ClassWorkCommentInfo. The
 * instance that calls getPageAt only supplies the parameters; none of its own fields change.
 */
package com.elterel.hy.wsl.txedu.bean;

import android.text.TextUtils;

import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.info.ClassWorkCommentInfo;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 班级园地bean
 */
public class ClassWorkBean extends BaseEntity.ListBean<ClassWorkBean> {
    /**
     * JsonData never sets this, so every parsed post counts as not liked until setLiked is called.
     */
    private boolean isLiked;
    private String serid;
    private String userid;
    private String type;
    private String title;
    private String time;
    private String url;
    private String filetype;
    private String userphoto;
    private String username;
    private String apiUrl;
    private String isread;
    /**
     * Flat comment list: each top-level comment is followed directly by its own replies, in
     * response order.
     */
    private List<ClassWorkCommentInfo> list;
    /**
     * Liker labels joined by full-width commas; JsonData sets an empty string when there are no
     * likes.
     */
    private String praiserPeople;
    public String getPraiserPeople() {
        return praiserPeople;
    }

    public void setPraiserPeople(String praiserPeople) {
        this.praiserPeople = praiserPeople;
    }

    public List<ClassWorkCommentInfo> getList() {
        return list;
    }

    public void setList(List<ClassWorkCommentInfo> list) {
        this.list = list;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {

        return username;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    public String getSerid() {
        return serid;
    }

    public void setSerid(String serid) {
        this.serid = serid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }
    /**
     * Builds the request for one page. The literal "4" is passed through as the first argument,
     * the four filters come from param, and the page size and page number are sent as text, so
     * with a page size of 10 and pageNo 2 the last two arguments are "10" and "2". Parsing happens
     * in the map step, before observeOn moves delivery to the main thread.
     */
    @Override
    public Observable<List<ClassWorkBean>> getPageAt(int pageNo) {
        return BellSchApplication.getInstance()
                .getApiService().getClassWorkList("4", ParamUtils.getParam(param, "key_class_id"), ParamUtils.getParam(param, "key_school_id"), ParamUtils.getParam(param, "key_start_time"), ParamUtils.getParam(param, "key_end_time"),
                        AppConstants.PAGE_SIZE + "", pageNo + "")
                .subscribeOn(Schedulers.io())
                .map(s -> JsonData(s))
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Turns the response text into posts by reading the top-level post array and building one bean
     * per element. A single handler around all the loops catches any JSONException, such as a
     * missing key, so the method never throws it. It returns the posts completed before the
     * failure instead, possibly none.
     */
    private List<ClassWorkBean> JsonData(String s) {
        List<ClassWorkBean> listall = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(s);
            JSONArray postListArray = object.getJSONArray("post");
            // An empty post array skips the loop and returns an empty list.
            if (postListArray.length() == 0) {

            } else {

                for (int a = 0; a < postListArray.length(); a++) {
                    // A fresh list for each post keeps each post's comments separate; both
                    // branches further down set it on the bean, so getList is never null for a
                    // parsed post.
                    List<ClassWorkCommentInfo> listComment = new ArrayList<>();

                    ClassWorkBean schoolCircleBean = new ClassWorkBean();
                    JSONObject schoolCircleObject = (JSONObject) postListArray.get(a);
                    // getString returns numbers as text and a JSON null as the text "null", so a
                    // null name reaches the checks below as "null".
                    String serId = schoolCircleObject.getString("SerID");
                    String userPhoto = schoolCircleObject.getString("userid");
                    String userNickName = schoolCircleObject.getString("type");
                    String title = schoolCircleObject.getString("title");
                    String time = schoolCircleObject.getString("datetime");
                    String filetype = schoolCircleObject.getString("Modular");
                    String url = schoolCircleObject.getString("url");
                    String userphoto = schoolCircleObject.getString("TeaPhoto");
                    String userName = schoolCircleObject.getString("TeaName");
                    schoolCircleBean.setSerid(serId);
                    schoolCircleBean.setUserid(userPhoto);
                    schoolCircleBean.setType(userNickName);
                    schoolCircleBean.setTitle(title);
                    schoolCircleBean.setTime(time);
                    schoolCircleBean.setFiletype(filetype);
                    schoolCircleBean.setUrl(url);
                    schoolCircleBean.setUserphoto(userphoto);
                    schoolCircleBean.setUsername(userName);
                    schoolCircleBean.setApiUrl("");
                    // MName carries the joined liker labels from one loop pass to the next.
                    String MName = "";
                    JSONArray prlistarray = schoolCircleObject.getJSONArray("prlist");
                    if (prlistarray.length() == 0) {

                        schoolCircleBean.setPraiserPeople(MName);
                    } else {
                        for (int f = 0; f < prlistarray.length(); f++) {//点赞人
                            JSONObject praiseObject = (JSONObject) prlistarray.get(f);
                            String prteaTeaName = praiseObject.getString("TeaName");
                            praiseObject.getString("userphoto");
                            String praiseUserType = praiseObject.getString("UserType");
                            // An empty name or the text "null" is shown as 匿名 (anonymous).
                            if (TextUtils.isEmpty(prteaTeaName) || "null".equals(prteaTeaName)) {
                                prteaTeaName = "匿名";
                            }
                            // Only the exact code T becomes 老师 (teacher); any other code, empty
                            // included, becomes 家长 (parent).
                            if (praiseUserType.equals("T")) {
                                praiseUserType = "老师";
                            } else {
                                praiseUserType = "家长";
                            }

                            // The first liker starts the string and each later one is appended
                            // after a full-width comma, so likers A with type T and B with type F
                            // give "A老师，B家长".
                            if (f != 0) {
                                prteaTeaName = MName + "，" + prteaTeaName + praiseUserType;
                            } else {
                                prteaTeaName = prteaTeaName + praiseUserType;
                            }
                            MName = prteaTeaName;
                        }
                        schoolCircleBean.setPraiserPeople(MName);
                    }
                    // An empty aclist skips the loop, and the bean still gets the empty
                    // listComment.
                    JSONArray aclistarray = schoolCircleObject.getJSONArray("aclist");
                    //评论集合
                    if (aclistarray.length() == 0) {
                        schoolCircleBean.setList(listComment);
                    } else {
                        for (int b = 0; b < aclistarray.length(); b++) {//回复main评论
                            ClassWorkCommentInfo cinfo = new ClassWorkCommentInfo();
                            JSONObject aclistObject = (JSONObject) aclistarray.get(b);
                            String SerId = aclistObject.getString("SerID");
                            String reUserID = aclistObject.getString("UserSerID");
                            String reUserName = aclistObject.getString("UserName");
                            String reUserType = aclistObject.getString("UserType");
                            String reReMsg = aclistObject.getString("ReMsg");
                            // Same anonymous fallback and type suffix as for likers.
                            if (TextUtils.isEmpty(reUserName) || "null".equals(reUserName)) {
                                reUserName = "匿名";
                            }
                            if (reUserType.equals("T")) {
                                reUserType = "老师";
                                reUserName += reUserType;
                            } else {
                                reUserType = "家长";
                                reUserName += reUserType;
                            }

                            // The author label leads the text, so author A with type T writing
                            // "hi" yields "A老师：hi".
                            reReMsg = reUserName + "：" + reReMsg;


                            cinfo.setSerid(SerId);
                            cinfo.setSendid(reUserID);
                            cinfo.setCommentStr(reReMsg);

                            // Added before its replies are read, so in the flat list every comment
                            // comes right before its own replies.
                            listComment.add(cinfo);

                            // The aclist1 key must exist on every comment, even one with no
                            // replies; if it is missing, the outer handler stops all parsing at
                            // this point.
                            JSONArray aclist1array = aclistObject.getJSONArray("aclist1");
                            if (aclist1array.length() == 0) {

                            } else {
                                for (int c = 0; c < aclist1array.length(); c++) {//回复子评论
                                    ClassWorkCommentInfo cinfo1 = new ClassWorkCommentInfo();
                                    JSONObject aclist1Object = (JSONObject) aclist1array.get(c);
                                    // Replies take their serid from PreSerID, whereas top-level
                                    // comments use SerID.
                                    String SerId1 = aclist1Object.getString("PreSerID");
                                    String reUserID1 = aclist1Object.getString("UserSerID");
                                    String reUserName1 = aclist1Object.getString("UserName");
                                    String reUserType1 = aclist1Object.getString("UserType");
                                    if (TextUtils.isEmpty(reUserName1) || "null".equals(reUserName1)) {
                                        reUserName1 = "匿名";
                                    }
                                    if (reUserType1.equals("T")) {
                                        reUserType1 = "老师";
                                        reUserName1 += reUserType1;
                                    } else {
                                        reUserType1 = "家长";
                                        reUserName1 += reUserType1;
                                    }
                                    aclist1Object.getString("SendSerID");
                                    String sendUserName = aclist1Object.getString("SendUserName");
                                    String sendUserType = aclist1Object.getString("SendUserType");
                                    // The person replied to gets the same anonymous fallback and
                                    // type suffix as the replier.
                                    if (TextUtils.isEmpty(sendUserName) || "null".equals(sendUserName)) {
                                        sendUserName = "匿名";
                                    }
                                    if (sendUserType.equals("T")) {
                                        sendUserType = "老师";
                                        sendUserName += sendUserType;
                                    } else {
                                        sendUserType = "家长";
                                        sendUserName += sendUserType;
                                    }
                                    String replyMsg = aclist1Object.getString("ReMsg");
                                    // Replier first, then 回复 (replied to), then the person replied
                                    // to, so replier A with type T answering B with type F with
                                    // "ok" gives "A老师回复B家长：ok".
                                    replyMsg = reUserName1 + "回复" + sendUserName + "：" + replyMsg;


                                    cinfo1.setSerid(SerId1);
                                    cinfo1.setSendid(reUserID1);
                                    cinfo1.setCommentStr(replyMsg);

                                    listComment.add(cinfo1);
                                }
                            }
                        }
                        schoolCircleBean.setList(listComment);

                    }
                    // Added only after every nested array has parsed, so a post that fails midway
                    // is left out of the result.
                    listall.add(schoolCircleBean);
                }

            }
        } catch (JSONException je) {
            // The error is only printed; callers get the partial list with no error signal.
            je.printStackTrace();
        }
        return listall;
    }
}
