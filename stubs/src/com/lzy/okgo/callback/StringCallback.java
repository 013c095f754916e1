// Stand-in for OkGo 2.x (com.lzy.okgo): the callback that gets the answer's body as text, on
// the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    /** A 2xx answer; its body as text. */
    public abstract void onSuccess(String s, Call call, Response response);

    /** No answer (response null) or a non-2xx one. */
    public void onError(Call call, Response response, Exception e) {
    }
}
