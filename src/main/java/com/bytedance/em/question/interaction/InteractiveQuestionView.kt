package com.bytedance.em.question.interaction

import android.content.Context
import android.text.Spannable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.edu.ev.latex.android.LaTeXtView
import com.edu.ev.latex.android.QuestionHtmlBuilder
import com.edu.ev.latex.android.data.AnswerViewData
import com.edu.ev.latex.android.data.StructQuestionModel
import com.edu.ev.latex.android.span.AnswerSpan

/** Hands the view placed in each answer slot of a question (the homework detail page's answer views). */
interface AnswerViewProvider {
    fun createAnswerView(answerId: String, optionId: Long, answerPosition: Int, answerIndex: Int): AnswerViewData
}

/**
 * A question rendered by the formula view ([questionView]) from its model; with an
 * [AnswerViewProvider] each answer slot of the question holds the view the provider hands, laid
 * over the text in this frame. No file held it: written from the homework detail pages' calls.
 */
class InteractiveQuestionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    val questionView: LaTeXtView = LaTeXtView(context)

    private var hasAnswerUnderline = false

    private var answerViewProvider: AnswerViewProvider? = null

    private var questionModel: StructQuestionModel? = null

    init {
        addView(questionView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        questionView.parseInterceptor = { spannable -> bindAnswerSlots(spannable) }
    }

    fun setHasAnswerUnderline(hasUnderline: Boolean) {
        hasAnswerUnderline = hasUnderline
    }

    /** Renders the question as it reads, its answer slots left as text. */
    fun renderQuestion(model: StructQuestionModel, withoutOptions: Boolean) {
        showQuestion(model, withoutOptions, null)
    }

    fun showQuestion(model: StructQuestionModel, withoutOptions: Boolean, provider: AnswerViewProvider? = null) {
        answerViewProvider = provider
        questionModel = model
        // The views of an earlier question's slots go with it.
        for (i in childCount - 1 downTo 0) {
            if (getChildAt(i) !== questionView) removeViewAt(i)
        }
        questionView.setLaTeXText(QuestionHtmlBuilder.toHtml(model, withoutOptions))
    }

    /** Numbers the answer slots in reading order and puts each one's view (from the provider) in this frame. */
    private fun bindAnswerSlots(spannable: Spannable): Spannable {
        val spans = spannable.getSpans(0, spannable.length, AnswerSpan::class.java).sortedBy { spannable.getSpanStart(it) }
        val answers = questionModel?.answers.orEmpty()
        spans.forEachIndexed { position, span ->
            span.index = position
            span.underlined = hasAnswerUnderline
            val provider = answerViewProvider ?: return@forEachIndexed
            val answerId = span.answerBean.answerId
            val answerIndex = answers.indexOfFirst { it.answer_id.toString() == answerId }
            val optionId = answers.getOrNull(answerIndex)?.option_id?.toLong() ?: 0L
            val viewData = provider.createAnswerView(answerId, optionId, position, if (answerIndex >= 0) answerIndex else position)
            viewData.view.get()?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                addView(view, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            span.viewData = viewData
        }
        return spannable
    }

    /** The same view as [questionView], in the form the sub-question page calls it. */
    @JvmName("questionViewOf")
    fun getQuestionView(): LaTeXtView = questionView
}
