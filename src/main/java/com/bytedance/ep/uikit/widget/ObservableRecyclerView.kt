/*
 * Extends RecyclerView to measure the drawing rate during scrolls and to pass vertical offset
 * changes to a listener. A scroll listener opens a session on the first non-idle state and closes
 * it on idle. Between those, each onDraw bumps a counter, and trackFps turns the counter into an
 * fps sample roughly every 100 ms. On idle, reportAverageFps averages the samples, hands them with
 * listType to the FpsListener, then clears them for the next session.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxy

open class ObservableRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Sent as list_type in each fps report; it stays empty unless a caller sets it.
     */
    var listType = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 8791).isSupported) {
                return
            }
            field = value
        }
    private var offsetTopAndBottomListener: OffsetTopAndBottomListener? = null
    private var fpsListener: FpsListener? = null

    fun setOffsetTopAndBottomListener(listener: OffsetTopAndBottomListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 8787).isSupported) {
            return
        }
        this.offsetTopAndBottomListener = listener
    }

    fun setFpsListener(listener: FpsListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 8793).isSupported) {
            return
        }
        this.fpsListener = listener
    }

    /**
     * Kotlin runs initializers in declaration order, so this block runs before the tracking fields
     * and fpsValues further down are set up. It may only register the listener and must not read
     * that state.
     */
    init {
        initScrollListener()
    }

    private fun initScrollListener() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8786).isSupported) {
            return
        }
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (PatchProxy.proxy(arrayOf<Any>(recyclerView, newState), this, changeQuickRedirect, false, 8783).isSupported) {
                    return
                }
                Logger.i(TAG, "onScrollStateChanged state = $newState")
                when (newState) {
                    // scrollEndTime is set first because reportAverageFps reads it. fpsStartTime
                    // goes back to 0 so the next session's first sample is timed from its own
                    // scrollStartTime.
                    SCROLL_STATE_IDLE -> {
                        scrollEndTime = System.currentTimeMillis()
                        reportAverageFps()
                        scrolling = false
                        fpsStartTime = 0
                    }
                    else -> {
                        // Dragging then settling counts as one session: only the first non-idle
                        // state after idle restarts the clock and the draw count.
                        if (!scrolling) {
                            scrollStartTime = System.currentTimeMillis()
                            scrolling = true
                            drawCount = 0
                        }
                    }
                }
            }
        })
    }

    override fun offsetTopAndBottom(offset: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(offset), this, changeQuickRedirect, false, 8790).isSupported) {
            return
        }
        super.offsetTopAndBottom(offset)
        // Called after the base shift, so the listener sees the view already moved by offset.
        offsetTopAndBottomListener?.onOffsetChanged(offset)
    }

    private var drawCount: Int = 0
    private var scrollStartTime = System.currentTimeMillis()
    private var scrollEndTime = System.currentTimeMillis()
    private var fpsStartTime: Long = 0
    private var scrolling = false
    private fun trackFps() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8785).isSupported) {
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        // Zero means no sample has been taken yet in this session. The first sample therefore
        // spans from scroll start, and later samples span from the previous one.
        val startTime = if (fpsStartTime == 0L) scrollStartTime else fpsStartTime
        val interval = currentTimeMillis - startTime
        // Below 100 ms, the draws keep building up toward the next sample instead of being
        // dropped.
        if (interval >= 100) {
            Logger.i(TAG, "trackFps drawNum = $drawCount")
            // For example, 20 draws over 200 ms give 20 * 1000 / 200 = 100.
            val fps = (drawCount * 1000f) / interval
            Logger.i(TAG, "trackFps fps = $fps, interval is $interval")
            fpsValues.add(fps)
            //重置为0
            drawCount = 0
            fpsStartTime = System.currentTimeMillis()
        }
    }

    private fun reportAverageFps() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8794).isSupported) {
            return
        }
        var sum = 0F
        val interval = scrollEndTime - scrollStartTime
        var lowFpsFlag = 0
        //滑动时长不足100ms或没有采样时不上报
        if (interval >= 100 && fpsValues.isNotEmpty()) {
            fpsValues.forEach {
                sum += it
                if (it < 30) {
                    lowFpsFlag = 1
                }
            }

            val fps = sum / fpsValues.size
            Logger.i(TAG, "average trackFps fps = $fps")
            // An average of 0, as when no draws happened in any sample, sends nothing.
            if (fps > 0) {
                fpsListener?.onFpsReported(fps, lowFpsFlag, hashMapOf<String, Any>().apply {
                    put("fps_distribution", fpsValues.toString())
                    put("scroll_duration", interval.toString())
                    put("list_type", listType)
                })
            }
        }
        // Cleared whether or not a report went out, so samples never carry over into the next
        // session.
        fpsValues.clear()
    }


    public override fun onDraw(c: Canvas?) {
        if (PatchProxy.proxy(arrayOf<Any?>(c), this, changeQuickRedirect, false, 8792).isSupported) {
            return
        }
        super.onDraw(c)
        // Draws outside a scroll session are not counted, and each counted draw may close a sample
        // in trackFps.
        if (scrolling) {
            drawCount++
            trackFps()
        }
    }


    /**
     * Per-sample fps values for the current scroll session; trackFps fills the list and
     * reportAverageFps empties it.
     */
    private val fpsValues: ArrayList<Float> = arrayListOf()

    interface OffsetTopAndBottomListener {
        fun onOffsetChanged(offset: Int)
    }

    interface FpsListener {
        fun onFpsReported(fps: Float, lowFpsFlag: Int, map: HashMap<String, Any>)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val TAG = "ObservableRecyclerView"
    }
}
