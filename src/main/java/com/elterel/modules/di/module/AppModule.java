/*
 * Binds each helper interface to its implementation class, whose instance arrives already built
 * through its own binding, and passes the Application through unchanged. DataManager is assembled
 * from the four interface bindings, so it shares their singletons and follows any change of
 * implementation made here.
 */
package com.elterel.modules.di.module;

import android.app.Application;

import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.cache.CacheHelper;
import com.elterel.modules.model.cache.ImplCacheHelper;
import com.elterel.modules.model.db.DBHelper;
import com.elterel.modules.model.db.ImplDBHelper;
import com.elterel.modules.model.http.HttpHelper;
import com.elterel.modules.model.http.RetrofitHelper;
import com.elterel.modules.model.prefs.ImplPreferencesHelper;
import com.elterel.modules.model.prefs.PreferencesHelper;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The application and the four helpers the DataManager joins, one each for the app's life.
 */
@Module
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application provideApplicationContext() {
        return application;
    }

    @Provides
    @Singleton
    HttpHelper provideHttpHelper(RetrofitHelper retrofitHelper) {
        return retrofitHelper;
    }

    @Provides
    @Singleton
    DBHelper provideDBHelper(ImplDBHelper implDBHelper) {
        return implDBHelper;
    }

    @Provides
    @Singleton
    PreferencesHelper providePreferencesHelper(ImplPreferencesHelper implPreferencesHelper) {
        return implPreferencesHelper;
    }

    @Provides
    @Singleton
    CacheHelper provideACache(ImplCacheHelper implCacheHelper) {
        return implCacheHelper;
    }

    @Provides
    @Singleton
    DataManager provideDataManager(HttpHelper httpHelper, DBHelper dbHelper,
                                   PreferencesHelper preferencesHelper, CacheHelper cacheHelper) {
        // Every argument comes from a method above; with the Singleton scope, the same four
        // helpers reach this DataManager and every other injection point of those interfaces.
        return new DataManager(httpHelper, dbHelper, preferencesHelper, cacheHelper);
    }
}
