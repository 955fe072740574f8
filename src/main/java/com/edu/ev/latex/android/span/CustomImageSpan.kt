/*
 * Inline image span: it reserves the image's width in a line of text and draws a fixed-size
 * ScaledBitmapDrawable whose bitmap is filled in when the image loads. Loading starts in the
 * constructor through the configured fontProvider. On success the loaded image is painted into the
 * drawable's bitmap; a load error or null bitmap sets failed. While failed, each draw repaints the
 * bitmap with the placeholder drawable, and a tap on clickSpan retries the load rather than
 * notifying the listener.
 */
package com.edu.ev.latex.android.span

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.style.ClickableSpan
import android.text.style.ReplacementSpan
import android.util.Log
import android.view.View
import com.edu.ev.latex.android.ImageType
import com.edu.ev.latex.android.formula.ImageCallback
import com.edu.ev.latex.android.formula.ImageTapListener
import com.edu.ev.latex.common.platform.LatexConfiguration
import java.lang.ref.WeakReference
import kotlin.math.min

/**
 * alignment 1 rests the image on the text baseline; any other value centres it between the font's
 * ascent and descent.
 */
@Suppress("DEPRECATION")
open class CustomImageSpan(
        val imageDrawable: ScaledBitmapDrawable,
        val imageUrl: String,
        private val backupUrls: List<String>,
        private val imageType: ImageType,
        private val alignment: Int
) : ReplacementSpan() {
    companion object {

    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class ImageSpanAlignment

    /**
     * The listener is held weakly, so the span does not keep it reachable.
     */
    var imageListener: WeakReference<ImageTapListener?>? = null
        private set
    /**
     * Set by the load callback on error or on a null bitmap; cleared only by retryDownload. It
     * chooses both the tap behaviour and whether the placeholder is painted.
     */
    var failed = false
    /**
     * Captured once from imageDrawable and passed to the loader as the requested size.
     */
    private val width: Int
    private val height: Int

    var drawable: Drawable? = null

    /**
     * A separate ClickableSpan, so it works only if it is attached to the same text range as this
     * span.
     */
    val clickSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            if (failed) {
                retryDownload()
            } else {
                imageListener?.get()?.onImageTap(this@CustomImageSpan, imageUrl)
            }
        }
    }

    /**
     * The load starts during construction, so fontProvider must be configured first; if it is null
     * nothing loads and failed stays false.
     */
    init {
        this.width = imageDrawable.width
        this.height = imageDrawable.height

        downloadImage()
    }

    /**
     * A null listener leaves any earlier reference in place.
     */
    fun setImageListener(listener: ImageTapListener?) {
        if (listener != null) {
            this.imageListener = WeakReference(listener)
        }
    }

    /**
     * Runs only after a failure: it clears the bitmap and redraws it before starting a new load,
     * so stale placeholder content is not shown while the load runs.
     */
    fun retryDownload() {
        Log.i("QuestionRender", "CustomImageSpan: onRetryClick")
        if (!failed) return
        failed = false
        imageDrawable.eraseBitmap()
        imageDrawable.invalidateSelf()
        downloadImage()
    }

    private fun downloadImage() {
        Log.i("QuestionRender", "CustomImageSpan: downloadImage start")
        LatexConfiguration.fontProvider?.load(
                imageUrl,
                width,
                height,
                backupUrls,
                object : ImageCallback {
                    override fun onError(t: Throwable?) {
                        Log.e("QuestionRender", "CustomImageSpan: downloadImage failed", t)
                        failed = true
                        imageDrawable.invalidateSelf()
                        t?.printStackTrace()
                    }

                    override fun onSuccess(bitmap: Bitmap?) {
                        try {
                            Log.i("QuestionRender", "CustomImageSpan: downloadImage success bitmap $bitmap")
                            // A null bitmap is routed to the catch below, which marks the span
                            // failed so a tap retries the download.
                            if (bitmap == null) throw NullPointerException()
                            imageDrawable.bitmap.eraseColor(Color.TRANSPARENT)
                            val canvas = Canvas(imageDrawable.bitmap)
                            canvas.setDrawFilter(
                                    PaintFlagsDrawFilter(
                                            0,
                                            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
                                    )
                            )
                            val rect = Rect(0, 0, canvas.width, canvas.height)
                            val paint = Paint()
                            // When the drawable is ready, a rounded rectangle with corner radius
                            // imageDrawable.scale is drawn first, and SRC_IN then keeps only the
                            // image pixels inside it. Either way the whole loaded image is
                            // stretched to fill the bitmap.
                            if (imageDrawable.ready) {
                                val rectF = RectF(rect)
                                val roundPx: Float = imageDrawable.scale
                                paint.isAntiAlias = true
                                canvas.drawARGB(0, 0, 0, 0)
                                canvas.drawRoundRect(
                                        rectF,
                                        roundPx,
                                        roundPx,
                                        paint
                                )
                                paint.xfermode = PorterDuffXfermode(
                                        PorterDuff.Mode.SRC_IN
                                )
                            }
                            canvas.drawBitmap(bitmap, null, rect, paint)
                            imageDrawable.invalidateSelf()
                        } catch (e: Exception) {
                            failed = true
                            imageDrawable.invalidateSelf()
                            e.printStackTrace()
                        }
                    }
                }
        )
    }

    /**
     * Does nothing unless the load failed and a placeholder drawable is set. The placeholder is
     * limited to the image's size and offset by half the spare space; for example, a 48x48 icon in
     * a 300x100 image is offset to 126, 26.
     */
    private fun drawImageToBitmap() {
        drawable?.let { drawable ->
            if (failed) {
                try {
                    val imageWidth = drawable.intrinsicWidth
                    val imageHeight = drawable.intrinsicHeight

                    val targetWidth = min(imageWidth, imageDrawable.width)
                    val targetHeight = min(imageHeight, imageDrawable.height)

                    drawable.setBounds(0, 0, targetWidth, targetHeight)
                    drawable.getBounds().offsetTo((imageDrawable.width - targetWidth) / 2, (imageDrawable.height - targetHeight) / 2)
                    val canvas = Canvas(imageDrawable.bitmap)
                    canvas.setDrawFilter(
                            PaintFlagsDrawFilter(
                                    0,
                                    Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
                            )
                    )
                    // Fills the whole bitmap with the placeholder colour before drawing the icon
                    // on top.
                    imageDrawable.bitmap.eraseColor(LatexConfiguration.placeholderColor)
                    drawable.draw(canvas)
                    imageDrawable.invalidateSelf()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }
    private fun getVerticalOffset(fmi: Paint.FontMetricsInt): Int {
        val baselineY: Int = when(alignment){
            // alignment 1 puts the image's bottom on the baseline
            1->-imageDrawable.height+imageDrawable.baseline
            else->fmi.ascent + (fmi.descent - fmi.ascent - imageDrawable.height) / 2+imageDrawable.baseline
        }
        return baselineY
    }

    /**
     * Without font metrics only the width is reported; otherwise all four metrics are set to the
     * image's extent, so the line height fits the image.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (null == fm) {
            Log.i("QuestionRender", "CustomImageSpan: getSize ${imageDrawable.width}")
            return imageDrawable.width
        }
        val fmi = paint.getFontMetricsInt()
        val verticalOffset = getVerticalOffset(fmi)
        val ymax = verticalOffset + this.imageDrawable.height
        fm.ascent = verticalOffset
        fm.top = verticalOffset
        fm.descent = ymax
        fm.bottom = ymax
        Log.i("QuestionRender", "CustomImageSpan: getSize ${imageDrawable.width}")
        return imageDrawable.width
    }

    /**
     * Uses the same offset as getSize, so the image is drawn inside the space the line reserved
     * for it.
     */
    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val fmi = paint.fontMetricsInt
        val adjust=y+getVerticalOffset(fmi)
        val transX = x.toInt()
        imageDrawable.setBounds(transX, adjust, transX + imageDrawable.width, adjust + imageDrawable.height)
        imageDrawable.draw(canvas)

        drawImageToBitmap()
    }
}
