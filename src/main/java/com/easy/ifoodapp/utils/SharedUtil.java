/*
 * Wraps one private SharedPreferences file named "share" behind a lazily created singleton.
 * getInstance must run before any read or write because it sets the static preferences handle.
 */
package com.easy.ifoodapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装
 */
public class SharedUtil {
    private static SharedUtil mUtil;
    private static SharedPreferences mShared;

    public static SharedUtil getInstance(Context context){
        if (mUtil == null){
            mUtil = new SharedUtil();
        }
        // Reassigned on every getInstance call, so the context passed most recently supplies the
        // handle.
        mShared = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        return mUtil;
    }

    public void writeShared(String key,String value){
        SharedPreferences.Editor editor = mShared.edit();
        editor.putString(key,value);
        // commit writes synchronously and blocks the calling thread until the value is saved.
        editor.commit();
    }

    /**
     * value is the default returned when key is absent.
     */
    public String readShared(String key,String value){
        return mShared.getString(key,value);
    }
}
