/*
 * Connects a quiz clicker view to its owner. Subclasses implement the abstract callbacks, which
 * the view and panel invoke on button and option events. The concrete methods push state down into
 * the attached QuizClickerView and into a ClickerController that is created on first use. Until
 * setClickerView has run (QuizClickerView.setDelegate calls it), each of these methods has no
 * effect, because each acts through a nullable view. The four show* methods share one controller
 * and differ only in the ClickerStage they send. Each guarded method first lets PatchProxy
 * intercept the call and returns early when the result reports isSupported.
 */
package com.bytedance.ep.m_classroom.quiz.clicker

import androidx.fragment.app.FragmentManager
import com.bytedance.ep.m_classroom.stimulate.StimulateManager
import com.bytedance.ep.m_classroom.vote.prompt.VoteResultDialogFragment
import com.bytedance.ep.m_classroom.widget.clicker.ClickerController
import com.bytedance.ep.m_classroom.widget.clicker.ClickerStage
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * @Description 测验作答器代理，负责把按钮事件封装成行为下发，执行结果
 */
abstract class QuizClickerDelegate(
) {
    /**
     * All instances share this; PatchProxy reads it in every guarded method to decide whether the
     * call is intercepted.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set through setClickerView; while it is null, the paging, enabling and setup calls do
     * nothing and the show* methods cannot create a controller.
     */
    private var clickerView: QuizClickerView? = null
    /**
     * Created at most once from clickerView.createController() and then kept; it stays null if no
     * view was attached when a show* method ran, and that stage event is dropped.
     */
    private var panel: ClickerController? = null

    /**
     * QuizClickerView.setSelection reads the controller's state through this to decide whether to
     * clear the judge record.
     */
    fun getPanel(): ClickerController? {
        return panel
    }

    /**
     * Invoked by QuizClickerView.prevPage and nextPage, and by the panel's previous and next
     * buttons.
     */
    abstract fun onPrevPage()
    abstract fun onNextPage()
    /**
     * Called when submit is clicked; passing true to the callback marks the panel answered, while
     * false leaves it unchanged.
     */
    abstract fun onSubmit(callback: (result : Boolean) -> Unit)
    abstract fun onShowAnswerSheet()
    /**
     * value is the option text, or for boolean questions the true or false option string, or empty
     * when it cannot be resolved; selected is the view's state as read after the base click
     * handler.
     */
    abstract fun onOptionSelected(value: String, selected: Boolean)

    /**
     * Round trip: this calls QuizClickerView.prevPage, which calls onPrevPage on that view's
     * delegate; it returns null when no view is attached.
     */
    fun prevPage(): Unit? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, QuizClickerDelegate.changeQuickRedirect, false, 8714)
        if (result.isSupported) {
            return result.result as Unit?
        }
        return clickerView?.prevPage()
    }

    fun nextPage(): Unit? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, QuizClickerDelegate.changeQuickRedirect, false, 8718)
        if (result.isSupported) {
            return result.result as Unit?
        }
        return clickerView?.nextPage()
    }

    fun showIdle() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, QuizClickerDelegate.changeQuickRedirect, false, 8721).isSupported) {
            return
        }
        // The controller is created on the first show* call and reused by later calls, so once it
        // exists a newly attached view is not consulted for a new one.
        this.panel = (panel ?: clickerView?.createController())
        panel?.sendEvent(ClickerStage.Initialized)
    }

    fun showSelected() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, QuizClickerDelegate.changeQuickRedirect, false, 8715).isSupported) {
            return
        }
        this.panel = (panel ?: clickerView?.createController())
        panel?.sendEvent(ClickerStage.Ended)
    }

    fun showSubmitted() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, QuizClickerDelegate.changeQuickRedirect, false, 8724).isSupported) {
            return
        }
        this.panel = (panel ?: clickerView?.createController())
        panel?.sendEvent(ClickerStage.Judged)
    }

    fun showResult() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, QuizClickerDelegate.changeQuickRedirect, false, 8716).isSupported) {
            return
        }
        this.panel = (panel ?: clickerView?.createController())
        panel?.sendEvent(ClickerStage.Began)
    }

    fun setClickerView(view: QuizClickerView?) {
        this.clickerView = view
    }

    /**
     * Forwarded to the panel, where turning paging off also disables submit, since
     * QuizClickerPanel.setSelection requires pagingEnabled.
     */
    fun setPagingEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (enabled) 1 else 0).toByte()), this, QuizClickerDelegate.changeQuickRedirect, false, 8722).isSupported) {
            return
        }
        clickerView?.setPagingEnabled(enabled)
    }

    fun setSubmitEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (enabled) 1 else 0).toByte()), this, QuizClickerDelegate.changeQuickRedirect, false, 8723).isSupported) {
            return
        }
        clickerView?.setSubmitEnabled(enabled)
    }

    fun setAnswerSheetEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (enabled) 1 else 0).toByte()), this, QuizClickerDelegate.changeQuickRedirect, false, 8725).isSupported) {
            return
        }
        clickerView?.setAnswerSheetEnabled(enabled)
    }

    /**
     * flag reaches the fragment as 1 or 0, together with index.
     */
    fun showResultDialog(
        flag: Boolean,
        fragmentManager: FragmentManager,
        index: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (flag) 1 else 0).toByte(), fragmentManager, index), this,
                QuizClickerDelegate.changeQuickRedirect,
                false,
                8719
            ).isSupported
        ) {
            return
        }
        // Posts (this, true) before the dialog is shown; the callback handed to the fragment posts
        // (this, false), so resetEvent observers can pair the two posts by delegate.
        StimulateManager.resetEvent.postValue(Pair<QuizClickerDelegate, Boolean>(this, true))
        (VoteResultDialogFragment.createFragment(
            if (flag) 1 else 0,
            index
        ) {
            StimulateManager.resetEvent.postValue(
                Pair<QuizClickerDelegate, Boolean>(
                    this,
                    false
                )
            )
        }).showByDialogManager(fragmentManager)
    }

    fun setupQuestion(
        definedOptions: ArrayList<String>,
        rightOptions: Set<String>,
        selectOptions: Set<String>,
        firstPage: Boolean,
        lastPage: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    definedOptions,
                    rightOptions,
                    selectOptions,
                    (if (firstPage) 1 else 0).toByte(),
                    (if (lastPage) 1 else 0).toByte()
                ), this,
                QuizClickerDelegate.changeQuickRedirect,
                false,
                8717
            ).isSupported
        ) {
            return
        }
        // The sets become lists in their own iteration order; the view later takes the panel's
        // selection count from the selected list's size.
        val rightList = rightOptions.toList()
        val otherList = selectOptions.toList()
        clickerView?.setupQuestion(definedOptions, rightList, otherList, firstPage, lastPage)
    }
}
