/*
 * Draws an audio attachment as a fixed-size card inside text: a white rounded rectangle with a
 * grey border, a play icon, and the file name shortened to fit. getSize reserves the card's height
 * above the baseline and returns the width passed in. draw then paints into that space. Taps are
 * not handled by the replacement span itself: clickSpan must be attached over the same range, and
 * it forwards playUrl and name to whichever listener setListener stored.
 */
package com.edu.ev.latex.android.span.audio

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.style.ClickableSpan
import android.text.style.ReplacementSpan
import android.view.View
import com.bytedance.edu.latex.android.R
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.edu.ev.latex.common.platform.dipToPx
import java.lang.ref.WeakReference

class AudioSpan(private val audioInfo: AudioInfo, private val width: Int) :
    ReplacementSpan() {
    private val cornerRadius = dipToPx(LatexConfiguration.context, 4f).toFloat()
    private val height: Int =
        dipToPx(LatexConfiguration.context, 66)
    private val bgPaint: Paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val borderPaint: Paint = Paint().apply {
        color = Color.parseColor("#EEEEEE")
        //宽度
        strokeWidth = (dipToPx(LatexConfiguration.context, 0.9f)).toFloat()
        //填充模式
        style = Paint.Style.STROKE
        isAntiAlias = true
    }

    private val textPaint: Paint = Paint().apply {
        color = Color.parseColor("#222222")
        textSize = dipToPx(LatexConfiguration.context, 16).toFloat()
        isAntiAlias = true
        textAlign = Paint.Align.LEFT
    }
    /**
     * Held weakly, so once the listener is collected, taps do nothing.
     */
    private var listener: WeakReference<AudioTapListener>? = null
    val clickSpan: ClickableSpan = object :ClickableSpan() {
        override fun onClick(view: View){
            listener?.get()?.onAudioClick(audioInfo.playUrl, audioInfo.name)
        }
    }

    fun getListener(): WeakReference<AudioTapListener>? {
        return listener
    }

    /**
     * A null argument is ignored, so it leaves any earlier listener in place rather than clearing
     * it.
     */
    fun setListener(listener: AudioTapListener?) {
        if (listener != null) {
            this.listener = WeakReference(listener)
        }
    }


    /**
     * Raises ascent and top by the card height and zeroes descent and bottom, so the line grows to
     * hold the whole card above the baseline; a 198 px card makes the ascent -198.
     */
    override fun getSize(paint: Paint, charSequence: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) {
            val fontMetricsInt = fm
            val top = -height
            fontMetricsInt.ascent = top
            fontMetricsInt.top = top
            fontMetricsInt.descent = 0
            fontMetricsInt.bottom = 0
        }

        return width
    }

    override fun draw(
        canvas: Canvas,
        charSequence: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // A failure while drawing, such as a missing drawable, is printed and swallowed, so the
        // surrounding text still draws.
        try {
            //创建圆角矩形
            val rect = RectF(x, top.toFloat(), x + width.toFloat(), top.toFloat() + height)
            //背景
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint)
            //边框
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint)
            val playIcon: Drawable = LatexConfiguration.context.resources.getDrawable(R.drawable.ic_audio_play)
            val w = playIcon.intrinsicWidth
            val h = playIcon.intrinsicHeight
            //将图片为平移至矩形相应的位置
            val left: Int = x.toInt()
            playIcon.setBounds(left, top, left + w, top + h)
            // Moves the icon to 12dp from the card's left edge and centres it vertically in the
            // card; its size stays w by h.
            playIcon.bounds.offsetTo(
                left + dipToPx(LatexConfiguration.context, 12),
                top + (height - h) / 2
            )
            playIcon.draw(canvas)
            //绘制文本
            var text = audioInfo.name
            val textWidth = textPaint.measureText(text)
            // Text starts 56 dp in, so this leaves a 12 dp margin on the right.
            val maxTextWidth = width - dipToPx(LatexConfiguration.context, 68)
            if (textWidth > maxTextWidth) {
                //超出范围
                val index = text.indexOf(".")
                // With a dot, everything from the first dot on is kept behind two extra dots, and
                // only the part before the dot loses characters; for example, "lecture.mp3" may
                // become "lect...mp3".
                if (index != -1) {
                    var pre = text.substring(0, index)
                    val post = ".." + text.substring(index, text.length)
                    var tw = textPaint.measureText(pre)
                    val postWidth = textPaint.measureText(post)
                    while (pre.isNotEmpty() && maxTextWidth - tw < postWidth) {
                        pre = pre.substring(0, pre.length - 1)
                        tw = textPaint.measureText(pre)
                    }
                    text = pre + post
                } else {
                    // Without a dot, the name is cut from the end until it plus three dots fits;
                    // if nothing fits, only the dots remain.
                    val extend = "..."
                    val extendWidth = textPaint.measureText(extend)
                    var tw = textWidth
                    while (text.isNotEmpty() && maxTextWidth < tw + extendWidth) {
                        text = text.substring(0, text.length - 1)
                        tw = textPaint.measureText(text)
                    }
                    text = text + extend
                }
            }
            // Centres the font's full top-to-bottom box in the card; subtracting the negative
            // fm.top turns that box's top into a baseline.
            var fm = textPaint.fontMetrics
            var textHeight = fm.bottom - fm.top;
            canvas.drawText(
                text,
                x + dipToPx(LatexConfiguration.context, 56),
                (top + (height - textHeight) / 2) - fm.top,
                textPaint
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
