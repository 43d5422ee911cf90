/*
 * Shows toasts and a confirmation dialog. The toast methods use the application context from
 * MainApplication.getInstance(), so callers pass no context. showAlert needs a context that can
 * host a dialog. showCustomTimeShortToast keeps a long toast on screen for a chosen time by
 * showing it again on a timer.
 */
package com.easy.ifoodapp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.easy.ifoodapp.MainApplication;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtil {
    // 短时提示信息
    public static void showShortToast(String str) {
        Toast.makeText(MainApplication.getInstance(), str, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String str) {
        Toast.makeText(MainApplication.getInstance(), str, Toast.LENGTH_LONG).show();
    }

    public static void showCenterShortToast(String str) {
        Toast toast = Toast.makeText(MainApplication.getInstance(), str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenterLongToast(String str) {
        Toast toast = Toast.makeText(MainApplication.getInstance(), str, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCustomTimeShortToast(String str, int timeMs) {
        final Toast toast = Toast.makeText(MainApplication.getInstance(), str,Toast.LENGTH_LONG);
        final Timer timer = new Timer();
        // Shows the same toast at once and then every 3500 ms, the length of a long toast, so it
        // looks continuous.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3500);
        // A second timer cancels the toast, the repeating timer and itself after timeMs. Without it
        // the repeating timer never stops.
        final Timer stopper = new Timer();
        // For example, timeMs 8000 shows the toast at 0, 3500 and 7000 ms, then everything is
        // cancelled at 8000.
        stopper.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
                stopper.cancel();
            }
        }, timeMs);
    }

    public static void showAlert(Context mContext, String str) {
        // The null listener means the OK button only dismisses the dialog.
        new AlertDialog.Builder(mContext).setTitle("提示信息").setMessage(str).setPositiveButton("确定", null).show();
    }
}
