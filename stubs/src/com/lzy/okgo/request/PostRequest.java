// Stand-in for OkGo 2.x (com.lzy.okgo): a POST whose params go out form-encoded.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(mUrl).post(body.build()).build();
    }
}
