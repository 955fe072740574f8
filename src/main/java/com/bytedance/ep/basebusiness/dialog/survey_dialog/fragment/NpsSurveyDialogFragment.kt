/*
 * Shows an NPS-style survey dialog with a score row, an emoji animation, an optional list of
 * poor-rating reasons and a free-text suggestion box, all filled from a survey card response
 * passed in the fragment arguments. The base dialog lifecycle drives it: initData reads the card
 * and sets the dialog type, initView wires the listeners, and initContent fills the title, score
 * range and reasons. Each score pick comes back through onScoreChange, which reveals the hidden
 * controls on the first pick and restyles the dialog for each score band. Submit reads the current
 * score, reasons and comment from the views, sends them through SatisfactionSurveyManager, then
 * hides the keyboard and closes the dialog.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SatisfactionSurveyManager
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogReporter
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogType
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyViewHelper
import com.bytedance.ep.basebusiness.dialog.survey_dialog.widget.GradientBgTitleBar
import com.bytedance.ep.basebusiness.dialog.survey_dialog.widget.MaxPercentConstraintLayout
import com.bytedance.ep.basebusiness.dialog.survey_dialog.widget.NumberScoreView
import com.bytedance.ep.basebusiness.dialog.survey_dialog.widget.PoorRatingReasonsView
import com.bytedance.ep.basebusiness.dialog.survey_dialog.widget.ScoreChangeListener
import com.bytedance.ep.rpc_idl.model.ep.apireport.CheckSurveyCardResponse
import com.bytedance.ep.rpc_idl.model.ep.apireport.Option
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.input.ImeHelper
import com.bytedance.ep.uikit.input.LengthLimitFilter

class NpsSurveyDialogFragment : BaseSurveyDialogFragment(), ScoreChangeListener {

    /**
     * Survey card read from the arguments. It stays null when the "survey_card_data" entry is
     * missing or has another type; then initContent fills nothing, updateInputHint does nothing
     * and courseId is sent as null.
     */
    private var data: CheckSurveyCardResponse? = null
    /**
     * Scores at or below this value send the selected poor-rating reasons on submit, while higher
     * scores send none.
     */
    private val poorRatingThreshold = 6


    override var dialogType: SurveyDialogType? = null

    override fun getLayoutResId() = AppResources.LayoutIds.dialog_nps_survey

    override fun initData() {
        // The safe cast gives null instead of throwing on a wrong type. dialogType must be set
        // here, because initContent compares the card's survey type with its code.
        data = arguments?.getSerializable("survey_card_data") as? CheckSurveyCardResponse
        dialogType = SurveyDialogType.NpsSurvey
    }

    override fun onKeyboardOpen(isOpen: Boolean) {
        super.onKeyboardOpen(isOpen)
        if (isOpen) {
            // Scrolls only when the keyboard opens; closing it leaves the scroll position as it
            // is.
            SurveyViewHelper.scrollToBottom(requireView().findViewById<NestedScrollView>(AppResources.Ids.sv_content))
        }
    }

    /**
     * Called only when onScoreChange sees no previous score. It expands the emoji view and the
     * input box, then fades in the submit button.
     */
    private fun onFirstSelectScore() {
        SurveyViewHelper.expand(requireView().findViewById<View>(AppResources.Ids.lnv_emoji))
        SurveyViewHelper.expand(requireView().findViewById<View>(AppResources.Ids.et_input_suggest))


        val btnSubmit = requireView().findViewById<TextView>(AppResources.Ids.tv_submit)
        // Alpha is set to 0 before the button becomes visible, so the delayed animation fades it
        // from 0 to 1: it starts 200 ms after this call and lasts 100 ms.
        btnSubmit.alpha = 0f
        btnSubmit.visibility = View.VISIBLE
        btnSubmit.postDelayed({
            val animator = btnSubmit.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 100
            animator.alpha(1f)
        }, 200)
    }

    /**
     * Takes the first prompt entry whose value is at or below the score, so the list order decides
     * the result. Example: entries with values 9, 7, 0 in that order and score 8 skip 9 and take
     * 7's text; in the order 0, 7, 9, every score takes the 0 entry. If no entry matches, the
     * current hint stays.
     */
    private fun updateInputHint(score: Int) {
        // A missing card or prompt list leaves the hint unchanged.
        val prompt = data?.surveyCard?.interactiveOpinionPrompt ?: return

        for (item in prompt) {
            if (score >= item.value) {
                requireView().findViewById<EditText>(AppResources.Ids.et_input_suggest).hint = item.showText
                break
            }
        }
    }

    private fun submitRating() {
        // When dialogType is null, nothing is submitted, but the keyboard is still hidden and the
        // dialog still closes below.
        dialogType?.let { dialogType ->
            val score = requireView().findViewById<NumberScoreView>(AppResources.Ids.score_view).currentScore?.value ?: -1
            // With no score picked the score is -1, which is also at or below the threshold, so
            // the reasons view's selection is sent in that case too.
            val tags = if (score <= poorRatingThreshold) {
                requireView().findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons).selectedData
            } else {
                null
            }

            // The same score and tags go into both the record and the reporter params. The comment
            // is sent exactly as typed, as an empty string when nothing was entered.
            SatisfactionSurveyManager.submitSurveyRecord2(
                dialogType = dialogType.code,
                courseId = data?.surveyCard?.objectId,
                score = score,
                options = tags,
                comment = requireView().findViewById<EditText>(AppResources.Ids.et_input_suggest).text.toString(),
                extraParams = SurveyDialogReporter.buildParams(
                    pageName = pageNameOnShow,
                    type = this.dialogType,
                    score = score,
                    options = tags,
                )
            )
        }

        // The safe call tolerates a view that is already gone. The keyboard is hidden before the
        // dialog is closed.
        ImeHelper.hideSoftInput(view?.findViewById<View>(AppResources.Ids.et_input_suggest))
        closeDialogByQueue()
        // The finish toast appears only when the dialog type defines one.
        dialogType?.toastOnFinish?.let { ToastUtils.showToast(context, it) }
    }

    override fun initContent(parent: FrameLayout) {
        super.initContent(parent)

        data?.surveyCard?.let { surveyCard ->
            if (surveyCard.surveyType != dialogType?.code) {
                return
            }

            surveyCard.title?.let { parent.findViewById<GradientBgTitleBar>(AppResources.Ids.title_bar).setTitle(it) }
            parent.findViewById<NumberScoreView>(AppResources.Ids.score_view).setScoreRange(surveyCard.nps?.optionList)
            parent.findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons).setData(surveyCard.negativeMultiChoice?.optionList)
            parent.findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons).setTitle(surveyCard.negativeMultiChoice?.title)
            // The card's opinion prompt replaces the layout hint only when it is non-empty;
            // updateInputHint may replace it again for each score.
            if (!surveyCard.opinionPrompt.isNullOrEmpty()) {
                parent.findViewById<EditText>(AppResources.Ids.et_input_suggest).hint = surveyCard.opinionPrompt
            }
        }
    }

    override fun initView(parent: FrameLayout) {
        super.initView(parent)
        // Passes the dialog content layout to the inherited contentView property.
        contentView = parent.findViewById<MaxPercentConstraintLayout>(AppResources.Ids.cl_dialog_content)

        // The title bar's close button calls onBack.
        parent.findViewById<GradientBgTitleBar>(AppResources.Ids.title_bar).onClickClose = {
            onBack()
        }
        parent.findViewById<GradientBgTitleBar>(AppResources.Ids.title_bar).setBackgroundWithSwap(AppResources.ResourceColors.nps_title_bar_bg, false)
        // Registers this fragment so that every score pick calls onScoreChange.
        parent.findViewById<NumberScoreView>(AppResources.Ids.score_view).scoreObserver = this

        // The filter callback below captures this flag, so the over-length toast shows at most
        // once per initView call, however often the 500-character limit is hit.
        var hasReminderExcessiveWordCount = false
        parent.findViewById<EditText>(AppResources.Ids.et_input_suggest).filters = arrayOf(LengthLimitFilter(500) {
            if (!hasReminderExcessiveWordCount) {
                Toast.makeText(parent.context, getString(AppResources.ResourceStrings.input_length_exceeded), Toast.LENGTH_SHORT).show()
                hasReminderExcessiveWordCount = true
            }
        })

        // After each edit, ContentScrollWatcher may scroll the content to the bottom.
        parent.findViewById<EditText>(AppResources.Ids.et_input_suggest).addTextChangedListener(ContentScrollWatcher(parent))
        SurveyViewHelper.attachTouchInterceptor(parent.findViewById(AppResources.Ids.et_input_suggest))



        parent.findViewById<TextView>(AppResources.Ids.tv_submit).setOnClickListener {
            submitRating()
        }
    }

    override fun onScoreChange(oldScore: Option?, newScore: Option) {
        // A null old score marks the first pick, which reveals the emoji, the input and the submit
        // button.
        if (oldScore == null) {
            onFirstSelectScore()
        }

        // Each score band sets its own title background, reasons title and emoji; reasons are only shown up to 6
        when (newScore.value) {
            in 9..10 -> {
                // A null old score counts as 0, which is outside this band, so the first pick
                // always restyles. Returning here when the old score is already in 9..10 skips the
                // restyle and also the hint update at the end of this method.
                val lovedCount = oldScore?.value ?: 0
                if (lovedCount in 9..10) {
                    return
                }

                requireView().findViewById<GradientBgTitleBar>(AppResources.Ids.title_bar).setGradientColorAndSwap(AppResources.ResourceDrawables.title_bg_love, true)
                requireView().findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons).setTitle(getString(AppResources.ResourceStrings.reasons_title_format, "非常乐意"))

                // The high bands collapse the reasons list if it is showing.
                if (requireView().findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons).visibility == View.VISIBLE) {
                    SurveyViewHelper.collapse(requireView().findViewById<View>(AppResources.Ids.lv_reasons))
                }

                requireView().findViewById<LottieAnimationView>(AppResources.Ids.lnv_emoji).setImageAssetsFolder("emoji_lottie/love/images")
                requireView().findViewById<LottieAnimationView>(AppResources.Ids.lnv_emoji).setAnimation("emoji_lottie/love/anim.json")
                requireView().findViewById<LottieAnimationView>(AppResources.Ids.lnv_emoji).playAnimation()
            }

            in 7..8 -> {
                // As above: the method returns early, hint update included, when the old score is
                // already in 7..8.
                val likeCount = oldScore?.value ?: 0
                if (likeCount in 7..8) {
                    return
                }

                requireView().findViewById<GradientBgTitleBar>(AppResources.Ids.title_bar).setGradientColorAndSwap(AppResources.ResourceDrawables.title_bg_like, true)
                requireView().findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons).setTitle(getString(AppResources.ResourceStrings.reasons_title_format, "乐意"))

                if (requireView().findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons).visibility == View.VISIBLE) {
                    SurveyViewHelper.collapse(requireView().findViewById<View>(AppResources.Ids.lv_reasons))
                }

                requireView().findViewById<LottieAnimationView>(AppResources.Ids.lnv_emoji).setImageAssetsFolder("emoji_lottie/like/images")
                requireView().findViewById<LottieAnimationView>(AppResources.Ids.lnv_emoji).setAnimation("emoji_lottie/like/anim.json")
                requireView().findViewById<LottieAnimationView>(AppResources.Ids.lnv_emoji).playAnimation()
            }

            in 1..6 -> {
                // A null old score gives 0, which is outside 1..6, so the first pick in this band
                // still restyles.
                val normalCount = oldScore?.value ?: 0
                if (normalCount in 1..6) {
                    return
                }

                requireView().findViewById<GradientBgTitleBar>(AppResources.Ids.title_bar).setGradientColorAndSwap(AppResources.ResourceDrawables.title_bg_normal, true)
                requireView().findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons).setTitle(getString(AppResources.ResourceStrings.reasons_title_format, "一般"))

                // The low bands expand the reasons list only when it is hidden and already holds a
                // selection; otherwise its visibility stays as it is.
                if (requireView().findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons).visibility == View.GONE) {
                    if (requireView().findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons).hasSelection()) {
                        SurveyViewHelper.expand(requireView().findViewById<View>(AppResources.Ids.lv_reasons))
                    }
                }

                requireView().findViewById<LottieAnimationView>(AppResources.Ids.lnv_emoji).setImageAssetsFolder("emoji_lottie/normal/images")
                requireView().findViewById<LottieAnimationView>(AppResources.Ids.lnv_emoji).setAnimation("emoji_lottie/normal/anim.json")
                requireView().findViewById<LottieAnimationView>(AppResources.Ids.lnv_emoji).playAnimation()
            }
            else -> {
                // This branch covers 0 and any value outside 1..10. It compares exact values only,
                // so only a repeat of the same score returns early (skipping the hint update),
                // while 0 to 11, for example, restyles again.
                if (oldScore?.value == newScore.value) {
                    return
                }

                requireView().findViewById<GradientBgTitleBar>(AppResources.Ids.title_bar).setGradientColorAndSwap(AppResources.ResourceDrawables.title_bg_sad, true)
                requireView().findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons).setTitle(getString(AppResources.ResourceStrings.reasons_title_format, "不"))

                if (requireView().findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons).visibility == View.GONE) {
                    if (requireView().findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons).hasSelection()) {
                        SurveyViewHelper.expand(requireView().findViewById<View>(AppResources.Ids.lv_reasons))
                    }
                }

                requireView().findViewById<LottieAnimationView>(AppResources.Ids.lnv_emoji).setImageAssetsFolder("emoji_lottie/sad/images")
                requireView().findViewById<LottieAnimationView>(AppResources.Ids.lnv_emoji).setAnimation("emoji_lottie/sad/anim.json")
                requireView().findViewById<LottieAnimationView>(AppResources.Ids.lnv_emoji).playAnimation()
            }
        }

        // Reached only after a band change, or in the last branch after a change of value.
        updateInputHint(newScore.value)
    }




    /**
     * Only afterTextChanged does any work: after each edit it asks SurveyViewHelper to scroll the
     * content to the bottom if needed, using the root layout it was given at construction.
     */
    class ContentScrollWatcher(private val contentView: FrameLayout) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            SurveyViewHelper.scrollToBottomIfNeeded(contentView.findViewById(AppResources.Ids.sv_content))
        }
    }
}
