/*
 * Drives MainActivity, WXEntryActivity and HomeActivity under Robolectric against the server that
 * AppTest provides. It checks the tabs and the cart badge, the login prompt, customer loading,
 * WeChat sign-in and the home entries. Each test first seeds shared state: CacheBO fields, a
 * stored unionid, a stopped server or a missing network. It then starts an activity and polls with
 * waitFor for results that do not arrive at once.
 */
package com.easy.ifoodapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.ifoodapp.utils.ToastUtil;
import com.easy.ifoodapp.xbo.CacheBO;
import com.easy.ifoodapp.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 5, 6 and 14: the main tabs, the login prompt and customer load, WeChat sign-in, the home hub. */
public class MainTest extends AppTest {

    /**
     * Returns the class of the activity that the tab host's LocalActivityManager shows now, which
     * is how these tests tell which tab screen is active.
     */
    private static Class<?> currentTab(MainActivity main) {
        return main.getLocalActivityManager().getCurrentActivity().getClass();
    }

    @Test
    public void tabsSwapTheirScreensAndTheBadgeShowsTheCartCount() {
        // Set before startMain so the badge is drawn from it: a count of 2 must show as badge
        // number 2.
        CacheBO.count = 2;
        MainActivity main = startMain();
        // Starting main fills the shop cache from the server, and the test data holds three shops.
        assertEquals(3, CacheBO.departmentDOList.size());
        assertEquals("轻松一品文三路店", CacheBO.departmentDOList.get(0).getName());
        assertEquals(HomeActivity.class, currentTab(main));
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        assertEquals(2, MainActivity.badge.getBadgeNumber());
        // CacheBO.windowWidth must equal the configuration's screenWidthDp, so it is kept in dp
        // rather than pixels.
        assertEquals(app().getResources().getConfiguration().screenWidthDp, CacheBO.windowWidth);

        // Each tab click swaps the hosted screen and marks its own tab as selected.
        main.findViewById(R.id.tab_order).performClick();
        assertEquals(ChooseShopActivity.class, currentTab(main));
        assertTrue(main.findViewById(R.id.tab_order).isSelected());
        main.findViewById(R.id.tab_cart).performClick();
        assertEquals(CartActivity.class, currentTab(main));
        main.findViewById(R.id.tab_mine).performClick();
        assertEquals(MyOrderActivity.class, currentTab(main));
        // After the first tab and three switches the container still holds a single child, so a
        // new tab's screen replaces the old one instead of stacking on it.
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.main_container)).getChildCount());

        // A first back press does not leave; it only toasts the press-again-to-exit hint.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownIsToasted() {
        // Stopped before setup so the very first request fails and the toast starts with the
        // connection-failure text.
        server.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitForToast().startsWith("连接服务器失败"));
    }

    @Test
    public void noNetworkAsksToSetItUp() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity shows the network dialog instead of calling the
        // server, so server.calls stays empty.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("网络提示信息", shadowOf(latestDialog()).getTitle());
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void guestIsAskedToLogInWithWechat() {
        // No unionid is stored, so the user counts as a guest and is offered WeChat login.
        startMain();
        assertEquals("您尚未登录，不能享受优惠信息，去登录？", shadowOf(latestDialog()).getMessage());
        // Pressing yes tries WeChat, which is not installed under Robolectric, so the app toasts
        // that the client is missing.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInUserIsLoadedOrToldToSignUp() {
        // A stored unionid that the server knows makes startMain fetch that customer into
        // CacheBO.curCustomer.
        storeUnionid("union-zhang");
        startMain();
        waitFor(() -> CacheBO.curCustomer != null);
        assertEquals("张三", CacheBO.curCustomer.getName());

        // The cached customer is cleared so that the null check below reflects only the second
        // start. That start uses a unionid the server does not know and gets the
        // fill-in-your-details toast.
        CacheBO.curCustomer = null;
        storeUnionid("union-nobody");
        startMain();
        assertTrue(waitForToast().startsWith("您尚未填写个人信息"));
        assertNull(CacheBO.curCustomer);
    }

    /** The intent WeChat sends back to the app's WXEntryActivity after a SendAuth.Req. */
    private static Intent wechatAnswer(int errCode, String code) {
        // The SendAuth response carries the result code and the auth code, and toBundle writes
        // those fields into the extras.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        // The remaining extras carry the token key, the response's command type, the message
        // content, the SDK number and the sender package. The result of a.a over that same
        // content, number and package goes under the checksum key.
        return new Intent(app(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", resp.getType())
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 638058496)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, 638058496, "com.tencent.mm"));
    }

    @Test
    public void wechatSignInStoresTheUnionidAndMyOrdersListsThatCustomersOrders() {
        // An OK answer with code-zhang makes the entry activity turn the code into a unionid and
        // then finish, so the test waits for isFinishing before reading preferences.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_OK, "code-zhang")).setup().get();
        waitFor(entry::isFinishing);
        // The server maps code-zhang to union-zhang, which lands under unionid in the responseInfo
        // preferences.
        assertEquals("union-zhang", app().getSharedPreferences("responseInfo", Context.MODE_PRIVATE).getString("unionid", ""));

        // MyOrderActivity, started as from main, pages that customer's orders with getOrderPages,
        // and the first page fills ten rows.
        MyOrderActivity orders = start(MyOrderActivity.class, "main");
        waitFor(() -> server.calls.contains("getOrderPages") && ((ListView) orders.findViewById(R.id.lv_myorder)).getCount() == 10);
    }

    @Test
    public void unknownCodeSignsInANewUserAndACancelledSignInStoresNothing() {
        // A code the server has never seen signs up a new user with a fresh union- id that differs
        // from the known one.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_OK, "code-new")).setup().get();
        waitFor(entry::isFinishing);
        String unionid = app().getSharedPreferences("responseInfo", Context.MODE_PRIVATE).getString("unionid", "");
        assertTrue(unionid.startsWith("union-") && !unionid.equals("union-zhang"));

        // Reset so that the last assertion shows the cancelled answer wrote nothing.
        storeUnionid("");
        entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();
        // A cancelled answer finishes during setup, so no wait is needed, and it toasts the WeChat
        // login failure.
        assertTrue(entry.isFinishing());
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", app().getSharedPreferences("responseInfo", Context.MODE_PRIVATE).getString("unionid", ""));
    }

    @Test
    public void showAlertShowsTheMessageInADialog() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // showAlert takes an activity and puts the text in a dialog's message.
        ToastUtil.showAlert(home, "网络不可用");
        assertEquals("网络不可用", shadowOf(latestDialog()).getMessage());
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // entries and screens are parallel arrays: the click on entries[i] must start screens[i].
        int[] entries = {R.id.home_shop, R.id.home_material, R.id.home_effect, R.id.home_member};
        Class<?>[] screens = {CommonShopActivity.class, MaterialActivity.class, EffectActivity.class, MemberActivity.class};
        for (int i = 0; i < entries.length; i++) {
            TextView entry = home.findViewById(entries[i]);
            entry.performClick();
            // Only the launched intent is checked, because Robolectric does not create the started
            // screen.
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
    }
}
