/*
 * Hosts a pager of sub-question pages beneath a drag bar that resizes the whole layout. bind must
 * run before use: it stores the question index, page type and height callback, and reads the
 * question from StudentPaperManager. On its first call only, it also builds a
 * SubQuestionPagerAdapter on the fragment's child FragmentManager and listens for page changes.
 * Touches on the bar go through onTouchBarEvent, which logs a pull-up on press and, on move,
 * changes layoutParams.height by the finger's vertical travel within limits, passing each accepted
 * offset to the callback. Page selections go to the registered OnSubQuestionPageSelectedListener,
 * and the adapter tracks the primary page so callers can read the current sub-question index.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_homework.HomeworkResources.IdRes
import com.bytedance.ep.m_homework.HomeworkResources.LayoutRes
import com.bytedance.ep.m_homework.callback.OnSetPrimaryListener
import com.bytedance.ep.m_homework.callback.OnSubQuestionPageSelectedListener
import com.bytedance.ep.m_homework.ui.HomeworkSubQuestionFragment
import com.bytedance.ep.m_homework.utils.HomeworkLogUtils
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.rpc_idl.model.ep.modelpaper.Question
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.TouchAreaUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.uikit.viewpager.SwipeControlledViewPager

class SubQuestionLayout @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle), ViewPager.OnPageChangeListener {
    /**
     * 35% of the screen width in pixels; for example, a screen 1080 px wide gives 378. Read only
     * through getDefHeight.
     */
    private val defHeight = (UIUtils.getScreenWidth(context) * 0.35).toInt()

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Handles every event on the bar and always returns true, so the bar keeps getting the
        // rest of the gesture. lastTouchY is updated at the end of every event, so each MOVE
        // measures travel from the previous event, not from the press.
        private fun onTouchBarEvent(
                layout: SubQuestionLayout,
                v: View,
                e: MotionEvent
        ): Boolean {
            val patchRet = PatchProxy.proxy(arrayOf<Any?>(layout, v, e), null, changeQuickRedirect, true, 13902)
            if (!patchRet.isSupported) {} else {
                return patchRet.result as Boolean
            }
            val y = e.rawY.toInt()
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Reads currentQuestion, so bind must have run before the bar is touched. A
                    // missing item logs type -1 and an empty id.
                    val question = layout.currentQuestion
                    val type = question.item?.itemType ?: -1
                    val item = layout.currentQuestion.item
                    val questionId = item?.itemId?.toString() ?: ""
                    val studentPaper = StudentPaperManager.getStudentPaper()
                    HomeworkLogUtils.logAnswerPullUp(studentPaper?.studentPaperIdStr
                            ?: "",
                            layout.pageType, questionId, type)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Moving up gives a negative offset and a taller layout. Example: height 500,
                    // lastTouchY 800 and y 780 give offsetY -20 and newHeight 520.
                    val offsetY = y - layout.lastTouchY
                    var newHeight = layout.layoutParams.height - offsetY
                    val threshold = layout.touchBarHeight + 1
                    // A new height at or above maxHeight, or at or below touchBarHeight, is
                    // dropped whole instead of clamped, so the height can stop short of a limit by
                    // up to one step.
                    if (newHeight >= layout.maxHeight) {
                        // no effect
                    } else if (newHeight < threshold) {
                        // no effect
                    } else {
                        val layoutParams = layout.layoutParams
                        layoutParams.height = newHeight
                        layout.layoutParams = layoutParams
                        // pageHeightCallBack will be invoked only when dragging the touch bar
                        layout.pageChangeCallback?.invoke(offsetY)

                    }

                }
            }
            layout.lastTouchY = y
            return true
        }
    }

    private var adapter: SubQuestionPagerAdapter? = null
    private lateinit var touchBarView: View
    private lateinit var touchBarLayout: View
    private lateinit var subQuestionViewPager: SwipeControlledViewPager
    private var pageChangeCallback: ((Int) -> Unit)? = null
    private var questionIndex: Int = 0
    private var pageType: Int = 0
    private var lastTouchY: Int = 0
    /**
     * 34 dp in pixels. During a drag the smallest height kept is one pixel above this.
     */
    private var touchBarHeight = ResourceUtils.dpToPxInt(34)
    private lateinit var currentQuestion: Question
    /**
     * Screen width minus 130 dp, in pixels. A drag never reaches this height.
     */
    private var maxHeight = (UIUtils.getScreenWidth(context) - UIUtils.dip2Px(context, 130f)).toInt()


    /**
     * Creates one HomeworkSubQuestionFragment per page and remembers which page is primary. count
     * and questionIndex are fixed at construction, while pageType is read from the layout each
     * time a fragment is created.
     */
    private class SubQuestionPagerAdapter(
            private val layout: SubQuestionLayout,
            private val fm: FragmentManager,
            private val count: Int,
            private val questionIndex: Int
    ) : FragmentPagerAdapter(fm) {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        // Stays -1 until the pager first makes an in-range page primary.
        private var primaryPosition: Int = -1

        public override fun getCount(): Int {
            return count
        }

        override fun getItem(i: Int): Fragment {
            val patchRet = PatchProxy.proxy(arrayOf<Any?>(i), this, changeQuickRedirect, false, 13898)
            if (!patchRet.isSupported) {} else {
                return patchRet.result as Fragment
            }
            val fragment = HomeworkSubQuestionFragment()
            // These bundle entries tell each page fragment its question, its sub-question slot and
            // the page type.
            fragment.arguments = Bundle().apply {
                putInt("bundle_key_question_index", questionIndex)
                putInt("bundle_key_sub_question_index", i)
                putInt("page_type", layout.pageType)
            }
            return fragment
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            val patchRet = PatchProxy.proxy(arrayOf<Any?>(container, position, obj), this, changeQuickRedirect, false, 13899)
            if (!patchRet.isSupported) {} else {
                return
            }
            super.setPrimaryItem(container, position, obj)
            // The pager calls setPrimaryItem again and again for the same page. This check passes
            // only when the position actually changes and is in range, so onSetAsPrimary fires
            // once per change.
            if (primaryPosition != position && position in 0 until count) {
                primaryPosition = position
                if (obj is OnSetPrimaryListener) {
                    obj.onSetAsPrimary(position)
                }
            }
        }

        fun getPrimaryPosition(): Int {
            return primaryPosition
        }
    }

    init {
        initViews(context)
        setBackgroundColor(ResourceUtils.getViewColor(this,
                android.R.color.transparent))
    }

    fun getCurrentSubQuestionIndex(): Int {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13904)
        if (!patchRet.isSupported) {} else {
            return patchRet.result as Int
        }
        // Returns 0 before bind has built an adapter, and -1 if the adapter exists but no page has
        // been made primary yet.
        return adapter?.getPrimaryPosition() ?: 0
    }

    private var subQuestionListener: OnSubQuestionPageSelectedListener? = null

    fun setISubQuestionListener(l: OnSubQuestionPageSelectedListener) {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(l), this, changeQuickRedirect, false, 13906)
        if (!patchRet.isSupported) {} else {
            return
        }
        this.subQuestionListener = l
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(position), this, changeQuickRedirect, false, 13908)
        if (!patchRet.isSupported) {} else {
            return
        }
        // Reports the layout's current questionIndex, which later bind calls can change, together
        // with the selected page.
        subQuestionListener?.onSubQuestionPageSelected(questionIndex, position)
    }

    fun setCurrentSubQuestion(index: Int) {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(index), this, changeQuickRedirect, false, 13907)
        if (!patchRet.isSupported) {} else {
            return
        }
        // Skips the call if the pager view has not been looked up yet.
        if (::subQuestionViewPager.isInitialized) {
            subQuestionViewPager.currentItem = index
        }
    }

    private fun initViews(context: Context) {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 13901)
        if (!patchRet.isSupported) {} else {
            return
        }
        val layout = LayoutInflater.from(context).inflate(LayoutRes.subQuestionLayout, this, true)
        subQuestionViewPager = layout.findViewById(IdRes.subQuestionDetailPager)
        touchBarLayout = layout.findViewById<FrameLayout>(IdRes.subQuestionTouchLayout)
        touchBarView = layout.findViewById(IdRes.subQuestionTouchImg)
        TouchAreaUtils.expandTouchArea(touchBarView, ResourceUtils.dpToPxInt(-20), ResourceUtils.dpToPxInt(20), 0, 0)
        // The listener sits on the bar's container, so touches anywhere in the container drive
        // resizing.
        touchBarLayout.setOnTouchListener { v, e ->
            onTouchBarEvent(this,
                    v, e)
        }
    }

    fun bind(
            questionIndex: Int,
            fragment: Fragment,
            pageType: Int,
            pageHeightCallBack: ((Int) -> Unit)?
    ) {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(questionIndex, fragment, pageType, pageHeightCallBack), this, changeQuickRedirect, false, 13903)
        if (!patchRet.isSupported) {} else {
            return
        }
        this.pageChangeCallback = pageHeightCallBack
        this.questionIndex = questionIndex
        this.pageType = pageType
        // The !! throws if StudentPaperManager has no question at this index.
        this.currentQuestion = StudentPaperManager.getQuestion(questionIndex)!!
        // The adapter is built only once. Later calls update the stored fields and callback, but
        // the adapter keeps its first page count and question index, and no second page-change
        // listener is added.
        if (adapter == null) {
            val count = HomeworkUtils.countAnswerSlots(StudentPaperManager.getQuestion(questionIndex))
            adapter = SubQuestionPagerAdapter(this,
                    fragment.childFragmentManager, count, questionIndex)
            subQuestionViewPager.adapter = adapter
            subQuestionViewPager.addOnPageChangeListener(this)
        }
    }

    fun getDefHeight() = defHeight
}
