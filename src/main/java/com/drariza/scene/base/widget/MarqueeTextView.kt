/*
 * Draws one line of text that scrolls left in a loop when it is wider than the view, driven by a
 * Runnable reposted on the view's handler every frameDelay milliseconds. Each frame moves the text
 * left by speed. Once the text's trailing edge plus gap comes inside the view, a second copy is
 * drawn behind it. When the first copy has fully left the view, the two copies swap roles. Window
 * visibility and detachment start and stop the loop, and setText remeasures the text and restarts
 * it from the left edge.
 */
package com.drariza.scene.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.drariza.scene.base.R
import com.edu.classroom.base.config.ClassroomConfig2

/**
 * Content Scroller TextView
 * ===================================
 * @desc **Variable-speed scrolling** TextView
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * paint and secondPaint get identical settings in applyAttributes, so swapCopies can exchange
     * them without changing how the text looks.
     */
    private var paint: TextPaint = TextPaint()
    private val bounds: RectF = RectF(0f, 0f, 0f, 0f)

    /**
     * Measured with paint in setText and onMeasure; scrolling happens only while this exceeds
     * viewWidth.
     */
    private var textWidth // 文本真实宽度(px)
            = 0.0
    /**
     * Starts at 0 and only decreases, so a negative value means the text has moved that many
     * pixels past the left edge.
     */
    private var offset // 文本X轴实时位置
            = 0.0

    private var gap // 间距
            = 0

    private var fixedHeight = false  // 固定高度
    private var baseline // 文本水平基线(Y轴)位置
            = 0.0

    private var secondPaint: TextPaint = TextPaint()  // 处理顺次衔接的Text
    /**
     * Only meaningful while secondVisible is true; it is recomputed from offset each frame until
     * the copies swap.
     */
    private var secondOffset: Double = 0.0    //  处理顺次衔接的Text
    private var secondVisible: Boolean = false  // 顺次衔接的Text是否可见

    private var speed // 每帧移动像素(px)
            : Float

    private var running: Boolean
    private var frameDelay: Long = 16  // 每帧滚动时延(毫秒) fps:1s/60

    private var text: String = ""

    init {
        // With density 2 the default is (2*38+0.5)/60 ≈ 1.275 px per frame. applyAttributes runs
        // after this line and overwrites it when marquee_speed is set.
        val density = ClassroomConfig2.instance.context.resources.displayMetrics.density
        // 计算每帧移动多少像素(按60帧每秒)
        this.speed = (density * 38.0f + 0.5f) / 60
        running = true

        // 解析其他属性
        applyAttributes(context, attrs)
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    /**
     * handler is null while the view is detached, so nothing is posted then;
     * onWindowVisibilityChanged calls start again when the window becomes visible.
     */
    private fun scheduleFrame() {
        handler?.postDelayed(scrollRunnable, frameDelay)
    }

    private val scrollRunnable = Runnable {
        // Returning without rescheduling ends the loop, so text that fits stays still until start
        // is called again.
        if (textWidth <= viewWidth) {
            return@Runnable
        }
        offset -= speed
        if (secondVisible) {
            secondOffset -= speed
        }
        // With textWidth 500, the first copy is fully off-screen once offset drops below -500. The
        // trailing copy then becomes the primary one.
        if (offset < -1 * textWidth) {
            swapCopies()
            secondVisible = false
        }
        // With textWidth 500, offset -420, gap 10 and viewWidth 100, the trailing edge plus gap is
        // at 90 < 100, so the second copy is placed at x = 90.
        if (textWidth + offset + gap < viewWidth) {
            secondOffset = textWidth + offset + gap
            secondVisible = true
        }
        invalidate()
        if (running) {
            scheduleFrame()
        }
    }

    private fun start() {
        running = true
        // Clears any pending frame before scheduling, so repeated start() calls never run two
        // frame loops at once.
        handler?.removeCallbacks(scrollRunnable)
        scheduleFrame()
    }

    private fun stop() {
        running = false
        handler?.removeCallbacks(scrollRunnable)
    }

    // 重置滚动位置并重绘
    private fun reset() {
        // Puts the primary copy back at the left edge and hides the trailing copy.
        offset = 0.0
        secondOffset = 0.0
        secondVisible = false
        invalidate()
    }

    /**
     * Exchanging both paint and offset keeps each copy's position tied to the paint it is drawn
     * with.
     */
    private fun swapCopies() {
        val temp = paint
        paint = secondPaint
        secondPaint = temp
        val temp2 = offset
        offset = secondOffset
        secondOffset = temp2
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) {
            start()
        } else {
            stop()
        }
    }

    /**
     * Stops first so a pending frame cannot move the old offsets after reset.
     */
    fun setText(text: String) {
        this.stop()
        this.text = text
        this.textWidth = paint.measureText(text, 0, text.length).toDouble()
        reset()
        start()
    }

    private var viewWidth = 0
    override fun onDraw(canvas: Canvas?) {
        if (visibility == VISIBLE && text.isNotEmpty()) {
            canvas?.save()
            canvas?.drawText(text, 0, text.length, offset.toFloat(), baseline.toFloat(), paint)
            if (secondVisible) {
                canvas?.drawText(
                    text,
                    0,
                    text.length,
                    secondOffset.toFloat(),
                    baseline.toFloat(),
                    secondPaint
                )
            }
            canvas?.restore()
        }
    }

    /**
     * 计算绘制文本基线位置
     */
     private fun computeBaseline(
         paint: TextPaint,
         bounds: RectF
     ): Double {
        // With bounds 0..100, top -30 and bottom 8, the baseline is 0 + (100 - 8 - 30)/2 + 30 =
        // 61, which centres the glyphs vertically.
        val fontMetrics = paint.getFontMetrics()
        return bounds.top + (bounds.height() - fontMetrics.bottom + fontMetrics.top) / 2.0 - fontMetrics.top
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The spec size is used as-is, whatever the measure mode.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        this.textWidth = paint.measureText(text, 0, text.length).toDouble()
        // 仅当没有固定高时，测量基线
        if (!this.fixedHeight) {
            // bounds.top stays 0, so the text is centred within the full measured height.
            bounds.bottom = MeasureSpec.getSize(heightMeasureSpec).toFloat()
            baseline = computeBaseline(paint, bounds)
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val styled = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView)
        paint.isAntiAlias = true
        secondPaint.isAntiAlias = true
        this.text = styled.getString(R.styleable.MarqueeTextView_marquee_text) ?: ""
        paint.textSize = styled.getDimension(R.styleable.MarqueeTextView_marquee_text_size, 0f)
        secondPaint.textSize = paint.textSize
        paint.color = styled.getColor(R.styleable.MarqueeTextView_marquee_text_color, Color.WHITE)
        secondPaint.color = paint.color
        val dx = styled.getFloat(R.styleable.MarqueeTextView_marquee_shadow_dx, 0f)
        val dy = styled.getFloat(R.styleable.MarqueeTextView_marquee_shadow_dy, 0f)
        val r = styled.getFloat(R.styleable.MarqueeTextView_marquee_shadow_radius, 0f)
        val color = styled.getColor(R.styleable.MarqueeTextView_marquee_shadow_color, Color.BLACK)
        paint.setShadowLayer(r, dx, dy, color)
        secondPaint.setShadowLayer(r, dx, dy, color)
        this.gap = styled.getDimensionPixelSize(R.styleable.MarqueeTextView_marquee_spacing, 10)
        if (styled.hasValue(R.styleable.MarqueeTextView_marquee_speed)) {
            // getDimension already converts to pixels. For 120 px per second this gives (120 +
            // 0.5) * 16 / 1000 ≈ 1.93 px per frame.
            val speed = styled.getDimension(R.styleable.MarqueeTextView_marquee_speed, 0f)
            // 计算每帧移动多少像素(px, getDimension 已按 density 换算)
            this.speed = (speed + 0.5f) * frameDelay / 1000.0f
        }
        // Must follow all reads from styled; the typed array is not used afterwards.
        styled.recycle()
    }
}
