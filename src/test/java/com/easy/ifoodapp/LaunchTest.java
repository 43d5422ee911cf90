/*
 * Exercises the launch screens through AppTest's host. It covers SplashActivity's consent dialog
 * and stored first-login flag, and PrivacyActivity's agreement links, storage-permission path and
 * refusal. It also covers the rule page's title, WebView url and bundled HTML assets, and two
 * static pages. Each test builds the activity, drives its dialogs with press, and checks toasts,
 * started intents and finishing state.
 */
package com.easy.ifoodapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 3 and 21: launch and consent, agreement and permissions, agreement pages, plain pages. */
public class LaunchTest extends AppTest {

    /**
     * Reads the flag SplashActivity stores after consent; an absent key counts as a first launch,
     * so a clean preferences file gives true.
     */
    private static boolean isFirstLogin() {
        return app().getSharedPreferences("loginState", Context.MODE_PRIVATE).getBoolean("isFirstLogin", true);
    }

    @Test
    public void firstLaunchAsksConsentAndOpensMainOnConfirm() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = latestDialog();
        // The dialog's message view holds the consent text, which must contain the 《隐私政策》 link
        // text.
        assertTrue(((TextView) shadowOf(dialog).getView()).getText().toString().contains("《隐私政策》"));
        // Back must not dismiss the consent dialog, so the user has to pick one of its buttons.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        press(dialog, DialogInterface.BUTTON_POSITIVE);

        // Confirming stores the flag as false, starts MainActivity and finishes the splash.
        assertFalse(isFirstLogin());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cancelledConsentFinishesWithoutStoring() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The negative button must leave the flag untouched and start nothing; it only toasts and
        // finishes.
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);

        assertEquals("请同意服务政策和隐私协议，以使用此应用！", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
        assertTrue(isFirstLogin());
    }

    @Test
    public void laterLaunchOpensMainAfterThreeSeconds() {
        // Marks consent as already given, so the splash skips the dialog and schedules the delayed
        // start instead.
        app().getSharedPreferences("loginState", Context.MODE_PRIVATE).edit().putBoolean("isFirstLogin", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(latestDialog());
        // At 2900 ms nothing has started yet; the next 100 ms, reaching 3000 ms, starts
        // MainActivity, which pins the delay between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /**
     * Returns the first ClickableSpan covering the first character of text in the dialog's
     * message.
     */
    private static ClickableSpan link(AlertDialog dialog, String text) {
        TextView message = (TextView) shadowOf(dialog).getView();
        Spanned spanned = (Spanned) message.getText();
        int start = spanned.toString().indexOf(text);
        return spanned.getSpans(start, start + 1, ClickableSpan.class)[0];
    }

    @Test
    public void agreementLinksOpenTheirPagesAndAgreeingWithPermissionOpensMain() {
        // The launcher intent must resolve to PrivacyActivity, which makes it the app's entry
        // screen in the manifest.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        assertTrue(app().getPackageManager().queryIntentActivities(launcher, 0).stream()
                .anyMatch(info -> info.activityInfo.name.equals(PrivacyActivity.class.getName())));
        // Permission is granted up front, so the positive button can go straight to MainActivity
        // without asking.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        AlertDialog dialog = latestDialog();

        // Clicking each span must start RuleActivity with its bundled asset url and the matching
        // privateRule flag.
        link(dialog, "《用户协议》").onClick(null);
        Intent user = nextStarted(privacy);
        assertEquals(RuleActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("file:////android_asset/userRule.html", user.getStringExtra("url"));
        assertFalse(user.getBooleanExtra("privateRule", true));
        link(dialog, "《隐私政策》").onClick(null);
        Intent rule = nextStarted(privacy);
        assertEquals("file:////android_asset/privateRule.html", rule.getStringExtra("url"));
        assertTrue(rule.getBooleanExtra("privateRule", false));

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), nextStarted(privacy).getComponent().getClassName());
    }

    @Test
    public void agreeingWithoutPermissionAsksForItAndGoesOnOnceGranted() {
        // No permission is granted here, so confirming shows a rationale dialog whose first list
        // item describes the storage need.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog rationale = latestDialog();
        assertEquals("存储权限：缓存图片和视频，降低流量消耗。",
                rationale.getListView().getAdapter().getItem(0));
        press(rationale, DialogInterface.BUTTON_POSITIVE);

        // Confirming the rationale must request WRITE_EXTERNAL_STORAGE through the system
        // permission request intent.
        String[] requested = shadowOf(privacy).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, requested[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(privacy).getAction());
        shadowOf(app()).grantPermissions(requested);
        // Request code 125 with a granted result is delivered to the activity directly, and that
        // alone must be enough to move on to MainActivity.
        privacy.onRequestPermissionsResult(125, requested, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), nextStarted(privacy).getComponent().getClassName());
    }

    @Test
    public void refusingTheAgreementToastsAndFinishesAfterThreeSeconds() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("很抱歉，我们无法在不经过您的授权下为您提供服务"));
        // Refusing toasts at once but does not finish yet; finishing is expected only after three
        // seconds of looper time.
        assertFalse(privacy.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void rulePageShowsTheShippedAgreement() throws Exception {
        // Built with the same extras PrivacyActivity sends for the privacy link.
        RuleActivity rule = Robolectric.buildActivity(RuleActivity.class, new Intent(app(), RuleActivity.class)
                .putExtra("privateRule", true).putExtra("url", "file:////android_asset/privateRule.html")).setup().get();
        assertEquals("隐私政策", ((TextView) rule.findViewById(R.id.tv_rule_title)).getText().toString());
        WebView web = rule.findViewById(R.id.wv_rule);
        assertEquals("file:////android_asset/privateRule.html", shadowOf(web).getLastLoadedUrl());
        // Both agreement HTML files must exist in the app's assets and each must contain its own
        // title.
        for (String page : new String[]{"privateRule.html", "userRule.html"}) {
            // The \A delimiter makes next() return the whole stream as a single token.
            String html = new Scanner(rule.getAssets().open(page), "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains(page.startsWith("private") ? "隐私政策" : "用户协议"));
        }
    }

    @Test
    public void plainPagesOpenWithTheirLayouts() {
        // These screens only inflate their layouts, so the check reads the first child of the
        // content frame as a TextView.
        NotConnectedActivity notConnected = Robolectric.buildActivity(NotConnectedActivity.class).setup().get();
        TextView text = (TextView) ((ViewGroup) notConnected.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().contains("网络未连接"));
        ChoiceActivity choice = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
        text = (TextView) ((ViewGroup) choice.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("轻松一品", text.getText().toString());
    }
}
