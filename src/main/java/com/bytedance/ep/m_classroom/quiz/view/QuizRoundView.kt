/*
 * Draws a circular progress ring: a full track circle, then an arc whose sweep is currentNum out
 * of allNum, starting from the top. The setters only store values and do not invalidate, so new
 * counts appear at the next draw.
 */
package com.bytedance.ep.m_classroom.quiz.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.bytedance.ep.m_classroom.R

internal class QuizRoundView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var context: Context? = null
    private var allNum = 0
    private var currentNum = 0
    /**
     * -90 degrees is the top of the circle, and a positive sweep runs clockwise from there.
     */
    private var startAngle = -90f
    private var progressAngle = 0f
    private var radius = 0

    init {
        this.context = context
    }

    fun setAllNum(allNum: Int) {
        this.allNum = allNum
    }

    fun setCurrentNum(currentNum: Int) {
        this.currentNum = currentNum
    }

    // Draws the full background ring, then the progress arc starting from the top.
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = getContext().resources.getDimension(R.dimen.quiz_round_stroke_width)
        }
        // Width 100 with a stroke of 8 gives radius 50 - 2 = 48 and a rect from 4 to 96, centred
        // at 50.
        radius = ((width / 2) - (paint.strokeWidth / 4)).toInt()
        val rectF = RectF(0 + paint.strokeWidth / 2,
            0 + paint.strokeWidth / 2,
            ((radius) * 2).toFloat(),
            ((radius) * 2).toFloat())
        paint.color = resources.getColor(R.color.quiz_round_track)
        progressAngle = (allNum - currentNum).toFloat() / allNum * 360f
        canvas.drawArc(rectF, 0F, 360f, false, paint)
        paint.color = resources.getColor(R.color.quiz_round_progress)
        // allNum 10 and currentNum 3 give 3 / 10 * 360 = 108 degrees; float division means an
        // allNum of 0 yields NaN or infinity rather than an exception.
        progressAngle = currentNum.toFloat() / allNum * 360f
        canvas.drawArc(rectF, startAngle, progressAngle, false, paint)
    }
}
