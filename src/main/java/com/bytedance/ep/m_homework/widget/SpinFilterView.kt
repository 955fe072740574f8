/*
 * Shows a horizontal filter chip built from one inflated layout: a start label, a separator, an
 * end label and an arrow image. Two methods set its look: setLabels sets the texts and whether the
 * separator shows, and setActive recolors the three text views and swaps the arrow between a
 * tinted active drawable and a plain inactive one. The first labels and active state come from
 * styled XML attributes in init. setEnabled hides the arrow and turns off clicks. When PatchProxy
 * reports a call as supported, that method returns without running its own body.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.bytedance.ep.m_homework.HomeworkResources.ColorResources
import com.bytedance.ep.m_homework.HomeworkResources.DrawableResources
import com.bytedance.ep.m_homework.HomeworkResources.IdRes
import com.bytedance.ep.m_homework.HomeworkResources.LayoutRes
import com.bytedance.ep.m_homework.HomeworkResources.StyleableResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SpinFilterView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {
    private var active: Boolean = false
    /**
     * A new drawable is built on every read. The arrow drawable is mutated so the tint is not
     * shared with other users of the same resource, then wrapped for DrawableCompat and tinted
     * with the active color. The !! throws if the drawable resource cannot be loaded.
     */
    private val drawableHint: Drawable
        get() {
            // A supported PatchProxy result is returned in place of building the drawable.
            val patchRet = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13893)
            if (!patchRet.isSupported) {} else {
                return patchRet.result as Drawable
            }
            val drawable = ResourceUtils.getViewDrawable(this,
                DrawableResources.arrowActive)!!.mutate()
            val wrappedDrawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(wrappedDrawable,
                ResourceUtils.getViewColor(this, ColorResources.colorActive))
            return wrappedDrawable

        }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        LayoutInflater.from(context).inflate(LayoutRes.spinFilterLayout, this, true)
        gravity = Gravity.CENTER
        // LinearLayout defaults to horizontal, so RTL direction lays the inflated children out
        // right to left, whatever the app's locale is.
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs,
            StyleableResources.spinView, defStyleAttr, 0)
        // Labels are set before the active state. A missing attribute gives null, which hides the
        // separator and leaves that text empty.
        setLabels(obtainStyledAttributes.getString(StyleableResources.spinViewStartLabel),
            obtainStyledAttributes.getString(StyleableResources.spinViewEndLabel))
        setActive(obtainStyledAttributes.getBoolean(StyleableResources.spinViewActive,
            false))
        // The TypedArray is recycled once all three attributes are read, and must not be used
        // after this.
        obtainStyledAttributes.recycle()
    }

    override fun setEnabled(enabled: Boolean) {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>((if (enabled) 1 else 0).toByte()), this, changeQuickRedirect, false, 13897)
        if (!patchRet.isSupported) {} else {
            return
        }
        super.setEnabled(enabled)
        // Disabling hides the arrow fully (GONE, so it takes no space) and stops clicks. The label
        // colors stay as setActive left them.
        findViewById<ImageView>(IdRes.arrowImage).visibility =
            if (enabled) View.VISIBLE else View.GONE
        isClickable = enabled
    }

    fun setActive(isActive: Boolean) {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>((if (isActive) 1 else 0).toByte()), this, changeQuickRedirect, false, 13894)
        if (!patchRet.isSupported) {} else {
            return
        }
        active = isActive
        // Both branches give all three text views the same color. Only the arrow differs: a tinted
        // drawable from drawableHint in one branch, the plain inactive resource in the other.
        if (isActive) {
            val activeColor = ResourceUtils.getViewColor(this,
                ColorResources.colorActive)
            findViewById<TextView>(IdRes.labelStartText)
                .setTextColor(activeColor)
            findViewById<TextView>(IdRes.labelSeparator)
                .setTextColor(activeColor)
            findViewById<TextView>(IdRes.labelEndText)
                .setTextColor(activeColor)
            val imageView = findViewById<ImageView>(IdRes.arrowImage)
            imageView.setImageDrawable(drawableHint)
        } else {
            val inactiveColor = ResourceUtils.getViewColor(this,
                ColorResources.colorInactive)
            findViewById<TextView>(IdRes.labelStartText)
                .setTextColor(inactiveColor)
            findViewById<TextView>(IdRes.labelSeparator)
                .setTextColor(inactiveColor)
            findViewById<TextView>(IdRes.labelEndText)
                .setTextColor(inactiveColor)
            findViewById<ImageView>(IdRes.arrowImage)
                .setImageResource(DrawableResources.arrowInactive)
        }
    }

    fun setLabels(labelStart: String? = null, labelEnd: String? = null) {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(labelStart, labelEnd), this, changeQuickRedirect, false, 13895)
        if (!patchRet.isSupported) {} else {
            return
        }
        // The separator is only shown when both labels have text
        findViewById<TextView>(IdRes.labelSeparator)
            .visibility =
            if (labelStart.isNullOrEmpty() || labelEnd.isNullOrEmpty())
                // Example: setLabels("A", null) or ("A", "") hides the separator, while ("A", "B")
                // shows it. The texts below are set either way.
                View.GONE
            else
                View.VISIBLE
        findViewById<TextView>(IdRes.labelStartText)
            .text = labelStart
        findViewById<TextView>(IdRes.labelEndText)
            .text = labelEnd
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
