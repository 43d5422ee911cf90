/*
 * Carries one customer record as plain string fields, with Lombok's @Data generating getters,
 * setters, equals, hashCode and toString.
 */
package com.easy.ifoodapp.xdo;

import lombok.Data;

@Data
public class CustomerDO {


    private String id;
    private String code;
    private String unionid;
    private String wechat;
    private String alipay;
    private String createtime;
    private String name;
    private String phone;
    private String company;
    private String address;
    private String state;
    private String score;
    private String star;
    private String departid;
    private String mapx;
    private String mapy;
    /**
     * Kept as text, so any arithmetic must parse it first.
     */
    private String lastcount;
    private String lastamount;
}
