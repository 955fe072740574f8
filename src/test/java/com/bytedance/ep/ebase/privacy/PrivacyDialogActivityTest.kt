/*
 * Opens the privacy screen with the confirmed flag cleared and a waiting route in its intent, then
 * taps the dialog's buttons through Robolectric's ShadowDialog. One agree, or two declines, both
 * end the same way: the terms are marked confirmed, the waiting route is started and the screen
 * finishes. A single decline only brings up a second dialog while the screen stays open.
 */
package com.bytedance.ep.ebase.privacy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.common.CommonActivity
import com.bytedance.ep.utils.keva.putValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The privacy screen that a push's page waits behind (PushHandler). */
@RunWith(RobolectricTestRunner::class)
class PrivacyDialogActivityTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    private fun open(): Activity {
        // The flag is cleared before each open, so PrivacyHelper starts unconfirmed whatever an
        // earlier test stored.
        putValue(false, "flutter.privacy_dialog_has_confirmed")
        val intent = Intent(app, PrivacyDialogActivity::class.java)
            .putExtra("intent_confirm_schema", "//common?title=Lessons")
        return Robolectric.buildActivity(PrivacyDialogActivity::class.java, intent).setup().get()
    }

    private fun click(buttonId: Int) {
        // Looks the button up on the newest dialog only, so after the first decline it reaches the
        // retain dialog's button rather than the first one's.
        ShadowDialog.getLatestDialog().findViewById<View>(buttonId).performClick()
    }

    @Test
    fun agreeingTakesTheTermsAndOpensThePageThatWaited() {
        val screen = open()
        assertFalse(PrivacyHelper.isPrivacyConfirmed)
        click(AppResources.Ids.positive_button)

        assertTrue(PrivacyHelper.isPrivacyConfirmed)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(CommonActivity::class.java.name, opened.component!!.className)
        // The waiting route's query title=Lessons is handed on as an extra of the started page.
        assertEquals("Lessons", opened.getStringExtra("title"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun decliningAsksAgainAndASecondNoStillLetsTheUserBrowse() {
        val screen = open()
        click(AppResources.Ids.negative_button)
        // the retain dialog asks again; the screen stays
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(screen.isFinishing)
        click(AppResources.Ids.negative_button)

        // The second decline still sets the confirmed flag and opens the waiting page, just as
        // agreeing does.
        assertTrue(PrivacyHelper.isPrivacyConfirmed)
        assertEquals(CommonActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }
}
