/*
 * Specializes ClickerView for votes whose options are integer indices shown as capital letters.
 * The setters for right options, selection and option count turn indices into letters before
 * passing them to ClickerView, and the selection getter turns letters back into indices. Several
 * methods cast panel to VoteClickerPanel, which relies on createPanel having built it.
 * showOrDismissRightAnswer uses lastCount to skip the streak dialog when the same nonzero count
 * arrives twice in a row.
 */
package com.bytedance.ep.m_classroom.vote.clicker

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.i_growth.IGrowthService
import com.bytedance.ep.m_classroom.vote.prompt.VoteResultDialogFragment
import com.bytedance.ep.m_classroom.widget.clicker.ClickerView
import com.bytedance.ep.utils.LogHelper
import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.math.min

class VoteClickerView(context: Context, attrs: AttributeSet?) : ClickerView(context, attrs) {

    var voteRightOptions : List<Int> = emptyList()
    set(value) {
        field = value
        // For example, [0, 2] is passed on as ["A", "C"].
        super.setRightOptions(value.map { indexToLetter(it) })
    }

    // Only single-letter selections map back to an option index.
    var voteSelection : List<Int>
    get() = selection.mapNotNull {
        // An empty or multi-character label yields null and is dropped by mapNotNull.
        val c = it.toCharArray().singleOrNull() ?: return@mapNotNull null
        // For example, 'C' gives 2.
        return@mapNotNull letterToIndex(c)
    }
    set(value) {
        super.setSelection(value.map { indexToLetter(it) })
    }

    override fun createPanel(): VoteClickerPanel {
        return VoteClickerPanel(context)
    }

    // Options are labelled by letter, so at most 26 are shown.
    var voteOptionCount = 4
    set(value) {
        field = value
        val options = mutableListOf<String>()
        // For example, a value of 4 produces A, B, C and D.
        val count: Int = min(value, 26)
        repeat(count) { options.add(indexToLetter(it)) }
        super.setOptions(options)
    }

    var onSubmit: (() -> Unit)? = null
    set(value) {
        // The panel always receives a non-null wrapper, even when value is null, so a click still
        // swaps in the placeholder and disables the options.
        field = value
        (panel as VoteClickerPanel).onSubmit = {
            setOptionsEnabled(false)
            value?.invoke()
        }
    }

    /**
     * Marks the options as expired and gives the panel its disabled expired label.
     */
    fun reset() {
        expireOptions()
        (panel as VoteClickerPanel).hide()
    }

    /**
     * Reverses a submit click by bringing the button back and re-enabling the options.
     */
    fun showSubmitState() {
        (panel as VoteClickerPanel).showSubmitButton()
        setOptionsEnabled(true)
    }

    // Streak count handled by the previous call.
    private var lastCount = -2

    fun showOrDismissRightAnswer(continuousRightCount: Int, fragmentManager: FragmentManager, dismissListener: () -> Unit) {
        // For example, counts 3 then 3 make the second call only dismiss. Because a count of 0
        // never matches, it always shows the dialog, and the starting value of -2 means the first
        // call always shows it.
        if (lastCount == continuousRightCount && continuousRightCount != 0) {
            dismissListener()
        } else {
            showContinuousRightAnswerDialog(continuousRightCount, fragmentManager, dismissListener)
        }
        lastCount = continuousRightCount
    }

    private fun showContinuousRightAnswerDialog(continuousRightCount: Int, fragmentManager: FragmentManager, dismissListener: () -> Unit) {
        LogHelper.debug("[Vote]", "showContinuousRightAnswerDialog: continuousRightCount => $continuousRightCount")
        // The growth point falls back to 0 when the service is absent or returns null.
        val growthPoint = ServiceManager.getService(IGrowthService::class.java)?.getVoteGrowthPoint() ?: 0
        val dialogShow = VoteResultDialogFragment.createFragment(continuousRightCount, growthPoint, dismissListener)
        dialogShow.showByDialogManager(fragmentManager)
    }

    companion object {
        // Option i is labelled with the i-th capital letter: 0 -> "A", 25 -> "Z".
        private fun indexToLetter(index: Int): String = ('A' + index).toString()

        private fun letterToIndex(letter: Char): Int = letter - 'A'
    }
}
