/*
 * Shows the outcome of a finished quiz: a grid of question cells, a round progress view, the
 * right-percent text and a summary line. The constructor binds the views once, sets the fonts and
 * spacing, and attaches a QuizOptionAdapter built with 1, whose clicks reach the optional listener
 * through onItemClick. The panel stays empty until showResult is called. showResult sizes the
 * grid, hands the quiz to the adapter and marks every answer record submitted. It takes each
 * figure from the submit response when that has one, else from the quiz's stored record, and can
 * animate the round view from 0 up to the right percent.
 */
package com.bytedance.ep.m_classroom.quiz.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Html
import android.view.View
import android.view.animation.Interpolator
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.q
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.mask.BaseMaskFragment
import com.bytedance.ep.m_classroom.quiz.QuizOptionAdapter
import com.edu.classroom.quiz.api.model.QuizInfo
import edu.drariza.quiz.AnswerState
import edu.drariza.quiz.SubmitQuizResponse

class QuizResultPanel(private val fragment: Fragment, private val context: Context, private val rootView: View, private val listener: OnResultItemClickListener?) : QuizOptionAdapter.OnItemClickListener {

    /**
     * Upper limit on grid columns; it is not reassigned in this class.
     */
    private var spanCount = 4
    private val roundView: QuizRoundView
    private val quizAdapter: QuizOptionAdapter

    interface OnResultItemClickListener {
        fun onOptionClick(position: Int, option: String?)
    }

    init {
        // Bound here because both showResult and the animation's update listener draw into this
        // view.
        roundView = rootView.findViewById(ClassroomResources.Id.quiz_round_view)
        // Taps on the panel are forwarded to the mask fragment of the parent
        rootView.setOnClickListener {
            (fragment.parentFragment?.childFragmentManager?.findFragmentByTag("mask_fragment") as? BaseMaskFragment)
                    ?.handleRootViewClickEvent()
        }
        // Each of these calls loads the font file from assets anew.
        rootView.findViewById<TextView>(ClassroomResources.Id.tv_right_percent)
                .setTypeface(Typeface.createFromAsset(context.assets, "fonts/din_alternate_bold.ttf"))
        rootView.findViewById<TextView>(ClassroomResources.Id.tv_percent_unit)
                .setTypeface(Typeface.createFromAsset(context.assets, "fonts/din_alternate_bold.ttf"))
        quizAdapter = QuizOptionAdapter(context, 1)
        rootView.findViewById<RecyclerView>(ClassroomResources.Id.quiz_result_list).adapter = quizAdapter
        // Every cell gets equal left and right insets from q.a(context, 12F), while the top inset
        // depends only on the cell's adapter position.
        rootView.findViewById<RecyclerView>(ClassroomResources.Id.quiz_result_list).addItemDecoration(object : RecyclerView.ItemDecoration() {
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
        // Cell clicks come back through onItemClick below, which forwards them to listener.
        quizAdapter.setOnItemClickListener(this)
    }

    private fun createInterpolator(): Interpolator {
        // Cubic bezier with control points (0,0) and (0.58,1), an ease-out curve that moves fast
        // at first and settles slowly.
        return PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
    }

    /**
     * Duration is 10 ms per unit, so 80 animates over 800 ms and 0 finishes at once. Each frame
     * resets the total to 100, so the fill reads as a percent and overrides the question-count
     * total that showResult set.
     */
    private fun startProgressAnimation(currentProgress: Int) {
        val realProgressAnimator = ObjectAnimator.ofInt(*intArrayOf(0, currentProgress)).apply {
            addUpdateListener {
                val progress = it.animatedValue as Int
                roundView.setAllNum(100)
                roundView.setCurrentNum(progress)
                // postInvalidate only requests a redraw, which happens on a later frame.
                roundView.postInvalidate()
            }
            duration = (currentProgress * 10).toLong()
            interpolator = createInterpolator()
        }
        realProgressAnimator.start()
    }

    /**
     * Left-pads to two digits: 7 gives "07", 0 gives "00" and 42 gives "42". Values of 100 or more
     * keep all their digits.
     */
    private fun padTwoDigits(digit: Long): String {
        return if (digit == 0L) "00" else {
            if (digit / 10 == 0L) {
                "0$digit"
            } else {
                digit.toString()
            }
        }
    }

    /**
     * Each part wraps: seconds and minutes mod 60, hours mod 24, so whole days are dropped. For
     * example, 3,725,000 ms is 3725 s, giving "01:02:05", while 125,000 ms has hour 0 and gives
     * "02:05".
     */
    private fun formatTime(timeMs: Long): String {
        val second = (timeMs / 1000).toInt() % 60
        val minute = (timeMs / 1000 / 60 % 60).toInt()
        val hour = (timeMs / 1000 / 60 / 60 % 24).toInt()
        return if (padTwoDigits(hour.toLong()) == "00") {
            "${padTwoDigits(minute.toLong())}:${padTwoDigits(second.toLong())}"
        } else {
            "${padTwoDigits(hour.toLong())}:${padTwoDigits(minute.toLong())}:${padTwoDigits(second.toLong())}"
        }
    }

    /**
     * Passes position and answer through unchanged, and does nothing when no listener was given.
     */
    override fun onItemClick(view: View, position: Int, answer: String?) {
        listener?.onOptionClick(position, answer)
    }

    /**
     * Does nothing when quizInfo is null. When submitQuizResponse is null, every figure comes from
     * quizInfo.userQuizRecord.
     */
    fun showResult(quizInfo: QuizInfo?, submitQuizResponse: SubmitQuizResponse?, needPlayAnim: Boolean) {
        if (quizInfo != null) {
            val quizSize = quizInfo.questionList?.size ?: 0
            // Span count is the question count capped at 4, so 2 questions give a 2-column grid
            // with no empty columns. With no questions it is kept at 1, since GridLayoutManager
            // rejects 0.
            val finalSpanCount = (if(quizSize < spanCount) quizSize else spanCount).coerceAtLeast(1)
            var gridLayoutManager = GridLayoutManager(context, finalSpanCount)

            rootView.findViewById<RecyclerView>(ClassroomResources.Id.quiz_result_list).layoutManager = gridLayoutManager
            quizAdapter.setQuizInfo(quizInfo)
            // Runs after setQuizInfo on the same question objects handed to the adapter.
            quizInfo.questionList?.forEach { quizInfo ->
                quizInfo.answerRecord.setSubmitted(true)
            }
            // Values from the submit response take precedence over the stored record
            val timeCost = submitQuizResponse?.user_quiz_record?.time_cost ?: quizInfo.userQuizRecord.time_cost
            val rightCount = submitQuizResponse?.user_quiz_record?.right_cnt ?: quizInfo.userQuizRecord.right_cnt
            val rightPercent = (submitQuizResponse?.user_quiz_record?.right_percent ?: quizInfo.userQuizRecord.right_percent)
            // The static fill is right count over question count, for example 3 of 4. The
            // animation, if played, replaces it with a percent of 100.
            roundView.setAllNum(quizSize)
            roundView.setCurrentNum(rightCount)
            // Shown as text here; later Integer.parseInt reads it, so the animation needs a plain
            // integer string.
            rootView.findViewById<TextView>(ClassroomResources.Id.tv_right_percent).text = rightPercent
            val quizResultList = submitQuizResponse?.user_quiz_record?.user_question_record_map ?: quizInfo.userQuizRecord.user_question_record_map
            quizResultList?.keys?.forEach { key ->
                val answerState = quizResultList?.get(key)?.answer_state ?: AnswerState.AnswerStateEmpty
            }
            // The formatted time is used only in the timed branch below.
            val timeCostStr = formatTime(timeCost.toLong())
            // A time cost of 0 or less picks the summary resource that takes only question count
            // and right count. Both resources pass through Html.fromHtml, so they may carry
            // markup.
            if (timeCost > 0) {
                rootView.findViewById<TextView>(ClassroomResources.Id.tv_result_summary)
                        .text = Html.fromHtml(String.format(context.resources.getString(ClassroomResources.StringRes.classroom_result_summary), quizSize, rightCount, timeCostStr))
            } else {
                rootView.findViewById<TextView>(ClassroomResources.Id.tv_result_summary)
                        .text = Html.fromHtml(String.format(context.resources.getString(ClassroomResources.StringRes.classroom_result_summary_no_time), quizSize, rightCount))
            }
            // Without animation the round view keeps the right/total fill set above.
            if (needPlayAnim) {
                startProgressAnimation(Integer.parseInt(rightPercent))
            }
        }
    }
}
