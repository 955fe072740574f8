/*
 * Checks that a message a web page posts through the JS bridge reaches Flutter. The common channel
 * plugin is registered on a fake Dart side, and WebService.webDepend.handleMessageFromJsb is
 * called with a resumed activity. The last message sent on the fake side must be
 * postMessageToFlutter, carrying the type and the data.
 */
package com.bytedance.ep.ebase.webbridge

import android.app.Activity
import com.bytedance.ep.ebase.EPApplication
import com.bytedance.ep.ebase.FlutterTestChannels
import com.bytedance.ep.ebase.flutter.plugin.EpCommonChannelPlugin
import com.bytedance.ep.m_web.WebService
import io.flutter.plugin.common.StandardMethodCodec
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The web bridge's handler that the program's start hands to the web service. */
@RunWith(RobolectricTestRunner::class)
class JsBridgeHandlerTest {
    @Test
    fun aMessageThatAPagePostsToNativeReachesFlutter() {
        // Fails early if Robolectric did not run the app's own application class.
        assertTrue(RuntimeEnvironment.getApplication() is EPApplication)
        val dart = FlutterTestChannels(StandardMethodCodec.INSTANCE)
        EpCommonChannelPlugin.register(dart.registrar)
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()

        WebService.webDepend.handleMessageFromJsb(page, "course_paid", JSONObject().put("course_id", 42))

        val (channel, call) = dart.sent.last()
        assertEquals("ep_common_channel", channel)
        assertEquals("postMessageToFlutter", call.method)
        assertEquals("course_paid", call.argument<String>("type"))
        // The data arrives as a map, so the JSONObject was turned into one before sending; 42
        // comes through as an Int.
        assertEquals(42, call.argument<Map<String, Any?>>("data")!!["course_id"])
    }
}
