/*
 * Lets a student write the answer to one homework question, attach pictures and submit it.
 * onCreate reads the question and paper ids from the intent, fills the input from AnswerCache and
 * sets up the add-picture and submit buttons. Picked pictures go into AnswerCache first and then
 * to the upload manager. The manager's events come back through the AnswerListener callbacks, and
 * the submit button stays disabled from the pick until a loading change is reported. Submitting
 * copies the typed text into AnswerCache, runs the view model call on a background task, then
 * returns to the UI thread to persist and close, or to re-enable the button.
 */
package com.bytedance.ep.m_homework.answer.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.bytedance.ep.i_chooser.ChooseFinishedListener
import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.i_chooser.IChooserService
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.answer.controller.AnswerListener
import com.bytedance.ep.m_homework.answer.viewmodel.AnswerSubmitViewModel
import com.bytedance.ep.m_homework.model.Material
import com.bytedance.ep.m_homework.model.fromChooserModel
import com.bytedance.ep.m_homework.utils.AnswerCache
import com.bytedance.ep.m_homework.utils.HomeworkMediaUploadManager
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.news.common.service.manager.ServiceManager

/**
 * `//homework_answer_panel`: the answer input of one question of a student paper (opened from the
 * V2 detail page with homework_question_id, homework_paper_id, homework_course_id and
 * homework_type). The answer held in AnswerCache is loaded into the input; pictures picked in the
 * chooser join the answer and upload one after another through HomeworkMediaUploadManager (a
 * picture that fails is dropped from the answer); submitting, once the uploads are done, sends
 * the answer through AnswerSubmitViewModel and, once the server took it, keeps it for the paper
 * and closes.
 */
class HomeworkAnswerPanelActivity : BaseActivity(), AnswerListener, ChooseFinishedListener {

    private val submitViewModel by viewModels<AnswerSubmitViewModel>()
    /**
     * Built lazily on first use, so if no picture was ever picked, onDestroy's cancelUpload is the
     * call that creates it.
     */
    private val uploadManager by lazy { HomeworkMediaUploadManager(this, this) }

    /**
     * Both ids stay 0 when the intent lacks the extra, and that 0 is passed on to AnswerCache and
     * the submit call.
     */
    private var questionId = 0L
    private var studentPaperId = 0L

    override fun getContentLayoutId(): Int {
        return HomeworkResources.LayoutRes.answerPanel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        questionId = intent.getLongExtra("homework_question_id", 0L)
        studentPaperId = intent.getLongExtra("homework_paper_id", 0L)
        // The cache is loaded before setText, so the input shows the cached content.
        AnswerCache.loadAnswer(studentPaperId, studentPaperId, questionId)
        findViewById<EditText>(HomeworkResources.IdRes.answerInput).setText(AnswerCache.content)
        findViewById<TextView>(HomeworkResources.IdRes.answerAddPicture).setOnClickListener {
            choosePictures()
        }
        findViewById<TextView>(HomeworkResources.IdRes.answerSubmit).setOnClickListener {
            submit()
        }
    }

    override fun onDestroy() {
        // Stops pending uploads while the activity is still alive, so no callback reaches it after
        // it is destroyed.
        uploadManager.cancelUpload()
        super.onDestroy()
    }

    private fun choosePictures() {
        // Limits the chooser to the remaining room: with 3 matching items cached, left is 5 - 3 =
        // 2; with 5 cached, left is 0 and nothing opens.
        val left = MAX_PICTURES - AnswerCache.countByType(0, 2)
        if (left <= 0) {
            return
        }
        val type = HomeworkUtils.SelectorType.IMAGE
        // If the chooser service is not registered, the safe call makes the tap do nothing.
        ServiceManager.getService(IChooserService::class.java)
            ?.selectPublishChooser(this, HomeworkUtils.buildPublishParams(type, left, this), HomeworkUtils.getTypeLimits(type))
    }

    override fun onChooseFinished(list: List<IChooserModel>, extras: Map<String, Any>?) {
        val materials = list.map { it.fromChooserModel() }
        AnswerCache.addAllAndSort(materials)
        // Submitting is blocked while the new pictures upload; onLoadingChanged is what turns it
        // back on.
        findViewById<TextView>(HomeworkResources.IdRes.answerSubmit).isEnabled = false
        uploadManager.enqueueModels(materials)
    }

    override fun onModelChanged(model: Material) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        runOnUiThread {
            // Re-enables submit on every loading change, whether isLoading is true or false.
            findViewById<TextView>(HomeworkResources.IdRes.answerSubmit).isEnabled = true
        }
    }

    override fun onModelRemoved(model: Material) {
        AnswerCache.removeModel(model)
    }

    override fun onDataReset() {
        runOnUiThread {
            ToastUtils.showToast(this, getString(HomeworkResources.StringRes.answerPictureUploadFailed))
        }
    }

    override fun onAnswerUpdated(subQuestionId: Long, answerModel: Material) {
    }

    private fun submit() {
        // The typed text goes into AnswerCache before the background submit runs.
        AnswerCache.content = findViewById<EditText>(HomeworkResources.IdRes.answerInput).text.toString()
        findViewById<TextView>(HomeworkResources.IdRes.answerSubmit).isEnabled = false
        TaskExecutor.getInstance().execute {
            val ok = try {
                // Counts as success only if e() returns a non-null result whose isApiOk is true; a
                // null result or a thrown exception both become false.
                submitViewModel.submitAnswer(studentPaperId, questionId).e()?.isApiOk == true
            } catch (e: Exception) {
                false
            }
            runOnUiThread {
                if (ok) {
                    // The answer is persisted only after the server accepted it; on failure the
                    // cache stays unpersisted and the user can retry.
                    AnswerCache.saveCurrentAndPersist()
                    finish()
                } else {
                    findViewById<TextView>(HomeworkResources.IdRes.answerSubmit).isEnabled = true
                    ToastUtils.showToast(this, getString(HomeworkResources.StringRes.answerSubmitFailed))
                }
            }
        }
    }

    companion object {
        private const val MAX_PICTURES = 5
    }
}
