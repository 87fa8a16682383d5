package com.hyphenate.chatuidemo.net;

import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

/**
 * The one way to the backend. The URLs in the code carry placeholder hosts; the scheme and host of each
 * are replaced by the server setting (pref "server", http://127.0.0.1:8080 when unset).
 */
public class OkGoRequest {

    public static String getServer() {
        String server = PreferenceUtils.getString("server");
        return server.isEmpty() ? "http://127.0.0.1:8080" : server;
    }

    public static void setServer(String server) {
        PreferenceUtils.putString("server", server);
    }

    public static String url(String url) {
        String trimmed = url.trim();
        int path = trimmed.indexOf('/', trimmed.indexOf("://") + 3);
        return getServer() + (path < 0 ? "" : trimmed.substring(path));
    }

    public static <T> void post(String url, Object tag, HttpParams params, AbsCallback<T> callback) {
        OkGo.post(url(url)).tag(tag).params(params).execute(callback);
    }
}
