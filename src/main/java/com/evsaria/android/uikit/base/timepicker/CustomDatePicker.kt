/*
 * Extends DatePicker to read and write its date as zero-padded year-month-day text and to set
 * margins on its internal NumberPicker columns. Each constructor collects those columns from the
 * first LinearLayout inside the first LinearLayout child, so setPickerMargin only reaches pickers
 * found then.
 */
package com.evsaria.android.uikit.base.timepicker

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.util.ArrayList
import java.util.Calendar

class CustomDatePicker : DatePicker {
    private var pickers: MutableList<NumberPicker>? = null

    constructor(context: Context) : super(context) {
        collectPickers()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        collectPickers()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    ) {
        collectPickers()
    }

    private fun formatTwoDigits(value: Int): String {
        return String.format("%02d", value)
    }

    private fun collectPickers() {
        pickers = ArrayList()
        // If either level is not a LinearLayout, the list stays empty and setPickerMargin does
        // nothing.
        val llLayout: LinearLayout? = getChildAt(0) as? LinearLayout
        llLayout?.apply {
            val container: LinearLayout? = getChildAt(0) as? LinearLayout
            container?.apply {
                for (i in 0 until childCount) {
                    val view = getChildAt(i) as NumberPicker
                    pickers?.add(i, view)
                }
            }
        }
    }

    fun getDate(): String {
        // DatePicker months are zero-based, hence the +1. For example, month 0 and day 5 give "01"
        // and "05".
        return formatTwoDigits(year) + "-" + formatTwoDigits(month + 1) + "-" + formatTwoDigits(
                dayOfMonth
        )
    }

    fun setDate(strDate: String) {
        if (!TextUtils.isEmpty(strDate)) {
            val split: Array<String> = strDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            if (split.size == 3) {
                // The middle part is one-based in the text and is converted to a zero-based month.
                // A non-numeric part throws NumberFormatException.
                updateDate(split[0].toInt(), split[1].toInt() - 1, split[2].toInt())
                return
            }
        }

        // Empty input, or input that does not split into exactly three parts, falls back to
        // today's date.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val month = calendar.get(Calendar.MONTH)
        updateDate(calendar.get(Calendar.YEAR), month, day)
    }

    fun setPickerMargin(margin: Int) {
        pickers?.forEach {
            val lp: LinearLayout.LayoutParams =
                    it.layoutParams as LinearLayout.LayoutParams
            lp.setMargins(margin, 0, margin, 0)
            // marginStart and marginEnd are set only from API 17, so older versions keep just the
            // left and right margins.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                lp.marginStart = margin
                lp.marginEnd = margin
            }
            it.layoutParams = lp
        }

    }
}
