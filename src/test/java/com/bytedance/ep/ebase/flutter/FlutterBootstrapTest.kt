/*
 * Checks the router that the application's start configures, by opening links through SmartRouter
 * and reading the intent that each one starts. A lynxview link lands on LynxActivity with its surl
 * intact. A detail path and a flutter scheme link both land on EpFlutterActivity, with the route
 * and the parameters carried as extras. Each open() must return true, and the next started
 * activity holds the result.
 */
package com.bytedance.ep.ebase.flutter

import android.app.Activity
import android.net.Uri
import com.bytedance.ep.ebase.EPApplication
import com.bytedance.ep.ebase.flutter.base.EpFlutterActivity
import com.bytedance.ep.lynx.LynxActivity
import com.bytedance.router.SmartRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The router as the start's Flutter host sets it up: its interceptors hand links on to the Lynx and Flutter pages. */
@RunWith(RobolectricTestRunner::class)
class FlutterBootstrapTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aLynxviewLinkOpensTheLynxPageThroughTheInterceptor() {
        assertTrue(app is EPApplication)
        // The lynx route is opened from an activity, so the started intent is read from that
        // activity's shadow rather than from the application's.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val template = "https://cdn.example/obj/ies/ep/resource/knowledge_main_lynx/main/template.js"
        // The template URL is encoded so its slashes and path stay one surl value. The assertion
        // below checks that reading the parameter restores it unchanged.
        val link = "sslocal://lynxview?channel=knowledge_main_lynx&bundle=main&surl=" + Uri.encode(template)

        assertTrue(SmartRouter.buildRoute(host, link).open())

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(LynxActivity::class.java.name, intent.component!!.className)
        assertEquals(template, intent.data!!.getQueryParameter("surl"))
    }

    @Test
    fun aGoodsLinkOpensOnFlutterWhileTheNativeGoodsPageIsOff() {
        // The link has no scheme. It becomes the Flutter route /detail/lesson_detail, with
        // cell_id=5 put into a serializable params map rather than a plain string extra.
        assertTrue(SmartRouter.buildRoute(app, "//detail/lesson_detail?cell_id=5").open())

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(EpFlutterActivity::class.java.name, intent.component!!.className)
        assertEquals("/detail/lesson_detail", intent.getStringExtra("route"))
        assertEquals("5", (intent.getSerializableExtra("params") as Map<*, *>)["cell_id"])
    }

    @Test
    fun aFlutterSchemeLinkOpensTheFlutterPageOnItsRoute() {
        // The url query parameter becomes the route, while withParam adds tab=2 as its own string
        // extra.
        assertTrue(SmartRouter.buildRoute(app, "sslocal://flutter?url=/course/list").withParam("tab", "2").open())

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(EpFlutterActivity::class.java.name, intent.component!!.className)
        assertEquals("/course/list", intent.getStringExtra("route"))
        assertEquals("2", intent.getStringExtra("tab"))
    }
}
