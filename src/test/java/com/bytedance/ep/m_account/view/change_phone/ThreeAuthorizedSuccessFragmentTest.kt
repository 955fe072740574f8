/*
 * Checks under Robolectric that the success fragment reads the ticket from its arguments and what
 * happens when its success button is clicked. The click should start NewPhoneActivity with that
 * ticket and a fixed source extra, then finish the host activity. The fragment is added with
 * commitNow, so its view already exists when the test looks up the button.
 */
package com.bytedance.ep.m_account.view.change_phone

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_account.AccountResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ThreeAuthorizedSuccessFragmentTest {

    @Test
    fun nextOpensTheNewPhonePageWithTheTicketAndCloses() {
        // setup() drives the activity through create, start and resume, so its fragment manager
        // can attach the fragment's view at once.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ThreeAuthorizedSuccessFragment().apply {
            arguments = Bundle().apply { putString(ThreeAuthorizedSuccessFragment.TICKET_PARAM, "t-42") }
        }
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, ThreeAuthorizedSuccessFragment.THREE_AUTHORIZED_SUCCESS_TAG)
            .commitNow()
        assertEquals("t-42", fragment.ticket)

        fragment.requireView().findViewById<View>(AccountResources.Id.SUCCESS_BUTTON).performClick()

        // nextStartedActivity returns the intent the shadow recorded for the click; if nothing was
        // started it is null and the next line throws.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("com.bytedance.ep.m_account.view.change_phone.NewPhoneActivity", next.component?.className)
        assertEquals("t-42", next.getStringExtra("ticket_params"))
        assertEquals("aweme", next.getStringExtra("source"))
        // Finishing is checked on the host activity, since the fragment itself cannot finish.
        assertTrue(activity.isFinishing)
    }
}
