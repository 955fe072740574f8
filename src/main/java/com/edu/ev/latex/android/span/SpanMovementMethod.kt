/*
 * Movement method for TextViews whose spans react to touch: on press it selects the range of the
 * touched ClickableSpan, and on release it calls that span's onClick. The touch point is turned
 * into layout coordinates and then into a character offset. Touches that cannot be resolved are
 * reported as unhandled, and touches with no span clear the selection and fall back to the base
 * behaviour.
 */
package com.edu.ev.latex.android.span

import android.text.Selection
import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.method.MovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class SpanMovementMethod private constructor(): BaseMovementMethod() {
    companion object {
        /**
         * One shared instance, created on first access under a lock.
         */
        val instance: MovementMethod by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SpanMovementMethod()
        }
    }

    override fun initialize(widget: TextView?, text: Spannable?) {
        super.initialize(widget, text)
        // Clears any selection left over when the text is attached.
        Selection.removeSelection(text)
    }

    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        if (widget != null && buffer != null) {
            when(event?.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN -> {
                    val x = event.x.toInt()
                    val y = event.y.toInt()

                    // Touch point minus padding plus scroll gives layout coordinates: x 50,
                    // padding 10 and scrollX 0 yield 40.
                    val xx = x - widget.totalPaddingLeft
                    val yy = y - widget.totalPaddingTop

                    val scrollxx = xx + widget.scrollX
                    val scrollyy = yy + widget.scrollY

                    val layout = widget.layout
                    val line = try { layout.getLineForVertical(scrollyy) } catch (e: Exception) { -1 }
                    // A failed lookup becomes -1 and makes the method return false below.
                    var off = try { layout.getOffsetForHorizontal(line, scrollxx.toFloat()) } catch (e: Exception) { -1 }

                    if (line >= 0 && off >= 0) {
                        try {
                            // The nearest offset can lie right of the touch; stepping back picks
                            // the character under it.
                            if (layout.getPrimaryHorizontal(off) > scrollxx) {
                                off--
                            }

                            // Touches past the end of the line are consumed without clicking any
                            // span.
                            if (layout.getLineRight(line) <= scrollxx) {
                                return true
                            }
                        } catch (ignore: Exception) {}
                    } else {
                        return false
                    }

                    // If several clickable spans cover the character, the first one returned is
                    // used.
                    val link = buffer.getSpans(off, off + 1, ClickableSpan::class.java)

                    if (link.isNotEmpty()) {
                        val span = link.first()
                        when (event.action) {
                            MotionEvent.ACTION_UP -> span.onClick(widget)
                            MotionEvent.ACTION_DOWN -> Selection.setSelection(buffer,
                                buffer.getSpanStart(span),
                                buffer.getSpanEnd(span))
                        }

                        return true
                    } else {
                        Selection.removeSelection(buffer)
                    }
                }
            }
        }

        return super.onTouchEvent(widget, buffer, event)
    }
}
