/*
 * Shows the options of one homework question as a vertical list of HomeworkOptionView children and
 * keeps their styles in step with the student's answer and any correction result. bind stores the
 * indexes and calls refreshOptions, which reads the question, answer, correction and options from
 * StudentPaperManager. The first pass builds the child views, and later passes only restyle the
 * existing children by position. A tap runs the callback from createOptionView, which writes the
 * new answer to StudentPaperManager, reports it to the hosting HomeworkActivity and then refreshes
 * the styles.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.ui.HomeworkActivity
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.Option
import com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.OptionValue
import com.bytedance.ep.rpc_idl.model.ep.modelpaper.Question
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.Answer
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.CorrectionResult
import com.bytedance.ep.uikit.base.ResourceUtils.dpToPxInt

/**
 * State codes chosen by getOptionState and passed to HomeworkOptionView to pick its style.
 */
private const val OPTION_STATE_CHECKED = 1
private const val OPTION_STATE_DEFAULT = 2
private const val OPTION_STATE_SELECTED = 3
private const val OPTION_STATE_WRONG = 4
private const val OPTION_STATE_RIGHT = 5
private const val OPTION_STATE_RIGHT_NON_SELECTED = 6

/**
 * itemCorrectStatus value that means the whole item was marked right.
 */
private const val ITEM_CORRECT_STATUS_RIGHT = 1

class HomeworkOptionsView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * -1 means nothing has been bound yet, and these values only take effect through
     * refreshOptions.
     */
    private var partIndex: Int = -1
    private var itemIndex: Int = -1
    private var showAnswer: Boolean = false

    private var question: Question? = null
    private var answer: Answer? = null
    private var correctionResult: CorrectionResult? = null
    /**
     * Keys picked in multi-select mode; they are joined in the set's iteration order, not in tap
     * order.
     */
    private val selectedKeys = hashSetOf<String>()

    init {
        initView(context)
        orientation = LinearLayout.VERTICAL
    }

    fun bind(partIndex: Int = -1, itemIndex: Int = -1, showAnswer: Boolean = false) {
        // True once an earlier bind has loaded a question, so a rebind only restyles children and
        // assumes the option list keeps the same count and order.
        val sameBinding = question != null
        this.partIndex = partIndex
        this.itemIndex = itemIndex
        this.showAnswer = showAnswer
        refreshOptions(sameBinding)
    }

    private fun refreshOptions(sameBinding: Boolean) {
        // Only a first binding drops old children and old selections.
        if (!sameBinding) {
            removeAllViews()
            selectedKeys.clear()
        }
        // Each early return below hides the view and leaves the fields from the previous load in
        // place.
        val question = StudentPaperManager.getQuestion(partIndex, showAnswer)
        if (question == null) {
            visibility = View.GONE
            return
        }
        this.question = question
        answer = HomeworkUtils.findAnswerByUid(question, itemIndex)
        correctionResult = StudentPaperManager.getCorrectionResult(question.item?.itemId)
        val options = StudentPaperManager.getOptions(question, itemIndex)
        if (options.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        val optionValues = getOptionValues(options)
        if (optionValues.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // When restyling, the child index must match the option index; a child that is missing or
        // of another type is skipped by the safe cast.
        optionValues.forEachIndexed { index, optionValue ->
            val optionState = getOptionState(optionValue)
            if (!sameBinding) {
                // Seeds selectedKeys from the saved answer so later taps add to it.
                if (optionState == OPTION_STATE_SELECTED) {
                    selectedKeys.add(optionValue.key.orEmpty())
                }
                addView(createOptionView(optionState, optionValue))
            } else {
                (getChildAt(index) as? HomeworkOptionView)?.updateOptionStyle(optionState)
            }
        }
    }

    /**
     * Matching is by substring; for example, answer text "AC" selects the options with keys "A"
     * and "C".
     */
    private fun getOptionState(optionValue: OptionValue): Int {
        if (correctionResult == null && answer?.text.isNullOrEmpty()) {
            return resolveStatus(optionValue)
        }
        val answerText = answer?.text
        if (correctionResult == null) {
            val hasChildAnswer = HomeworkUtils.hasChildAnswer(question, itemIndex)
            // The second branch lets an empty key count as selected when the item has child
            // answers, because any text contains "".
            if (answerText?.contains(optionValue.key.orEmpty()) == true && optionValue.key.orEmpty().isNotEmpty()) {
                return OPTION_STATE_SELECTED
            } else if (hasChildAnswer && answerText?.contains(optionValue.key.orEmpty()) == true) {
                return OPTION_STATE_SELECTED
            }
            return resolveStatus(optionValue)
        } else if (correctionResult?.itemCorrectStatus == ITEM_CORRECT_STATUS_RIGHT) {
            return if (answerText?.contains(optionValue.key.orEmpty()) == true) {
                OPTION_STATE_RIGHT
            } else {
                OPTION_STATE_DEFAULT
            }
        } else {
            // Example: answer "AB" and answerRes "AC" give A RIGHT, B WRONG, C RIGHT_NON_SELECTED
            // and D DEFAULT.
            val rpcAnswer = StudentPaperManager.getAnswer(partIndex, itemIndex, showAnswer)
            val isRightAnswer = rpcAnswer?.answerRes?.contains(optionValue.key.orEmpty()) == true
            val isUserAnswer = answerText?.contains(optionValue.key.orEmpty()) == true
            return when {
                isUserAnswer -> if (isRightAnswer) OPTION_STATE_RIGHT else OPTION_STATE_WRONG
                isRightAnswer -> OPTION_STATE_RIGHT_NON_SELECTED

                // 其余选项为默认状态
                else -> OPTION_STATE_DEFAULT
            }
        }
    }

    private fun getItemAnswer() = StudentPaperManager.getItemAnswer(this.question?.item?.itemId)

    /**
     * The type code passed to each option view depends only on whether the item has child answers.
     */
    private fun getOptionQuestionType() =
        if (HomeworkUtils.hasChildAnswer(question, itemIndex)) 12 else 11

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(HomeworkResources.LayoutRes.homework_options_layout, this, true)
        // Only the bottom padding is zero.
        this.setPadding(20.dpToPxInt(), 12.dpToPxInt(), 20.dpToPxInt(), 0)
    }

    private fun createOptionView(optionState: Int, optionValue: OptionValue) = HomeworkOptionView(context).apply {
        // The callback returns false once a correction exists, which refuses the change; in every
        // other case it returns true.
        setOption(getOptionQuestionType(), optionState, optionValue.key.orEmpty(), optionValue.value) { isChecked ->
            if (correctionResult != null) {
                return@setOption false
            }
            // With an unmarked answer, each tap stores only this option's key. Otherwise the
            // stored answer is the joined set of all selected keys.
            val forceBackgroundStyle = HomeworkUtils.hasUnmarkedAnswer(question, itemIndex)
            val optionAnswer: String
            if (forceBackgroundStyle) {
                optionAnswer = getOptionKey(optionValue)
                saveAnswer(isChecked, optionAnswer, false, optionValue.value.orEmpty())
                refreshOptions(true)
            } else {
                if (isChecked) {
                    selectedKeys.add(optionValue.key.orEmpty())
                } else {
                    selectedKeys.remove(optionValue.key.orEmpty())
                }
                optionAnswer = buildString {
                    selectedKeys.forEach { append(it) }
                }
                saveAnswer(isChecked, optionAnswer, true, "")
                refreshOptions(true)
            }
            true
        }
    }

    private fun resolveStatus(optionValue: OptionValue): Int {
        // Compares the option's display value, not its key, against the stored item answers.
        val hasMatchAnswer =
            getItemAnswer()?.answerList?.firstOrNull { TextUtils.equals(it.text, optionValue.value) } != null
        val isSameValues = HomeworkUtils.hasOptionsMatchingValues(question)
        // Shows CHECKED only when a stored answer matches and the question's options do not match
        // by value.
        return if (hasMatchAnswer && !isSameValues) {
            OPTION_STATE_CHECKED
        } else {
            OPTION_STATE_DEFAULT
        }
    }

    private fun saveAnswer(isChecked: Boolean, optionAnswer: String, notify: Boolean, notifyValue: String) {
        // When notify is false, unchecking stores an empty answer.
        val saveAnswer = if (isChecked || notify) {
            optionAnswer
        } else {
            ""
        }

        // A missing answer uid or item id falls back to 0.
        val answerUid = HomeworkUtils.getAnswerUid(question, itemIndex)
        val itemId = question?.item?.itemId ?: 0L
        StudentPaperManager.updateAnswer(itemId, answerUid ?: 0L, saveAnswer)
        reportAnswer(isChecked, notifyValue)
    }

    private fun getOptionValues(options: List<Option>?): List<OptionValue>? {
        // Special teach items take the option group at itemIndex, and all other items take the
        // first group.
        return if (HomeworkUtils.isSpecialTeachItem(question)) {
            options?.get(itemIndex)?.optionValues
        } else {
            options?.get(0)?.optionValues
        }
    }

    private fun getOptionKey(value: OptionValue): String {
        // For items with child answers, the option whose text equals the "true" string resource
        // maps to "1" and every other option maps to "0".
        return if (HomeworkUtils.hasChildAnswer(question, itemIndex)) {
            if (TextUtils.equals(value.value, context.getString(HomeworkResources.StringRes.homework_option_true))) "1" else "0"
        } else {
            value.key.orEmpty()
        }
    }

    /**
     * Reports only when the context is a HomeworkActivity; an unchecked option reports an empty
     * result.
     */
    private fun reportAnswer(isChecked: Boolean, notifyValue: String) {
        (context as? HomeworkActivity)?.cacheSubQuestionResult(itemIndex, if (isChecked) notifyValue else "")
    }
}
