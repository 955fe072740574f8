/*
 * Overlays answer regions on an image span. The constructor reads a JSON list of regions from the
 * "data-answers" attribute and turns each region's text coordinates into integers through
 * sizeConverter. draw paints the image through the superclass first, then works through each
 * region in turn: it positions an attached view by setting its margins, centers a drawable, or
 * centers a text string inside the region. Answers are numbered globally from startAnswerIndex,
 * and containsAnswer, getRegion and setAnswerView map such an index to a position in
 * answerRegions.
 */
package com.edu.ev.latex.android.span

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.ViewGroup
import com.bytedance.edu.latex.view.R
import com.edu.ev.latex.android.ImageType
import com.edu.ev.latex.android.data.AnswerDataType
import com.edu.ev.latex.android.data.AnswerViewData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AnswerImageSpan(
    mDrawable: ScaledBitmapDrawable,
    imageUrl:String,
    backupUrls:List<String>,
    attributes: HashMap<String, String>,
    private val sizeConverter:(String?)->Int,
    alignment : Int = 2) :
    CustomImageSpan(mDrawable, imageUrl, backupUrls, ImageType.TAG, alignment) {

    /**
     * Global index of this span's first answer; with 3 and two regions the span owns answers 3 and
     * 4.
     */
    var startAnswerIndex: Int = 0
    val answerRegions = arrayListOf<AnswerRegion>()

    /**
     * View data per answerId, filled by setAnswerView; a second call for the same answerId
     * replaces the earlier entry.
     */
    private val viewMap = hashMapOf<String?, AnswerViewData>()

    val answerCount: Int
        get() = answerRegions.size

    companion object {}

    init {
        // Without the attribute the list stays empty, answerCount is 0 and no index is contained.
        attributes["data-answers"]?.let {
            val regions: ArrayList<AnswerRegion> = Gson().fromJson(it, object : TypeToken<ArrayList<AnswerRegion>>(){}.type)
            regions.forEach { v ->
                v.region.apply {
                    // Converted once here; draw reads only these integer fields, as offsets from
                    // the span's left and top.
                    x = sizeConverter(xText)
                    y = sizeConverter(yText)
                    width = sizeConverter(widthText)
                    height = sizeConverter(heightText)
                }
            }
            answerRegions.addAll(regions)
        }
    }

    private val borderPaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.RED
    }

    private fun downloadImage(): Int {
        // Last global index owned; with no regions it is startAnswerIndex - 1, so containsAnswer
        // is false for every index.
        return startAnswerIndex + answerRegions.size - 1
    }

    fun containsAnswer(i: Int): Boolean {
        return startAnswerIndex <= i && downloadImage() >= i
    }

    fun getRegion(i: Int): AnswerRegion? {
        if (!containsAnswer(i)) return null
        return answerRegions[i - startAnswerIndex]
    }

    fun setAnswerView(answerIndex:Int, answerViewData: AnswerViewData) {
        if (!containsAnswer(answerIndex)) return

        // Subtracting startAnswerIndex turns the global index into a list position.
        val region = answerRegions[answerIndex - startAnswerIndex]
        region.dataType = AnswerDataType.VIEW
        viewMap[region.answerId] = answerViewData
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The image is drawn first so the region overlays appear on top of it.
        super.draw(canvas, text, start, end, x, top, y, bottom, paint)

        answerRegions.forEach {
            val left = x + it.region.x
            val t = top + it.region.y
            val right = left + it.region.width
            val bottom = t + it.region.height

            when(it.dataType) {
                AnswerDataType.VIEW -> {
                    viewMap[it.answerId]?.view?.get()?.apply {
                        // A view without layout params is skipped, and later regions are still
                        // drawn.
                        layoutParams ?: return@forEach
                        val params = layoutParams as ViewGroup.MarginLayoutParams

                        params.leftMargin = left.toInt()
                        // Centers the view vertically in the region, where bottom is the region's
                        // local bottom shadowing the parameter: t 10, bottom 50 and height 20 give
                        // a top margin of 20.
                        params.topMargin = (t + bottom - measuredHeight)/2

                        this.setTag(R.id.tv_math_span_tag, true)
                        requestLayout()
                    } ?: return@forEach
                }
                AnswerDataType.DRAWABLE -> {
                    it.drawable?.apply {
                        // Centers the intrinsic size inside the region, with halves rounded toward
                        // zero.
                        setBounds(((left + right - intrinsicWidth)/2).toInt(), (t + bottom - intrinsicHeight)/2, ((left + right + intrinsicWidth)/2).toInt(), (t + bottom + intrinsicHeight)/2)
                        draw(canvas)
                    }
                }
                AnswerDataType.STRING -> {
                    // The shared paint is changed below and restored at the end so later drawing
                    // keeps its color and size.
                    val color = paint.color

                    val textSize = paint.textSize

                    // A non-null width is used as the paint color and a non-null scale as the text
                    // size.
                    it.width?.let { v ->
                        paint.color = v
                    }
                    it.scale?.let { v ->
                        paint.textSize = v
                    }

                    it.content?.let { ct ->
                        val rect = Rect()
                        paint.getTextBounds(ct, 0, ct.length, rect)
                        // The baseline puts the font's ascent-to-descent box in the middle: t 0,
                        // bottom 40, ascent -12 and descent 4 give 24, so the box spans 12 to 28.
                        canvas.drawText(ct, ((left + right - rect.width())/2).toFloat(), ((t + bottom - paint.fontMetricsInt.descent - paint.fontMetricsInt.ascent)/2).toFloat(), paint)
                    }

                    paint.color = color
                    paint.textSize = textSize
                }
                else -> {}
            }
        }
    }


}
