/*
 * Checks that an https app link, carrying an encoded scheme in its scheme query parameter, is
 * routed first to the native home activity. Once that home is set up, it goes on to the common
 * page, with the title taken from the inner scheme.
 */
package com.bytedance.ep.ebase.deeplink

import android.content.Intent
import android.net.Uri
import com.bytedance.ep.basebusiness.common.CommonActivity
import com.bytedance.ep.host.newhome.HomeActivity
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.utils.keva.putValue
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's https links, handed to the deep-link SDK by the start. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkHandlerTest {

    @get:Rule
    val server = LocalServer()

    @Test
    fun anAppLinkOpensThePageItsSchemeNames() {
        // Marks the privacy terms as already accepted, so the deep-link screen forwards the link
        // instead of asking for consent.
        putValue(true, "flutter.privacy_dialog_has_confirmed")
        val app = RuntimeEnvironment.getApplication()
        // Uri.encode escapes the inner link so that its own query, title=Lessons, stays inside the
        // scheme parameter instead of becoming a parameter of the outer URL.
        val link = "https://applink.example/open?scheme=" + Uri.encode("ep://common?title=Lessons")
        Robolectric.buildActivity(JumpSchemaActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).create()

        // The link's scheme goes through the native home, which opens the page it names.
        val home = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        Robolectric.buildActivity(HomeActivity::class.java, home).setup()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(CommonActivity::class.java.name, opened.component!!.className)
        assertEquals("Lessons", opened.getStringExtra("title"))
    }
}
