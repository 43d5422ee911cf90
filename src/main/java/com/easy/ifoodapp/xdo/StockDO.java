package com.easy.ifoodapp.xdo;

import lombok.Data;

/**
 * 库存类别
 *
 */
@Data
public class StockDO{

    /**
     * Quantities, fees and prices below are all held as strings, so any arithmetic or comparison
     * needs explicit parsing; compared as text, "10" sorts before "9".
     */
    private String id;			//主键

    private String type;		//库存类别

    private String count;		//数量

    private String unit;        //单位

    private String plannum;     //计划进货量

    private String balancenum;	//库存

    private String producenum;  //售出量

    private String loss;        //报损

    private String inventory;   //范围价格

    private String salestate;   //是否在售 0代表不在售 1代表在售

    private String saleprice;   //售价

    private String packagefee;  //打包费

    private String mealtype;    //种类 0代表员工加餐 1代表开衩类 2代表厨房备用餐

    private DepartmentDO departmentDO;

    private DictionaryDO dictionaryDO;
}
