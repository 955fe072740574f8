/*
 * Draws one lesson row: its title, sequence number or playing wave, title colour, duration and
 * watched percentage, and access labels. bind stores the cell, and every update helper except
 * bindLabels reads that field, so they only show something useful after a bind. Player state comes
 * from PlayerStateProvider, which is looked up again on each check. A click passes the bound
 * cell's lesson info to LessonUnitCallback.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.lesson.LessonViewModel
import com.bytedance.ep.m_video_lesson.root.LessonUnitCallback
import com.bytedance.ep.m_video_lesson.root.PlayerStateProvider
import com.bytedance.ep.rpc_idl.assist.LessonInfoUtils
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.LessonTrialType
import com.bytedance.ep.uikit.base.ResourceUtils.dpToPxInt
import com.bytedance.ep.uikit.base.getViewColor
import com.bytedance.ep.uikit.base.withAlpha
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.ep.utils.DrawableUtils
import kotlin.math.round
import kotlin.math.roundToInt
import kotlin.math.roundToLong

@Deprecated("")
class LessonViewHolder(override val containerView: View) : BaseItemViewHolder<LessonCellItem>(containerView) {

    /**
     * Null until the first bind. A click before then passes null lesson info.
     */
    private var cell: Cell? = null

    /**
     * Null when the view's context is not itself a FragmentActivity.
     */
    private val lessonViewModel =
        (containerView.context as? FragmentActivity)?.viewModels<LessonViewModel>()?.value

    init {
        containerView.setOnClickListener {
            // The cell is read when the click happens, so it always matches the latest bind.
            getCourseViewModel()?.clickCourseCard(cell?.lessonInfo)
        }
    }

    private fun getPlayerStateProvider(): PlayerStateProvider? = findDependency(PlayerStateProvider::class.java)
    private fun getCourseViewModel(): LessonUnitCallback? = findDependency(LessonUnitCallback::class.java)

    private fun isCurrentLesson(): Boolean {
        val currentLessonId = getPlayerStateProvider()?.selectedLessonId()
        // With no provider the selected id is null. The row then counts as current only if its
        // lesson id is also null.
        return currentLessonId == cell?.lessonInfo?.lessonId
    }

    private fun isPlayerIdle(): Boolean {
        // Comparing with true makes a missing provider count as not idle.
        return getPlayerStateProvider()?.isPlayerIdle() == true
    }

    // Only lesson types 2 and 4 keep a watch history.
    private fun hasWatchProgress(): Boolean {
        val lessonInfo = cell?.lessonInfo ?: return false
        return ((lessonInfo.lessonType == 2 || lessonInfo.lessonType == 4)
                && ((lessonInfo.history?.lastPlayTime ?: 0L) > 0))
    }

    private fun updateTitleColor() {
        var textColor =
            ContextCompat.getColor(containerView.context, R.color.lesson_text_normal)
        // The current-lesson check takes priority over watch progress.
        if (isCurrentLesson()) {
            textColor =
                ContextCompat.getColor(containerView.context, R.color.lesson_text_highlight)
        } else if (hasWatchProgress()) {
            textColor =
                ContextCompat.getColor(containerView.context, R.color.lesson_text_normal)
        }
        containerView.findViewById<TextView>(R.id.lesson_title).setTextColor(textColor)
    }


    private fun updatePlayState() {
        // The current row swaps its sequence number for the wave animation.
        if (isCurrentLesson()) {
            containerView.findViewById<View>(R.id.lesson_sequence).visibility = View.GONE
            containerView.findViewById<View>(R.id.playWaveView).visibility = View.VISIBLE
            if (getPlayerStateProvider()?.isPlaying() == true) {
                // Resetting to frame 0 makes the wave restart from the beginning on every bind.
                containerView.findViewById<LottieAnimationView>(R.id.playWaveView).setProgress(0f)
                containerView.findViewById<LottieAnimationView>(R.id.playWaveView)
                    .playWaveWhenReady()
            } else {
                containerView.findViewById<LottieAnimationView>(R.id.playWaveView).cancelAnimation()
                containerView.findViewById<LottieAnimationView>(R.id.playWaveView).setProgress(0f)
            }
        } else {
            // Holders are reused, so a row that was playing for an earlier lesson must stop and
            // rewind its wave.
            containerView.findViewById<LottieAnimationView>(R.id.playWaveView).cancelAnimation()
            containerView.findViewById<LottieAnimationView>(R.id.playWaveView).setProgress(0f)
            containerView.findViewById<View>(R.id.playWaveView).visibility = View.GONE
            containerView.findViewById<View>(R.id.lesson_sequence).visibility = View.VISIBLE
        }
    }

    private fun updateProgressText() {
        val currentItem = cell?.lessonInfo ?: return
        // Progress is hidden for the current lesson while the player is not idle, and for any
        // lesson type other than 2 or 4.
        val showProgress = !((!isPlayerIdle() && isCurrentLesson()) ||
                (currentItem.lessonType != 2 && currentItem.lessonType != 4))

        // The video duration is in seconds, and this converts it to milliseconds for the label.
        // For example, 90.6 becomes 90600. The duration label is set even when progress is hidden.
        val durationMs = (
                (currentItem.video?.duration ?: 0.0) * 1000
                ).roundToLong()
        containerView.findViewById<TextView>(R.id.lesson_duration).text =
                "时长${DateTimeUtils.formatDuration(durationMs)}"
        containerView.findViewById<View>(R.id.learnProgress).visibility =
            if (showProgress) View.VISIBLE else View.GONE
        if (showProgress) {
            // This truncates to whole seconds, so 90.6 becomes 90. lastPlayTime is compared
            // directly against this value.
            val duration = (currentItem.video?.duration ?: 0.0).toInt()
            val currentProgress = currentItem.history?.lastPlayTime ?: 0L
            // A zero or missing duration clears the text before the division below can run.
            if (duration <= 0) {
                containerView.findViewById<TextView>(R.id.learnProgress).text = ""
                return
            }
            var percent = ""
            // With a duration of 200 and a lastPlayTime of 50, the ratio is 0.25 and the text is
            // "已看25%". With 199 of 200, the ratio is 0.995, which is above 0.99, so the text is
            // "已看完". With no play time, the text is left empty.
            if (duration > 0 && currentProgress > 0) {
                val ratio = (currentProgress.toFloat() / duration).toDouble()
                percent = "已看${round(100.0 * ratio).toInt()}%"
                if ((duration - currentProgress) < 1L || ratio > 0.99) {
                    percent = "已看完"
                }
            }
            containerView.findViewById<TextView>(R.id.learnProgress).text = percent
        }
    }

    // Starts the wave animation, waiting for the composition if it is not loaded yet.
    private fun LottieAnimationView.playWaveWhenReady() {
        val drawable = this.drawable
        // A LottieDrawable means the composition is present and can play now. Otherwise playback
        // waits for the load callback.
        if (drawable !is LottieDrawable) {
            this.addLottieOnCompositionLoadedListener(PlayWaveListener(this))
        } else {
            drawable.playAnimation()
        }
    }

    private fun bindLabels(lessonInfo: LessonInfo?) {
        // Labels from an earlier bind are removed first because the row is reused.
        containerView.findViewById<LinearLayout>(R.id.lesson_labels).removeAllViews()
        if (lessonInfo == null) {
            return
        }
        var labelList = listOf<String>()
        // For trial access, a trialType equal to CanTrial gives "整节试看", a greater value gives
        // "部分试看", and a lower one gives no label. For bought access, the first non-empty entry in
        // labels is used. Any other case gives no label.
        if (LessonInfoUtils.isTrialAuth(lessonInfo)) {
            labelList = if (lessonInfo.trialType == LessonTrialType.CanTrial.value) listOf(
                "整节试看"
            ) else if (lessonInfo.trialType > LessonTrialType.CanTrial.value) listOf("部分试看") else listOf()
        } else if (LessonInfoUtils.isBoughtAuth(lessonInfo)) {
            if (lessonInfo.labels?.firstOrNull()?.isNotEmpty() == true) {
                labelList = lessonInfo.labels?.firstOrNull()?.let { listOf(it) } ?: listOf("")
            }
        }

        if (labelList.isEmpty()) {
            return
        }
        labelList.forEach {
            val labelView = TextView(containerView.context)
            labelView.text = it
            labelView.gravity = Gravity.CENTER
            labelView.setTextColor(
                labelView.getViewColor(R.color.lesson_text_highlight)
            )
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            // The background is a solid shape with a 2dp corner radius, filled with the highlight
            // colour at alpha 20 (20.4 rounded).
            labelView.background = DrawableUtils.createRoundedSolid(
                2.dpToPxInt(), withAlpha(labelView.getViewColor(R.color.lesson_text_highlight), 20.4f.roundToInt())
            )
            labelView.setPadding(
                4.dpToPxInt(),
                2.dpToPxInt(),
                4.dpToPxInt(),
                2.dpToPxInt()
            )
            containerView.findViewById<LinearLayout>(R.id.lesson_labels).addView(labelView)
        }
    }

    override fun bind(item: LessonCellItem) {
        // The cell is stored before the null check, so clicks and the helpers read this item's
        // data.
        cell = item.cellInfo
        val lessonInfo = cell?.lessonInfo ?: return
        containerView.findViewById<TextView>(R.id.lesson_title).text = lessonInfo.title
        val num = lessonInfo.lessonNumber
        containerView.findViewById<TextView>(R.id.lesson_sequence).text = num.toString()
        // These helpers read the cell field, so they must run after it is assigned above.
        updatePlayState()
        updateTitleColor()
        updateProgressText()
        bindLabels(lessonInfo)
    }

    private class PlayWaveListener(private val view: LottieAnimationView) :
        com.airbnb.lottie.LottieOnCompositionLoadedListener {
        override fun onCompositionLoaded(e: com.airbnb.lottie.LottieComposition) {
            // The listener removes itself before playing, so each registration starts the
            // animation only once.
            view.removeLottieOnCompositionLoadedListener(this)
            view.playAnimation()
        }
    }
}
