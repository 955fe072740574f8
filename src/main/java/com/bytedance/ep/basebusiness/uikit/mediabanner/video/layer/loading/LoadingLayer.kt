/*
 * Shows and hides a full-size loading overlay on a video player in response to player events, and
 * feeds download speed into it. handleVideoEvent maps event codes to one of three actions: show
 * the initial variant, show the playback variant, or hide. Code 111 hides after 500 ms by sending
 * MSG_REMOVE_LOADING through the layer's handler, and handleMsg receives it. attach registers a
 * SpeedCallback that, once a player is bound, turns on the engine's speed test and passes each
 * reading to the view. Every view call goes through loadingView, which onCreateView fills; until
 * then those calls do nothing.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.video.layer.loading

import android.content.Context
import android.os.Message
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.ep.basebusiness.uikit.mediabanner.video.VideoLayerType
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.api.VideoPlayerListener
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.entity.PlayConfig
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.mediaview.SimpleMediaView
import com.ss.android.videoshop.layer.base.BaseVideoLayer

class LoadingLayer : BaseVideoLayer() {

    /**
     * Keeps the host to look up its VideoContext and the layer to reach its loadingView; attach
     * creates a new one on each call.
     */
    class SpeedCallback(
        private val host: SimpleMediaView,
        private val layer: LoadingLayer
    ) : VideoPlayerListener.VideoPlayerListenerAdapter() {

        override fun bindInquirer(videoStateInquirer: VideoPlayer, entity: PlayConfig) {
            super.bindInquirer(videoStateInquirer, entity)
            // If the context has no engine at bind time, speed reporting is not turned on for that
            // binding.
            VideoContext.getVideoContext(host.context).videoEngine?.let { videoEngine ->
                videoEngine.setTestSpeedEnable(1) { s ->
                    layer.loadingView?.setDownloadSpeed(s)
                }
            }
        }
    }

    private var loadingView: LoadingView2? = null

    /**
     * Listed codes with no branch in handleVideoEvent, such as 300 or 112, only reach super.
     */
    override fun getSupportEvents(): ArrayList<Int> {
        return arrayListOf(
            101,
            107,
            109,
            300,
            111,
            113,
            100,
            116,
            104,
            112
        )
    }

    override fun handleVideoEvent(event: Event): Boolean {
        when (event.eventType) {
            100 -> showInitLoading()

            107 -> showPlayLoading()

            111 -> {
                // hide the loading view after a short delay
                handler?.sendEmptyMessageDelayed(MSG_REMOVE_LOADING, 500)
            }

            101,
            105,
            109 -> hideLoading()

            113,
            116,
            -> hideLoading()

        }
        return super.handleVideoEvent(event)
    }

    override fun attach(host: SimpleMediaView) {
        super.attach(host)
        host.registerVideoPlayListener(SpeedCallback(host, this))
    }

    override fun handleMsg(msg: Message) {
        when (msg.what) {
            MSG_REMOVE_LOADING -> hideLoading()
        }
    }

    /**
     * Both LayoutParams sizes are -1, so the view matches the layer's width and height; the view
     * is also stored for later show, hide and speed calls.
     */
    override fun onCreateView(context: Context, inflater: LayoutInflater): List<Pair<View, RelativeLayout.LayoutParams>> = listOf(Pair<View, RelativeLayout.LayoutParams>(LoadingView2(context).also { loadingView = it }, RelativeLayout.LayoutParams(-1, -1)))

    private fun hideLoading() {
        loadingView?.hide()
    }

    private fun showPlayLoading() {
        // Cancels any pending delayed hide, so a 111 followed within 500 ms by 107 leaves the
        // loading view visible instead of hiding it.
        handler?.removeMessages(MSG_REMOVE_LOADING)
        loadingView?.showLoading(false)
    }

    private fun showInitLoading() {
        handler?.removeMessages(MSG_REMOVE_LOADING)
        loadingView?.showLoading(true)
    }

    companion object {
        private const val MSG_REMOVE_LOADING = 2001
    }

    override fun getLayerType(): Int {
        return VideoLayerType.firstType
    }

}
