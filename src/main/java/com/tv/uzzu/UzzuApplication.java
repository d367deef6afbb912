package com.tv.uzzu;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class UzzuApplication extends Application {

    //-----Fresco must be ready before any SimpleDraweeView is inflated-----
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
