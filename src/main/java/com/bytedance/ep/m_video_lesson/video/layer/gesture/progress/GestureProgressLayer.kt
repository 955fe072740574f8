/*
 * Shows seek feedback while a progress gesture runs, either as a thumbnail preview view or as a
 * bottom row of position and duration text. onInit inflates VideoThumbBinding, keeps its child
 * views and adds the root to the layer container. onEvent handles show and hide codes plus codes
 * 300 and 112. On show in full screen with a thumbnail view, it turns on the thumbnail loader and
 * passes the ProgressParam to that view; otherwise it formats the times into the two text views.
 * cachedShowState holds the last size mode applied, so repeated values are skipped and hiding
 * clears it.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture.progress

import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.binding.VideoThumbBinding
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.ProgressParam
import com.bytedance.ep.m_video_lesson.widget.VideoThumbInfoView
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.DateTimeUtils
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.event.BooleanPairEvent
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.e.a.BaseLayer
import com.ss.ttvideoengine.model.VideoThumbInfo

internal class GestureProgressLayer : BaseLayer() {
    private var bottomContainer: LinearLayout? = null
    private var thumbInfoView: VideoThumbInfoView? = null
    private var infoContainer: View? = null
    private var startTimeView: TextView? = null
    private var endTimeView: TextView? = null
    /**
     * The last value given to applyShowState. It is null after a hide, so the next non-null value
     * always reaches setThumbShown.
     */
    private var cachedShowState: Boolean? = null

    override fun getLayerId(): Int {
        return LayerIds.layerIdK
    }

    private fun refreshVideoContext() {
        thumbInfoView?.videoContext = videoPlayer?.videoContext
    }

    /**
     * Removes the thumbnail loader and puts the bottom container's bottom margin back to 83dp. It
     * runs at init and from the code 300 path.
     */
    private fun resetThumbLayout() {
        thumbInfoView?.loadThumbCallback = null
        bottomContainer?.apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = ResourceUtils.dpToPxInt(83)
            layoutParams = lp
        }
    }

    override fun getBlockingEvents(): Set<Int> {
        return setOf(PlayerEvent.BONGO_VIDEO_PROGRESS_SHOW)
    }

    /**
     * Codes 300 and 112 are listed next to the progress codes because onEvent has branches for
     * them too.
     */
    override fun getTriggerCodes(): ArrayList<Int> {
        return arrayListOf(
            PlayerEvent.BONGO_VIDEO_PROGRESS_HIDE, PlayerEvent.BONGO_VIDEO_PROGRESS_SHOW,
            300, 112
        )
    }

    /**
     * moveDuration is shown as the current position and duration as the total. A null param leaves
     * both texts unchanged.
     */
    private fun bindProgressInfo(param: ProgressParam?) {
        param ?: return
        val duration = param.duration
        val position = param.moveDuration
        startTimeView?.text = DateTimeUtils.formatDuration(position)
        endTimeView?.text = DateTimeUtils.formatDuration(duration)
    }

    private fun setInfoVisible(visible: Boolean) {
        infoContainer?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Example: true then true again returns early the second time; null then true calls
     * setThumbShown(true); true then null only records null and changes no size mode.
     */
    private fun applyShowState(show: Boolean?) {
        if (show == cachedShowState) return
        cachedShowState = show
        if (show != null) {
            setThumbShown(show)
        }
    }

    /**
     * The callback is installed only when none is set, so repeated shows keep the same lambda. The
     * thumbnail view and the bottom text row never show together: enabling shows the thumbnail
     * view and hides the row.
     */
    private fun configureThumbLoader(enabled: Boolean) {
        if (enabled) {
            if (thumbInfoView?.loadThumbCallback == null) {
                // Passes the player context and the callback's arguments straight to
                // SeekThumbPreview.getPreviewBitmap.
                thumbInfoView?.loadThumbCallback = { position: Long, duration: Long, thumbInfos: List<VideoThumbInfo>, size: Size ->
                    SeekThumbPreview.getPreviewBitmap(
                        videoPlayer?.context,
                        position,
                        duration,
                        thumbInfos,
                        size
                    )
                }
            }
        } else {
            thumbInfoView?.loadThumbCallback = null
        }
        thumbInfoView?.visibility = if (enabled) View.VISIBLE else View.GONE
        bottomContainer?.visibility = if (enabled) View.GONE else View.VISIBLE
    }

    private fun setThumbShown(shown: Boolean) {
        // Does nothing until onInit has created the thumbnail view.
        val infoView = thumbInfoView ?: return
        infoView.applySizeMode(shown)
    }

    override fun onEvent(event: Event?): Boolean {
        when (event?.eventType) {
            // Hiding clears the cached show state, so the next show applies its size mode again.
            PlayerEvent.BONGO_VIDEO_PROGRESS_HIDE -> {
                applyShowState(null)
                setInfoVisible(false)
            }
            PlayerEvent.BONGO_VIDEO_PROGRESS_SHOW -> {
                val infoView = thumbInfoView
                // Thumbnails are used only in full screen with a thumbnail view present; in every
                // other case the progress goes to the text row.
                val defaultThumbVisible = videoPlayer?.isFullScreen ?: false
                configureThumbLoader(defaultThumbVisible && infoView != null)
                setInfoVisible(true)
                val param = event?.payload as? ProgressParam
                if (defaultThumbVisible && infoView != null) {
                    // Example: full-screen vertical video gives applyShowState(true); full-screen
                    // horizontal video gives false.
                    val baseShow = defaultThumbVisible && (playConfig?.isVerticalVideo() == true)
                    applyShowState(baseShow)
                    infoView.onProgressUpdate(param)
                } else {
                    bindProgressInfo(param)
                }
            }
            // Hides both views first. A BooleanPairEvent with firstFlag true applies secondFlag as
            // the show state. If firstFlag is false, or the event is some other type, the
            // thumbnail layout is reset instead.
            300 -> {
                thumbInfoView?.visibility = View.GONE
                bottomContainer?.visibility = View.GONE
                val boolExtra = event as? BooleanPairEvent
                if (boolExtra != null) {
                    if (boolExtra.firstFlag) {
                        applyShowState(boolExtra.secondFlag)
                    } else {
                        resetThumbLayout()
                    }
                } else {
                    resetThumbLayout()
                }
            }
            // Points the thumbnail view at the player's current video context. In full screen it
            // then reapplies the show state from the vertical-video flag; outside full screen the
            // cache stays as it is.
            112 -> {
                refreshVideoContext()
                if (videoPlayer?.isFullScreen == true) {
                    val baseShow = playConfig?.isVerticalVideo() == true
                    applyShowState(baseShow)
                }
            }
        }
        return super.onEvent(event)
    }

    override fun onInit(dependencies: List<Int>, videoPlayer: VideoPlayer) {
        super.onInit(dependencies, videoPlayer)

        val layerBinding = VideoThumbBinding.inflate(LayoutInflater.from(context))
        bottomContainer = layerBinding.infoLayout
        infoContainer = layerBinding.contentLayout
        thumbInfoView = layerBinding.thumbInfo
        // These calls come after the views are assigned above, because they act on thumbInfoView
        // and bottomContainer.
        refreshVideoContext()
        resetThumbLayout()
        startTimeView = layerBinding.subtitleText
        endTimeView = layerBinding.durationText

        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )

        addLayerView(layerBinding.root, layerContainer, layoutParams)
    }
}
