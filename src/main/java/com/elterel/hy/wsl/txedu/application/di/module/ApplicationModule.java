/*
 * Builds the objects the application component keeps: the context it was given, an OkHttpClient
 * with fixed timeouts, a Retrofit ApiService on that client and a plain Gson. Each provide method
 * makes a new instance, so DaggerAppComponent calls each one once and shares the result.
 */
package com.elterel.hy.wsl.txedu.application.di.module;

import android.content.Context;

import com.elterel.hy.wsl.txedu.application.ApiService;
import com.elterel.hy.wsl.txedu.utils.rxjava.converter.ResponseConverterFactory;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Provides the application-wide HTTP client, the default ApiService and Gson.
 */
public class ApplicationModule {
    /** The school platform's handler address; the *.ashx handler names are resolved against it. */
    public static final String BASE_URL = "http://cloud.school.example/";

    private final Context context;

    public ApplicationModule(Context context) {
        this.context = context;
    }

    public Context provideContext() {
        return context;
    }

    /**
     * Allows 15 s to connect and 20 s to read; a call that exceeds either limit ends in onError on
     * its Observable.
     */
    public OkHttpClient provideOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public ApiService provideApiService(OkHttpClient client) {
        // Retrofit uses the first converter factory that can handle a type, so
        // ResponseConverterFactory is asked before the scalars factory, which turns plain String
        // answers and fields into text. The RxJava adapter lets the interface methods return
        // Observable.
        return new Retrofit.Builder().baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(ResponseConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(ApiService.class);
    }

    public Gson provideGson() {
        return new Gson();
    }
}
