/*
 * Replacement span that reserves room in a text line for one answer slot. It shows the slot as
 * placeholder text, custom text, a drawable, an underline, or an external view laid over the line.
 * Android calls getSize during layout and draw afterwards, so getSize sizes any attached view,
 * rewrites the line's font metrics by alignment and fixes the width that draw then uses. For VIEW
 * data nothing is painted; instead the real view's margins are moved to the span's position.
 */
package com.edu.ev.latex.android.span

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import android.view.View
import android.view.ViewGroup
import com.bytedance.edu.latex.core.R
import com.edu.ev.latex.android.data.AnswerDataType
import com.edu.ev.latex.android.data.AnswerUnderlineType
import com.edu.ev.latex.android.data.AnswerViewData
import com.edu.ev.latex.android.QuestionHtmlBuilder

/**
 * maxWidthProvider is read on every layout pass; a value of 0 means no width cap.
 */
internal class AnswerSpan(
        val answerBean: AnswerBean,
        private val defaultWidth: Int,
        private val maxWidthProvider: () -> Int,
        private val verticalPadding: Float = 0f,
        private val horizontalPadding: Float = 0f
) : ReplacementSpan() {
    /**
     * With NONE data, true shows the type's placeholder text and measures width from it; false
     * falls back to defaultWidth and draws nothing unless underlined.
     */
    var useText: Boolean = true

    /**
     * When set, NONE and STRING slots draw a line under the text in place of, or alongside, its
     * content.
     */
    var underlined = false

    var index: Int = 0

    /**
     * The dashed paint and path are created before the value is stored, so drawUnderlineLine can
     * dereference them whenever DASHED_LINE is current.
     */
    var underlineType: AnswerUnderlineType = AnswerUnderlineType.LINE
        set(value) {
            if (value == AnswerUnderlineType.DASHED_LINE && dashPaint == null) {
                initDashPaint()
            }
            field = value
        }

    /**
     * Assigning view data clears the cached width and switches the span to VIEW mode, so the next
     * getSize re-measures the view.
     */
    var viewData: AnswerViewData? = null
        set(value) {
            cachedWidth = 0
            field = value
            dataType = AnswerDataType.VIEW
        }

    enum class Alignment { TOP, CENTER, BOTTOM }

    var alignment = Alignment.CENTER

    /**
     * getSize returns this value straight away whenever it is positive.
     */
    private var cachedWidth = 0

    private var width = defaultWidth

    private var height = 0

    private var dataType = AnswerDataType.NONE

    private var text: String? = null

    private var drawable: Drawable? = null

    private var dashPaint: Paint? = null

    private var dashPath: Path? = null


    /**
     * Gap in pixels between a drawable's bottom edge and its underline.
     */
    private val underlineOffset: Int = 6

    private var textColor: Int? = null

    private var textSize: Float? = null

    /**
     * Red stroke paint kept for outlining the span's area.
     */
    private val borderPaint = Paint().apply {
        color = Color.RED
        style = Paint.Style.STROKE
    }

    init {
        viewData?.let {
            dataType = AnswerDataType.VIEW
        }
    }

    /**
     * Dashes are 10 px drawn followed by 2 px gaps, stroked 2 px wide.
     */
    private fun initDashPaint() {
        dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 2f
            pathEffect = DashPathEffect(floatArrayOf(10f, 2f), 0f)
        }

        dashPath = Path()
    }

    /**
     * Wrap-content, or a missing width or height, makes the view's own measured size the source; a
     * view that has been released gives 0. Example: view width 200, horizontalPadding 8 gives
     * width 217; if the cap is 180, width becomes 180 and the view is shrunk to 164 so it still
     * fits inside the padding.
     */
    private fun layoutView() {
        viewData?.let {
            if (it.isWrapContent || it.height == 0 || it.width == 0
            ) {
                it.isWrapContent = true
                it.height = it.view.get()?.measuredHeight ?: 0
                it.width = it.view.get()?.measuredWidth ?: 0
            }
            width = (it.width + (horizontalPadding * 2)).toInt() + 1
            height = (it.height + (verticalPadding * 2)).toInt()
            if (maxWidthProvider() != 0 && width >= maxWidthProvider()) {
                width = maxWidthProvider()
                it.width = (width - horizontalPadding * 2).toInt()
            }
        }
    }

    /**
     * absX is the x after horizontal padding; the data's marginTop is added to the computed top.
     */
    private fun positionView(absX: Int, top: Int) {
        viewData?.let {
            it.view.get()?.let { dv ->
                dv.applyLayoutParams(
                        it.width, it.height,
                        absX,
                        top + it.marginTop
                )
            }
        }
    }

    /**
     * Draws at x 0 because the caller has already translated the canvas by x plus padding.
     */
    private fun drawStringText(canvas: Canvas, y: Int, paint: Paint) {
        val targetText = QuestionHtmlBuilder.answerPlaceholder(answerBean.answerType)
        canvas.drawText(
                targetText,
                0f, y.toFloat(), paint
        )
    }

    /**
     * Draws a straight or dashed line of the given length from startX; the dashed paint takes the
     * text paint's colour on each call.
     */
    private fun drawUnderlineLine(canvas: Canvas, paint: Paint, length: Int, startX: Float, lineY: Float) {
        if (underlineType == AnswerUnderlineType.DASHED_LINE) {
            dashPaint?.color = paint.color
            dashPath?.apply {
                reset()
                moveTo(startX, lineY)
                lineTo(startX + length, lineY)
            }
            canvas.drawPath(dashPath!!, dashPaint!!)
        } else {
            canvas.drawLine(
                    startX,
                    lineY,
                    startX + length,
                    lineY,
                    paint
            )
        }
    }

    /**
     * The line sits one font descent below the baseline y, shifted further by bottom.
     */
    private fun drawUnderline(canvas: Canvas, paint: Paint, length: Int, y: Int, bottom: Float) {
        drawUnderlineLine(
                canvas,
                paint,
                length,
                0f,
                y + paint.fontMetricsInt.descent + bottom
        )
    }

    /**
     * Computes width and height and rewrites the passed font metrics so the line grows to fit the
     * slot. When the slot's height equals the font height, the CENTER case gives back the font's
     * own top and bottom. Example: font top -40 and bottom 10 give displayHeight 50; a 100 px view
     * gives spanTop -65 and spanBottom 35, so the slot is centred on the text rather than on the
     * baseline.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
        if (cachedWidth > 0) {
            return cachedWidth
        }

        if (dataType == AnswerDataType.VIEW && viewData != null) {
            layoutView()
        }

        fontMetricsInt?.let {
            val fm = paint.fontMetricsInt
            val displayHeight = (fm.bottom - fm.top)
            // Only VIEW data with a measured height keeps its own height; every other case uses
            // the font's full height.
            height = if (dataType == AnswerDataType.VIEW && height != 0) height else displayHeight
            val spanTop: Int
            val spanBottom: Int
            when (alignment) {
                // The slot's bottom lines up with the font bottom, and the whole slot moves down
                // by verticalPadding.
                Alignment.BOTTOM -> {
                    spanTop = (-(height - fm.bottom)) + verticalPadding.toInt()
                    spanBottom = fm.bottom + verticalPadding.toInt()
                }
                Alignment.TOP -> {
                    // The slot's top lines up with the font top, and the whole slot moves up by
                    // verticalPadding.
                    spanTop = fontMetricsInt.top - verticalPadding.toInt()
                    spanBottom = height + fontMetricsInt.top - verticalPadding.toInt()
                }
                else -> {
                    spanTop = -((height / 2) + ((displayHeight / 2) - fm.bottom))
                    spanBottom = (height / 2) - ((displayHeight / 2) - fm.bottom)
                }
            }
            it.ascent = spanTop
            it.top = spanTop
            it.bottom = spanBottom
            it.descent = spanBottom
        }

        // NONE width is recomputed from the placeholder on each call; other data types keep the
        // width from layoutView or defaultWidth.
        if (dataType == AnswerDataType.NONE) {
            width = if (useText) {
                val teText = QuestionHtmlBuilder.answerPlaceholder(answerBean.answerType)
                (paint.measureText(teText, 0, teText.length).toInt() + horizontalPadding * 2).toInt()
            } else {
                defaultWidth
            }
        }

        return width
    }

    /**
     * The view's layoutParams must be MarginLayoutParams or the cast throws; a view with no
     * layoutParams is left unchanged. Wrap-content views keep their own size and only their
     * margins move.
     */
    private fun View.applyLayoutParams(width: Int, height: Int, marginLeft: Int, marginTop: Int) {
        layoutParams?.let {
            val lp = it as ViewGroup.MarginLayoutParams
            viewData.let { data ->
                if (data == null || !data.isWrapContent) {
                    lp.width = width
                    lp.height = height
                }
            }
            lp.leftMargin = marginLeft
            lp.topMargin = marginTop
            setTag(R.id.tt_tag, true)
            requestLayout()
        }
    }

    /**
     * Each painted branch saves the canvas, shifts it right by x plus padding and restores it, so
     * later spans are not affected.
     */
    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val lineHeight = bottom - top
        when (dataType) {
            AnswerDataType.STRING -> {
                canvas.save()
                canvas.translate(horizontalPadding + x, 0f)
                // The paint is shared with the surrounding text, so its colour and size are saved,
                // overridden for this text and restored right after.
                val tempColor = paint.color
                val textSize = paint.textSize
                textColor?.let { paint.color = it }
                this.textSize?.let { paint.textSize = it }
                canvas.drawText(
                        this.text!!,
                        0f,
                        y.toFloat(),
                        paint
                )
                paint.color = tempColor
                paint.textSize = textSize
                if (underlined) {
                    drawUnderline(canvas, paint, width, y, 0f)
                }
                canvas.restore()
            }
            AnswerDataType.DRAWABLE -> {
                canvas.save()
                canvas.translate(horizontalPadding + x, 0f)
                drawable?.let {
                    // Centres the drawable vertically in the line. Example: top 0, bottom 60 and
                    // height 40 give bounds from 10 to 50 and an underline at 56.
                    val transY = top + (lineHeight - it.intrinsicHeight) / 2
                    val transYEnd = transY + it.intrinsicHeight
                    it.setBounds(0, transY, it.intrinsicWidth, transYEnd)
                    it.draw(canvas)
                    if (underlined) {
                        drawUnderlineLine(canvas, paint, it.intrinsicWidth, 0f, transYEnd + underlineOffset.toFloat())
                    }
                }
                canvas.restore()
            }
            AnswerDataType.VIEW -> {
                viewData?.let {
                    // Mirrors the alignment used in getSize so the view lands where the line
                    // reserved space for it.
                    val convertTop: Float = when (alignment) {
                        Alignment.BOTTOM -> bottom - verticalPadding - it.height.toFloat()
                        Alignment.TOP -> top + verticalPadding
                        else -> top + (lineHeight - it.height.toFloat()) / 2f
                    }
                    positionView(
                            (x + horizontalPadding).toInt(),
                            convertTop.toInt()
                    )
                }
            }
            AnswerDataType.NONE -> {
                canvas.save()
                canvas.translate(horizontalPadding + x, 0f)
                // An underlined empty slot shows only the line, never the placeholder text.
                if (underlined) {
                    drawUnderline(canvas, paint, width, y, 0f)
                } else {
                    if (useText) {
                        drawStringText(canvas, y, paint)
                    }
                }
                canvas.restore()
            }
        }
    }
}
