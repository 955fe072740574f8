/*
 * Draws the decorations of all added LineTagSpans as the TextView paints each line's background.
 * For every tag that overlaps the line, it clips the tag to that line, measures its horizontal
 * extent through the view's Layout, and hands the left edge, width, text and line descent to the
 * tag's draw.
 */
package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.widget.TextView
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

class LineBackgroundSpan(view: TextView) : android.text.style.LineBackgroundSpan {
    /**
     * Weak, so the span does not keep the view alive; with no view or layout, nothing is drawn.
     */
    private val viewRef: WeakReference<TextView> = WeakReference<TextView>(view)
    private val lines: ArrayList<LineTagSpan> = ArrayList<LineTagSpan>()

    fun addLine(line: LineTagSpan) {
        this.lines.add(line)
    }


    override fun drawBackground(
        c: Canvas,
        p: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lineNumber: Int
    ) {
        val view = viewRef.get()
        if (view != null) {
            val layout: Layout? = view.getLayout()
            if (layout != null) {
                for (line in lines) {
                    // Tag ends are inclusive, so the line's exclusive end is reduced by one here,
                    // and the tag's end is raised by one below.
                    if (line.overlaps(start, end - 1)) {
                        val tagStart = max(start, line.start)
                        val tagEnd = min(end, line.end + 1)
                        val x = left.toFloat() + layout.getPrimaryHorizontal(tagStart)
                        var width = layout.getPrimaryHorizontal(tagEnd) - left.toFloat() - x
                        val tagText = text.subSequence(tagStart, tagEnd).toString()
                        // Falls back to the measured text width when the layout yields none.
                        if (width <= 0.0f) {
                            width = p.measureText(tagText)
                        }

                        val descent = baseline + p.fontMetricsInt.descent
                        line.draw(c, x, descent, width, tagText, p)
                    }
                }
            }
        }
    }
}
