/*
 * Shows a quiz's questions before submission: a grid of option cells, a line about unanswered
 * questions and a submit button. The constructor builds a QuizOptionAdapter with 0 and wires panel
 * taps, grid spacing and the submit button. Cell clicks return through onItemClick to
 * optionListener. Each showQuestions call rebuilds the layout manager, hands the quiz to the
 * adapter and rewrites the summary, so it can be called again to refresh the panel.
 */
package com.bytedance.ep.m_classroom.quiz.view

import android.content.Context
import android.graphics.Rect
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.q
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.mask.BaseMaskFragment
import com.bytedance.ep.m_classroom.quiz.QuizOptionAdapter
import com.edu.classroom.quiz.api.model.QuizInfo

class QuizSubmitPanel(private val fragment: Fragment, private val context: Context, private val rootView: View, private val submitListener: OnSubmitListener?, private val optionListener: OnOptionClickListener?) : QuizOptionAdapter.OnItemClickListener {

    /**
     * Upper limit on grid columns; it is not reassigned in this class.
     */
    private var spanCount = 4
    private val quizAdapter: QuizOptionAdapter

    interface OnSubmitListener {
        fun onSubmit()
    }

    interface OnOptionClickListener {
        fun onOptionClick(position: Int, option: String?)
    }

    init {
        // Created first because the lines below attach it to the list and set its click listener.
        quizAdapter = QuizOptionAdapter(context, 0)
        // Taps on the panel are forwarded to the mask fragment of the parent
        rootView.setOnClickListener {
            (fragment.parentFragment?.childFragmentManager?.findFragmentByTag("mask_fragment") as? BaseMaskFragment)
                    ?.handleRootViewClickEvent()
        }
        rootView.findViewById<RecyclerView>(ClassroomResources.Id.quiz_submit_list).adapter = quizAdapter
        // Same insets as the result panel: 12 on each side from q.a, and a top gap keyed on
        // adapter position.
        rootView.findViewById<RecyclerView>(ClassroomResources.Id.quiz_submit_list).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = q.a(context, 12F).toInt()
                outRect.right = q.a(context, 12F).toInt()
                // Items after the first row get a top gap
                if (parent.getChildAdapterPosition(view) > 3) {
                    outRect.top = q.a(context, 16F).toInt()

                } else {
                    outRect.top = 0
                }
            }
        })
        // Only notifies submitListener; nothing here checks for unanswered questions before
        // submit.
        rootView.findViewById<TextView>(ClassroomResources.Id.tv_submit).setOnClickListener {
            submitListener?.onSubmit()
        }
        quizAdapter.setOnItemClickListener(this)
    }

    /**
     * A null quizInfo gives size 0, a span of 1 and notAnswer 0, so the summary shows the
     * all-answered text.
     */
    fun showQuestions(quizInfo: QuizInfo?) {
        val quizSize = quizInfo?.questionList?.size ?: 0
        // Same cap as the result panel: fewer than 4 questions shrink the grid, and zero questions
        // keep a span of 1, since GridLayoutManager rejects 0.
        val finalSpanCount = (if(quizSize < spanCount) quizSize else spanCount).coerceAtLeast(1)
        val gridLayoutManager = GridLayoutManager(context, finalSpanCount)
        rootView.findViewById<RecyclerView>(ClassroomResources.Id.quiz_submit_list).layoutManager = gridLayoutManager
        quizAdapter.setQuizInfo(quizInfo)
        // Count questions whose answer set exists but is empty
        var notAnswer = 0
        quizInfo?.questionList?.forEach {
            // A question whose userAnswers is null is therefore not counted.
            if (it.userAnswers?.isEmpty() == true) {
                notAnswer++
            }
        }
        // With none unanswered, a plain string is set. Otherwise the count is formatted in, for
        // example 2 of 5 questions empty gives the submit summary with 2, rendered through
        // Html.fromHtml.
        if (notAnswer == 0) {
            rootView.findViewById<TextView>(ClassroomResources.Id.tv_submit_summary).text = context.resources.getString(ClassroomResources.StringRes.classroom_question_all_answered)
        } else {
            rootView.findViewById<TextView>(ClassroomResources.Id.tv_submit_summary).text = Html.fromHtml(
                    String.format(context.resources.getString(ClassroomResources.StringRes.classroom_question_submit_summary), notAnswer))
        }
    }

    /**
     * Passes position and answer through unchanged, and does nothing when optionListener is null.
     */
    override fun onItemClick(view: View, position: Int, answer: String?) {
        optionListener?.onOptionClick(position, answer)
    }
}
