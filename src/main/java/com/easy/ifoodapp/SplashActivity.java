/*
 * Splash screen that either asks for consent on first launch or waits three seconds and opens
 * MainActivity. The isFirstLogin flag in the "loginState" preferences picks the path. Agreeing in
 * the non-cancellable dialog writes false and goes home at once, so later launches take the timed
 * path. Declining shows a toast and finishes without saving, so the dialog appears again next
 * launch.
 */
package com.easy.ifoodapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.easy.ifoodapp.utils.ToastUtil;

public class SplashActivity extends Activity {

    /**
     * 开屏时间3秒
     */
    private static final long SPLASH_DELAY_MILLIS = 3000;
    private SharedPreferences mContextSp;
    /**
     * A single Handler holds the delayed goHome so onDestroy can remove it.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        //Loading the SharedPreferences
        mContextSp = getSharedPreferences(
                "loginState", Context.MODE_PRIVATE);
        // Defaults to true, so a first run with no saved flag shows the dialog.
        boolean isFirst = mContextSp.getBoolean("isFirstLogin", true);
        if (isFirst)
        {
            showCustomizeDialog();
        }
        else {
            //开屏倒计时
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goHome();
                }
            }, SPLASH_DELAY_MILLIS);
        }

    }

    @Override
    protected void onDestroy() {
        // Leaving within the delay drops the pending goHome, so MainActivity does not open.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
     private void goHome() {

         startActivity(new Intent(this, MainActivity.class));
         // Finishing keeps the splash off the back stack.
         finish();
     }
    private void showCustomizeDialog(){
        // 首次启动时显示隐私协议对话框，确定后记录已同意并进入主页
        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(SplashActivity.this);
        final View dialogView = LayoutInflater.from(SplashActivity.this)
                .inflate(R.layout.item_member_privacy,null);
        customizeDialog.setView(dialogView);
        // Not cancellable, so the dialog closes only through one of its two buttons.
        customizeDialog.setCancelable(false);
        customizeDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = mContextSp.edit();
                        editor.putBoolean("isFirstLogin",false);
                        // commit writes synchronously, so the flag is stored before goHome
                        // finishes this activity.
                        editor.commit();
                        dialog.dismiss();
                        goHome();
                    }
                });
        customizeDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtil.showCenterLongToast("请同意服务政策和隐私协议，以使用此应用！");
                finish();
            }
        });
        customizeDialog.show();
    }

}
