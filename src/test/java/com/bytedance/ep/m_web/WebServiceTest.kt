/*
 * Exercises the web bridge from the page's side. A WebView registered with the JS bridge loads a
 * page. call() sends a message through the bridge's JS interface and reads the answer from the
 * last evaluated script. WebService.init gets a listener that records each event with its data id.
 * The test checks three things: a protected method is refused until the page's URL is granted it,
 * a granted dial call starts a dial intent, and a posted message reaches both the init listener
 * and an added received-message listener.
 */
package com.bytedance.ep.m_web

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.ep.i_web.JsEventListener
import com.bytedance.sdk.bridge.js.JsBridgeRegistry
import com.bytedance.sdk.bridge.js.auth.AuthUrlStore
import com.bytedance.sdk.bridge.js.auth.JsPrivilegeInfo
import com.bytedance.sdk.bridge.js.delegate.BridgeDelegate
import com.bytedance.sdk.bridge.js.delegate.JsBridgeInterface
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * setUp builds a fresh activity, WebView and listener for each test.
 */
@RunWith(RobolectricTestRunner::class)
class WebServiceTest {
    private lateinit var activity: Activity
    private lateinit var webView: WebView
    private val pageUrl = "https://m.school.example.com/activity/2"
    /**
     * Filled by the listener given to WebService.init, one "event id" entry per event.
     */
    private val events = mutableListOf<String>()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        webView = WebView(activity)
        // The bridge is registered on the WebView before the page URL is loaded.
        JsBridgeRegistry.register(webView, WebViewClient())
        webView.loadUrl(pageUrl)
        WebService.init(object : JsEventListener {
            override fun onEvent(activity: Activity, event: String, extraData: JSONObject) {
                events.add("$event ${extraData.optString("id")}")
            }
        })
    }

    /** The page calls native through the JS interface; the answer for its callback id. */
    private fun call(func: String, params: JSONObject, callbackId: String): JSONObject {
        val bridge = shadowOf(webView).getJavascriptInterface(BridgeDelegate.JS_INTERFACE_NAME) as JsBridgeInterface
        val message = JSONObject().put("__msg_type", "call").put("func", func)
            .put("__callback_id", callbackId).put("params", params)
        // bridge.call runs on its own thread, which is joined, so the call is made off the main
        // thread. The answer is then awaited by idling the main looper.
        Thread { bridge.call(message.toString()) }.apply { start(); join() }
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val js = shadowOf(webView).lastEvaluatedJavascript
            // Only a script carrying this call's callback id counts, so an earlier call's answer
            // is skipped. The wrapping call is cut off and __params is returned.
            if (js != null && js.contains("\"__callback_id\":\"$callbackId\"")) {
                return JSONObject(js.removePrefix("JSBridge._handleMessageFromApp(").removeSuffix(")"))
                    .getJSONObject("__params")
            }
            Thread.sleep(10)
        }
        // Reached only when no matching answer appeared within 60 s.
        throw AssertionError("no answer for $func")
    }

    @Test
    fun theAppsBridgeModulesAnswerThePageAndItsMessagesReachTheHost() {
        // the modules' methods are protected: refused until the page is granted them
        assertEquals(BridgeDelegate.CODE_NO_PRIVILEGE, call("system.callPhone", JSONObject().put("phone_number", "10086"), "cb1").getInt("code"))
        // Grants the two methods used below for this exact page URL. The first call was refused
        // before this grant.
        AuthUrlStore.privilegeMap[pageUrl] = JsPrivilegeInfo().apply {
            exactMethods.add("system.callPhone")
            exactMethods.add("app.postMessageToNative")
        }

        assertEquals(BridgeDelegate.CODE_SUCCESS, call("system.callPhone", JSONObject().put("phone_number", "10086"), "cb2").getInt("code"))
        // The granted call starts a dial intent whose data is the number as a tel: URI.
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:10086", dial.dataString)

        val received = mutableListOf<String>()
        val listener: (String, Map<String, Any?>) -> Unit = { type, data -> received.add("$type ${data["id"]}") }
        WebService.addReceivedMsgListener(listener)
        // The listener is removed in finally, so it does not outlive this test even when the call
        // fails.
        try {
            val message = JSONObject().put("type", "refresh_punch_card_activity_entrance").put("data", JSONObject().put("id", 7))
            assertEquals(BridgeDelegate.CODE_SUCCESS, call("app.postMessageToNative", message, "cb3").getInt("code"))
        } finally {
            WebService.removeReceivedMsgListener(listener)
        }
        // Both listeners saw the message exactly once, as "type id".
        assertEquals(listOf("refresh_punch_card_activity_entrance 7"), events)
        assertEquals(listOf("refresh_punch_card_activity_entrance 7"), received)
    }
}
