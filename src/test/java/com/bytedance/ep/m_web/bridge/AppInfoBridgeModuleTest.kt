/*
 * Asks the bridge's app.getAppInfo method for the app's info from a WebView page granted that
 * method, under the app's own application class. The info is only complete after a launch task has
 * run. So the call is repeated with a new callback id each round until the answer's data has aid
 * or 60 s pass. Each round runs bridge.call on a joined thread and idles the main looper until the
 * script for that id is evaluated.
 */
package com.bytedance.ep.m_web.bridge

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.ep.ebase.EPApplication
import com.bytedance.sdk.bridge.js.JsBridgeRegistry
import com.bytedance.sdk.bridge.js.auth.AuthUrlStore
import com.bytedance.sdk.bridge.js.auth.JsPrivilegeInfo
import com.bytedance.sdk.bridge.js.delegate.BridgeDelegate
import com.bytedance.sdk.bridge.js.delegate.JsBridgeInterface
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** After the app's start, a page asks for the app's info through the bridge. */
@RunWith(RobolectricTestRunner::class)
class AppInfoBridgeModuleTest {

    @Test
    fun aPageGetsTheAppsCommonParams() {
        // The test needs the app's own application class to be the one Robolectric runs.
        assertTrue(RuntimeEnvironment.getApplication() is EPApplication)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity)
        JsBridgeRegistry.register(webView, WebViewClient())
        val pageUrl = "https://m.school.example.com/info"
        webView.loadUrl(pageUrl)
        // The method is granted for this exact URL before any call.
        AuthUrlStore.privilegeMap[pageUrl] = JsPrivilegeInfo().apply { exactMethods.add("app.getAppInfo") }

        val bridge = shadowOf(webView).getJavascriptInterface(BridgeDelegate.JS_INTERFACE_NAME) as JsBridgeInterface
        // The app log's common params are there once its launch task has run: ask until they are.
        var info = JSONObject()
        var n = 0
        val deadline = System.currentTimeMillis() + 60_000
        while (!info.has("aid") && System.currentTimeMillis() < deadline) {
            // Each round uses a fresh id (info1, info2, ...), so an earlier round's answer is
            // never taken for the current one.
            val id = "info${++n}"
            val message = JSONObject().put("__msg_type", "call").put("func", "app.getAppInfo")
                .put("__callback_id", id).put("params", JSONObject())
            Thread { bridge.call(message.toString()) }.apply { start(); join() }
            var answer: JSONObject? = null
            // This inner wait for the round's answer shares the outer deadline.
            while (answer == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                val js = shadowOf(webView).lastEvaluatedJavascript
                if (js != null && js.contains("\"__callback_id\":\"$id\"")) {
                    answer = JSONObject(js.removePrefix("JSBridge._handleMessageFromApp(").removeSuffix(")"))
                        .getJSONObject("__params")
                }
                Thread.sleep(10)
            }
            // Every round's answer must succeed, even one whose data does not have aid yet.
            assertEquals(BridgeDelegate.CODE_SUCCESS, answer!!.getInt("code"))
            // A missing data object becomes an empty one, so the outer loop asks again.
            info = answer.optJSONObject("data") ?: JSONObject()
        }

        // The app log's common params, and the viewer's id (-1 while no one is signed in).
        assertTrue(info.toString(), info.has("aid") && info.getString("device_platform") == "android")
        assertTrue(info.has("user_id"))
    }
}
