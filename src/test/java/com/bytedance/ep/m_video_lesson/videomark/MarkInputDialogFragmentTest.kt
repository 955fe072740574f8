/*
 * Shows the mark input dialog in a plain activity and drives its views: the time label, the send
 * button's enabling by note length, the portrait public switch, and what onInput receives. The
 * main looper is idled after show and after send, so fragment transactions and click work finish
 * before the asserts.
 */
package com.bytedance.ep.m_video_lesson.videomark

import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_video_lesson.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A mark's note is typed in the input dialog at the video's time and sent as public or private. */
@RunWith(RobolectricTestRunner::class)
class MarkInputDialogFragmentTest {

    @Test
    fun aPrivateNoteIsSentAtTheMarksTime() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var sent: Pair<String, Boolean>? = null
        // 75 is the mark's time, shown as 01:15 (75 = 1 × 60 + 15).
        val dialog = MarkInputDialogFragment.createFragment(Configuration.ORIENTATION_PORTRAIT, 75, showPublic = true).apply {
            onInputListener = object : MarkInputDialogFragment.OnInputListener {
                // The listener stores the last content and outside flag it is given. sent stays
                // null if send never fires.
                override fun onInput(content: String, outside: Boolean) {
                    sent = content to outside
                }
            }
        }
        dialog.show(activity.supportFragmentManager, MarkInputDialogFragment.TAG)
        shadowOf(Looper.getMainLooper()).idle()

        val view = dialog.requireView()
        assertEquals("01:15", view.findViewById<TextView>(R.id.tvMarkTime).text.toString())
        val content = view.findViewById<EditText>(R.id.etContent)
        val send = view.findViewById<TextView>(R.id.sendBtn)
        content.setText("ok")
        assertFalse("two letters are too few", send.isEnabled)
        // Surrounding spaces are kept in the field, but the listener receives the trimmed text.
        content.setText("  why here?  ")
        assertTrue(send.isEnabled)

        // portrait shows the portrait switch; a tap makes the mark private
        assertEquals(View.GONE, view.findViewById<View>(R.id.switchPublic).visibility)
        view.findViewById<View>(R.id.switchPublicP).performClick()
        send.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The tap on the portrait switch turned public off, so outside arrives as false, and
        // sending also removes the dialog.
        assertEquals("why here?" to false, sent)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aNoteOfTheLongestLengthAllowedCanBeSent() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = MarkInputDialogFragment.createFragment(Configuration.ORIENTATION_PORTRAIT, 75, showPublic = true)
        dialog.show(activity.supportFragmentManager, MarkInputDialogFragment.TAG)
        shadowOf(Looper.getMainLooper()).idle()

        val content = dialog.requireView().findViewById<EditText>(R.id.etContent)
        // A note exactly DEF_MAX_WORD_COUNT characters long must be kept whole by the field and
        // must still enable send, so the upper bound is inclusive.
        content.setText("a".repeat(MarkInputDialogFragment.DEF_MAX_WORD_COUNT))
        assertEquals(MarkInputDialogFragment.DEF_MAX_WORD_COUNT, content.text.length)
        assertTrue(dialog.requireView().findViewById<TextView>(R.id.sendBtn).isEnabled)
    }
}
