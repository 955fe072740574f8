/*
 * Renders a question header row with an index or judge label, an optional sub-question count and
 * an embedded HomeworkAnswerResultLayout. setQuestionTitle shows only a plain title. updateTitle
 * shows either the judge form (type 1), with the graded result, or a numbered form with a count of
 * answer slots. Every call sets the visibility of both the count view and the result view, so the
 * header can switch forms without stale parts showing.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.rpc_idl.model.ep.modelpaper.Question
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class HomeworkDetailTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var indexTv: TextView
    private lateinit var subQuestionNumTv: TextView
    private lateinit var judgeResultLayout: HomeworkAnswerResultLayout

    /**
     * Inflates with attachToRoot true and looks up the three children right away, so the lateinit
     * fields are ready before any public call.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        LayoutInflater.from(context).inflate(HomeworkResources.LayoutRes.homework_detail_title_layout, this, true)

        indexTv = findViewById(HomeworkResources.IdRes.indexTv)
        subQuestionNumTv = findViewById(HomeworkResources.IdRes.subQuestionNumTv)
        judgeResultLayout = findViewById(HomeworkResources.IdRes.judgeResultLayout)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    fun setQuestionTitle(title: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(title), this, changeQuickRedirect, false, 13816).isSupported) {
            return
        }
        // Plain-title mode hides the count and the result, which undoes anything an earlier
        // updateTitle call showed.
        indexTv.text = title
        subQuestionNumTv.visibility = View.GONE
        judgeResultLayout.visibility = View.GONE
    }

    fun updateTitle(
        questionType: Int,
        currentQuestion: Question,
        index: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    questionType,
                    currentQuestion,
                    index
                ), this, changeQuickRedirect, false, 13817
            ).isSupported
        ) {
            return
        }
        // Type 1 uses a fixed judge label. Any other type numbers the question from a zero-based
        // index, so index 0 fills the format with 1.
        val indexTitle = when (questionType) {
            1 -> {
                ResourceUtils.getViewString(this, HomeworkResources.StringRes.homework_judge_title)
            }
            else -> {
                ResourceUtils.getFormattedString(
                    HomeworkResources.StringRes.homework_question_index,
                    (index + 1)
                )
            }
        }
        indexTv.text = indexTitle

        when (questionType) {
            1 -> {
                subQuestionNumTv.visibility = View.GONE
                // The returned code goes straight to setResult, which styles it as wrong, correct
                // or neutral, or leaves it unchanged for unknown codes. A null item passes a null
                // id.
                val correctStatus =
                    StudentPaperManager.getItemCorrectStatus(currentQuestion.item?.itemId, false)
                judgeResultLayout.setResult(correctStatus)
                judgeResultLayout.visibility = View.VISIBLE
            }
            else -> {
                // Non-judge questions never show the graded result.
                judgeResultLayout.visibility = View.GONE
                val subCount =
                    HomeworkUtils.countAnswerSlots(currentQuestion)
                // The count is shown only when it is above 1; for example, 3 slots fill the format
                // with 3, while 0 or 1 hides the view.
                if (subCount > 1) {
                    val subCountText = resources.getString(
                        HomeworkResources.StringRes.homework_sub_question_count,
                        subCount
                    )
                    subQuestionNumTv.text = subCountText
                    subQuestionNumTv.visibility = View.VISIBLE
                } else {
                    subQuestionNumTv.visibility = View.GONE
                }
            }
        }
    }

}
