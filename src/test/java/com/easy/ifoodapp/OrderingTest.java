/*
 * Walks the ordering path against the test server: choosing a shop, then the menu, whose plus and
 * minus buttons fill the cart. It continues with the cart screen's totals and its eat-in or
 * take-out choice, booking a time, and the WeChat and Alipay payments. The cart lives in static
 * CacheBO fields (selectedGoods, count, foodTotal, packageAmount), shared by the menu, the cart
 * screen and MainActivity's badge. Tests build the cart through fillCart and then read those
 * fields. Payments post an OrderDO that the tests read back from server.data.orders, which starts
 * with twelve orders.
 */
package com.easy.ifoodapp;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easy.ifoodapp.xbo.CacheBO;
import com.easy.ifoodapp.xdo.DepartmentDO;
import com.easy.ifoodapp.xdo.OrderDO;
import com.easy.ifoodapp.xvo.GoodVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 to 11: choose a shop, the menu and the cart, the order form and both payments. */
public class OrderingTest extends AppTest {

    private static ListView list(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Clicks a button inside the row shown at the given position, such as the plus or minus of a
     * menu or cart line.
     */
    private static void click(ListView list, int position, int button) {
        row(list, position).findViewById(button).performClick();
    }

    /** The menu of a shop of the backend, opened from the shop list with MainActivity running. */
    private static OrderFoodActivity menu(String shopId) {
        // startMain fills CacheBO.departmentDOList, from which the wanted shop becomes the current
        // one; if no id matches, curDepartmentDO keeps its previous value.
        startMain();
        for (DepartmentDO shop : CacheBO.departmentDOList) {
            if (shop.getId().equals(shopId)) {
                CacheBO.curDepartmentDO = shop;
            }
        }
        // The menu is started as if from the shop list, with the chosen shop already in
        // CacheBO.curDepartmentDO.
        return start(OrderFoodActivity.class, "chooseShop");
    }

    /** Two 红烧牛肉饭 (22.5, box 1.5) and one 番茄鸡蛋面 (15, box 1) from the first shop's menu. */
    private static OrderFoodActivity fillCart() {
        // Shop 11 has three goods, and the clicks put two rice and one noodle in the cart. That
        // gives food 2 × 22.5 + 15 = 60.0, boxes 2 × 1.5 + 1 = 4.0 and count 3.
        OrderFoodActivity menu = menu("11");
        ListView goods = list(menu, R.id.lv_goods);
        waitFor(() -> goods.getCount() == 3);
        click(goods, 0, R.id.iv_plus);
        click(goods, 0, R.id.iv_plus);
        click(goods, 1, R.id.iv_plus);
        return menu;
    }

    @Test
    public void orderTabListsTheShopsAndAClickOpensTheMenu() {
        MainActivity main = startMain();
        main.findViewById(R.id.tab_order).performClick();
        ChooseShopActivity choose = (ChooseShopActivity) main.getLocalActivityManager().getCurrentActivity();
        ListView shops = list(choose, R.id.lv_selectedshops);
        // The shop list fills from the server, and row 1 is shop 12.
        waitFor(() -> shops.getCount() == 3);
        assertEquals("杭州市滨江区江南大道588号", text(row(shops, 1), R.id.tv_shopaddress));

        // A shop click caches that shop and starts its menu; the intent is read from main, the
        // host of the tab.
        shadowOf(shops).performItemClick(1);
        assertEquals("12", CacheBO.curDepartmentDO.getId());
        Intent menu = nextStarted(main);
        assertEquals(OrderFoodActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("chooseShop", menu.getStringExtra("from"));
    }

    @Test
    public void orderTabOpensTheOnlyShopsMenuOrToastsWithoutShops() {
        // Only shops 11 and 1 are kept; with that data the order tab skips the list and opens shop
        // 11's menu at once.
        server.data.shops.removeIf(shop -> !shop.getId().equals("11") && !shop.getId().equals("1"));
        MainActivity main = startMain();
        main.findViewById(R.id.tab_order).performClick();
        assertEquals(OrderFoodActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
        assertEquals("11", CacheBO.curDepartmentDO.getId());

        // With shop 11 also gone, the cached list from the first start is dropped before the
        // second, and the order tab then toasts that no shop info was received.
        server.data.shops.removeIf(shop -> shop.getId().equals("11"));
        CacheBO.departmentDOList = null;
        main = startMain();
        main.findViewById(R.id.tab_order).performClick();
        assertEquals("未获取到店铺信息！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuShowsTypesAndGoodsAndPlusFillsTheCart() {
        OrderFoodActivity menu = fillCart();
        ListView types = list(menu, R.id.lv_foodtypes);
        ListView goods = list(menu, R.id.lv_goods);
        assertEquals(3, types.getCount());
        assertEquals("主食", text(row(types, 0), R.id.tv_foodtype));
        // Row 2 is sold out: its count text reads as sold out and its plus button is hidden.
        assertEquals("已售罄", text(row(goods, 2), R.id.tv_foodnum));
        assertEquals(View.GONE, row(goods, 2).findViewById(R.id.iv_plus).getVisibility());
        assertEquals(View.VISIBLE, row(goods, 0).findViewById(R.id.tv_originprice).getVisibility());
        assertEquals(View.GONE, row(goods, 1).findViewById(R.id.tv_originprice).getVisibility());
        // Row 0 has an original price and row 1 has none. Passing row 1's view back as convertView
        // for position 0 shows that the adapter sets the price visible again instead of keeping
        // the recycled GONE.
        assertEquals(View.VISIBLE, goods.getAdapter().getView(0, row(goods, 1), goods).findViewById(R.id.tv_originprice).getVisibility());
        // The two plus clicks on rice make one cart line, not two, so two lines hold three items.
        assertEquals(2, CacheBO.selectedGoods.size());
        assertEquals(3, CacheBO.count);
        assertEquals(60.0, CacheBO.foodTotal, 0);
        assertEquals(4.0, CacheBO.packageAmount, 0);
        assertEquals(3, MainActivity.badge.getBadgeNumber());
        assertEquals("2", text(row(goods, 0), R.id.tv_foodnum));

        // Picking the second food type reloads the goods list with its two items.
        shadowOf(types).performItemClick(1);
        waitFor(() -> goods.getCount() == 2);
        assertEquals("凉拌黄瓜", text(row(goods, 0), R.id.tv_foodname));

        // With goods picked, the cart button starts CartActivity from orderFood.
        menu.findViewById(R.id.bt_goto_cart).performClick();
        Intent cart = nextStarted(menu);
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("orderFood", cart.getStringExtra("from"));
    }

    @Test
    public void cartRulesOfTheMenu() {
        fillCart();
        GoodVO rice = CacheBO.selectedGoods.get(0);
        // a menu opened again holds new objects: the same id updates the cart's line
        OrderFoodActivity again = menu("11");
        ListView goods = list(again, R.id.lv_goods);
        waitFor(() -> goods.getCount() == 3);
        assertEquals("2", text(row(goods, 0), R.id.tv_foodnum));
        click(goods, 0, R.id.iv_plus);
        assertEquals(2, CacheBO.selectedGoods.size());
        // rice is the object cached by the first menu, yet its count rises to 3, which gives count
        // 4 and food 3 × 22.5 + 15 = 82.5.
        assertEquals(3, rice.getSelectNum());
        assertEquals(4, CacheBO.count);
        assertEquals(82.5, CacheBO.foodTotal, 0);

        // Two minus clicks on the noodle line lower the count by only one, from 4 to 3, and remove
        // the line. That leaves three rice: food 67.5 and boxes 3 × 1.5 = 4.5.
        click(goods, 1, R.id.iv_minus);
        click(goods, 1, R.id.iv_minus);
        assertEquals(1, CacheBO.selectedGoods.size());
        assertEquals(3, CacheBO.count);
        assertEquals(67.5, CacheBO.foodTotal, 0);
        assertEquals(4.5, CacheBO.packageAmount, 0);
        assertEquals(3, MainActivity.badge.getBadgeNumber());
    }

    @Test
    public void emptyCartAndClosedShopAreToldSo() {
        OrderFoodActivity menu = menu("11");
        waitFor(() -> list(menu, R.id.lv_goods).getCount() == 3);
        menu.findViewById(R.id.bt_goto_cart).performClick();
        // A menu with nothing picked toasts on the cart button and starts nothing.
        assertEquals("您尚未选择任何餐品", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(menu));

        // For shop 13 the goods view hides, the no-goods notice shows, and the toast ends with the
        // opening hours.
        OrderFoodActivity closed = menu("13");
        waitFor(() -> closed.findViewById(R.id.noGoods).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, closed.findViewById(R.id.goodView).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("我们的营业时间是：08:00~19:30"));
    }

    @Test
    public void cartTotalsFollowTheLinesAndTakeOutAddsTheBoxFee() {
        fillCart();
        CartActivity cart = start(CartActivity.class, "orderFood");
        ListView lines = list(cart, R.id.lv_selected);
        assertEquals(2, lines.getCount());
        // When eating in, the total is the food alone (60.0), and the box fee row stays hidden.
        assertEquals("60.0", text(cart, R.id.tv_payamount));
        assertEquals(View.GONE, cart.findViewById(R.id.layout_packagefee).getVisibility());

        // Taking out shows the box fee 4.0 and adds it: 60 + 4 = 64.0.
        cart.findViewById(R.id.eat_out).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_packagefee).getVisibility());
        assertEquals("4.0", text(cart, R.id.tv_packagefee));
        assertEquals("64.0", text(cart, R.id.tv_payamount));
        // A second noodle adds 15 + 1, giving 80.0 and count 4.
        click(lines, 1, R.id.iv_plus);
        assertEquals("80.0", text(cart, R.id.tv_payamount));
        assertEquals(4, CacheBO.count);
        // Two minus clicks remove the noodle line, leaving two rice: 45 + 3 = 48.0.
        click(lines, 1, R.id.iv_minus);
        click(lines, 1, R.id.iv_minus);
        assertEquals(1, lines.getCount());
        assertEquals("48.0", text(cart, R.id.tv_payamount));
        // Switching back to eat-in drops the boxes, giving 45.0, and the badge shows the two
        // remaining items.
        cart.findViewById(R.id.eat_in).performClick();
        assertEquals("45.0", text(cart, R.id.tv_payamount));
        assertEquals(2, MainActivity.badge.getBadgeNumber());
    }

    @Test
    public void emptyCartShowsItsNotice() {
        // The cart is empty, so the empty notice replaces the filled scroll view.
        CartActivity cart = start(CartActivity.class, "main");
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_emptycart).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.sv_fill_cart).getVisibility());
    }

    @Test
    public void failedRequestsAreToldAndKeepTheCart() {
        fillCart();
        CartActivity cart = start(CartActivity.class, "orderFood");
        // After the server stops, both pay buttons toast a connection failure and the WeChat pay
        // button stays enabled. The cart also keeps its two lines, and no screen is started.
        server.stop();
        cart.findViewById(R.id.bt_pay).performClick();
        assertTrue(waitForToast(1).startsWith("连接服务器失败"));
        assertTrue(cart.findViewById(R.id.bt_pay).isEnabled());
        cart.findViewById(R.id.bt_alipay).performClick();
        assertTrue(waitForToast(2).startsWith("连接服务器失败"));
        assertEquals(2, CacheBO.selectedGoods.size());
        assertNull(nextStarted(cart));

        // Opening a menu fails with a toast, and so does opening the shop list once the shop cache
        // is cleared.
        start(OrderFoodActivity.class, "chooseShop");
        assertTrue(waitForToast(3).startsWith("连接服务器失败"));
        CacheBO.departmentDOList = null;
        start(ChooseShopActivity.class, "main");
        assertTrue(waitForToast(4).startsWith("连接服务器失败"));
    }

    /**
     * Waits until the server holds the given number of orders and returns the newest; the data
     * starts with twelve, so the first posted order is number 13.
     */
    private OrderDO postedOrder(int orders) {
        waitFor(() -> server.data.orders.size() == orders);
        return server.data.orders.get(orders - 1);
    }

    /** A cart line whose count is 0. */
    private GoodVO unselected() {
        return server.data.goods.get(3);
    }

    @Test
    public void wechatPayPostsTheCartLinesAndCallsWechat() {
        fillCart();
        // A zero-count line is added after the two picked ones, so it sits at row 2 of the cart.
        CacheBO.selectedGoods.add(unselected());
        CartActivity cart = start(CartActivity.class, "orderFood");
        ListView lines = list(cart, R.id.lv_selected);
        // Its minus button is hidden. When that same view is reused for row 0 it shows minus
        // again, so the adapter resets the visibility.
        assertEquals(View.GONE, row(lines, 2).findViewById(R.id.iv_minus).getVisibility());
        assertEquals(View.VISIBLE, lines.getAdapter().getView(0, row(lines, 2), lines).findViewById(R.id.iv_minus).getVisibility());
        cart.findViewById(R.id.eat_out).performClick();
        cart.findViewById(R.id.bt_pay).performClick();
        // The posted order holds only the two picked lines, leaving out the zero line. Take-out
        // sets mode 1 and the total 64.0. An unbooked order has book 0, no time and no customer
        // name.
        OrderDO order = postedOrder(13);
        assertEquals(2, order.getOrderdetailDOs().size());
        assertEquals("2", order.getOrderdetailDOs().get(0).getCount());
        assertEquals("1", order.getMode());
        assertEquals("64.0", order.getPayamount());
        assertEquals("0", order.getBook());
        assertNull(order.getBooktime());
        assertNull(order.getCustomerDO().getName());
        // The server's answer then leads to the pay-started toast.
        assertEquals("正常调起支付", waitForToast());
    }

    @Test
    public void anOrderWithoutLinesIsRefusedByThePayService() {
        // A cart holding only the zero line posts an order with no lines; the pay service's error
        // is toasted and no order is stored.
        CacheBO.selectedGoods = new ArrayList<>();
        CacheBO.selectedGoods.add(unselected());
        CartActivity cart = start(CartActivity.class, "orderFood");
        cart.findViewById(R.id.bt_pay).performClick();
        assertEquals("返回错误订单中没有餐品", waitForToast());
        assertEquals(12, server.data.orders.size());
    }

    @Test
    public void bookingAddsTimeNameAndPhoneAndAlipayClearsTheCartAndOpensMyOrders() {
        fillCart();
        // The controller is kept so that the screen can be paused and resumed later.
        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class,
                intent(CartActivity.class, "from", "orderFood")).setup();
        CartActivity cart = controller.get();
        cart.findViewById(R.id.eat_out).performClick();
        // Booking shows the time row, and tapping the time field opens a TimePickerDialog after
        // idle().
        cart.findViewById(R.id.bt_book).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_booktime).getVisibility());
        cart.findViewById(R.id.et_booktime).performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picking 12:05 and confirming writes the time into the field as 12:05.
        picker.updateTime(12, 5);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("12:05", text(cart, R.id.et_booktime));
        ((EditText) cart.findViewById(R.id.et_bookname)).setText("李四");
        ((EditText) cart.findViewById(R.id.et_bookphone)).setText("13900000002");
        // A pause and resume keep take-out and the 64.0 total.
        controller.pause().resume();
        assertEquals("64.0", text(cart, R.id.tv_payamount));

        // Alipay posts the booked order with book 1, the picked time, and the name and phone as
        // the order's customer.
        cart.findViewById(R.id.bt_alipay).performClick();
        OrderDO order = postedOrder(13);
        assertEquals("1", order.getMode());
        assertEquals("64.0", order.getPayamount());
        assertEquals("1", order.getBook());
        assertEquals("12:05", order.getBooktime());
        assertEquals("李四", order.getCustomerDO().getName());
        assertEquals("13900000002", order.getCustomerDO().getPhone());
        // Once paid, the cart is cleared (selectedGoods null, count 0) and MyOrderActivity starts
        // with from set to pay.
        waitFor(() -> CacheBO.selectedGoods == null);
        assertEquals(0, CacheBO.count);
        Intent myOrders = nextStarted(cart);
        assertEquals(MyOrderActivity.class.getName(), myOrders.getComponent().getClassName());
        assertEquals("pay", myOrders.getStringExtra("from"));
    }
}
