/*
 * BigDecimal.valueOf uses each double's shortest decimal text, so add(0.1, 0.2) returns 0.3, not
 * 0.30000000000000004.
 */
package com.easy.ifoodapp.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的金额计算
 */
public class CalcUtil {

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * 相乘后保留 scale 位小数
     */
    public static double multiply(double v1, double v2, int scale, RoundingMode roundingMode) {
        // For multiply(2.5, 1.15, 2, HALF_UP), the product 2.875 rounds to 2.88.
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).setScale(scale, roundingMode).doubleValue();
    }
}
