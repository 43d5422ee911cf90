/*
 * Lombok @Data bean holding one department record entirely as strings, with generated getters,
 * setters, equals, hashCode and toString.
 */
package com.easy.ifoodapp.xdo;

import lombok.Data;

@Data
public class DepartmentDO {

  private String id;
  private String parentid;
  private String type;
  private String head;
  private String name;
  private String phone;
  private String address;
  private String mapx;
  private String mapy;
  private String photos;
  private String businesstate;
  /**
   * Times are strings, so parsing and comparison are left to callers.
   */
  private String amstarttime;
  private String amendtime;
  private String pmstarttime;
  private String pmendtime;
  private String dinnerstarttime;
  private String dinnerendtime;
  private String announce;
  private String info;
  private String vipconfig;
  private String vip0;
  private String vip1;
  private String vip2;
  private String vip3;
  private String vip4;
  private String vip5;
  private String vip6;
  private String restauranttype;

}
