/*
 * Adds paging fields and suffix to OrderDO; equals and hashCode ignore every inherited field.
 */
package com.easy.ifoodapp.xdo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class OrderWO extends OrderDO {
    //分页当前页
    private int page;
    //分页每页数量
    private int rows;
    //分页起始行
    private int startRow;
    private String suffix;
}
