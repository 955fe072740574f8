/*
 * Runs the group chat satisfaction survey dialog: a star rating, a list of poor-rating reasons, a
 * suggestion box and a submit button, all filled from a CheckSurveyCardResponse and a
 * SurveyDialogType. initContent reads both values from the fragment arguments. attachPopup wires
 * the listeners, onParentReady fills the views from the survey card, and onScoreChange reacts to
 * each rating. submitSurvey reads the rating, reasons and comment back from the views, sends them
 * through SatisfactionSurveyManager, hides the keyboard, dismisses and shows a toast. When either
 * shared value is null, onParentReady fills nothing and submitSurvey sends nothing.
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
import androidx.core.view.postDelayed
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
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 群聊满意度调查弹框
 */
class GroupChatSurveyDialog : BaseSurveyDialogFragment2(), ScoreChangeListener {

    /**
     * Set in initContent from the "survey_card_data" argument. It is null when that argument is
     * missing or of another type; then onParentReady returns early and updateHint leaves the hint
     * unchanged.
     */
    private var surveyCardResponse: CheckSurveyCardResponse? = null
    override fun getContentLayoutId(): Int {
        return AppResources.LayoutIds.dialog_group_chat_survey
    }

    /**
     * Filled by initContent or by setDialogType, whichever runs last. When it is null,
     * submitSurvey sends nothing but still dismisses the dialog.
     */
    private var dialogType: SurveyDialogType? = null

    // <=[maxPoorScore] 认为是差评
    private val maxPoorScore = 3

    override fun getSurveyDialogType(): SurveyDialogType? {
        return dialogType
    }

    override fun onDialogShown() {
        super.onDialogShown()
        // Reports the show event under the "group_chat" tag, along with the current dialog type,
        // which may be null.
        SurveyDialogReporter.reportShow("group_chat", getSurveyDialogType())
    }

    override fun invokeDismissCallback() {
        super.invokeDismissCallback()
        // Re-shows the stars 396 ms after the base dismiss callback. The view check inside the
        // delayed block skips the call if the fragment's view is gone by then, because
        // enableStarRating calls requireView.
        requireView().findViewById<StarRatingView>(AppResources.Ids.star_rating_view)
            .postDelayed(396L) { if (view != null) enableStarRating(this) }
    }

    /**
     * 显示评论框，并渐显提交按钮
     */
    private fun showSuggestInput() {
        // Runs only on the first rating, from onScoreChange.
        val suggestInputView = requireView().findViewById<View>(AppResources.Ids.et_input_suggest)
        SurveyViewHelper.expand(suggestInputView)
        val submitView = requireView().findViewById<TextView>(AppResources.Ids.tv_submit)
        // Alpha is set to 0 before the button becomes visible, so it never flashes opaque. After
        // 200 ms, fadeIn brings it to full opacity over 100 ms.
        submitView.alpha = 0f
        submitView.visibility = View.VISIBLE
        submitView.postDelayed(200) { fadeIn(submitView) }
    }

    override fun initContent() {
        // The as? casts give null instead of throwing when an argument is missing or has an
        // unexpected type.
        surveyCardResponse = arguments?.getSerializable("survey_card_data") as? CheckSurveyCardResponse
        dialogType = arguments?.getSerializable("service_survey_dialog_type") as? SurveyDialogType
    }

    private fun submitSurvey() {
        val surveyDialogType = getSurveyDialogType()
        surveyDialogType?.let { currentDialogType ->
            val starScore = requireView().findViewById<StarRatingView>(AppResources.Ids.star_rating_view).currentScore
            // With no score selected, star is -1. That is at or below maxPoorScore, so the reasons
            // are still read. A score of 2 sends the selected reasons; a score of 4 sends null
            // options.
            val star = starScore?.value ?: -1

            val selectedData = if (star <= maxPoorScore) {
                requireView().findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons).selectedData
            } else {
                null
            }
            val suggest = requireView().findViewById<EditText>(AppResources.Ids.et_input_suggest).text.toString()
            // The course id comes from the survey card's objectId and is null when there is no
            // card.
            SatisfactionSurveyManager.submitSurveyRecord2(
                dialogType = currentDialogType.code,
                courseId = surveyCardResponse?.surveyCard?.objectId,
                rating = star,
                options = selectedData,
                comment = suggest,
                extraParams = SurveyDialogReporter.buildParams("group_chat", currentDialogType, star, selectedData)
            )
        }

        // Uses view? rather than requireView, so this step does not throw on a null view. The
        // dialog is dismissed whether or not a record was sent.
        val commentInputView = view?.findViewById<View>(AppResources.Ids.et_input_suggest)
        ImeHelper.hideSoftInput(commentInputView)
        dismiss()

        // The dialog type is read again after dismiss. A toast appears only when toastOnFinish is
        // non-null.
        getSurveyDialogType()?.toastOnFinish?.let {
            ToastUtils.showToast(context, it)
        }
    }

    fun setDialogType(h: SurveyDialogType?) {
        dialogType = h
    }

    /**
     * 根据打分结果刷新输入框 hint
     */
    private fun updateHint(i: Int) {
        // Walks interactiveOpinionPrompt in list order and applies the first option whose value is
        // at or below the score. With values [4, 1] and a score of 3, the 4 is skipped and the 1
        // matches. When nothing matches, the hint stays as it was, so list order decides the
        // result.
        val interactiveOpinionPrompt = surveyCardResponse?.surveyCard?.interactiveOpinionPrompt ?: return
        for (option in interactiveOpinionPrompt) {
            if (i >= option.value) {
                val commentInput = requireView().findViewById<EditText>(AppResources.Ids.et_input_suggest)
                commentInput.hint = option.showText
                return
            }
        }
    }

    override fun attachPopup(layout: FrameLayout) {
        super.attachPopup(layout)
        val contentLayout = layout.findViewById<MaxPercentConstraintLayout>(AppResources.Ids.cl_dialog_content)
        // Hands the content layout to the base class's contentView field.
        contentView = contentLayout

        val titleView = layout.findViewById<GradientBgTitleBar>(AppResources.Ids.title_bar)
        // The title bar's close button only dismisses when dismissIfCancelable allows it.
        titleView.onClickClose = { dismissIfCancelable() }

        // Registers this fragment as the star view's observer, so each rating change calls
        // onScoreChange.
        layout.findViewById<StarRatingView>(AppResources.Ids.star_rating_view)
            .scoreObserver = this
        layout.findViewById<GradientBgTitleBar>(AppResources.Ids.title_bar)
            .setGradientColorAndSwap(AppResources.ResourceDrawables.bg_survey_title, false)

        layout.findViewById<TextView>(AppResources.Ids.tv_submit).setOnClickListener {
            submitSurvey()
        }

        // This flag is local to one attachPopup call, so the over-limit toast appears at most once
        // per attach, not once per rejected edit.
        var hasReminderExcessiveWordCount = false
        layout.findViewById<EditText>(AppResources.Ids.et_input_suggest).filters = arrayOf(
            LengthLimitFilter(500) {
                if (!hasReminderExcessiveWordCount) {
                    Toast.makeText(
                        layout.context,
                        getString(AppResources.ResourceStrings.survey_input_exceed_limit),
                        Toast.LENGTH_SHORT
                    ).show()
                    hasReminderExcessiveWordCount = true
                }
            }
        )

        layout.findViewById<EditText>(AppResources.Ids.et_input_suggest).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit

            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit

            override fun afterTextChanged(editable: Editable?) {
                // After each edit, sv_content scrolls to the bottom when SurveyViewHelper judges
                // it needed, which keeps the growing input in sight.
                val dialogScrollView = layout.findViewById<NestedScrollView>(AppResources.Ids.sv_content)
                SurveyViewHelper.scrollToBottomIfNeeded(dialogScrollView)
            }
        })

        SurveyViewHelper.attachTouchInterceptor(layout.findViewById<EditText>(AppResources.Ids.et_input_suggest))
    }

    override fun onParentReady(layout: FrameLayout) {
        super.onParentReady(layout)

        // Without both a survey card and a dialog type, the views keep their layout defaults.
        val surveyCard = surveyCardResponse?.surveyCard ?: return
        val currentSurveyDialogType = getSurveyDialogType()
        currentSurveyDialogType ?: return
        surveyCard.title?.let { layout.findViewById<GradientBgTitleBar>(AppResources.Ids.title_bar).setTitle(it) }
        val starRatingView = layout.findViewById<StarRatingView>(AppResources.Ids.star_rating_view)
        // The star range comes from the card's score options, and the reason choices come from
        // negativeMultiChoice. Either may be null.
        starRatingView.setRattingRange(surveyCard.score?.optionList)
        val poorRatingReasonsView = layout.findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons)
        poorRatingReasonsView.setData(surveyCard.negativeMultiChoice?.optionList)
        // The layout's own hint is kept when opinionPrompt is null or empty.
        if (!surveyCard.opinionPrompt.isNullOrEmpty()) {
            layout.findViewById<EditText>(AppResources.Ids.et_input_suggest).hint = surveyCard.opinionPrompt
        }

        // The course block appears only when courseInfo is present. The cover uses the first url
        // of the first squareCover entry, and it is null if either list is empty.
        surveyCardResponse?.courseInfo?.let {
            layout.findViewById<LinearLayout>(AppResources.Ids.ll_course_info).visibility = View.VISIBLE
            layout.findViewById<TextView>(AppResources.Ids.tv_course_title).text = it.title
            val coverView = layout.findViewById<SimpleDraweeView>(AppResources.Ids.iv_course_cover)
            coverView.setImageURI(it.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url)
            val teacherNameView = layout.findViewById<TextView>(AppResources.Ids.tv_teacher_name)
            teacherNameView.text = it.mainTeacher?.name
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Each time the dialog becomes visible, sv_content scrolls to the bottom; hiding does
        // nothing.
        if (!visible) return

        val dialogScrollView = requireView().findViewById<NestedScrollView>(AppResources.Ids.sv_content)
        SurveyViewHelper.scrollToBottom(dialogScrollView)
    }

    //====================================
    //     ScoreChangeListener
    //====================================

    override fun onScoreChange(oldScore: Option?, newScore: Option) {
        // 第一次打分
        if (oldScore == null) {
            // oldScore is null only on the first rating, so the input and submit button are
            // revealed just once.
            showSuggestInput()
        }
        // 差评，展示“差评原因”的选项
        if (newScore.value <= maxPoorScore) {
            val poorRatingReasonsView = requireView().findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons)
            // Expands the reasons list only when it is hidden and hasSelection() is true, which it
            // is once reason options are set; with no options the list stays hidden.
            if (poorRatingReasonsView.isGone && poorRatingReasonsView.hasSelection()) {
                val reasonsView = requireView().findViewById<View>(AppResources.Ids.lv_reasons)
                SurveyViewHelper.expand(reasonsView)
            }
        } else {
            // 好评，选项一定要隐藏
            val poorRatingReasonsView = requireView().findViewById<PoorRatingReasonsView>(AppResources.Ids.lv_reasons)
            // Collapses the reasons only when they are visible, so an already hidden list is not
            // animated again.
            if (poorRatingReasonsView.isVisible) {
                val reasonsView = requireView().findViewById<View>(AppResources.Ids.lv_reasons)
                SurveyViewHelper.collapse(reasonsView)
            }
        }
        // 根据分数更新输入框的提示语
        updateHint(newScore.value)
    }

    companion object {
        /**
         * Animates alpha to 1 over 100 ms with a linear interpolator, starting from the alpha set
         * in showSuggestInput.
         */
        private fun fadeIn(view: TextView) {
            view.animate().apply {
                interpolator = LinearInterpolator()
                duration = 100
                alpha(1f)
            }
        }

        /**
         * Calls requireView, which throws without a view; the delayed caller in
         * invokeDismissCallback checks for the view first.
         */
        private fun enableStarRating(dialog: GroupChatSurveyDialog) {
            dialog.requireView().findViewById<StarRatingView>(AppResources.Ids.star_rating_view).setStarsShown(true)
        }
    }
}
