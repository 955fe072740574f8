/*
 * Custom View that draws a horizontal seek bar split into stages, each a fraction of the track
 * with a fixed gap between them, and lets the user set the progress by touch. Measuring fixes the
 * bar height, layout turns the fractions into one rect per stage, and each draw paints layers
 * through clipped rounded rects: background, optional first bar, then the played part with the
 * thumb. While dragging, the stage holding the progress is drawn taller by scale, with grow and
 * shrink timed by an interpolator and a frame ticker. Public setters run on the main thread, and
 * changes are reported to an EventSender.
 */
package com.bytedance.multistageseekbar.widget

import android.animation.TimeInterpolator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.bytedance.multistageseekbar.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 多段分段进度条
 */
class MultiStageSeekBar : View {

    companion object {
        private const val TAG = "MultiStageSeekBar"
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Runs after every property initializer, so values read from XML replace the field
        // defaults, and density is already resolvable for the dimension fallbacks.
        readAttributes(context, attrs)
    }

    /**
     * If any read throws, the stack trace is printed, fields set before the failure keep their new
     * values and the rest keep their defaults; the typed array is recycled either way.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        var typedArray: TypedArray? = null
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiStageSeekBar)

            canAutoScale = typedArray.getBoolean(R.styleable.MultiStageSeekBar_canAutoScale, false)
            scale = typedArray.getFloat(R.styleable.MultiStageSeekBar_autoScaleNum, 2F)
            // A zero or negative enlargement factor falls back to 2, so a scaled stage is never
            // flipped or collapsed.
            if (scale <= 0) {
                scale = 2F
            }

            // Only a positive integer max is taken; 0 or a negative value keeps the current 100,
            // which keeps the divisions by maxValue in layout and stageIndexOf well defined.
            maxValue = typedArray.getInt(R.styleable.MultiStageSeekBar_max, 100)
                .takeIf { it > 0 }?.toFloat() ?: maxValue

            backgroundFill = typedArray.getDrawable(R.styleable.MultiStageSeekBar_backgroundFillStyle)
                ?: ColorDrawable(Color.BLACK)
            // No fallback here: a null firstFill makes onDraw skip the first bar entirely.
            firstFill = typedArray.getDrawable(R.styleable.MultiStageSeekBar_firstBarFillStyle)
            secondaryFill = typedArray.getDrawable(R.styleable.MultiStageSeekBar_secondaryBarFillStyle)
                ?: ColorDrawable(Color.WHITE)

            barHeight = typedArray.getDimension(R.styleable.MultiStageSeekBar_seekBarHeight, 4 * density)
            cornerRadius = typedArray.getDimension(R.styleable.MultiStageSeekBar_stageRadius, 0f)
            stageMargin = typedArray.getDimension(R.styleable.MultiStageSeekBar_stageMargin, 2 * density)

            thumbDrawable = typedArray.getDrawable(R.styleable.MultiStageSeekBar_thumbDrawable)

            // progress and firstProgress are stored directly, with no range check against max and
            // no listener call.
            progress = typedArray.getFloat(R.styleable.MultiStageSeekBar_progress, 0F)
            firstProgress = typedArray.getFloat(R.styleable.MultiStageSeekBar_firstProgress, 0F)

            // With the default 6 the measured height is six bar heights, leaving room for the
            // enlarged stage and the thumb.
            thumbHeightScale = typedArray.getFloat(R.styleable.MultiStageSeekBar_thumbHeightScale, 6F)
            if (thumbHeightScale < 0F && canAutoScale) {
                thumbHeightScale = 6F
            }

            // Any positive thumb height scale switches auto scaling on, so with the default of 6
            // canAutoScale ends up true even when the attribute says false.
            if (!canAutoScale && thumbHeightScale > 0F) {
                canAutoScale = true
            }

        } catch (ex: Throwable) {
            ex.printStackTrace()
        } finally {
            typedArray?.recycle()
        }
    }

    // <editor-fold desc = "configure">

    private val displayMetrics by lazy { resources.displayMetrics }

    private val screenWidth: Int by lazy { displayMetrics.widthPixels }

    private val density: Float by lazy { displayMetrics.density }
    /**
     * Upper bound of progress; every progress value is turned into a track fraction as value /
     * maxValue.
     */
    private var maxValue: Float = 100f
    /**
     * Horizontal pixels per progress unit, set in layoutThumb; e.g. 198 px of content and max 100
     * give 1.98.
     */
    private var pixelsPerUnit: Float = 1F
    private var progress: Float = 0F
    private var firstProgress: Float = 0F
    private var scale: Float = 2F
    private var canAutoScale = true
    /**
     * Multiplier from bar height to view height, used by heightMeasure.
     */
    private var thumbHeightScale: Float = 1.2F
    private var touchSlop: Float = 0f
    private var cornerRadius: Float = 0F
    /**
     * Thickness of each stage rect; heightMeasure may rewrite it to fit an exact height.
     */
    private var barHeight: Float = 4 * density
    /**
     * Sum of the gaps between stages, (stage count - 1) * stageMargin, taken off the width that
     * the fractions share.
     */
    private var totalMargin: Float = 0F
    /**
     * Fraction of the track per stage, in order, expected to sum to 1; the default is one stage
     * filling the whole track.
     */
    private val stages: MutableList<Float> = mutableListOf(1f)
    /**
     * Last stage index passed to onStageChanged, so the same transition is not reported twice.
     */
    private var reportedStage = 0
    private var previousStage = 0
    private var currentStage = 0
    /**
     * Main-looper handler used by runOnMainThread when the view has no handler yet, e.g. before it
     * is attached.
     */
    private val eventHandler by lazy { Handler(Looper.getMainLooper()) }

    private var listener: EventSender? = null
    private var thumbDrawable: Drawable? = null
    private var backgroundFill: Drawable = ColorDrawable(Color.BLACK)
    private var secondaryFill: Drawable = ColorDrawable(Color.WHITE)
    private var firstFill: Drawable? = null
    /**
     * Copy of the stage rect that is enlarged right now; also the key of its grow timing in
     * animations.
     */
    private val currentRect = RectF()

    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = Color.TRANSPARENT
        }
    }
    private val tmpRect = RectF()
    /**
     * Thumb width to height in pixels, set by updateThumbBounds; stays 0 to 0 when there is no
     * thumb drawable.
     */
    private var thumbSize: Pair<Int, Int> = 0 to 0

    private var dragging: Boolean = false

    /**
     * Previously enlarged stage rect, kept so moving to another stage queues one shrink animation
     * for it.
     */
    private val lastRect = RectF()
    /**
     * Grow timings keyed by the enlarged rect's value; read and updated by animatedHeight().
     */
    private val animations: HashMap<RectF, SelectableList> = hashMapOf()
    /**
     * Pending shrink animations, at most one per rect value since ApplicationHolder compares by
     * rect only.
     */
    private val finishing: HashSet<ApplicationHolder> = hashSetOf()
    private var interpolator: TimeInterpolator? = null
    /**
     * Length of grow and shrink in ms; forced to 0 when no interpolator is set.
     */
    private var duration = 0L
    // </editor-fold>

    // <editor-fold desc = "draw stage">

    private val progressRect = RectF()

    private var stageMargin: Float = 2 * density

    /**
     * One rect per stage in view coordinates, filled by computeStageRects during onLayout and
     * empty before the first layout.
     */
    private val stageRects: MutableList<RectF> = mutableListOf()

    /**
     * Reused clip path, so drawing a stage does not allocate a new one.
     */
    private val path = Path()

    /**
     * 判断两个rect的左边以及垂直中心是否一致
     */
    private fun isSameRow(current: RectF, last: RectF): Boolean {
        // Height is left out of the test so an enlarged copy still matches its stage: 10..109 x
        // 48..56 and 10..109 x 44..60 share left 10 and centre 52.
        return current.left == last.left && (current.top + current.bottom) / 2F == (last.top + last.bottom) / 2F
    }


    /**
     * 初始化stage rects
     */
    private fun computeStageRects(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // Each width is its fraction of the width left after the gaps, right edges are rounded to
        // whole pixels and the next stage starts one gap later. Example: left 10, right 210, two
        // stages of 0.5, gap 2: paint width 198, first rect 10..109, second 111..210.
        stageRects.clear()
        var iteratorLeft: Int = left
        val halfOfBarHeight = barHeight / 2F
        // The bar is centred vertically in the padded area and is barHeight tall.
        val startY = (top + bottom).toFloat() / 2F - halfOfBarHeight
        val stopY = startY + barHeight
        val paintWidth = right - left - totalMargin

        for (index in stages.indices) {
            val stageWidth = stages[index] * paintWidth
            val startX = iteratorLeft.toFloat()
            var stopX = (startX + stageWidth).roundToInt().toFloat()
            // Rounding can push the last edge past the track end, so it is clamped to right.
            if (stopX > right) {
                stopX = right.toFloat()
            }
            stageRects.add(
                RectF(
                    startX,
                    startY,
                    stopX,
                    stopY
                )
            )
            iteratorLeft = (stopX + stageMargin).roundToInt()
        }
    }

    /**
     * 根据stages动态绘制进度
     *
     * @param startStage 从哪一段开始
     * @param stopStage 到哪一段结束
     * @param drawable 用什么进度背景绘制
     * @param canvas 绘制目标
     * @param stopRect 指定结束的rect
     * @param drawFromTail 是否以尾部段作为缩放段
     */
    private fun drawStages(
        startStage: Int,
        stopStage: Int,
        drawable: Drawable,
        canvas: Canvas,
        stopRect: RectF? = null,
        drawFromTail: Boolean
    ) {
        // Before the first layout there are no rects to clip to, so nothing is drawn.
        if (stageRects.isEmpty()) {
            return
        }
        // Throws IllegalArgumentException unless 0 <= startStage <= stopStage < stage count.
        require(startStage >= 0 && stopStage >= startStage && stopStage < stageRects.size) {
            "start index must be rather than 0"
        }
        val useAutoScale = canAutoScale
        val interpolator = interpolator
        // While dragging, the stage at the progress end becomes the enlarged one: the stop stage
        // for the played layer drawn from 0, the start stage for the layers that begin at the
        // progress.
        if (useAutoScale) {
            if (dragging) {
                val rectIndex = if (drawFromTail) {
                    stopStage
                } else {
                    startStage
                }
                updateScaleRect(RectF(stageRects[rectIndex]), interpolator)
            }

            // On the first draw after the drag ends, the grow state of the enlarged stage is
            // turned into a shrink animation and the enlarged rect is cleared.
            if (!dragging && interpolator != null) {
                val finished = createFinishing(animations[currentRect])
                if (finished != null) {
                    finishing.add(finished)
                    animations.remove(currentRect)
                    currentRect.setEmpty()
                }
            }
        }
        for (index in startStage..stopStage) {
            val targetRect: RectF
            // The last stage is clipped to the caller's stopRect, which ends at the progress
            // value; earlier stages use their full rect copied into tmpRect.
            if (index == stopStage && stopRect != null) {
                targetRect = stopRect
            } else {
                targetRect = tmpRect.apply {
                    set(stageRects[index])
                }
            }
            // Only the enlarged stage gets its corner radius scaled by the same factor as its
            // height.
            val round = (useAutoScale) && (
                    (drawFromTail && index == stopStage) ||
                            (!drawFromTail && index == startStage))
            val dragAnimation = useAutoScale && round
            // Gives the target the animated grow height around its own vertical centre.
            if (dragAnimation && dragging) {
                adjustVertical(targetRect, currentRect, null, dragging)
            }
            // A stage that is shrinking back takes its height from the matching holder; when
            // several match, the last one iterated wins.
            if (interpolator != null && finishing.isNotEmpty()) {
                var target: ApplicationHolder? = null
                for (item in finishing) {
                    if (isSameRow(item.rect, targetRect)) {
                        target = item
                    }
                }
                if (target != null && useAutoScale) {
                    adjustVertical(targetRect, target.rect, target, false)
                }
            }
            // Each drawable spans the whole view, so clipping to the stage's rounded rect paints
            // only that stage; save and restore keep the clip from reaching later stages.
            val layer = canvas.save()
            path.reset()
            path.addRoundRect(
                targetRect,
                if (round) {
                    cornerRadius * scale
                } else {
                    cornerRadius
                },
                if (round) {
                    cornerRadius * scale
                } else {
                    cornerRadius
                },
                Path.Direction.CW
            )
            canvas.clipPath(path)
            drawable.draw(canvas)
            canvas.translate(targetRect.left, 0F)
            canvas.restoreToCount(layer)
            if (index == stopStage) {
                break
            }
        }
    }

    /**
     * Does nothing while the same stage stays enlarged. On a move to another stage, the old
     * enlarged rect is saved to lastRect and queued to shrink (only with an interpolator), its
     * grow entry is dropped, the new stage starts a grow timed from now to now + duration, and any
     * shrink still pending for it is cancelled.
     */
    private fun updateScaleRect(rect: RectF, interpolator: TimeInterpolator?) {
        if (!isSameRow(currentRect, rect)) {
            if (!isSameRow(lastRect, currentRect)) {
                lastRect.set(currentRect)
                val createFinishing = createFinishing(animations[currentRect])
                if (interpolator != null && createFinishing != null) {
                    finishing.add(createFinishing)
                }
            }
            animations.remove(lastRect)
            currentRect.set(rect)
            val start = System.currentTimeMillis()
            animations[currentRect] = SelectableList(
                start,
                start + duration,
                false
            )
            finishing.removeAll {
                it.rect == currentRect
            }
        }
    }

    /**
     * 为当前缩放段生成收缩动画的信息
     */
    private fun createFinishing(info: SelectableList?): ApplicationHolder? {
        // The span end - start is how far the grow got: a grow cut short 80 ms in gives span 80,
        // so the shrink starts at 80 / duration and reverses from the reached height; a completed
        // grow uses its recorded end time. Returns null without a grow entry or an interpolator.
        if (info != null && interpolator != null) {
            val now = System.currentTimeMillis()
            return ApplicationHolder(
                RectF(currentRect),
                info.startTime,
                if (!info.finished) now else info.endTime,
                System.currentTimeMillis(),
                duration
            )
        }
        return null
    }

    private fun adjustVertical(
        target: RectF,
        rect: RectF,
        holder: ApplicationHolder?,
        dragging: Boolean
    ) {
        // Sets target's top and bottom to the animated height centred on rect's centre, clamped to
        // the view: centre 52 and height 16 give 44..60, centre 5 and height 16 give 0..16. Left
        // and right stay as they are.
        val round = if (dragging) {
            rect.animatedHeight()
        } else {
            rect.animatedHeight(holder)
        }
        val beforeMean = (rect.top + rect.bottom) / 2F
        var top = beforeMean - round / 2f
        if (top < 0f) {
            top = 0f
        }
        var bottom = top + round
        if (bottom > measuredHeight) {
            bottom = measuredHeight.toFloat()
        }
        target.top = top
        target.bottom = bottom
    }

    private fun setProgressInternal(progress: Float, fromUser: Boolean) {
        // Values outside 0..maxValue throw IllegalArgumentException instead of being clamped.
        require(progress in 0f..maxValue) {
            "progress must be locate in the range from 0 to $maxValue, this progress value is : $progress"
        }
        // An unchanged value neither redraws nor calls the listener.
        if (progress == this.progress) {
            return
        }
        this.progress = progress
        invalidate()
        val timestamp = System.currentTimeMillis()
        Log.d(TAG, "setProgressInternal start: ${timestamp}")
        // Without a listener the method stops here, so currentStage and previousStage are only
        // kept up to date while a listener is set.
        val seekBarChangeListener = this.listener ?: return
        val stageIndex = stageIndexOf(progress)
        // Example with stages 0.3 and 0.7, max 100: moving from 20 to 35 changes the stage from 0
        // to 1, and the stage change below fires once.
        if (stageIndex != currentStage) {
            previousStage = currentStage
            currentStage = stageIndex
        }
        seekBarChangeListener.onProgressChanged(
            this,
            this.progress.roundToInt(),
            currentStage,
            (fromUser || dragging)
        )
        // reportedStage stops a repeat report of the same stage; previousStage only changes when
        // the stage does.
        if (previousStage != currentStage && reportedStage != currentStage) {
            reportedStage = currentStage
            seekBarChangeListener.onStageChanged(
                previousStage,
                currentStage,
                (fromUser || dragging)
            )
        }
    }

    /**
     * Same range check as progress; the first bar is drawn between progress and this value.
     */
    private fun setFirstProgressInternal(progress: Float) {
        require(progress in 0f..maxValue) {
            "progress must be locate in the range from 0 to $maxValue, this progress value is : $progress"
        }
        if (progress == this.firstProgress) {
            return
        }
        this.firstProgress = progress
        invalidate()
    }

    private fun setFirstBarFillStyleInternal(firstBarFillStyle: Drawable?) {
        // The equality check here and in the sibling setters skips the redraw when the same
        // drawable is set again.
        if (firstBarFillStyle == this.firstFill) {
            return
        }
        this.firstFill = firstBarFillStyle
        invalidate()
    }

    private fun setSeekBarBackgroundFillStyleInternal(seekBarBackgroundFillStyle: Drawable) {
        if (seekBarBackgroundFillStyle == this.backgroundFill) {
            return
        }
        this.backgroundFill = seekBarBackgroundFillStyle
        invalidate()
    }

    private fun setSecondaryBarFillStyleInternal(secondaryBarFillStyle: Drawable) {
        if (secondaryBarFillStyle == this.secondaryFill) {
            return
        }
        this.secondaryFill = secondaryBarFillStyle
        invalidate()
    }

    /**
     * Replaces the fractions and recomputes the total gap; pending shrinks are dropped because
     * they hold rects of the old layout.
     */
    private fun setStageInternal(stage: List<Float>) {
        this.stages.clear()
        this.stages.addAll(stage)
        this.totalMargin = (stages.size - 1) * stageMargin
        finishing.clear()
        stageRects.clear()
        // stage rects are rebuilt in onLayout
        requestLayout()
        invalidate()
    }

    private fun setThumbFillStyleInternal(thumbFillStyle: Drawable?) {
        if (thumbFillStyle == this.thumbDrawable) {
            return
        }
        this.thumbDrawable = thumbFillStyle
        invalidate()
    }

    // </editor-fold>

    // <editor-fold desc = "draw">
    override fun onDraw(canvas: Canvas) {
        // Layers are drawn back to front: background from the progress stage to max, the optional
        // first bar from progress to firstProgress, then the played part from 0 to progress with
        // the thumb on top.
        val stamp = System.currentTimeMillis()
        Log.d(TAG, "onDraw start timestamp: ${stamp}")
        super.onDraw(canvas)
        if (canvas == null) {
            return
        }
        drawProgress(canvas)
        if (this.firstFill != null) {
            drawFirstBar(canvas)
        }
        drawSecondaryWithThumbBar(canvas)
        val stamp2 = System.currentTimeMillis()
        Log.d(TAG, "onDraw cost timestamp: ${(stamp2 - stamp)}")
    }

    private fun drawProgress(canvas: Canvas) {
        // Covers the stage holding the progress through the last stage, each from its own start,
        // so stages already passed are left to the played layer.
        return drawStyle(progress, maxValue, canvas, backgroundFill, false)
    }

    private fun drawFirstBar(canvas: Canvas) {
        val firstBarFillStyle = firstFill
        if (firstBarFillStyle != null) {
            // Nothing is drawn when firstProgress is below progress, since drawStyle returns for
            // end < start.
            drawStyle(progress, firstProgress, canvas, firstBarFillStyle, false)
        }
    }


    private fun drawSecondaryWithThumbBar(canvas: Canvas) {
        // drawFromTail makes the stage where the progress ends the enlarged one; the callback
        // places the thumb at the right edge of the clipped last rect.
        drawStyle(0F, progress, canvas, secondaryFill, true) { c, _, _, stopRect ->
            val thumb = thumbDrawable
            if (thumb != null) {
                drawThumb(thumb, c, stopRect)
            }
        }
    }

    private fun drawThumb(drawable: Drawable, canvas: Canvas, rect: RectF) {
        // Centres the thumb vertically on the stage's centre, clamped to the view height; bounds
        // are redone from the clamped height on each draw.
        var top = (rect.top + rect.bottom) / 2F - thumbSize.second.toFloat() / 2F
        if (top < 0F) {
            top = 0F
        }
        var bottom = thumbSize.second.toFloat() + top
        if (bottom > measuredHeight) {
            bottom = measuredHeight.toFloat()
        }
        drawable.setBounds(0, 0, thumbSize.first, (bottom - top).roundToInt())
        val layer = canvas.save()
        // the thumb may not move further left than the start of the first stage
        val minLeft = if (stageRects.isNotEmpty()) {
            stageRects[0].left - thumbSize.first / 2F
        } else {
            paddingLeft + paddingStart + thumbSize.first / 2F
        }
        // The thumb is centred horizontally on the progress edge: edge 160.5 with a 20 px thumb
        // translates to 150.5.
        val left = rect.right - thumbSize.first.toFloat() / 2F
        canvas.translate(if (left > minLeft) left else minLeft, top)
        drawable.draw(canvas)
        canvas.restoreToCount(layer)
    }
    // </editor-fold>

    // <editor-fold desc = "measure">

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is always the spec size, whatever the mode; only the height is derived.
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        var heightSize = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        val paddingVertical = (paddingTop + paddingBottom).toFloat()
        heightSize = heightMeasure(heightMode, heightSize, paddingVertical)
        Log.d(TAG, "onMeasure: width: $widthSize, height: $heightSize")
        setMeasuredDimension(widthSize.roundToInt(), heightSize.roundToInt())
    }

    /**
     * EXACTLY: a bar that fits keeps its height and the view shrinks to padding + barHeight *
     * thumbHeightScale; otherwise the bar is derived from the height. With scale 6, no padding and
     * bar 8, exact 100 becomes 48, while exact 30 sets the bar to 5. Other modes size the view
     * from the bar, restoring 4 dp if it is not positive.
     */
    private fun heightMeasure(
        heightMode: Int,
        defaultHeight: Float,
        paddingVertical: Float
    ): Float {
        var heightSize = defaultHeight
        when (heightMode) {
            MeasureSpec.EXACTLY -> {
                if (barHeight > 0 && barHeight * thumbHeightScale + paddingVertical < heightSize) {
                    heightSize = paddingVertical + barHeight * thumbHeightScale
                } else {
                    barHeight = (heightSize - paddingVertical) / thumbHeightScale
                }
            }

            else -> {
                if (barHeight <= 0) {
                    barHeight = 4 * density
                }
                heightSize = paddingVertical + barHeight * thumbHeightScale
            }
        }
        return heightSize
    }

    // </editor-fold>

    // <editor-fold desc = "layout">

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Thumb size is needed first because the stage rects are inset by half the thumb width on
        // each side, which lets the thumb centre reach both ends of the track.
        layoutThumb()
        computeStageRects(
            paddingLeft + (thumbSize.first.toFloat() / 2F).roundToInt(),
            paddingTop,
            measuredWidth - paddingRight - (thumbSize.first.toFloat() / 2F).roundToInt(),
            measuredHeight - paddingBottom
        )
        Log.d(TAG, "onLayout: $stageRects")
        super.onLayout(changed, left, top, right, bottom)
    }

    private fun layoutThumb() {
        // Fill drawables cover the whole view; drawStages clips them down to the stages.
        backgroundFill.setBounds(0, 0, measuredWidth, measuredHeight)
        firstFill?.setBounds(0, 0, measuredWidth, measuredHeight)
        secondaryFill.setBounds(0, 0, measuredWidth, measuredHeight)
        updateThumbBounds()
        val contentWidth: Float =
            measuredWidth - paddingLeft -
                    paddingRight - thumbSize.first - totalMargin
        // Spreads the content width, less thumb and gaps, over max: width 220, thumb 20, gaps 2,
        // max 100 give (220 - 20 - 2) / 100 = 1.98.
        pixelsPerUnit = contentWidth / maxValue
    }

    private fun updateThumbBounds() {
        thumbDrawable?.run {
            // The thumb is as tall as the padded height and keeps its intrinsic aspect ratio:
            // intrinsic 40 x 20 at 48 px height gives 96 x 48; it is square when either intrinsic
            // size is unknown.
            thumbSize =
                if (this.intrinsicHeight > 0 && this.intrinsicWidth > 0) {
                    val scale = this.intrinsicHeight.toFloat() / this.intrinsicWidth
                    val width = measuredHeight - paddingTop - paddingBottom
                    (width / scale).roundToInt() to width
                } else {
                    val width = measuredHeight - paddingTop - paddingBottom
                    width to width
                }
            this.setBounds(
                0,
                0,
                thumbSize.first,
                thumbSize.second
            )
        }
    }

    // </editor-fold>

    // <editor-fold desc = "touch">

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled bar does not consume the gesture.
        if (!isEnabled) {
            return false
        }
        when (event.action) {
            // Inside a container that delays pressed state, the down only records its x, and
            // dragging starts on the first move farther than touchSlop.
            MotionEvent.ACTION_DOWN -> if (!shouldDelayPressed()) {
                startTouch(event)
            } else {
                downX = event.x
            }

            MotionEvent.ACTION_MOVE -> if (!dragging) {
                if (abs(event.x - downX) > touchSlop) {
                    startTouch(event)
                }
            } else {
                updateProgressFromTouch(event)
            }

            // A tap without a drag still sends start and stop tracking around the jump to the
            // tapped position.
            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    updateProgressFromTouch(event)
                    stopDragging()
                    isPressed = false
                } else {
                    startDragging()
                    updateProgressFromTouch(event)
                    stopDragging()
                }
                invalidate()
            }

            MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    stopDragging()
                    isPressed = false
                }
                invalidate()
            }
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true
    }

    /**
     * Stops ancestors, such as a scrolling parent, from taking over the moves that follow.
     */
    private fun requestParentNoIntercept() {
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
    }

    private var downX: Float = 0F

    /**
     * Walks up the ancestor chain and returns true if any ViewGroup asks to delay its children's
     * pressed state.
     */
    private fun shouldDelayPressed(): Boolean {
        var diff = parent
        while (diff != null && diff is ViewGroup) {
            if (diff.shouldDelayChildPressedState()) {
                return true
            }
            diff = diff.parent
        }
        return false
    }

    /**
     * dragging is set before the progress update, so the listener sees the change as part of a
     * drag and the next draw enlarges the stage.
     */
    private fun startTouch(event: MotionEvent) {
        isPressed = true
        if (thumbDrawable != null) {
            invalidate()
        }
        startDragging()
        updateProgressFromTouch(event)
        requestParentNoIntercept()
    }

    private fun startDragging() {
        startDrag()
        listener?.onStartTracking(this)
    }

    private fun stopDragging() {
        stopDrag()
        listener?.onStopTracking(this)
    }

    private var trackOffset: Float = 0F

    /**
     * x is mapped linearly over the padded width less half the thumb on each side, and clamped
     * to 0 or maxValue outside it.
     * trackOffset is added only inside the range.
     */
    private fun updateProgressFromTouch(event: MotionEvent) {
        // Example: width 220, no padding, thumb 20: half 10 and content 200, so x 110 gives (110 -
        // 10) / 200 = 0.5, i.e. 50 of max 100; x below 10 gives 0 and above 210 gives max.
        val x = event.x.roundToInt()
        val halfThumb = (thumbSize.first.toFloat() / 2F).roundToInt()
        val contentWidth = width - paddingLeft - paddingRight - 2 * halfThumb
        val progressIncrement: Float
        val offset: Float
        if (x < paddingLeft + halfThumb) {
            progressIncrement = 0F
            offset = 0F
        } else if (x > width - paddingRight - halfThumb) {
            offset = 0F
            progressIncrement = 1F
        } else {
            offset = trackOffset
            progressIncrement = (x - paddingLeft - halfThumb) / contentWidth.toFloat()
        }
        setProgressInternal(offset + progressIncrement * maxValue, true)
    }

    // </editor-fold>

    // <editor-fold desc = "public method">

    inner class AnimationTicker : Runnable {
        /**
         * Redraws, then runs the ticker again, giving one frame about every 16 ms.
         */
        inner class FrameTick : Runnable {
            override fun run() {
                invalidate()
                post(this@AnimationTicker)
            }
        }

        /**
         * Keeps ticking while auto scaling is on, an interpolator is set and a grow or shrink is
         * pending; otherwise it clears all animation state and stops. The last test reads as
         * finishing.isEmpty() && animations.isEmpty(), since && binds tighter than ||.
         */
        override fun run() {
            if (!canAutoScale || interpolator == null || finishing.isEmpty() && animations.isEmpty()) {
                clearAnimations()
            } else {
                postDelayed(FrameTick(), 16)
            }
        }
    }

    /**
     * Started only by stopDrag.
     */
    private val ticker: AnimationTicker = AnimationTicker()

    private fun clearAnimations() {
        currentRect.setEmpty()
        lastRect.setEmpty()
        finishing.clear()
        animations.clear()
    }

    /**
     * dragging is cleared before the ticker runs, so the following draws turn the enlarged stage
     * into a shrink animation.
     */
    fun stopDrag() {
        runOnMainThread {
            if (dragging) {
                dragging = false
            }
            this.ticker.run()
        }
    }

    fun startDrag() {
        runOnMainThread {
            if (!this.dragging) {
                this.dragging = true
            }
        }
    }

    /**
     * 配置整体动画效果
     * @param duration 动画时长
     * @param interpolator 插值器，在每个周期中采样不同的进度
     */
    fun setScaleAnimatorProperty(interpolator: TimeInterpolator?, duration: Long) {
        runOnMainThread {
            if (interpolator != this.interpolator) {
                this.interpolator = interpolator
            }
            // Without an interpolator, state is cleared and duration forced to 0: a stage then
            // jumps straight to full size and no shrink is created.
            if (interpolator == null) {
                clearAnimations()
            }
            this.duration = if (interpolator == null) {
                0L
            } else {
                duration
            }
            invalidate()
        }
    }

    fun isDragging(): Boolean {
        return dragging
    }

    fun setFirstBarFillStyle(drawable: Drawable?) {
        runOnMainThread {
            setFirstBarFillStyleInternal(drawable)
        }
    }

    fun setSeekBarBackgroundFillStyle(drawable: Drawable) {
        runOnMainThread {
            setSeekBarBackgroundFillStyleInternal(drawable)
        }
    }

    fun setSecondaryBarFillStyle(drawable: Drawable) {
        runOnMainThread {
            setSecondaryBarFillStyleInternal(drawable)
        }
    }

    fun setThumbFillStyle(drawable: Drawable?) {
        runOnMainThread {
            setThumbFillStyleInternal(drawable)
        }
    }

    /**
     * Not routed through the main thread; the listener is stored immediately.
     */
    fun setSeekBarChangeListener(listener: EventSender) {
        this.listener = listener
    }

    fun setStageRadius(radius: Float) {
        runOnMainThread {
            // A negative radius throws IllegalArgumentException; 0 gives square corners.
            require(radius >= 0) {
                "radius must be rather than 1!"
            }
            if (radius == this.cornerRadius) {
                return@runOnMainThread
            }
            this.cornerRadius = radius
            invalidate()
        }
    }

    /**
     * A new gap changes totalMargin and so the rect positions and pixelsPerUnit, hence the
     * relayout; 0 is rejected.
     */
    fun setStageMargin(margin: Float) {
        runOnMainThread {
            require(margin > 0) { "margin must be rather than 1!" }
            if (margin == this.stageMargin) {
                return@runOnMainThread
            }
            this.stageMargin = margin
            this.totalMargin = (stages.size - 1) * stageMargin
            requestLayout()
            invalidate()
        }
    }

    /**
     * Because scale must be positive, this also turns auto scaling on.
     */
    fun setAutoScaleNum(scale: Float) {
        runOnMainThread {
            require(scale > 0) { "scale must be rather than 1!" }
            if (scale == this.scale) {
                return@runOnMainThread
            }
            this.canAutoScale = scale > 0
            this.scale = scale
            invalidate()
        }
    }

    /**
     * The height is measured from this factor, so a new value needs a remeasure.
     */
    fun setThumbHeightScale(scale: Float) {
        runOnMainThread {
            require(scale > 0) { "scale must be rather than 1!" }
            if (scale == this.thumbHeightScale) {
                return@runOnMainThread
            }
            this.thumbHeightScale = scale
            requestLayout()
            invalidate()
        }
    }

    /**
     * Switching off stops enlarging from the next draw; leftover state is cleared the next time
     * the ticker runs.
     */
    fun setCanAutoScale(canAutoScale: Boolean) {
        runOnMainThread {
            this.canAutoScale = canAutoScale
            if (this.canAutoScale && scale < 0) {
                scale = 2f
            }
            invalidate()
        }
    }

    /**
     * Off the main thread this is posted, so the value is applied later, and an out-of-range value
     * throws there rather than in the caller.
     */
    fun setProgress(progress: Float) {
        runOnMainThread {
            setProgressInternal(progress, false)
        }
    }

    fun getProgressRounded(): Int {
        return progress.roundToInt()
    }

    fun setFirstProgress(progress: Float) {
        runOnMainThread {
            setFirstProgressInternal(progress)
        }
    }

    fun setStage(vararg stages: Float) {
        setStage(stages.toList())
    }

    fun setStage(stages: List<Float>) {
        runOnMainThread {
            checkStages(stages)
            setStageInternal(stages)
        }
    }

    /**
     * The fractions must sum to exactly 1f in float comparison, e.g. 0.25, 0.25, 0.5; otherwise
     * IllegalArgumentException.
     */
    private fun checkStages(stages: List<Float>) {
        require(stages.sum() == 1f) {
            "stage's sum must be equal 1"
        }
    }

    /**
     * Values above the new max are clamped directly without calling the listener; layout is
     * requested because pixelsPerUnit depends on max.
     */
    fun setMax(max: Int) {
        runOnMainThread {
            require(max > 0) {
                "invalid params, max value must be rather than 0, this value is $max"
            }
            this.maxValue = max.toFloat()
            if (progress > maxValue) {
                progress = maxValue
            }
            if (firstProgress > maxValue) {
                firstProgress = maxValue
            }
            requestLayout()
            invalidate()
        }
    }

    fun getMaxRounded(): Int {
        return maxValue.roundToInt()
    }

    /**
     * The bar height drives the measured height, so a remeasure is requested.
     */
    fun setSeekBarHeight(height: Float) {
        runOnMainThread {
            require(height > 0) {
                "height must be rather than 0f!"
            }
            if (height == barHeight) {
                return@runOnMainThread
            }
            barHeight = height
            requestLayout()
            invalidate()
        }
    }

    /**
     * Unlike setThumbFillStyle, this requests a layout, so the thumb size and stage insets are
     * recomputed.
     */
    fun setThumbDrawable(drawable: Drawable?) {
        runOnMainThread {
            if (drawable == this.thumbDrawable) {
                return@runOnMainThread
            }
            this.thumbDrawable = drawable
            requestLayout()
            invalidate()
        }
    }

    /**
     * The colour overloads wrap the colour in a ColorDrawable and go through the drawable setters.
     */
    fun setFirstBarFillStyle(@ColorInt color: Int) {
        this.setFirstBarFillStyle(ColorDrawable(color))
    }

    fun setSeekBarBackgroundFillStyle(@ColorInt color: Int) {
        this.setSeekBarBackgroundFillStyle(ColorDrawable(color))
    }

    fun setSecondaryBarFillStyle(@ColorInt color: Int) {
        this.setSecondaryBarFillStyle(ColorDrawable(color))
    }

    fun setThumbFillStyle(@ColorInt color: Int) {
        this.setThumbFillStyle(ColorDrawable(color))
    }

    /**
     * With no duration the full scaled height is returned at once; otherwise it eases from the
     * base height through the interpolator: scale 2, height 8, duration 200 ms, 100 ms in, linear
     * gives 8 + 8 * 0.5 = 12. Reaching the duration marks the entry finished; a rect with no entry
     * gets the full height.
     */
    private fun RectF.animatedHeight(): Float {
        val height = this.height()
        if (duration <= 0) {
            return scale * height
        }

        interpolator?.let { timeInterpolator ->
            val difference = scale * height - height
            val animateStartInfo = animations[this]
            animateStartInfo?.let {
                val startTime = it.startTime
                val sinceStart = System.currentTimeMillis() - startTime
                var percent = sinceStart.toFloat() / duration
                if (percent >= 1F) {
                    animations[this]?.finished = true
                    percent = 1F
                } else if (percent <= 0F) {
                    percent = 0F
                } else {
                    // Keeps the latest in-progress time as the grow's end.
                    animations[this]?.endTime = startTime + sinceStart
                }
                return height + difference * timeInterpolator.getInterpolation(percent)
            }
        }
        return scale * height
    }

    /**
     * 收缩动画中的高度，动画结束时移除对应的记录
     */
    private fun RectF.animatedHeight(holder: ApplicationHolder?): Float {
        // The share left is the span minus the time since the holder was made, over the duration:
        // span 200, duration 200, 50 ms later gives 0.75, so linear gives 8 + 8 * 0.75 = 14. At 0
        // the holder is removed and the plain height is returned.
        if (holder == null) {
            return this.height()
        }
        var height = this.height()
        val difference = scale * height - height
        val remaining = holder.endTime - holder.startTime - (System.currentTimeMillis() - holder.nowTime)
        val timeInterpolator = interpolator
        if (timeInterpolator != null && holder.duration > 0L) {
            var percent = remaining.toFloat() / holder.duration
            if (percent >= 1F) {
                percent = 1F
            } else if (percent <= 0F) {
                finishing.remove(holder)
                percent = 0F
            }
            height += difference * timeInterpolator.getInterpolation(percent)
        }
        return height
    }

    // </editor-fold>

    // <editor-fold desc = "Thread">

    private fun runOnMainThread(runnable: () -> Unit) {
        // On the main thread the block runs inline; otherwise it is posted to the view's handler,
        // or to eventHandler when there is none, and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.invoke()
            return
        }
        (handler ?: eventHandler).post(runnable)
    }

    /**
     * onProgressChanged gets the rounded progress, the current stage index through the parameter
     * named fromUser, and in dragging whether the change came from touch or an active drag;
     * onStageChanged carries the same flag.
     */
    interface EventSender {
        fun onProgressChanged(
            seekBar: MultiStageSeekBar,
            progress: Int,
            fromUser: Int,
            dragging: Boolean
        )

        fun onStageChanged(
            from: Int,
            to: Int,
            dragging: Boolean
        )

        fun onStartTracking(seekBar: MultiStageSeekBar)

        fun onStopTracking(seekBar: MultiStageSeekBar)
    }

    /**
     * Shrink record: a copy of the enlarged rect, the grow's start and end, the creation time and
     * the duration. Equality and hash use the rect only, so finishing never holds two holders for
     * the same rect.
     */
    private class ApplicationHolder(
        val rect: RectF,
        val startTime: Long,
        val endTime: Long,
        val nowTime: Long,
        val duration: Long
    ) {
        override fun hashCode(): Int {
            return rect.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            return if (other is ApplicationHolder) {
                other.rect == this.rect
            } else {
                super.equals(other)
            }
        }
    }

    /**
     * Grow timing for one enlarged rect: start time, latest end time and whether the grow has
     * completed; compared by value.
     */
    private class SelectableList(
        val startTime: Long,
        var endTime: Long,
        var finished: Boolean
    ) {
        override fun hashCode(): Int {
            var result = startTime.hashCode()
            result = 31 * result + endTime.hashCode()
            result = 31 * result + if (finished) 1 else 0
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SelectableList) return false
            if (startTime != other.startTime) return false
            if (endTime != other.endTime) return false
            if (finished != other.finished) return false
            return true
        }

        override fun toString(): String {
            return "AnimateStartInfo(startTime=$startTime, endTime=$endTime, isFinished=$finished)"
        }
    }

    /**
     * Draws the drawable over the stages from the one holding start to the one holding end,
     * cutting the last at end: its left plus the units past earlier stages times pixelsPerUnit.
     * With stages 0.5 and 0.5, max 100, 1.98 px per unit and the second stage at 111..210, end 75
     * gives 111 + (75 - 50) * 1.98 = 160.5.
     */
    private fun drawStyle(
        start: Float,
        end: Float,
        canvas: Canvas,
        drawable: Drawable,
        drawFromTail: Boolean,
        callback: ((canvas: Canvas, startIndex: Int, stopIndex: Int, stopRect: RectF) -> Unit)? = null
    ) {
        // A reversed range draws nothing and skips the callback.
        if (end < start) {
            return
        }
        val stages = stageRange(start, end)
        val startIndex = stages.first
        val stopIndex = stages.second
        var count = 0F
        for (index in 0 until stopIndex) {
            count += this.stages[index]
        }

        val right = stageRects[stopIndex].left + (end - count * maxValue) * pixelsPerUnit

        progressRect.set(
            stageRects[stopIndex].left,
            stageRects[stopIndex].top,
            if (right < stageRects[stopIndex].right) {
                right
            } else {
                stageRects[stopIndex].right
            },
            stageRects[stopIndex].bottom
        )
        val timestamp = System.currentTimeMillis()
        Log.d(TAG, "drawProgressStyle start: ${timestamp}")

        drawStages(startIndex, stopIndex, drawable, canvas, progressRect, drawFromTail)
        val stamp2 = System.currentTimeMillis()

        Log.d(TAG, "drawProgressStyle end: ${stamp2}")
        // The callback gets the cut rect, which drawSecondaryWithThumbBar uses to place the thumb.
        callback?.invoke(canvas, startIndex, stopIndex, progressRect)
    }

    private fun <T : Number> stageRange(start: T, stop: T): Pair<Int, Int> {
        val startStage = stageIndexOf(start.toFloat())
        val stopStage = stageIndexOf(stop.toFloat())
        return Pair(startStage, stopStage)
    }

    /**
     * Ranges are half-open except the last, so a value on a boundary belongs to the later stage
     * and max itself to the last. With stages 0.3 and 0.7 and max 100, 29 gives 0 while 30 and 100
     * give 1. Zero and any unmatched value give 0; an empty stage list throws.
     */
    private fun stageIndexOf(current: Float): Int {
        require(stages.size > 0) { "invalid params!" }
        if (current == 0f) {
            return 0
        }
        val percent = current / maxValue
        var startRange = 0f
        for (i in stages.indices) {
            if (i == stages.lastIndex) {
                if (percent >= startRange && percent <= startRange + stages[i]) {
                    return i
                }
            } else if (percent >= startRange && percent < startRange + stages[i]) {
                return i
            }
            startRange += stages[i]
        }
        return 0
    }

    // </editor-fold>
}
