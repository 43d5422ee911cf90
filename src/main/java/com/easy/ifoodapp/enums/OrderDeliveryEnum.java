/*
 * Lists the pickup status codes an order passes through and maps each code string to its Chinese
 * display label through getName.
 */
package com.easy.ifoodapp.enums;

/**
 * 配送状态码
 */
public enum  OrderDeliveryEnum {
    NOT_PREPARE("0"),
    PREPARING("1"),
    SHOUTING("2"),
    TAKE_AWAY("3"),
    /**
     * Codes are compared as whole strings, so "40" and "41" match only exactly and a bare "4"
     * matches nothing.
     */
    TAKE_IN("40"), // 买家已到店就餐
    TAKE_OUT("41"); // 买家已到点取餐

    private String desc;

    OrderDeliveryEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Tests each constant in declaration order by string equality. A null code throws
     * NullPointerException, and any unlisted code, such as "4", returns an empty string.
     */
    public static String getName(String code) {
        if (code.equals(OrderDeliveryEnum.NOT_PREPARE.getDesc())) {
            return "待抢单";
        } else if (code.equals(OrderDeliveryEnum.PREPARING.getDesc())) {
            return "待叫号";
        } else if (code.equals(OrderDeliveryEnum.SHOUTING.getDesc())) {
            return "待领餐";
        } else if (code.equals(OrderDeliveryEnum.TAKE_AWAY.getDesc())) {
            return "已领餐";
        } else if (code.equals(OrderDeliveryEnum.TAKE_IN.getDesc())) {
            return "堂食已领";
        } else if (code.equals(OrderDeliveryEnum.TAKE_OUT.getDesc())) {
            return "打包已领";
        }
        return "";
    }
}
