/*
 * Adapts the base ClickerView to quizzes. It supplies a QuizClickerPanel as its panel, turns
 * option clicks into strings reported to a QuizClickerDelegate, and loads a question's options,
 * right answers and selection before refreshing the panel. setDelegate wires the delegate to both
 * this view and the panel, and the paging and enable methods forward to the panel. Each method
 * that casts panel to QuizClickerPanel requires the inherited panel to be one, or the cast throws
 * ClassCastException.
 */
package com.bytedance.ep.m_classroom.quiz.clicker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bytedance.ep.m_classroom.widget.clicker.ClickerMode
import com.bytedance.ep.m_classroom.widget.clicker.ClickerView
import com.bytedance.ep.m_classroom.widget.clicker.ClickerView2
import com.bytedance.ep.m_classroom.widget.clicker.options.BooleanClickerView
import com.bytedance.ep.m_classroom.widget.clicker.options.TextClickerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * @Title: QuizClickerView
 * @Package com.bytedance.ep.m_classroom.quiz.clicker
 */

class QuizClickerView constructor(context: Context, set: AttributeSet?) :
    ClickerView(context, set) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var delegate: QuizClickerDelegate? = null

    /**
     * Returns a new panel from createPanel on each call rather than a cached one.
     */
    override fun getPanel2(): ClickerView2 {
        return createPanel()
    }

    override fun createPanel(): QuizClickerPanel {
        val result = PatchProxy.proxy(
            arrayOf<Any>(), this, QuizClickerView.changeQuickRedirect, false, 8741
        )
        if (result.isSupported) {
            return result.result as QuizClickerPanel
        }
        return QuizClickerPanel(context)
    }

    /**
     * Calls the delegate's onPrevPage directly; QuizClickerDelegate.prevPage ends up here.
     */
    fun prevPage() {
        delegate?.onPrevPage()
    }

    fun nextPage() {
        delegate?.onNextPage()
    }

    fun setPagingEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (enabled) 1 else 0).toByte()), this,
                QuizClickerView.changeQuickRedirect, false, 8746
            ).isSupported
        ) {
            return
        }
        (panel as QuizClickerPanel).setPagingEnabled(enabled)
    }

    fun setSubmitEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (enabled) 1 else 0).toByte()), this,
                QuizClickerView.changeQuickRedirect, false, 8747
            ).isSupported
        ) {
            return
        }
        (panel as QuizClickerPanel).setSubmitEnabled(enabled)
    }

    fun setAnswerSheetEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (enabled) 1 else 0).toByte()), this,
                QuizClickerView.changeQuickRedirect, false, 8748
            ).isSupported
        ) {
            return
        }
        (panel as QuizClickerPanel).setAnswerSheetEnabled(enabled)
    }

    /**
     * Links both directions: the delegate gets this view for its forwarding calls and controller
     * creation, and the panel gets the delegate for its button clicks.
     */
    fun setDelegate(delegate: QuizClickerDelegate) {
        if (PatchProxy.proxy(
                arrayOf<Any>(delegate), this, QuizClickerView.changeQuickRedirect,
                false, 8744
            ).isSupported
        ) {
            return
        }
        delegate.setClickerView(this)
        this.delegate = delegate
        (panel as QuizClickerPanel).setDelegate(delegate)
    }

    override fun setSelection(selection: List<String>) {
        if (PatchProxy.proxy(
                arrayOf<Any>(selection), this,
                QuizClickerView.changeQuickRedirect, false, 8743
            ).isSupported
        ) {
            return
        }
        // After the base selection is applied, clears judgeRecord and redraws the options only
        // when the delegate's controller is in Free or Timed mode; with no delegate, no controller
        // or any other mode, only the base behaviour runs.
        super.setSelection(selection)
        val delegate = this.delegate
        if (delegate != null) {
            val mode = delegate.getPanel()?.getState()
            if (mode != null) {
                when (mode) {
                    ClickerMode.Free,
                    ClickerMode.Timed -> {
                        judgeRecord = null
                        refreshOptions()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onOptionClick(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, QuizClickerView.changeQuickRedirect, false, 8749).isSupported) {
            return
        }
        // The base handler runs first, so the isSelected values reported below are read after it.
        super.onOptionClick(view)
        if (isBooleanMode()) {
            (view as? BooleanClickerView)?.let {
                // With fewer than two options there is no true/false pair to map, so an empty
                // string is reported.
                if (options.size < 2) {
                    delegate?.onOptionSelected("", view.isSelected)
                    return
                }
                // True maps to the true option and false to the other one, whichever comes first;
                // a null value reports an empty string.
                when (it.value) {
                    true -> delegate?.onOptionSelected(getBooleanContentRight(), view.isSelected)
                    false -> delegate?.onOptionSelected(options.first { o -> o != getBooleanContentRight() }, view.isSelected)
                    else -> delegate?.onOptionSelected("", view.isSelected)
                }
            }
        } else {
            (view as? TextClickerView)?.let {
                // Text options report their value, or an empty string when the value is null.
                delegate?.onOptionSelected(it.value ?: "", it.isSelected)
            }
        }
    }

    /**
     * The option string treated as the true answer in boolean mode.
     */
    override fun getBooleanContentRight(): String {
        return "1"
    }

    fun setupQuestion(
        options: List<String>,
        rightOptions: List<String>,
        selectOptions: List<String>,
        firstPage: Boolean,
        lastPage: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    options,
                    rightOptions,
                    selectOptions,
                    (if (firstPage) 1 else 0).toByte(),
                    (if (lastPage) 1 else 0).toByte()
                ), this,
                QuizClickerView.changeQuickRedirect, false, 8745
            ).isSupported
        ) {
            return
        }
        // Right options and options are set before the selection, and the panel's count is the
        // number of preselected options. So a question revisited with two saved choices enables
        // submit even when submitEnabled is false, as long as paging is on.
        setRightOptions(rightOptions)
        setOptions(options)
        setSelection(selectOptions)
        (panel as QuizClickerPanel).refresh(selectOptions.size, firstPage, lastPage)
    }
}
