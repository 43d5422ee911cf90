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
public class MaterialOriginDO {
	/**
	 * 编号
	 */
	private String id;
	/**
	 * 数据类型，1南食，2北食，空是中通通用的。
	 */
	private String type;
	/**
	 * 大类或小类，大类为1，小类为空
	 */
	private String kind;
	/**
	 * 食物名字，例如：大杂烩。
	 */
	private String name;
	/**
	 * 食物功效
	 */
	private String effect;
	/**
	 * 图片，食物的图片
	 */
	private String picture;
	/**
	 * 能量，大卡
	 */
	private String energy;
	/**
	 * 蛋白质，g
	 */
	private String protein;
	/**
	 * 脂肪，g
	 */
	private String fat;
	/**
	 * 碳水化合物，g
	 */
	private String carbohydrate;
	/**
	 * 膳食纤维，g
	 */
	private String fibrin;
	/**
	 * 维生素A，μg
	 */
	private String va;
	/**
	 * 胡萝卜素，μg
	 */
	private String carotene;
	/**
	 * 视黄醇当量，μg
	 */
	private String re;
	/**
	 * 维生素B1，mg
	 */
	private String vb1;
	/**
	 * 维生素B2，mg
	 */
	private String vb2;
	/**
	 * 维生素B3|烟酸，mg
	 */
	private String vb3;
	/**
	 * 维生素C，mg
	 */
	private String vc;
	/**
	 * 维生素E，mg
	 */
	private String ve;
	/**
	 * 胆固醇，mg
	 */
	private String cholesterol;
	/**
	 * 钾，mg
	 */
	private String k;
	/**
	 * 钠，mg
	 */
	private String na;
	/**
	 * 钙，mg
	 */
	private String ca;
	/**
	 * 镁，mg
	 */
	private String mg;
	/**
	 * 铁，mg
	 */
	private String fe;
	/**
	 * 锰，mg
	 */
	private String mn;
	/**
	 * 锌，mg
	 */
	private String zn;
	/**
	 * 铜，mg
	 */
	private String cu;
	/**
	 * 磷，mg
	 */
	private String p;
	/**
	 * 硒，μg
	 */
	private String se;
}
