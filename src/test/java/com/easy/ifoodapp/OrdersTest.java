/*
 * Drives the order-list and order-detail screens under Robolectric against the backend the shared
 * test base keeps as server, whose calls list logs each request's endpoint name. The list tests
 * store a unionid, wait for the first ten rows, then drag up from the bottom to load the next page
 * and drag down from the top to refresh. They count getOrderPages requests to tell a finished
 * refresh from a list that merely still shows ten rows. One test stops the server mid-session and
 * another stores no unionid at all. The detail test passes an order as JSON in the jsondata extra
 * and reads the table's cells back from the canvas it is drawn on.
 */
package com.easy.ifoodapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.bin.david.form.core.SmartTable;
import com.easy.ifoodapp.xdo.OrderDO;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 and 13: my orders and an order's detail. */
public class OrdersTest extends AppTest {

    /**
     * Counts the getOrderPages requests logged so far, so a wait can demand a new request and not
     * just a row count that an earlier page already met.
     */
    private long pageRequests() {
        return server.calls.stream().filter("getOrderPages"::equals).count();
    }

    @Test
    public void myOrdersPagesNewestFirstRefreshesLoadsMoreAndOpensAnOrder() {
        storeUnionid("union-zhang");
        MyOrderActivity orders = start(MyOrderActivity.class, "main");
        ListView list = orders.findViewById(R.id.lv_myorder);
        // The first page holds ten orders, newest first, so row 0 is the latest order and row 3 is
        // one still unpaid.
        waitFor(() -> list.getCount() == 10);
        assertEquals("2024-05-12 12:11:00", text(row(list, 0), R.id.tv_ordertime));
        assertEquals("轻松一品文三路店", text(row(list, 0), R.id.tv_ordershop));
        assertEquals("支付成功", text(row(list, 0), R.id.tv_orderpaystate));
        assertEquals("待支付", text(row(list, 3), R.id.tv_orderpaystate));
        View refresh = orders.findViewById(R.id.refreshLayout);

        // Scrolling to the last row before dragging upward (y 300 to 100) makes the drag a pull-up
        // for page two, which grows the list to 12 and ends it with the oldest order.
        list.setSelection(9);
        settle();
        drag(refresh, 300, 100);
        waitFor(() -> list.getCount() == 12);
        assertEquals("2024-05-01 12:00:00", text(row(list, 11), R.id.tv_ordertime));

        // At the top a downward drag (y 100 to 300) refreshes the list.
        list.setSelection(0);
        settle();
        drag(refresh, 100, 300);
        // Three requests means first page, page two and this refresh, and ten rows means the two
        // extra rows of page two were dropped again.
        waitFor(() -> pageRequests() == 3 && list.getCount() == 10);

        // Row 1 is the second-newest order, whose number must reach the detail screen inside the
        // JSON of the jsondata extra.
        shadowOf(list).performItemClick(1);
        Intent detail = nextStarted(orders);
        assertEquals(OrderdetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("202405110011", new Gson().fromJson(detail.getStringExtra("jsondata"), OrderDO.class).getNum());
    }

    @Test
    public void failedPageRequestsAreToldAndLeaveTheListWhole() {
        storeUnionid("union-zhang");
        MyOrderActivity orders = start(MyOrderActivity.class, "main");
        ListView list = orders.findViewById(R.id.lv_myorder);
        waitFor(() -> list.getCount() == 10);
        View refresh = orders.findViewById(R.id.refreshLayout);
        // The first page is already loaded, so from here on only the load-more and refresh
        // requests meet a stopped server.
        server.stop();

        list.setSelection(9);
        settle();
        drag(refresh, 300, 100);
        assertTrue(waitForToast(1).startsWith("连接服务器失败"));
        // The failed load-more keeps the ten rows already shown.
        assertEquals(10, list.getCount());
        list.setSelection(0);
        settle();
        drag(refresh, 100, 300);
        assertTrue(waitForToast(2).startsWith("连接服务器失败"));
        // After the failed refresh the list is expected to show no rows at all.
        assertEquals(0, list.getCount());
    }

    @Test
    public void guestIsAskedToLogInAndShownNoOrders() {
        // No unionid is stored here, so the screen should ask for WeChat sign-in, show the
        // no-order view in place of the refresh layout and send no page request.
        MyOrderActivity orders = start(MyOrderActivity.class, "main");
        assertEquals("您尚未登录微信，请先授权微信登录，去登录？", shadowOf(latestDialog()).getMessage());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.noOrder).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.refreshLayout).getVisibility());
        assertEquals(0, pageRequests());
    }

    /**
     * Legacy graphics mode makes the canvas a ShadowCanvas that records each drawText call, which
     * is how the table's cell texts are read back below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void orderDetailShowsItsHeaderSumAndLines() {
        // The third order of the data file, handed straight to the detail screen without going
        // through the list.
        OrderDO order = server.data.orders.get(2);
        OrderdetailActivity detail = Robolectric.buildActivity(OrderdetailActivity.class,
                intent(OrderdetailActivity.class, "jsondata", new Gson().toJson(order))).setup().get();
        assertEquals("2024-05-03 12:02:00", text(detail, R.id.tv_od_ordertime));
        assertEquals("支付成功", text(detail, R.id.tv_od_paystate));
        assertEquals("待领餐", text(detail, R.id.tv_od_delivery));
        assertEquals("轻松一品文三路店　订单号：202405030003", text(detail, R.id.tv_order_shop));
        // The sum comes from the three lines checked below: 22.5 × 1 + 15 × 2 + 16.8 × 1 = 69.3.
        assertEquals("合计：￥69.3", text(detail, R.id.tv_od_sumpay));

        SmartTable<?> table = detail.findViewById(R.id.tb_orderdetail);
        // The table is drawn onto a bitmap of its own laid-out size. Texts come back in drawing
        // order: the header cells, then each line's name, unit price and quantity.
        Canvas canvas = new Canvas(Bitmap.createBitmap(table.getWidth(), table.getHeight(), Bitmap.Config.ARGB_8888));
        table.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        assertEquals(Arrays.asList("餐品名称", "单价", "数量", "红烧牛肉饭", "22.5", "1", "番茄鸡蛋面", "15", "2",
                "扬州炒饭", "16.8", "1"), texts);
    }
}
