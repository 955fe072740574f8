/*
 * Subclasses StaggeredGridLayoutManager to carry its state across a detach and the next attach.
 * onDetachedFromWindow keeps a snapshot in savedState before calling super. onAttachedToWindow
 * passes that snapshot to onRestoreInstanceState, clears it and then calls super. While a snapshot
 * is held, onSaveInstanceState returns it instead of taking a new one. Exceptions thrown by
 * super's layout and vertical scrolling are logged and swallowed.
 */
package com.bytedance.ep.uikit.widget.compat

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Keeps the layout state across detach and attach, and logs instead of crashing
 * when layout or vertical scrolling throws.
 */
class StaggeredGridLayoutManagerCompat(spanCount: Int, orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Non-null only between a detach and the next attach.
     */
    private var savedState: Parcelable? = null

    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, recycler), this, patchRedirect, false, 31088).isSupported) {
            return
        }
        // Goes through this class's onSaveInstanceState, so an already held snapshot is kept
        // rather than replaced.
        savedState = onSaveInstanceState()
        LogHelper.AppLogger.debug("StaggeredLayoutManagerCompat", "onDetachedFromWindow , pre saved state == null : ${savedState == null}")
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onAttachedToWindow(view: RecyclerView?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 31087).isSupported) {
            return
        }
        LogHelper.AppLogger.debug("StaggeredLayoutManagerCompat", "onAttachedToWindow , state == null : ${savedState == null}")
        savedState?.let {
            // The restore runs before super.onAttachedToWindow.
            onRestoreInstanceState(it)
        }
        // Cleared so later saves take fresh snapshots instead of reusing this one.
        savedState = null
        super.onAttachedToWindow(view)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(dy, recycler, state), this, patchRedirect, false, 31086)
        if (result.isSupported) {
            return result.result as Int
        }
        return try {
            super.scrollVerticallyBy(dy, recycler, state)
        } catch (e: Exception) {
            LogHelper.AppLogger.error("StaggeredLayoutManagerCompat", "scrollVerticallyBy e = ${e.message}")
            e.printStackTrace()
            // Returning 0 reports that nothing was scrolled.
            0
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        if (PatchProxy.proxy(arrayOf(recycler, state), this, patchRedirect, false, 31085).isSupported) {
            return
        }
        // Only Exception is caught; Errors still propagate.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            LogHelper.AppLogger.error("StaggeredLayoutManagerCompat", "onLayoutChildren e = ${e.message}")
            e.printStackTrace()
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (PatchProxy.proxy(arrayOf<Any?>(state), this, patchRedirect, false, 31089).isSupported) {
            return
        }
        LogHelper.AppLogger.debug("StaggeredLayoutManagerCompat", "onRestoreInstanceState , restore state == null : ${state == null}")
        super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 31090)
        if (result.isSupported) {
            return result.result as Parcelable?
        }
        LogHelper.AppLogger.debug("StaggeredLayoutManagerCompat", "onSaveInstanceState , pre saved state == null : ${savedState == null}")
        // Between detach and attach this returns the held snapshot, so the state saved externally
        // matches what attach will restore.
        return savedState ?: super.onSaveInstanceState()
    }
}
