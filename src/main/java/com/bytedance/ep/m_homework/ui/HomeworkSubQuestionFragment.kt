/*
 * Shows one sub-question of a homework question: its numbered content or a blank placeholder, a
 * resolved view when a correction result exists, and an options view below. onCreate reads the
 * question and sub-question indices from the arguments and fetches the question and its correction
 * result from StudentPaperManager. onResume rebuilds every view from that state each time the page
 * resumes. When the pager makes this page primary, onSetAsPrimary rebinds the options views
 * already in the container, or adds one if the container is empty.
 */
package com.bytedance.ep.m_homework.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import com.bytedance.em.question.interaction.InteractiveQuestionView
import com.bytedance.ep.m_homework.R
import com.bytedance.ep.m_homework.callback.OnSetPrimaryListener
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.m_homework.widget.HomeworkOptionsView
import com.bytedance.ep.m_homework.widget.QuestionResolvedView
import com.bytedance.ep.rpc_idl.model.ep.modelpaper.Question
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.CorrectionResult
import com.bytedance.ep.uikit.base.ResourceUtils
import com.edu.ev.latex.android.data.StructQuestionModel
import com.edu.ev.latex.android.formula.ImageTapListener

class HomeworkSubQuestionFragment: Fragment(), OnSetPrimaryListener {
    private var questionIndex: Int = -1
    private var subIndex: Int = -1

    private var homeworkType: Int = 0

    private lateinit var currentQuestion: Question

    private var currentJudgeResult: CorrectionResult? = null

    /**
     * True once onCreate has found a correction result for this question's item id.
     */
    private val hasJudgeResult: Boolean
        get() {
            return currentJudgeResult != null
        }

    override fun onResume() {
        super.onResume()
        buildViews()
    }

    private fun buildViews() {
        // onCreate can return before currentQuestion is set, so building stops here rather than
        // throwing on the lateinit access.
        if (!this::currentQuestion.isInitialized) return
        requireView().findViewById<QuestionResolvedView>(R.id.subResolveView).visibility = if (hasJudgeResult) { View.VISIBLE } else { View.GONE }
        if (hasJudgeResult) {
            val subResolveView =  requireView().findViewById<QuestionResolvedView>(R.id.subResolveView)
            // The resolved view is bound only when a correction result exists, and homeworkType is
            // passed as its position argument.
            subResolveView.bindQuestion(questionIndex, subIndex, position = homeworkType)
        }

        // Highlight only a judged question whose answer is not correct (status 1)
        val highlightQuestion = currentJudgeResult != null && currentJudgeResult?.itemCorrectStatus != 1

        requireView().findViewById<InteractiveQuestionView>(R.id.subQuestionView).setBackgroundColor(
            ResourceUtils.getFragmentColor(this, if (highlightQuestion) R.color.homework_wrong_question_bg else android.R.color.transparent)
        )

        // When the question has more answers than options, a blank placeholder replaces the answer
        // content; for example, indices 1 and 2 render as "2-3. ________".
        if (HomeworkUtils.hasMoreAnswersThanOptions(currentQuestion)) {
            requireView().findViewById<InteractiveQuestionView>(R.id.subQuestionView).renderQuestion(StructQuestionModel().apply {
                content = "${questionIndex + 1}-${subIndex + 1}. ________"
            }, true)
        } else {
            val model = StructQuestionModel()
            // Content and hint come from StudentPaperManager for this sub-question, and the
            // content is then prefixed with its one-based numbering.
            model.content = StudentPaperManager.getAnswerContent(currentQuestion, subIndex)
            model.hint = StudentPaperManager.getHint(currentQuestion, subIndex)
            requireView().findViewById<InteractiveQuestionView>(R.id.subQuestionView).renderQuestion(model.apply {
                content = "${questionIndex + 1}-${subIndex + 1}. ${model.content}"
            }, true)
            requireView().findViewById<InteractiveQuestionView>(R.id.subQuestionView).getQuestionView().setLineSpacing(0F, 1.2F)
            requireView().findViewById<InteractiveQuestionView>(R.id.subQuestionView).getQuestionView().enabledImageTap = true
            // Tapping an image in the rendered text opens a preview of the tapped text through
            // HomeworkUtils.
            requireView().findViewById<InteractiveQuestionView>(R.id.subQuestionView).getQuestionView().imageTapListener = ImageTapListener { _, text -> HomeworkUtils.previewImage(activity, text) }
        }



        // Every build replaces the options view in the container; onSetAsPrimary rebinds any
        // existing ones instead of adding more.
        context?.let {
            requireView().findViewById<FrameLayout>(R.id.subRenderingContainer).removeAllViews()
            requireView().findViewById<FrameLayout>(R.id.subRenderingContainer).addView(
                HomeworkOptionsView(it).apply {
                    bind(questionIndex, subIndex)
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give -1, which the check below treats as invalid.
        questionIndex = arguments?.getInt(BUNDLE_KEY_QUESTION_INDEX, -1) ?: -1
        subIndex = arguments?.getInt(BUNDLE_KEY_SUB_QUESTION_INDEX, -1) ?: -1
        homeworkType = arguments?.getInt("page_type") ?: 0
        // Invalid or missing indices close the activity and stop setup here.
        if (questionIndex < 0 || subIndex < 0 || StudentPaperManager.getQuestion(questionIndex) == null) {
            activity?.finish()
            return
        }
        // The null check above makes this non-null assertion hold.
        currentQuestion = StudentPaperManager.getQuestion(questionIndex)!!
        currentJudgeResult = StudentPaperManager.getCorrectionResult(currentQuestion.item?.itemId)
    }

    override fun onSetAsPrimary(position: Int) {
        // Before the fragment is resumed nothing happens here, because buildViews in onResume adds
        // the options view then.
        if (isResumed && context != null) {
            if (requireView().findViewById<FrameLayout>(R.id.subRenderingContainer).childCount > 0) {
                requireView().findViewById<ViewGroup>(R.id.subRenderingContainer).forEach {
                    (it as? HomeworkOptionsView)?.bind(questionIndex, subIndex)
                }
            } else {
                context?.let {
                    requireView().findViewById<FrameLayout>(R.id.subRenderingContainer).addView(
                        HomeworkOptionsView(it).apply {
                            bind(questionIndex, subIndex)
                        }
                    )
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adds 8dp of bottom padding to the question text view once the layout exists.
        requireView().findViewById<InteractiveQuestionView>(R.id.subQuestionView).getQuestionView().setPadding(0, 0, 0, ResourceUtils.dpToPxInt(8))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?  {
        return inflater.inflate(R.layout.fragment_homework_sub_question, container, false)
    }



    companion object {
        const val BUNDLE_KEY_QUESTION_INDEX = "bundle_key_question_index"
        const val BUNDLE_KEY_SUB_QUESTION_INDEX = "bundle_key_sub_question_index"
    }

}
