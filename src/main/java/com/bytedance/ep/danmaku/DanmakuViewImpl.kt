/*
 * Runs a frame loop on its own view: a Runnable posted every FRAME_MS while the view is attached,
 * running and not released. Each pass reads the player's position, requests the danmaku windows
 * around it, and advances and redraws the renderer only when the position moved or data arrived.
 * Server answers come back through view.post and are dropped if a clear happened since the
 * request. Nothing loads or advances until bindPlayParams supplies the group and the player. The
 * items map traces each renderer TextData back to its Item, so a touch can report the danmaku hit.
 */
package com.bytedance.ep.danmaku

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.alvabex.common.meteor.control.MeteorController
import com.alvabex.common.meteor.render.item.text.TextData
import com.alvabex.common.meteor.render.layer.top.TopDanmakuLayer
import com.bytedance.ep.danmaku.api.DanmakuEventListener
import com.bytedance.ep.danmaku.api.DanmakuHost
import com.bytedance.ep.danmaku.api.DanmakuPlayParams
import com.bytedance.ep.danmaku.api.DanmakuView
import com.bytedance.ep.danmaku.config.DanmakuStyle
import com.bytedance.ep.danmaku.config.DanmakuSwitches
import com.bytedance.ep.danmaku.config.LayoutSettings
import com.bytedance.ep.danmaku.config.Settings2
import com.bytedance.ep.danmaku.input.DanmakuInputDialog
import com.bytedance.ep.danmaku.item.DanmakuTimed
import com.bytedance.ep.danmaku.network.DanmakuNetwork
import com.bytedance.ep.danmaku.player.DanmakuPlayer
import com.bytedance.ep.danmaku.player.DanmakuPlayerListener
import com.bytedance.ep.rpc_idl.model.ep.videolessondanmaku.Danmaku

/**
 * The danmaku view over a video: it loads the video group's danmakus from the server a window of
 * play time ahead ([DanmakuNetwork], offsets in seconds), hands them to the meteor renderer's top
 * lanes and, on each frame while it is shown, advances them to the player's position and draws
 * them with the settings given.
 */
class DanmakuViewImpl(
    context: Context,
    private val host: DanmakuHost?,
    private val callback: Callback
) : DanmakuView, DanmakuPlayerListener {

    /** What the view shows the danmakus at (the player), and who hears the player for it. */
    interface Callback {
        /**
         * Called on every bindPlayParams; the returned player's position in ms drives each frame.
         */
        fun createTimeProvider(): DanmakuPlayer

        /**
         * Called once from init with this view, so player events such as seek and play reach it.
         */
        fun onPlayerCreated(controller: DanmakuPlayerListener?)
    }

    /**
     * offsetTime is in whole seconds, so an offset of 12 becomes a time of 12000 ms.
     */
    private class Item(private val danmaku: Danmaku) : DanmakuTimed {
        override val time: Long
            get() = danmaku.offsetTime * 1000

        override fun getDanmakuId(): Long = danmaku.danmakuId
    }

    private val network = DanmakuNetwork()
    /**
     * clearDanmaku replaces this rather than emptying it, so code must read the var each time and
     * not keep a copy.
     */
    private var controller = newController()
    private var settings = Settings2()
    private var listener: DanmakuEventListener? = null
    private var player: DanmakuPlayer? = null
    private var params: DanmakuPlayParams? = null
    /**
     * Start seconds of the windows already requested; a failed request removes its start so a
     * later frame asks again.
     */
    private val loadedWindows = mutableSetOf<Long>()
    /** Counts the clears; a window's answer asked before the last clear is dropped. */
    private var loadGeneration = 0
    private val items = HashMap<TextData, Item>()
    private var maskPaths: List<Path> = emptyList()
    private var touchEnabled = true
    private var onTap: (() -> Unit)? = null
    private var tapEnabled = false
    private var running = false
    private var released = false
    /**
     * Starts at -1 so the first frame never matches a real position and always advances.
     */
    private var lastPosition = -1L
    /**
     * On-screen count from the previous frame, kept so one more redraw clears the last danmaku to
     * leave.
     */
    private var shownCount = 0
    private var shownVisible = true
    /** Danmakus came since the last frame (they may be due though the position stands). */
    private var dataAdded = false
    /** What was typed and not sent, offered again when the input opens. */
    private var draft = ""

    private val view = object : View(context) {
        // Only called when the size changes, which is why clearDanmaku sizes its new controller
        // itself.
        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            controller.setSize(w, h)
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            startFrames()
        }

        override fun onDetachedFromWindow() {
            // A frame already posted runs once more, sees this flag and stops; attaching again
            // restarts the loop.
            running = false
            super.onDetachedFromWindow()
        }

        override fun onDraw(canvas: Canvas) {
            // When hidden, nothing is drawn, but advance still moves the danmakus, so they are in
            // place when shown again.
            if (!settings.switches.isVisible) {
                return
            }
            canvas.save()
            // Each mask path is cut out of the drawable area, so danmakus do not paint where those
            // paths lie.
            maskPaths.forEach { canvas.clipOutPath(it) }
            controller.draw(canvas)
            canvas.restore()
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (!touchEnabled || !settings.switches.isVisible) {
                return false
            }
            // A touch is consumed only when it lands on an item this view added; anything else
            // returns false and passes to the views below.
            val touched = (controller.dispatchTouch(event)?.getTouchedItem()?.data as? TextData)?.let { items[it] }
                ?: return false
            // The down event is consumed as well so the up reaches this view; selection and tap
            // fire only on up.
            if (event.action == MotionEvent.ACTION_UP) {
                listener?.onItemSelected(touched, params?.isFullscreen == true)
                if (tapEnabled) {
                    onTap?.invoke()
                }
            }
            return true
        }
    }

    private val frame = object : Runnable {
        override fun run() {
            if (!running) {
                return
            }
            advance()
            view.postDelayed(this, FRAME_MS)
        }
    }

    init {
        callback.onPlayerCreated(this)
    }

    private fun newController() = MeteorController().also {
        // Only the top-lane layer exists, which is why every TextData is given TOP_LAYER.
        it.addRenderLayer(TopDanmakuLayer(it, it.cachePool))
    }

    private fun startFrames() {
        // onAttachedToWindow, bindPlayParams and onVideoPlay all call this, and the running flag
        // keeps the frame from being posted twice.
        if (!running && !released && view.isAttachedToWindow) {
            running = true
            view.post(frame)
        }
    }

    /** One frame: the danmakus of the play position come up, the ones done go (nothing moves while it stands). */
    private fun advance() {
        // Until bindPlayParams sets a player, frames keep being posted but do nothing.
        val player = player ?: return
        val position = player.getCurrentPosition().toLong()
        loadAround(position)
        if (settings.switches.isVisible != shownVisible) {
            // switched on or off: drawn anew
            shownVisible = settings.switches.isVisible
            view.invalidate()
        }
        // A paused player keeps its position, so the renderer is left alone unless danmakus
        // arrived or a clear set dataAdded.
        if (position == lastPosition && !dataAdded) {
            return
        }
        lastPosition = position
        dataAdded = false
        applySettings()
        val shown = controller.advance(position)
        // The style's alpha runs from 0 to 255; for example, 128 gives a view alpha of about 0.5.
        view.alpha = settings.stateSettings.alpha / 255f
        if (shown > 0 || shownCount > 0) {
            view.invalidate()
        }
        shownCount = shown
    }

    private fun applySettings() {
        val config = controller.getConfig()
        config.text.size = settings.stateSettings.textSize
        val showDuration = settings.layout.scrollDuration.toLong()
        if (config.getCommonConfig().getShowDuration() != showDuration) {
            config.getCommonConfig().setShowDuration(showDuration)
        }
    }

    /** Asks for the window the position lies in and the next, each once. */
    private fun loadAround(positionMs: Long) {
        // a video of no group has no danmakus
        val groupId = params?.groupId?.takeIf { it > 0 } ?: return
        // Integer division floors to the window start: 21500 ms gives 21 s, and 21 / 8 * 8 = 16,
        // so windows 16 and 24 are requested.
        val window = positionMs / 1000 / WINDOW_SECONDS * WINDOW_SECONDS
        for (start in listOf(window, window + WINDOW_SECONDS)) {
            if (!loadedWindows.add(start)) {
                continue
            }
            // A clearDanmaku before the answer raises loadGeneration, so the late answer neither
            // adds danmakus nor touches the new loadedWindows.
            val generation = loadGeneration
            network.fetchDanmakus(groupId, start, { response ->
                view.post { if (generation == loadGeneration) addDanmakus(groupId, response.data.orEmpty()) }
            }, { error ->
                // asked again when the position comes back to it
                view.post { if (generation == loadGeneration) loadedWindows.remove(start) }
                host?.reportALog("DanmakuViewImpl", "danmaku window $start of $groupId failed: $error")
            })
        }
    }

    private fun addDanmakus(groupId: Long, list: List<Danmaku>, timeMs: Long? = null) {
        // Drops data after release, or when params have moved on to another group.
        if (released || params?.groupId != groupId) {
            return
        }
        val data = list.filter { !it.text.isNullOrEmpty() }.map { danmaku ->
            TextData().apply {
                text = danmaku.text
                // timeMs is passed only for the viewer's own sent danmaku, so it shows at the
                // exact millisecond (21500) rather than the whole second (21000).
                time = timeMs ?: (danmaku.offsetTime * 1000)
                layer = TOP_LAYER
                textColor = settings.stateSettings.textColor
                typeface = settings.stateSettings.typeface
            }.also { items[it] = Item(danmaku) }
        }
        controller.addData(data)
        dataAdded = true
    }

    override val danmakuView: View?
        get() = view

    override val opacity: Float
        get() = settings.stateSettings.alpha / 255f

    override fun setSettings(style: Settings2) {
        settings = style
    }

    override fun bindPlayParams(params: DanmakuPlayParams) {
        // A new group discards the old danmakus and windows; rebinding the same group keeps them
        // and only fetches the player again.
        if (this.params?.groupId != params.groupId) {
            clearDanmaku()
        }
        this.params = params
        player = callback.createTimeProvider()
        startFrames()
    }

    override fun setListener(listener: DanmakuEventListener) {
        this.listener = listener
    }

    override val danmakuSwitches: DanmakuSwitches
        get() = settings.switches

    override val layoutSettings: LayoutSettings
        get() = settings.layout

    override val stateSettings: DanmakuStyle
        get() = settings.stateSettings

    override fun addPaths(paths: List<Path>, playbackPosition: Int, isPlaying: Boolean) {
        maskPaths = paths
        view.invalidate()
    }

    override fun setTapActions(onTap: () -> Unit, onLongTap: () -> Unit, tapEnabled: Boolean, longTapEnabled: Boolean) {
        this.onTap = onTap
        this.tapEnabled = tapEnabled
    }

    override fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    override fun hitTest(x: Float, y: Float): Boolean {
        if (!settings.switches.isVisible) {
            return false
        }
        val now = SystemClock.uptimeMillis()
        // Builds a synthetic ACTION_DOWN at the point to ask the renderer whether an item lies
        // there; the finally block recycles it even if dispatch throws.
        val event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0)
        return try {
            controller.dispatchTouch(event) != null
        } finally {
            event.recycle()
        }
    }

    override fun showInputPanel(onShow: () -> Unit, onDismiss: () -> Unit, fullScreen: Boolean, portrait: Boolean) {
        val activity = view.context as? Activity ?: return
        val groupId = params?.groupId ?: return
        if (host != null && !host.isLoggedIn()) {
            // After sign-in, the same call is repeated with the same callbacks.
            host.openLogin(activity) { showInputPanel(onShow, onDismiss, fullScreen, portrait) }
            return
        }
        listener?.onStateChanged(fullScreen, STYLE_INPUT)
        var dialog: DanmakuInputDialog? = null
        // A var, so the send callback can dismiss this very dialog. A send clears the draft, a
        // dismissal keeps the typed text, and the provider offers that text on the next open.
        dialog = DanmakuInputDialog(activity, fullScreen, portrait, groupId, { text, position ->
            draft = ""
            send(groupId, text, position, fullScreen)
            dialog?.dismiss()
        }, { text ->
            draft = text
            onDismiss()
        }, { draft }, null, null)
        onShow()
        dialog.show()
    }

    /** Posts the danmaku at the play position and shows it at once. */
    private fun send(groupId: Long, text: String, position: Int, fullScreen: Boolean) {
        // Falls back to 0 without a player; the server gets whole seconds, so 21500 ms is sent as
        // 21.
        val positionMs = player?.getCurrentPosition()?.toLong() ?: 0L
        network.sendDanmaku(groupId, text, positionMs / 1000, position, {
            view.post {
                // Shown locally only once the server accepts it, at positionMs rather than the
                // rounded second.
                addDanmakus(groupId, listOf(Danmaku(groupId = groupId, offsetTime = positionMs / 1000, text = text, position = position)), positionMs)
                listener?.onLayerVisibilityChanged(STYLE_INPUT, fullScreen)
            }
        }, { error ->
            view.post { listener?.onReportSent(error?.message ?: "", STYLE_INPUT, fullScreen) }
        })
    }

    override fun release() {
        released = true
        running = false
        // Removes a frame already posted; the released flag then keeps startFrames from running
        // again.
        view.removeCallbacks(frame)
    }

    override fun clearDanmaku() {
        // The fresh controller drops everything the renderer held, and it must be sized here
        // because onSizeChanged fires only on a size change.
        controller = newController().also { it.setSize(view.width, view.height) }
        loadGeneration++
        loadedWindows.clear()
        items.clear()
        // Makes the next frame advance the new controller even if the position has not moved.
        dataAdded = true
        view.invalidate()
    }

    override fun onVideoSeekStart() {
        // what was up belongs to the time left
        clearDanmaku()
    }

    override fun onVideoReleased() {
        // Frames stop without release, so onVideoPlay or reattaching can start them again.
        running = false
    }

    override fun onVideoPlay() {
        startFrames()
    }

    companion object {
        /** The top lanes' layer ([TopDanmakuLayer.getLayerId]). */
        private const val TOP_LAYER = 1002

        /** The input's style as the listener hears it (2 is the "+1" of another's danmaku). */
        private const val STYLE_INPUT = 1

        /** Play time between frames, in ms (the renderer counts 16 ms a frame). */
        private const val FRAME_MS = 16L

        /** Seconds of danmakus one request brings ([DanmakuNetwork.fetchDanmakus]). */
        private const val WINDOW_SECONDS = 8L
    }
}
