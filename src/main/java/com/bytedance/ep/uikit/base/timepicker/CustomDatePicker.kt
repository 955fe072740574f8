/*
 * A DatePicker that reads and writes its selected date as a dash-separated year-month-day string
 * and lets the side margins of its inner NumberPicker wheels be changed. The init block runs
 * initPickers at construction, so the wheels are collected before setPickerMargin can use them.
 * getDate pads each part to at least two digits. setDate parses the string, moving between the
 * 1-based month in the text and the 0-based month DatePicker uses, and falls back to today's date.
 */
package com.bytedance.ep.uikit.base.timepicker

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.ArrayList
import java.util.Calendar

/**
 * 把datePicker中的每一个item真正取出来
 * 自定义了获取日期的方式，主要是设定放回的日期格式YYYY-MM-DD
 */
class CustomDatePicker(context: Context, attrs: AttributeSet) : DatePicker(
    context, attrs
) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds the inner wheels in child order. It stays empty when the internal layout is not two
     * nested LinearLayouts, and stays null if initPickers returns early.
     */
    private var pickers: MutableList<NumberPicker>? = null

    init {
        initPickers()
    }

    //初始化时获取子布局
    private fun initPickers() {
        // When the proxy call reports isSupported, the method returns here without building the
        // list, so pickers remains null.
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 29737).isSupported) {
            return
        }
        pickers = ArrayList()
        // Only the first child of the outer layout is searched for wheels. Every child of that
        // inner layout is cast to NumberPicker, so a child of any other type throws
        // ClassCastException.
        val firstChild = getChildAt(0)
        if (firstChild is LinearLayout) {
            val firstChildLayout = firstChild.getChildAt(0)
            if (firstChildLayout is LinearLayout) {
                val child = firstChildLayout.childCount
                for (i in 0 until child) {
                    val datePickerChildAt = firstChildLayout.getChildAt(i) as NumberPicker
                    pickers!!.add(i, datePickerChildAt)
                }
            }
        }
    }

    fun getDate(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 29740)
        // Month is shifted back to 1-based, so month index 2 and day 7 print as "03" and "07". A
        // four-digit year passes through formatTwoDigits unchanged.
        return if (patchProxyResult.isSupported) patchProxyResult.result as String else StringBuilder()
            .append(formatTwoDigits(year)).append("-")
            .append(formatTwoDigits(month + 1)).append("-").append(formatTwoDigits(dayOfMonth))
            .toString()
    }

    private fun formatTwoDigits(number: Int): String {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(number), this, patchRedirect, false, 29741)
        // %02d pads only below 10: 3 becomes "03", while 12 and 1998 stay as they are.
        return if (patchProxyResult.isSupported) patchProxyResult.result as String else String.format(
            "%02d",
            number
        )
    }

    /**
     * 把datepicker中的几个选择框之间的间距改变
     */
    fun setPickerMargin(margin: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(Integer.valueOf(margin)),
                this,
                patchRedirect,
                false,
                29739
            ).isSupported
        ) {
            return
        }
        // The null check covers an early return from initPickers.
        if (pickers != null) {
            for (picker in pickers!!) {
                // This cast holds because every wheel was taken from a LinearLayout parent.
                val layoutParams = picker.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(margin, 0, margin, 0)
                // marginStart and marginEnd exist only from API 17, and setting them as well keeps
                // layout direction from ignoring the new value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.marginStart = margin
                    layoutParams.marginEnd = margin
                }
                // Reassigning layoutParams makes the view lay out again with the new margins.
                picker.layoutParams = layoutParams
            }
        }
    }

    fun setDate(strDate: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(strDate),
                this,
                patchRedirect,
                false,
                29738
            ).isSupported
        ) {
            return
        }
        if (!TextUtils.isEmpty(strDate)) {
            // Trailing empty parts are dropped, so "5-3-" gives two parts and falls through to
            // today's date. A non-numeric part makes toInt throw NumberFormatException.
            val strings = strDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (strings.size == 3) {
                updateDate(
                    strings[0].toInt(), strings[1].toInt() - 1,
                    strings[2].toInt()
                )
                return
            }
        }
        // Reached for empty input or any string that does not split into exactly three parts.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val date = calendar[Calendar.DATE]
        val mouth = calendar[Calendar.MONTH]
        updateDate(calendar[Calendar.YEAR], mouth, date)
        return
    }

}
