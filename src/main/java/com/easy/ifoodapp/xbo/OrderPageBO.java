/*
 * Lombok @Data supplies the accessors for this one page of orders.
 */
package com.easy.ifoodapp.xbo;

import com.easy.ifoodapp.xdo.OrderDO;

import java.util.List;

import lombok.Data;

/**
 * 订单分页结果
 */
@Data
public class OrderPageBO {
    private List<OrderDO> list;
}
