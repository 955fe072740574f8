/*
 * Turns numbers into display text for prices, level multipliers and file sizes, fixing the Chinese
 * locale so the decimal separator is a dot; formatLevel builds on centsToYuan.
 */
package com.bytedance.ep.basebusiness.utils

import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

internal fun Number.formatDecimal(decimalLength: Int): String {
    var result = String.format(Locale.CHINA, "%." + decimalLength + "f", this)
    // Only one trailing zero is dropped: 1.50 gives "1.5", 2.00 gives "2.0".
    if (result.endsWith("0")) {
        result = result.substring(0, result.length - 1)
    }
    return result
}

internal fun Int.centsToYuan(): String {
    if (this <= 0) return ""
    val yuan = this / 100.0f
    var formatted: String = String.format(Locale.CHINA, "%.2f", yuan)
    if (formatted.endsWith("0")) {
        formatted = formatted.substring(0, formatted.length - 1)
    }
    return formatted
}

internal fun logBase(value: Double, base: Double): Double {
    return Math.log(value) / Math.log(base)
}

internal fun Long.formatFileSize(decimalLength: Int = 2, useKibi: Boolean = true): String {
    val unitList = listOf("B", "KB", "MB")
    val unitList2 = listOf("B", "K", "MB")
    if (this <= 0L) {
        return "0B"
    }

    val units = if (useKibi) unitList else unitList2

    val fixedSize: Double = max(this.toDouble(), 0.0)
    val divisor = if (useKibi) 1024.0 else 1000.0
    // The unit index is the integer log of the size, capped at MB: 1536 with base 1024 gives index
    // 1, then 1.5 and "1.5KB".
    val index = min(logBase(fixedSize, divisor).toInt(), units.size - 1)

    val size = fixedSize / divisor.pow(index)
    return size.formatDecimal(decimalLength) + units[index]
}

internal fun Int.formatLevel(): String {
    when {
        this <= 0 -> return ""
        this == 100 -> return "正常"
        else -> {
            // The value is read as hundredths: 150 becomes "1.5X", and 100 is handled above.
            return this.centsToYuan() + "X"
        }
    }
}
