/*
 * Bundles a customer record and a paged query object into one Lombok-generated holder.
 */
package com.easy.ifoodapp.xdo;

import lombok.Data;

@Data
public class CustomerPO {
    private CustomerDO xdo;
    private CustomerWO xwo;
}
