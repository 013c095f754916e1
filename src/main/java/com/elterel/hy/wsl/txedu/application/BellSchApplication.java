package com.elterel.hy.wsl.txedu.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.elterel.hy.wsl.txedu.application.di.component.ApplicationComponent;
import com.elterel.hy.wsl.txedu.application.di.component.DaggerAppComponent;
import com.elterel.hy.wsl.txedu.application.di.module.ApplicationModule;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.rongcloud.RongCloudSet;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.converter.ResponseConverterFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.a.a.a;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.b_2;
import rx.schedulers.Schedulers;

/**
 * Application singleton. It holds the injected HTTP client, API services, Gson and shared
 * preferences, and starts the messaging SDKs in the main process only.
 */
public class BellSchApplication extends MultiDexApplication {

    private static BellSchApplication   instance;
    public static SharedPreferences     appPreferences = null;
    public static SharedPreferences     updatePreferences = null;

    public ApplicationComponent         appComponent;
    public ApiService                   cachedApiService;
    /**
     * Package-private so the appComponent.inject call in onCreate can assign these fields.
     */
    OkHttpClient                        okHttpClient;
    ApiService                          defaultApiService;
    Gson                                gson;


    /**
     * 按基础地址创建ApiService，只创建一次并缓存
     * @param baseUrl         请求的基础地址
     * @return                缓存的ApiService实例
     */
    private ApiService createApiService(String baseUrl) {
        // The first non-empty baseUrl is the one that gets built. Later calls return that cached
        // service even for a different host. An empty baseUrl with nothing cached returns null.
        if (cachedApiService == null) {
            synchronized (ApiService.class) {
                if (cachedApiService == null && !TextUtils.isEmpty(baseUrl)) {
                    cachedApiService = new Retrofit.Builder().baseUrl(baseUrl)
                            .client(okHttpClient)
                            .addConverterFactory(ResponseConverterFactory.create())
                            .addConverterFactory(a.a())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build().create(ApiService.class);
                }
            }
        }
        return cachedApiService;
    }

    /**
     * Returns null when no running process matches this pid.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }
        return processName;
    }

    public static BellSchApplication getInstance() {
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return appPreferences;
    }


    /**
     * Valid only after onCreate has assigned appPreferences. Missing keys give null strings and 0
     * counts. Keys such as "QuetsionCount" must match their writers exactly.
     */
    public static UserInfo getUserInfo(){
        UserInfo userInfo =new UserInfo();
        userInfo.setUname(appPreferences.getString("uname",null));
        userInfo.setUpassword(appPreferences.getString("upassword",null));
        userInfo.setUsername(appPreferences.getString("username",null));
        userInfo.setRcToken(appPreferences.getString("rcToken",null));
        userInfo.setUserId(appPreferences.getString("userid",null));
        userInfo.setUserPhoto(appPreferences.getString("userphoto",null));
        userInfo.setUserType(appPreferences.getString("usertype",null));
        userInfo.setSchserid(appPreferences.getString("schserid",null));
        userInfo.setRealSchserid((appPreferences.getString("realschserid",null)));
        userInfo.setOlderUserId(appPreferences.getString("olderuserid",null));
        userInfo.setUserPhoneNum(appPreferences.getString("userphonenum",null));
        userInfo.setDoname(appPreferences.getString("doname",null));
        userInfo.setClassId(appPreferences.getString("classid",null));
        userInfo.setClassName(appPreferences.getString("classname",null));
        userInfo.setTeaType(appPreferences.getString("teatype",null));
        userInfo.setTeaClassId(appPreferences.getString("teaclassid",null));
        userInfo.setUserSex(appPreferences.getString("usersex",null));
        userInfo.setUserEmail(appPreferences.getString("useremail",null));
        userInfo.setUserIntroduction(appPreferences.getString("userintroduce",null));
        userInfo.setClasscircleURL(appPreferences.getString("classcircleurl",null));
        userInfo.setIsTandP(appPreferences.getString("isTandP",null));
        userInfo.setNusername(appPreferences.getString("nusername",null));
        userInfo.setSchname(appPreferences.getString("schname",null));
        userInfo.setReplayCount(appPreferences.getInt("ReplayCount",0));
        userInfo.setCommonQuestionCount(appPreferences.getInt("QuetsionCount",0));
        return userInfo;
    }

    public static void clearPreferences() {
        // Removes every stored key, including the login fields that getUserInfo reads. The write
        // is applied asynchronously.
        appPreferences.edit().clear().apply();
    }

    public ApiService getApiService() {
        return defaultApiService;
    }

    public b_2<String> request(String whichString, String params) {
        return defaultApiService.get(whichString, RequestEncoder.encode(params)).b(Schedulers.io());
    }

    /**
     * A non-empty baseUrl is split at ".com/": the part before, with ".com/" re-appended, becomes
     * the base and the rest becomes the path. whichString is ignored there. Without ".com/" the
     * array has one element and strings[1] throws ArrayIndexOutOfBoundsException.
     */
    public b_2<String> requestWithBaseUrl(String baseUrl, String whichString, String params) {
        b_2<String> observable;
        if (!TextUtils.isEmpty(baseUrl)) {
            String[] strings = baseUrl.split(".com/");
            observable = createApiService(strings[0] + ".com/")
                    .request(strings[1], RequestEncoder.encode(params)).b(Schedulers.io());
        } else {
            observable = defaultApiService.get(whichString, RequestEncoder.encode(params)).b(Schedulers.io());
        }
        return observable;
    }

    @Override
    protected void attachBaseContext(Context ctx) {
        super.attachBaseContext(ctx);
        MultiDex.install(this);
    }

    public OkHttpClient getHttpClient() {
        return okHttpClient;
    }

    /**
     * Only the empty-baseUrl fallback calls post. A non-empty baseUrl goes through the same
     * request call as requestWithBaseUrl.
     */
    public b_2<String> requestByPostWithBaseUrl(String baseUrl, String whichString, String params) {
        b_2<String> observable;
        if (!TextUtils.isEmpty(baseUrl)) {
            String[] strings = baseUrl.split(".com/");
            observable = createApiService(strings[0] + ".com/")
                    .request(strings[1], RequestEncoder.encode(params)).b(Schedulers.io());
        } else {
            observable = defaultApiService.post(whichString, RequestEncoder.encode(params)).b(Schedulers.io());
        }
        return observable;
    }

    public Gson getGson() {
        return gson;
    }

    public ApplicationComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance works while the component is built and injected.
        instance = this;
        appComponent = DaggerAppComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        // Fills okHttpClient, defaultApiService and gson. The request methods depend on them.
        appComponent.inject(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Assigned after injection, so nothing run during injection can read the preferences.
        appPreferences = getSharedPreferences("BellSch_plist",
                Context.MODE_PRIVATE);
        updatePreferences = getSharedPreferences("update",Context.MODE_PRIVATE);

        /**
         * IMKit SDK 初始化
         */

        if (getApplicationInfo().packageName.equals(BellSchApplication.getProcessName(getApplicationContext()))){
            RongIM.init(BellSchApplication.this);
            // 设置全局的消息接收监听
            RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
                @Override
                public boolean onReceived(Message message, int i) {
                    return true;
                }
            });
            // This repeats the enclosing process check, so within this block it always holds. This
            // listener is set after RongCloudSet.init.
            if (getApplicationInfo().packageName.equals(getProcessName(getApplicationContext()))){
                RongCloudSet.init(BellSchApplication.this);
                // 发送者id在1000到1020之间的消息通过EventBus转发
                RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
                    @Override
                    public boolean onReceived(Message message, int i) {
                        boolean f = false;
                        try {
                            // A non-numeric sender id throws here and is swallowed, so the message
                            // is reported as not handled.
                            int userid = Integer.valueOf(message.getSenderUserId());
                            // Forwards senders 1001 to 1020 inclusive and returns true only for
                            // them.
                            if (1000 < userid && userid <= 1020){
                                EventBus.getDefault().post(message);
                                f = true;
                            }
                        }catch (Exception e){
                        }
                        return f;
                    }
                });
            }
        }

        cn.jpush.android.api.JPushInterface.init(this);

    }
}
