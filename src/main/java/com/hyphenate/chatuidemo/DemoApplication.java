package com.hyphenate.chatuidemo;

import android.app.Application;
import android.content.Context;

public class DemoApplication extends Application {

    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        DemoHelper.getInstance().init(this);
    }
}
