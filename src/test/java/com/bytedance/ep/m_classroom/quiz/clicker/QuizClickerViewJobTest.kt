/*
 * Drives a QuizClickerView inside a real Robolectric activity and checks the order in which it
 * calls its delegate. The delegate turns each callback into a string in heard. Its submit answers
 * at once with whatever confirm holds, so a test can refuse a submit or accept it. clicker()
 * builds a fresh activity and hosts the view in it, then sets the delegate and calls showIdle.
 * Only after that does each test set up a question and click the options by their index.
 */
package com.bytedance.ep.m_classroom.quiz.clicker

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_classroom.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The quiz's answer clicker as the quiz screen drives it: the options of a page go to the
 * delegate as they are chosen, a submit that the delegate confirms marks the page answered.
 */
@RunWith(RobolectricTestRunner::class)
class QuizClickerViewJobTest {
    /**
     * Every delegate callback appends one entry here, for example "B=true" for choosing B. The
     * assertions compare the whole list, so both the order and the count of calls matter.
     */
    private val heard = ArrayList<String>()
    /**
     * The result onSubmit passes back to the view; false refuses the submit.
     */
    private var confirm = true

    private val delegate = object : QuizClickerDelegate() {
        override fun onPrevPage() { heard.add("prev") }
        override fun onNextPage() { heard.add("next") }
        // The callback runs synchronously, so the submit's outcome is applied before performClick
        // returns.
        override fun onSubmit(callback: (result: Boolean) -> Unit) { heard.add("submit"); callback(confirm) }
        override fun onShowAnswerSheet() { heard.add("sheet") }
        override fun onOptionSelected(value: String, selected: Boolean) { heard.add("$value=$selected") }
    }

    private fun clicker(): QuizClickerView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = QuizClickerView(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        view.setDelegate(delegate)
        delegate.showIdle()
        return view
    }

    /**
     * The option views are the children of the view's first child, in the order of the option list
     * given to setupQuestion.
     */
    private fun QuizClickerView.option(index: Int) = (getChildAt(0) as ViewGroup).getChildAt(index)

    @Test
    fun aPageIsAnsweredAndSubmittedThroughTheDelegate() {
        val view = clicker()
        view.setupQuestion(listOf("A", "B", "C", "D"), emptyList(), emptyList(), firstPage = true, lastPage = true)
        val submit = view.findViewById<View>(R.id.btn_submit)
        assertEquals(View.VISIBLE, submit.visibility)

        view.option(1).performClick()
        view.option(3).performClick()
        // Clicking B a second time deselects it, which is heard as "B=false".
        view.option(1).performClick()
        assertEquals(listOf("B=true", "D=true", "B=false"), heard)

        // a refused submit leaves the page open; a confirmed one marks it answered
        confirm = false
        submit.performClick()
        // The page is set up again with D in the third list, and the submit button is still
        // visible after the refused submit.
        view.setupQuestion(listOf("A", "B", "C", "D"), emptyList(), listOf("D"), firstPage = true, lastPage = true)
        assertEquals(View.VISIBLE, submit.visibility)
        confirm = true
        submit.performClick()
        // Only the confirmed submit hides the button; both submits were reported to the delegate.
        assertEquals(View.GONE, submit.visibility)
        assertEquals(listOf("B=true", "D=true", "B=false", "submit", "submit"), heard)
    }

    @Test
    fun aTrueOrFalseQuestionSendsItsOwnOptionsAndPagesMove() {
        val view = clicker()
        view.setupQuestion(listOf("1", "0"), emptyList(), emptyList(), firstPage = false, lastPage = false)
        // The option values "1" and "0" put the view in true-or-false mode.
        assertTrue(view.isBooleanMode())
        view.option(1).performClick()
        view.option(0).performClick()
        view.findViewById<View>(R.id.btn_pre_page).performClick()
        view.findViewById<View>(R.id.btn_next_page).performClick()
        // Each click reports the value at that position: index 1 holds "0" and index 0 holds "1",
        // so the clicks are heard as "0=true" and then "1=true".
        assertEquals(listOf("0=true", "1=true", "prev", "next"), heard)
    }

    @Test
    fun aTrueOrFalseQuestionWithTheTrueOptionSecondShowsAndSendsItsTick() {
        val view = clicker()
        view.setupQuestion(listOf("0", "1"), emptyList(), emptyList(), firstPage = false, lastPage = false)
        // The mark follows the value, not the position: with "0" first, index 0 shows the cross
        // and index 1 shows the tick.
        assertEquals("\u2717", (view.option(0) as TextView).text.toString())
        assertEquals("\u2713", (view.option(1) as TextView).text.toString())
        view.option(1).performClick()
        assertEquals(listOf("1=true"), heard)
    }
}
