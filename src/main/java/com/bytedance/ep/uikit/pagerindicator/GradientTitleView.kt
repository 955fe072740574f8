/*
 * Tab title whose colour, weight and size follow the pager: onSelected and onDeselected set the
 * end states, while onEnter and onLeave, called during a scroll with a 0 to 1 fraction, set
 * in-between colours and sizes. The three switches are read on each call, so changing them affects
 * only later calls. Sizes are stored in dp and turned into pixels by dpToPx each time they are
 * applied.
 */
package com.bytedance.ep.uikit.pagerindicator

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bytedance.ep.uikit.ResourceIds
import com.bytedance.ep.uikit.base.dpToPx
import com.bytedance.ep.utils.DisplayUtils as ColorUtils

/**
 * Pager title of the home channels (written from ChannelTabAdapter, its caller): on selection it
 * takes the selected colour and size (and bold when enabled); while the pages scroll it blends the
 * colours and moves the size between normalTextSize and selectTextSize (both in dp).
 */
class GradientTitleView(context: Context) : AppCompatTextView(context, null), PagerIndicatorItem {

    var isTextBoldEnable: Boolean = false
    var isTextScaleEnable: Boolean = false
    var gradientColorEnable: Boolean = false

    /**
     * Read once from resources at construction; the title starts in this normal colour.
     */
    var normalTextColor = ContextCompat.getColor(context, ResourceIds.StatusBarColorRes.titleNormal)
    var selectedTextColor = ContextCompat.getColor(context, ResourceIds.StatusBarColorRes.titleSelected)
    var selectTextSize = 20f
    var normalTextSize = 16f

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
        setTextColor(normalTextColor)
    }

    /** Sets the size of the current state: selectTextSize while selected, else normalTextSize. */
    fun applyTextSize() {
        // Converted to pixels here and set with COMPLEX_UNIT_PX, so setTextSize applies no further
        // unit scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (if (isSelected) selectTextSize else normalTextSize).dpToPx())
    }

    /**
     * Given in the parent's coordinates, like the tab bounds TabNavigator reads, so an indicator
     * can cover just the text inside the padding.
     */
    override fun getContentLeft(): Int = left + paddingLeft

    override fun getContentRight(): Int = left + width - paddingRight

    override fun getContentTop(): Int {
        val metrics = paint.fontMetrics
        // Centres the font's top-to-bottom extent on the view's height: height 40 and extent 24
        // give 8 here and 32 in getContentBottom.
        return (height / 2 - (metrics.bottom - metrics.top) / 2).toInt()
    }

    override fun getContentBottom(): Int {
        val metrics = paint.fontMetrics
        return (height / 2 + (metrics.bottom - metrics.top) / 2).toInt()
    }

    override fun onSelected(index: Int, totalCount: Int) {
        isSelected = true
        setTextColor(selectedTextColor)
        if (isTextBoldEnable) {
            typeface = Typeface.DEFAULT_BOLD
        }
        if (isTextScaleEnable) {
            applyTextSize()
        }
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        isSelected = false
        setTextColor(normalTextColor)
        if (isTextBoldEnable) {
            typeface = Typeface.DEFAULT
        }
        if (isTextScaleEnable) {
            applyTextSize()
        }
    }

    private fun scaleTextSize(from: Float, to: Float, progress: Float) {
        val fromPx = from.dpToPx()
        // Both ends are converted first and blended in pixels: 16dp to 20dp at 0.5 gives the
        // pixels of 18dp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fromPx + (to.dpToPx() - fromPx) * progress)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        if (gradientColorEnable) {
            setTextColor(ColorUtils.blendColors(normalTextColor, selectedTextColor, enterPercent))
        }
        if (isTextScaleEnable) {
            scaleTextSize(normalTextSize, selectTextSize, enterPercent)
        }
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        if (gradientColorEnable) {
            setTextColor(ColorUtils.blendColors(selectedTextColor, normalTextColor, leavePercent))
        }
        if (isTextScaleEnable) {
            scaleTextSize(selectTextSize, normalTextSize, leavePercent)
        }
    }
}
