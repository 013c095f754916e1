package com.elterel.modules.di.module;

import android.app.Application;

import com.elterel.bschautho.BschAutho;
import com.elterel.modules.model.http.api.MyApis;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The module API client. Hosts are not fixed here: RetrofitUrlManager puts the global domain
 * (ApplicationEnum.setHomeSchHost) or the domain a call names (Domain-Name header) in place of
 * DEFAULT_HOST on every request. Every request carries the signed-in user's ticket, schoolId,
 * roleId and userId as headers, set the way BschAutho sets them for the platform requests.
 */
@Module
public class HttpModule {

    private static final String DEFAULT_HOST = "http://localhost/";

    @Singleton
    @Provides
    Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    @Singleton
    @Provides
    OkHttpClient.Builder provideOkHttpBuilder() {
        return new OkHttpClient.Builder();
    }

    @Singleton
    @Provides
    Retrofit provideMyRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        return builder
                .baseUrl(DEFAULT_HOST)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Singleton
    @Provides
    OkHttpClient provideClient(OkHttpClient.Builder builder, Application context) {
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                // No ticket (nobody signed in) leaves the map empty.
                HashMap<String, String> autho = new HashMap<>();
                BschAutho.Inst.setAuthoParam(autho);
                for (Map.Entry<String, String> entry : autho.entrySet()) {
                    request.header(entry.getKey(), entry.getValue());
                }
                return chain.proceed(request.build());
            }
        });
        builder.cache(new Cache(new File(context.getCacheDir(), "NetCache"), 1024 * 1024 * 50));
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        return RetrofitUrlManager.getInstance().with(builder).build();
    }

    @Singleton
    @Provides
    MyApis provideMyService(Retrofit retrofit) {
        return retrofit.create(MyApis.class);
    }
}
