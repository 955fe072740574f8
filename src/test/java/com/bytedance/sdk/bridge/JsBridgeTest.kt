/*
 * Acts as a web page calling native methods through the JavaScript interface that JsBridgeRegistry
 * adds to a WebView, and reads each answer from the last script the view evaluated. setUp starts a
 * local ApiServer for the config call, clears the grants in AuthUrlStore.privilegeMap that earlier
 * tests may have left, and loads pageUrl in a registered WebView. The tests cover privileges
 * (public calls, grants from the config call or set directly, the server's group lists, a grant
 * dropped on page start), modules bound to one WebView, events and a failing parameter.
 */
package com.bytedance.sdk.bridge

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.sdk.bridge.auth.privilege.BridgeAuthManager
import com.bytedance.sdk.bridge.js.JsBridgeRegistry
import com.bytedance.sdk.bridge.js.auth.AuthUrlStore
import com.bytedance.sdk.bridge.js.delegate.BridgeDelegate
import com.bytedance.sdk.bridge.js.delegate.JsBridgeInterface
import com.bytedance.ttnet.utils.RetrofitUtils
import epserver.ApiServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.js.JsbridgeRegistry
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {
    private lateinit var server: ApiServer
    private lateinit var activity: Activity
    private lateinit var webView: WebView
    /**
     * Grants in AuthUrlStore.privilegeMap are keyed by this URL, and its host lies under the
     * school.example.com domain that the config row lists.
     */
    private val pageUrl = "https://m.school.example.com/lesson/1"

    @Before
    fun setUp() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        AuthUrlStore.privilegeMap.clear()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        webView = WebView(activity)
        JsBridgeRegistry.register(webView, WebViewClient())
        webView.loadUrl(pageUrl)
    }

    @After
    fun tearDown() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    /** The page calls native through the JS interface; the answer for its callback id. */
    private fun call(func: String, params: JSONObject, callbackId: String, view: WebView = webView): JSONObject {
        val bridge = shadowOf(view).getJavascriptInterface(BridgeDelegate.JS_INTERFACE_NAME) as JsBridgeInterface
        val message = JSONObject().put("__msg_type", "call").put("func", func)
            .put("__callback_id", callbackId).put("params", params)
        // The call runs on another thread, as JavaScript interface calls do in a WebView; the loop
        // then idles the main looper so the answer can be posted, and an answer counts only if the
        // last evaluated script names this callback id.
        Thread { bridge.call(message.toString()) }.apply { start(); join() }
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val js = shadowOf(view).lastEvaluatedJavascript
            if (js != null && js.contains("\"__callback_id\":\"$callbackId\"")) {
                // The script wraps a JSON message in JSBridge._handleMessageFromApp(...);
                // stripping the wrapper leaves the message, whose __params hold code and data.
                val answer = JSONObject(js.removePrefix("JSBridge._handleMessageFromApp(").removeSuffix(")"))
                assertEquals("callback", answer.getString("__msg_type"))
                return answer.getJSONObject("__params")
            }
            Thread.sleep(10)
        }
        throw AssertionError("no answer for $func")
    }

    @Test
    fun aPageCallReachesItsHandlerAndTheAnswerGoesBackToItsCallback() {
        assertEquals(BridgeDelegate.CODE_SUCCESS, call("onPageVisible", JSONObject(), "cb1").getInt("code"))

        // setTitle is protected: refused until the page's config call grants it for this page
        assertEquals(BridgeDelegate.CODE_NO_PRIVILEGE, call("setTitle", JSONObject().put("title", "Lesson"), "cb2").getInt("code"))
        // The row lets client ep_web call setTitle on pages under school.example.com; the config
        // call below reads it and grants that list to the page.
        server.store().table("js_sdk_client", "id").insert(
            com.google.gson.JsonParser.parseString(
                """{"client_key":"ep_web","domains":["school.example.com"],"call":["setTitle"]}"""
            ).asJsonObject
        )
        val config = call("config", JSONObject().put("client_id", "ep_web"), "cb3")
        assertEquals(BridgeDelegate.CODE_SUCCESS, config.getInt("code"))
        assertEquals(JSONArray().put("setTitle").toString(), config.getJSONObject("data").getJSONArray("call").toString())

        assertEquals(BridgeDelegate.CODE_SUCCESS, call("setTitle", JSONObject().put("title", "Lesson"), "cb4").getInt("code"))
        // The granted call ran: the activity title is now the one passed.
        assertEquals("Lesson", activity.title.toString())
    }

    @Test
    fun unknownClientsAndMethodsAreRefusedAndANewPageStartDropsTheGrant() {
        assertEquals(BridgeDelegate.CODE_NOT_FOUND, call("app.noSuchMethod", JSONObject(), "cb1").getInt("code"))
        // An unknown client id and a missing one both fail the config call.
        assertEquals(BridgeDelegate.CODE_FAILED, call("config", JSONObject().put("client_id", "nobody"), "cb2").getInt("code"))
        assertEquals(BridgeDelegate.CODE_FAILED, call("config", JSONObject(), "cb3").getInt("code"))

        // A grant put straight into the map works without the server: exactMethods names setTitle
        // for this page.
        AuthUrlStore.privilegeMap[pageUrl] = com.bytedance.sdk.bridge.js.auth.JsPrivilegeInfo().apply { exactMethods.add("setTitle") }
        assertEquals(BridgeDelegate.CODE_SUCCESS, call("setTitle", JSONObject().put("title", "A"), "cb4").getInt("code"))
        // the page loads again: its grant is gone (AuthPageListener on page start)
        com.bytedance.sdk.bridge.js.listener.ListenerRegistry.enabled = true
        com.bytedance.sdk.bridge.js.listener.ListenerRegistry.listeners.add(com.bytedance.sdk.bridge.js.auth.AuthPageListener)
        shadowOf(webView).webViewClient.onPageStarted(webView, pageUrl, null)
        assertEquals(BridgeDelegate.CODE_NO_PRIVILEGE, call("setTitle", JSONObject().put("title", "B"), "cb5").getInt("code"))
        // The refused call left the title set by the granted one.
        assertEquals("A", activity.title.toString())
    }

    @Test
    fun theServersGroupListsOverrideAMethodsPrivilege() {
        // the stored auth content moves setTitle into the public group: no page grant needed
        BridgeAuthManager.getInstance().updateAccessKey(
            """[{"channel":"_jsb_auth","package_type":3,"content":{},"overridden_methods":{"public":["setTitle"]}}]"""
        )
        try {
            assertEquals(BridgeDelegate.CODE_SUCCESS, call("setTitle", JSONObject().put("title", "Open"), "cb1").getInt("code"))
        } finally {
            // The group lists live in the shared BridgeAuthManager instance, so they are cleared
            // even when the assertion fails, keeping setTitle protected for other tests.
            BridgeAuthManager.getInstance().groupMethods.clear()
        }
    }

    class LessonModule {
        /**
         * Counts across calls on the same instance; each call answers with the running total in
         * data.steps.
         */
        var steps = 0

        /**
         * Public, so no page grant is needed; step defaults to 1 when the page leaves it out.
         */
        @BridgeMethod(value = "lesson.next", privilege = "public")
        fun next(@BridgeContext context: IBridgeContext, @BridgeParam("step", intValue = 1) step: Int) {
            steps += step
            context.callback(BridgeResult.createSuccessResult(JSONObject().put("steps", steps)))
        }
    }

    @Test
    fun aModuleOfOneWebViewServesOnlyItsPagesAndEventsGoWhereTheyAreAllowed() {
        val module = LessonModule()
        JsbridgeRegistry.registerModule(module, webView)
        assertEquals(2, call("lesson.next", JSONObject().put("step", 2), "cb1").getJSONObject("data").getInt("steps"))
        // a missing parameter takes the annotation's default
        assertEquals(3, call("lesson.next", JSONObject(), "cb2").getJSONObject("data").getInt("steps"))
        val other = WebView(activity)
        JsBridgeRegistry.register(other, WebViewClient())
        other.loadUrl(pageUrl)
        // The module was registered for webView only, so the second view with the same URL cannot
        // reach it.
        assertEquals(BridgeDelegate.CODE_NOT_FOUND, call("lesson.next", JSONObject(), "cb3", other).getInt("code"))
        JsbridgeRegistry.unregisterModule(module, webView)
        // After unregistering, the first view cannot reach it either.
        assertEquals(BridgeDelegate.CODE_NOT_FOUND, call("lesson.next", JSONObject(), "cb4").getInt("code"))

        // an event goes out once registered, and a protected one only to a page granted it
        assertFalse(JsbridgeEventHelper.sendEvent("lesson.onPageChange", null, webView))
        JsbridgeRegistry.registerEvent("lesson.onPageChange", "protected")
        // Registered as protected, the event is still not sent before the page holds a grant for
        // its name.
        assertFalse(JsbridgeEventHelper.sendEvent("lesson.onPageChange", null, webView))
        AuthUrlStore.privilegeMap[pageUrl] = com.bytedance.sdk.bridge.js.auth.JsPrivilegeInfo().apply { exactMethods.add("lesson.onPageChange") }
        assertTrue(JsbridgeEventHelper.sendEvent("lesson.onPageChange", JSONObject().put("page", 3), webView))
        // The event message names the event in __event_id and carries the data in __params.
        val event = JSONObject(shadowOf(webView).lastEvaluatedJavascript.removePrefix("JSBridge._handleMessageFromApp(").removeSuffix(")"))
        assertEquals("lesson.onPageChange", event.getString("__event_id"))
        assertEquals(3, event.getJSONObject("__params").getInt("page"))
    }

    @Test
    fun aParameterThatIsNoNumberFailsTheCallAndTheNextCallStillRuns() {
        JsbridgeRegistry.registerModule(LessonModule(), webView)
        // An empty string where a number is expected fails the call; a new module instance
        // starting at 0 then gets 2, so the failed call added nothing and the bridge still
        // answers.
        assertEquals(BridgeDelegate.CODE_FAILED, call("lesson.next", JSONObject().put("step", ""), "cb1").getInt("code"))
        assertEquals(2, call("lesson.next", JSONObject().put("step", 2), "cb2").getJSONObject("data").getInt("steps"))
    }
}
