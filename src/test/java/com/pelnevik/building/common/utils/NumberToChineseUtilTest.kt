package com.pelnevik.building.common.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** The certificate labels (证书一, 证书十一 …) come from this conversion. */
class NumberToChineseUtilTest {

    @Test
    fun tensAreReadWithoutALeadingOne() {
        assertEquals("一", NumberToChineseUtil.numberToChinese(1))
        assertEquals("十", NumberToChineseUtil.numberToChinese(10))
        assertEquals("十一", NumberToChineseUtil.numberToChinese(11))
        assertEquals("二十", NumberToChineseUtil.numberToChinese(20))
        assertEquals("十五万", NumberToChineseUtil.numberToChinese(150000))
    }

    @Test
    fun innerZerosAreReadOnce() {
        assertEquals("一百零五", NumberToChineseUtil.numberToChinese(105))
        assertEquals("一百一十", NumberToChineseUtil.numberToChinese(110))
        assertEquals("一千零一", NumberToChineseUtil.numberToChinese(1001))
        assertEquals("一万零一", NumberToChineseUtil.numberToChinese(10001))
        assertEquals("一亿零一千", NumberToChineseUtil.numberToChinese(100001000))
        assertEquals("零", NumberToChineseUtil.numberToChinese(0))
    }
}
