/*
 * Checks ChatInputDialogFragment as a dialog shown from a chat host fragment. open() adds the
 * host, shows the box in the host's child manager and runs pending transactions and looper work
 * until the box's view exists. One test types messy whitespace and checks the tidied text reaches
 * onSend and the box closes. The other types 45 characters and checks that send is disabled and
 * the overrun count appears.
 */
package com.bytedance.ep.m_classroom.chat

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_classroom.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The chat's input box: what the student types is sent tidied, and more than 40 characters can't be sent. */
@RunWith(RobolectricTestRunner::class)
class ChatInputDialogFragmentJobTest {

    /** The chat screen that opens the box and sends what it is handed. */
    class ChatHost : Fragment(), ChatInputDialogFragment.ChatInputListener {
        /**
         * Every text the box hands to onSend is kept here in order.
         */
        val sent = mutableListOf<String>()
        override fun onSend(text: String) {
            sent.add(text)
        }

        /**
         * Typing updates are ignored.
         */
        override fun onTextChanged2(string: String) {}
    }

    /**
     * The host is added with commitNow, so its child fragment manager can show the box at once.
     * Running pending transactions and idling the looper makes the box's view available before
     * returning.
     */
    private fun open(): Pair<ChatHost, ChatInputDialogFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = ChatHost()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host, "chat").commitNow()
        // The listener is set before show, so the send goes to the host.
        val box = ChatInputDialogFragment().apply { listener = host }
        box.show(host.childFragmentManager, ChatInputDialogFragment.TAG)
        host.childFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        return host to box
    }

    @Test
    fun theTypedTextIsSentTidiedAndTheBoxCloses() {
        val (host, box) = open()
        val view = box.requireView()
        // Leading spaces, a run of newlines and spaces in the middle, and a trailing tab with a
        // space.
        view.findViewById<AppCompatEditText>(R.id.et_input).setText("  hello\n\n  teacher\t ")
        assertTrue(view.findViewById<TextView>(R.id.tv_send).isEnabled)

        view.findViewById<TextView>(R.id.tv_send).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The ends are trimmed and the middle run "\n\n  " becomes a single space, giving "hello
        // teacher".
        assertEquals(listOf("hello teacher"), host.sent)
        // Sending also dismisses the box, so it is no longer added.
        assertFalse(box.isAdded)
    }

    @Test
    fun textOverFortyCharactersShowsTheOverrunAndCannotBeSent() {
        val (_, box) = open()
        val view = box.requireView()
        // 45 characters is 5 over the 40 limit.
        view.findViewById<AppCompatEditText>(R.id.et_input).setText("x".repeat(45))

        assertFalse(view.findViewById<TextView>(R.id.tv_send).isEnabled)
        assertEquals(View.VISIBLE, view.findViewById<TextView>(R.id.tv_text_count).visibility)
        // The count shows the overrun as 40 − 45 = −5.
        assertEquals("-5", view.findViewById<TextView>(R.id.tv_text_count).text.toString())
    }
}
