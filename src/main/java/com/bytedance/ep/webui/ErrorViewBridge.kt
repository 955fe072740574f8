/*
 * Turns page-load events into calls on an ErrorView. It uses the registry's error view if one is
 * set when the bridge is constructed, and otherwise a new WebUIErrorProcessor. A loading error
 * shows the overlay and sets a pending flag. The next loading start hides the overlay and resets
 * the flag. release clears the overlay.
 */
package com.bytedance.ep.webui

import android.view.ViewGroup
import com.bytedance.ep.web.BaseBrowserFragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

open class ErrorViewBridge : BaseBrowserFragment.PageLoadListener {

    companion object {
        @JvmField
        var redirector: ChangeQuickRedirect? = null
    }



    // region properties

    private val errorView = WebUiRegistry.errorView ?: WebUIErrorProcessor()
    /**
     * Set by an error and cleared by the next loading start, so a hide call goes out once after
     * each error and plain starts skip it.
     */
    private var pendingShow = false

    // endregion 



    override fun release() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, redirector, false, 32438).isSupported) {
            return
        }
        errorView.clear()
    }

    override fun onLoadingError(root: ViewGroup?, errCode: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(root, errCode), this, redirector, false, 32437).isSupported) {
            return
        }
        pendingShow = true
        errorView.show(root, true, errCode)
    }

    override fun onLoadingStarted(root: ViewGroup?) {
        if (PatchProxy.proxy(arrayOf<Any?>(root), this, redirector, false, 32439).isSupported) {
            return
        }
        if (pendingShow) {
            errorView.show(root, false, 0)
            pendingShow = false
        }
    }

    override fun onLoadingFinished(title: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(title), this, redirector, false, 32440).isSupported) {
            return
        }
    }
}
