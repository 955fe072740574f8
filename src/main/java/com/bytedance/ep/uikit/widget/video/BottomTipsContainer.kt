package com.bytedance.ep.uikit.widget.video

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ep.uikit.base.dpToPx
import com.bytedance.ep.uikit.base.dpToPxInt

/**
 * The strip of tips at the bottom of a player (a low volume, a new play speed, a switched
 * resolution): one line of text on a dark pill. showTips shows it with a text; updateTips changes
 * the text of a shown tip only (false when none is shown); hideTips / dismissTips take it away.
 */
class BottomTipsContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tipsView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        maxLines = 1
        gravity = Gravity.CENTER
        setPadding(dpToPxInt(12), dpToPxInt(6), dpToPxInt(12), dpToPxInt(6))
        background = GradientDrawable().apply {
            setColor(0xB3000000.toInt())
            cornerRadius = dpToPx(16f)
        }
    }

    init {
        addView(tipsView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.BOTTOM))
        visibility = GONE
    }

    fun showTips(tips: CharSequence) {
        tipsView.text = tips
        show()
    }

    fun updateTips(tips: CharSequence): Boolean {
        if (visibility != VISIBLE) {
            return false
        }
        tipsView.text = tips
        return true
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    fun hideTips() {
        hide()
    }

    fun dismissTips() {
        tipsView.text = ""
        hide()
    }
}
