/*
 * Adds paging fields and a suffix to DepartmentDO's fields; nothing here derives startRow from
 * page and rows.
 */
package com.easy.ifoodapp.xdo;

import lombok.Data;

@Data
public class DepartmentWO extends DepartmentDO {

    private int page;
    private int rows;
    private int startRow;
    private String suffix;

}
