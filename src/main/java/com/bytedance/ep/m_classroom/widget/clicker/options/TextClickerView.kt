package com.bytedance.ep.m_classroom.widget.clicker.options

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * One lettered option of a ClickerView; it shows its value.
 */
class TextClickerView(context: Context) : AppCompatTextView(context) {

    var value: String? = null
        set(value) {
            field = value
            text = value
        }

    init {
        gravity = Gravity.CENTER
        textSize = 18f
    }
}
