/*
 * Runs the whole app once inside a single Robolectric test. start() walks the launch path screen
 * by screen. allowChildActivities swaps the static sandbox flags and hands back the old ones for
 * the finally block. show and collectTexts dump each screen's visible text and render its root
 * view to a bitmap.
 */
package com.easy.ifoodapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.easy.ifoodapp.backend.BackendServer;
import com.easy.ifoodapp.xbo.CacheBO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: starts the backend stand-in on 127.0.0.1:9901 and the launcher under
 * Robolectric, agrees to the first-run dialog, lets MainActivity load the shops, opens the order tab,
 * and prints what each screen shows, with a PNG of each under target/. Run by the README's Start
 * command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The flags are swapped before any activity is built, and both the flags and the server
        // are restored in finally even when a step throws.
        FeatureFlags saved = allowChildActivities();
        BackendServer server = BackendServer.start();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // This is the first-run consent dialog the splash shows during setup; its text is
            // printed together with the splash's, but only the splash view is rendered.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            show("splash", splash.getWindow().getDecorView(), dialog.getWindow().getDecorView());
            // Confirming makes the splash request MainActivity; idling lets the main-looper work
            // posted by the click finish.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // MainActivity is built from the intent the splash actually started, so it gets
            // whatever extras the splash put on it.
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().get();
            // Polls up to 250 times at 20 ms each, about five seconds, for MainActivity's
            // background load to fill the shop list; if the list is never filled, the run goes on
            // anyway.
            for (int i = 0; i < 250 && CacheBO.departmentDOList == null; i++) {
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Dismisses the most recently shown dialog so the main screen renders without it.
            ShadowDialog.getLatestDialog().dismiss();
            show("main", main.getWindow().getDecorView());
            main.findViewById(R.id.tab_order).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            show("main-order", main.getWindow().getDecorView());
        } finally {
            server.stop();
            // Puts back the exact FeatureFlags object that allowChildActivities replaced.
            ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", saved);
        }
    }

    /**
     * The host's part: LocalActivityManager starts MainActivity's tabs only with the sandbox flag
     * off. Returns the flags it replaced, for setting back afterwards.
     */
    static FeatureFlags allowChildActivities() {
        FeatureFlags saved = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
        // The fake is built around the saved flags and then has only the sandbox-activity flag set
        // to false.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(saved);
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        return saved;
    }

    /** Prints the texts the views show and writes a PNG of the first to target/start-name.png. */
    private static void show(String name, View... views) throws Exception {
        // Text is collected from every passed view, but only the first view is measured, laid out
        // and drawn.
        StringBuilder texts = new StringBuilder();
        for (View view : views) {
            collectTexts(view, texts);
        }
        System.out.println("== " + name + ":" + texts);
        View view = views[0];
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        // The path is relative, so the file lands under target/ in the working directory; that
        // folder must already exist, or the stream throws.
        File file = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + file.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing; each non-empty one adds its own indented line, in
        // depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
