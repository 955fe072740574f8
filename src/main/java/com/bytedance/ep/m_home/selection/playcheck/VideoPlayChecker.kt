/*
 * Chooses one video item in a vertical RecyclerView to play, and tells items when they go out of
 * view. setupWithRecyclerView must be called first; it installs a scroll listener that reruns the
 * check 300 ms after scrolling settles, and once on the very first scroll. autoPlayVisible scans
 * the visible positions for RecyclerViewCallback holders and measures each footer's on-screen
 * height below topOffset. It picks a footer showing at least half its height, and play attaches
 * that item and turns off the previous one. currentItem is the state all paths share; the fragment
 * hooks and stopCurrent pause, resume or rerun the check through the same posted runnable, and
 * nothing is chosen unless the network is Wi-Fi.
 */
package com.bytedance.ep.m_home.selection.playcheck

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_home.scroll.RecyclerViewCallback
import com.bytedance.ep.utils.LogHelper
import com.ss.android.agilelogger.ALog
import com.bytedance.common.utility.NetworkUtils
import com.ss.android.videoshop.context.VideoContext

class VideoPlayChecker private constructor() {
    /**
     * Set by setupWithRecyclerView.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Item currently attached for playback, or null when none is.
     */
    private var currentItem: RecyclerViewCallback? = null
    /**
     * Screen y above which footer area is not counted as visible; set through setTop.
     */
    private var topOffset = 0
    /**
     * Lets the first onScrolled run a check at once; it is cleared there and never set back to
     * true.
     */
    private var autoPlayEnabled = true
    fun stopCurrent() {
        if (recyclerView == null) {
            return
        }
        if (currentItem != null) {
            currentItem!!.onVisibilityChanged(recyclerView, false)
            currentItem = null
        }
        // Removing before posting keeps at most one check pending; here it runs 100 ms after the
        // current item is stopped.
        recyclerView?.removeCallbacks(scrollRunnable)
        recyclerView?.postDelayed(scrollRunnable, 100)
    }

    fun onFragmentHidden() {
        ALog.i(TAG, "onFragmentHidden")
        if (currentItem == null) {
            ALog.i(TAG, "onFragmentHidden currentPlayItem == null")
            return
        }
        recyclerView?.removeCallbacks(scrollRunnable)
        // Unlike the other paths, this reports true and keeps the item as current, so
        // onFragmentShow can reattach it.
        currentItem!!.onVisibilityChanged(recyclerView, true)
    }

    fun onFragmentShow() {
        ALog.i(TAG, "onFragmentShow")
        if (currentItem != null) {
            currentItem!!.attachRecyclerView(recyclerView)
        } else {
            VideoContext.a(recyclerView!!.context).s()
            // With no current item, a fresh check is posted right away.
            recyclerView?.removeCallbacks(scrollRunnable)
            recyclerView?.post(scrollRunnable)
        }
    }

    companion object VisibilityHelper {
        private const val TAG = "VideoPlayCheckUtil"

        private fun getVisibleRect(view: View?): Rect? {
            // Gives the on-screen part in global coordinates, or null when the view is hidden or
            // fully clipped.
            if (view != null && view.visibility == View.VISIBLE && view.isShown) {
                val rect = Rect()
                return if (!view.getGlobalVisibleRect(rect)) null else rect
            }
            return null
        }

        private fun isVisibleEnough(view: View?, direction: Int): Boolean {
            if (view != null && view.visibility == View.VISIBLE && view.isShown) {
                val rect = Rect()
                if (!view.getGlobalVisibleRect(rect)) {
                    return false
                }
                // Needs strictly more than half: a 400 px tall view must show over 200 px. A
                // direction of 0 tests width; any other value tests height.
                val minVisibleY = view.height / 2
                val minVisibleX = view.width / 2
                val isVisibleY = rect.height() > minVisibleY
                val isVisibleX = rect.width() > minVisibleX
                return if (direction == 0) isVisibleX else isVisibleY
            }
            return false
        }

        private fun getVisibleRange(layoutManager: LinearLayoutManager, range: IntArray) {
            // Both ends are inclusive; autoPlayVisible walks every position between them.
            range[0] = layoutManager.findFirstVisibleItemPosition()
            range[1] = layoutManager.findLastVisibleItemPosition()
        }

        /**
         * Each call builds an independent checker, since the constructor is private.
         */
        fun create(): VideoPlayChecker {
            return VideoPlayChecker()
        }
    }

    /**
     * Every post is preceded by removeCallbacks, so repeated triggers collapse into one pending
     * check.
     */
    private val scrollRunnable = Runnable {
        autoPlayVisible(recyclerView)
    }
    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                ALog.i(TAG, "onScrollStateChanged")
                // Any non-idle state cancels the pending check, so only scrolling that stays
                // settled for 300 ms starts playback.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.removeCallbacks(scrollRunnable)
                    recyclerView.postDelayed(scrollRunnable, 300)
                } else {
                    recyclerView.removeCallbacks(scrollRunnable)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
               ALog.i(TAG, "onScrolled")
                if (autoPlayEnabled) {
                    autoPlayEnabled = false
                    autoPlayVisible(recyclerView)
                }
            }
        }

    /*
    判断视频是否在屏幕可视范围内
      */
    private fun autoPlayVisible(rv: RecyclerView?) {
        // Returning here leaves currentItem untouched, so an item already playing stays current.
        if (NetworkUtils.getNetworkType(rv?.context) != NetworkUtils.NetworkType.WIFI) {
            ALog.d(TAG, "play: 非WIFI环境，不进行播放")
            return
        }
        // The list itself must be more than half visible vertically.
        if (rv == null || !VisibilityHelper.isVisibleEnough(rv, 1)) {
            return
        }
        // Only linear layouts with vertical orientation are handled; anything else skips the
        // check.
        val rvManager = rv.layoutManager as? LinearLayoutManager ?: return
        if (rvManager.orientation != RecyclerView.VERTICAL) {
            return
        }
        val range = IntArray(2)
        VisibilityHelper.getVisibleRange(rvManager, range)
        var maxHeight = 0
        var currentItem: RecyclerViewCallback? = null
        eachVisibleHolder@ for (i in range[0]..range[1]) {
            val holder = rv.findViewHolderForAdapterPosition(i) as? RecyclerViewCallback ?: continue@eachVisibleHolder
            val itemView = holder.getFooterView() ?: continue@eachVisibleHolder
            val footerVisibleRect = VisibilityHelper.getVisibleRect(itemView) ?: continue@eachVisibleHolder
            LogHelper.d(TAG, "checkVideoItemVisibility: original$footerVisibleRect,height=" + footerVisibleRect.height())
            // Clipping to topOffset: a footer visible from y 100 to 500 with topOffset 250 counts
            // as 250 px tall.
            if (footerVisibleRect.top < topOffset) {
                footerVisibleRect.top = topOffset
            }
            LogHelper.d(TAG, "checkVideoItemVisibility: transfer$footerVisibleRect,height=" + footerVisibleRect.height())
            // A candidate needs at least half its footer visible (>=, unlike isVisibleEnough's
            // strict >), more height than the best so far, and loading enabled.
            if (footerVisibleRect.height() >= itemView.height / 2
                    && footerVisibleRect.height() > maxHeight
                    && holder.isLoadingEnabled()) {
                // After the first candidate, a taller one replaces it only if its bottom lies at
                // or above the list's vertical center.
                if (currentItem == null || isItemAboveCenter(itemView, rv)) {
                    maxHeight = footerVisibleRect.height()
                    currentItem = holder
                }
                LogHelper.d(TAG, "checkVideoItemVisibility: 当前最大高度$maxHeight")
            } else if (footerVisibleRect.height() < itemView.height / 2) {
                holder.onVisibilityChanged(recyclerView, false)
            }
        }
        if (currentItem != null) {
            play(currentItem)
        } else {
            // No candidate: the current item is stopped and cleared.
            if (this.currentItem != null) {
                this.currentItem!!.onVisibilityChanged(recyclerView, false)
            }
            this.currentItem = null
        }
    }

    /**
     * 最终播放
     *
     * @param newItem 要播放的item
     */
    private fun play(newItem: RecyclerViewCallback?) {
        //重复播放
        if (currentItem == newItem) {
            // Same item as before: it is only reattached, without a stop notification.
            ALog.i(TAG, "play: 播放位置与上次相同")
            currentItem!!.attachRecyclerView(recyclerView)
            return
        }
        ALog.i(TAG, "play: 播放新的item")
        // The old item is stopped before the new one is attached.
        if (currentItem != null) {
            currentItem!!.onVisibilityChanged(recyclerView, false)
        }
        currentItem = newItem
        newItem!!.attachRecyclerView(recyclerView)
    }

    /**
     * 优先选择是否在可视区域的二分之一位置上方，如果没有，就选择可视面积最大的
     */
    private fun isItemAboveCenter(itemView: View, parentRect: View): Boolean {
        val itemRect = VisibilityHelper.getVisibleRect(itemView) ?: return false
        val parentTopRect = VisibilityHelper.getVisibleRect(parentRect) ?: return false
        // With the list visible from y 0 to 1000 the center is 500, so an item whose bottom is at
        // 480 counts as above it.
        val centerY = parentTopRect.top + parentTopRect.height() / 2
        LogHelper.d(TAG, "checkPosInParentTopRect itemBottom " + itemRect.bottom + "  " + centerY)
        return itemRect.bottom <= centerY
    }

    fun setTop(top: Int) {
        LogHelper.d(TAG, "setTop: $top")
        topOffset = top
    }

    fun setupWithRecyclerView(recyclerView: RecyclerView) {
        ALog.i(TAG, "setupWithRecyclerView")
        // Any item playing under the previous list is stopped before switching.
        if (currentItem != null) {
            currentItem!!.onVisibilityChanged(recyclerView, false)
            currentItem = null
        }
        this.recyclerView?.removeOnScrollListener(scrollListener)
        // Removing from the new view too avoids a duplicate listener when the same RecyclerView is
        // set twice.
        recyclerView.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
    }
}
