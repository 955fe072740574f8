/*
 * Shows a layer that fills its parent, displays how many important marks there are, and counts
 * down from 3 to 0 in one-second steps. Setup in a(nestedScrollAxes, videoPlayer) fills the views,
 * shows 3 and queues a message on d_3 whose what is 2. handleMsg then shows each count and queues
 * the next lower one; when it reaches 0 it calls dismissAndContinue. The skip and review buttons
 * log a click and call dismissAndContinue before the countdown ends, and events 101 and 300 can
 * call P()?.a(this) from outside.
 */
package com.bytedance.ep.m_video_lesson.video.layer.mark.important

import android.content.Context
import android.os.Message
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ep.m_video.entity.courseId
import com.bytedance.ep.m_video.entity.lessonId
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.video.layer.host.PlayerHost
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.util.isVideoPlaying
import com.bytedance.ep.m_video_lesson.video.layer.mark.action.MarkActionLayer
import com.bytedance.ep.m_video_lesson.video.layer.quick_look.QuickLookStateProvider
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.router.j
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.c.c_2
import com.ss.android.videoshop.event.BooleanPairEvent
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2

class ImportantMarkCountdownLayer(
    private val layerController: PlayerHost?
) : b_2() {

    private var countdownText: TextView? = null

    /**
     * These are the two codes returned by c(), and a(newEvent) checks for exactly these two.
     */
    private val eventTypes: ArrayList<Int> = arrayListOf(
        300,
        101
    )

    override fun c(): ArrayList<Int> {
        return eventTypes
    }

    override fun b(): Int = LayerIds.getLayerIdNN()

    /**
     * Falls back to 0 when no NoticeListProvider is found. It is read again on every call, so the
     * view and each log use the count at that moment.
     */
    private fun getMarkCount(): Int {
        return a(MarkActionLayer.NoticeListProvider::class.java)?.getCommentCount() ?: 0
    }

    override fun C_(): Set<Int> {
        return setOf(PlayerEvent.EVENT_SHOW_IMPORTANT_MARK_COUNTDOWN)
    }

    /**
     * Only the branch taken when the video is not playing calls exitFullScreenPlay(true) and posts
     * EVENT_IMPORTANT_MARK_FINISHED. Both branches then call P()?.a(this).
     */
    private fun dismissAndContinue() {
        if (isVideoPlaying) {
            // no event of the player is told for dismissLayerEvent, nor what the page does with the quick look state
            // c(c_2(PlayerEvent.dismissLayerEvent()))
            val isQuickLookVisible = a(QuickLookStateProvider::class.java)?.isVisible() ?: false
            // layerController?.setQuickLookState(isQuickLookVisible, V()?.r())
        } else {
            // c(c_2(PlayerEvent.dismissLayerEvent()))
            layerController?.exitFullScreenPlay(true)
            c(c_2(PlayerEvent.EVENT_IMPORTANT_MARK_FINISHED))
        }
        P()?.a(this)
    }

    override fun c(host: com.ss.android.videoshop.e.b_2?) {
        // Clears every queued countdown message from d_3 before the superclass call, so no tick is
        // left pending.
        d_3.removeCallbacksAndMessages(null)
        super.c(host)
    }

    override fun handleMsg(msg: Message?) {
        super.handleMsg(msg)
        // The message's what field holds the seconds left, and a null message counts as 0. For
        // example, what = 2 shows 2 and queues 1 a second later; 1 shows 1 and queues 0; 0 takes
        // the else branch.
        when (val count = msg?.what ?: 0) {
            in 1..Int.MAX_VALUE -> {
                countdownText?.text = ResourceUtils.getFormattedString(R.string.important_mark_countdown, count)
                d_3.sendMessageDelayed(
                    Message.obtain().apply { what = count - 1 },
                    1_000L
                )
            }
            else -> {
                dismissAndContinue()
                // The else branch queues no further tick, so this clears whatever is still left on
                // d_3 after dismissal.
                d_3.removeCallbacksAndMessages(null)
            }
        }
    }

    override fun a(newEvent: g?): Boolean {
        // Event 101 removes this layer at once; event 300 removes it only when the event is a BooleanPairEvent
        // whose firstFlag (full screen) is false.
        if (newEvent?.g() == 101) {
            P()?.a(this)
        } else if (newEvent?.g() == 300 && newEvent is BooleanPairEvent && !newEvent.firstFlag) {
            P()?.a(this)
        }
        // In every case the event is still passed to super.a, and that result is returned.
        return super.a(newEvent)
    }

    /**
     * Returns the superclass result when there is no context or inflation gives no view. The false
     * argument means the view is not attached to A_() here, because the returned pair carries its
     * MATCH_PARENT layout params.
     */
    override fun a(context: Context?, layoutInflater: LayoutInflater?): List<Pair<View, RelativeLayout.LayoutParams>> {
        context ?: return super.a(context, layoutInflater)
        val view = layoutInflater?.inflate(R.layout.layer_important_mark_countdown, A_(), false)
        view ?: return super.a(context, layoutInflater)
        return listOf(Pair(view, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)))
    }

    override fun a(nestedScrollAxes: MutableList<Int>?, videoPlayer: o?) {
        super.a(nestedScrollAxes, videoPlayer)
        (A_().findViewById(R.id.iv_important_mark_header) as ImageView)
            .apply {
                if (T().t()) {
                    setImageResource(R.drawable.img_important_mark_header_alt)
                } else {
                    setImageResource(R.drawable.img_important_mark_header)
                }
            }
        (A_().findViewById(R.id.important_mark_count) as ImageCountView)
            .apply {
                setNum(getMarkCount())
            }
        // The text starts at 3 and the first message below carries 2, so handleMsg continues the
        // count one second later.
        countdownText = A_().findViewById<TextView>(R.id.tv_countdown)?.apply {
            text = ResourceUtils.getFormattedString(R.string.important_mark_countdown, 3)
        }
        (A_().findViewById(R.id.tv_skip) as TextView).run {
            setOnClickListener { onSkipClick(this@ImportantMarkCountdownLayer, it) }
        }
        (A_().findViewById(R.id.tv_review) as TextView).run {
            setOnClickListener { onReviewClick(this@ImportantMarkCountdownLayer, it) }
        }
        d_3.sendMessageDelayed(
            Message.obtain().apply { what = 2 },
            1_000L
        )
        VideoLogger.reportLessonMarkImportantShow(T().videoLoggerExtra, getMarkCount())
    }

    companion object {
        /**
         * Logs the click as jump_over, then ends the layer the same way as when the countdown
         * reaches 0.
         */
        private fun onSkipClick(layer: ImportantMarkCountdownLayer, view: View) {
            with(layer) {
                VideoLogger.reportLessonMarkImportantClick(T().videoLoggerExtra, getMarkCount(), "jump_over")
                dismissAndContinue()
            }
        }

        private fun onReviewClick(layer: ImportantMarkCountdownLayer, view: View) {
            with(layer) {
                // Passes the //course/marklist/lesson path to j.a with the course id, this lesson
                // as anchor_lesson_id, and an enter_from of course_play under loggerExtraKey. The
                // click is then logged as review and the layer ends the same way as skip.
                j.a(S(), "//course/marklist/lesson")
                    .a("course_id", T().courseId)
                    .a("anchor_lesson_id", T().lessonId)
                    .a("loggerExtraKey", kotlin.collections.HashMap<String, String>().apply {
                        put("enter_from", "course_play")
                    })
                    .a()
                VideoLogger.reportLessonMarkImportantClick(T().videoLoggerExtra, getMarkCount(), "review")
                dismissAndContinue()
            }
        }
    }

}
