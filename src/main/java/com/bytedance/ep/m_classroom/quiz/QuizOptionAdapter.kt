/*
 * A RecyclerView adapter that shows one numbered cell per question of the current QuizInfo, using
 * the same layout for every cell. The holder class is fixed per adapter by the constructor's
 * viewType. Each cell is bound with its 1-based number, whether the question has an answer, and
 * the result of isSameAnswerSet. A tap reports the position and questionId to the registered
 * OnItemClickListener.
 */
package com.bytedance.ep.m_classroom.quiz

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.quiz.view.NumberStatusViewHolder
import com.bytedance.ep.m_classroom.quiz.view.NumberToggleViewHolder
import com.bytedance.ep.m_classroom.quiz.view.QuizNumberViewHolder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.classroom.quiz.api.model.QuizInfo

class QuizOptionAdapter(mContext: Context, viewType: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var context: Context
    /**
     * 0 selects NumberToggleViewHolder and any other value selects NumberStatusViewHolder. The
     * viewType passed to onCreateViewHolder is ignored.
     */
    private val viewType: Int
    private var quizInfo: QuizInfo? = null

    private var itemClickListener: OnItemClickListener? = null

    init {
        context = mContext
        this.viewType = viewType
    }

    interface OnItemClickListener {
        fun onItemClick(itemView: View, position: Int, questionId: String?)
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getItemCount(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8706)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Zero when no quiz is set or it has no question list.
        return quizInfo?.questionList?.size ?: 0
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 8710).isSupported) {
            return
        }
        this.itemClickListener = listener
    }

    fun setQuizInfo(quizInfo: QuizInfo?) {
        if (PatchProxy.proxy(arrayOf(quizInfo), this, changeQuickRedirect, false, 8707).isSupported) {
            return
        }
        this.quizInfo = quizInfo
        // Every cell is rebound, so click handlers pick up positions that match the new list.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createNumberViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as QuizNumberViewHolder, position)
    }

    internal fun createNumberViewHolder(parent: ViewGroup, viewType: Int): QuizNumberViewHolder {
        val patchProxyResult = PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, 8708)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as QuizNumberViewHolder
        }
        return if (this.viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.quiz_number_item, parent, false)
            NumberToggleViewHolder(view, context)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.quiz_number_item, parent, false)
            NumberStatusViewHolder(view, context)
        }
    }

    internal fun bindItem(holder: QuizNumberViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf(holder, position), this, changeQuickRedirect, false, 8709).isSupported) {
            return
        }

        val quizInfo = quizInfo
        val questionList = quizInfo?.questionList

        val userAnswerSet = questionList?.get(position)?.userAnswers
        // A missing quiz, list or answer set counts as answered. Only an empty set gives false:
        // userAnswers of size 0 gives false, null gives true.
        val hasAnswer = if (quizInfo == null || questionList == null || userAnswerSet == null) {
            true
        } else {
            userAnswerSet.size != 0
        }

        // Position 0 is shown as 1. A missing question makes the third argument false.
        holder.bind(position + 1, hasAnswer, quizInfo?.questionList?.get(position)?.isSameAnswerSet(
                quizInfo?.questionList?.get(position)?.userAnswers) ?: false)
        holder.itemView.setOnClickListener {
            // The listener and quizInfo are read at tap time, but position is the one captured at
            // bind time.
            val itemClickListener = itemClickListener
            itemClickListener ?: return@setOnClickListener

            val questionId = this@QuizOptionAdapter.quizInfo?.questionList?.get(position)?.questionId
            itemClickListener.onItemClick(it, position, questionId)

        }

    }
}
