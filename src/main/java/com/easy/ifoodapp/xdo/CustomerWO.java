/*
 * Adds paging fields to the customer record for use in queries.
 */
package com.easy.ifoodapp.xdo;

import lombok.Data;

@Data
public class CustomerWO extends CustomerDO {

    private int page;

    private int rows;

    private int startRow;

    private String suffix;//后缀

}
