/*
 * Collects rectangles with a nonzero value during a check, counts how many grid cells of about 5dp
 * end up with value 1, and can draw the rectangles on a translucent overlay. addRect fills cells,
 * and reportCoverage and OverlayView.draw read them afterwards.
 */
package com.bytedance.ugc.coverage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import com.bytedance.ugc.glue.UGCTools
import org.json.JSONObject

class MapInfo(private val width: Int, private val height: Int) {

    private val cellSize = UGCTools.getPxByDp(5f)
    /**
     * Each entry is [l, t, r, b, value], kept in the order added, so later entries win where rects
     * overlap in reportCoverage.
     */
    private val cells = ArrayList<Array<Int>>()

    /**
     * Only a ViewGroup can host the overlay, and the child is added in a task posted to the main
     * handler.
     */
    fun addOverlay(view: View) {
        if (view is ViewGroup) {
            UGCTools.mainHandler.post(AddOverlayTask(this, view))
        }
    }

    fun reportCoverage(view: View, type: String, json: JSONObject?, listener: CoverageTool.CheckListener) {
        // Rounds up. With a cellSize of 10, a width of 100 gives 99/10+1 = 10 columns, and a width
        // of 101 gives 11.
        val countX = (width - 1) / cellSize + 1
        val countY = (height - 1) / cellSize + 1
        val occupies = IntArray(countX * countY)
        for (array in cells) {
            // Pixel bounds become clamped cell indices, so with a cellSize of 10 a rect from x 12
            // to 31 fills columns 1 to 3. Each cell keeps the value of the last rect covering it,
            // and untouched cells stay 0.
            val l = maxOf(0,        array[0] / cellSize)
            val t = maxOf(0,        array[1] / cellSize)
            val r = minOf(countX-1, array[2] / cellSize)
            val b = minOf(countY-1, array[3] / cellSize)
            for (y in t..b) {
                for (x in l..r) {
                    occupies[y * countX + x] = array[4]
                }
            }
        }
        var score = 0
        for (value in occupies) {
            // Only 1 counts as covered. Any other value, including 0 for empty cells, counts as
            // uncovered.
            if (value == 1) {
                score++
            }
        }
        listener.onCheckResult(view, type, occupies.size, score, occupies.size - score, json)
    }

    fun addRect(l: Int, t: Int, r: Int, b: Int, value: Int) {
        // Zero values are dropped, so those areas stay 0 in the grid and are never drawn.
        if (value != 0) {
            cells.add(arrayOf(l, t, r, b, value))
        }
    }

    private class AddOverlayTask(private val mapInfo: MapInfo, private val view: ViewGroup) : Runnable {
        override fun run() {
            // Removes at most one earlier OverlayView, so repeated checks do not stack overlays.
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (child is OverlayView) {
                    view.removeView(child)
                    break
                }
            }
            val overlay = OverlayView(mapInfo, view.context)
            // -1 is MATCH_PARENT, so the overlay spans the whole group.
            view.addView(overlay, ViewGroup.LayoutParams(-1, -1))
            overlay.alpha = 0.1f
        }
    }

    class OverlayView(private val mapInfo: MapInfo, context: Context) : View(context) {
        override fun draw(canvas: Canvas?) {
            super.draw(canvas)
            if (!CoverageTool.isEnabled) {
                return
            }
            canvas?.apply {
                for (rect in mapInfo.cells) {
                    // Green marks value 1, which counts as covered, and red marks any other value.
                    paint.color = if (rect[4] == 1) Color.GREEN else Color.RED
                    drawRect(rect[0].toFloat(), rect[1].toFloat(), rect[2].toFloat(), rect[3].toFloat(), paint)
                }
            }
        }

        private val paint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
        }

    }
}
