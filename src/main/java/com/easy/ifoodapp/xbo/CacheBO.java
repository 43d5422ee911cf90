/*
 * Shared app-wide state in public static fields that screens read and write directly, with no
 * locking or reset of its own; AppTest clears the cart, shop and user fields before each test.
 */
package com.easy.ifoodapp.xbo;

import com.easy.ifoodapp.xdo.CustomerDO;
import com.easy.ifoodapp.xdo.DepartmentDO;
import com.easy.ifoodapp.xvo.GoodVO;

import java.util.List;

/**
 * 全局缓存：购物车、当前店铺、当前用户和屏幕宽高
 */
public class CacheBO {
    public static int count;//已选餐品总数
    public static List<GoodVO> selectedGoods;//购物车
    public static double foodTotal;//菜品总价
    public static double packageAmount;//餐盒费总价
    public static DepartmentDO curDepartmentDO;//当前店铺
    public static List<DepartmentDO> departmentDOList;//门店列表
    public static CustomerDO curCustomer;//当前用户
    public static int windowWidth;
    public static int windowHeight;
}
