package com.zhpan.bannerview

import android.content.Context
import android.graphics.Outline
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.zhpan.indicator.a.a_2 as IndicatorView

/**
 * Stand-in for the zhpan library's BannerViewPager (the library is not served), with the members
 * the project calls: a ViewPager2 child showing the pages of an adapter ([a] with an [a_2]), fed a
 * list ([a] with a list), an optional indicator view kept in step with the page, and an auto-loop
 * that moves to the next page (wrapping to the first) every interval while started (paused while a
 * given lifecycle is paused), a page click listener, rounded corners, and the indicator's look
 * (colours, sizes, style, slide mode, margins, gravity: kept for the indicator view; the stand-in
 * draws no indicator of its own, and places a set indicator view by the margins and gravity).
 */
open class BannerViewPager<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val pager = ViewPager2(context)
    private var adapter: a_2<T>? = null
    private var indicator: IndicatorView? = null
    private var interval = 3000L
    private var looping = false
    private var autoPlay = true
    private var canLoop = true
    private val handler = Handler(Looper.getMainLooper())
    private var pageClickListener: OnPageClickListener? = null
    private var lifecycle: Lifecycle? = null
    private var indicatorGravity = Gravity.END
    private val indicatorMargins = IntArray(4)

    /** Indicator look as set: normal and checked colour, normal and checked width, height, gap, style, slide mode. */
    var indicatorNormalColor = 0
        private set
    var indicatorCheckedColor = 0
        private set
    var indicatorNormalWidth = 0
        private set
    var indicatorCheckedWidth = 0
        private set
    var indicatorHeight = 0
        private set
    var indicatorGap = 0
        private set
    var indicatorStyle = 0
        private set
    var indicatorSlideMode = 0
        private set

    /** Told of a click on a page, with the page's view and its position. */
    fun interface OnPageClickListener {
        fun onPageClick(clickedView: View, position: Int)
    }

    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> stopLoop()
            Lifecycle.Event.ON_RESUME -> if ((adapter?.itemCount ?: 0) > 1) startLoop()
            Lifecycle.Event.ON_DESTROY -> stopLoop()
            else -> Unit
        }
    }

    private val loopTask = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            if (looping && count > 1) {
                if (!canLoop && pager.currentItem == count - 1) return
                pager.currentItem = (pager.currentItem + 1) % count
                handler.postDelayed(this, interval)
            }
        }
    }

    init {
        addView(pager, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator?.select(position)
            }
        })
    }

    val currentItem: Int
        get() = pager.currentItem

    /** Sets the page adapter. */
    fun a(adapter: a_2<T>): BannerViewPager<T> {
        this.adapter = adapter
        adapter.pageClickListener = pageClickListener
        pager.adapter = adapter
        return this
    }

    /** Sets the auto-loop interval in milliseconds. */
    fun a(interval: Int): BannerViewPager<T> {
        this.interval = interval.toLong()
        return this
    }

    /** Sets the listener told of a click on a page. */
    fun a(listener: OnPageClickListener): BannerViewPager<T> {
        pageClickListener = listener
        adapter?.pageClickListener = listener
        return this
    }

    /** Registers a callback told of page changes. */
    fun a(callback: ViewPager2.OnPageChangeCallback): BannerViewPager<T> {
        pager.registerOnPageChangeCallback(callback)
        return this
    }

    /** Follows [lifecycle]: the loop stops while it is paused and goes on when it resumes. */
    fun a(lifecycle: Lifecycle?): BannerViewPager<T> {
        this.lifecycle?.removeObserver(lifecycleObserver)
        this.lifecycle = lifecycle
        lifecycle?.addObserver(lifecycleObserver)
        return this
    }

    /** Sets the indicator's normal and checked colours. */
    fun a(normalColor: Int, checkedColor: Int): BannerViewPager<T> {
        indicatorNormalColor = normalColor
        indicatorCheckedColor = checkedColor
        return this
    }

    /** Sets the indicator's normal and checked widths. */
    fun b(normalWidth: Int, checkedWidth: Int): BannerViewPager<T> {
        indicatorNormalWidth = normalWidth
        indicatorCheckedWidth = checkedWidth
        return this
    }

    /** Sets the indicator's height. */
    fun c(height: Int): BannerViewPager<T> {
        indicatorHeight = height
        return this
    }

    /** Sets the gap between the indicator's marks. */
    fun d(gap: Int): BannerViewPager<T> {
        indicatorGap = gap
        return this
    }

    /** Sets the indicator's gravity (0 centre, 2 start, 4 end). */
    fun e(gravity: Int): BannerViewPager<T> {
        indicatorGravity = when (gravity) {
            2 -> Gravity.START
            4 -> Gravity.END
            else -> Gravity.CENTER_HORIZONTAL
        }
        placeIndicator()
        return this
    }

    /** Sets the indicator's slide mode. */
    fun f(mode: Int): BannerViewPager<T> {
        indicatorSlideMode = mode
        return this
    }

    /** Sets the indicator's style. */
    fun g(style: Int): BannerViewPager<T> {
        indicatorStyle = style
        return this
    }

    /** Sets the indicator's margins. */
    fun a(left: Int, top: Int, right: Int, bottom: Int): BannerViewPager<T> {
        indicatorMargins[0] = left
        indicatorMargins[1] = top
        indicatorMargins[2] = right
        indicatorMargins[3] = bottom
        placeIndicator()
        return this
    }

    /** Rounds the banner's corners by [radius] pixels. */
    fun b(radius: Int): BannerViewPager<T> {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
            }
        }
        clipToOutline = radius > 0
        return this
    }

    private fun placeIndicator() {
        val view = indicator ?: return
        view.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or indicatorGravity).apply {
            setMargins(indicatorMargins[0], indicatorMargins[1], indicatorMargins[2], indicatorMargins[3])
        }
    }

    /** Sets the indicator view, shown at the bottom end of the banner. */
    fun a(indicatorView: IndicatorView): BannerViewPager<T> {
        indicator?.let { removeView(it) }
        indicator = indicatorView
        addView(indicatorView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        placeIndicator()
        indicatorView.update(pager.currentItem, adapter?.itemCount ?: 0)
        return this
    }

    /** Shows [list] as the pages from the first one, and (re)starts the loop. */
    fun a(list: List<T>?) {
        val adapter = adapter ?: return
        stopLoop()
        adapter.setPages(list)
        pager.setCurrentItem(0, false)
        indicator?.update(0, adapter.itemCount)
        startLoop()
    }

    /** Shows [list] as the pages, as [a] with a list does. */
    fun b(list: List<T>?) = a(list)

    /** Turns the auto-loop on or off; off stops a running loop. */
    fun a(autoPlay: Boolean): BannerViewPager<T> {
        this.autoPlay = autoPlay
        if (!autoPlay) stopLoop()
        return this
    }

    /** Whether the auto-loop goes on from the last page to the first. */
    fun b(canLoop: Boolean): BannerViewPager<T> {
        this.canLoop = canLoop
        return this
    }

    /** Finishes the set-up: places the indicator by the margins and gravity set. */
    fun c() = placeIndicator()

    /** Starts the auto-loop. */
    fun a() = startLoop()

    /** Stops the auto-loop. */
    fun b() = stopLoop()

    open fun startLoop() {
        if (looping || !autoPlay) return
        looping = true
        handler.postDelayed(loopTask, interval)
    }

    open fun stopLoop() {
        looping = false
        handler.removeCallbacks(loopTask)
    }

    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
    }
}
