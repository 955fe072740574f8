/*
 * Lays out a category label and up to three tag labels in a row, shrinking its own measured width
 * so that labels which would only partly fit are cut off whole. The setters fill the TextViews;
 * onMeasure measures each filled label loosely, measures normally, then measures again at exactly
 * the sum of the widths that fit.
 */
package com.bytedance.ep.basebusiness.uikit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.uikit.base.ResourceUtils

public class GoodsLabelView constructor(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {

    @Suppress("JoinDeclarationAndAssignment")
    private val tagViews: List<TextView>

    val childMargin: Int

    init {
        orientation = LinearLayout.HORIZONTAL
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.goodsLabelView, this, true)
        tagViews = listOf(
            findViewById(AppResources.Ids.goodsTag1),
            findViewById(AppResources.Ids.goodsTag2),
            findViewById(AppResources.Ids.goodsTag3)
        )
        childMargin = ResourceUtils.dpToPxInt(4)
    }

    /**
     * Returns the category width first, then each tag width plus childMargin, stopping at the
     * first tag with blank text so that later tags are never counted.
     */
    private fun getChildesUnspecifiedWidth(): List<Int> {
        val widthSpec = MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST)
        val heightSpec = MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST)
        return mutableListOf<Int>().apply {
            findViewById<TextView>(AppResources.Ids.thirdCategory).measure(widthSpec, heightSpec)
            add(findViewById<TextView>(AppResources.Ids.thirdCategory).measuredWidth)
            for (tagView in tagViews) {
                if (tagView.text.isBlank()) break
                tagView.measure(widthSpec, heightSpec)
                add(childMargin + tagView.measuredWidth)
            }
        }
    }

    fun setGoodsTags(tags: List<String>) {
        // The return exits setGoodsTags itself, so tags past the third are ignored.
        tags.forEachIndexed { i, tag ->
            if (i >= tagViews.size) return
            tagViews[i].text = tag
        }
    }

    fun setThirdCategory(category: String) {
        findViewById<TextView>(AppResources.Ids.thirdCategory).text = category
    }

    // Narrows the width so that only the labels that fit completely are shown.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childesUnspecifiedWidth = getChildesUnspecifiedWidth()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val maxWidth = measuredWidth
        var total = 0
        var i = 0
        // Example: widths [40, 30, 25] with maxWidth 80 give total 70 and keep two labels, because
        // adding 25 would reach 95.
        while (i < childesUnspecifiedWidth.size && maxWidth >= total + childesUnspecifiedWidth[i]) {
            total += childesUnspecifiedWidth[i]
            i++
        }
        // Re-measures only when the fit differs, and the exact width equal to the sum drops the
        // labels that did not fit.
        if (total != maxWidth) {
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(total, MeasureSpec.EXACTLY),
                heightMeasureSpec
            )
        }
    }
}
