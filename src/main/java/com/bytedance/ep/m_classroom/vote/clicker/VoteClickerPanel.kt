/*
 * Builds the vote clicker's panel from a layout and drives its submit button through three states
 * (unsubmitted, submitted, expired), each of which sets the button's label and enabled flag. A
 * debounced click hides the button, shows a placeholder view and calls onSubmit. showSubmitButton
 * undoes that swap. setSelection records the option count, so the unsubmitted state enables the
 * button only when that count is above zero. deselect, setSelection, show and hide all route
 * through updateSubmitStatus.
 */
package com.bytedance.ep.m_classroom.vote.clicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.widget.clicker.ClickerPanel
import com.bytedance.ep.m_classroom.widget.clicker.ClickerView
import com.bytedance.ep.uikit.widget.DebouncedClickListener

class VoteClickerPanel(private val context: Context) : ClickerPanel {
    private val mainView: View = LayoutInflater.from(context).inflate(R.layout.clicker_panel_vote, null)
    private val submitButton: Button = mainView.findViewById<Button>(R.id.btn_submit)
    private val submitHolder: View = mainView.findViewById<TextView>(R.id.tv_submit_holder)
    var onSubmit: (() -> Unit)? = null

    init {
        submitButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onValidClick(v: View) {
                // With no onSubmit set, a click does nothing: the button stays visible and no
                // placeholder appears.
                onSubmit?.let { onSubmit ->
                    submitHolder.visibility = View.VISIBLE
                    submitButton.visibility = View.GONE
                    onSubmit.invoke()
                }
            }
        })
    }

    /**
     * Called to allow another submission after a click has swapped the button for the placeholder.
     */
    fun showSubmitButton() {
        submitHolder.visibility = View.GONE
        submitButton.visibility = View.VISIBLE
    }

    override fun getView(): View = mainView

    override fun select() {

    }

    override fun deselect() {
        updateSubmitStatus(ClickerView.Companion.SubmitStatus.UNSUBMIT)
    }

    private var optionCount: Int = 0

    /**
     * Stores count before refreshing the state, because the UNSUBMIT branch reads it: 0 leaves the
     * button disabled, 2 enables it.
     */
    override fun setSelection(count: Int) {
        optionCount = count
        updateSubmitStatus(ClickerView.Companion.SubmitStatus.UNSUBMIT)
    }

    /**
     * Puts the button into the submitted label and disables it.
     */
    override fun show() = updateSubmitStatus(ClickerView.Companion.SubmitStatus.SUBMITTED)

    /**
     * Puts the button into the expired label and disables it.
     */
    override fun hide() = updateSubmitStatus(ClickerView.Companion.SubmitStatus.EXPIRE)

    /**
     * Only the label text and the enabled flag change here; visibility is left to the click
     * handler and showSubmitButton.
     */
    private fun updateSubmitStatus(status: ClickerView.Companion.SubmitStatus) {
        when (status) {
            ClickerView.Companion.SubmitStatus.UNSUBMIT -> {
                submitButton.setText(context.getString(R.string.clicker_submit))
                submitButton.isEnabled = optionCount > 0
            }
            ClickerView.Companion.SubmitStatus.SUBMITTED -> {
                submitButton.setText(context.getString(R.string.clicker_submitted))
                submitButton.isEnabled = false
            }
            ClickerView.Companion.SubmitStatus.EXPIRE -> {
                submitButton.setText(context.getString(R.string.clicker_expired))
                submitButton.isEnabled = false
            }
        }
    }
}
