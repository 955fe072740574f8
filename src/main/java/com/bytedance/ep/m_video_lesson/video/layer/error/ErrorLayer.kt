/*
 * Shows a RetryView overlay on the player for some events and hides it for others. a(eventTypes,
 * player) has to run first: it creates the view once, adds it centred over the whole area and
 * makes this layer its callback. After that, a(event) sends codes 113 and 116 to
 * updateErrorVisibility and codes 100 and 101 to hide. A retry tap sends a command with code 207,
 * and a back tap asks a PlayerHost to leave full screen. Every method first asks PatchProxy and
 * returns early when it reports the call as supported.
 */
package com.bytedance.ep.m_video_lesson.video.layer.error

import android.widget.RelativeLayout
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.host.PlayerHost
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.event.g

class ErrorLayer : com.ss.android.videoshop.e.a.b_2(), ErrorLayerContract.ErrorActionListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var errorView: ErrorLayerContract.ErrorViewContract? = null

    override fun b(): Int {
        return LayerIds.ERROR_LAYER_ID
    }

    override fun onRetry() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21715).isSupported) {
            return
        }
        // Sends command 207 through a(), and the view hides itself right after this returns.
        a(com.ss.android.videoshop.a.a_2(207))
    }

    /**
     * Does nothing when S() is not a PlayerHost.
     */
    override fun onBack() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21719).isSupported) {
            return
        }
        (S() as? PlayerHost)?.let { host ->
            host.exitFullScreenPlay()
        }
    }

    private fun updateErrorVisibility() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21716).isSupported) {
            return
        }
        // True when either check on V() returns true; a null V() makes both false, so the view
        // still shows, but without its back button.
        val error = V()?.k() == true || V()?.m() == true
        // errorView!! requires that a(eventTypes, player) has created the view before any 113 or
        // 116 event arrives.
        errorView!!.setVisible(error)
        c(com.ss.android.videoshop.c.c_2(PlayerEvent.SHOW_ERROR_LAYER))
    }

    public override fun c(host: com.ss.android.videoshop.e.b_2) {
        if (PatchProxy.proxy(arrayOf<Any?>(host), this, changeQuickRedirect, false, 21717).isSupported) {
            return
        }
        super.c(host)
        // With the callback detached, later taps on the view only hide it, and the view itself is
        // kept for reuse.
        errorView?.setCallback(null)
    }

    override fun C_(): Set<Int> {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21718)
        if (proxy.isSupported) {
            return proxy.result as Set<Int>
        }
        return setOf(113)
    }

    override fun c(): ArrayList<Int> {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21712)
        return if (proxy.isSupported) {
            proxy.result as ArrayList<Int>
        } else {
            // Lists the same four codes that a(event) reacts to.
            arrayListOf(113, 101, 116, 100)
        }
    }

    override fun a(event: g): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 21714)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        when (event.g()) {
            113, 116 -> {
                updateErrorVisibility()
            }
            101, 100 -> {
                errorView?.hide()
            }
        }

        // Every event, matched or not, is still passed to the base class.
        return super.a(event)
    }

    override fun a(eventTypes: MutableList<Int>?, player: o?) {
        if (PatchProxy.proxy(arrayOf<Any?>(eventTypes, player), this, changeQuickRedirect, false, 21713).isSupported) {
            return
        }
        super.a(eventTypes, player)
        // -1 is MATCH_PARENT for both width and height.
        val params = RelativeLayout.LayoutParams(-1, -1).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        }

        // The view is created only once, so later calls with a new player reuse the same RetryView
        // and set its callback again.
        if (errorView == null) {
            errorView = RetryView(S()).apply {
                setCallback(this@ErrorLayer)
                this@ErrorLayer.a(this, A_(), params)
            }
        } else {
            errorView?.setCallback(this)
        }
    }
}
