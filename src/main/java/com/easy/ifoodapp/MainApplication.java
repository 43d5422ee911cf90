/*
 * Keeps the running Application in a static field so code without a Context can still get one;
 * getInstance returns null until onCreate has run.
 */
package com.easy.ifoodapp;

import android.app.Application;

/**
 * 应用入口，供工具类取得全局 Context
 */
public class MainApplication extends Application {
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
