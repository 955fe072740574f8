/*
 * Draws a tab title as a bitmap. Text, color, bold and size are applied to an internal TextView,
 * and refreshBitmap passes that TextView to BitmapHelper.createBitmap and shows the returned
 * bitmap in this ImageView. Selection changes recolor the TextView and redraw at once. With
 * textScaleEnable set, onEnter and onLeave change only the view's layout width, between the two
 * stored text widths, without redrawing. Each method first calls PatchProxy.proxy and stops when
 * it reports isSupported.
 */
package com.bytedance.ep.uikit.pagerindicator

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.ep.uikit.ResourceIds
import com.bytedance.ep.uikit.base.dpToPx
import com.bytedance.ep.uikit.pagerindicator.simulation.BitmapHelper
import com.bytedance.ep.utils.NumberUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TextBitmapIndicatorView(context: Context) : ImageView(context, null), IPagerTitleView {
    /**
     * Not added to any layout here; it only serves as the source that refreshBitmap draws from.
     */
    private val textView: TextView = TextView(context)
    /**
     * Used only to measure text widths; its textSize stays at whichever size setter ran last.
     */
    var mPaint = Paint()
        set(paint) {
            if (PatchProxy.proxy(arrayOf<Any>(paint), this, changeQuickRedirect, false, 30531).isSupported) {
                return
            }
            field = paint
        }
    var textBoldEnable: Boolean = false
    var textScaleEnable: Boolean = false
    var gradientColorEnable: Boolean = false

    var text: String = ""
        set(text) {
            if (PatchProxy.proxy(arrayOf<Any>(text), this, changeQuickRedirect, false, 30537).isSupported) {
                return
            }

            // A text change does not update the bitmap or the stored widths; call the size setters
            // and refreshBitmap afterwards.
            textView.text = text
            field = text
        }
    var normalTextColor = ContextCompat.getColor(context, ResourceIds.StatusBarColorRes.indicatorTextNormal)
    var selectedTextColor = ContextCompat.getColor(context, ResourceIds.StatusBarColorRes.indicatorTextSelected)

    /**
     * Property initializers bypass the setters, so until a size is assigned these hold the
     * converted 32 dp and 56 dp font sizes, not text widths.
     */
    var normalTextSize = 32f.dpToPx()
        set(normalTextSize) {
            if (PatchProxy.proxy(arrayOf<Any>(normalTextSize), this, changeQuickRedirect, false, 30532).isSupported) {
                return
            }
            // Stores the measured width of the current text at this size, in pixels,
            // not the size itself. Set the text before the sizes, or the stored width is measured
            // from stale text.
            mPaint!!.textSize = normalTextSize
            field = mPaint.measureText(textView.text.toString())
        }
    var selectTextSize = 56f.dpToPx()
        set(selectTextSize) {
            if (PatchProxy.proxy(arrayOf<Any>(selectTextSize), this, changeQuickRedirect, false, 30538).isSupported) {
                return
            }
            mPaint!!.textSize = selectTextSize
            // Only the selected size is applied to the rendered TextView. The value is applied
            // in pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTextSize)
            field = mPaint.measureText(textView.text.toString())
        }

    fun refreshBitmap() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30534).isSupported) {
            return
        } else {
            // The image shows text or style changes only after this call replaces the bitmap.
            setImageBitmap(BitmapHelper.createBitmap(textView))
        }
    }

    override fun onSelected(index: Int, totalCount: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(index, totalCount), this, changeQuickRedirect, false, 30539).isSupported) {
            return
        }
        isSelected = true
        textView.setTextColor(selectedTextColor)
        if (textBoldEnable) {
            // Style 1 is Typeface.BOLD, and the 0 in onDeselected is Typeface.NORMAL.
            textView.setTypeface(Typeface.DEFAULT, 1)
        }
        refreshBitmap()
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(index, totalCount), this, changeQuickRedirect, false, 30533).isSupported) {
            return
        }
        isSelected = false
        textView.setTextColor(normalTextColor)
        if (textBoldEnable) {
            textView.setTypeface(Typeface.DEFAULT, 0)
        }
        refreshBitmap()
    }

    private fun updateWidth(progress: Float, select: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(progress, select), this, changeQuickRedirect, false, 30536).isSupported) {
            return
        }
        if (!select) {
            // The cast requires LinearLayout.LayoutParams, so the view must already sit in a
            // LinearLayout. Reassigning layoutParams requests a new layout at the new width.
            // Entering passes the normal width first and the selected width second; leaving passes
            // them in the reverse order.
            val linearLayoutParams = layoutParams as LinearLayout.LayoutParams
            linearLayoutParams.width = NumberUtils.lerp(normalTextSize, selectTextSize, progress).toInt()
            layoutParams = linearLayoutParams
        } else {
            val linearLayoutParams = layoutParams as LinearLayout.LayoutParams
            linearLayoutParams.width = NumberUtils.lerp(selectTextSize, normalTextSize, progress).toInt()
            layoutParams = linearLayoutParams
        }
    }

    override fun onEnter(index: Int, totalCount: Int, progress: Float, isSelect: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(index, totalCount, progress, isSelect), this, changeQuickRedirect, false, 30535).isSupported) {
            return
        }
        if (textScaleEnable) {
            // Only the width changes while scrolling; the bitmap is redrawn in onSelected and
            // onDeselected.
            updateWidth(progress, false)
        }
    }

    override fun onLeave(index: Int, totalCount: Int, progress: Float, isSelect: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(index, totalCount, progress, isSelect), this, changeQuickRedirect, false, 30530).isSupported) {
            return
        }
        if (textScaleEnable) {
            updateWidth(progress, true)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
