package com.norvanor.utils.java.money;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MoneyUtilsTest {

    private static String cn(String v) {
        return MoneyUtils.toChineseUpperCase(new BigDecimal(v));
    }

    @Test
    void chineseCapitals() {
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", cn("1234.56"));
        assertEquals("零元整", cn("0"));
        assertEquals("壹拾元整", cn("10"));
        assertEquals("壹仟零壹拾元整", cn("1010"));
        assertEquals("壹佰万元整", cn("1000000"));
        assertEquals("壹亿零壹元整", cn("100000001"));
        assertEquals("壹亿零壹万零壹元整", cn("100010001"));
        assertEquals("贰佰亿元整", cn("20000000000"));
        assertEquals("壹拾元零伍分", cn("10.05"));
        assertEquals("伍角", cn("0.5"));
        assertEquals("负壹元伍角", cn("-1.5"));
        assertEquals("壹拾贰元叁角肆分", cn("12.349"));
        assertEquals("玖佰玖拾玖亿玖仟玖佰玖拾玖万玖仟玖佰玖拾玖元玖角玖分", cn("99999999999.99"));
        assertThrows(IllegalArgumentException.class, () -> cn("100000000000"));
    }

    @Test
    void averageSharesRemainderFirst() {
        assertArrayEquals(new long[]{4, 3, 3}, MoneyUtils.average(10, 3));
        assertArrayEquals(new long[]{-4, -3, -3}, MoneyUtils.average(-10, 3));
        assertArrayEquals(new long[]{1, 1, 0, 0, 0}, MoneyUtils.average(2, 5));
        assertArrayEquals(new long[]{7}, MoneyUtils.average(7, 1));
        long[] parts = MoneyUtils.average(1_000_003, 7);
        assertEquals(1_000_003, Arrays.stream(parts).sum());
        assertEquals(1, parts[0] - parts[6]);
        assertThrows(ArithmeticException.class, () -> MoneyUtils.average(5, 0));
    }
}
