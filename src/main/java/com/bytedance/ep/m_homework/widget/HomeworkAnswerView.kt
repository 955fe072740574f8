/*
 * Shows one answer slot as an index badge above a line, where the badge shows either the 1-based
 * position or the stored answer text rendered as LaTeX. Callers store an answer with
 * setAnswerResult, then switch between the filled-badge look of setSelectedStyle and the
 * underlined look of updateAnswerState. Both of those read answerText, so the answer should be
 * stored before restyling.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.edu.ev.latex.android.LaTeXtView

class HomeworkAnswerView constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    //回答序号的容器View
    private lateinit var rootContainerLayout: View

    //回答序号View
    private lateinit var answerIndexTv: LaTeXtView

    //横线View
    private lateinit var homeworkLineView: View

    //答案内容
    private var answerText = ""

    //回答序号的背景
    private val answerBackground = ResourceUtils.getViewDrawable(this, HomeworkResources.DrawableResources.homework_answer_index_bg)

    init {
        initViews(context)
    }

    private fun initViews(context: Context?) {
        val rootView = LayoutInflater.from(context).inflate(HomeworkResources.LayoutRes.homework_answer_view, this)
        rootContainerLayout = rootView.findViewById(HomeworkResources.IdRes.homework_answer_view_container)
        answerIndexTv = rootView.findViewById(HomeworkResources.IdRes.homework_answer_index_tv)
        homeworkLineView = rootView.findViewById(HomeworkResources.IdRes.homework_line_view)
        rootContainerLayout.layoutParams = rootContainerLayout.layoutParams.apply {
            // If the drawable is missing, the container is sized 0×0.
            width = answerBackground?.intrinsicWidth ?: 0
            height = answerBackground?.intrinsicHeight ?: 0
        }
        answerIndexTv.setTextColor(ResourceUtils.getViewColor(this, HomeworkResources.ColorResources.homework_answer_index_text))
    }

    fun setSelectedStyle(position: Int) {
        homeworkLineView.visibility = View.GONE
        answerIndexTv.visibility = View.VISIBLE
        rootContainerLayout.setPadding(0, 0, 0, 0)
        rootContainerLayout.background = ResourceUtils.getViewDrawable(this, HomeworkResources.DrawableResources.homework_answer_index_bg)
        answerIndexTv.setLaTeXText((position + 1).toString())
        if (answerText.isEmpty()) {
            answerIndexTv.setLaTeXText((position + 1).toString())
        } else {
            answerIndexTv.setLaTeXText(answerText)
        }
    }

    fun updateAnswerState() {
        // Blank text such as "  " hides the index here, while setAnswerResult would still display
        // it because it only checks for emptiness.
        if (answerText.isNotBlank()) {
            answerIndexTv.setLaTeXText(answerText)
        } else {
            answerIndexTv.visibility = View.GONE
        }
        homeworkLineView.visibility = View.VISIBLE
        // These padding values are raw pixels, not dp.
        rootContainerLayout.setPadding(4, 4, 4, 4)
        rootContainerLayout.background = ResourceUtils.getViewDrawable(this, android.R.color.transparent)
    }

    fun setAnswerResult(result: String, position: Int) {
        answerText = result
        // An empty result falls back to the 1-based position, so position 0 shows "1".
        if (result.isNotEmpty()) {
            answerIndexTv.setLaTeXText(answerText)
        } else {
            answerIndexTv.setLaTeXText((position + 1).toString())
        }
    }
}
