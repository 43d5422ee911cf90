/*
 * Lombok bean pairing a DepartmentDO with a DepartmentWO; each stays null until set.
 */
package com.easy.ifoodapp.xdo;

import lombok.Data;

@Data
public class DepartmentPO {
    private DepartmentDO xdo;
    private DepartmentWO xwo;
}
