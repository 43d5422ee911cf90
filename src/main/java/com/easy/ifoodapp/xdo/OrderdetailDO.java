/*
 * Holds one order detail line with hand-written accessors; SmartTable annotations expose name,
 * price and count as table columns, while Lombok supplies equals, hashCode and toString.
 */
package com.easy.ifoodapp.xdo;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Generated equals and hashCode cover all ten fields, so two details match only if their nested
 * StockDO and DepartmentDO are also equal by their own equals.
 */
@EqualsAndHashCode
@SmartTable(name = "订单明细")
@ToString
public class OrderdetailDO {
	private String id;
	private String orderid;
	/**
	 * Column ids set the display order: name (1), then price (2), then count (3); only these three
	 * fields carry SmartColumn.
	 */
	@SmartColumn(id = 1, name = "餐品名称")
	private String name;
	@SmartColumn(id = 2, name = "单价")
	private String price;
	private String path;
	@SmartColumn(id = 3, name = "数量")
	private String count;
	private String createtime;
	private String taked;
	private StockDO stockDO;
	private DepartmentDO departmentDO;

	/**
	 * Setters store the value as given with no checks, so null or non-numeric strings pass
	 * straight through.
	 */
	public void setCount(String count) {
		this.count = count;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDepartmentDO(DepartmentDO departmentDO) {
		this.departmentDO = departmentDO;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStockDO(StockDO stockDO) {
		this.stockDO = stockDO;
	}

	public void setTaked(String taked) {
		this.taked = taked;
	}

	public String getId() {
		return id;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getPath() {
		return path;
	}

	public String getCount() {
		return count;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getTaked() {
		return taked;
	}

	public StockDO getStockDO() {
		return stockDO;
	}

	public DepartmentDO getDepartmentDO() {
		return departmentDO;
	}
}
