/*
 * A status-checking OkGo callback. Subclasses override onSuccess to receive the parsed object.
 */
package com.hyphenate.chatuidemo.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Parses the answer into the type argument of the subclass; an answer whose status is not 1 goes to onError.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    public JsonCallback(Context context, boolean showLoading) {
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        // The body stream can be read only once, so it is kept in a string and used for both
        // parses.
        String body = response.body().string();
        if (JSON.parseObject(body).getIntValue("status") != 1) {
            throw new IllegalStateException(JSON.parseObject(body).getString("info"));
        }
        // Reads T from the direct superclass, so callers must subclass with a concrete type, e.g.
        // new JsonCallback<ChangeBean>(ctx, true) {}. A class that extends it without a type
        // argument fails this cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return JSON.parseObject(body, type);
    }

    @Override
    public void onSuccess(T t, Call call, Response response) {
    }
}
