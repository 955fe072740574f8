/*
 * Shows a single-line tab title for a pager indicator, with an ellipsis at the end when the text
 * is cut. onSelected and onDeselected switch the color in one step, and also the bold style when
 * textBoldEnable is set. onEnter and onLeave follow a scroll progress: they blend colors when
 * gradientColorEnable is set and mirror text sizes when textScaleEnable is set. The content-bound
 * methods give the indicator the view's horizontal span inside its padding and a band, as tall as
 * the font metrics, centered vertically. Each method first calls PatchProxy.proxy and returns
 * early, or returns its result, when it reports isSupported.
 */
package com.bytedance.ep.uikit.pagerindicator

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bytedance.ep.uikit.ResourceIds
import com.bytedance.ep.uikit.base.dpToPx
import com.bytedance.ep.utils.DisplayUtils as ColorUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SimpleTitleView(context: Context) : AppCompatTextView(context, null), PagerIndicatorItem {

    var textBoldEnable: Boolean = false
    var textScaleEnable: Boolean = false
    var gradientColorEnable: Boolean = false

    var normalTextColor = ContextCompat.getColor(context, ResourceIds.StatusBarColorRes.titleNormal)
    var selectedTextColor = ContextCompat.getColor(context, ResourceIds.StatusBarColorRes.titleSelected)
    /**
     * Sizes are in dp and are converted to pixels only in updateTextSize; the view's starting text
     * size is not taken from them.
     */
    var selectTextSize = 20f
    var normalTextSize = 16f

    override fun getContentLeft(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30526)
        if (result.isSupported) {
            return result.result as Int
        }
        val bound = Rect()
        val text = text.toString()
        paint.getTextBounds(text, 0, text.length, bound)
        val contentWidth = bound.width()
        // Left edge of the text area in the parent's coordinates, inside the left padding.
        return left + paddingLeft
    }

    override fun getContentRight(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30520)
        if (result.isSupported) {
            return result.result as Int
        }
        val bound = Rect()
        val text = text.toString()
        paint.getTextBounds(text, 0, text.length, bound)
        val contentWidth = bound.width()
        // Right edge in the parent's coordinates, inside the right padding.
        return left + width - paddingRight
    }

    override fun getContentTop(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30529)
        if (result.isSupported) {
            return result.result as Int
        }
        val metrics = paint.fontMetrics
        val contentHeight = metrics.bottom - metrics.top
        // Centers the font's top-to-bottom metric height: a 100 px view with a 40 px metric height
        // gives 50 − 20 = 30 here and 70 in getContentBottom.
        return (height / 2 - contentHeight / 2).toInt()
    }

    override fun getContentBottom(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30523)
        if (result.isSupported) {
            return result.result as Int
        }
        val metrics = paint.fontMetrics
        val contentHeight = metrics.bottom - metrics.top
        return (height / 2 + contentHeight / 2).toInt()
    }

    private fun initTextStyle() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30522).isSupported) {
            return
        } else {
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    override fun onSelected(index: Int, totalCount: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(index, totalCount), this, changeQuickRedirect, false, 30528).isSupported) {
            return
        }
        // Text size is left alone here; only onEnter and onLeave scale it.
        isSelected = true
        setTextColor(selectedTextColor)
        if (textBoldEnable) {
            setTypeface(Typeface.DEFAULT_BOLD)
        }
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(index, totalCount), this, changeQuickRedirect, false, 30524).isSupported) {
            return
        }
        isSelected = false
        setTextColor(normalTextColor)
        if (textBoldEnable) {
            setTypeface(Typeface.DEFAULT)
        }
    }

    private fun updateTextSize(progress: Float, select: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(progress, select), this, changeQuickRedirect, false, 30527).isSupported) {
            return
        }
        val nextTextSize = normalTextSize.dpToPx()
        val preTextSize = selectTextSize.dpToPx()
        val sumSize = preTextSize + nextTextSize
        // Example: if dpToPx gives 40 px selected and 32 px normal, the sum is 72. Progress 0.25
        // gives 40 − 8 × 0.25 = 38, so the selected side takes 38 and the other side 72 − 38 = 34;
        // the two sizes always add up to 72.
        val textSize = (preTextSize - (preTextSize - nextTextSize) * progress).toInt()
        if (!select) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sumSize - textSize)
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
    }

    override fun onEnter(index: Int, totalCount: Int, progress: Float, isSelect: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(index, totalCount, progress, isSelect), this, changeQuickRedirect, false, 30525).isSupported) {
            return
        }
        if (gradientColorEnable) {
            // The color arguments run normal then selected here, and selected then normal in
            // onLeave.
            setTextColor(ColorUtils.blendColors(normalTextColor, selectedTextColor, progress))
        }
        if (textScaleEnable) {
            // With select false, the size goes from normal at progress 0 to selected at progress
            // 1.
            updateTextSize(progress, false)
        }
    }

    override fun onLeave(index: Int, totalCount: Int, progress: Float, isSelect: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(index, totalCount, progress, isSelect), this, changeQuickRedirect, false, 30521).isSupported) {
            return
        }
        if (gradientColorEnable) {
            setTextColor(ColorUtils.blendColors(selectedTextColor, normalTextColor, progress))
        }
        if (textScaleEnable) {
            // With select true, the size goes from selected at progress 0 to normal at progress 1.
            updateTextSize(progress, true)
        }
    }

    init {
        initTextStyle()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
