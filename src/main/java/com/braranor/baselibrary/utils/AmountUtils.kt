/*
 * Turns a decimal amount into a whole count of minor units as digit text by shifting the decimal
 * point and rounding half up.
 */
package com.braranor.baselibrary.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Amounts for the card reader: whole minor units as text. */
object AmountUtils {
    /** Hundredths, e.g. 12.5 -> "1250". */
    @JvmStatic
    fun toCents(amount: Double): String = scaled(amount, 2)

    /** Thousandths, e.g. 12.5 -> "12500". */
    @JvmStatic
    fun toMills(amount: Double): String = scaled(amount, 3)

    /**
     * BigDecimal.valueOf starts from the double's shortest text, so 0.1 stays exact; e.g. 1.2345
     * with 3 digits -> 1234.5 -> "1235", with no exponent form.
     */
    private fun scaled(amount: Double, digits: Int): String =
        BigDecimal.valueOf(amount).movePointRight(digits).setScale(0, RoundingMode.HALF_UP).toPlainString()
}
