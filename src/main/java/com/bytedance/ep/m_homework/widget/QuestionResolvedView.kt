/*
 * Shows one homework question's result: the student's answer, the expected answer, the teacher's
 * remark and a worked hint. When the question was marked incorrect, the student must tap to reveal
 * the result panel, which then animates in. Views are looked up once at construction. bindQuestion
 * then reads the question and its answer data from StudentPaperManager and runs four update steps
 * in turn. Choice questions take a separate path that shows a subjective answer view and the
 * teacher remark instead of colored answer text, and may ask a PageNavigator host to refresh its
 * control. Tapping the unfold button plays the reveal animation and logs the click.
 */
package com.bytedance.ep.m_homework.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.callback.PageNavigator
import com.bytedance.ep.m_homework.utils.HomeworkLogUtils
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.rpc_idl.model.ep.modelpaper.Question
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.sdk.bridge.BridgeLogger
import com.edu.ev.latex.android.LaTeXtView
import com.edu.ev.latex.android.formula.ImageTapListener

class QuestionResolvedView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttribute: Int = 0,
) : LinearLayout(context, attr, defStyleAttribute) {
    /**
     * Inflating with this as the root attaches the layout and returns this same view, so hiding
     * containerView hides the whole widget.
     */
    private lateinit var containerView: View
    private lateinit var myAnswerTitle: HomeworkSectionTitle
    private lateinit var myAnswerTv: TextView
    private lateinit var teachRemarkTitle: HomeworkSectionTitle
    private lateinit var teachRemarkTv: TextView
    private lateinit var subjectiveAnswerView: SubjectiveAnswerView
    private lateinit var unfoldResolveView: TextView
    private lateinit var resultLayout: View
    private lateinit var rightAnswerTv: LaTeXtView
    private lateinit var answerTitle: HomeworkSectionTitle
    private lateinit var resolveHintTitleView: HomeworkSectionTitle
    private lateinit var resolveHintView: LaTeXtView

    /**
     * initViews runs here because bindQuestion reads every lateinit view field, and reading one
     * before it is assigned would throw.
     */
    init {
        initViews(context)
    }

    /**
     * When no question exists for questionIndex, the whole widget is hidden and nothing else is
     * touched, so the inner views keep the values from any earlier bind. subQuestionIndex defaults
     * to -1 and is passed on both as the sub-question selector and as the hint index.
     */
    fun bindQuestion(questionIndex: Int, subQuestionIndex: Int = -1, isGroupQuestion: Boolean = false, position: Int) {
        val question = StudentPaperManager.getQuestion(questionIndex, isGroupQuestion)
        if (question == null) {
            containerView.visibility = View.GONE
            return
        }
        containerView.visibility = View.VISIBLE
        updateMyAnswer(question, subQuestionIndex, questionIndex, isGroupQuestion)
        updateRightAnswer(question, subQuestionIndex, questionIndex, isGroupQuestion)
        updateResolveHint(question, subQuestionIndex)
        updateUnfoldView(question, position)
    }

    /**
     * Only questions that StudentPaperManager reports as incorrect get the unfold button, and for
     * them the result panel starts hidden until a tap. Each bind replaces the click listener, so
     * it always refers to the latest question and position.
     */
    private fun updateUnfoldView(question: Question, position: Int) {
        val isInCorrect = StudentPaperManager.isIncorrect(question)
        if (isInCorrect) {
            unfoldResolveView.visibility = View.VISIBLE
            resultLayout.visibility = View.GONE
            unfoldResolveView.setOnClickListener {
                hideUnfoldAndLog(question, position)
            }
        } else {
            unfoldResolveView.visibility = View.GONE
        }
    }

    /**
     * Choice questions show a prepared answer text, falling back to the empty-answer string when
     * there is none. Other questions join the answerRes parts with no separator, mapping the
     * judge-right and judge-wrong strings to the score-result strings; for example, parts ["x",
     * "y"] give "xy". An empty or missing list shows the empty-answer string in the empty color;
     * otherwise the joined text is tinted whole with the right-answer color.
     */
    private fun updateRightAnswer(question: Question, subQuestionIndex: Int, questionIndex: Int, isGroupQuestion: Boolean) {
        if (HomeworkUtils.isChoiceQuestion(question)) {
            val answerText = StudentPaperManager.getAnswerText(questionIndex, isGroupQuestion)
                    ?: context.getString(HomeworkResources.StringRes.homework_answer_empty)
            rightAnswerTv.setLaTeXText(answerText)
        } else {
            val rightAnswerText: MutableList<String>? = StudentPaperManager.getAnswer(questionIndex, subQuestionIndex, isGroupQuestion)?.answerRes
            val textBuilder: StringBuilder = StringBuilder()
            rightAnswerText?.forEach { answer ->
                when {
                    TextUtils.equals(answer, context.resources.getString(HomeworkResources.StringRes.homework_judge_wrong)) -> textBuilder.append(context.resources.getString(HomeworkResources.StringRes.homework_score_result_error))
                    TextUtils.equals(answer, context.resources.getString(HomeworkResources.StringRes.homework_judge_right)) -> textBuilder.append(context.resources.getString(HomeworkResources.StringRes.homework_score_result_right))
                    else -> textBuilder.append(answer)
                }
            }
            when {
                textBuilder.isEmpty() -> {
                    rightAnswerTv.setText(context.getString(HomeworkResources.StringRes.homework_answer_empty))
                    rightAnswerTv.setTextColor(ResourceUtils.getViewColor(this, HomeworkResources.ColorResources.homework_empty_answer_color))
                }
                else -> {
                    val spannableString = SpannableString(textBuilder)
                    val colorSpan = ForegroundColorSpan(
                        ResourceUtils.getViewColor(this, HomeworkResources.ColorResources.homework_right_answer_color)
                    )
                    // The span runs from 0 to the full length, so every character gets the
                    // right-answer color.
                    spannableString.setSpan(colorSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    rightAnswerTv.setLaTeXText(spannableString)
                }
            }
        }
    }

    /**
     * Only updateMyAnswer calls this, and only for choice questions. A question without an item id
     * returns at once, leaving the remark and answer views as they were. Otherwise the subjective
     * answer view replaces the plain answer text, and a judgeStatus of 3 adds the tag to the
     * answer title.
     */
    private fun updateTeacherRemark(question: Question) {
        val itemId = question.item?.itemId ?: return
        val correctionResult = StudentPaperManager.getCorrectionResult(itemId)
        val remark = correctionResult?.remark
        // The remark views are shown when the question has a remark and hidden when it has none.
        if (!remark.isNullOrEmpty()) {
            teachRemarkTv.visibility = View.VISIBLE
            teachRemarkTitle.visibility = View.VISIBLE
            teachRemarkTv.text = remark
        } else {
            teachRemarkTv.visibility = View.GONE
            teachRemarkTitle.visibility = View.GONE
        }
        if (correctionResult?.judgeStatus == 3) {
            myAnswerTitle.showTag()
        }
        subjectiveAnswerView.visibility = View.VISIBLE
        myAnswerTv.visibility = View.GONE
        subjectiveAnswerView.setCurrentQuestion(question)
        // isLoading is true only when questionAnswerType is 1 and the question is incorrect. It is
        // passed to the host's refreshMoreBtn, and nothing happens when the host is not a
        // PageNavigator.
        val isLoading = (question.questionAnswerType == 1 &&
                StudentPaperManager.isIncorrect(question))

        getPagerControl()?.refreshMoreBtn(isLoading)
    }

    private fun getPagerControl(): PageNavigator? {
        // Pager control is available only when the hosting Context implements PageNavigator.
        // Otherwise the loading update is silently skipped.
        return if (context is PageNavigator) {
            context as PageNavigator
        } else {
            null
        }
    }

    /**
     * The panel is made visible first so the animation can be seen. It then slides from 40dp above
     * down to its resting place while fading from transparent to opaque, both over 360 ms with one
     * shared cubic Bézier easing.
     */
    private fun playResultAnimation() {
        // ViewCompat.c(resultLayout, -10f): a short (obfuscated) name whose full form is not plain; left undecoded.
        resultLayout.visibility = View.VISIBLE
        val animatorTranslate = ObjectAnimator.ofFloat(resultLayout, "translationY", ResourceUtils.dpToPx(-40f), ResourceUtils.dpToPx(0f))
        val animatorAlpha = ObjectAnimator.ofFloat(resultLayout, "alpha", 0f, 1f)
        AnimatorSet().apply {
            playTogether(animatorTranslate, animatorAlpha)
            interpolator = PathInterpolator(.34f, .69f, .1f, 1f)
            duration = 360
            // The listener sits on the translation animator only, so one debug line is logged per
            // frame of the slide.
            animatorTranslate.addUpdateListener {
                logAnimationValue(it)
            }
            start()
        }
    }

    private fun initViews(context: Context) {
        containerView = LayoutInflater.from(context).inflate(HomeworkResources.LayoutRes.homework_question_resolved_layout, this)
        myAnswerTitle = containerView.findViewById(HomeworkResources.IdRes.homework_my_answer_title)
        myAnswerTv = containerView.findViewById(HomeworkResources.IdRes.homework_my_answer_tv)
        teachRemarkTitle = containerView.findViewById(HomeworkResources.IdRes.homework_teacher_remark_title)
        teachRemarkTv = containerView.findViewById(HomeworkResources.IdRes.homework_teacher_remark_tv)
        subjectiveAnswerView = containerView.findViewById(HomeworkResources.IdRes.homework_my_subjective_answer)
        unfoldResolveView = containerView.findViewById(HomeworkResources.IdRes.unfold_resolve_layout)
        resultLayout = containerView.findViewById(HomeworkResources.IdRes.homework_result_layout)
        rightAnswerTv = containerView.findViewById(HomeworkResources.IdRes.homework_right_answer_tv)
        answerTitle = containerView.findViewById(HomeworkResources.IdRes.homework_answer_title)
        resolveHintTitleView = containerView.findViewById(HomeworkResources.IdRes.homework_resolve_title)
        resolveHintView = containerView.findViewById(HomeworkResources.IdRes.homework_resolve_latext_View)
    }

    private fun hideUnfoldAndLog(question: Question, position: Int) {
        // The result panel is revealed before the button is hidden. The animation works only on
        // resultLayout and does not depend on the button still being present.
        playResultAnimation()
        // Hiding the button makes the unfold a one-time action until the next bind shows it again.
        val parentView: ViewGroup = unfoldResolveView.parent as ViewGroup
        unfoldResolveView.visibility = View.GONE

        // Missing item data falls back to type -1 and an empty id string, so the log call still
        // runs.
        val itemType = question.item?.itemType ?: -1
        val itemIdStr = question.item?.itemId?.toString() ?: ""
        HomeworkLogUtils.logAnswerAnalysisClick(question.itemId.toString(), position, itemIdStr, itemType)
    }

    /**
     * The hint text comes from StudentPaperManager for the given index, and an empty hint hides
     * both the title and the body. Otherwise the text is rendered as LaTeX with 1.2x line spacing,
     * and tapping an image inside it opens a preview of that image's source.
     */
    private fun updateResolveHint(question: Question, position: Int) {
        val resolveText = StudentPaperManager.getHint(question, position)
        if (resolveText.isEmpty()) {
            resolveHintView.visibility = View.GONE
            resolveHintTitleView.visibility = View.GONE
            return
        }
        resolveHintView.visibility = View.VISIBLE
        resolveHintTitleView.visibility = View.VISIBLE
        resolveHintView.setLaTeXText(resolveText)
        resolveHintView.setLineSpacing(0f, 1.2f)
        resolveHintView.enabledImageTap = true
        resolveHintView.imageTapListener = ImageTapListener { span, clickSrc ->
            HomeworkUtils.previewImage(context, clickSrc)
        }
    }

    /**
     * The excellent icon uses INVISIBLE rather than GONE, so it keeps its space in the layout.
     * Choice questions stop after the teacher-remark path, while the others compare the student's
     * text with the expected parts.
     */
    private fun updateMyAnswer(question: Question, subQuestionIndex: Int, questionIndex: Int, isGroupQuestion: Boolean) {
        val excellentView = findViewById<ImageView>(HomeworkResources.IdRes.homework_excellent_icon)
        val correctionResult = StudentPaperManager.getCorrectionResult(question.item?.itemId)
        excellentView.visibility = if (correctionResult?.excellentHomework == true) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        if (HomeworkUtils.isChoiceQuestion(question)) {
            updateTeacherRemark(question)
            return
        }

        val myAnswerText = HomeworkUtils.findAnswerByUid(question, subQuestionIndex)?.text ?: ""
        val rightAnswerText: MutableList<String>? = StudentPaperManager.getAnswer(questionIndex, subQuestionIndex, isGroupQuestion)?.answerRes

        val rightTextBuilder: StringBuilder = StringBuilder()
        // The answer counts as right only if it contains every expected part
        // and its trimmed length equals the number of expected parts
        var isRight = true
        // Worked example: expected ["A", "C"] with answer "AC" contains both parts and has trimmed
        // length 2, so it is right. "ACD" has length 3 and is wrong. "CA" is right, since order is
        // not checked.
        rightAnswerText?.forEach { answer ->
            when {
                TextUtils.equals(answer, context.resources.getString(HomeworkResources.StringRes.homework_judge_wrong)) -> rightTextBuilder.append(context.resources.getString(HomeworkResources.StringRes.homework_score_result_error))
                TextUtils.equals(answer, context.resources.getString(HomeworkResources.StringRes.homework_judge_right)) -> rightTextBuilder.append(context.resources.getString(HomeworkResources.StringRes.homework_score_result_right))
                else -> rightTextBuilder.append(answer)
            }
            if (!myAnswerText.contains(answer)) {
                isRight = false
            }
        }
        // With a null list the size is null, which never equals a length, so isRight becomes
        // false. An empty list stays right only for an answer that is blank after trimming.
        if (isRight) {
            if (rightAnswerText?.size != myAnswerText.trim().length) isRight = false
        }
        // A student answer equal to the judge-right or judge-wrong string is shown as the matching
        // score-result string, just as the expected answer is.
        val qtext = when {
            TextUtils.equals(myAnswerText, context.resources.getString(HomeworkResources.StringRes.homework_judge_wrong)) -> {
                context.resources.getString(HomeworkResources.StringRes.homework_score_result_error)
            }
            TextUtils.equals(myAnswerText, context.resources.getString(HomeworkResources.StringRes.homework_judge_right)) -> {
                context.resources.getString(HomeworkResources.StringRes.homework_score_result_right)
            }
            else -> myAnswerText
        }
        when {
            // An empty answer shows the no-answer text in the empty color with no span. Any other
            // text is tinted whole: the right color if isRight, the wrong color otherwise.
            qtext.isEmpty() -> {
                val emptyAnswer = context.getString(HomeworkResources.StringRes.homework_no_answer)
                myAnswerTv.setTextColor(ResourceUtils.getViewColor(this, HomeworkResources.ColorResources.homework_empty_answer_color))
                myAnswerTv.text = emptyAnswer
            }
            else -> {
                val spannableString = SpannableString(qtext)
                val colorSpan: ForegroundColorSpan = when {
                    isRight -> ForegroundColorSpan(
                        ResourceUtils.getViewColor(this, HomeworkResources.ColorResources.homework_right_answer_color)
                    )
                    else -> ForegroundColorSpan(
                        ResourceUtils.getViewColor(this, HomeworkResources.ColorResources.homework_wrong_answer_color)
                    )
                }
                spannableString.setSpan(colorSpan, 0, qtext.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                myAnswerTv.text = spannableString
            }
        }
    }

    companion object {
        /**
         * animatedValue is a Float because the only caller listens on an ofFloat animator.
         */
        private fun logAnimationValue(animator: ValueAnimator) {
            val value = animator.animatedValue as Float
            BridgeLogger.debug("QuestionsResolved", "value = $value ")
        }
    }
}
