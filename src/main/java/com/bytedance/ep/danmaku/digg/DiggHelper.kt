/*
 * Tracks one selected danmaku item after a click: it raises the item's z-index to the top, sends
 * controller command 1001 for it, shows the view beside it and starts a three-second timeout. The
 * view's digg and report listeners pass the selected item to the caller's callbacks when it is a
 * DanmakuTimed. The view's resume listener, the timeout and the next click all go through
 * sendDiggAction, which sends command 1002 and then calls reset. The saved z-index, rect and click
 * point sit in fields that reset clears together, so only one item is selected at a time.
 */
package com.bytedance.ep.danmaku.digg

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.danmaku.api.DanmakuHost
import com.bytedance.ep.danmaku.item.DanmakuTimed
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.alvabex.common.meteor.control.MeteorController
import com.alvabex.common.meteor.data.DanmakuData

/**
 * checkIsDanmakuExit is passed to the view unchanged; the helper itself never calls it.
 */
class DiggHelper(
    private val mContext: Context,
    private val mDepend: DanmakuHost,
    private val controller: MeteorController?,
    private val view: DiggView?,
    private val diggCallback: ((DanmakuTimed) -> Unit)?,
    private val reportCallback: ((DanmakuTimed) -> Unit)?,
    private val cancelCallback: (() -> Unit)?,
    private val checkIsDanmakuExit: (MotionEvent) -> Boolean
) : WeakHandler.IHandler {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Starts false, so clicks are ignored until setEnabled(true) is called.
     */
    private var enabled = false
    private var currentItem: DanmakuData? = null
    /**
     * Holds the selected item's z-index from before startDigg raised it, and -1 when nothing is
     * selected; reset writes it back to the item.
     */
    private var state = -1
    private var itemRect: RectF? = null
    private var clickPoint: PointF? = null
    /**
     * Runs on the main looper; message 1000 is the selection timeout, and handleMsg receives it.
     */
    private val handler = WeakHandler(Looper.getMainLooper(), this)

    init {
        // Connects the view's actions back to this helper; with a null view there are no
        // listeners, and only clicks and the timeout drive the selection.
        view?.run {
            setDiggHelper(this@DiggHelper)
            setDiggListener {
                notifyDigg()
            }

            setReportListener {
                notifyReport()
            }

            // Cancel clears the selection without sending command 1002, unlike resume.
            setCancelListener {
                this@DiggHelper.reset()
                cancelCallback?.invoke()
            }

            setResumePausedDanmaku {
                sendDiggAction()
            }

            setExitDanmaku(checkIsDanmakuExit)
        }
    }

    /**
     * Passes the selected item to diggCallback only when it is a DanmakuTimed; other DanmakuData
     * types, or no selection, do nothing.
     */
    private fun notifyDigg() {
        // When the hotfix proxy reports the call as supported, the body below is skipped; the
        // other methods in these files with this check behave the same way.
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                2635
            ).isSupported
        ) {
            return
        }
        (currentItem as? DanmakuTimed)?.run {
            diggCallback?.invoke(this)
        }
    }

    private fun notifyReport() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                2636
            ).isSupported
        ) {
            return
        }
        (currentItem as? DanmakuTimed)?.run {
            reportCallback?.invoke(this)
        }
    }

    /**
     * Ends the current selection by sending command 1002 for the item, if there is one, and then
     * resetting; with nothing selected it only resets.
     */
    fun sendDiggAction() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                2640
            ).isSupported
        ) {
            return
        }
        currentItem?.run {
            controller?.executeCommand(1002, this)
        }
        reset()
    }


    /**
     * 重置弹幕操作
     */
    fun reset() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                2639
            ).isSupported
        ) {
            return
        }
        // Cancels any pending timeout so it cannot end a later selection.
        handler.removeCallbacksAndMessages(null)
        // The z-index raised in startDigg is put back before state is cleared.
        currentItem?.setZIndex(state)
        currentItem = null
        state = -1
        itemRect = null
        clickPoint = null
        view?.reset()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Shows or hides the view and cancels the timeout, but keeps currentItem and its raised
     * z-index until reset or the next click.
     */
    fun setVisible(visible: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(if (visible) 1.toByte() else 0.toByte()),
                this,
                changeQuickRedirect,
                false,
                2641
            ).isSupported
        ) {
            return
        }
        view?.visibility = if (visible) View.VISIBLE else View.GONE
        view?.reset()
        handler.removeCallbacksAndMessages(null)
    }

    private fun startDigg(item: DanmakuData, rect: RectF, clickPoint: PointF) {
        if (PatchProxy.proxy(
                arrayOf(item, rect, clickPoint),
                this,
                changeQuickRedirect,
                false,
                2634
            ).isSupported
        ) {
            return
        }
        // The old z-index is saved in state so reset can restore it; for example, an item at z 5
        // is drawn at Int.MAX_VALUE until reset sets it back to 5.
        currentItem = item
        state = item.getZIndex()
        itemRect = rect
        this.clickPoint = clickPoint
        // Keep the selected item above all others
        item.setZIndex(Int.MAX_VALUE)

        // Command 1001 marks the start of the selection; sendDiggAction sends 1002 to end it.
        controller?.executeCommand(1001, item)

        view?.show(item, rect, clickPoint)

        // Drop the selection after three seconds
        handler.sendEmptyMessageDelayed(1000, 3000L)
    }

    /**
     * Every enabled click first ends the previous selection, which sends its 1002 and restores its
     * z-index, and then selects data; clicking the same item again restarts its three-second
     * timer.
     */
    fun onDanmakuClick(data: DanmakuData, itemRect: RectF, clickPoint: PointF, density: Float) {
        if (PatchProxy.proxy(
                arrayOf(data, itemRect, clickPoint, density),
                this,
                changeQuickRedirect,
                false,
                2633
            ).isSupported
        ) {
            return
        }
        if (!enabled) {
            return
        }
        sendDiggAction()
        startDigg(data, itemRect, clickPoint)
    }

    override fun handleMsg(msg: Message?) {
        if (PatchProxy.proxy(
                arrayOf(msg),
                this,
                changeQuickRedirect,
                false,
                2637
            ).isSupported
        ) {
            return
        }
        msg ?: return
        when (msg.what) {
            // When three seconds pass with no other action, the selection ends the same way as a
            // resume.
            1000 -> {
                sendDiggAction()
                view?.reset()
            }
        }
    }
}
