// Stand-in for the ifood backend (http://ifood.example:9901/ifood/app/…), which can't be had here. It
// serves the app's endpoints on 127.0.0.1:9901 from stubs/backend/ifood-data.json and keeps what the
// app posts in memory. WeChat's sign-in and payment services behind it are not rebuilt: wxLogin
// answers the data file's users (or a new one), and no order is ever paid.
package com.easy.ifoodapp.backend;

import com.easy.ifoodapp.xbo.MOPageBO;
import com.easy.ifoodapp.xbo.OrderPageBO;
import com.easy.ifoodapp.xbo.ResultBO;
import com.easy.ifoodapp.xdo.CustomerDO;
import com.easy.ifoodapp.xdo.CustomerPO;
import com.easy.ifoodapp.xdo.DepartmentDO;
import com.easy.ifoodapp.xdo.DepartmentPO;
import com.easy.ifoodapp.xdo.DictionaryDO;
import com.easy.ifoodapp.xdo.MaterialOriginDO;
import com.easy.ifoodapp.xdo.MaterialOriginPO;
import com.easy.ifoodapp.xdo.OrderDO;
import com.easy.ifoodapp.xdo.OrderPO;
import com.easy.ifoodapp.xdo.OrderdetailDO;
import com.easy.ifoodapp.xdo.WechatUser;
import com.easy.ifoodapp.xdto.DepartCustomerDTO;
import com.easy.ifoodapp.xvo.GoodVO;
import com.easy.ifoodapp.xvo.OrderVO;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class BackendServer {
    public static final int PORT = 9901;
    public static final String DATA_FILE = "stubs/backend/ifood-data.json";

    /** The data file's shape, and the store it becomes. */
    public static class Data {
        public List<DepartmentDO> shops = new ArrayList<>();
        public List<DictionaryDO> types = new ArrayList<>();
        public List<GoodVO> goods = new ArrayList<>();
        public List<MaterialOriginDO> materials = new ArrayList<>();
        public List<CustomerDO> customers = new ArrayList<>();
        public List<WechatLogin> wechatUsers = new ArrayList<>();
        public List<OrderDO> orders = new ArrayList<>();
    }

    public static class WechatLogin {
        public String code;
        public WechatUser user;
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    public final Data data;
    /** Each request's endpoint name, in order of arrival. */
    public final List<String> calls = new ArrayList<>();

    private BackendServer(Data data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/ifood/app/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1:9901 holding a fresh copy of the data file. */
    public static BackendServer start() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            return new BackendServer(new Gson().fromJson(reader, Data.class));
        }
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/ifood/app/".length());
        calls.add(endpoint);
        Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8);
        ResultBO<Object> result = new ResultBO<>();
        result.setMsg("success");
        switch (endpoint) {
            case "getCommonShopList":
                result.setData(shops(gson.fromJson(body, DepartmentPO.class)));
                break;
            case "getAppGoodVO":
                result.setData(goodVO(gson.fromJson(body, DepartCustomerDTO.class)));
                break;
            case "getCustomer":
                result.setData(customers(gson.fromJson(body, CustomerPO.class).getXwo().getUnionid()));
                break;
            case "submitCustomer":
                result.setData(submitCustomer(gson.fromJson(body, CustomerPO.class).getXdo()));
                break;
            case "getOrderPages":
                result.setData(orderPage(gson.fromJson(body, OrderPO.class)));
                break;
            case "wxpay":
                result.setData(wxpay(gson.fromJson(body, OrderPO.class).getXdo()));
                break;
            case "alipay":
                OrderDO order = storeOrder(gson.fromJson(body, OrderPO.class).getXdo());
                result.setMsg(order.getNum());
                result.setData(alipayOrderString(order));
                break;
            case "effectTypeList":
                result.setData(effects());
                break;
            case "materialOriginList":
                result.setData(materialsByEffect(gson.fromJson(body, MaterialOriginPO.class).getXwo().getEffect()));
                break;
            case "materialOriginPage":
                result.setData(materialPage(gson.fromJson(body, MaterialOriginPO.class)));
                break;
            case "wxLogin":
                result.setData(wxLogin(gson.fromJson(body, JsonObject.class).get("code").getAsString()));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] reply = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private List<DepartmentDO> shops(DepartmentPO po) {
        List<DepartmentDO> shops = new ArrayList<>();
        for (DepartmentDO shop : data.shops) {
            if (shop.getParentid().equals(po.getXwo().getParentid())) {
                shops.add(shop);
            }
        }
        return shops;
    }

    /** The shop's goods and the food types they belong to; a closed shop (businesstate 0) has none. */
    private OrderVO goodVO(DepartCustomerDTO dto) {
        OrderVO vo = new OrderVO();
        vo.setTypes(new ArrayList<>());
        vo.setGoods(new ArrayList<>());
        String shopId = dto.getDepartmentDO().getId();
        for (DepartmentDO shop : data.shops) {
            if (shop.getId().equals(shopId) && "0".equals(shop.getBusinesstate())) {
                return vo;
            }
        }
        for (GoodVO good : data.goods) {
            if (good.getDepartid().equals(shopId)) {
                vo.getGoods().add(good);
            }
        }
        for (DictionaryDO type : data.types) {
            for (GoodVO good : vo.getGoods()) {
                if (good.getMealtype().equals(type.getValue())) {
                    vo.getTypes().add(type);
                    break;
                }
            }
        }
        vo.getTypes().sort(Comparator.comparing(t -> Integer.valueOf(t.getSort())));
        return vo;
    }

    private List<CustomerDO> customers(String unionid) {
        List<CustomerDO> found = new ArrayList<>();
        for (CustomerDO customer : data.customers) {
            if (customer.getUnionid().equals(unionid)) {
                found.add(customer);
            }
        }
        return found;
    }

    /** Updates the member with that unionid, or signs up a new one. */
    private List<CustomerDO> submitCustomer(CustomerDO posted) {
        List<CustomerDO> found = customers(posted.getUnionid());
        CustomerDO customer;
        if (found.isEmpty()) {
            customer = posted;
            customer.setId(String.valueOf(500 + data.customers.size() + 1));
            customer.setCreatetime(now());
            customer.setStar("0");
            customer.setScore("0");
            customer.setLastcount("0");
            customer.setLastamount("0");
            data.customers.add(customer);
        } else {
            customer = found.get(0);
            customer.setName(posted.getName());
            customer.setPhone(posted.getPhone());
            customer.setCompany(posted.getCompany());
            customer.setAddress(posted.getAddress());
        }
        List<CustomerDO> result = new ArrayList<>();
        result.add(customer);
        return result;
    }

    /** One page of the customer's orders, newest first. */
    private OrderPageBO orderPage(OrderPO po) {
        List<OrderDO> orders = new ArrayList<>();
        for (OrderDO order : data.orders) {
            if (order.getCustomerDO().getUnionid().equals(po.getXwo().getCustomerDO().getUnionid())) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparing(OrderDO::getCreatetime).reversed());
        OrderPageBO page = new OrderPageBO();
        page.setList(page(orders, po.getXwo().getPage(), po.getXwo().getRows()));
        return page;
    }

    private static <T> List<T> page(List<T> all, int page, int rows) {
        int from = Math.min((page - 1) * rows, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + rows, all.size())));
    }

    private OrderDO storeOrder(OrderDO order) {
        order.setId(String.valueOf(9000 + data.orders.size()));
        order.setNum(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.getId());
        order.setCreatetime(now());
        order.setPaystate("0");
        data.orders.add(order);
        return order;
    }

    /** The fields WeChat's app payment needs; an order with no lines is refused with retcode. */
    private Map<String, String> wxpay(OrderDO order) {
        Map<String, String> reply = new LinkedHashMap<>();
        if (order.getOrderdetailDOs() == null || order.getOrderdetailDOs().isEmpty()) {
            reply.put("retcode", "-1");
            reply.put("retmsg", "订单中没有餐品");
            return reply;
        }
        storeOrder(order);
        reply.put("appId", "YOUR_WECHAT_APP_ID");
        reply.put("partnerId", "1900000109");
        reply.put("prepayId", "wx" + order.getNum());
        reply.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        reply.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        reply.put("packageValue", "Sign=WXPay");
        reply.put("sign", md5("appid=" + reply.get("appId") + "&noncestr=" + reply.get("nonceStr")
                + "&package=" + reply.get("packageValue") + "&partnerid=" + reply.get("partnerId")
                + "&prepayid=" + reply.get("prepayId") + "&timestamp=" + reply.get("timeStamp")));
        return reply;
    }

    /** The order string PayTask takes: out_trade_no, amount and subject of the order. */
    private String alipayOrderString(OrderDO order) {
        StringBuilder subject = new StringBuilder();
        for (OrderdetailDO line : order.getOrderdetailDOs()) {
            subject.append(subject.length() == 0 ? "" : "、").append(line.getName());
        }
        String content = "{\"out_trade_no\":\"" + order.getNum() + "\",\"total_amount\":\"" + order.getPayamount()
                + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String unsigned = "app_id=YOUR_ALIPAY_APP_ID&biz_content=" + content + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
        // The sign here is a hex MD5 of the unsigned string, whereas Alipay's RSA2 sign type
        // stands for a Base64 SHA256-with-RSA signature. The PayTask stub ignores the order
        // string, so nothing checks it.
        return unsigned + "&sign=" + md5(unsigned);
    }

    /** Every effect named by a material, once each: a material names several, split by 、. */
    private List<String> effects() {
        Set<String> effects = new LinkedHashSet<>();
        for (MaterialOriginDO material : data.materials) {
            for (String effect : material.getEffect().split("、")) {
                effects.add(effect);
            }
        }
        return new ArrayList<>(effects);
    }

    private List<MaterialOriginDO> materialsByEffect(String like) {
        List<MaterialOriginDO> found = new ArrayList<>();
        for (MaterialOriginDO material : data.materials) {
            if (like(material.getEffect(), like)) {
                found.add(material);
            }
        }
        return found;
    }

    private MOPageBO materialPage(MaterialOriginPO po) {
        List<MaterialOriginDO> found = new ArrayList<>();
        String name = po.getXwo().getName();
        for (MaterialOriginDO material : data.materials) {
            if (name == null || name.isEmpty() || like(material.getName(), name)) {
                found.add(material);
            }
        }
        MOPageBO page = new MOPageBO();
        page.setList(page(found, po.getXwo().getPage(), po.getXwo().getRows()));
        return page;
    }

    /** SQL LIKE: % is any run of characters, _ any one character. */
    static boolean like(String value, String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return value != null && value.matches(regex.toString());
    }

    /** The user the data file holds for the code; an unknown code signs in a new user. */
    private WechatUser wxLogin(String code) {
        for (WechatLogin login : data.wechatUsers) {
            if (login.code.equals(code)) {
                return login.user;
            }
        }
        WechatLogin login = new WechatLogin();
        login.code = code;
        login.user = new WechatUser();
        login.user.setOpenid("o-" + UUID.randomUUID());
        login.user.setUnionid("union-" + UUID.randomUUID());
        data.wechatUsers.add(login);
        return login.user;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
