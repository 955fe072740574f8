/*
 * A ViewPager adapter that flattens a quiz into pages, one per content URL info of each question.
 * If question A has two URL infos and B has one, there are three pages: (A,0), (A,1) and (B,0).
 * setQuizInfo rebuilds this list and refreshes the pager. instantiateItem creates and tracks a
 * KeynoteQuestionView for a position, and destroyItem stops it and forgets it. Because
 * getItemPosition answers POSITION_NONE, every refresh destroys and recreates all live pages.
 */
package com.bytedance.ep.m_classroom.quiz

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bytedance.ep.m_classroom.quiz.model.QuizOptionItem
import com.bytedance.ep.m_classroom.quiz.view.KeynoteQuestionView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.classroom.quiz.api.toKeynoteInfo
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.api.model.UserQuestionRecords

class QuizPagerAdapter : PagerAdapter() {

    private var quizInfo: QuizInfo? = null
    private var questionRecords: UserQuestionRecords? = null

    /**
     * Maps each position to the view currently instantiated for it.
     */
    private val pageViews = HashMap<Int, KeynoteQuestionView>(3)
    
    private val pendingPositions = mutableSetOf<Int>()
    private val donePositions = mutableSetOf<Int>()

    private val questionItems: MutableList<QuizOptionItem> = mutableListOf()

    /**
     * Exposes the live list rather than a copy, so it reflects the latest buildItems.
     */
    val items: List<QuizOptionItem>
        get() = questionItems

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getCount(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8694)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        return questionItems.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (PatchProxy.proxy(arrayOf(container, position, obj), this, changeQuickRedirect, false, 8693).isSupported) {
            return
        }
        if (obj is KeynoteQuestionView) {
            obj.stopRendering()
            pageViews.remove(position)
            removePosition(position)
        }
        // The cast assumes the object is a View, which holds for objects created by
        // instantiateItem.
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(obj), this, changeQuickRedirect, false, 8703)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        return PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val patchProxyResult = PatchProxy.proxy(arrayOf(container, position), this, changeQuickRedirect, false, 8695)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Any
        }

        // A new view is made on every call. A question missing from the item is replaced by an
        // empty QuizQuestionInfo before toKeynoteInfo.
        val item = questionItems[position]
        val contentUrlInfo = item.urlInfo
        val context = container.context
        val view = KeynoteQuestionView(context)
        pageViews[position] = view
        view.bindQuestion(
            toKeynoteInfo(
                quizInfo,
                item.questionInfo ?: QuizQuestionInfo()
            ), contentUrlInfo
        )
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(view, obj), this, changeQuickRedirect, false, 8702)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Identity works because instantiateItem returns the view itself as the page object.
        return view === obj
    }

    private fun removePosition(position: Int) {
        if (PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 8704).isSupported) {
            return
        }
        pendingPositions.remove(position)
        donePositions.remove(position)
    }

    private fun clearPositionSets() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8696).isSupported) {
            return
        }
        pendingPositions.clear()
        donePositions.clear()
    }

    fun getQuestionInfo(position: Int): QuizQuestionInfo? {
        val patchProxyResult = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 8699)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as QuizQuestionInfo?
        }
        // Out-of-range positions give null. Pages from the same question return the same info.
        if (position < 0 || position >= count) {
            return null
        }
        return questionItems[position].questionInfo
    }

    fun findPositionById(questionId: String?): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(questionId), this, changeQuickRedirect, false, 8697)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Returns the first page of the matching question, or -1 when no page has that id.
        return questionItems.indexOfFirst {
            val info = it.questionInfo
            info != null && info.questionId == questionId
        }
    }

    fun setQuizInfo(quizInfo: QuizInfo?) {
        if (PatchProxy.proxy(arrayOf(quizInfo), this, changeQuickRedirect, false, 8698).isSupported) {
            return
        }
        this.quizInfo = quizInfo
        questionRecords = quizInfo?.questionRecords
        // The items must be rebuilt before notifyDataSetChanged, since getCount and
        // instantiateItem read questionItems.
        buildItems()
        notifyDataSetChanged()
    }

    private fun buildItems() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8700).isSupported) {
            return
        }
        // Clearing first means a null quiz or null question list leaves zero pages.
        questionItems.clear()
        quizInfo?.questionList ?: return
        quizInfo?.questionList?.forEach { questionInfo ->
            val contentUrlInfos = questionInfo.contentUrlInfos ?: return@forEach
            contentUrlInfos.forEachIndexed { idx, info ->
                val id = QuizOptionItem(questionInfo, info, idx)
                this.questionItems.add(id)
            }
        }
    }

    fun releaseViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8701).isSupported) {
            return
        }
        // Calls startRendering on each tracked view, then drops all tracking without removing the
        // views from any container.
        pageViews.values.forEach { it.startRendering() }
        pageViews.clear()
        clearPositionSets()
    }

}
