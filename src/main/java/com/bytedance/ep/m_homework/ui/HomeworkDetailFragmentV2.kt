/*
 * Shows one question of a student's homework paper: the question, the student's answer, the
 * teacher's correction, an optional audit tip and a bottom bar of buttons. onViewCreated binds
 * these views in a fixed order from data held by StudentPaperManager, and onResume recomputes the
 * bottom bar's button states. The student's answer is fetched once, lazily, and shared by the
 * answer view and the audit tip. Bottom bar callbacks drive the pager control, open the answer
 * panel through SmartRouter, and log events through HomeworkLogUtils.
 */
package com.bytedance.ep.m_homework.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.model.ItemAnswerV2
import com.bytedance.ep.m_homework.utils.HomeworkLogUtils
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.m_homework.widget.HomeWorkBottomViewV2
import com.bytedance.ep.m_homework.widget.HomeworkQuestionView
import com.bytedance.ep.m_homework.widget.NewSubjectiveAnswerView
import com.bytedance.ep.m_homework.widget.TeacherRemarkView
import com.bytedance.router.SmartRouter

open class HomeworkDetailFragmentV2(layoutId: Int = HomeworkResources.LayoutRes.fragmentHomeworkDetailV2) :
    BaseHomeworkDetailFragment(layoutId) {
    /**
     * Evaluated on first access and then kept, so a later change to currentQuestion does not
     * update it.
     */
    private val answer by lazy {
        StudentPaperManager.getStudentItemAnswer(currentQuestion?.item?.itemId)
    }

    private fun gotoPreQuestion() {
        val pagerControl = pagerControl ?: return
        pagerControl.reset()
    }

    private fun onDoneBtnClicked() {
        val pagerControl = pagerControl ?: return
        pagerControl.hide()
    }

    override fun onResume() {
        super.onResume()
        refreshBottomView()
    }

    /**
     * True only when a stored answer exists for questionId and HomeworkUtils.isEmptyAnswer reports
     * true for it; the result sets a bottom bar flag and decides whether the modify-answer click
     * is logged.
     */
    private fun hasAnswerCommitted(): Boolean {
        val itemAnswer = StudentPaperManager.getItemAnswer(questionId)
        return itemAnswer != null && with(HomeworkUtils) { itemAnswer.isEmptyAnswer() }
    }

    private fun initAnswerContentView() {
        // The !! throws if the fragment has no view or the layout lacks this id, so this may run
        // only after the view exists, as onViewCreated ensures.
        view?.findViewById<NewSubjectiveAnswerView>(HomeworkResources.IdRes.answerContentView)!!.bindAnswer(
            answer,
            isExcellentHomework()
        )
    }

    private fun initQuestionView() {
        view?.findViewById<HomeworkQuestionView>(HomeworkResources.IdRes.questionView)!!.setQuestion(
            getStudentPaperId(), currentQuestion,
            questionIndex
        )
    }

    private fun initTeacherRemarkView() {
        val result = StudentPaperManager.getCorrectionResult(questionId)
        view?.findViewById<TeacherRemarkView>(HomeworkResources.IdRes.teacherRemarkView)?.bindCorrectionResult(result)
    }

    /**
     * A missing correction result, or one without the excellent flag set, gives false.
     */
    private fun isExcellentHomework(): Boolean {
        val itemId = currentQuestion?.item?.itemId
        val result = StudentPaperManager.getCorrectionResult(itemId)
        return result?.excellentHomework == true
    }

    private fun initBottomBarView() {
        view?.findViewById<HomeWorkBottomViewV2>(HomeworkResources.IdRes.bottomBar)?.let {
            it.setCallbacks(
                {
                    gotoPreQuestion()
                }, {
                    gotoNextQuestion()
                }, {
                    onAnswerBtnClicked()
                }, {
                    onDoneBtnClicked()
                }
            )
        }
    }

    private fun onAnswerBtnClicked() {
        val builder = SmartRouter.buildRoute(context, "//homework_answer_panel")
        // Without a question id, the current question's item id is used instead
        val questionId = if (this.questionId != 0L) {
            this.questionId
        } else {
            currentQuestion?.itemId ?: 0
        }

        // This is the local id chosen above, not the questionId property, so the panel gets the
        // item id when the property is 0.
        builder.withParam("homework_question_id", questionId)
            .withParam("homework_paper_id", getStudentPaperId())
            .withParam("homework_course_id", getCourseId())
            .withParam("homework_type", homeworkType)
            .open()

        if (hasAnswerCommitted()) {
            HomeworkLogUtils.logModifyAnswerClick(
                getStudentPaperId().toString(),
                getCourseId().toString(), questionId.toString()
            )
        }
    }

    private fun refreshBottomView() {
        // With questionSize 3, index 0 gives flags false and true, index 1 gives true and true,
        // and index 2 gives true and false.
        view?.findViewById<HomeWorkBottomViewV2>(HomeworkResources.IdRes.bottomBar)?.updateButtons(
            questionIndex != 0,
            questionIndex < questionSize - 1, hasAnswerCommitted(), StudentPaperManager.isGraded
        )
    }

    private fun gotoNextQuestion() {
        pagerControl?.showContent()
        // Looked up by the questionId property; the local questionId declared below shadows it
        // only for the log call.
        val itemAnswer: ItemAnswerV2? = StudentPaperManager.getItemAnswer(questionId)
        // The logged question id falls back to an empty string when there is no current question,
        // and the component type falls back to -1.
        val questionId = this.currentQuestion?.itemId?.toString() ?: ""
        val courseType = homeworkType
        val studentPaperId = getStudentPaperId().toString()
        val componentType = this.currentQuestion?.item?.itemType ?: -1
        // Each media count is 0 when there is no stored answer or that list is null.
        val imageCount = itemAnswer?.images?.size ?: 0
        val videoCount = itemAnswer?.videos?.size ?: 0
        val audioCount = itemAnswer?.audios?.size ?: 0
        HomeworkLogUtils.logHomeworkEvent(
            null, studentPaperId, courseType, questionId,
            componentType, imageCount, videoCount, audioCount
        )
    }

    private fun showAuditTipsIfNeeded() {
        // Since && binds tighter than ||, the tip is shown only when the paper status is 6 and the
        // review status is 4 or 1; for example, status 6 with review status 2 returns here.
        if (StudentPaperManager.getStudentPaperStatus() != 6 ||
            answer?.reviewStatus != 4 && answer?.reviewStatus != 1) {
            return
        }

        // The tip text is replaced only by a non-blank reason; otherwise the view keeps whatever
        // text it already has but is still made visible.
        answer?.reviewStatusReason.takeIf { !it.isNullOrBlank() }?.let { text ->
            view?.findViewById<TextView>(HomeworkResources.IdRes.auditTipsView)!!.setText(text)
        }
        view?.findViewById<TextView>(HomeworkResources.IdRes.auditTipsView)?.visibility = View.VISIBLE
        view?.findViewById<View>(HomeworkResources.IdRes.reviewHiddenView)?.visibility = View.GONE
    }

    /**
     * Binding runs in a fixed order: question, answer, teacher remark, bottom bar callbacks, then
     * the audit tip, which may override visibility set in the layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initQuestionView()
        initAnswerContentView()
        initTeacherRemarkView()
        initBottomBarView()
        showAuditTipsIfNeeded()
    }
}
