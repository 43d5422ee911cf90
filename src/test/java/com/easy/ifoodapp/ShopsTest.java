/*
 * Drives the shop list, a shop's page with its map, and the navigation sheet under Robolectric,
 * with the CacheBO statics carrying state between screens. The list either fetches shops from the
 * server or shows a list already cached, without any request. Picking a shop stores it in
 * CacheBO.curDepartmentDO before ShopInfoActivity starts, and that screen takes its shop from
 * there. Ordering from the shop page clears the cart statics and passes the shop on as JSON.
 * Navigation either starts a view intent for an installed map app or toasts that the chosen app is
 * missing.
 */
package com.easy.ifoodapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.easy.ifoodapp.xbo.CacheBO;
import com.easy.ifoodapp.xdo.DepartmentDO;
import com.easy.ifoodapp.xvo.GoodVO;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15 and 16: the shop list, and a shop's map, navigation and ordering there. */
public class ShopsTest extends AppTest {

    @Test
    public void shopListFetchesTheShopsAndOpensAShop() {
        CommonShopActivity shops = Robolectric.buildActivity(CommonShopActivity.class).setup().get();
        ListView list = shops.findViewById(R.id.lv_shops);
        // The fetched list of three is also expected to be kept in CacheBO.departmentDOList, so a
        // later visit can skip the request.
        waitFor(() -> list.getCount() == 3);
        assertEquals("轻松一品下沙店", text(row(list, 2), R.id.tv_shopname));
        ImageView head = row(list, 0).findViewById(R.id.iv_shop);
        // The shop image arrives after the rows do, so the test waits separately for the first
        // row's drawable.
        waitFor(() -> head.getDrawable() != null);
        assertEquals(3, CacheBO.departmentDOList.size());

        // The click must set the current shop before the next screen starts, because
        // ShopInfoActivity reads it from CacheBO.
        shadowOf(list).performItemClick(2);
        assertEquals("13", CacheBO.curDepartmentDO.getId());
        assertEquals(ShopInfoActivity.class.getName(), nextStarted(shops).getComponent().getClassName());
    }

    @Test
    public void aFailedShopRequestIsTold() {
        // With the server stopped before the activity starts, its very first shop request fails
        // and should raise the connection-failure toast.
        server.stop();
        Robolectric.buildActivity(CommonShopActivity.class).setup();
        assertTrue(waitForToast().startsWith("连接服务器失败"));
    }

    @Test
    public void cachedShopsAreShownWithoutARequest() {
        // A one-shop list already in CacheBO must be shown as it is, and the empty calls list
        // shows that nothing reached the server.
        CacheBO.departmentDOList = Collections.singletonList(server.data.shops.get(2));
        CommonShopActivity shops = Robolectric.buildActivity(CommonShopActivity.class).setup().get();
        idle();
        ListView list = shops.findViewById(R.id.lv_shops);
        assertEquals(1, list.getCount());
        assertEquals("轻松一品滨江店", text(row(list, 0), R.id.tv_shopname));
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void withoutNetworkTheShopListOffersTheNotConnectedPage() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device look offline, so a network dialog
        // appears whose negative button opens NotConnectedActivity.
        shadowOf(manager).setActiveNetworkInfo(null);
        CommonShopActivity shops = Robolectric.buildActivity(CommonShopActivity.class).setup().get();
        assertEquals("网络提示信息", shadowOf(latestDialog()).getTitle());
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(NotConnectedActivity.class.getName(), nextStarted(shops).getComponent().getClassName());
    }

    /**
     * Puts a shop into CacheBO before ShopInfoActivity starts, since that screen reads it from
     * there. The camera assertions show that mapy is taken as the latitude and mapx as the
     * longitude.
     */
    private static ShopInfoActivity shopInfo() {
        CacheBO.curDepartmentDO = new Gson().fromJson(
                "{id:'11',name:'轻松一品文三路店',mapx:'120.1421',mapy:'30.2786'}", DepartmentDO.class);
        return Robolectric.buildActivity(ShopInfoActivity.class).setup().get();
    }

    @Test
    public void mapShowsTheShopAndOrderingHereStartsFromAnEmptyCart() {
        // A non-empty cart is set up first so the click can be seen to reset selectedGoods to null
        // and the count and total to zero.
        CacheBO.selectedGoods = new ArrayList<>(Collections.singletonList(new GoodVO()));
        CacheBO.count = 2;
        CacheBO.foodTotal = 45;
        ShopInfoActivity info = shopInfo();
        AMap map = ((MapView) info.findViewById(R.id.map)).getMap();
        assertEquals(30.2786, map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(120.1421, map.getCameraPosition().target.longitude, 1e-4);
        assertEquals(16, map.getCameraPosition().zoom, 0);
        // The marker's title is the fixed brand text, not the full shop name.
        assertEquals("轻松一品", map.getMapScreenMarkers().get(0).getTitle());

        info.findViewById(R.id.goto_order).performClick();
        assertNull(CacheBO.selectedGoods);
        assertEquals(0, CacheBO.count);
        assertEquals(0, CacheBO.foodTotal, 0);
        Intent order = nextStarted(info);
        assertEquals(OrderFoodActivity.class.getName(), order.getComponent().getClassName());
        // The from extra marks the shop page as the caller, and jsondata carries the shop itself,
        // so it contains the shop's name.
        assertEquals("shopInfo", order.getStringExtra("from"));
        assertTrue(order.getStringExtra("jsondata").contains("轻松一品文三路店"));
    }

    @Test
    public void navigationOffersTheInstalledMapApps() {
        // Only the Gaode package is installed, so choosing Baidu should toast and start nothing,
        // while choosing Gaode starts a view intent for that package.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(app().getPackageManager()).installPackage(gaode);
        ShopInfoActivity info = shopInfo();
        info.findViewById(R.id.openMap).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        sheet.findViewById(R.id.baidu).performClick();
        assertEquals("百度地图未安装", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(info));
        sheet.findViewById(R.id.gaode).performClick();
        Intent navigate = nextStarted(info);
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertEquals("com.autonavi.minimap", navigate.getPackage());
        // The destination takes lat 30.2786 from mapy and lon 120.1421 from mapx, and dname is the
        // marker title followed by the shop name.
        assertTrue(navigate.getDataString().contains("dlat=30.2786&dlon=120.1421&dname=轻松一品轻松一品文三路店"));
    }
}
