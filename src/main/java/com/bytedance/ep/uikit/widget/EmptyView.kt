/*
 * Shows an icon above-or-beside a tip text from an inflated layout, filled from XML attributes in
 * init or later through the setter overloads. Each setter looks up its child view by id on every
 * call.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.uikit.ResourceIds.LayoutIds
import com.bytedance.ep.uikit.ResourceIds.StyleableIds
import com.bytedance.ep.uikit.ResourceIds.ViewIds

class EmptyView constructor(
    context: Context,
    attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Inflation must come first because the setters find their views by id.
        LayoutInflater.from(context).inflate(LayoutIds.empty_view, this, true)
        val typedArray =
            context.obtainStyledAttributes(attrs, StyleableIds.EmptyView, defStyleAttr, 0)
        // An unset attribute yields null, which leaves the icon empty.
        setIcon(typedArray.getDrawable(StyleableIds.EmptyView_icon))
        setTip(typedArray.getString(StyleableIds.EmptyView_tip))

        typedArray.recycle()
    }

    fun setIcon(icon: Drawable?) {
        iconView.setImageDrawable(icon)
    }

    fun setIcon(resId: Int) {
        iconView.setImageResource(resId)
    }

    private val iconView: ImageView
        get() = findViewById(ViewIds.empty_icon)

    private val tipView: TextView
        get() = findViewById(ViewIds.empty_tip)

    /**
     * Treats the Int as a string resource id; the String overload sets the text directly, and null
     * clears it.
     */
    fun setTip(tip: Int) {
        tipView.setText(tip)
    }

    fun setTip(tip: String?) {
        tipView.text = tip
    }
}
