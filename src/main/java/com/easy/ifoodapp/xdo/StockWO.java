/*
 * Adds page, rows, start-row and suffix values to the stock record; Lombok supplies the setters,
 * and its equals and hashCode compare only these four fields, not the inherited ones.
 */
package com.easy.ifoodapp.xdo;

import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

/**
 * 分页查询库存信息接收参数用的
 *
 */

@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class StockWO extends StockDO {
    private int page;

    private int rows;

    private int startRow;

    private String suffix;

    public int getPage() {
        return page;
    }

    public int getRows() {
        return rows;
    }

    public int getStartRow() {
        return startRow;
    }

    public String getSuffix() {
        return suffix;
    }
}
