package com.zhpan.bannerview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.zhpan.indicator.a.a_2 as IndicatorView

/**
 * Stand-in for the zhpan library's BannerViewPager (the library is not served), with the members
 * the project calls: a ViewPager2 child showing the pages of an adapter ([a] with an [a_2]), fed a
 * list ([a] with a list), an optional indicator view kept in step with the page, and an auto-loop
 * that moves to the next page (wrapping to the first) every interval while started.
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
    private val handler = Handler(Looper.getMainLooper())

    private val loopTask = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            if (looping && count > 1) {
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
        pager.adapter = adapter
        return this
    }

    /** Sets the auto-loop interval in milliseconds. */
    fun a(interval: Int): BannerViewPager<T> {
        this.interval = interval.toLong()
        return this
    }

    /** Sets the indicator view, shown at the bottom end of the banner. */
    fun a(indicatorView: IndicatorView): BannerViewPager<T> {
        indicator?.let { removeView(it) }
        indicator = indicatorView
        addView(indicatorView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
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

    open fun startLoop() {
        if (looping) return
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
