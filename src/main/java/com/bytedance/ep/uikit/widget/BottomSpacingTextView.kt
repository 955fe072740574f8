/*
 * Removes the line spacing that the text layout adds under the last shown line, so the measured
 * height ends at that line's glyphs. onMeasure lets AppCompatTextView measure first, then asks
 * getBottomExtraSpacing for the amount to trim. That amount is nonzero only when line spacing is
 * active and the measured text area ends exactly at the last shown line.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.min

open class BottomSpacingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val lineBounds: Rect = Rect()
    private val lastLineBounds: Rect = Rect()
    private val fontMetrics: Paint.FontMetricsInt = Paint.FontMetricsInt()
    private val extraSpacingEnabled: Boolean = true

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 30825).isSupported) {
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val spacing = getBottomExtraSpacing()
        // The trim is applied only if it is positive and no larger than the measured height, so
        // the height never drops below zero.
        if (spacing in 1..measuredHeight) {
            setMeasuredDimension(measuredWidth, measuredHeight - spacing)
        }
    }

    // Line spacing added below the last displayed line, which is trimmed from the measured height.
    private fun getBottomExtraSpacing(): Int {
        val res: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30826)
        if (res.isSupported) {
            return res.result as Int
        }
        val textLayout: Layout?
        textLayout = layout?.takeIf { extraSpacingEnabled && hasLineSpacingExtra }
        if (textLayout == null) return 0
        // With the default unlimited maxLines this is the last line; with maxLines 2 and 5 lines
        // it is index 1, while lastLineIndex is 4.
        val lastDisplayedLineIndex = min(maxLines, textLayout.lineCount) - 1
        val lastLineIndex = textLayout.lineCount - 1
        if (lastDisplayedLineIndex >= 0 && lastLineIndex >= 0) {
            val baseline = getLineBounds(lastDisplayedLineIndex, lineBounds)
            if (lastDisplayedLineIndex == lastLineIndex) {
                lastLineBounds.set(lineBounds)
            } else {
                getLineBounds(lastLineIndex, lastLineBounds)
            }

            val totalTextHeight = measuredHeight - compoundPaddingTop - compoundPaddingBottom
            val totalLinesHeight = textLayout.height
            // The text area must equal the layout height minus the lines below the last shown one,
            // meaning the view ends right at that line's bottom; otherwise nothing is trimmed.
            if (totalTextHeight == totalLinesHeight - (lastLineBounds.bottom - lineBounds.bottom)) {
                textLayout.paint.getFontMetricsInt(fontMetrics)
                // Line bottom minus baseline minus the font's bottom, or its descent without font
                // padding, is the added spacing: bottom 120, baseline 100 and descent 8 give 12.
                return lineBounds.bottom - baseline - if (includeFontPadding) fontMetrics.bottom else fontMetrics.descent
            }
        }
        return 0
    }

    val hasLineSpacingExtra: Boolean
        get() {
            val res: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30827)
            if (res.isSupported) {
                return res.result as Boolean
            }
            // True only for a positive product, so a negative extra or a zero multiplier counts as
            // no spacing.
            return lineSpacingExtra * lineSpacingMultiplier > 0f
        }
}
