/*
 * Bundles an OrderDO and an OrderWO in one object, with Lombok accessors.
 */
package com.easy.ifoodapp.xdo;

import lombok.Data;

/**
 * 订单聚合类
 */
@Data
public class OrderPO {

    private OrderDO xdo;
    private OrderWO xwo;

}
