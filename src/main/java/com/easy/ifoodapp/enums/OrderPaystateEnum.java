/*
 * Holds the payment-state codes "0" through "6" for an order and maps a stored code string to its
 * Chinese display label.
 */
package com.easy.ifoodapp.enums;

/**
 * 支付状态
 */
public enum OrderPaystateEnum {
    WAIT("0"), // 待支付
    PART("1"), // 部分支付
    SUCCESS("2"), // 支付成功
    FAIL("3"), // 支付失败
    REFUNDED("4"), // 已退款
    TIMEOUT("5"), // 支付超时
    CANCEL("6"); //支付取消

    private String desc;

    OrderPaystateEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Compares code with each constant's string in turn and returns the label that matches the
     * constant's inline comment. A null code throws NullPointerException, and anything outside "0"
     * to "6", for example "7" or " 2", returns an empty string.
     */
    public static String getName(String code) {
        if (code.equals(OrderPaystateEnum.WAIT.getDesc())) {
            return "待支付";
        } else if (code.equals(OrderPaystateEnum.PART.getDesc())) {
            return "部分支付";
        } else if (code.equals(OrderPaystateEnum.SUCCESS.getDesc())) {
            return "支付成功";
        } else if (code.equals(OrderPaystateEnum.FAIL.getDesc())) {
            return "支付失败";
        } else if (code.equals(OrderPaystateEnum.REFUNDED.getDesc())) {
            return "已退款";
        } else if (code.equals(OrderPaystateEnum.TIMEOUT.getDesc())) {
            return "支付超时";
        }  else if (code.equals(OrderPaystateEnum.CANCEL.getDesc())) {
            return "支付取消";
        }
        return "";
    }
}
