package com.bytedance.ep.m_classroom.widget.clicker.options

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * One side of a true/false ClickerView: a tick for true, a cross for false.
 */
class BooleanClickerView(context: Context) : AppCompatTextView(context) {

    var value: Boolean? = null
        set(value) {
            field = value
            text = when (value) {
                true -> "\u2713"
                false -> "\u2717"
                null -> ""
            }
        }

    init {
        gravity = Gravity.CENTER
        textSize = 20f
    }
}
