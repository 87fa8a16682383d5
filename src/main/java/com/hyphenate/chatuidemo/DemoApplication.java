/*
 * Sets the app up when the process starts: it stores the application context in a static field,
 * starts the chat client through DemoHelper, and makes Glide fetch string image sources through
 * the configured backend server.
 */
package com.hyphenate.chatuidemo;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.StreamStringLoader;
import com.hyphenate.chatuidemo.net.OkGoRequest;

import java.io.InputStream;

public class DemoApplication extends Application {

    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        DemoHelper.getInstance().init(this);
        // 图片地址和请求一样经过服务器设置
        Glide.get(this).register(String.class, InputStream.class, new StreamStringLoader.Factory() {
            @Override
            public ModelLoader<String, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new StreamStringLoader(factories.buildModelLoader(Uri.class, InputStream.class)) {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
                        return super.getResourceFetcher(model.startsWith("http") ? OkGoRequest.url(model) : model, width, height);
                    }
                };
            }
        });
    }
}
