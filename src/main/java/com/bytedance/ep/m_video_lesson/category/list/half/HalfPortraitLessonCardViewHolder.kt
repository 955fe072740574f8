/*
 * Fills a half-portrait lesson card and shows how much of the lesson has been watched. bindItem
 * runs the base binding first, then bindLessonInfo, which logs its inputs and sets the duration
 * subtitle. It then decides whether the progress line shows and builds its text from the video
 * duration and the last play time. The base class reads the title, sequence, play-symbol and label
 * views through the overridden getters.
 */
package com.bytedance.ep.m_video_lesson.category.list.half

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.LessonInfoViewHolder
import com.bytedance.ep.m_video_lesson.databinding.VideoLessonItemHalfPortraitLessonCardBinding
import com.bytedance.ep.rpc_idl.assist.LessonInfoUtils
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.ep.utils.putMethodParams
import org.json.JSONObject
import kotlin.math.roundToLong

class HalfPortraitLessonCardViewHolder(override val containerView: View) :
    LessonInfoViewHolder<HalfPortraitLessonCardItem>(containerView) {

    /**
     * Binds on first use by calling the generated static bind method on itemView; every view
     * getter below goes through this binding.
     */
    private val binding by lazy {
        InflateBindMethods.getBindMethod(VideoLessonItemHalfPortraitLessonCardBinding::class.java)
            .invoke(null, itemView) as VideoLessonItemHalfPortraitLessonCardBinding
    }

    /**
     * needsPurchase reports this flag, which starts false.
     */
    private var selected = false

    override fun needsPurchase(): Boolean {
        return selected
    }

    override val playSymbolView: LottieAnimationView get() = binding.lavPlayWaveView

    override val titleView: TextView get() = binding.tvLessonTitle

    override val sequenceView: TextView get() = binding.tvLessonSequence

    /**
     * The color depends only on isOnSale; info does not change the result.
     */
    fun getLabelResId(info: LessonInfo?, isOnSale: Boolean): Int {
        return if (isOnSale) {
            R.color.video_lesson_label_highlight
        } else {
            R.color.video_lesson_label_normal
        }
    }

    override val titleContainer: LinearLayout get() = binding.llLabelContainer

    override fun bindItem(item: HalfPortraitLessonCardItem) {
        super.bindItem(item)
        // Passes isAvailable as isSelect; the same check also feeds the progress decision inside
        // bindLessonInfo.
        bindLessonInfo(item.data.lessonInfo, isAvailable(item.data.lessonInfo))
    }

    fun bindLessonInfo(info: LessonInfo?, isSelect: Boolean) {
        // Logs before the null check, so a null lesson is also logged, with a null lesson entry.
        AppLogger.info(
            logTag, JSONObject().putMethodParams(
                "buildTimeInfo",
                "lesson" to info?.let { LessonInfoUtils.toAnalyticsParams(it) },
                "isSelect" to isSelect
            ).toString()
        )

        // None of the subtitle or progress binding runs for a null lesson.
        info ?: return

        // Only lesson types 2 and 4 show the learning progress, and not while the player
        // is busy and isAvailable(info) holds
        val isFreeLesson = !(!playerStateProvider.isPlayerIdle() && isAvailable(info) ||
            info.lessonType != 2 && info.lessonType != 4)

        // 设置时长
        val totalTime = ((info.video?.duration ?: 0.0) * 1000).roundToLong()
        // The duration is scaled by 1000 and rounded before formatting, so 90.5 becomes 90500; a
        // missing video gives 0.
        binding.subtitleView.text =
            "时长" + DateTimeUtils.formatDuration(totalTime)

        // The progress line is shown only when isFreeLesson holds, and is gone otherwise.
        binding.tvLearnProgress.apply {
            if (isFreeLesson) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        if (isFreeLesson) {
            val video = info.video
            // The video duration is truncated to Int here, so 90.9 compares as 90.
            val historyDuration = if (video == null) 0 else video.duration.toInt()

            // With no history, lastPlayTime is 0, and no branch below appends anything.
            val lastPlayTime = info.history?.lastPlayTime ?: 0L
            val displayText = buildString {
                when {
                    historyDuration <= 0 -> {
                        binding.tvLearnProgress.text = ""
                        // This return leaves bindLessonInfo itself, because buildString is inline,
                        // so the assignment after the block does not run.
                        return
                    }
                    // If lastPlayTime is 0, the text becomes empty at the assignment below, which
                    // clears any earlier progress.
                    historyDuration > 0 && lastPlayTime > 0 -> {
                        val percent = (lastPlayTime.toFloat() / historyDuration).toDouble()
                        when {
                            // A remaining gap under 1 counts as finished, and so does a
                            // lastPlayTime past the duration; for example 90 against 90 gives 0.
                            historyDuration.toLong() - lastPlayTime < 1 -> {
                                append("已看完")
                            }
                            // 995 of 1000 gives 0.995, which counts as finished; 990 of 1000 gives
                            // exactly 0.99, which falls through and shows 99%.
                            percent > 0.99 -> {
                                append("已看完")
                            }
                            else -> {
                                append("已看")
                                // rint rounds halves to even, so 0.125 becomes 12.5, which gives
                                // 12, and 0.135 gives 14.
                                append((Math.rint(100 * percent)).toInt())
                                append("%")
                            }
                        }
                    }
                }
            }

            binding.tvLearnProgress.text = displayText
        }
    }

    /**
     * The tag used by the logging in bindLessonInfo.
     */
    public override val logTag: String
        get() = "HalfPortraitLessonCardViewHolder"
}
