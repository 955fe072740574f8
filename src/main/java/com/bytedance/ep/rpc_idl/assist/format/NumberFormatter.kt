/*
 * Formats counts and decimals for display. Every decimal helper rounds with FLOOR instead of
 * rounding to nearest.
 */
package com.bytedance.ep.rpc_idl.assist.format

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat

object NumberFormatter {
    /**
     * 当count>=100000时，显示10万+
     * 当count>=10000时，按单位“万”显示，保留1位小数，直接向下截取。如：1.2万，1.9万
     * 其他情况时，直接显示原数字 1、12、666
     */
    fun formatCount(number: Number): String {
        val numberLong = number.toLong()
        return when {
            // Values of 100000 or more all show the same fixed text.
            numberLong >= 100000 -> "10万+"
            numberLong >= 10000 -> {
                // 19999 gives 1.9999, which formatOneDecimal floors to 1.9.
                val numberDoubleW = numberLong / 10000.0
                formatOneDecimal(numberDoubleW) + "万"
            }
            else -> number.toString()
        }
    }

    /**
     * Follows the default locale. With min 2, the value 5 gives "05". The max limit drops leading
     * digits, so 123 with max 2 gives "23".
     */
    fun formatWithDigits(number: Int, minIntegerDigits: Int, maxIntegerDigits: Int): String {
        val numberFormat = NumberFormat.getInstance().apply {
            isGroupingUsed = false
            minimumIntegerDigits = minIntegerDigits
            maximumIntegerDigits = maxIntegerDigits
        }
        return numberFormat.format(number)
    }

    fun formatOneDecimal(number: Double): String {
        val df = DecimalFormat("0.#")
        // FLOOR moves toward negative infinity, so -1.25 becomes -1.3. The # drops a trailing
        // zero, so 2.0 prints as "2".
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number)
    }

    fun formatTwoDecimals(number: Double): String {
        val df = DecimalFormat("0.##")
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number)
    }

}
