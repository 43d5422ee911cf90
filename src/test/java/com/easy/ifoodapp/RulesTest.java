/*
 * Checks CalcUtil's money arithmetic and the code-to-name lookups of the order enums, with no
 * Android screen or server involved.
 */
package com.easy.ifoodapp;

import com.easy.ifoodapp.enums.OrderBookEnum;
import com.easy.ifoodapp.enums.OrderDeliveryEnum;
import com.easy.ifoodapp.enums.OrderModeEnum;
import com.easy.ifoodapp.enums.OrderPaystateEnum;
import com.easy.ifoodapp.utils.CalcUtil;

import org.junit.Test;

import java.math.RoundingMode;

import static org.junit.Assert.assertEquals;

/** The money arithmetic and the code names the screens rest on. */
public class RulesTest {

    @Test
    public void calcUtilIsExactAndRoundsAsAsked() {
        // In plain doubles 0.1 + 0.2 gives 0.30000000000000004, and the zero delta demands exactly
        // 0.3.
        assertEquals(0.3, CalcUtil.add(0.1, 0.2), 0);
        assertEquals(37.5, CalcUtil.multiply(12.5, 3, 2, RoundingMode.HALF_UP), 0);
        // The double nearest 1.005 lies just below it. So 1.01 under HALF_UP holds only if the
        // value is rounded from its decimal form, while DOWN cuts the same value to 1.0.
        assertEquals(1.01, CalcUtil.multiply(1.005, 1, 2, RoundingMode.HALF_UP), 0);
        assertEquals(1.0, CalcUtil.multiply(1.005, 1, 2, RoundingMode.DOWN), 0);
        // 8.8 × 2 gives exactly 17.6, not the 17.600000000000001 of double multiplication.
        assertEquals(17.6, CalcUtil.multiply(8.8, 2, 2, RoundingMode.HALF_UP), 0);
    }

    @Test
    public void enumsNameKnownCodesAndNothingForOthers() {
        // Each enum maps a stored code to its label.
        assertEquals("待支付", OrderPaystateEnum.getName("0"));
        assertEquals("支付取消", OrderPaystateEnum.getName("6"));
        // A code outside an enum, including the empty code, must give an empty string rather than
        // null.
        assertEquals("", OrderPaystateEnum.getName("7"));
        assertEquals("堂食已领", OrderDeliveryEnum.getName("40"));
        assertEquals("打包已领", OrderDeliveryEnum.getName("41"));
        assertEquals("", OrderDeliveryEnum.getName("4"));
        assertEquals("打包", OrderModeEnum.getName("1"));
        assertEquals("", OrderModeEnum.getName("2"));
        assertEquals("预订时间", OrderBookEnum.getName("1"));
        assertEquals("", OrderBookEnum.getName(""));
    }
}
