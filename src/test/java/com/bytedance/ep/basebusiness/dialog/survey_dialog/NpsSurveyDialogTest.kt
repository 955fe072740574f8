/*
 * Runs an NPS survey card end to end. The dialog is built from a CheckSurveyCardResponse and shown
 * through the queue on a CommonActivity set as top activity. A synthetic tap picks a score on the
 * TextRatingBar, then a reason is chosen, an opinion typed and the form submitted. The LocalServer
 * stores the submission in its survey_record table, which the test reads back field by field. A
 * logged-in AccountDepend stub is installed for the test, and the earlier one restored afterwards,
 * because the holder is shared.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.account.AccountDepend
import com.bytedance.ep.basebusiness.account.AccountDependHolder
import com.bytedance.ep.basebusiness.common.CommonActivity
import com.bytedance.ep.basebusiness.dialog.outside.DialogQueueManager
import com.bytedance.ep.basebusiness.dialog.survey_dialog.widget.TextRatingBar
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import com.bytedance.ep.rpc_idl.model.ep.apireport.CheckSurveyCardResponse
import com.bytedance.ep.rpc_idl.model.ep.apireport.Entry
import com.bytedance.ep.rpc_idl.model.ep.apireport.Option
import com.bytedance.ep.rpc_idl.model.ep.apireport.SurveyCard
import com.bytedance.ep.utils.AppHolder
import epserver.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NpsSurveyDialogTest {

    @get:Rule
    val server = LocalServer()

    /**
     * Logged-in user with id 7, used for the submission.
     */
    private val user = object : AccountDepend {
        override fun isLogin() = true
        override fun getUserName() = "learner"
        override fun getUserId2() = 7L
    }

    @Test
    fun npsSurveyIsShownAnsweredAndSubmitted() {
        val app = RuntimeEnvironment.getApplication()
        // Remembers the holder's current account; runCatching turns a failing read into null, and
        // then nothing is restored.
        val before = runCatching { AccountDependHolder.getAccountDepend() }.getOrNull()
        AccountDependHolder.setAccountDepend(user)
        try {
            val screen = Robolectric.buildActivity(CommonActivity::class.java,
                Intent(app, CommonActivity::class.java).putExtra("fragment", Fragment::class.java.name)).setup().get()
            AppHolder.setTopActivity(screen)
            DialogQueueManager.closeDialog(null, 0) // a dialog another test left open no longer blocks the queue
            // The NPS entry lists options 0 to 10, each value equal to its label, and the negative
            // entry offers reasons 11 and 12.
            val card = CheckSurveyCardResponse(true, SurveyCard(
                surveyType = SurveyDialogType.NpsSurvey.code, objectId = 42L, title = "Would you recommend us?",
                nps = Entry(optionList = (0..10).map { Option(it, it.toString(), null) }),
                negativeMultiChoice = Entry(title = "What went wrong?", optionList = listOf(Option(11, "Too hard", null), Option(12, "Too slow", null))),
                opinionPrompt = "Tell us more"), null)

            // Builds the dialog for the NpsSurvey type from the card.
            val dialog = SurveyDialogType.NpsSurvey.createDialogFragment(card)
            dialog.showDialogByQueue()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue(dialog.isAdded)
            val view = dialog.requireView()
            assertEquals("Would you recommend us?", view.findViewById<TextView>(AppResources.Ids.tv_title).text.toString())
            // The card's opinionPrompt appears as the input's hint.
            assertEquals("Tell us more", view.findViewById<EditText>(AppResources.Ids.et_input_suggest).hint.toString())
            // the record of a shown survey blocks others for seven days
            assertEquals(SurveyDialogType.NpsSurvey.code, SatisfactionSurveyManager.getActiveDialogType())

            // a tap on 3 picks a poor score: the reasons and the input open, with the submit button
            val bar = view.findViewById<TextRatingBar>(AppResources.Ids.text_rating_bar)
            // Centre of item 3 on the bar's middle line, so the tap lands on score 3.
            val x = bar.getItemCenterX(3)
            val y = bar.height / 2f
            val now = SystemClock.uptimeMillis()
            // Down then up at the same point, 50 ms apart, make one tap on the bar.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val reasons = view.findViewById<View>(AppResources.Ids.lv_reasons)
            assertEquals(View.VISIBLE, reasons.visibility)
            val labels = view.findViewById<ViewGroup>(AppResources.Ids.label_container)
            // The first label is the first negative option, Too hard, whose value is 11.
            assertEquals("Too hard", (labels.getChildAt(0) as TextView).text.toString())
            labels.getChildAt(0).performClick()
            view.findViewById<EditText>(AppResources.Ids.et_input_suggest).setText("More examples, please")
            view.findViewById<TextView>(AppResources.Ids.tv_submit).performClick()

            val records = server.store.table("survey_record", "record_id")
            // Submission is asynchronous; the test waits until the server has written the record.
            awaitOnMainLooper { records.all().isNotEmpty() }
            val record = records.all().single()
            assertEquals(1L, Store.lng(record, "survey_type"))
            assertEquals(42L, Store.lng(record, "object_id"))
            // The tap on 3 is stored as nps_value 3, and the picked label as the value list [11].
            assertEquals(3L, Store.lng(record, "nps_value"))
            assertEquals("[11]", Store.str(record, "negative_option_values"))
            assertEquals("More examples, please", Store.str(record, "opinion"))
            // The dialog closes after submitting, once the main looper catches up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertFalse(dialog.isAdded)
        } finally {
            // Puts back the account read before, and leaves the stub in place if none was read.
            before?.let { AccountDependHolder.setAccountDepend(it) }
        }
    }
}
