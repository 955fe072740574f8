/*
 * Abstract base for controllers that drive a CocosWebView, exposing the view and an
 * InteractiveHandler to subclasses while only this class can replace them. Attaching stores the
 * view and then calls flushBridge. Detaching calls flushBridge first, while the view is still set,
 * and only then clears it. Each subclass supplies how a KeynotePage is shown.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos

import com.edu.classroom.courseware.api.interactive.EventListener2
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.lego.InteractiveHandler
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoPageListener
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebControllerBase
import com.edu.classroom.courseware.api.provider.keynote.lego.PageAliveCallback

abstract class CocosController : LegoWebControllerBase() , EventListener2, LegoPageListener,
    PageAliveCallback {

    protected var webView: CocosWebView? = null
        get() = field
        private set

    protected var pageListener: InteractiveHandler? = null
        get() = field
        private set

    open fun attachWebView(webView: CocosWebView) {
        this.webView = webView
        flushBridge()
    }

    /**
     * The flush must run before the field is nulled so that it still sees the view that is being
     * detached.
     */
    open fun detachWebView(webView: CocosWebView) {
        flushBridge()
        this.webView = null
    }

    fun setPageListener(listener: InteractiveHandler?) {
        pageListener = listener
    }

    abstract fun showKeynotePage(keynotePage: KeynotePage)
}
