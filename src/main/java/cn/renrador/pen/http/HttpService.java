/*
 * Holds the one OkHttpClient that both HttpService and HttpServer send through, and posts plain
 * form fields with it.
 */
package cn.renrador.pen.http;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Plain form posts for the cloud client (device registration); the answer goes to the callback
 * on OkHttp's thread.
 */
public class HttpService {

    /**
     * Sharing one client lets calls reuse its connection pool and threads; a connect gives up
     * after 15 s and a read after 30 s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    static OkHttpClient client() {
        return CLIENT;
    }

    public static void doPost(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        // A null map sends an empty form; null values go as empty strings.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(callback);
    }
}
