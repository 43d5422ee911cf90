/*
 * Holds the dining-time codes and turns a stored code string into its Chinese display label.
 */
package com.easy.ifoodapp.enums;

/**
 * 就餐时间
 */
public enum OrderBookEnum {
    EATNOW("0"),
    BOOK("1");
    private String desc;

    OrderBookEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }


    /**
     * Calls equals on code, so a null code throws NullPointerException, and an unmatched code
     * returns an empty string.
     */
    public static String getName(String code) {
        if (code.equals(OrderBookEnum.EATNOW.getDesc())) {
            return "立即就餐";
        } else if (code.equals(OrderBookEnum.BOOK.getDesc())) {
            return "预订时间";
        }
        return "";
    }
}
