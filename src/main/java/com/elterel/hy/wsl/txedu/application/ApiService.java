/*
 * Declares the Retrofit calls to the school platform, each returning the raw answer as an Rx
 * Observable of String. Most calls put a handler name into the path relative to the base URL and
 * carry the request text in a single "data" value, sent as a query for GET or as a form field for
 * POST. The @Url variants take a full address instead. The AppApi.ashx methods spell out their
 * parameters as separate queries, and requestByApiUrl chooses between a base-URL post and a
 * full-address post.
 */
package com.elterel.hy.wsl.txedu.application;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The school platform's handlers. A handler is named by its path (e.g. "UserLogin.ashx"); the
 * request is RequestBuilder's text in RequestEncoder's form, sent as the "data" field. Every
 * answer is the handler's JSON text. The named operations are the app API's "method" calls.
 */
public interface ApiService {
    /** Handler that answers the requests with no handler of their own (user type, roles, codes...). */
    String DEFAULT_HANDLER = "HYAppHandler.ashx";

    /**
     * encoded = true passes the handler as given, so a path with slashes such as
     * "chengzhang/studentsgrowthHandler.ashx" keeps its slashes instead of having them escaped.
     */
    @GET("{handler}")
    Observable<String> get(@Path(value = "handler", encoded = true) String handler, @Query("data") String data);

    /**
     * Takes a complete URL, or one relative to the base URL, and sends no data of its own.
     */
    @GET
    Observable<String> get(@Url String url);

    @FormUrlEncoded
    @POST("{handler}")
    Observable<String> post(@Path(value = "handler", encoded = true) String handler, @Field("data") String data);

    /**
     * Posts to DEFAULT_HANDLER when the caller names no handler.
     */
    @FormUrlEncoded
    @POST(DEFAULT_HANDLER)
    Observable<String> post(@Field("data") String data);

    /**
     * Sends the same form POST as post(handler, data).
     */
    @FormUrlEncoded
    @POST("{handler}")
    Observable<String> request(@Path(value = "handler", encoded = true) String handler, @Field("data") String data);

    @FormUrlEncoded
    @POST(DEFAULT_HANDLER)
    Observable<String> request(@Field("data") String data);

    @FormUrlEncoded
    @POST("{handler}")
    Observable<String> requestByPost(@Path(value = "handler", encoded = true) String handler, @Field("data") String data);

    /**
     * Puts webapp/apps/ before the handler, under the base URL.
     */
    @FormUrlEncoded
    @POST("webapp/apps/{handler}")
    Observable<String> requestApi(@Path(value = "handler", encoded = true) String handler, @Field("data") String data);

    @GET
    Observable<String> requestUrl(@Url String url);

    /**
     * A form POST to a full address; requestByApiUrl builds that address.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postUrl(@Url String url, @Field("data") String data);

    /** A handler under another address of the platform, e.g. the module's api address; with none, the platform's own. */
    default Observable<String> requestByApiUrl(String apiUrl, String handler, String data) {
        // A null or empty apiUrl falls back to the handler relative to the base URL.
        if (apiUrl == null || apiUrl.isEmpty()) {
            return post(handler, data);
        }
        return postUrl(apiUrl.endsWith("/") ? apiUrl + handler : apiUrl + "/" + handler, data);
    }

    /**
     * Sends the handler as a form field beside data, instead of in the path.
     */
    @FormUrlEncoded
    @POST
    Observable<String> requestByHandlerUrl(@Url String url, @Field("handler") String handler, @Field("data") String data);

    /** Answers [{"status":"0"}] normally, [{"status":"1"}] when the school switched to emergency messaging. */
    @GET("AppApi.ashx?method=checkEmergency")
    Observable<String> checkEmergency(@Query("data") String data);

    /**
     * The method is fixed in the query and the other values are added as separate query
     * parameters; Retrofit leaves out any parameter whose value is null.
     */
    @GET("AppApi.ashx?method=readNews")
    Observable<String> readNews(@Query("type") String type, @Query("schserid") String schserid, @Query("usertype") String userType,
                                @Query("newsid") String newsId, @Query("title") String title);

    @GET("AppApi.ashx?method=getNewsConfig")
    Observable<String> getNewsConfig(@Query("type") String type, @Query("doname") String doname, @Query("appid") String appId);

    @GET("AppApi.ashx?method=getClassGroups")
    Observable<String> getClassGroups(@Query("type") String type, @Query("schserid") String schserid, @Query("userid") String userId);

    /**
     * Uses the same method and parameters as getClassGroups.
     */
    @GET("AppApi.ashx?method=getClassGroups")
    Observable<String> getGroupList(@Query("type") String type, @Query("schserid") String schserid, @Query("userid") String userId);

    @GET("AppApi.ashx?method=getDocuments")
    Observable<String> getDocuments(@Query("list") String list, @Query("userid") String userId);

    /**
     * start, end, pagesize and page all go as strings, so callers turn their numbers into text
     * first.
     */
    @GET("AppApi.ashx?method=getClassWorkList")
    Observable<String> getClassWorkList(@Query("type") String type, @Query("classid") String classId, @Query("schserid") String schoolId,
                                        @Query("start") String start, @Query("end") String end, @Query("pagesize") String pageSize,
                                        @Query("page") String page);

    @GET("AppApi.ashx?method=queryHistoryClasses")
    Observable<String> queryHistoryClasses(@Query("type") String type, @Query("schserid") String schoolId, @Query("userid") String userId,
                                           @Query("usertype") String userType);

    @GET("AppApi.ashx?method=queryHistoryClassCircle")
    Observable<String> queryHistoryClassCircle(@Query("type") String type, @Query("schserid") String schserid, @Query("userid") String userId,
                                               @Query("usertype") String userType, @Query("classid") String classId,
                                               @Query("start") String start, @Query("end") String end,
                                               @Query("pagesize") String pageSize, @Query("page") String page);

    @GET("AppApi.ashx?method=getSendMsgPermission")
    Observable<String> getSendMsgPermission(@Query("type") String type, @Query("schserid") String schserid, @Query("modetype") String modeType);

    @GET("AppApi.ashx?method=sendNoticeSms")
    Observable<String> sendNoticeSms(@Query("type") String type, @Query("schserid") String schserid, @Query("userid") String userId,
                                     @Query("modetype") String modeType, @Query("title") String title, @Query("classid") String classId);
}
