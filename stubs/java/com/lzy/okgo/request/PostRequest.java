// Stand-in for OkGo 2.x's PostRequest (com.lzy.okgo.request): posts the params as a form (multipart when a file
// is among them) on okhttp3's background threads and reports to the callback on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostRequest {

    private final String url;
    private Object tag;
    private HttpParams params = new HttpParams();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest params(HttpParams params) {
        if (params != null) {
            this.params = params;
        }
        return this;
    }

    /**
     * No onBefore or onAfter hook runs, and no cache mode or common params and headers apply, all
     * of which OkGo 2.x handles around a request.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).post(buildBody()).build();
        } catch (final Exception e) {
            deliverError(callback, null, null, e);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                int code = response.code();
                // As in OkGo 2.x, a 404 or any 5xx goes to onError, but the exception here is an
                // IllegalStateException naming the code instead of OkGo's own exception type.
                if (code == 404 || code >= 500) {
                    response.close();
                    deliverError(callback, call, response, new IllegalStateException("HTTP " + code));
                    return;
                }
                try {
                    final T result = callback.convertSuccess(response);
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, call, response);
                        }
                    });
                } catch (Exception e) {
                    response.close();
                    deliverError(callback, call, response, e);
                }
            }
        });
    }

    private RequestBody buildBody() {
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, File> entry : params.fileParamsMap.entrySet()) {
            File file = entry.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
        }
        return multipart.build();
    }

    private static <T> void deliverError(final AbsCallback<T> callback, final Call call, final Response response,
                                         final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }
}
