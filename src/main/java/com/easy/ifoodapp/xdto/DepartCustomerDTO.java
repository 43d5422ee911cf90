/*
 * Carries a DepartmentDO together with a unionid string; Lombok's @Data generates the accessors.
 */
package com.easy.ifoodapp.xdto;

import com.easy.ifoodapp.xdo.DepartmentDO;
import lombok.Data;

@Data
public class DepartCustomerDTO {
    private DepartmentDO departmentDO;
    private String unionid;
}
