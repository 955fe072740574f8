/*
 * Shows a dismissible recommendation card for a goods item over the video player, either after a
 * pause countdown or when event 200 arrives near the end. Events enter through a(event), which
 * binds goods, updates the gating flags, starts or cancels the countdown on d_3, and repositions
 * the card when toolbar, quick-look or slice layers change. canShowCard and shouldShowCard combine
 * those flags with a persisted close counter before showCard logs an exposure. c(b) clears the
 * view callback, queued messages and flags; a(eventSequence, videoPlayer) must run first because
 * it creates the view.
 */
package com.bytedance.ep.m_video_lesson.video.layer.recommend

import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bytedance.ep.m_video.entity.courseId
import com.bytedance.ep.m_video.entity.goodsId
import com.bytedance.ep.m_video.entity.lessonId
import com.bytedance.ep.m_video.event.VideoEventTypes
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.utils.CoursePlayUtils
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.quick_look.QuickLookStateProvider
import com.bytedance.ep.m_video_lesson.video.layer.slice.SliceLayerContract
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolbarStateProvider
import com.bytedance.ep.basebusiness.goodsprice.GoodsTrackParams
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.assist.getDefaultSku
import com.bytedance.ep.rpc_idl.assist.getLockedStock
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.putValue
import com.bytedance.ep.utils.putPairs
import com.ss.android.videoshop.api.i
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.c.c_2
import com.ss.android.videoshop.event.BooleanPairEvent
import com.ss.android.videoshop.event.BufferEvent
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2
import kotlin.math.max

/**
 * Implements RecommendLayerCallback so the view reports close and goods clicks back to
 * onCloseClicked and onGoodsClicked.
 */
class RecommendLayer : b_2(), RecommendLayerCallback {
    /**
     * Created once in initLayerView and reused after that; because it is lateinit, any access
     * before then throws.
     */
    internal lateinit var courseRecommendLayerView: RecommendLayerView
    private var currentGoods: Goods? = null
    /**
     * Set by showCard and cleared only by resetCardState, so the card shows at most once until
     * c(b) runs.
     */
    private var layerShown = false
    /**
     * Set on close, hide or goods click; while true, the height reported by LayerHeightProvider is
     * 0.
     */
    private var isCardClosed = false
    /**
     * Either "end" or "pause", recorded by showCard and sent with each tracking event.
     */
    private var showTiming: String? = null
    /**
     * Largest toolbar count seen so far; it only grows, because updateLayerOffset takes the max.
     */
    private var topOffset = 0
    /**
     * Cleared by updateShowFlag when the buffered position is within delayMillis of the end;
     * isWithinRange rejects the end card while it is false.
     */
    private var isProgressEnough = true
    /**
     * Holds the isNearEnd result from events 112 and RECOMMEND_GOODS, is forced true by 207 and
     * baseCode, and is required by isWithinRange.
     */
    private var isPlayingState = true
    /**
     * Set when a pause countdown starts so that cancelPendingShow knows to hide the card.
     */
    private var pendingShow = false
    private var skipPlayCheck = false
    /**
     * Target tick count for the pause countdown, loaded from settings in a(eventSequence,
     * videoPlayer); 5 applies only before then.
     */
    private var pauseDelaySeconds = 5
    /**
     * Settings are read once per layer instance, on the first delayMillis access, so later setting
     * changes are not picked up.
     */
    private val offsetTimeLazy =
        lazy { offsetTimeMillis }

    private val ignoredEvents: Set<Int> = setOf(PlayerEvent.RECOMMEND_GOODS)

    /**
     * Event codes returned from c(); the list holds every code handled in a(event), plus 106.
     */
    private val repurchaseEvents: ArrayList<Int> = arrayListOf(PlayerEvent.RECOMMEND_GOODS, 200, 300, 113, 106, 104, PlayerEvent.VIDEO_PAUSE, 115, 406, 207, VideoEventTypes.baseCode, 208, 112, PlayerEvent.QUICK_LOOK_SHOW, PlayerEvent.QUICK_LOOK_HIDE, PlayerEvent.SLICE_SHOW, PlayerEvent.SLICE_HIDE, PlayerEvent.TOOLBAR_SHOW, PlayerEvent.TOOLBAR_HIDE)

    override fun C_(): Set<Int> = ignoredEvents

    override fun c(): ArrayList<Int> = repurchaseEvents

    override fun a(eventSequence: MutableList<Int>?, videoPlayer: o?) {
        super.a(eventSequence, videoPlayer)
        // Read before the view is built; a missing settings instance falls back to 5.
        pauseDelaySeconds = pauseDisplayDelay
        initLayerView()
    }

    /**
     * Dispatches on the event code and always returns true; a null event or an unlisted code
     * changes nothing.
     */
    override fun a(event: g?): Boolean {
        when (event?.g()) {
            112 -> {
                isPlayingState = isNearEnd()
            }
            PlayerEvent.RECOMMEND_GOODS -> {
                // A payload that is not a RecommendGoodsEvent yields null, which clears
                // currentGoods and so blocks canShowCard.
                val payloadGoods = (event as? RecommendGoodsEvent)?.goods
                bindGoods(payloadGoods)
                isPlayingState = isNearEnd()
            }
            200 -> {
                showEndCard()
            }
            207, VideoEventTypes.baseCode -> {
                skipPlayCheck = true
                isPlayingState = true
            }
            208 -> {
                skipPlayCheck = false
                val bufferEvent = event as? BufferEvent
                // Only a buffering event updates isProgressEnough; otherwise the previous value
                // stays.
                if (bufferEvent?.isBuffering == true) {
                    updateShowFlag(bufferEvent.bufferedPosition)
                }
            }
            PlayerEvent.VIDEO_PAUSE -> {
                // Flagged first so that a later event 104 hides any card this countdown shows.
                pendingShow = true
                scheduleTimer()
            }
            104 -> {
                // Removes every queued countdown tick before hiding.
                cancelPendingShow()
                pendingShow = false
            }
            300 -> {
                val booleanPairEvent = event as? BooleanPairEvent
                // Hides only when firstFlag is false; a null or other event type is ignored.
                if (booleanPairEvent != null && !booleanPairEvent.firstFlag) {
                    hideCard()
                }
            }
            113, 115 -> {
                hideCard()
                // Clears the gating flags but not layerShown, so a card already shown is not shown
                // again.
                resetShowState()
            }
            406 -> {
                P().a(this)
            }
            PlayerEvent.TOOLBAR_SHOW, PlayerEvent.TOOLBAR_HIDE, PlayerEvent.QUICK_LOOK_SHOW, PlayerEvent.SLICE_SHOW, PlayerEvent.SLICE_HIDE, PlayerEvent.QUICK_LOOK_HIDE -> {
                updateLayerOffset()
            }
        }
        return true
    }

    override fun onCloseClicked() {
        recordCloseTime()
        isCardClosed = true
        c(c_2(PlayerEvent.RECOMMEND_CARD_HIDE))
        reportCardShow(currentGoods)
    }

    private fun resetShowState() {
        skipPlayCheck = false
        isProgressEnough = true
        isPlayingState = true
        pendingShow = false
    }

    private fun resetCardState() {
        layerShown = false
        isCardClosed = false
    }

    private fun cancelPendingShow() {
        d_3.removeMessages(-10000)
        if (pendingShow) {
            hideCard()
        }
    }

    private fun showEndCard() {
        if (shouldShowCard(true)) {
            showCard("end")
        }
    }

    override fun b(): Int = LayerIds.instance.getRecommendLayerIndex()

    override fun j(): i = LayerHeightProvider()

    inner class LayerHeightProvider : i {
        // Card height plus 6 dp, or 0 once closed; for example, a 120 px card at density 2 gives
        // 132.
        val heightOffset: Int
            get() = if (isCardClosed) 0 else (courseRecommendLayerView.height + ResourceUtils.dpToPxInt(6))
    }

    private val delayMillis: Long
        get() = offsetTimeLazy.value

    private fun scheduleTimer() {
        // The countdown does not start if the card was already shown, has no goods, is visible, or
        // has hit the close limit.
        if (!canShowCard()) {
            return
        }
        // Posts the first tick with arg1 0 one second later; handleMsg chains the further ticks.
        val message = Message.obtain(d_3, -10000)
        message.arg1 = 0
        d_3.sendMessageDelayed(message, 1000L)
    }

    private fun isPlayerPlaying(): Boolean {
        return V()?.k() == true
    }

    private val offsetTimeMillis: Long
        get() {
            val offsetTime = SettingsFacade.getInstance()
                ?.getSettingOrDefault(
                    "lesson_repurchase_card_offsettime",
                    10,
                    "video_lesson_config"
                ) ?: 10
            // Converts seconds to milliseconds: the default 10 becomes 10000.
            return offsetTime * 1000L
        }

    private val pauseDisplayDelay: Int
        get() = SettingsFacade.getInstance()
            ?.getSettingOrDefault(
                "repurchase_card_pause_display_delay",
                5,
                "video_lesson_config"
            ) ?: 5

    private fun recordCloseTime() {
        // Persisted counter, default 0, that isCloseLimitReached compares against the configured
        // maximum.
        val closeTime = getValue("lesson_rec_close_time", 0)
        putValue(closeTime + 1, "lesson_rec_close_time")
    }

    private fun initLayerView() {
        if (!::courseRecommendLayerView.isInitialized) {
            courseRecommendLayerView = RecommendLayerView(S())
        }
        // Pins the card to the bottom-left of its parent; margins are set later by
        // updateLayerOffset.
        val layoutParams =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
        a(courseRecommendLayerView, A_(), layoutParams)
        courseRecommendLayerView.setLayerViewCallBack(this)
    }

    private fun hideCard() {
        // Does nothing unless the card is visible, so the hide event and closed flag come once per
        // visible card.
        if (courseRecommendLayerView.visibility == View.VISIBLE) {
            courseRecommendLayerView.hide()
            isCardClosed = true
            c(c_2(PlayerEvent.RECOMMEND_CARD_HIDE))
        }
    }

    private fun canShowCard(): Boolean {
        if (layerShown) {
            return false
        }
        if (currentGoods == null) {
            return false
        }
        if (courseRecommendLayerView.visibility == View.VISIBLE) {
            return false
        }
        // Checked last, so settings and the stored counter are read only after the cheaper checks
        // pass.
        return !isCloseLimitReached()
    }

    private fun isNearEnd(): Boolean {
        // Missing values count as 0, and a zero duration returns false before any subtraction.
        val currentPosition = V()?.d()?.toLong() ?: 0L
        val duration = (V()?.c() ?: 0).toLong()
        if (duration == 0L) return false
        // True when at least delayMillis remains: with duration 60000, position 45000 and a 10000
        // delay, 15000 >= 10000 gives true.
        return (duration - currentPosition) >= delayMillis
    }

    private fun isCloseLimitReached(): Boolean {
        val maxCloseTime = SettingsFacade.getInstance()
            ?.getSettingOrDefault(
                "max_time_lesson_repurchase_card_should_show",
                3,
                "video_lesson_config"
            ) ?: 3
        val closeTime = getValue("lesson_rec_close_time", 0)
        // With the default of 3, the card stops appearing after the third close.
        return closeTime >= maxCloseTime
    }

    override fun onGoodsClicked() {
        // Marked closed before logging, so later height queries report 0.
        isCardClosed = true
        reportCardEvent(currentGoods, false)
        // Copies the logger's params when a logger exists, otherwise starts from an empty map;
        // either way it adds the same three source keys.
        val extraParams = LessonLogger.fromContext(S())?.copyParams()?.apply {
            this["source"] = "course_play_card"
            this["path_start_scene"] = "course_play"
            this["path_start_position"] = "course_play_card"
        } ?: hashMapOf<String, Any>().apply {
            this["source"] = "course_play_card"
            this["path_start_scene"] = "course_play"
            this["path_start_position"] = "course_play_card"
        }
        CoursePlayUtils.openLessonDetail(
            S(),
            currentGoods,
            null,
            "course_play_card",
            extraParams
        )
    }

    private fun updateLayerOffset() {
        val toolbarStateProvider = a(ToolbarStateProvider::class.java)
        topOffset = max(topOffset, toolbarStateProvider?.getTotalCount() ?: 0)
        val player = V()
        // The base bottom margin is 10 dp when V()?.k() is true and 15 dp otherwise.
        val bottomPadding = ResourceUtils.dpToPxInt(if (player?.k() == true) 10 else 15)
        val sliceLayerProvider = a(SliceLayerContract::class.java)
        val quickLookStateProvider = a(QuickLookStateProvider::class.java)
        val isQuickLookShown = quickLookStateProvider?.isVisible() == true
        val isSliced = toolbarStateProvider?.isLocked() == true
        var slicePosition = bottomPadding
        // Precedence is locked toolbar, then visible quick look, then dismissed slice layer.
        // Example at density 2 with a 10 dp base and a dismissed 50 px slice: 20 + 50 + 8 = 78 px.
        if (isSliced) {
            // Replaces the base padding rather than adding to it.
            slicePosition = toolbarStateProvider.getIndex() + ResourceUtils.dpToPxInt(4)
        } else if (isQuickLookShown) {
            slicePosition = quickLookStateProvider.getPosition() + ResourceUtils.dpToPxInt(16)
        } else if (sliceLayerProvider?.isDismissed() == true) {
            val sliceHeight = sliceLayerProvider.getSliceHeight()
            slicePosition += sliceHeight.toInt() + ResourceUtils.dpToPxInt(4)
        }
        courseRecommendLayerView.updateMargins(
            slicePosition,
            topOffset
        )
    }

    override fun c(b: com.ss.android.videoshop.e.b_2?) {
        super.c(b)
        courseRecommendLayerView.setLayerViewCallBack(null)
        // Drops every queued message, including pending countdown ticks, so no tick fires after
        // unbinding.
        d_3.removeCallbacksAndMessages(null)
        resetShowState()
        resetCardState()
    }

    override fun handleMsg(message: Message?) {
        super.handleMsg(message)
        // Pause countdown: one tick per second until the configured delay is reached
        if (message?.what == -10000) {
            // The tick with arg1 equal to pauseDelaySeconds - 1 arrives after pauseDelaySeconds
            // seconds; with 5, that is arg1 4 at five seconds. If the card cannot show then,
            // counting continues past the target, this check never matches again, and ticks keep
            // posting until 104 or c(b) removes them. A setting of 0 or below never matches.
            if (message.arg1 == pauseDelaySeconds - 1) {
                if (shouldShowCard(false)) {
                    showCard("pause")
                    // Returning here ends the tick chain.
                    return
                }
            }
            val nextMessage = Message.obtain(d_3, -10000)
            nextMessage.arg1 = (message.arg1 + 1)
            d_3.sendMessageDelayed(nextMessage, 1000)
        }
    }

    private fun showCard(showTimingValue: String) {
        showTiming = showTimingValue
        // Positioned before showing so the card appears at the current margins.
        updateLayerOffset()
        courseRecommendLayerView.show()
        layerShown = true
        reportCardEvent(currentGoods, true)
    }

    private fun reportCardShow(goods: Goods?) {
        // Null goods logs nothing.
        goods ?: return
        val trackParams = hashMapOf<String, Any?>(
            "goods_id" to goods.goodsIdStr,
            "course_id" to goods.getDefaultSku()?.courseInfo?.courseIdStr,
            "event_page" to "course_play_detail_page",
            "source" to "course_play_card",
            "source_goods_id" to T().goodsId,
            "source_course_id" to T().courseId,
            "source_lesson_id" to T().lessonId,
            "student_num" to goods.getLockedStock(),
            "show_timing" to showTiming
        )
        // Generic goods parameters are added last and overwrite any matching keys above.
        trackParams.putAll(GoodsTrackParams.buildTrackParams(goods, 0))
        // Logged through logCoursePlayCardClose; unlike reportCardEvent, this does not start from
        // the logger's copied params.
        LessonLogger.fromContext(S())
            ?.logCoursePlayCardClose(trackParams)
    }

    private fun shouldShowCard(useStrictCheck: Boolean): Boolean {
        if (!canShowCard()) return false
        // Both the end card and the pause card require V()?.k() to be true.
        if (!isPlayerPlaying()) {
            return false
        }

        if (useStrictCheck) {
            // Only the end card applies the progress and remaining-time checks; the pause card
            // skips them.
            return isWithinRange(V()?.d(), V()?.c())
        }

        return true
    }

    private fun reportCardEvent(goods: Goods?, expose: Boolean) {
        goods ?: return
        var trackParams = LessonLogger.fromContext(S())
            ?.copyParams()
            ?.putPairs(
                "goods_id" to goods.goodsIdStr,
                "course_id" to (goods.getDefaultSku()?.courseInfo?.courseIdStr),
                "event_page" to "course_play_detail_page",
                "source" to "course_play_card",
                "source_goods_id" to T().goodsId,
                "source_course_id" to T().courseId,
                "source_lesson_id" to T().lessonId,
                "student_num" to goods.getLockedStock(),
                "show_timing" to showTiming,
                "path_start_scene" to "course_play",
                "path_start_position" to "course_play_card"
            )
        // With no logger the map starts empty, and nothing is logged below anyway.
        if (trackParams == null) {
            trackParams = hashMapOf()
        }
        trackParams.putAll(GoodsTrackParams.buildTrackParams(goods, 0))
        LessonLogger.fromContext(S())
            ?.apply {
                // expose is true when called from showCard and false when called from
                // onGoodsClicked.
                if (expose) {
                    logRecommendCard(true, trackParams)
                } else {
                    logRecommendCard(false, trackParams)
                }
            }
    }

    private fun isWithinRange(currentPosition: Int?, duration: Int?): Boolean {
        if (currentPosition != null && duration != null) {
            if (!isProgressEnough) return false
            if (!isPlayingState) return false
            // True only when less than delayMillis remains: duration 60000 at position 52000
            // leaves 8000 < 10000. This also needs isPlayingState, which isNearEnd set true only
            // if at least delayMillis remained at that earlier event.
            if (duration - currentPosition < delayMillis) {
                return true
            }
        }
        return false
    }

    private fun bindGoods(goods: Goods?) {
        // Assigned before the null check, so a null payload also clears the previous goods.
        currentGoods = goods
        goods ?: return
        courseRecommendLayerView.bindGoods(goods)
    }

    private fun updateShowFlag(bufferedPositionMillis: Long) {
        val duration = V()?.c() ?: 0
        // Example: duration 60000 with 55000 buffered leaves 5000, below a 10000 threshold, so
        // isProgressEnough becomes false; a 0 duration gives a negative remainder and also false.
        val remaining = duration - bufferedPositionMillis.toInt()
        val threshold = delayMillis
        isProgressEnough = remaining >= threshold
    }
}
