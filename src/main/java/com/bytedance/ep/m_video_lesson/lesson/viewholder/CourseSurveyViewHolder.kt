/*
 * Shows a course quality survey card inside the lesson list. The user picks a star score, and the
 * card then either expands into poor-rating reasons with a submit button or collapses and removes
 * itself. bind fills the title, score range and reason options from the SurveyCardItem.
 * onScoreChange sends the score right away, locks the rating bar and posts either the expand step
 * or the dismiss step 500 ms later. The score submission hands back an id through
 * objectIdCallback, and submitSurvey later sends the selected reasons under that id as recordId.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogType
import com.bytedance.ep.basebusiness.dialog.survey_dialog.widget.LabelAdapter
import com.bytedance.ep.basebusiness.dialog.survey_dialog.widget.LabelContainerView
import com.bytedance.ep.basebusiness.dialog.survey_dialog.widget.ScoreChangeListener
import com.bytedance.ep.basebusiness.dialog.survey_dialog.widget.StarRatingView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.PlayerStateProvider
import com.bytedance.ep.rpc_idl.model.ep.apireport.Option
import com.bytedance.ep.m_video_lesson.lesson.LessonView
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SatisfactionSurveyManager
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogReporter
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyViewHelper

/**
 * 质量满意度调研 ViewHolder
 */
class CourseSurveyViewHolder(
    override val containerView: View,
) : BaseItemViewHolder<SurveyCardItem>(containerView), ScoreChangeListener {

    companion object {
        /**
         * Scores at or below this count as poor: a score of 2 expands the reasons when the card
         * has reason options, while a score of 4 dismisses the card.
         */
        private const val POOR_SCORE_THRESHOLT = 3
    }

    private val surveyType = SurveyDialogType.CourseQualitySurveyInLearning
    private var item: SurveyCardItem? = null
    /**
     * Stays null until the score submission's callback delivers an id; while it is null,
     * submitSurvey sends nothing.
     */
    private var objectId: Long? = null
    private val objectIdCallback: (Long?) -> Unit = {
        objectId = it
    }

    private val reasonAdapter = LabelAdapter<Option>()
    /**
     * Both runnables are held as fields so that dismiss can cancel whichever one is still pending
     * before it collapses the card.
     */
    private val dismissRunnable = Runnable {
        dismiss(true)
    }

    private val expandRunnable = Runnable {
        animateExpand()
    }

    // Views that fade in when the poor-rating reasons are expanded
    private val fadeInViews: Array<View>

    /**
     * Closing dismisses without the finish toast and reports the close. Submitting sends the
     * chosen reasons first and then dismisses with the toast.
     */
    init {
        itemView.apply {
            findViewById<ImageView>(R.id.btn_close).setOnClickListener {
                dismiss(false)
                SurveyDialogReporter.reportClose(surveyType)
            }
            findViewById<TextView>(R.id.tv_submit).setOnClickListener {
                submitSurvey()
                dismiss(true)
            }
            findViewById<StarRatingView>(R.id.rating_bar).scoreObserver = this@CourseSurveyViewHolder
        }

        fadeInViews = arrayOf<View>(
            itemView.findViewById<TextView>(R.id.tv_course_survey_title),
            itemView.findViewById<TextView>(R.id.tv_submit),
            itemView.findViewById<LabelContainerView>(R.id.poor_rating_reasons)
        )
        reasonAdapter.setItemLayout(R.layout.item_video_lesson_short_reason)
        // Only the label text is set, and only when the inflated label view is a TextView.
        reasonAdapter.onBind = { data, view ->
            (view as? TextView)?.text = data.showText
        }
        itemView.findViewById<LabelContainerView>(R.id.poor_rating_reasons).adapter = reasonAdapter
    }

    /**
     * Swaps the rating bar for the reason list and submit button, then grows the card from its
     * current height to the newly measured height over 120 ms while fading in the title, submit
     * button and reasons.
     */
    private fun animateExpand() {
        fadeInViews.forEach {
            it.alpha = 0f
        }
        itemView.findViewById<StarRatingView>(R.id.rating_bar).alpha = 0f
        itemView.findViewById<TextView>(R.id.tv_course_survey_title).text =
            itemView.context.getString(R.string.video_lesson_course_survey_reason_tips)
        // Read before the visibility switch, so it holds the height of the rating layout.
        val startHeight = itemView.height
        itemView.findViewById<StarRatingView>(R.id.rating_bar).isVisible = false
        itemView.findViewById<LabelContainerView>(R.id.poor_rating_reasons).isVisible = true
        itemView.findViewById<TextView>(R.id.tv_submit).isVisible = true
        // Width is measured as exactly the shorter screen side, and height as at most the longer
        // side, to find the expanded height.
        itemView.measure(
            View.MeasureSpec.makeMeasureSpec(ResourceUtils.getMinScreenSize(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(ResourceUtils.getMaxScreenSize(), View.MeasureSpec.AT_MOST)
        )
        val endHeight = itemView.measuredHeight
        val animator = ValueAnimator.ofInt(startHeight, endHeight).apply {
            interpolator = PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1f)
            duration = 120L
            addUpdateListener {
                // Sets a fixed height on every frame, so the card keeps the final endHeight once
                // the animation ends.
                itemView.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = it.animatedValue as Int
                }
            }
        }
        animator.start()
        val alphaAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 120L
            addUpdateListener {
                // Falls back to fully opaque if the animated value is not a Float.
                val alpha = it.animatedValue as? Float ?: 1f
                fadeInViews.forEach {
                    it.alpha = alpha
                }
            }
        }
        alphaAnimator.start()
    }

    /**
     * Marks the survey finished as soon as a score is chosen, so it counts as done even if the
     * reasons are never submitted. The score is sent without a recordId, and objectIdCallback
     * stores the id that comes back.
     */
    private fun trackScoreChange() {
        SatisfactionSurveyManager.markSurveyFinished()
        val score = itemView.findViewById<StarRatingView>(R.id.rating_bar).currentScore?.value
        SatisfactionSurveyManager.submitSurveyRecord2(
            score = score,
            dialogType = surveyType.code,
            courseId = item?.data?.surveyCard?.objectId,
            callback = objectIdCallback,
            extraParams = SurveyDialogReporter.buildParams(
                "course_play_detail_page",
                SurveyDialogType.CourseQualitySurveyInLearning,
                score,
                null,
                findDependency(PlayerStateProvider::class.java)?.getCourseDetail()?.course?.courseInfo
            )
        )
    }

    /**
     * Sends only the selected reasons, with a null score, under the id returned by the earlier
     * score submission.
     */
    private fun submitSurvey() {
        val selectedItems = reasonAdapter.getSelectedItems()
        objectId?.let {
            SatisfactionSurveyManager.submitSurveyRecord2(
                recordId = it,
                dialogType = surveyType.code,
                courseId = item?.data?.surveyCard?.objectId,
                options = selectedItems,
                extraParams = SurveyDialogReporter.buildParams(
                    "course_play_detail_page",
                    SurveyDialogType.CourseQualitySurveyInLearning,
                    null,
                    selectedItems,
                    findDependency(PlayerStateProvider::class.java)?.getCourseDetail()?.course?.courseInfo
                )
            )
        }
    }

    private fun dismiss(completed: Boolean) {
        itemView.removeCallbacks(expandRunnable)
        itemView.removeCallbacks(dismissRunnable)
        // The position is taken now because the removal runs later, in the collapse callback.
        val viewItemCurrentPosition = bindingAdapterPosition
        SurveyViewHelper.collapse(itemView) {
            findDependency(LessonView::class.java)?.removeViewItem(viewItemCurrentPosition)
        }
        if (completed) {
            surveyType.toastOnFinish?.let {
                ToastUtils.showToast(context2, it)
            }
        }
        // Also called by trackScoreChange, so a scored survey is marked finished twice.
        SatisfactionSurveyManager.markSurveyFinished()
    }

    /**
     * The item is stored before anything else so that later submissions can read its objectId. If
     * the response has no survey card, the views are left as the layout defines them.
     */
    override fun bind(item: SurveyCardItem) {
        this.item = item
        super.bind(item)
        val surveyCard = item.data.surveyCard ?: return
        itemView.apply {
            val tv = findViewById<TextView>(R.id.tv_course_survey_title)
            // An empty or null title falls back to the default survey title string.
            tv.text = if (!surveyCard.title.isNullOrEmpty()) surveyCard.title else context.getString(R.string.video_lesson_course_survey_title)
            findViewById<StarRatingView>(R.id.rating_bar).setRattingRange(surveyCard.score?.optionList)
            findViewById<StarRatingView>(R.id.rating_bar).setStarsShown(false)
            reasonAdapter.addItems(surveyCard.negativeMultiChoice?.optionList)
        }
    }

    /**
     * The rating bar is disabled so that only one score is ever submitted. The follow-up step
     * waits 500 ms, and dismiss cancels it if the card is closed first.
     */
    override fun onScoreChange(pre: Option?, newScore: Option) {
        trackScoreChange()
        itemView.findViewById<StarRatingView>(R.id.rating_bar).isEnabled = false
        if (newScore.value <= POOR_SCORE_THRESHOLT && reasonAdapter.hasItems()) {
            itemView.postDelayed(expandRunnable, 500L)
        } else {
            itemView.postDelayed(dismissRunnable, 500L)
        }
    }
}
