/*
 * Clips a ConstraintLayout and its children to a rounded rectangle the size of the view. The
 * radius comes from a styled attribute at construction, or from setCornerRadius later. The outline
 * provider reads the cornerRadius field each time the outline is rebuilt.
 */
package com.bytedance.ep.m_classroom.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class OutlinedConstraintLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet
)  : ConstraintLayout(context, attrs) {

    /**
     * Radius in pixels; 0 gives square corners.
     */
    private var cornerRadius: Float = 0.0f

    fun setCornerRadius(radius: Float) {
        if (PatchProxy.proxy(arrayOf(radius), this, quickRedirect, false, 10614).isSupported) {
            return
        }
        cornerRadius = radius
        // The framework keeps the last computed outline, so it must be invalidated before the new
        // radius shows.
        invalidateOutline()
    }

    init {
        // ViewGroups skip their own drawing by default, and this clears that flag.
        setWillNotDraw(false)
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (PatchProxy.proxy(arrayOf(view, outline), this, quickRedirect, false, 10612).isSupported) {
                    return
                }
                view ?: return
                outline ?: return
                // The outline is rebuilt from the current size, so the rounding follows any
                // resize.
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        loadAttributes(attrs)
    }

    private fun loadAttributes(attrs: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf(attrs), this, quickRedirect, false, 10613).isSupported) {
            return
        }
        val array = context?.obtainStyledAttributes(attrs, ClassroomResources.Styleable.outlinedConstraintLayoutAttrs)
        array?.let {
            // The dimension is read as whole pixels and defaults to 0 when the attribute is
            // absent.
            cornerRadius = it.getDimensionPixelSize(ClassroomResources.Styleable.outlinedConstraintLayoutRadius, 0).toFloat()
            it.recycle()
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
