/*
 * Shows selling-point text between two quote TextViews, padding the text on both sides by the
 * quote width so it does not run under them. Text size and color read from XML attributes apply to
 * all three views. setText looks up the quote width once after layout and reuses it afterwards.
 */
package com.bytedance.ep.basebusiness.uikit

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.uikit.base.ResourceUtils

/**
 *
 * 卖点布局
 */
class SellPointView constructor(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {
    private val sellPointView: TextView
    private val leftQuote: TextView
    private val rightQuote: TextView
    /**
     * Cached measured width of leftQuote, which stays 0 until a post callback reads a positive
     * width.
     */
    private var quoteWidth = 0

    init {
        LayoutInflater.from(context)
            .inflate(AppResources.LayoutIds.sellPointView, this, true)
        sellPointView = findViewById(AppResources.Ids.sellingPointF)
        leftQuote = findViewById(AppResources.Ids.leftQuote)
        rightQuote = findViewById(AppResources.Ids.rightQuote)
        attrs?.let {
            with(context.obtainStyledAttributes(attrs, AppResources.Styleables.SellPointView)) {
                // The default 12 is in pixels, since getDimensionPixelSize returns pixels.
                val textSize = getDimensionPixelSize(AppResources.Styleables.SellPointView_textSize, 12)
                val textColor = getColor(
                    AppResources.Styleables.SellPointView_textColor,
                    ContextCompat.getColor(context, AppResources.ResourceColors.sellPointText)
                )
                setTextSize(textSize)
                setTextColor(textColor)
                // Frees the TypedArray, so all of its values must be read before this line.
                recycle()
            }
        }
    }

    private fun setTextColor(color: Int) {
        sellPointView.setTextColor(color)
        leftQuote.setTextColor(color)
        rightQuote.setTextColor(color)
    }

    private fun setTextSize(size: Int) {
        leftQuote.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        rightQuote.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        sellPointView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    fun getText(): CharSequence {
        return sellPointView.text
    }

    fun setText(value: CharSequence) {
        sellPointView.text = value
        if (quoteWidth > 0) {
            sellPointView.setPadding(quoteWidth, sellPointView.paddingTop,
                    quoteWidth, sellPointView.paddingBottom)
        } else {
            // Deferred until after layout, when leftQuote has a measured width. A width of 0 is
            // not cached, so the next call posts again, and 12dp is used in the meantime.
            leftQuote.post {
                var width = leftQuote.measuredWidth
                quoteWidth = width
                if (width <= 0) {
                    width = ResourceUtils.dpToPx(12).toInt()
                }
                sellPointView.setPadding(width, sellPointView.paddingTop,
                        width, sellPointView.paddingBottom)
            }
        }
    }
}
