/*
 * Holds the dining-mode codes, dine-in "0" and takeaway "1", and maps a code string to its Chinese
 * label.
 */
package com.easy.ifoodapp.enums;

/**
 * 就餐方式
 */
public enum OrderModeEnum {
    EATIN("0"), // 堂食
    EATOUT("1"); // 打包

    private String desc;

    OrderModeEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * An unknown code returns an empty string, and a null code throws NullPointerException.
     */
    public static String getName(String code){
        if (code.equals(OrderModeEnum.EATIN.getDesc())){
            return "堂食";
        } else if (code.equals(OrderModeEnum.EATOUT.getDesc())){
            return "打包";
        }
        return "";
    }
}
