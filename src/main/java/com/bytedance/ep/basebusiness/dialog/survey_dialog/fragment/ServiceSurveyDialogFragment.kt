/*
 * Runs a star-rating service survey dialog: initData reads the survey card response and dialog
 * type from the arguments, initContent fills the title, rating range, poor-rating reasons, hint
 * and course card from them, and initView wires the close, submit, rating and text-input
 * listeners. Each rating change comes back through onScoreChange, which reveals the input and
 * submit button on the first pick, shows or hides the reasons list around the poor-rating
 * threshold, and swaps the input hint. Submitting collects score, reasons and comment, sends them
 * through SatisfactionSurveyManager, hides the keyboard, closes the dialog and may toast.
 * initContent and submitRating depend on the fields that initData sets.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView

import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SatisfactionSurveyManager
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogReporter
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogType
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyViewHelper
import com.bytedance.ep.basebusiness.dialog.survey_dialog.widget.GradientBgTitleBar
import com.bytedance.ep.basebusiness.dialog.survey_dialog.widget.MaxPercentConstraintLayout
import com.bytedance.ep.basebusiness.dialog.survey_dialog.widget.PoorRatingReasonsView
import com.bytedance.ep.basebusiness.dialog.survey_dialog.widget.ScoreChangeListener
import com.bytedance.ep.basebusiness.dialog.survey_dialog.widget.StarRatingView
import com.bytedance.ep.rpc_idl.model.ep.apireport.CheckSurveyCardResponse
import com.bytedance.ep.rpc_idl.model.ep.apireport.Option
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.input.ImeHelper
import com.bytedance.ep.uikit.input.LengthLimitFilter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView

class ServiceSurveyDialogFragment : BaseSurveyDialogFragment(), ScoreChangeListener {

    /**
     * changeQuickRedirect is passed to every PatchProxy.proxy call in this class; whenever that
     * call reports isSupported, the method returns before doing any of its own work.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Compared against Option.value, so a score of 3 counts as poor and sends reasons, while 4
     * does not.
     */
    private val poorRatingThreshold =
        3//最多几星算差评

    /**
     * Stays null until initData runs, or when the argument is missing or of another type; it is
     * read by initContent, submitRating and updateInputHint.
     */
    private var data: CheckSurveyCardResponse? = null

    /**
     * When null, initContent leaves the content unfilled and submitRating sends nothing, though it
     * still closes the dialog.
     */
    override var dialogType: SurveyDialogType? = null

    override fun getLayoutResId(): Int {
        return AppResources.LayoutIds.dialog_service_survey
    }

    override fun onShowAnimationStart() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 585).isSupported) {
            return
        }
        super.onShowAnimationStart()
        // Stars are revealed 396 ms after the show animation begins; nothing happens if the view
        // is already gone.
        view?.findViewById<StarRatingView>(AppResources.Ids.star_rating)?.let {
            it.postDelayed({
                it.setStarsShown(true)
            }, 396)
        }
    }

    /**
     * 首次评分时的UI变化
     */
    private fun onFirstSelectScore() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 584).isSupported) {
            return
        }
        // The submit button is made visible at alpha 0 first, so it takes its place at once and
        // then fades in linearly over 100 ms after a 200 ms delay.
        SurveyViewHelper.expand(requireView().findViewById<View>(AppResources.Ids.et_input_suggest))
        requireView().findViewById<TextView>(AppResources.Ids.tv_submit).let { button ->
            button.alpha = 0f
            button.isVisible = true
            button.postDelayed({
                button.animate().let {
                    it.interpolator = LinearInterpolator()
                    it.duration = 100
                    it.alpha(1f)
                }
            }, 200)
        }
    }

    override fun initData() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 583).isSupported) {
            return
        }
        // The as? casts yield null instead of throwing when a key holds another type.
        data = arguments?.getSerializable("survey_card_data") as? CheckSurveyCardResponse
        dialogType = arguments?.getSerializable("service_survey_dialog_type") as? SurveyDialogType
    }

    private fun submitRating() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 587).isSupported) {
            return
        }
        dialogType?.let { dialogType ->
            val score = requireView().findViewById<StarRatingView>(AppResources.Ids.star_rating).currentScore?.value ?: -1
            // A missing score becomes -1, which is at or below the threshold, so the reasons list
            // is still read in that case.
            val reasons = if (score <= poorRatingThreshold) {
                requireView().findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons).selectedData
            } else {
                null
            }
            // courseId prefers the survey card's objectId and falls back to courseInfo.courseId;
            // the course info is handed to the report parameters only for CourseQualitySurvey.
            SatisfactionSurveyManager.submitSurveyRecord2(
                dialogType = dialogType.code,
                courseId = data?.surveyCard?.objectId ?: data?.courseInfo?.courseId,
                rating = score,
                options = reasons,
                comment = requireView().findViewById<EditText>(AppResources.Ids.et_input_suggest).text.toString(),
                extraParams = SurveyDialogReporter.buildParams(
                    pageNameOnShow,
                    dialogType,
                    score,
                    reasons,
                    if (this.dialogType == SurveyDialogType.CourseQualitySurvey) data?.courseInfo else null
                )
            )
        }
        // This and the steps below run even when dialogType is null; the keyboard is hidden before
        // the dialog is closed.
        ImeHelper.hideSoftInput(view?.findViewById<View>(AppResources.Ids.et_input_suggest))
        closeDialogByQueue()
        dialogType?.toastOnFinish?.let {
            ToastUtils.showToast(context, it)
        }
    }

    /**
     * Prompts are checked in list order and the first whose value is at or below the score wins.
     * For example, with prompts valued [4, 1], a score of 3 picks the prompt valued 1. If none
     * match, the hint stays as it was.
     */
    private fun updateInputHint(score: Int) {
        if (PatchProxy.proxy(arrayOf(score), this, changeQuickRedirect, false, 586).isSupported) {
            return
        }
        // The local data shadows the field and holds only the prompt list.
        val data = data?.surveyCard?.interactiveOpinionPrompt ?: return
        for (prompt in data) {
            if (score >= (prompt.value)) {
                requireView().findViewById<EditText>(AppResources.Ids.et_input_suggest).hint = prompt.showText
                break
            }
        }
    }

    override fun initContent(layout: FrameLayout) {
        if (PatchProxy.proxy(arrayOf(layout), this, changeQuickRedirect, false, 588).isSupported) {
            return
        }
        super.initContent(layout)
        data?.surveyCard?.apply {
            // This return leaves initContent entirely, not just the apply block, so the title,
            // range, reasons and course card all stay unset.
            if (dialogType == null) {
                return
            }
            title?.let {
                layout.findViewById<GradientBgTitleBar>(AppResources.Ids.title_bar).setTitle(it)
            }
            layout.findViewById<StarRatingView>(AppResources.Ids.star_rating)
                .setRattingRange(score?.optionList)
            layout.findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons)
                .setData(negativeMultiChoice?.optionList)
            if (!opinionPrompt.isNullOrEmpty()) {
                layout.findViewById<EditText>(AppResources.Ids.et_input_suggest).hint = opinionPrompt
            }
            // The qualified this is needed because, inside apply, the receiver is the survey card,
            // not the fragment.
            this@ServiceSurveyDialogFragment.data?.courseInfo?.let {
                layout.findViewById<LinearLayout>(AppResources.Ids.ll_course_info).isVisible = true
                layout.findViewById<TextView>(AppResources.Ids.tv_course_title).text = it.title
                layout.findViewById<SimpleDraweeView>(AppResources.Ids.sdv_course_cover)
                    .setImageURI(it.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url)
                layout.findViewById<TextView>(AppResources.Ids.tv_teacher_name).text = it.mainTeacher?.name
            }
        }
    }

    override fun initView(layout: FrameLayout) {
        if (PatchProxy.proxy(arrayOf(layout), this, changeQuickRedirect, false, 590).isSupported) {
            return
        }
        super.initView(layout)
        // contentView is assigned here for use by the base class.
        contentView = layout.findViewById<MaxPercentConstraintLayout>(AppResources.Ids.cl_dialog_content)
        layout.findViewById<GradientBgTitleBar>(AppResources.Ids.title_bar).onClickClose = {
            onBack()
        }
        layout.findViewById<GradientBgTitleBar>(AppResources.Ids.title_bar)
            .setGradientColorAndSwap(AppResources.ResourceDrawables.survey_title_gradient, false)
        layout.findViewById<TextView>(AppResources.Ids.tv_submit).setOnClickListener {
            submitRating()
        }
        // Registering this fragment makes the star view call onScoreChange on each rating change.
        layout.findViewById<StarRatingView>(AppResources.Ids.star_rating).scoreObserver = this
        // The flag is captured by the filter's callback, so the over-length reminder toast appears
        // at most once per initView call.
        var hasReminderExcessiveWordCount = false
        // Assigning filters replaces any input filters the EditText already had.
        layout.findViewById<EditText>(AppResources.Ids.et_input_suggest).filters = arrayOf(
            LengthLimitFilter(500) {
                if (!hasReminderExcessiveWordCount) {
                    Toast.makeText(
                        layout.context,
                        getString(AppResources.ResourceStrings.excessive_word_count_reminder),
                        Toast.LENGTH_SHORT
                    ).show()
                    hasReminderExcessiveWordCount = true
                }
            }
        )
        layout.findViewById<EditText>(AppResources.Ids.et_input_suggest)
            .addTextChangedListener(SuggestionTextWatcher(layout))
        SurveyViewHelper.attachTouchInterceptor(layout.findViewById<EditText>(AppResources.Ids.et_input_suggest))
    }

    override fun onScoreChange(oldScore: Option?, newScore: Option) {
        if (PatchProxy.proxy(arrayOf(oldScore, newScore), this, changeQuickRedirect, false, 579).isSupported) {
            return
        }
        // A null old score marks the first selection.
        if (oldScore == null) {
            onFirstSelectScore()
        }
        // On a poor score the hidden reasons list is shown once it has reasons to pick (hasSelection
        // is true when options are set).
        if (newScore.value <= poorRatingThreshold && requireView().findViewById<PoorRatingReasonsView>(
                AppResources.Ids.lv_reasons
            ).isGone
        ) {
            // The reasons list expands only when hasSelection() is true; otherwise it stays gone.
            if (requireView().findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons).hasSelection()) {
                SurveyViewHelper.expand(requireView().findViewById<View>(AppResources.Ids.lv_reasons))
            }
        } else if (newScore.value > poorRatingThreshold && requireView().findViewById<PoorRatingReasonsView>(
                AppResources.Ids.lv_reasons
            ).isVisible
        ) {
            // Moving from 2 to 4 collapses a visible list, 4 to 2 expands a hidden one, and 2 to 1
            // changes nothing because the list is already visible.
            SurveyViewHelper.collapse(requireView().findViewById<View>(AppResources.Ids.lv_reasons))
        }
        // The hint is updated on every change, including the first one.
        updateInputHint(newScore.value)
    }

    override fun onKeyboardOpen(isOpen: Boolean) {
        // the hotfix proxy receives booleans boxed as bytes
        if (PatchProxy.proxy(arrayOf<Any>((if (isOpen) 1 else 0).toByte()), this, changeQuickRedirect, false, 582).isSupported) {
            return
        }
        super.onKeyboardOpen(isOpen)
        // Scrolling to the bottom keeps the input in view when the keyboard opens; closing the
        // keyboard adds nothing beyond the base behaviour.
        if (isOpen) {
            SurveyViewHelper.scrollToBottom(requireView().findViewById<NestedScrollView>(AppResources.Ids.sv_content))
        }
    }

    /**
     * A nested class, not inner, so it keeps only the layout rather than the fragment, and it has
     * its own changeQuickRedirect. Only afterTextChanged acts.
     */
    class SuggestionTextWatcher(private val layout: FrameLayout) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            if (PatchProxy.proxy(arrayOf(editable), this, changeQuickRedirect, false, 578).isSupported) {
                return
            }
            val scrollView = layout.findViewById<NestedScrollView>(AppResources.Ids.sv_content)
            // Whether a scroll is actually needed is decided by SurveyViewHelper on each text
            // edit.
            SurveyViewHelper.scrollToBottomIfNeeded(scrollView)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

    }
}
