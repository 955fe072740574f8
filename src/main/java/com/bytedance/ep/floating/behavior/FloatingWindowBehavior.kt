/*
 * Serves as a base ControlledOverlay whose content lives in a FrameLayout container that is filled
 * on first use. getView inflates the layout resource given by view.priority into the container,
 * and getCachedView finds child views there, keeping each one it finds in viewCache until reset.
 * The host supplies its layout and dismiss listeners through addLayoutListener and
 * addDismissListener. Until then, getWindowLayoutParams returns null, and setWindowLayoutParams
 * and callBehavior do nothing. Each window detach calls refreshContent.
 */
package com.bytedance.ep.floating.behavior

import android.graphics.Color
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.bytedance.ep.pip.overlay.PipOverlay
import com.bytedance.ep.pip.overlay.controller.ControlledOverlay
import com.bytedance.ep.pip.overlay.controller.OverlayCallbacks
import com.bytedance.ep.pip.overlay.controller.OverlayState
import com.bytedance.ep.pip.overlay.controller.Prioritized
import com.bytedance.ep.utils.AppHolder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class FloatingWindowBehavior(private val view: Prioritized, private val presenter: OverlayState?) : ControlledOverlay {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

    }
    /**
     * Maps view ids to views found in the container. Lookups that return null are not stored, so a
     * missing id is searched again on every call.
     */
    private val viewCache = SparseArray<View>()
    /**
     * Set by addLayoutListener; each method that reads it checks isInitialized first.
     */
    internal lateinit var windowLayout: OverlayCallbacks.LayoutListener

    internal lateinit var behavior: OverlayCallbacks.DismissListener

    override fun getState(): OverlayState? {
        return presenter
    }

    open val container: ViewGroup = FrameLayout(AppHolder.applicationContext, null)

    /**
     * Forwards to the dismiss listener only after addDismissListener has run; a later listener
     * replaces the earlier one.
     */
    open fun callBehavior() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24147).isSupported) {
            return
        }
        if (::behavior.isInitialized) {
            behavior.onDismiss()
        }
    }

    private fun isContainerEmpty(): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24151)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // The container counts as empty until the layout has been inflated into it.
        return container.childCount == 0
    }


    override fun onWindowAttached(window: PipOverlay) {
        if (PatchProxy.proxy(arrayOf<Any?>(window), this, patchRedirect, false, 24146).isSupported) {
            return
        }
    }

    /**
     * Drops cached views but leaves the container's children in place, so the next getCachedView
     * finds them again.
     */
    override fun reset() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24156).isSupported) {
            return
        }
        if (viewCache.size() > 0) {
            viewCache.clear()
        }
        presenter?.reset()
    }

    abstract fun refreshContent()


    fun getWindowLayoutParams(): WindowManager.LayoutParams? {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24154)
        if (proxyResult.isSupported) {
            return proxyResult.result as WindowManager.LayoutParams?
        }
        return if (::windowLayout.isInitialized) {
            windowLayout.layoutParams
        } else {
            null
        }
    }

    /**
     * Inflation happens only while the container is empty, so repeated calls return the same
     * populated container.
     */
    override fun getView(): View {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24150)
        if (proxyResult.isSupported) {
            return proxyResult.result as View
        }
        if (isContainerEmpty()) {
            container.removeAllViews()
            container.setBackgroundColor(Color.TRANSPARENT)
            LayoutInflater.from(container.context).inflate(view.priority, container, true)
        }
        return container
    }

    override fun onViewAdded(view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 24149).isSupported) {
            return
        }
    }

    override fun onHidden() {
    }

    override fun addDismissListener(listener: OverlayCallbacks.DismissListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, patchRedirect, false, 24148).isSupported) {
            return
        }
        behavior = listener
    }

    fun getCachedView(viewId: Int): View? {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(viewId), this, patchRedirect, false, 24145)
        if (proxyResult.isSupported) {
            return proxyResult.result as View?
        }
        var cache = viewCache[viewId]
        if (cache == null) {
            cache = container.findViewById<View>(viewId)
        }
        // Stores the view again even when it came from the cache, which leaves the entry
        // unchanged.
        cache?.apply { viewCache.put(viewId, cache) }
        return cache
    }

    fun setWindowLayoutParams(params: WindowManager.LayoutParams) {
        if (PatchProxy.proxy(arrayOf<Any>(params), this, patchRedirect, false, 24153).isSupported) {
            return
        }
        if (::windowLayout.isInitialized) {
            windowLayout.onLayoutChanged(params)
        }
    }

    override fun addLayoutListener(listener: OverlayCallbacks.LayoutListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, patchRedirect, false, 24152).isSupported) {
            return
        }
        windowLayout = listener
    }

    override fun onPositionChanged(x: Int, y: Int) {
    }



    /**
     * A detach makes the subclass refresh its content through refreshContent.
     */
    override fun onWindowDetached(tag: String, state: OverlayState?) {
        if (PatchProxy.proxy(arrayOf<Any?>(tag, state), this, patchRedirect, false, 24155).isSupported) {
            return
        }
        refreshContent()
    }

}
