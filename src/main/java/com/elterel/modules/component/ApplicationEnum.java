/*
 * Holds app-wide state in a single enum constant: init stores the Application, builds the lazily
 * created AppComponent and injects the DataManager. The host setters register base URLs with
 * RetrofitUrlManager, either as the global domain or under named domain keys, after swapping
 * unparseable values for a default. init must run before getAppComponent is first called, since
 * the cached component is built from whatever Application is stored at that moment.
 */
package com.elterel.modules.component;

import android.app.Application;

import com.elterel.modules.app.Constants;
import com.elterel.modules.di.component.AppComponent;
import com.elterel.modules.di.component.DaggerAppComponent;
import com.elterel.modules.di.component.DaggerPublicComponent;
import com.elterel.modules.di.module.AppModule;
import com.elterel.modules.di.module.HttpModule;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.util.LogUtil;
import com.elterel.modules.util.socialhelper.SocialHelper;

import javax.inject.Inject;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.HttpUrl;

public enum  ApplicationEnum {

    instance;

    /**
     * Public so that the members injector can assign it; null until init has run.
     */
    @Inject
    public DataManager mDataManager;
    private Application mApplication;
    private AppComponent appComponent;
    /**
     * Null until initSocialShare is called.
     */
    public SocialHelper socialHelper;

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Order matters: mApplication is set first, because getAppComponent, called while building the
     * public component, passes it to AppModule and caches the result.
     */
    public void init(Application application) {
        mApplication = application;
        LogUtil.init();
        DaggerPublicComponent.builder()
                .appComponent(instance.getAppComponent())
                .build()
                .inject(this);
    }

    /**
     * Built on the first call and cached; a call made before init caches a component whose
     * AppModule was given a null Application.
     */
    public AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = DaggerAppComponent.builder()
                    .appModule(new AppModule(mApplication))
                    .httpModule(new HttpModule())
                    .build();
        }
        return appComponent;
    }

    public void initSocialShare(String qq, String wx) {
        socialHelper = new SocialHelper.Builder()
                .setQqAppId(qq)
                .setWxAppId(wx)
                .build();
    }

    /**
     * HttpUrl.parse returns null for strings it cannot parse, such as a value with no http or
     * https scheme, so those are replaced by a fixed default before being registered.
     */
    private String checkBaseUrl(String baseUrl){
        if (HttpUrl.parse(baseUrl) == null) {
            baseUrl = "http://jandan.net";//默认地址，防止崩溃
        }
        return baseUrl;
    }

    /**
     * Skips the update when the current global domain already prints as the same string; otherwise
     * it stores the raw argument in Constants.homeSchFileURL, which ImageLoader substitutes for
     * relative paths, and registers the checked URL as the global base.
     */
    public void setHomeSchHost(String homeSchFileURL) {
        HttpUrl oldHost = RetrofitUrlManager.getInstance().getGlobalDomain();
        if (oldHost == null || !oldHost.toString().equals(homeSchFileURL)) {
            String baseUrl = checkBaseUrl(homeSchFileURL);
            Constants.homeSchFileURL = homeSchFileURL;
            RetrofitUrlManager.getInstance().setGlobalDomain(baseUrl);
        }
    }

    public void setWorkArrangeHost(String baseUrl) {
        // Each named setter follows the same rule: a Retrofit request picks this base URL through
        // the domain key, so the key must match the request's domain name exactly, case included.
        HttpUrl oldDomain = RetrofitUrlManager.getInstance().fetchDomain("workarrange");
        if (oldDomain == null || !oldDomain.toString().equals(baseUrl)) {
            baseUrl = checkBaseUrl(baseUrl);
            RetrofitUrlManager.getInstance().putDomain("workarrange", baseUrl);
        }
    }

    public void setLeaveMessageHost(String baseUrl) {
        HttpUrl oldDomain = RetrofitUrlManager.getInstance().fetchDomain("leavemessage");
        if (oldDomain == null || !oldDomain.toString().equals(baseUrl)) {
            baseUrl = checkBaseUrl(baseUrl);
            RetrofitUrlManager.getInstance().putDomain("leavemessage", baseUrl);
        }
    }

    public void setWorkHost(String baseUrl) {
        HttpUrl oldDomain = RetrofitUrlManager.getInstance().fetchDomain("work");
        if (oldDomain == null || !oldDomain.toString().equals(baseUrl)) {
            baseUrl = checkBaseUrl(baseUrl);
            RetrofitUrlManager.getInstance().putDomain("work", baseUrl);
        }
    }

    public void setHomePageHost(String baseUrl) {
        System.out.println(baseUrl);
        HttpUrl oldDomain = RetrofitUrlManager.getInstance().fetchDomain("homePage");
        if (oldDomain == null || !oldDomain.toString().equals(baseUrl)) {
            baseUrl = checkBaseUrl(baseUrl);
            RetrofitUrlManager.getInstance().putDomain("homePage", baseUrl);
        }
    }

    public void setHomeUrl(String baseUrl) {
        HttpUrl oldDomain = RetrofitUrlManager.getInstance().fetchDomain("homeurl");
        if (oldDomain == null || !oldDomain.toString().equals(baseUrl)) {
            baseUrl = checkBaseUrl(baseUrl);
            RetrofitUrlManager.getInstance().putDomain("homeurl", baseUrl);
        }
    }
}
