/*
 * Holds a stock record and a paging-parameter object together as one argument.
 */
package com.easy.ifoodapp.xdo;

import lombok.Data;

/**
 * 分页查询库存信息接收参数用的
 *
 */
@Data
public class StockPO{
    private StockDO xdo;
    private StockWO xwo;

}
