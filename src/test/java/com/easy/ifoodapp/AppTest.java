package com.easy.ifoodapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.easy.ifoodapp.backend.BackendServer;
import com.easy.ifoodapp.xbo.CacheBO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test with a fresh backend stand-in on 127.0.0.1:9901, an empty app cache and the host
 * set up as the start does, and helps wait for the app's background requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;
    private FeatureFlags savedFlags;

    @Before
    public void startHost() throws Exception {
        CacheBO.count = 0;
        CacheBO.selectedGoods = null;
        CacheBO.foodTotal = 0;
        CacheBO.packageAmount = 0;
        CacheBO.curDepartmentDO = null;
        CacheBO.departmentDOList = null;
        CacheBO.curCustomer = null;
        MainActivity.badge = null;
        savedFlags = Start.allowChildActivities();
        server = BackendServer.start();
    }

    @After
    public void stopHost() {
        server.stop();
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", savedFlags);
    }

    /** Runs the main looper until condition holds, while the app's threads talk to the backend. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String waitForToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the test has shown count toasts and returns the latest. */
    protected static String waitForToast(int count) {
        waitFor(() -> ShadowToast.shownToastCount() == count);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a dialog button and lets the dialog hand the click on. */
    protected static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void storeUnionid(String unionid) {
        app().getSharedPreferences("responseInfo", Context.MODE_PRIVATE).edit().putString("unionid", unionid).commit();
    }

    protected static Intent intent(Class<? extends Activity> activity, String key, String value) {
        Bundle extras = new Bundle();
        extras.putString(key, value);
        return new Intent(app(), activity).putExtras(extras);
    }

    protected static <T extends Activity> T start(Class<T> activity, String from) {
        return Robolectric.buildActivity(activity, intent(activity, "from", from)).setup().get();
    }

    /** MainActivity with its shops loaded: it owns the cart badge the menu and cart update. */
    protected static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> CacheBO.departmentDOList != null);
        return main;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The row view the list's adapter makes for position, as the list shows it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lets the screen lay out and any refresh or load-more state end. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A finger drawn down (toY greater) or up across view. */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
