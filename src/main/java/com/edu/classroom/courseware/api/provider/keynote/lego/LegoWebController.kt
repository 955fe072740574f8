/*
 * An abstract controller that binds one KeynoteWebView at a time and holds an InteractiveHandler.
 * Attach and detach both call flushBridge, which in the base disables the JS bridge, so the bridge
 * is off around every swap until something enables it again.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.courseware.api.interactive.EventListener2
import com.edu.classroom.courseware.api.provider.entity.KeynotePage

abstract class LegoWebController : LegoWebControllerBase(), EventListener2, LegoPageListener,
    PageAliveCallback {

    abstract val cacheConfig: GeckoCacheConfigType

    protected var listener: InteractiveHandler? = null
        private set

    protected var webView: KeynoteWebView? = null
        private set

    fun setListener(handler: InteractiveHandler?) {
        listener = handler
    }

    abstract fun renderPage(page: KeynotePage)

    open fun attach(webView: KeynoteWebView) {
        this.webView = webView
        flushBridge()
    }

    open fun detach(webView: KeynoteWebView) {
        flushBridge()
        this.webView = null
    }


}
