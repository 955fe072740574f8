/*
 * Builds a 2 dp progress strip aligned to the bottom of the player and drives it from player
 * events. Position events set the play fraction, event 108 sets the buffer value, and event 101
 * resets play progress to zero. Whether the strip shows depends on two fields, paused and
 * keepVisible, and on whether the toolbar state provider reports a lock. Panels and popups force
 * the strip visible and hide it on dismissal unless the player is paused or completed. Every show,
 * hide and progress call goes to the listener found in the inflated view, and each is a no-op
 * until onCreateView has set it.
 */
package com.bytedance.ep.m_video_lesson.video.layer.progressbar

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolbarStateProvider
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.event.BooleanPairEvent
import com.ss.android.videoshop.event.CodeEvent
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.event.PositionEvent
import com.ss.android.videoshop.layer.base.BaseLayer
import com.ss.android.videoshop.utils.ProgressUtils

class ProgressBarLayer : BaseLayer() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        /**
         * Strip height in dp, converted to pixels in onCreateView.
         */
        private const val NORMAL_PROGRESS_HEIGHT = 2f
    }

    private var progressView: View? = null
    /**
     * The progress-bar view from the inflated layout; it stays null until onCreateView runs, so
     * earlier calls do nothing.
     */
    private var progressCallback: ProgressBarContract.ProgressBarListener? = null
    /**
     * Holds the first flag of the last event 300 and keeps the strip shown when event 104 arrives.
     */
    private var keepVisible = false
    /**
     * Set by event 102 and cleared by event 104; only the event-300 branch reads it.
     */
    private var paused = false

    /**
     * Returns the same list instance on every call.
     */
    override fun getSupportEvents(): ArrayList<Int> {
        return handledEvents
    }

    override fun getLayerType(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22018)
        if (result.isSupported) {
            return result.result as Int
        }
        return LayerIds.instance.getProgressBarId()
    }

    override fun onCreateView(context: Context, inflater: LayoutInflater): List<Pair<View?, RelativeLayout.LayoutParams?>?> {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(context, inflater), this, quickRedirect, false, 22017)
        if (result.isSupported) {
            return result.result as List<Pair<View?, RelativeLayout.LayoutParams?>?>
        }
        // The view is inflated against the layer root for its layout params but not attached,
        // because the layer returns it in the result list.
        progressView = getLayoutInflater(context).inflate(
            VideoLessonResources.LayoutRes.progressBarLayer,
            getLayerRootContainer(),
            false
        )
        val progressParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                UIUtils.dpToPx(getContext(), NORMAL_PROGRESS_HEIGHT).toInt()
            )
        progressView?.let {
            // The view with the progress-bar id must implement ProgressBarListener; the cast
            // throws if it does not.
            progressCallback =
                progressView!!.findViewById<View>(VideoLessonResources.IdRes.progressBar) as ProgressBarContract.ProgressBarListener
            progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        }

        return listOf(
            Pair(progressView, progressParams)
        )
    }

    fun hideProgress() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22019).isSupported) {
            return
        }
        progressCallback?.hide()
    }

    fun showProgress() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22016).isSupported) {
            return
        }
        progressCallback?.show()
    }

    fun updatePlayProgress(progress: Float) {
        if (PatchProxy.proxy(arrayOf<Any>(progress), this, quickRedirect, false, 22020).isSupported) {
            return
        }
        progressCallback?.setPlayProgress(progress)
    }

    fun updateBufferProgress(bufferProgress: Float) {
        if (PatchProxy.proxy(arrayOf<Any>(bufferProgress), this, quickRedirect, false, 22022).isSupported) {
            return
        }
        progressCallback?.setBufferProgress(bufferProgress)
    }

    override fun handleVideoEvent(event: Event): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(event), this, quickRedirect, false, 22021)
        if (result.isSupported) {
            return result.result as Boolean
        }
        when (event.eventType) {
            104 -> {
                paused = false
                val lockStateProvider =
                    queryStateInquirer(ToolbarStateProvider::class.java)
                // A missing toolbar provider counts as unlocked.
                val isLocked = lockStateProvider != null && lockStateProvider.isLocked()
                // After event 104 the strip stays only when keepVisible is set or the toolbar is
                // locked. For example, with keepVisible false and no lock it hides.
                if (keepVisible || isLocked) {
                    showProgress()
                } else {
                    hideProgress()
                }
            }
            102 -> {
                paused = true
                // Event 102 always shows the strip.
                showProgress()
            }
            200 -> {
                val positionEvent = event as PositionEvent
                // ProgressUtils turns the position and duration into the play fraction passed to
                // the listener.
                updatePlayProgress(
                    ProgressUtils.calculateProgress(
                        positionEvent.position, positionEvent.duration
                    )
                )
            }
            108 -> {
                val bufferEvent = event as CodeEvent
                // The event code is passed unchanged as the buffer value.
                updateBufferProgress(bufferEvent.code.toFloat())
            }
            101 -> {
                updatePlayProgress(0f)
            }
            300 -> {
                if (event is BooleanPairEvent) {
                    keepVisible = event.firstFlag
                    val lockStateProvider =
                        queryStateInquirer(ToolbarStateProvider::class.java)
                    val isLocked = lockStateProvider != null && lockStateProvider.isLocked()
                    // Unlike event 104, this check also keeps the strip while paused. For example,
                    // with keepVisible false and paused true, the strip stays shown.
                    if (keepVisible || paused || isLocked) {
                        showProgress()
                    } else {
                        hideProgress()
                    }
                }
            }
            PlayerEvent.PANEL_SHOWN -> {
                showProgress()
            }
            PlayerEvent.PANEL_DISMISSED -> {
                // Throws if the layer has no player. A paused or completed player keeps the strip
                // shown after the panel closes.
                val player = getVideoPlayer()!!
                if (!player.isPaused() && !player.isCompleted()) {
                    hideProgress()
                }
            }
            PlayerEvent.POPUP_SHOWN -> {
                showProgress()
            }
            PlayerEvent.POPUP_DISMISSED -> {
                val player = getVideoPlayer()!!
                if (!player.isPaused() && !player.isCompleted()) {
                    hideProgress()
                }
            }
        }
        // Every branch falls through to the base class, which supplies the return value.
        return super.handleVideoEvent(event)
    }

    /**
     * Lists exactly the event types that handleVideoEvent branches on, and getSupportEvents
     * returns this list. A new branch needs a matching entry here.
     */
    private val handledEvents = arrayListOf(
        101,
        104,
        102,
        108,
        200,
        300,
        PlayerEvent.PANEL_SHOWN,
        PlayerEvent.PANEL_DISMISSED,
        PlayerEvent.POPUP_SHOWN,
        PlayerEvent.POPUP_DISMISSED
    )
}
