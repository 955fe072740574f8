/*
 * Builds the row of quiz controls (previous, next, submit, answer sheet) and decides which are
 * visible and enabled. State lives in a few flags (answered, plus paging, submit and answer-sheet
 * enablement) and in the page position and selection count last recorded by refresh. Every setter
 * updates its flag and then re-runs refresh or setSelection with the stored values, so the layout
 * is recomputed from the full state. Clicks go to the QuizClickerDelegate given to setDelegate.
 * The answered flag is raised by show(), by a successful submit or by opening the answer sheet,
 * and select() restores the starting state through reset().
 */
package com.bytedance.ep.m_classroom.quiz.clicker

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.widget.clicker.ClickerView2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class QuizClickerPanel constructor(context: Context) : LinearLayout(context),
    View.OnClickListener, ClickerView2 {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Static helper the submit callback lambda uses to mark the given panel answered.
         */
        private fun markAnsweredFrom(panel: QuizClickerPanel) {
            if (PatchProxy.proxy(arrayOf<Any>(panel), null, changeQuickRedirect, true, 8738).isSupported) {
                return
            }
            panel.markAnswered()
        }
    }

    /**
     * getView returns the panel itself.
     */
    private val view: View = this
    /**
     * Outside reset() this only goes from false to true; it decides whether submit gives way to
     * the answer sheet and how the next button is styled.
     */
    private var answered: Boolean = false
        private set(value) {
            field = value
        }
    private val panelLayout: View
    private val nextButton: Button
    private val prevButton: Button
    private val submitButton: Button
    private val answerSheetView: View
    /**
     * The three enablement flags start true, and reset() sets them back to true.
     */
    private var pagingEnabled: Boolean = true
    private var submitEnabled: Boolean = true
    private var answerSheetEnabled: Boolean = true
    /**
     * Recorded by refresh and setSelection so that later refreshes reuse the last count and page
     * position.
     */
    private var selectionCount: Int = 0
    private var firstPage: Boolean = true
    private var lastPage: Boolean = false
    private var delegate: QuizClickerDelegate? = null

    init {
        this.orientation = HORIZONTAL
        this.layoutParams = ViewGroup.LayoutParams(-2, -2)
        // The layout is inflated into this view, and then each direct child of ll_panel gets this
        // as its click listener, so onClick receives the buttons and the answer-sheet frame.
        LayoutInflater.from(context).inflate(ClassroomResources.Layout2.layout_clicker_panel_quiz, this, true)
        this.panelLayout = findViewById<View>(ClassroomResources.Id.ll_panel) as LinearLayout
        this.prevButton = panelLayout.findViewById<View>(ClassroomResources.Id.btn_pre_page) as Button
        this.nextButton = panelLayout.findViewById<View>(ClassroomResources.Id.btn_next_page) as Button
        this.submitButton = panelLayout.findViewById<View>(ClassroomResources.Id.btn_submit) as Button
        this.answerSheetView = panelLayout.findViewById<View>(ClassroomResources.Id.fl_answer_sheet) as FrameLayout
        (this.panelLayout as? ViewGroup)?.children?.forEach { child ->
            child.setOnClickListener(this)
        }
        // Starts in the reset state: the first of several pages, with no selection.
        reset()
    }

    override fun getView(): View {
        return view
    }

    /**
     * Stays false until the panel is answered, so the answer sheet never appears before an answer,
     * even when it is enabled.
     */
    private val canShowAnswerSheet: Boolean
        get() = answered && answerSheetEnabled

    override fun show() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8736).isSupported) {
            return
        }
        markAnswered()
    }

    override fun select() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8727).isSupported) {
            return
        }
        reset()
    }

    override fun deselect() {
    }

    override fun hide() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8737).isSupported) {
            return
        }
        // Hides only the inner layout; reset() makes it visible again.
        this.panelLayout.visibility = GONE
    }

    private fun reset() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8729).isSupported) {
            return
        }
        this.pagingEnabled = true
        this.submitEnabled = true
        this.answered = false
        this.answerSheetEnabled = true
        this.panelLayout.visibility = View.VISIBLE
        // Restores the unanswered background; markAnswered swaps in the answered one.
        nextButton.background = ContextCompat.getDrawable(context, ClassroomResources.Drawable2.bg_next_page_normal)
        // refresh(0, true, false) treats the panel as the first of several pages: previous is
        // shown but disabled, next follows paging and submit is hidden.
        refresh(0, true, false)
    }

    private fun updateNextTextColor() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8735).isSupported) {
            return
        }
        // An enabled next button uses the answered or the normal color resource; a disabled one
        // always uses a fixed literal color.
        if (nextButton.isEnabled) {
            val textColorId =
                if (answered) ClassroomResources.ClassroomDimens.next_page_text_answered else ClassroomResources.ClassroomDimens.next_page_text_normal
            nextButton.setTextColor(ContextCompat.getColor(context, textColorId))
        } else {
            nextButton.setTextColor(Color.parseColor("#BBBCC2"))
        }
    }

    private fun markAnswered() {
        // Returns early once answered, so repeated show() calls, submits or answer-sheet clicks
        // swap the background and refresh only once.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8730).isSupported || answered) {
            return
        }
        this.answered = true
        nextButton.background = ContextCompat.getDrawable(context, ClassroomResources.Drawable2.bg_next_page_answered)
        // Re-applies the stored page position so that submit and answer-sheet visibility follow
        // the new answered state.
        refresh(selectionCount, firstPage, lastPage)
    }

    fun setAnswerSheetEnabled(enabled: Boolean) {
        answerSheetEnabled = enabled
        refresh(selectionCount, firstPage, lastPage)
    }

    fun setDelegate(delegate: QuizClickerDelegate) {
        if (PatchProxy.proxy(arrayOf<Any>(delegate), this, changeQuickRedirect, false, 8739).isSupported) {
            return
        }
        this.delegate = delegate
    }

    fun setSubmitEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (enabled) 1 else 0).toByte()), this, changeQuickRedirect, false, 8733).isSupported) {
            return
        }
        this.submitEnabled = enabled
        // Re-evaluates only whether submit is enabled, using the stored count.
        setSelection(selectionCount)
    }

    override fun setSelection(count: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(count), this, changeQuickRedirect, false, 8734).isSupported) {
            return
        }
        this.selectionCount = count
        // Submit needs paging on, then either the submit flag or at least one selection. With
        // paging true and submitEnabled false, a count of 0 disables it and a count of 2 enables
        // it.
        submitButton.isEnabled = pagingEnabled && (submitEnabled || count > 0)
    }

    override fun onClick(view: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 8732).isSupported) {
            return
        }
        // Dispatch by view id: previous, next, submit, then answer sheet; any other id is ignored.
        val viewId = view?.id
        if (viewId == null || viewId != ClassroomResources.Id.btn_pre_page) {
            if (viewId == null || viewId != ClassroomResources.Id.btn_next_page) {
                if (viewId == null || viewId != ClassroomResources.Id.btn_submit) {
                    if (viewId != null && viewId == ClassroomResources.Id.fl_answer_sheet) {
                        delegate?.onShowAnswerSheet()
                        // Opening the answer sheet counts as answering.
                        markAnswered()
                    }
                } else {
                    // Marks the panel answered only when the delegate reports true.
                    delegate?.onSubmit {
                        if (it) {
                            markAnsweredFrom(this)
                        }
                    }
                }
            } else {
                delegate?.onNextPage()
            }
        } else {
            delegate?.onPrevPage()
        }
    }

    fun setPagingEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (enabled) 1 else 0).toByte()), this, changeQuickRedirect, false, 8731).isSupported) {
            return
        }
        this.pagingEnabled = enabled
        refresh(selectionCount, firstPage, lastPage)
    }

    /**
     * Stores the count and page position first so later setters can repeat them, then updates
     * submit enablement before choosing visibility by page position.
     */
    fun refresh(count: Int, firstPage: Boolean, lastPage: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(count, (if (firstPage) 1 else 0).toByte(), (if (lastPage) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                8740
            ).isSupported
        ) {
            return
        }
        this.selectionCount = count
        this.firstPage = firstPage
        this.lastPage = lastPage
        setSelection(count)
        // Single question: no paging buttons or answer sheet, and submit is shown until answered.
        if (firstPage && lastPage) {
            this.prevButton.visibility = View.GONE
            this.nextButton.visibility = View.GONE
            this.answerSheetView.visibility = View.GONE
            this.submitButton.visibility = if (answered) View.GONE else View.VISIBLE
        } else if (firstPage) {
            this.prevButton.visibility = View.VISIBLE
            this.prevButton.isEnabled = false
            this.nextButton.visibility = View.VISIBLE
            this.nextButton.isEnabled = pagingEnabled
            this.answerSheetView.visibility = if (canShowAnswerSheet) View.VISIBLE else View.GONE
            this.submitButton.visibility = View.GONE
            updateNextTextColor()
        } else if (lastPage) {
            this.prevButton.visibility = View.VISIBLE
            this.prevButton.isEnabled = pagingEnabled
            this.nextButton.visibility = if (answered) View.VISIBLE else View.GONE
            this.nextButton.isEnabled = false
            this.answerSheetView.visibility = if (canShowAnswerSheet) View.VISIBLE else View.GONE
            this.submitButton.visibility = if (answered) View.GONE else View.VISIBLE
            updateNextTextColor()
        } else {
            this.prevButton.visibility = View.VISIBLE
            this.prevButton.isEnabled = pagingEnabled
            this.nextButton.visibility = View.VISIBLE
            this.nextButton.isEnabled = pagingEnabled
            this.answerSheetView.visibility = if (canShowAnswerSheet) View.VISIBLE else View.GONE
            this.submitButton.visibility = View.GONE
            updateNextTextColor()
        }
    }
}
