/*
 * Lays out label views supplied by a LabelAdapter in a wrapping flex row, each either at a fixed
 * grid width or at its own width. Styled attributes set the item spacing, the gap between lines,
 * the span count and the width the grid divides. When the adapter reports a data change,
 * updateLabels runs in a posted message: it inflates any missing children, hides surplus ones and
 * asks the adapter to bind each visible child. Clicking a child toggles its selected state and
 * reports the index stored in its tag back to the adapter.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog.widget

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.children
import androidx.core.view.get

import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

class LabelContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {
    /**
     * The codes match the layoutPattern attribute; any code other than 0 is treated as FLEX.
     */
    enum class LayoutPattern(val code: Int) {
        GRID(0x00), FLEX(0x01)
    }

    private val inflater = LayoutInflater.from(context)
    private var layoutPattern: LayoutPattern = LayoutPattern.GRID
    private var spacing: Float = 0f
    private var dividerHeight: Float = 0f
    /**
     * Changing this recomputes itemWidth, and values below 1 are ignored. Only children added
     * afterwards get the new width.
     */
    var spanCountInGrid = 2
        set(spanCount) {
            if (spanCount < 1) return
            // Example: preWidth 100, spacing 10 and span 2 give (100 - 10) / 2 - 1 = 44; the
            // trailing - 1 takes one more unit off each item.
            itemWidth = (preWidth - (spanCount - 1) * spacing) / spanCount - 1
            field = spanCount
        }
    private var itemWidth: Float = 0f
    var preWidth = 100f
        set(width) {
            if (width < 1f) return
            itemWidth = (width - (spanCountInGrid - 1) * spacing) / spanCountInGrid - 1
            field = width
        }

    var adapter: LabelAdapter<*>? = null
        set(value) {
            // The old adapter's callback is detached so it can no longer update this view. Labels
            // are built only when an adapter invokes onDataChanged, not when it is assigned.
            field?.onDataChanged = null
            field = value
            field?.onDataChanged = {
                post {
                    updateLabels()
                }
            }
        }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleables.LabelContainerView)
        val patternCode = typedArray.getInt(AppResources.Styleables.LabelContainerView_layoutPattern, LayoutPattern.GRID.code)
        spacing = typedArray.getDimension(AppResources.Styleables.LabelContainerView_spacing, 0f)
        dividerHeight = typedArray.getDimension(AppResources.Styleables.LabelContainerView_dividerHeight, 0f)
        spanCountInGrid = typedArray.getInt(AppResources.Styleables.LabelContainerView_spanCountInGrid, 2)
        // This is set after spanCountInGrid, so itemWidth ends up computed from the final width
        // and span count; the default is ResourceUtils.getMinScreenSize().
        preWidth = typedArray.getDimension(
            AppResources.Styleables.LabelContainerView_preWidth,
            ResourceUtils.getMinScreenSize().toFloat()
        )
        typedArray.recycle()
        setLayoutPattern(patternCode)

        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
        alignItems = AlignItems.FLEX_END

        // These dividers are transparent and serve only as gaps: this one puts dividerHeight
        // between wrapped lines, the next puts spacing between items in a line, and
        // SHOW_DIVIDER_MIDDLE keeps both off the outer edges.
        val column = ShapeDrawable()
        column.intrinsicWidth = 1
        column.intrinsicHeight = dividerHeight.toInt()
        column.alpha = 0
        setDividerDrawableHorizontal(column)

        val row = ShapeDrawable()
        row.intrinsicHeight = 1
        row.intrinsicWidth = spacing.toInt()
        row.alpha = 0
        setDividerDrawableVertical(row)

        setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
    }

    /**
     * This relies on the tag set in addLabelView and bindChildren; a child whose tag is not an Int
     * is ignored.
     */
    private val itemClickListener = View.OnClickListener { child ->
        val index = (child?.tag as? Int) ?: return@OnClickListener
        child.isSelected = !child.isSelected
        adapter?.updateSelection(index, child.isSelected)
    }

    private fun updateLabels() {
        // Returns early if there is no adapter or its item list is null.
        val dataSize = adapter?.getItems()?.size ?: return
        val id = adapter?.getLayoutId() ?: return
        ensureChildCount(dataSize, id)
        bindChildren()
    }

    private fun bindChildren() {
        val size = adapter?.getItems()?.size ?: return
        childCount.let { count ->
            for (index in 0 until size) {
                // The guard keeps binding within the existing children, and re-tagging each child
                // keeps click indices in line with item positions.
                if (index < count) {
                    this[index].let { child ->
                        child.tag = index
                        adapter?.bind(index, child)
                    }
                }
            }
        }
    }

    private fun setLayoutPattern(code: Int) {
        layoutPattern = when (code) {
            LayoutPattern.GRID.code -> LayoutPattern.GRID
            else -> LayoutPattern.FLEX
        }
    }

    /**
     * The parameter named index is the layout id to inflate. Children are never removed: surplus
     * ones become GONE and are reused when the data grows again.
     */
    private fun ensureChildCount(count: Int, index: Int) {
        childCount.let { cur ->
            for (i in cur until count) {
                // Inflating against this parent without attaching gives the view
                // FlexboxLayout.LayoutParams, which the cast in addLabelView depends on.
                addLabelView(inflater.inflate(index, this, false), i)
            }
        }
        children.forEachIndexed { i, child ->
            child.visibility = if (i < count) View.VISIBLE else View.GONE
        }
    }

    private fun addLabelView(view: View, index: Int) {
        view.tag = index
        view.setOnClickListener(itemClickListener)
        // In FLEX mode the width from the inflated layout is kept.
        when (layoutPattern) {
            LayoutPattern.GRID -> {
                view.layoutParams.let {
                    (it as FlexboxLayout.LayoutParams).width = itemWidth.toInt()
                }
            }

            else -> {
            }
        }
        super.addView(view)
    }
}
