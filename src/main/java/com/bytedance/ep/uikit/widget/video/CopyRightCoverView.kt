package com.bytedance.ep.uikit.widget.video

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ep.uikit.base.dpToPx

/**
 * The copyright cover over a class's video: the viewer's watermark (their masked login and id, one
 * line each) drawn faintly across the picture, and the copyright statement (the organisation's
 * name) crossing it once from right to left like a danmaku.
 */
class CopyRightCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var watermarkLines: List<String> = emptyList()
    private val watermarkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(40, 255, 255, 255)
        textSize = dpToPx(12f)
    }

    init {
        setWillNotDraw(false)
    }

    fun setWatermarkText(text: String) {
        watermarkLines = text.split("\n")
        invalidate()
    }

    /** The statement crosses the cover's width in 8 s, at a fifth of its height. */
    fun addDanMu(text: String?) {
        if (text.isNullOrEmpty()) return
        val item = TextView(context).apply {
            this.text = text
            setTextColor(Color.argb(153, 255, 255, 255))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            maxLines = 1
        }
        addView(item, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        item.translationY = height / 5f
        val start = width.toFloat()
        val end = -item.paint.measureText(text)
        ObjectAnimator.ofFloat(item, "translationX", start, end).apply {
            duration = DANMU_DURATION_MS
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeView(item)
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (watermarkLines.isEmpty() || width == 0 || height == 0) return
        // a 3 x 3 grid of the watermark over the picture
        val lineHeight = watermarkPaint.fontSpacing
        for (row in 0 until 3) {
            for (column in 0 until 3) {
                val x = width * (column * 2 + 1) / 6f - watermarkPaint.measureText(watermarkLines[0]) / 2
                var y = height * (row * 2 + 1) / 6f
                for (line in watermarkLines) {
                    canvas.drawText(line, x, y, watermarkPaint)
                    y += lineHeight
                }
            }
        }
    }

    companion object {
        private const val DANMU_DURATION_MS = 8000L
    }
}
