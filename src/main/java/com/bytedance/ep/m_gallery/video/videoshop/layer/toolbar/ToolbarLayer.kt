/*
 * Draws a playback toolbar over a videoshop player and connects its controls to the player. The
 * layer subscribes to the event types in eventCodes. onEvent passes position and buffer updates to
 * the toolbar view, and switches its play state and visibility through updateToolbar, which also
 * records that state in playing. onCreateView builds the VideoToolbarLayer once and wires its
 * play/pause, download and seek callbacks to dispatchEvent and execCommand. toolbarLayout is
 * assigned only in onCreateView, so every path that touches it needs that call to have run first.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer.toolbar

import android.app.Activity
import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.ep.basebusiness.download.MediaDownloader
import com.bytedance.ep.basebusiness.utils.reportFailure
import com.bytedance.ep.basebusiness.utils.reportStart
import com.bytedance.ep.m_gallery.video.videoshop.layer.LayerIds
import com.bytedance.ep.m_video.event.ContextCommand
import com.bytedance.ep.m_video.event.ManualCommandParams
import com.bytedance.ep.m_video.entity.canDownload
import com.bytedance.ep.m_video.entity.getVideoEntity
import com.bytedance.ep.m_video.entity.videoUri
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.ss.android.videoshop.command.VideoCommandEvent
import com.ss.android.videoshop.event.CodeEvent
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.event.PositionEvent
import com.ss.android.videoshop.layer.base.BaseLayer

class ToolbarLayer : BaseLayer() {

    /**
     * Set only in onCreateView when a non-null context is given; reading it before that throws,
     * because it is lateinit.
     */
    internal lateinit var toolbarLayout: VideoToolbarLayer

    override fun getLayerId(): Int {
        return LayerIds.LAYER_1
    }

    /**
     * Returned by getEventIds as the event types this layer receives; onEvent handles some of them
     * and always defers to super afterwards.
     */
    private val eventCodes = arrayListOf(
        101,
        106,
        104,
        105,
        108,
        200,
        100,
        304,
        116,
        113,
        102,
        101
    )

    override fun getEventIds(): ArrayList<Int> {
        return eventCodes
    }

    /**
     * Holds the last play flag passed to updateToolbar; event 304 flips the toolbar from this
     * stored value, not from the player.
     */
    private var playing = false

    private fun refreshPlayState() {
        // A missing player counts as not playing.
        val isPlaying = videoPlayer?.isPlaying == true
        toolbarLayout.updatePlayState(isPlaying)
    }

    private fun togglePlayPause() {
        // With no player, no command is sent; otherwise the command type depends on isPlaying at
        // the moment of the tap, 208 when playing and 207 when not.
        val player = videoPlayer ?: return
        if (player.isPlaying) {
            dispatchEvent(VideoCommandEvent(208, ManualCommandParams()))
        } else {
            dispatchEvent(VideoCommandEvent(207, ManualCommandParams()))
        }
    }

    private fun startDownload() {
        // The start is reported before the Activity check, so a start record exists even when the
        // download fails at once.
        reportStart(BusinessScene.Gallery.DownLoad) {
            description = "gallery_download_start"
        }

        // MediaDownloader is called only with an Activity; any other or null context reports
        // failure -10000 with activityAsFail and returns.
        val context = context as? Activity
        if (context == null) {
            val params = hashMapOf<String, Any?>("activityAsFail" to true)
            BusinessScene.Gallery.DownLoad.reportFailure(-10000) {
                it.addExtras(params).addExtra("description", "gallery_download_fail")
            }
            return
        }
        val entity = playConfig.getVideoEntity()
        // When the entity or its fields are missing, conversationShortId and videoScene fall back
        // to 0, while objectId may stay null.
        val videoModel = VideoModel().apply {
            objectId = entity?.objectId
            conversationShortId = entity?.conversationShortId ?: 0L
            videoScene = entity?.videoScene ?: 0
            uri = playConfig.videoUri

                urlList = listOf(VideoModel.VideoUrl(playConfig?.bufferMode))
            }
        MediaDownloader.downloadVideo(context, videoModel)
    }

    private fun setBufferProgress(progress: Int) {
        toolbarLayout.setBufferProgress(progress)
    }

    /**
     * Treats progress as a percentage of the duration: with duration 120000 and progress 25f, 1f *
     * 120000 * 25 / 100 gives 30000. An unknown or non-positive duration gives 0.
     */
    fun calcSeekPosition(progress: Float): Long {
        val totalDuration = videoPlayer?.duration ?: 0L
        val seekPos = if (totalDuration > 0) {
            (1f * totalDuration * progress / 100).toLong()
        } else {
            0L
        }
        return seekPos
    }

    override fun onEvent(event: Event?): Boolean {
        when (event?.eventType) {
            200 -> {
                event as PositionEvent
                setProgress(event.position, event.duration)
            }

            108 -> {
                event as CodeEvent
                setBufferProgress(event.code)
            }

            304 -> {
                // a click on the layer flips the toolbar state while the player is active
                val isPlaying = videoPlayer?.isPlaying == true
                // Clicks while paused leave the toolbar unchanged.
                if (isPlaying) {
                    updateToolbar(!playing, false)
                }
            }

            106,
            105 -> {
                refreshPlayState()
            }

            // Events 113, 101 and 102 hide the toolbar in the non-playing state; 104 shows it in
            // the playing state.
            113,
            101,
            102 -> {
                updateToolbar(false, false)
            }
            104 -> updateToolbar(true, true)
        }
        // Returns super's result in every case, so handling an event here never consumes it on its
        // own.
        return super.onEvent(event)
    }

    private fun setProgress(position: Long, duration: Long) {
        toolbarLayout.updateProgress(position, duration)
    }

    private fun updateToolbar(play: Boolean, visible: Boolean) {
        playing = play
        // canDownload is refreshed on every state change, so the download control follows the
        // current playConfig.
        toolbarLayout.canDownload = playConfig.canDownload
        toolbarLayout.updateVisibility(play, visible)
    }

    override fun onCreateView(
        context: Context?,
        inflater: LayoutInflater?,
    ): MutableList<Pair<View, RelativeLayout.LayoutParams>> {
        if (context == null) {
            return super.onCreateView(context, inflater)
        }

        // Only the first call with a context returns the toolbar view; later calls fall through to
        // super, so the view is attached only once.
        if (!::toolbarLayout.isInitialized) {
            toolbarLayout = VideoToolbarLayer(context)

            toolbarLayout.togglePlayOrPause = {
                togglePlayPause()
            }

            toolbarLayout.download = {
                startDownload()
            }

            // The start of a seek goes through execCommand, while the other controls use
            // dispatchEvent.
            toolbarLayout.startSeeking = {
                execCommand(ContextCommand())
            }

            toolbarLayout.getSeekPos = {
                calcSeekPosition(it)
            }

            // getSeekPos only computes a position, while seekToPos also dispatches command 209
            // with the absolute position.
            toolbarLayout.seekToPos = {
                val seekPos = calcSeekPosition(it)
                val command = VideoCommandEvent(209, seekPos)
                dispatchEvent(command)
            }

            // -1 is MATCH_PARENT for both width and height, so the toolbar covers the whole layer.
            val params = RelativeLayout.LayoutParams(-1, -1)

            return mutableListOf(Pair(toolbarLayout, params))
        }

        return super.onCreateView(context, inflater)
    }
}
