package com.drariza.scene.chat.view.chatInput

import android.app.Application
import android.text.InputFilter
import com.drariza.scene.chat.callback.ChatTextListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The chat's input box: it inflates its layout, cuts a message at the input limit and tells its
 * listener the length.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatEditTextTest {

    @Test
    fun theInputIsCutAtItsLimitAndItsLengthReported() {
        val input = ChatEditText(RuntimeEnvironment.getApplication(), null)
        val lengths = mutableListOf<Int>()
        input.setTextChangeListener(object : ChatTextListener {
            override fun onInputTextChange(messageLength: Int) {
                lengths += messageLength
            }
        })

        input.editText.setText("a".repeat(25))
        assertEquals(20, input.editText.text.length)
        assertEquals(20, lengths.last())

        // A new limit replaces the old one instead of adding a second filter.
        input.inputLimit = 5
        input.editText.setText("b".repeat(8))
        assertEquals("bbbbb", input.editText.text.toString())
        assertEquals(1, input.editText.filters.count { it is InputFilter.LengthFilter })
    }
}
