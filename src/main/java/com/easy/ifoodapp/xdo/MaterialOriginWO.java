package com.easy.ifoodapp.xdo;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

/**
 * 
 * 原始食物成分表
 * 
 */
@Setter
@Getter
@Data
public class MaterialOriginWO extends MaterialOriginDO {
	/**
	 * 当前页码，默认0
	 */
	private int page;
	/**
	 * 每页多少条
	 */
	private int rows;
	/**
	 * 开始记录的位置，默认0
	 */
	private int startRow;
	/**
	 * 查询语句后缀，例如：order by...，默认空
	 */
	private String suffix;
}
