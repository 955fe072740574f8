package com.bytedance.ep.m_homework.answer.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.answer.viewmodel.AnswerSubmitViewModel
import com.bytedance.ep.m_homework.utils.AnswerCache
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.TaskExecutor

/**
 * `//homework_answer_panel`: the answer input of one question of a student paper (opened from the
 * V2 detail page with homework_question_id, homework_paper_id, homework_course_id and
 * homework_type). The answer held in AnswerCache is loaded into the input; submitting sends it
 * through AnswerSubmitViewModel and, once the server took it, keeps it for the paper and closes.
 */
class HomeworkAnswerPanelActivity : BaseActivity() {

    private val submitViewModel by viewModels<AnswerSubmitViewModel>()

    private var questionId = 0L
    private var studentPaperId = 0L

    override fun getContentLayoutId(): Int {
        return HomeworkResources.LayoutRes.answerPanel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        questionId = intent.getLongExtra("homework_question_id", 0L)
        studentPaperId = intent.getLongExtra("homework_paper_id", 0L)
        AnswerCache.loadAnswer(studentPaperId, studentPaperId, questionId)
        findViewById<EditText>(HomeworkResources.IdRes.answerInput).setText(AnswerCache.content)
        findViewById<TextView>(HomeworkResources.IdRes.answerSubmit).setOnClickListener {
            submit()
        }
    }

    private fun submit() {
        AnswerCache.content = findViewById<EditText>(HomeworkResources.IdRes.answerInput).text.toString()
        findViewById<TextView>(HomeworkResources.IdRes.answerSubmit).isEnabled = false
        TaskExecutor.getInstance().execute {
            val ok = try {
                submitViewModel.submitAnswer(studentPaperId, questionId).e()?.isApiOk == true
            } catch (e: Exception) {
                false
            }
            runOnUiThread {
                if (ok) {
                    AnswerCache.saveCurrentAndPersist()
                    finish()
                } else {
                    findViewById<TextView>(HomeworkResources.IdRes.answerSubmit).isEnabled = true
                    ToastUtils.showToast(this, getString(HomeworkResources.StringRes.answerSubmitFailed))
                }
            }
        }
    }
}
