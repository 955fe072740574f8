/*
 * Drives the deep-link activity with intents and checks where it forwards them. The stored privacy
 * flag chooses the branch: while it is false, the link is carried in an intent to the privacy
 * dialog screen, and once it is true, the page the link names opens directly. In every case the
 * deep-link activity is already finishing after create, so the next started activity shows the
 * outcome.
 */
package com.bytedance.ep.ebase.deeplink

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.bytedance.ep.basebusiness.common.CommonActivity
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.utils.keva.putValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The screen that takes the app's deep links. */
@RunWith(RobolectricTestRunner::class)
class JumpSchemaActivityTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Only create() runs, because the forwarding and finishing that the tests check have already
     * happened by then.
     */
    private fun follow(link: String): JumpSchemaActivity =
        Robolectric.buildActivity(JumpSchemaActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            .create().get()

    @Test
    fun aLinkWaitsForThePrivacyTermsThenOpensItsPage() {
        val link = AppConfig.getAppScheme() + "://common"
        putValue(false, "flutter.privacy_dialog_has_confirmed")
        assertTrue(follow(link).isFinishing)
        val asked = shadowOf(app).nextStartedActivity
        assertEquals(PrivacyDialogActivityName, asked.component!!.className)
        // The whole link travels unchanged in the intent_confirm_schema extra.
        assertEquals(link, asked.getStringExtra("intent_confirm_schema"))

        putValue(true, "flutter.privacy_dialog_has_confirmed")
        assertTrue(follow(link).isFinishing)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(CommonActivity::class.java.name, opened.component!!.className)
        // route_sender tags the forwarded intent with the deep-link screen as its origin.
        assertEquals("sender_jump_schema_activity", opened.getStringExtra("route_sender"))
    }

    @Test
    fun aLinkWithNoActionOpensItsPageAndCloses() {
        putValue(true, "flutter.privacy_dialog_has_confirmed")
        // An intent with data but no action still reaches its page, so the activity does not
        // depend on ACTION_VIEW.
        val link = Intent().setData(Uri.parse(AppConfig.getAppScheme() + "://common"))
        assertTrue(Robolectric.buildActivity(JumpSchemaActivity::class.java, link).create().get().isFinishing)
        assertEquals(CommonActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    private companion object {
        const val PrivacyDialogActivityName = "com.bytedance.ep.ebase.privacy.PrivacyDialogActivity"
    }
}
