/*
 * Draws an inline video placeholder in text as one fixed-size rounded bitmap that is painted in
 * stages as data arrives. Construction creates the placeholder bitmap and asks the video provider
 * for metadata. On success the cover width is computed, and either a blurred backdrop or a plain
 * cover is loaded. The cover stage then adds the play icon and duration badge onto the same
 * bitmap. Any failure sets hasError, which draws the optional fallback cover and turns a click
 * into a retry.
 */
package com.edu.ev.latex.android.span.video

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.text.style.ClickableSpan
import android.text.style.ReplacementSpan
import android.util.Log
import android.view.View
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bytedance.edu.latex.render.R
import com.edu.ev.latex.android.formula.ImageCallback
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.edu.ev.latex.common.platform.dipToPx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * width is the span's fixed size in pixels. It and the derived height must be positive, because
 * the backing bitmap is created with these sizes.
 */
class VideoSpan(private val videoTagInfo: VideoTagInfo, private val width: Int) :
        ReplacementSpan() {

    /**
     * Horizontal extent of the cover inside the span. It is narrower than width only for portrait
     * or square videos, where the cover is centered.
     */
    private var coverWidth: Int = width
    /**
     * Span height from the configured aspect ratio, truncated to an int; for example, width 320
     * and a ratio of 1.6 give 200.
     */
    private val height by lazy { (width / LatexConfiguration.aspectRatio).toInt() }
    /**
     * Set by a successful info load. It is needed for clicks, the duration badge and the cover URL
     * on the blurred path.
     */
    private var videoData: VideoData? = null
    /**
     * Fallback image that is drawn only on error paths. Setting it after an error has no visible
     * effect until another failure or a retry that fails.
     */
    private var coverDrawable: Drawable? = null
    /**
     * The single backing image. Every stage paints into its bitmap, and draw() only positions and
     * draws this drawable.
     */
    val drawable: RoundedBitmapDrawable by lazy {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            eraseColor(LatexConfiguration.placeholderColor)
        }
        RoundedBitmapDrawableFactory.create(LatexConfiguration.context.resources, bitmap)
    }

    /**
     * Set by any failed load and cleared only by retry. It gates the play icon, the fallback cover
     * and click handling.
     */
    private var hasError = false

    /**
     * Weak, so the span does not keep the listener alive; once the listener is collected, clicks
     * do nothing.
     */
    private var listenerRef: WeakReference<VideoClickListener>? = null

    /**
     * Shared fill for the duration badge background and for the overlay on the blurred backdrop.
     */
    private val backgroundPaint = Paint().apply {
        color = Color.parseColor("#4C000000")
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * Center alignment makes drawText's x the text midpoint, which drawDuration uses to center the
     * text in the badge.
     */
    private val durTextPaint = Paint().apply {
        color = Color.WHITE
        textSize = dipToPx(LatexConfiguration.context, 12).toFloat()
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
    }

    /**
     * Returned separately so the host text can attach it over the same range. In the error state,
     * a tap retries loading instead of notifying the listener.
     */
    private val clickSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            if (hasError) {
                retry()
            } else if (null != videoData && null != listenerRef) {
                listenerRef?.get()?.onClick(videoData!!)
            }
        }
    }

    /**
     * Touching drawable here forces the lazy bitmap creation before loading starts, so later
     * callbacks find a bitmap to paint into.
     */
    init {
        drawable.apply {
            setAntiAlias(true)
            cornerRadius = dipToPx(LatexConfiguration.context, 4f)
        }
        // With no videoProvider configured, nothing is requested and the span keeps its
        // placeholder with hasError false.
        loadVideoInfo()
    }

    fun setCoverDrawable(drawable: Drawable?) {
        this.coverDrawable = drawable
    }

    /**
     * A null listener is ignored, so any earlier listener stays in place.
     */
    fun setClickListener(listener: VideoClickListener?) {
        if (null != listener) {
            listenerRef = WeakReference(listener)
        }
    }

    /**
     * Span width in pixels, the same value getSize reports.
     */
    fun getWidth(): Int {
        return width
    }

    fun getClickSpan(): ClickableSpan {
        return clickSpan
    }

    private fun loadVideoInfo() {
        // Requests metadata by vid; the callbacks below start every later drawing stage.
        LatexConfiguration.videoProvider?.loadVideoInfo(videoTagInfo.vid,
                object : VideoInfoCallback {
                    override fun onError(throwable: Throwable?) {
                        // The error flag is set before drawCoverImage, which only paints the
                        // fallback when the flag is set.
                        hasError = true
                        drawable.invalidateSelf()
                        drawCoverImage()
                        throwable?.printStackTrace()
                        Log.i("QuestionRender", "VideoSpan: loadVideoInfo error")
                    }

                    override fun onSuccess(videoData: VideoData) {
                        this@VideoSpan.videoData = videoData
                        // 竖版视频需要等比缩放, 否则会压缩
                        coverWidth =
                                if (videoData.height != 0 && videoData.width != 0 && videoData.width <= videoData.height) {
                                    videoData.width * height / videoData.height
                                } else {
                                    width
                                }
                        // needBlur uses the same width <= height test, so portrait and square
                        // videos get a backdrop that fills the side gaps around the narrowed
                        // cover.
                        loadCover(
                                videoData.coverUrl,
                                videoData.width <= videoData.height
                        )
                        Log.i("QuestionRender", "VideoSpan: loadVideoInfo success")
                    }
                })
    }

    /**
     * Also called from clicks. It does nothing unless a previous load failed; otherwise it clears
     * the bitmap to the placeholder color and restarts the whole pipeline.
     */
    fun retry() {
        Log.i("QuestionRender", "VideoSpan: onRetryClick")
        if (!hasError) return
        hasError = false
        drawable.bitmap?.eraseColor(LatexConfiguration.placeholderColor)
        drawable.invalidateSelf()
        loadVideoInfo()
    }

    /**
     * Overlays the play icon centered on the span, capped to coverWidth by height. It is skipped
     * once an error has occurred.
     */
    private fun drawPlayIcon() {
        if (hasError) return
        try {
            val playIcon = LatexConfiguration.context.resources.getDrawable(
                    R.mipmap.android_latex_media_play_icon
            )
            val w = playIcon.intrinsicWidth.coerceAtMost(coverWidth)
            val h = playIcon.intrinsicHeight.coerceAtMost(height)
            playIcon.setBounds(0, 0, w, h)
            // Centered on the full span width, which is also the center of a narrowed cover
            // because the cover is drawn centered.
            playIcon.bounds.offsetTo((width - w) / 2, (height - h) / 2)
            drawable.bitmap?.let {
                val canvas = Canvas(it)
                canvas.drawFilter =
                        PaintFlagsDrawFilter(
                                0,
                                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
                        )
                playIcon.draw(canvas)
                drawable.invalidateSelf()
            }
        } catch (e: Throwable) {
            // Drawing failures are only logged; the bitmap keeps whatever was already painted.
            e.printStackTrace()
        }
    }

    /**
     * Paints a rounded badge with the formatted duration at the bottom-right corner. It is skipped
     * when the duration is missing or not positive.
     */
    private fun drawDuration() {
        val duration = videoData?.duration ?: 0L
        if (duration <= 0) return
        try {
            val durationText = formatDuration(duration)
            drawable.bitmap?.let { bitmap ->
                val canvas = Canvas(bitmap)
                val filter = PaintFlagsDrawFilter(
                        0,
                        Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
                )
                canvas.drawFilter = filter
                // Badge width is the text width plus 6dp on each side. The badge sits 4dp in from
                // the right and bottom edges.
                val rectWidth = durTextPaint.measureText(durationText) + dipToPx(LatexConfiguration.context, 6) * 2
                val rectHeight = dipToPx(LatexConfiguration.context, 18)
                val radius = dipToPx(LatexConfiguration.context, 9).toFloat()
                val padding = dipToPx(LatexConfiguration.context, 4).toFloat()
                val rect = RectF(
                        width - rectWidth - padding, height - rectHeight - padding,
                        (width - padding), (height - padding)
                )
                canvas.drawRoundRect(rect, radius, radius, backgroundPaint)
                val fm = durTextPaint.fontMetrics
                val fontHeight: Float = fm.bottom - fm.top
                val offsetY = 1.6f
                canvas.drawText(
                        durationText,
                        rect.left + rect.width() / 2,
                        rect.top + (rect.height() - fontHeight) / 2 - fm.top - offsetY,
                        durTextPaint
                )
                drawable.invalidateSelf()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Paints the fallback drawable centered over a cleared placeholder, at most coverWidth by
     * height. It runs only when a fallback is set and an error is flagged.
     */
    private fun drawCoverImage() {
        if (null != coverDrawable && hasError) {
            try {
                val w = coverDrawable!!.intrinsicWidth.coerceAtMost(coverWidth)
                val h = coverDrawable!!.intrinsicHeight.coerceAtMost(height)
                coverDrawable!!.setBounds(0, 0, w, h)
                coverDrawable!!.bounds?.offsetTo((width - w) / 2, (height - h) / 2)
                drawable.bitmap?.let {
                    val canvas = Canvas(it)
                    canvas.drawFilter =
                            PaintFlagsDrawFilter(
                                    0,
                                    Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
                            )
                    it.eraseColor(LatexConfiguration.placeholderColor)
                    coverDrawable!!.draw(canvas)
                    drawable.invalidateSelf()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Converts milliseconds to mm:ss, or to hh:mm:ss once the duration reaches an hour. For
     * example, 125000 gives 02:05 and 3725000 gives 01:02:05; hours are never wrapped.
     */
    private fun formatDuration(duration: Long): String {
        val second = duration / 1000
        val ss = second % 60
        val mi = second / 60
        val mm = mi % 60
        val hh = mi / 60
        return if (0L == hh) {
            String.format(Locale.CHINA, "%02d:%02d", mm, ss)
        } else {
            String.format(Locale.CHINA, "%02d:%02d:%02d", hh, mm, ss)
        }
    }

    /**
     * Loads the blurred image at span size through fontProvider's image loader. On success it
     * becomes a full-span darkened backdrop, and only then is the cover requested, so the cover
     * paints on top.
     */
    private fun downloadBlurImage(url: String) {
        Log.i("QuestionRender", "VideoSpan: download blur image start")
        LatexConfiguration.fontProvider
                ?.load(
                        url,
                        width,
                        height,
                        emptyList(),
                        object : ImageCallback {
                            override fun onSuccess(bitmap: Bitmap?) {
                                try {
                                    Log.i("QuestionRender", "VideoSpan: download blur image success")
                                    if (null != bitmap && null != drawable.bitmap) {
                                        // 缩略图为正方形
                                        // 竖版视频需要等比缩放, 否则会压缩, 否则会空白
                                        val l = bitmap.width.coerceAtMost(bitmap.height)
                                        val thumbnailBitmap =
                                                ThumbnailUtils.extractThumbnail(
                                                        bitmap,
                                                        l,
                                                        l, ThumbnailUtils.OPTIONS_RECYCLE_INPUT
                                                )
                                        drawable.bitmap?.let {
                                            // Cleared to transparent so no placeholder color
                                            // remains under the backdrop.
                                            it.eraseColor(Color.TRANSPARENT)
                                            val canvas = Canvas(it)
                                            canvas.drawFilter =
                                                    PaintFlagsDrawFilter(
                                                            0,
                                                            Paint.ANTI_ALIAS_FLAG or
                                                                    Paint.FILTER_BITMAP_FLAG
                                                    )
                                            canvas.drawBitmap(
                                                    thumbnailBitmap,
                                                    null,
                                                    Rect(0, 0, canvas.width, canvas.height),
                                                    null
                                            )
                                            // Darkening overlay so the centered cover stands out
                                            // against the backdrop.
                                            canvas.drawRect(
                                                    Rect(0, 0, canvas.width, canvas.height),
                                                    backgroundPaint
                                            )
                                            drawable.invalidateSelf()
                                            // The cover URL comes from videoData, not a parameter;
                                            // if videoData is null, no cover is loaded.
                                            videoData?.coverUrl?.let { downloadCoverImage(it) }
                                        }
                                    } else {
                                        // A null bitmap counts as a failure, exactly like onError.
                                        hasError = true
                                        drawCoverImage()
                                    }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }

                            override fun onError(throwable: Throwable?) {
                                Log.e(
                                        "QuestionRender",
                                        "VideoSpan: download blur image failed",
                                        throwable
                                )
                                hasError = true
                                drawable.invalidateSelf()
                                drawCoverImage()
                                throwable?.printStackTrace()
                            }
                        })
    }

    /**
     * Loads the cover at coverWidth by span height and draws it horizontally centered over what is
     * already in the bitmap. It then adds the play icon and duration on top.
     */
    private fun downloadCoverImage(url: String) {
        Log.i("QuestionRender", "VideoSpan: download cover image start")
        LatexConfiguration.fontProvider
                ?.load(
                        url,
                        coverWidth,
                        height,
                        emptyList(),
                        object : ImageCallback {
                            override fun onSuccess(bitmap: Bitmap?) {
                                try {
                                    Log.i("QuestionRender", "VideoSpan: cover image success")
                                    if (null != bitmap && null != drawable.bitmap) {
                                        drawable.bitmap?.let {
                                            val canvas = Canvas(it)
                                            canvas.drawFilter =
                                                    PaintFlagsDrawFilter(
                                                            0,
                                                            Paint.ANTI_ALIAS_FLAG or
                                                                    Paint.FILTER_BITMAP_FLAG
                                                    )
                                            canvas.drawBitmap(
                                                    bitmap,
                                                    null,
                                                    Rect(
                                                            (width - coverWidth) / 2,
                                                            0,
                                                            (width - coverWidth) / 2 + coverWidth,
                                                            height
                                                    ),
                                                    null
                                            )
                                            drawable.invalidateSelf()
                                            // The icon and badge must be drawn after the cover,
                                            // otherwise the cover would paint over them.
                                            drawPlayIcon()
                                            drawDuration()
                                        }
                                    } else {
                                        hasError = true
                                        drawCoverImage()
                                    }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }

                            override fun onError(throwable: Throwable?) {
                                Log.e(
                                        "QuestionRender",
                                        "VideoSpan: download cover image failed",
                                        throwable
                                )
                                hasError = true
                                drawable.invalidateSelf()
                                drawCoverImage()
                                throwable?.printStackTrace()
                            }
                        })
    }

    @SuppressLint("CheckResult")
    private fun loadCover(url: String, needBlur: Boolean) {
        if (needBlur) {
            // Resolves the blur URL on the io scheduler and continues on the main thread. A failed
            // or blank lookup falls back to the plain cover over the placeholder.
            io.reactivex.Single.create(BlurUrlSubscriber(url))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        downloadBlurImage(it)
                        Log.i("QuestionRender", "VideoSpan: getBlurUrl success")
                    }, object : Consumer<Throwable> {
                        override fun accept(t: Throwable) {
                            downloadCoverImage(url)
                            t.printStackTrace()
                            Log.i("QuestionRender", "VideoSpan: getBlurUrl error")
                        }
                    })
        } else {
            downloadCoverImage(url)
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        if (null == fm) {
            // Without font metrics, only the width is reported.
            Log.i("QuestionRender", "VideoSpan: getSize $width")
        } else {
            // Ascent covers the full height and descent is zero, so the line reserves height
            // pixels above the baseline and none below; for example, height 180 gives top -180 and
            // bottom 0.
            val top = -height
            val bottom = height + top
            fm.ascent = top
            fm.top = top
            fm.descent = bottom
            fm.bottom = bottom
        }
        return width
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
        // Puts the bitmap's bottom on baseline y, matching the metrics set in getSize.
        val transY = y - height
        drawable.setBounds(x.toInt(), transY, width + x.toInt(), transY + height)
        drawable.draw(canvas)
    }
}
