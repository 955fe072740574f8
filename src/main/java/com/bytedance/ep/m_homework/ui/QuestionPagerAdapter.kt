/*
 * Pager adapter that creates one detail fragment per question and records which page is currently
 * primary. Each fragment is set up with its question index, the list size, that question's answer
 * type, the page type and the show-answer flag.
 */
package com.bytedance.ep.m_homework.ui

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.m_homework.widget.BaseFragmentPagerAdapter
import com.bytedance.ep.rpc_idl.model.ep.modelpaper.Question

class QuestionPagerAdapter(
    fragmentManager: FragmentManager,
    private val questionList: List<Question>,
    private val showAnswer: Boolean,
    private val homeworkType: Int
): BaseFragmentPagerAdapter(fragmentManager) {

    var currentPosition: Int = -1
        private set

    override fun getCount(): Int {
        return questionList.size
    }

    /**
     * Returns null instead of throwing when the base adapter's fragments do not hold this index.
     */
    fun getFragmentAt(i: Int): Fragment? {
        return try {
            fragments[i]
        } catch (e: IndexOutOfBoundsException) {
            null
        }
    }

    override fun createFragment(i: Int): Fragment {
        val type = questionList[i].questionAnswerType
        return BaseHomeworkDetailFragment.Builder()
            .setPageType(homeworkType)
            .setQuestionIndex(i)
            .setQuestionSize(questionList.size)
            .setFragmentType(type)
            .setOnlyShowError(showAnswer)
            .build()
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        super.setPrimaryItem(container, position, any)
        // Positions outside 0 until count are ignored, so currentPosition stays -1 until a valid
        // page becomes primary.
        if (currentPosition != position && position >= 0 && position < count) {
            currentPosition = position
        }
    }
}
