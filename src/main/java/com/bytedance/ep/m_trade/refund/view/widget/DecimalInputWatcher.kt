/*
 * Normalises decimal input in an Editable after each edit. It removes redundant leading zeros,
 * adds a "0" before a bare decimal point and cuts the fraction to two digits. Text that does not
 * fully match the pattern, such as letters or a second dot, is left untouched.
 */
package com.bytedance.ep.m_trade.refund.view.widget

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import com.bytedance.ep.utils.isNotEmpty
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.regex.Pattern

/**
 * 小数输入格式化。
 */
class DecimalInputWatcher : TextWatcher {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // 分组：前导 0、整数部分、含小数点的小数部分
    private val decimalPattern = Pattern.compile("(0*)(\\d*)(\\.\\d*)?")

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        return
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        return
    }

    override fun afterTextChanged(s: Editable?) {
        if (PatchProxy.proxy(arrayOf(s), this, changeQuickRedirect, false, 17217).isSupported) {
            return
        }
        if (s == null) return
        val str = s.toString()
        val matcher = decimalPattern.matcher(str)
        if (!matcher.matches()) return
        val number = matcher.group(1)
        val intPart = matcher.group(2)
        val decimalPart = matcher.group(3)

        var newStr = ""
        // 如果首位只能是 0。
        if (number.isNotEmpty() && intPart.isNullOrEmpty()) {
            // Example: "00" gives group 1 "00" and an empty group 2, so the result is "0"; "007"
            // drops its zeros and becomes "7".
            newStr += "0"
        }
        newStr += intPart
        // Example: ".5" has no integer digits, so it becomes "0.5".
        if (newStr.isEmpty() && decimalPart.isNotEmpty()) newStr += "0"
        // 小数点
        var cursorPos: Int? = null
        if (!decimalPart.isNullOrEmpty()) {
            // The group includes the dot, so 3 characters means two decimals: "1.234" becomes
            // "1.23".
            val newDecimalPart = if (decimalPart.length > 3) decimalPart.substring(0, 3) else decimalPart
            newStr += newDecimalPart
            if (decimalPart.length > 3) { // 小数部分不能超过两位
                cursorPos = Selection.getSelectionStart(s)
            }
        }

        // replace re-triggers afterTextChanged; on that pass the text is already normalised, and
        // this check ends the recursion.
        if (newStr != str) {
            s.replace(0, str.length, newStr)
            if (cursorPos != null) {
                // The saved cursor is only restored if it still fits the shorter text.
                if (cursorPos <= s.length) {
                    Selection.setSelection(s, cursorPos)
                }
            }
        }
    }
}
