/*
 * Draws a horizontal seek bar with background, secondary and primary track segments plus a thumb,
 * and lets the user drag or tap to change a float progress between min and max. The init block
 * reads XML attributes once. clampValues then normalizes the range and progress and builds the
 * thumb bitmaps. onMeasure fixes the height at twice dragRadius and computes leftBound, rightBound
 * and trackLength, which onDraw and onTouchEvent both use to map between progress and thumb x.
 * Touch handling writes thumbX and progressFloat directly and reports through
 * ProgressChangeListener, while both progress values survive save and restore inside a Bundle.
 */
package com.bytedance.ep.basebusiness.uikit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.basebusiness.AppResources

/**
 * Custom view whose thumb is drawn either from bitmaps made of the configured drawables or, when
 * those are missing, as plain circles.
 */
class SupVideoSeekBar(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /**
     * Kotlin default arguments generate no Java overloads here, so this explicit two-argument
     * constructor is the one the layout inflater finds when building the view from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // start和end
    var min: Float = 0f
        private set
    var max: Float = 0f
        private set
    var progressFloat: Float = 0f
        private set

    /**
     * Equals max minus min and is set only in clampValues; it is the divisor in every
     * progress-to-pixel mapping, e.g. range 100 over a 500 px track gives 5 px per unit.
     */
    private var range:Float = 0f
    /**
     * Pixel x of the thumb center; onDraw recomputes it from progress only while not pressed, so
     * during a drag the touch handler owns it.
     */
    private var thumbX: Float = 0f
    private var trackLength: Float = 0f
    private var viewHeight: Float = 0f
    private var thumbPressed: Boolean = false
    /**
     * -1 for a leftward move, 1 for rightward, 0 right after ACTION_DOWN; onDraw uses it to pick
     * the left or right drag bitmap.
     */
    private var dragDirection: Int = 0
    private var lastTouchX: Float = 0f

    // 是否需要释放后，显示缩放动效
    private var animateOnRelease: Boolean = true
    private var animator: ValueAnimator? = null
    private var progressListener: ProgressChangeListener? = null
    /**
     * Thumb center limits, set in onMeasure as padding plus dragRadius so even the larger drag
     * thumb stays inside the view.
     */
    private var leftBound: Float = 0f
    private var rightBound: Float = 0f
    private val paint: Paint
    private val bounds: Rect

    /**
     * False while the scale animation runs; onDraw shows scaleBitmap only in that state.
     */
    private var idle: Boolean = true

    // 透明度 使用alpha
    private var alphaFactor: Float = 0f

    // 是否显示圆形轨迹
    private var showCircle: Boolean = false

    // 第二条的进度
    private var secondProgress: Float = 0f

    private var autoAdjust: Boolean = false

    // 背景进度条的高度
    private var trackHeight = 0

    // 拖动球体的半径
    private var thumbRadius = 0

    // 拖动中球体的半径
    private var dragRadius = 0

    // 进度条的背景色
    private var backgroundColor:Int = 0

    // 进度条颜色
    private var progressColor: Int = 0

    /**
     * Color of the segment from the start to secondProgress, painted under the primary progress
     * line.
     */
    private val secondaryColor: Int

    // 拖动球体的背景色
    private var thumbColor = 0

    private var needsLayout = false

    private var tapToSeek = false

    /**
     * A missing or negative attribute value falls back to 200 ms; only the animate() release path
     * uses it.
     */
    private var animDuration: Long
    private var thumbDrawable: Drawable? = null
    private var dragDrawable: Drawable? = null
    private var leftDrawable: Drawable? = null
    private var rightDrawable: Drawable? = null
    private var thumbBitmap: Bitmap? = null
    private var dragThumbBitmap: Bitmap? = null
    private var leftThumbBitmap: Bitmap? = null
    private var rightThumbBitmap: Bitmap? = null
    /**
     * Current frame from ScaleAnimListener; null outside the animation, in which case the regular
     * thumb is drawn.
     */
    private var scaleBitmap: Bitmap? = null

    // 缩放系数
    private var dragScale: Float = 0f
    var scaleAnimListener: ScaleAnimListener? = null

    init {
        val a = context.obtainStyledAttributes(attrs, AppResources.styleable.SupVideoSeekBar, defStyleAttr, 0)
        min = a.getFloat(AppResources.styleable.SupVideoSeekBar_min, 0f)
        max = a.getFloat(AppResources.styleable.SupVideoSeekBar_max, 100f)
        progressFloat = a.getFloat(AppResources.styleable.SupVideoSeekBar_progress, min)
        secondProgress = a.getFloat(AppResources.styleable.SupVideoSeekBar_second_progress, min)
        autoAdjust = a.getBoolean(AppResources.styleable.SupVideoSeekBar_auto_adjust, false)
        trackHeight = a.getDimensionPixelSize(AppResources.styleable.SupVideoSeekBar_track_height,
            UIUtils.dip2Px(context, 3f).toInt())
        // Default is trackHeight plus 2 dp; with a 3 dp track at density 2 that is 6 + 4 = 10 px,
        // so dragRadius defaults to (10 × 1.2).toInt() = 12 px.
        thumbRadius = a.getDimensionPixelSize(AppResources.styleable.SupVideoSeekBar_thumb_radius,
            trackHeight + UIUtils.dip2Px(context, 2f).toInt())
        dragRadius = a.getDimensionPixelSize(AppResources.styleable.SupVideoSeekBar_drag_radius, (thumbRadius * 1.2).toInt())

        backgroundColor = a.getColor(AppResources.styleable.SupVideoSeekBar_track_color, ContextCompat.getColor(context, AppResources.ResourceDrawables.seek_bar_track))
        progressColor = a.getColor(AppResources.styleable.SupVideoSeekBar_progress_color, ContextCompat.getColor(context, AppResources.ResourceDrawables.seek_bar_progress))
        secondaryColor = a.getColor(AppResources.styleable.SupVideoSeekBar_secondary_color, ContextCompat.getColor(context, AppResources.ResourceDrawables.seek_bar_secondary))
        thumbColor = a.getColor(AppResources.styleable.SupVideoSeekBar_thumb_color, progressColor)

        needsLayout = a.getBoolean(AppResources.styleable.SupVideoSeekBar_needs_layout, false)
        val duration = a.getInteger(AppResources.styleable.SupVideoSeekBar_anim_duration, -1)
        // Negative values, including the -1 default, select 200 ms.
        animDuration = if (duration < 0) 200 else duration.toLong()
        tapToSeek = a.getBoolean(AppResources.styleable.SupVideoSeekBar_tap_to_seek, true)

        alphaFactor = a.getFloat(AppResources.styleable.SupVideoSeekBar_alpha_factor, 0.2f)
        dragScale = a.getFloat(AppResources.styleable.SupVideoSeekBar_drag_scale, 0.7f)
        showCircle = a.getBoolean(AppResources.styleable.SupVideoSeekBar_show_circle, false)

        thumbDrawable = a.getDrawable(AppResources.styleable.SupVideoSeekBar_thumb_drawable)
        dragDrawable = a.getDrawable(AppResources.styleable.SupVideoSeekBar_drag_drawable)
        leftDrawable = a.getDrawable(AppResources.styleable.SupVideoSeekBar_left_drawable)
        rightDrawable = a.getDrawable(AppResources.styleable.SupVideoSeekBar_right_drawable)
        // The typed array is recycled only after every attribute has been read, as it cannot be
        // used afterwards.
        a.recycle()
        paint = Paint()
        paint.isAntiAlias = true
        paint.strokeCap = Paint.Cap.ROUND
        paint.textAlign = Paint.Align.CENTER
        bounds = Rect()
        // Runs last so that the attributes, paint and bounds are all in place before values are
        // normalized and bitmaps are built.
        clampValues()
    }

    /**
     * Math.round rounds half up, so 42.5 reports 43 and 42.4 reports 42.
     */
    fun getProgress(): Int {
        return Math.round(progressFloat)
    }

    fun getSecondProgress(): Int {
        return Math.round(secondProgress)
    }

    /**
     * Nests the superclass state under its own key next to both progress values;
     * onRestoreInstanceState reads back the same three keys.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable("save_instance", super.onSaveInstanceState())
        bundle.putFloat("progress", progressFloat)
        bundle.putFloat("progress_second", secondProgress)
        return bundle
    }

    /**
     * Bitmaps and the animator are built only when both the thumb and drag drawables exist; left
     * and right drawables may be absent, giving null bitmaps that onDraw skips.
     */
    private fun updateBitmaps() {
        val thumb = thumbDrawable
        val dragThumb = dragDrawable
        if (thumb != null && dragThumb != null) {
            // Wrap thumb in a bitmap
            thumbBitmap = SeekBarHelper.drawableToBitmap(thumb, thumbRadius * 2)
            dragThumbBitmap = SeekBarHelper.drawableToBitmap(dragThumb, 2 * dragRadius)
            leftThumbBitmap = SeekBarHelper.drawableToBitmap(leftDrawable, 2 * dragRadius)
            rightThumbBitmap = SeekBarHelper.drawableToBitmap(rightDrawable, 2 * dragRadius)

            // Create and setup animator
            if (animateOnRelease) {
                animator = ValueAnimator.ofFloat(0f, 1f)
            }
        }
    }

    /**
     * The same animator is reused on every release, so its old listeners are removed first;
     * otherwise each release would stack another set of callbacks. Duration is fixed at 500 ms
     * rather than animDuration.
     */
    private fun startScaleAnimation() {
        idle = false
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.interpolator = LinearInterpolator()
        animator?.duration = 500
        animator?.addUpdateListener { animation -> onScaleAnimUpdate(animation) }
        animator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Clearing the frame and setting idle lets onDraw fall back to the normal thumb
                // bitmap.
                scaleBitmap = null
                idle = true
                invalidate()
            }
        })
        animator?.start()
    }

    /**
     * animatedValue runs linearly from 0 to 1 and is handed to createFrame; each new frame
     * triggers a redraw.
     */
    private fun onScaleAnimUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        scaleBitmap = scaleAnimListener?.createFrame(value)
        invalidate()
    }

    /**
     * Normalizes state. Equal bounds reset to 0..100, reversed bounds are swapped (min 100, max 0
     * becomes 0..100), both progress values are clamped into range, and radii at or below the
     * track height are enlarged. Example: trackHeight 6 and dragRadius 5 gives dragRadius 12.
     */
    private fun clampValues() {
        if (min == max) {
            min = 0f
            max = 100f
        }
        if (min > max) {
            val temp = max
            max = min
            min = temp
        }
        if (progressFloat < min) {
            progressFloat = min
        }
        if (progressFloat > max) {
            progressFloat = max
        }
        if (secondProgress < min) {
            secondProgress = min
        }
        if (secondProgress > max) {
            secondProgress = max
        }
        if (thumbRadius <= trackHeight) {
            thumbRadius = trackHeight + UIUtils.dip2Px(context, 2f).toInt()
        }
        if (dragRadius <= trackHeight) {
            dragRadius = trackHeight * 2
        }
        // After the checks above range is never zero, so the pixel mapping never divides by zero.
        range = max - min
        if (autoAdjust) {
            needsLayout = true
        }
        // Reset thumb
        setProgress(progressFloat)
        setSecondProgress(secondProgress)
        updateBitmaps()
    }

    fun setOnProgressChangedListener(onProgressChangedListener: ProgressChangeListener) {
        progressListener = onProgressChangedListener
    }

    /**
     * No clamping happens here; postInvalidate makes the call usable from a non-UI thread.
     */
    fun setSecondProgress(progress: Float) {
        this.secondProgress = progress
        postInvalidate()
    }

    /**
     * Changes only the stroke width; the radii and the measured height are not recomputed.
     */
    fun setTrackHeight(trackHeight: Int) {
        this.trackHeight = trackHeight
        invalidate()
    }

    /**
     * No clamping; the thumb moves on the next draw because onDraw rebuilds thumbX from progress
     * while not pressed.
     */
    fun setProgress(progress: Float) {
        this.progressFloat = progress
        progressListener?.onProgressChanged(this, getProgress(), progressFloat, false)
        postInvalidate()
    }

    fun getThumbDrawable(): Drawable? {
        return thumbDrawable
    }

    /**
     * Converts immediately at the current thumbRadius; the drag bitmap is left unchanged.
     */
    fun setThumbDrawable(drawable: Drawable) {
        this.thumbDrawable = drawable
        this.thumbBitmap = SeekBarHelper.drawableToBitmap(drawable, thumbRadius * 2)
        invalidate()
    }

    /**
     * Offset from finger to thumb center captured at ACTION_DOWN, so a drag keeps the grab point:
     * thumb at 200 and finger at 190 gives dx 10, and a move to 250 puts the thumb at 260.
     */
    internal var dx: Float = 0f

    /**
     * Rebuilds the thumb center from progress, then compares squared distances to avoid a square
     * root; the hit radius is leftBound plus the current thumb radius.
     */
    private fun isThumbHit(event:MotionEvent):Boolean {
        if (!isEnabled) {
            return false
        }

        val radius = if (thumbPressed) dragRadius else thumbRadius
        val thumbCenterX = trackLength / range * (progressFloat - min) + leftBound
        val thumbCenterY = measuredHeight / 2.0f
        return (event.x - thumbCenterX) * (event.x - thumbCenterX) + (event.y - thumbCenterY) * (event.y - thumbCenterY) <= (leftBound + radius) * (leftBound + radius)
    }

    // 恢复状态
    override fun onRestoreInstanceState(state: Parcelable) {
        // A Bundle comes from onSaveInstanceState; re-applying the values through the setters
        // notifies the listener with fromUser false and redraws.
        if (state is Bundle) {
            progressFloat = state.getFloat("progress")
            secondProgress = state.getFloat("progress_second")
            super.onRestoreInstanceState(state.getParcelable("save_instance"))

            setProgress(progressFloat)
            setSecondProgress(secondProgress)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * True only inside the padded content area and while enabled.
     */
    private fun isInsideView(event: MotionEvent): Boolean {
        return (isEnabled && event.x >= paddingLeft && event.x <= measuredWidth - paddingRight && event.y >= paddingTop && event.y <= measuredHeight - paddingBottom)
    }

    /**
     * Uses the largest radius for layout: y is paddingTop plus dragRadius, and x equals leftBound;
     * the local rightBound is computed the same way as the field.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val xLeft = paddingLeft.toFloat()
        val xRight = (measuredWidth - paddingRight).toFloat()
        // 使用最大的圆球面积,粗暴的进行位移.
        val y = (paddingTop + dragRadius).toFloat()
        val x = xLeft + dragRadius
        val rightBound = xRight - dragRadius
        if (!thumbPressed) {
            // Example: min 0, range 100, trackLength 500, progress 40 and x 12 give thumbX = 5 ×
            // 40 + 12 = 212.
            thumbX = trackLength / range * (progressFloat - min) + x
        }
        val sx = trackLength / range * (secondProgress - min) + x

        paint.color = backgroundColor
        paint.strokeWidth = trackHeight.toFloat()

        // Draw order matters: background from the thumb to the end, then secondary from the start
        // to sx, then progress on top, so progress covers secondary where they overlap.
        canvas.drawLine(thumbX, y, rightBound, y, paint)
        paint.color = secondaryColor
        paint.strokeWidth = trackHeight.toFloat()
        canvas.drawLine(x, y, sx, y, paint)

        paint.color = progressColor
        paint.strokeWidth = trackHeight.toFloat()
        canvas.drawLine(x, y, thumbX, y, paint)

        if (thumbBitmap != null && dragThumbBitmap != null) { // Bitmaps are ready, draw the appropriate version onto the canvas
            paint.alpha = 255
            // During the scale animation a frame replaces the thumb and the early return skips the
            // other thumb drawing; if no frame exists yet, drawing falls through.
            if (animateOnRelease && !idle) {
                if (scaleBitmap != null) {
                    canvas.drawBitmap(scaleBitmap!!,
                        thumbX - scaleBitmap!!.width / 2f,
                        (viewHeight / 2 - thumbRadius + paddingTop).toFloat(),
                        paint)
                    return
                }
            }

            if (thumbPressed) {
                // The direction bitmaps are used only when present; otherwise the generic drag
                // bitmap is drawn.
                if (dragDirection < 0 && leftThumbBitmap != null) {
                    canvas.drawBitmap(leftThumbBitmap!!,
                        thumbX - leftThumbBitmap!!.width / 2f,
                        (viewHeight / 2 - dragRadius + paddingTop).toFloat(),
                        paint)
                } else if (dragDirection > 0 && rightThumbBitmap != null) {
                    canvas.drawBitmap(rightThumbBitmap!!,
                        thumbX - rightThumbBitmap!!.width / 2f,
                        (viewHeight / 2 - dragRadius + paddingTop).toFloat(),
                        paint)
                } else if (dragThumbBitmap != null) {
                    canvas.drawBitmap(dragThumbBitmap!!,
                        thumbX - dragThumbBitmap!!.width / 2f,
                        (viewHeight / 2 - dragRadius + paddingTop).toFloat(),
                        paint)
                }
            } else {
                if (thumbBitmap != null) {
                    canvas.drawBitmap(thumbBitmap!!,
                        thumbX - thumbBitmap!!.width / 2f,
                        (viewHeight / 2 - thumbRadius + paddingTop).toFloat(),
                        paint)
                }
            }
        } else { // No bitmaps available, so just draw a circle
            // With showCircle, an inner circle of dragScale × radius is drawn in full color, then
            // the full-radius circle uses the alpha scaled by alphaFactor (255 × 0.2 = 51);
            // without it, only a solid circle is drawn.
            paint.color = thumbColor
            if (showCircle) {
                canvas.drawCircle(thumbX, y, if (thumbPressed) dragScale * dragRadius else dragScale * thumbRadius, paint)
                paint.color = withAlpha(thumbColor, alphaFactor)
            }

            val radius = if (thumbPressed) dragRadius else thumbRadius
            canvas.drawCircle(thumbX, y, radius.toFloat(), paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from stealing the drag; this is released again on up or
                // cancel.
                this.parent.requestDisallowInterceptTouchEvent(true)
                lastTouchX = event.x
                dragDirection = 0
                thumbPressed = isThumbHit(event)
                if (thumbPressed) {
                    progressListener?.onStartTracking(this)
                    invalidate()
                } else {
                    // A tap off the thumb jumps it to the clamped tap x and sets progress without
                    // calling onStartTracking; the listener hears of it on move or release.
                    if (tapToSeek && isInsideView(event)) {
                        thumbPressed = true
                        thumbX = event.x
                        if (thumbX < leftBound) {
                            thumbX = leftBound
                        }
                        if (thumbX > rightBound) {
                            thumbX = rightBound
                        }
                        // Inverse mapping: thumbX 262, leftBound 12, range 100 and trackLength 500
                        // give 250 × 100 / 500 + 0 = 50.
                        progressFloat = ((thumbX - leftBound) * range / trackLength) + min
                        invalidate()
                    }
                }
                // Computed after tap-to-seek, so for an unclamped tap dx is 0 and the thumb then
                // follows the finger exactly.
                dx = thumbX - event.x
            }

            MotionEvent.ACTION_MOVE -> {
                if (thumbPressed) {
                    dragDirection = 0
                    // Compares with the previous x; an unchanged x counts as rightward (1).
                    dragDirection = if (lastTouchX - event.x > 0) -1 else 1
                    lastTouchX = event.x
                    thumbX = event.x + dx
                    if (thumbX < leftBound) {
                        thumbX = leftBound
                    }
                    if (thumbX > rightBound) {
                        thumbX = rightBound
                    }
                    progressFloat = (thumbX - leftBound) * range / trackLength + min
                    invalidate()
                    // Every move reports fromUser true with the new progress.
                    progressListener?.onProgressChanged(this, getProgress(), progressFloat, true)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                this.parent.requestDisallowInterceptTouchEvent(false)
                if (thumbPressed || tapToSeek) {
                    // On release the thumb is placed at the finger x plus dx, then clamped. A
                    // cancelled gesture keeps the current thumb position.
                    thumbX = if (event.actionMasked == MotionEvent.ACTION_CANCEL) thumbX else event.x + dx
                    if (thumbX < leftBound) {
                        thumbX = leftBound
                    }
                    if (thumbX > rightBound) {
                        thumbX = rightBound
                    }
                    progressFloat = ((thumbX - leftBound) * range / trackLength) + min
                    invalidate()
                    // thumbPressed is cleared before the animation starts, so later draws rebuild
                    // thumbX from progress.
                    if (animateOnRelease) {
                        thumbPressed = false
                        startScaleAnimation()
                    } else {
                        // Adds a 300 ms start delay when release happens without a press and
                        // tapToSeek is on; the end callback reports progress once more.
                        animate().setDuration(animDuration).setStartDelay(if (!thumbPressed && tapToSeek) 300 else 0).setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationCancel(animation: Animator) {
                                thumbPressed = false
                                invalidate()
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                thumbPressed = false
                                invalidate()

                                progressListener?.onProgressChanged(this@SupVideoSeekBar, this@SupVideoSeekBar.getProgress(), this@SupVideoSeekBar.progressFloat, true)
                            }
                        }).start()
                    }
                }
                // Both callbacks fire on every up or cancel, even when the gesture never grabbed
                // the thumb.
                progressListener?.onProgressChanged(this, getProgress(), progressFloat, true)
                progressListener?.onStopTracking(this)
            }
        }
        // Returning true keeps this view receiving the rest of the gesture; with tapToSeek on,
        // every event is consumed.
        return thumbPressed || tapToSeek || super.onTouchEvent(event)
    }

    /**
     * Height is forced to 2 × dragRadius regardless of the spec. Bounds are computed here, so
     * touch mapping needs a measure pass first: width 524, no padding and dragRadius 12 give
     * bounds 12 and 512 and trackLength 500.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val viewHeight = 2 * dragRadius
        setMeasuredDimension(View.resolveSize(suggestedMinimumWidth, widthMeasureSpec), viewHeight)
        leftBound = (paddingLeft + dragRadius).toFloat()
        rightBound = measuredWidth - paddingRight - dragRadius.toFloat()
        this.viewHeight = viewHeight.toFloat()
        trackLength = rightBound - leftBound
    }

    /**
     * Scales the existing alpha rather than replacing it, e.g. alpha 255 × 0.2 becomes 51 with RGB
     * kept.
     */
    fun withAlpha(color: Int, alpha: Float): Int {
        return Color.argb(Math.round(Color.alpha(color) * alpha),
            Color.red(color),
            Color.green(color),
            Color.blue(color))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 请求重新布局
        post { requestLayoutSafely() }
    }

    private fun requestLayoutSafely() {
        requestLayout()
    }

    /**
     * Companion object, so the conversion helpers can be called without an instance.
     */
    companion object SeekBarHelper {
        /**
         * Any exception, such as the IllegalArgumentException createBitmap throws for a
         * non-positive size, yields null, which callers treat as no bitmap.
         */
        fun drawableToBitmap(drawable: Drawable?, sizeInDp: Int): Bitmap? {
            if (drawable == null) {
                return null
            }
            try {
                val bitmap = Bitmap.createBitmap(sizeInDp,
                    getScaledHeight(drawable, sizeInDp),
                    Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                return bitmap
            } catch (e: Exception) {
                return null
            }
        }

        fun getScaledHeight(drawable: Drawable, sizeInDp: Int): Int {
            val sizeW = drawable.intrinsicWidth
            val sizeH = drawable.intrinsicHeight
            // Keeps the aspect ratio: sizeInDp 24 with a 48 × 32 intrinsic size gives round(24 ×
            // 32 / 48) = 16.
            return Math.round(sizeInDp * 1.0f * sizeH / sizeW)
        }
    }

    /**
     * fromUser is false for setProgress and restore, and true for touch moves and release.
     */
    interface ProgressChangeListener {
        // 进度变化
        fun onProgressChanged(seekBar: SupVideoSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean)

        // 开始拖动
        fun onStartTracking(seekBar: SupVideoSeekBar)

        // 结束拖动
        fun onStopTracking(seekBar: SupVideoSeekBar)
    }

    // 拖动的放大或者缩小动画
    interface ScaleAnimListener {
        /**
         * Receives 0 to 1 on each animator frame; returning null makes onDraw show the normal
         * thumb for that frame.
         */
        fun createFrame(progress: Float): Bitmap?
    }
}
