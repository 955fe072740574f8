/*
 * Adds a full-size view to the player and drives it from player events: the mark controls are
 * shown, hidden or restyled according to full-screen state, screen lock and purchase status, and a
 * comment notice appears when playback reaches a scheduled second. Button callbacks from
 * MarkLayerView come back through the MarkActions overrides, which add comment marks through the
 * MarkController, post events and report clicks. markCommentIds collects ids from addCommentMark
 * and is read by other code through NoticeListProvider. The event handlers use markLayerView
 * without checking it, so ensureMarkLayerView must run first.
 */
package com.bytedance.ep.m_video_lesson.video.layer.mark.action

import android.view.ViewGroup
import com.bytedance.ep.basebusiness.dialog.app_store_review.ReviewDialogHost
import com.bytedance.ep.m_video.entity.isBoughtLesson
import com.bytedance.ep.m_video.entity.isPortraitVideo
import com.bytedance.ep.m_video.entity.playAuthType
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.CommentMarkEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.MarkTriggerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.TimeEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.CommentNoticeEvent
import com.bytedance.ep.m_video_lesson.video.layer.util.CaptureTipStore
import com.bytedance.ep.m_video_lesson.video.layer.util.durationMs
import com.bytedance.ep.m_video_lesson.video.layer.util.progressMs
import com.bytedance.ep.m_video_lesson.video.layer.mark.MarkActions
import com.bytedance.ep.m_video_lesson.video.layer.mark.MarkController
import com.bytedance.ep.m_video_lesson.video.layer.screen_capture.ScreenCaptureHelper
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolbarStateProvider
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.m_video_lesson.video.mark.Mark
import com.bytedance.ep.m_video_lesson.videomark.isMarkContentSupported
import com.bytedance.ep.m_video_lesson.videomark.VideoMarkFactory
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.CommentNotice
import com.bytedance.ep.rpc_idl.model.ep.modellesson.PlayAuthType
import com.bytedance.ep.uikit.base.ToastUtils
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.api.i
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.e.a.b_2
import com.ss.android.videoshop.event.ProgressChangeEvent
import com.ss.android.videoshop.c.c_2
import com.ss.android.videoshop.event.BooleanPairEvent
import com.ss.android.videoshop.event.g
import kotlin.math.max

/**
 * Mark基本操作层
 */
class MarkActionLayer(private val markLayer: MarkController?) : b_2(), MarkActions {

    /**
     * Assigned once in ensureMarkLayerView; most branches of a(event) call it directly, so it has
     * to exist before those events arrive.
     */
    lateinit var markLayerView: MarkLayerView
    /**
     * Ids handed to the addCommentMark callback in showMarkPanel; duplicates are not checked.
     * Entries are removed by DELETE_MARK and the list is cleared on event 101 and in a(host).
     */
    private val markCommentIds = ArrayList<Long>()
    /**
     * Only ever set to true, by SHOW_MARK_LAYER; it gates hiding and re-layout on events 300,
     * HIDE_MARK_ENTRY and SHOW_MARK_ENTRY.
     */
    private var markLayerShown = false
    /**
     * Starts true, then follows V()?.k() on event 112 and the BooleanPairEvent flag on event 300,
     * falling back to false when either is missing.
     */
    private var isFullScreen = true

    // playback second at which the pending notice is shown, -1 when there is none
    private var lastNoticeTime = -1L
    /**
     * First element of the latest non-empty notice list; an empty list leaves it unchanged and
     * only resets lastNoticeTime.
     */
    private var currentNotice: CommentNotice? = null
    /**
     * Created on first use; j() returns this same instance every time, so readers see the live
     * markCommentIds list.
     */
    private val noticeListProvider: NoticeListProvider by lazy {
        NoticeListProvider()
    }

    override fun b(): Int {
        return LayerIds.instance.layerIdW
    }

    override fun j(): i {
        return noticeListProvider
    }

    private fun isVideoPlaying(): Boolean {
        return T().isPortraitVideo && T()?.t() == true
    }

    private fun getCurrentPosition(): Long {
        val player = V()
        return (player?.c() ?: 0).toLong()
    }

    /**
     * Looks up the mark at the current second, dividing V()?.d() by 1000 and using 0 when V() is
     * null.
     */
    private fun getCurrentMark(): Mark? {
        val player = V()
        val time = (player?.d() ?: 0) / 1000
        return markLayer?.findMark(time)
    }

    /**
     * The callback is empty, so the id of this comment is never added to markCommentIds, unlike
     * the one created in showMarkPanel.
     */
    private fun requestNotice() {
        val time = (V()?.d() ?: 0) / 1000
        markLayer?.addCommentMark(
            VideoMarkFactory.createComment(
                time.toInt(),
                3
            )
        ) {
        }
    }

    inner class NoticeListProvider : i {
        fun getCommentIds(): ArrayList<Long> {
            return markCommentIds
        }

        fun getCommentCount(): Int {
            return markCommentIds.size
        }
    }

    override fun C_(): Set<Int> {
        return setOf(
            PlayerEvent.SHOW_MARK_LAYER,
            PlayerEvent.UPDATE_MARK_NOTICE_LIST
        )
    }

    /**
     * Repeated calls do nothing; the -1, -1 layout params are MATCH_PARENT for both width and
     * height.
     */
    private fun ensureMarkLayerView() {
        if (!::markLayerView.isInitialized) {
            markLayerView = MarkLayerView(context = S()).also {
                it.setCallback(this)
            }
            a(markLayerView, A_(), ViewGroup.LayoutParams(-1, -1))
        }
    }

    /**
     * The commentId and the list entry are set inside the callback, so whether CommentMarkEvent
     * carries the id depends on when addCommentMark invokes it. The review host call only happens
     * when S() is a ReviewDialogHost.
     */
    override fun showMarkPanel() {
        val player = V()
        val time = (player?.d() ?: 0) / 1000
        val comment = VideoMarkFactory.createComment(
            time.toInt(), 1
        )

        markLayer?.addCommentMark(comment) {
            comment.commentId = it.toString()
            markCommentIds.add(it)
        }
        c(CommentMarkEvent(videoMark = comment, mark = getCurrentMark()))

        val host = S() as? ReviewDialogHost
        host?.onScoreSelected(true)

        VideoLogger.reportMarkImportantPointClick(
            T()?.let { it.videoLoggerExtra }
        )
    }

    /**
     * Runs the screen-capture path: it returns after a toast when ScreenCaptureHelper refuses the
     * current progress and duration. Otherwise it posts SCREEN_CAPTURE and adds a notice comment.
     * The tip toast appears only on the first success, and the store is marked before the toast is
     * shown.
     */
    override fun hideMarkPanel() {
        if (!ScreenCaptureHelper.instance.canAddCapture(
                progressMs,
                durationMs
            )
        ) {
            ToastUtils.showToastResourceDefault(
                    S(),
                    VideoLessonResources.StringId.screen_capture_unavailable
            )
            return
        }

        c(c_2(PlayerEvent.SCREEN_CAPTURE))
        requestNotice()
        if (!CaptureTipStore.isCaptureTipShown()) {
            CaptureTipStore.markCaptureTipShown()
            ToastUtils.showToastResourceDefault(
                S(),
                VideoLessonResources.StringId.screen_capture_tip
            )
        }
    }

    /**
     * Every code that a(event) branches on is listed here. 102 and MARK_LIST_CHANGED are listed
     * with no branch and go straight to super.a.
     */
    override fun c(): ArrayList<Int> {
        return arrayListOf(
            112,
            300,
            200,
            102,
            PlayerEvent.SHOW_MARK_LAYER,
            PlayerEvent.UPDATE_MARK_NOTICE_LIST,
            PlayerEvent.SHOW_MARK_ENTRY,
            PlayerEvent.HIDE_MARK_ENTRY,
            101,
            PlayerEvent.MARK_LIST_CHANGED,
            PlayerEvent.DELETE_MARK
        )
    }

    /**
     * Posts ASK_TEACHER, then a MarkTriggerEvent whose enabled flag is V()?.e() (false when
     * absent), then a(a_2(208)), and only then the review host call and the click report.
     */
    override fun notifyMarksChanged() {
        c(c_2(PlayerEvent.ASK_TEACHER))

        val player = V()
        c(
            MarkTriggerEvent(
                mark = getCurrentMark(), wrapper = null, visible = true,
                enabled = player?.e() ?: false, trigger = "ask_teacher"
            )
        )
        a(a_2(208))
        val host = S() as? ReviewDialogHost
        host?.onScoreSelected(true)

        VideoLogger.reportAskTeacherClick(T().videoLoggerExtra)
    }

    /**
     * Every branch falls through to super.a(event), whose result is returned. The casts for
     * UPDATE_MARK_NOTICE_LIST and 200 are unchecked, so another event class under those codes
     * throws ClassCastException.
     */
    override fun a(event: g?): Boolean {
        when (event?.g()) {
            101 -> {
                // Resets the pending notice and the id list and hides both the controls and the
                // notice.
                lastNoticeTime = -1L
                markCommentIds.clear()
                markLayerView.hide()
                markLayerView.hideNotice()
            }
            112 -> {
                val toolbar = a(ToolbarStateProvider::class.java)
                val isScreenLocked = toolbar?.isLocked() ?: false
                val isNotBought = !T().isBoughtLesson
                isFullScreen = V()?.k() ?: false

                // The layer stays visible only when full screen and unlocked; otherwise it is
                // hidden.
                if (!isFullScreen || isScreenLocked) {
                    markLayerView.hide()
                } else {
                    markLayerView.updateMarkConstraints(isVideoPlaying())
                    markLayerView.setMarkState(isVideoPlaying(), isNotBought)
                }
            }
            300 -> {
                val fullScreenEvent = event as? BooleanPairEvent
                // A non-BooleanPairEvent counts as not full screen.
                isFullScreen = fullScreenEvent?.firstFlag ?: false
                if (markLayerShown) {
                    if (isFullScreen == false) {
                        markLayerView.hide()
                    } else {
                        markLayerView.updateMarkConstraints(isVideoPlaying())
                    }
                }
                // Runs even when the layer was never shown, so the notice position tracks every
                // change of screen mode.
                markLayerView.updateNoticeTopMargin(isFullScreen, isVideoPlaying())
            }
            PlayerEvent.SHOW_MARK_LAYER -> {
                // The layer counts as shown only when V()?.j() is not true, which includes V()
                // being null.
                if (V()?.j() != true) {
                    markLayerShown = true
                    val isPlaying = isVideoPlaying()
                    markLayerView.setMarkState(isPlaying, !T().isBoughtLesson)
                }
            }
            PlayerEvent.DELETE_MARK -> {
                val deleteEvent = event as? TimeEvent
                // Removes the first id equal to the event's time; an unknown id leaves the list
                // unchanged.
                deleteEvent?.time?.let {
                    markCommentIds.remove(it)
                }
            }
            PlayerEvent.HIDE_MARK_ENTRY -> {
                if (isFullScreen && markLayerShown) {
                    markLayerView.hide()
                }
            }
            PlayerEvent.SHOW_MARK_ENTRY -> {
                if (isFullScreen && markLayerShown) {
                    // Tests playAuthType against Buyed, whereas SHOW_MARK_LAYER and event 112 use
                    // isBoughtLesson.
                    markLayerView.setMarkState(isVideoPlaying(), T().playAuthType != PlayAuthType.Buyed.value)
                }
            }
            PlayerEvent.UPDATE_MARK_NOTICE_LIST -> {
                onNoticeListUpdated((event as CommentNoticeEvent).notices)
            }
            200 -> {
                // For example, a value of 17400 gives second 17, which matches a lastNoticeTime of
                // 17.
                updateMarkAt((event as ProgressChangeEvent).a() / 1000)
            }
        }
        return super.a(event)
    }

    /**
     * Drops the ids and the pending notice time before super.a receives the host.
     */
    override fun a(host: com.ss.android.videoshop.e.b_2?) {
        markCommentIds.clear()
        lastNoticeTime = -1L
        super.a(host)
    }

    /**
     * Acts only on the exact second equal to lastNoticeTime, so a progress jump past it skips the
     * notice. The margin is recomputed from current state before the notice is shown.
     */
    private fun updateMarkAt(time: Long) {
        if (!isMarkContentSupported()) return

        if (time == lastNoticeTime) {
            val isFullScreen = V()?.k() ?: false
            markLayerView.updateNoticeTopMargin(isFullScreen, T()?.t() == true)
            markLayerView.showCommentNotice(currentNotice) {
                VideoLogger.reportGreatFragmentFlowShow(
                    T().videoLoggerExtra,
                    isFullScreen
                )
            }
        }
    }

    /**
     * Only the first notice is used. A null or empty list sets lastNoticeTime to -1 but leaves
     * currentNotice in place.
     */
    private fun onNoticeListUpdated(list: List<CommentNotice>?) {
        if (!isMarkContentSupported()) return

        if (list.isNullOrEmpty()) {
            lastNoticeTime = -1L
            return
        }

        currentNotice = list[0]
        // Shows the first notice 3 seconds before its start, floored at 0; e.g. noticeStartTime 20
        // gives 17.
        lastNoticeTime = max(0L, list[0].noticeStartTime - 3)
        markLayerView.resetCountdown()
    }

    /**
     * super.a runs first and then the view is created; after this override returns, the event
     * handlers can safely touch markLayerView.
     */
    override fun a(layers: List<Int>, player: o) {
        super.a(layers, player)
        ensureMarkLayerView()
    }
}
