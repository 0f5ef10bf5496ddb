/*
 * Pins the output of the CommonUtils and DateUtils helpers on typical and edge inputs. Each test
 * feeds fixed values and compares the exact string or number returned: currency and decimal
 * formatting, lenient integer parsing with defaults, width counting, date comparison, version
 * comparison and IPv4 checks. The tests build no objects and share no state, so they can run in
 * any order.
 */
package com.braranor.baselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Money, number, text-width and date rules that the order, report and print screens rely on. */
public class CommonUtilsTest {

    @Test
    public void amountsAreShownInNtDollarsRoundedToTwoDecimalsWithoutTrailingZeros() {
        assertEquals("NT$12.5", CommonUtils.formatCurrency(12.50));
        assertEquals("NT$3", CommonUtils.formatCurrency(3.0));
        // 0.126 rounds to 0.13 and keeps its two digits, while 12.50 above drops the trailing
        // zero.
        assertEquals("NT$0.13", CommonUtils.formatCurrency(0.126));
        // formatAmount keeps both decimals and adds no currency prefix.
        assertEquals("5.50", CommonUtils.formatAmount(5.5));
    }

    @Test
    public void pricesAndTotalsUseOneDecimalOrWholeNumbers() {
        // line total 12.5 x 2 shows 25; a unit price 10 / 3 shows 3.3
        assertEquals("25", CommonUtils.formatOneDecimal(12.5 * 2));
        assertEquals("3.3", CommonUtils.formatOneDecimal(10.0 / 3));
        // 12.55 goes to 12.6, rounding up at the half.
        assertEquals("12.6", CommonUtils.formatOneDecimal(12.55));
        // Uber amounts print as whole numbers, half up
        assertEquals("100", CommonUtils.formatRoundedInt(99.5));
        // -3.2 is closest to -3, so negatives round to the nearest whole number.
        assertEquals("-3", CommonUtils.formatRoundedInt(-3.2));
        assertEquals("40.00", CommonUtils.formatTwoDecimal(40.0));
    }

    @Test
    public void typedNumbersFallBackToTheDefault() {
        assertEquals(12, CommonUtils.parseIntSafe("12", 1));
        // Only the part before the dot is parsed, so "40.00" gives 40 and not the default 25.
        assertEquals(40, CommonUtils.parseIntSafe("40.00", 25));
        assertEquals(1, CommonUtils.parseIntSafe("", 1));
        assertEquals(-1, CommonUtils.parseIntSafe("abc", -1));
        assertEquals(12, CommonUtils.parseIntBeforeDot("12.7"));
        assertEquals(0, CommonUtils.parseIntBeforeDot("x"));
    }

    @Test
    public void nameLimitsCountWideCharactersTwice() {
        // a and b count 1 each and 中 counts 2, giving 4.
        assertEquals(4, CommonUtils.getStrByteLength("ab中"));
        assertEquals(0, CommonUtils.getStrByteLength(null));
    }

    @Test
    public void timeRangesAcceptOnlyAStartBeforeTheEnd() {
        // The result is -1, 0 or 1 for before, equal and after.
        assertEquals(-1, CommonUtils.compareDateTime("2024-05-01 10:00", "2024-05-01 10:01"));
        assertEquals(0, CommonUtils.compareDateTime("2024-05-01 10:00", "2024-05-01 10:00"));
        // Date-only strings are compared too.
        assertEquals(1, CommonUtils.compareDateTime("2024-05-02", "2024-05-01"));
        assertTrue(DateUtils.isAfter("2024-05-02 00:00:00", "2024-05-01 23:59:59"));
        assertFalse(DateUtils.isAfter("2024-05-01", "2024-05-01"));
        assertEquals("2024-05-06 00:00:00", DateUtils.getStartOfDay("2024-05-06 13:10:00"));
    }

    @Test
    public void updatesAreOfferedOnlyForAHigherVersion() {
        // Parts compare as numbers, so 9 < 10 makes 1.2.10 newer even though "9" sorts after "1"
        // as text.
        assertTrue(CommonUtils.isVersionNewer("1.2.9", "1.2.10"));
        assertFalse(CommonUtils.isVersionNewer("1.3.0", "1.2.10"));
        // A missing part counts as zero, so 1.3 and 1.3.0 are equal and no update is offered.
        assertFalse(CommonUtils.isVersionNewer("1.3", "1.3.0"));
    }

    @Test
    public void printerAddressesMustBeDottedIpv4() {
        assertTrue(CommonUtils.isIpv4Strict("192.168.1.10"));
        // A part with a leading zero is rejected, as is a part above 255.
        assertFalse(CommonUtils.isIpv4Strict("192.168.01.10"));
        assertFalse(CommonUtils.isIpv4Strict("256.1.1.1"));
        assertFalse(CommonUtils.isIpv4Address("1.2.3"));
    }
}
