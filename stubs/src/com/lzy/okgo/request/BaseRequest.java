// Stand-in for OkGo 2.x (com.lzy.okgo): the common part of a request, its url and params, and
// the asynchronous execute that hands the answer to the callback on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {

    protected final String mUrl;
    protected final Map<String, String> mParams = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        mUrl = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (key != null && value != null) {
            mParams.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    protected abstract Request generateRequest();

    /**
     * Only onSuccess or onError reaches the callback here, while OkGo also calls the callback's
     * onBefore and onAfter around each request.
     */
    public void execute(final StringCallback callback) {
        Call call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkGo.getInstance().getDelivery().post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        OkGo.getInstance().getDelivery().post(() -> callback.onSuccess(body, call, response));
                    } else {
                        Exception e = new IllegalStateException("HTTP " + response.code() + " " + response.message());
                        OkGo.getInstance().getDelivery().post(() -> callback.onError(call, response, e));
                    }
                } catch (IOException e) {
                    OkGo.getInstance().getDelivery().post(() -> callback.onError(call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
