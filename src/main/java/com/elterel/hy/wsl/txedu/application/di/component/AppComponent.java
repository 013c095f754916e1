package com.elterel.hy.wsl.txedu.application.di.component;

import android.content.Context;

import com.elterel.hy.wsl.txedu.application.ApiService;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

/**
 * What the application component hands on to the screen components.
 */
public interface AppComponent {
    Context context();

    OkHttpClient okHttpClient();

    ApiService apiService();

    Gson gson();
}
