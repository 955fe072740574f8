/*
 * A TextView that turns text with LaTeX or HTML-like markup into spans off the main thread, then
 * attaches listeners, placeholders and colours to those spans before showing them. setLaTeXText
 * stores the raw text and sorts it into empty, plain, entity-escaped or markup text. Markup is
 * built by LatexSpanBuilder, precomputed on the computation scheduler, and handed to setSpanText
 * on the main thread. Changes to max height, text size, padding or width call setLaTeXText again
 * with the stored text, and each call disposes the previous render. The four tap flags decide
 * together whether SpanMovementMethod is installed; when it is not, dispatchTouchEvent retries
 * image downloads on touch down.
 */
package com.edu.ev.latex.android

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import com.bytedance.latex.android.widget.R
import com.edu.ev.latex.android.callback.ResultCallback
import com.edu.ev.latex.android.formula.ImageTapListener
import com.edu.ev.latex.android.span.CustomImageSpan
import com.edu.ev.latex.android.span.LinkSpan
import com.edu.ev.latex.android.span.ScaledBitmapDrawable
import com.edu.ev.latex.android.span.SpanMovementMethod
import com.edu.ev.latex.android.span.audio.AudioSpan
import com.edu.ev.latex.android.span.audio.AudioTapListener
import com.edu.ev.latex.android.span.tag.ColorTagSpan
import com.edu.ev.latex.android.span.tag.LineBackgroundSpan
import com.edu.ev.latex.android.span.tag.LineTagSpan
import com.edu.ev.latex.android.span.video.VideoClickListener
import com.edu.ev.latex.android.span.video.VideoSpan
import com.edu.ev.latex.common.exception.ExceptionHandler
import com.edu.ev.latex.common.platform.LatexConfiguration
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class LaTeXtView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

    /**
     * Read from attrs_text_color in init and used as the foreground colour for ColorTagSpan ranges
     * in setSpanText. Color.WHITE is -1 as an Int, so the default white leaves those ranges
     * without a colour span.
     */
    private var textColor = Color.WHITE

    /**
     * Receives every error passed to reportError, whether it comes from span building or from the
     * render chain.
     */
    interface ErrorListener {
        fun onError(error: Throwable)
    }

    var laTeXtViewListener: ErrorListener? = null
    var videoTapListener: VideoClickListener? = null
    var textTapListener: ResultCallback? = null
    var imageTapListener: ImageTapListener? = null
    var audioTapListener: AudioTapListener? = null
    /**
     * Read when a render starts and passed into LatexSpanBuilder, so a change only affects later
     * setLaTeXText calls.
     */
    var customTagParseHandler: ((tag: String?, text: Editable?,
                                 start: Int, attrs: HashMap<String, String>) -> Boolean)? = null

    /**
     * Runs on the main thread on the precomputed result; whatever it returns is the spannable that
     * setSpanText wires up.
     */
    var parseInterceptor: ((spannable: Spannable) -> Spannable)? = null

    /**
     * When all four flags are false, movementMethod becomes null, which turns on the image-retry
     * path in dispatchTouchEvent.
     */
    var enabledImageTap: Boolean = false
        set(value) {
            field = value
            // The shared movement method stays set while any tap flag is still on.
            movementMethod = if (anyTapEnabled()) SpanMovementMethod.instance else null
        }

    var enabledTextTap: Boolean = false
        set(value) {
            field = value
            movementMethod = if (anyTapEnabled()) SpanMovementMethod.instance else null
        }

    var enabledVideoTap: Boolean = false
        set(value) {
            field = value
            movementMethod = if (anyTapEnabled()) SpanMovementMethod.instance else null
        }

    var enabledAudioTap: Boolean = false
        set(value) {
            field = value
            movementMethod = if (anyTapEnabled()) SpanMovementMethod.instance else null
        }

    private fun anyTapEnabled(): Boolean =
            enabledImageTap || enabledTextTap || enabledVideoTap || enabledAudioTap

    /**
     * 错误信息回调。
     */
    private val errorListener = object : ExceptionHandler {
        // Handed to every LatexSpanBuilder, so errors raised while building spans take the same
        // path as render failures.
        override fun handle(throwable: Throwable) {
            reportError(throwable)
        }
    }

    /**
     * Snapshot图片的缩放宽度策略
     */
    var snapshotImageSizeStrategy: SnapshotImageSizeStrategy = SnapshotImageSizeStrategy.DPI_NEAREST

    /**
     * 自定义占位符
     */
    var retryIconDrawable: Drawable? = null

    /**
     * The context goes to LatexConfiguration before fontPath is read; the custom font applies only
     * on API 21 and above, and only when a path is set.
     */
    init {
        LatexConfiguration.initContext(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (LatexConfiguration.fontPath.isNotEmpty())
                typeface = Typeface.createFromFile(LatexConfiguration.fontPath)
        }
        // Transparent, so tapping a span leaves no visible selection highlight.
        setHighlightColor(Color.TRANSPARENT)

        // The default placeholder given to image and video spans in setSpanText; it can be
        // replaced through retryIconDrawable.
        retryIconDrawable = resources.getDrawable(R.drawable.ic_retry)

        val array = context.obtainStyledAttributes(attrs, R.styleable.attrs, 0, 0)
        textColor = array.getColor(R.styleable.attrs_text_color, Color.WHITE)
        // The TypedArray must be recycled once the colour is read.
        array.recycle()
    }

    /**
     * Last width seen in onSizeChanged. It stays 0 until the first layout, and setLaTeXText will
     * not render markup while it is 0 unless widthWrapMode is set.
     */
    private var fixedWidth = 0
    /**
     * 是否按 wrap_content 方式计算宽度
     */
    var widthWrapMode: Boolean = false

    /**
     * The inner max height is passed to LatexSpanBuilder, so the stored text has to be rendered
     * again.
     */
    override fun setMaxHeight(maxHeight: Int) {
        super.setMaxHeight(maxHeight)
        if (latexText != null) {
            setLaTeXText(latexText)
        }
    }

    /**
     * 显示错误与报警
     */
    private fun reportError(e: Throwable) {
        e.printStackTrace()
        laTeXtViewListener?.onError(e)
        LatexConfiguration.errorHandler?.onError(e)
    }

    /**
     * The in-flight render. setLaTeXText disposes it first, so an older result cannot overwrite
     * newer text.
     */
    private var renderDisposable: Disposable? = null

    /**
     * These drawables are drawn inside spans, so the whole view is invalidated to redraw them.
     */
    override fun invalidateDrawable(drawable: Drawable) {
        if (drawable is ScaledBitmapDrawable || drawable is androidx.core.graphics.drawable.RoundedBitmapDrawable) {
            invalidate()
            return
        }
        super.invalidateDrawable(drawable)
    }

    /**
     * Runs only with no movement method, on ACTION_DOWN over spanned text. It maps the touch to a
     * character offset and retries every CustomImageSpan there. Example: x=50, y=30,
     * totalPaddingLeft=10, totalPaddingTop=5, scrollY=20 gives x3=40, y3=45. The event still goes
     * to super.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (movementMethod == null && event != null && event.action == MotionEvent.ACTION_DOWN && text is Spanned) {
            // pass tap event to image to retry download
            val x = event.x.toInt()
            val y = event.y.toInt()
            val x2 = x - totalPaddingLeft
            val y2 = y - totalPaddingTop
            val x3 = x2 + scrollX
            val y3 = y2 + scrollY
            val line = layout.getLineForVertical(y3)
            val off = layout.getOffsetForHorizontal(line, x3.toFloat())
            val links = (text as Spanned)
                    .getSpans(off, off, CustomImageSpan::class.java)
            for (image in links) {
                image.retryDownload()
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * 设置要显示的Latex文本
     */
    private var latexText: CharSequence? = null

    /**
     * Sets the current text and starts a render. latexText is stored before any early return, so
     * later size, padding or text-size changes can replay it.
     */
    fun setLaTeXText(text: CharSequence?) {
        LatexConfiguration.checkImageHost()
        renderDisposable?.dispose()
        this.latexText = text

        // Null or empty text is set directly, with no width needed.
        if (text == null || text.isEmpty()) {
            setText(text)
            return
        }

        // 检测是否包含HTML标签
        if (text.contains("<") && text.contains(">")) {

        } else {
            // 检测是否是转码后的控制字符
            if (text.contains("&") && text.contains(";")) {
                // Reached when the text lacks < or > but has both & and ;. With no CharacterStyle
                // spans it is parsed as HTML, for example "a &lt; b"; with style spans it falls
                // through to the span builder, like text that has angle brackets.
                val statuses = SpannableString(text)
                        .getSpans(0, text.length, CharacterStyle::class.java)

                // 没有样式Span时，按HTML格式解析
                if (statuses == null || statuses.isEmpty()) {
                    setText(HtmlParser.fromHtml(text.toString()))
                    return
                }

            } else {
                // 纯文字
                setText(text)
                return
            }
        }

        // Markup needs a known width. The text stays stored, so onSizeChanged renders it once a
        // width arrives.
        if (!widthWrapMode && fixedWidth == 0) {
            Log.e("LaTeXtView", "You must set isWidthWrapMode or set a fixed width for LaTeXtView!")
            return
        }

        val maxHeight = maxHeight - paddingTop - paddingBottom
        // Example in wrap mode: screen width 1080, maxWidth 720, padding 16 on each side gives
        // min(1080,720)-32 = 688.
        val actualViewWidth = if (widthWrapMode) {
            Math.min(resources.displayMetrics.widthPixels, maxWidth) - paddingStart - paddingEnd
        } else {
            (fixedWidth - paddingStart - paddingEnd)
        }
        // Keeps the current typeface's style for the spans; with no typeface the style is NORMAL.
        val delegatedStyle = typeface?.style ?: Typeface.NORMAL

        val spanBuilder = LatexSpanBuilder(context, textSize, delegatedStyle,
                actualViewWidth, maxHeight, errorListener, customTagParseHandler).also {
            it.sizeStrategy = snapshotImageSizeStrategy
        }

        // Building spans and precomputing text layout both run on the computation scheduler; only
        // the result and any error come back on the main thread.
        renderDisposable = Single.just(text)
                .map(SpannableMapper<CharSequence, SpannableStringBuilder>(spanBuilder))
                .map(object : Function<SpannableStringBuilder, PrecomputedTextCompat> {
                    override fun apply(it: SpannableStringBuilder): PrecomputedTextCompat {
                        return PrecomputedTextCompat.create(it, textMetricsParamsCompat)
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<PrecomputedTextCompat> {
                    override fun accept(it: PrecomputedTextCompat) {
                        // PrecomputedTextCompat is Spannable, so it can be passed on directly when
                        // there is no interceptor.
                        setSpanText(parseInterceptor?.invoke(it as Spannable) ?: (it as Spannable))
                    }

                }, object : Consumer<Throwable> {
                    override fun accept(it: Throwable) {
                        reportError(it)
                    }
                })
    }

    /**
     * Public, so an already-built spannable can be shown too. Listeners are attached here, so
     * changing a listener property only reaches spans on the next call.
     */
    fun setSpanText(spannable: Spannable) {
        LatexConfiguration.checkImageHost()

        spannable.getSpans(0, spannable.length, CustomImageSpan::class.java)?.forEach { span ->
            span.apply {
                // The retry icon is the placeholder. With the view as callback, the image's
                // invalidations reach invalidateDrawable above.
                drawable = retryIconDrawable
                imageDrawable.callback = this@LaTeXtView
                setImageListener(imageTapListener)
            }
        }

        spannable.getSpans(0, spannable.length, LinkSpan::class.java)?.forEach { span ->
            span.apply {
                // A null textTapListener clears any earlier listener on the link.
                listener = textTapListener
            }
        }

        spannable.getSpans(0, spannable.length, VideoSpan::class.java)?.forEach { span ->
            span.apply {
                // The video cover uses the same placeholder, and invalidations on it are routed to
                // this view.
                setCoverDrawable(retryIconDrawable)
                drawable.callback = this@LaTeXtView
                setClickListener(videoTapListener)
            }
        }

        spannable.getSpans(0, spannable.length, AudioSpan::class.java)?.forEach { span ->
            span.apply {
                setListener(audioTapListener)
            }
        }

        //set color for span
        spannable.getSpans(0, spannable.length, ColorTagSpan::class.java)?.forEach { span ->
            if (span.foregroundSpan != null) spannable.removeSpan(span.foregroundSpan)
            // Any colour span left by an earlier call is removed first, so calls do not stack.
            // Example: a tag span over 5..10 in text of length 20 is coloured over 5..11; if the
            // text ends at 10, it is coloured over 5..10.
            if (textColor != -1) {
                span.foregroundSpan = ForegroundColorSpan(textColor)
                // The colour span reaches one character past the tag span's end, within the text,
                // and is inclusive at both ends.
                spannable.setSpan(span.foregroundSpan,
                        spannable.getSpanStart(span), Math.min(spannable.getSpanEnd(span) + 1, spannable.length), Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            } else {
                span.foregroundSpan = null
            }
        }

        // Earlier line backgrounds are removed so repeated calls do not pile up.
        spannable.getSpans(0, spannable.length, LineBackgroundSpan::class.java)?.forEach { span ->
            spannable.removeSpan(span)
        }

        val lineSpans = spannable.getSpans(0, spannable.length, LineTagSpan::class.java)
        // One background span collects every LineTagSpan and is attached only when at least one
        // exists.
        val bgSpan = LineBackgroundSpan(this)
        if (lineSpans.isNotEmpty()) {
            lineSpans.forEach { span ->
                span.apply {
                    // Copies the span's current bounds onto the span itself before bgSpan records
                    // it.
                    start = spannable.getSpanStart((span))
                    end = spannable.getSpanEnd(span)
                    bgSpan.addLine(this)
                }
            }
            // Covers the whole text so a single span can draw backgrounds for every tagged line.
            spannable.setSpan(bgSpan, 0, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        text = spannable
    }

    /**
     * Text size feeds LatexSpanBuilder, so the stored text is rendered again.
     */
    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        if (latexText != null) {
            setLaTeXText(latexText)
        }
    }

    /**
     * Padding changes the width and height given to the builder, so the stored text is rendered
     * again.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        if (latexText != null) {
            setLaTeXText(latexText)
        }
    }

    /**
     * Only a width change triggers a new render, so a height change from the new text cannot start
     * a loop.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (fixedWidth != w) {
            fixedWidth = w
            if (latexText != null) {
                setLaTeXText(latexText)
            }
        }
    }

    /**
     * Wraps LatexSpanBuilder.toSpannable as an RxJava Function. In the render chain it takes a
     * CharSequence, returns a SpannableStringBuilder and runs on the computation scheduler.
     */
    private class SpannableMapper<T : Any, R : Any>(private val spanBuilder: LatexSpanBuilder) : Function<T, R> {
        @Suppress("UNCHECKED_CAST")
        override fun apply(it: T): R {
            val out = spanBuilder.toSpannable(it as CharSequence)
            return out as R
        }
    }
}
