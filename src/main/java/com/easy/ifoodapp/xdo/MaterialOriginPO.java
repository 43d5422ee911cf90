package com.easy.ifoodapp.xdo;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

/**
 * 原始食物成分表DO+WO
 * 
 */
@Setter
@Getter
@Data
public class MaterialOriginPO {
	/**
	 * 原始食物成分表
	 */
	private MaterialOriginDO xdo;
	/**
	 * 原始食物成分表
	 */
	private MaterialOriginWO xwo;
}
