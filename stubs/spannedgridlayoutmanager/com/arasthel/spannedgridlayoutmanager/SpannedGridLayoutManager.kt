package com.arasthel.spannedgridlayoutmanager

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Stand-in for com.arasthel:spannedgridlayoutmanager's SpannedGridLayoutManager (the library is
 * not served), with the members the project calls. It lays the items out in item order on a grid
 * of square cells, [spans] columns across the width: each item takes the block of cells its
 * [SpanSize] asks for, at the first free place (rows top to bottom, columns left to right) where
 * the block fits. The grid is laid out whole and does not scroll.
 */
class SpannedGridLayoutManager(val orientation: Orientation, val spans: Int) : RecyclerView.LayoutManager() {

    /** Only the vertical grid (columns across, rows down) is used. */
    enum class Orientation { VERTICAL }

    /** Gives each position its span size; without one every item takes a single cell. */
    open class SpanSizeLookup(var lookupFunction: ((Int) -> SpanSize)? = null) {
        open fun getSpanSize(position: Int): SpanSize = lookupFunction?.invoke(position) ?: SpanSize(1, 1)
    }

    var spanSizeLookup: SpanSizeLookup? = null

    /** The items' order does not change between layouts; here each layout places them again in order. */
    var itemOrderIsStable = false

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (state.itemCount == 0 || spans <= 0) return
        val cellSize = (width - paddingLeft - paddingRight) / spans
        // taken[row][column]: cells already covered by an earlier item
        val taken = mutableListOf<BooleanArray>()
        for (position in 0 until state.itemCount) {
            val size = spanSizeLookup?.getSpanSize(position) ?: SpanSize(1, 1)
            val columns = size.width.coerceIn(1, spans)
            val rows = size.height.coerceAtLeast(1)
            var row = 0
            var column = 0
            search@ while (true) {
                for (c in 0..spans - columns) {
                    if (fits(taken, row, c, columns, rows)) {
                        column = c
                        break@search
                    }
                }
                row++
            }
            for (r in row until row + rows) {
                while (taken.size <= r) taken.add(BooleanArray(spans))
                for (c in column until column + columns) taken[r][c] = true
            }
            val view = recycler.getViewForPosition(position)
            addView(view)
            layoutCell(view, paddingLeft + column * cellSize, paddingTop + row * cellSize, columns * cellSize, rows * cellSize)
        }
    }

    private fun fits(taken: List<BooleanArray>, row: Int, column: Int, columns: Int, rows: Int): Boolean {
        for (r in row until row + rows) {
            if (r >= taken.size) return true
            for (c in column until column + columns) if (taken[r][c]) return false
        }
        return true
    }

    private fun layoutCell(view: View, left: Int, top: Int, width: Int, height: Int) {
        val insets = android.graphics.Rect()
        calculateItemDecorationsForChild(view, insets)
        view.measure(
            View.MeasureSpec.makeMeasureSpec((width - insets.left - insets.right).coerceAtLeast(0), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec((height - insets.top - insets.bottom).coerceAtLeast(0), View.MeasureSpec.EXACTLY)
        )
        layoutDecorated(view, left, top, left + width, top + height)
    }
}
