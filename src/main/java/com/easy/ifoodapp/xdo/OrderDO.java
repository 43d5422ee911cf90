/*
 * Carries one order's fields, all held as Strings, together with its customer, its department and
 * its list of detail lines; Lombok generates every accessor.
 */
package com.easy.ifoodapp.xdo;

import java.util.List;

import lombok.Data;

@Data
public class OrderDO {

    private String id;
    private String extranetid;
    private String num;
    private String total;
    private String payamount;
    private String packamount;
    private String shoutlocation;
    private String paystate;
    private String source;
    private String mode;
    private String delivery;
    private String deleted;
    private String refundedremark;
    private String score;
    private String book;
    private String booktime;
    private String createtime;
    private String taketime;
    private String departid;
    private String mealtype;
    private String remark;
    private String thirdorderid;
    private CustomerDO customerDO;
    private DepartmentDO departmentDO;
    private List<OrderdetailDO> orderdetailDOs;

}
