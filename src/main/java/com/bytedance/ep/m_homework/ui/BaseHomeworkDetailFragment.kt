/*
 * Builds homework question detail fragments and, once created, works out which question they show
 * from their arguments. The Builder picks the fragment subclass and writes the index, id, size,
 * page type and error-only flag into the arguments Bundle. onCreate reads these back and asks
 * StudentPaperManager for the question, by id when the id is non-zero and by index otherwise.
 * Paper, student paper and course ids come lazily from the same manager's student paper, and page
 * navigation goes through the hosting activity.
 */
package com.bytedance.ep.m_homework.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bytedance.ep.m_homework.callback.PageNavigator
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.m_homework.widget.HomeworkAnswerView
import com.bytedance.ep.rpc_idl.model.ep.modelpaper.Question

open class BaseHomeworkDetailFragment(layoutResId: Int) : Fragment(layoutResId) {
    var homeworkType: Int = 0

    class Builder {
        private var pageType: Int = 0
        private var fragmentType: Int = 0
        /**
         * -1 marks an unset index; initData also falls back to -1 when the argument is absent.
         */
        private var questionIndex = -1
        private var questionItemId = 0L
        private var questionSize = 0
        private var onlyShowError = false
        private var extras: Bundle? = null

        fun setPageType(pageType1: Int): Builder {
            this.pageType = pageType1;
            return this
        }

        fun setFragmentType(fragmentType1: Int): Builder {
            this.fragmentType = fragmentType1;
            return this
        }

        fun setQuestionIndex(questionIndex1: Int): Builder {
            this.questionIndex = questionIndex1
            return this
        }

        fun setQuestionSize(questionSize1: Int): Builder {
            this.questionSize = questionSize1
            return this
        }

        fun setOnlyShowError(onlyShowError1: Boolean): Builder {
            this.onlyShowError = onlyShowError1
            return this
        }

        // Fragment type 3 selects the V2 detail page
        private fun createFragment(): BaseHomeworkDetailFragment {
            // Any other value, including the default 0, yields HomeworkDetailFragment.
            return if (fragmentType == 3) {
                HomeworkDetailFragmentV2()
            } else {
                HomeworkDetailFragment()
            }
        }

        fun build(): Fragment {
            val fragment = createFragment()
            // When extras is present, its own entries are kept and these keys overwrite any
            // same-named ones; otherwise a fresh Bundle is used.
            val bundle = extras ?: Bundle()
            bundle.putInt(BUNDLE_KEY_QUESTION_INDEX, questionIndex)
            bundle.putLong(BUNDLE_KEY_QUESTION_ID, questionItemId)
            bundle.putInt("bundle_key_question_size", questionSize)
            bundle.putInt("page_type", pageType)
            bundle.putBoolean("bundle_key_only_show_error", onlyShowError)
            fragment.arguments = bundle
            return fragment
        }
    }

    var questionIndex = -1

    var onlyShowError: Boolean = false

    var questionId = 0L

    var currentQuestion: Question? = null

    var questionSize: Int = 0

    var subQuestionPosition: Int = 0

    val answerViewCache = hashMapOf<Int, HomeworkAnswerView>()

    private fun initData() {
        questionId = arguments?.getLong(BUNDLE_KEY_QUESTION_ID, 0L) ?: 0L
        questionIndex = arguments?.getInt(BUNDLE_KEY_QUESTION_INDEX, -1) ?: -1
        onlyShowError = arguments?.getBoolean("bundle_key_only_show_error", false) ?: false
        questionSize = arguments?.getInt("bundle_key_question_size", 0) ?: 0
        homeworkType = arguments?.getInt("page_type") ?: 0
        // A zero id means the question is located by position. With id 0 and index 2,
        // getQuestion(2, flag) supplies the question and its itemId becomes questionId. With id
        // 57, getQuestionById fetches the question and getQuestionIndex back-fills the index.
        if (questionId == 0L) {
            currentQuestion = StudentPaperManager.getQuestion(questionIndex, onlyShowError)
            // runCatching turns any exception from reading itemId into null, so questionId stays
            // 0.
            questionId = runCatching { currentQuestion?.itemId }.getOrNull() ?: 0L
        } else {
            currentQuestion = StudentPaperManager.getQuestionById(questionId, onlyShowError)
            questionIndex = StudentPaperManager.getQuestionIndex(currentQuestion, onlyShowError)
        }
        // The activity is finished but onCreate still returns normally, so subclass code can run
        // with currentQuestion null.
        if (currentQuestion == null) {
            activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    fun getPaperId(): String = paperIdValue

    fun getCourseId(): Long = courseIdValue

    /**
     * Null when the fragment is detached or the activity does not implement PageNavigator.
     */
    val pagerControl: PageNavigator?
        get() = activity as? PageNavigator

    fun getStudentPaperId(): Long = studentPaperIdValue

    companion object {
        const val BOTTOM_TAKE_PIC_FRAGMENT_TAG = "bottom_take_pic_fragment"

        const val BUNDLE_KEY_QUESTION_ID = "bundle_key_question_item_id"

        const val BUNDLE_KEY_QUESTION_INDEX = "bundle_key_question_index"
    }

    /**
     * Evaluated once on first access and cached, so a student paper loaded later is not seen;
     * gives "" or 0 if none existed then.
     */
    private val paperIdValue: String by lazy {
        StudentPaperManager.getStudentPaper()?.paperIdStr ?: ""
    }

    private val studentPaperIdValue: Long by lazy {
        StudentPaperManager.getStudentPaper()?.studentPaperId ?: 0L
    }

    private val courseIdValue: Long by lazy {
        StudentPaperManager.getStudentPaper()?.paper?.relation?.courseInfo?.courseId ?: 0L
    }
}
