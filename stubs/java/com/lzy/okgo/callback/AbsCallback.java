// Stand-in for OkGo 2.x's AbsCallback (com.lzy.okgo.callback): turns a response into T off the main thread,
// then reports on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Runs on a background thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    /** Runs on the main thread. */
    public abstract void onSuccess(T t, Call call, Response response);

    /** Runs on the main thread; response is null when no answer came. */
    public void onError(Call call, Response response, Exception e) {
    }
}
