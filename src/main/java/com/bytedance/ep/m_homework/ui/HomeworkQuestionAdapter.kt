/*
 * Shows the questions held by StudentPaperManager as numbered cells and opens HomeworkActivity at
 * the tapped question. The adapter keeps no copy of the questions: the item count and each bind
 * read StudentPaperManager at call time, so the list has to be notified again after the manager's
 * questions change. The constructor's mode sets the look of each cell. Mode 1 marks answered
 * questions. Mode 2 draws each question's correction status and adds a score flag and a log call
 * to the launch intent.
 */
package com.bytedance.ep.m_homework.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.utils.HomeworkLogUtils
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.uikit.widget.DebouncedClickListener

class HomeworkQuestionAdapter(private val context: Context, private val mode: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null question list counts as zero items, so a paper that has not loaded shows an empty
     * list.
     */
    override fun getItemCount(): Int {
        return StudentPaperManager.getQuestions()?.size ?: 0
    }

    /**
     * viewType is ignored, and every row inflates the same homework_child_layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createQuestionHolder(parent, viewType)
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns a QuestionViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindQuestion(holder as QuestionViewHolder, position)
    }

    fun createQuestionHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        return QuestionViewHolder(
            LayoutInflater.from(context)
                .inflate(HomeworkResources.LayoutRes.homework_child_layout, parent, false)
        )
    }

    fun bindQuestion(holder: QuestionViewHolder, position: Int) {
        holder.bindIndex(position)
    }

    companion object {}

    /**
     * Declared inner so that it and its click listener can read the adapter's context and mode.
     */
    inner class QuestionViewHolder(
        itemView: View
    ) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Both views are looked up once per holder and reused on every rebind.
         */
        private val indexText = itemView.findViewById<TextView>(HomeworkResources.IdRes.homework_child_index_tv)
        private val resultTipsText = itemView.findViewById<TextView>(HomeworkResources.IdRes.homework_result_tips_tv)

        /**
         * Holders are recycled, so any branch that makes resultTipsText visible needs to set the
         * state it relies on. Statuses 1 and 4 do this by setting both its text and its
         * background.
         */
        fun bindIndex(position: Int) {
            // The shown number is 1-based: position 0 shows "1".
            indexText.text = "${position + 1}"
            // A missing question or item falls back to id 0L and type 0. The id and the type each
            // come from their own getQuestion lookup.
            val questionId = StudentPaperManager.getQuestion(position)?.item?.itemId ?: 0L
            val type = StudentPaperManager.getQuestion(position)?.item?.itemType ?: 0
            // Mode 1 marks answered questions, mode 2 shows the correction results
            when (mode) {
                1 -> {
                    // isAnswered is an extension declared in HomeworkUtils, brought into scope by
                    // with. Answered cells are drawn selected and hide the tips line, and
                    // unanswered cells show it.
                    if (with(HomeworkUtils) { questionId.isAnswered() }) {
                        indexText.isSelected = true
                        resultTipsText.visibility = View.GONE
                    } else {
                        indexText.isSelected = false
                        resultTipsText.visibility = View.VISIBLE
                    }
                }
                2 -> {
                    // Statuses 0 and 3 get the default background, 1 the right one, 2 the wrong
                    // one and 4 the pending one. Any other value leaves the views as an earlier
                    // bind set them.
                    when (StudentPaperManager.getItemCorrectStatus(questionId, false)) {
                        0 -> {
                            indexText.background =
                                context.getDrawable(HomeworkResources.DrawableResources.homework_index_default_bg)
                            resultTipsText.visibility = View.GONE
                        }
                        3 -> {
                            indexText.background =
                                context.getDrawable(HomeworkResources.DrawableResources.homework_index_default_bg)
                            resultTipsText.visibility = View.GONE
                        }
                        1 -> {
                            indexText.background =
                                context.getDrawable(HomeworkResources.DrawableResources.homework_index_right_bg)
                            val correctionResult =
                                StudentPaperManager.getCorrectionResult(questionId)
                            // Comparing with true means a null correction result also hides the
                            // tips.
                            if (correctionResult?.excellentHomework == true) {
                                resultTipsText.setBackgroundResource(HomeworkResources.DrawableResources.homework_tips_excellent_bg)
                                resultTipsText.setText(HomeworkResources.StringRes.homework_excellent_tips)
                                resultTipsText.visibility = View.VISIBLE
                            } else {
                                resultTipsText.visibility = View.GONE
                            }
                        }
                        2 -> {
                            indexText.background =
                                context.getDrawable(HomeworkResources.DrawableResources.homework_index_wrong_bg)
                            resultTipsText.visibility = View.GONE
                        }
                        4 -> {
                            indexText.background =
                                context.getDrawable(HomeworkResources.DrawableResources.homework_index_pending_bg)
                            // Status 4 is the only mode-2 branch that clears the selected state.
                            indexText.isSelected = false
                            resultTipsText.setBackgroundResource(HomeworkResources.DrawableResources.homework_tips_pending_bg)
                            resultTipsText.setText(HomeworkResources.StringRes.homework_pending_tips)
                            resultTipsText.visibility = View.VISIBLE
                        }
                    }
                }
            }
            // The listener is replaced on every bind, so it always carries this position's id,
            // type and index.
            itemView.setOnClickListener(QuestionClickListener(questionId, type, position))
        }

        private inner class QuestionClickListener(
            private val questionId: Long,
            private val itemType: Int,
            private val questionIndex: Int
        ) : DebouncedClickListener() {
            override fun onValidClick(v: View) {
                context.startActivity(
                    Intent().apply {
                        setClass(context, HomeworkActivity::class.java)
                        // In mode 2 the detail-click log is written while the intent is built,
                        // before startActivity runs. It uses the paper id string, which is empty
                        // when there is no paper, and the question id as text.
                        putExtra("bundle_key_question_index", questionIndex)
                        if (mode == 2) {
                            putExtra("bundle_key_from_score", true)
                            HomeworkLogUtils.logQuestionDetailClick(
                                StudentPaperManager.getStudentPaper()?.studentPaperIdStr.orEmpty(),
                                questionId.toString(),
                                itemType
                            )
                        }
                    }
                )
            }

        }
    }
}
