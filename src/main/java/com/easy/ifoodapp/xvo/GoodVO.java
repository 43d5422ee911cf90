/*
 * Holds one good's display fields as strings plus an int selectNum; Lombok's @Data generates
 * accessors, equals and toString.
 */
package com.easy.ifoodapp.xvo;

import lombok.Data;

@Data
public class GoodVO{
    private String departid;

    private String id;

    private String mealtype;

    private String name;

    private String photo;

    private String price;

    private String beginprice;

    private String packagefee;

    private String description;

    private String num;

    /**
     * Being a primitive int, selectNum reads 0 when never set, unlike the string fields, which
     * read null.
     */
    private int selectNum;
}
