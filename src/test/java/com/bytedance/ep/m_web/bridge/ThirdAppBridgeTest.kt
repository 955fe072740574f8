/*
 * Checks two bridge functions of the web screen, app.openThirdApp and
 * app.openNotificationSettingPage, against a local ApiServer. The server holds page 5 and a client
 * row that permits both functions. Each test opens the page through the "//webview" route and
 * makes the config call with the client key. It then checks the code in the bridge answer and the
 * Intent that the screen or the application started.
 */
package com.bytedance.ep.m_web.bridge

import android.os.Looper
import android.provider.Settings
import android.webkit.WebView
import com.bytedance.ep.webui.BrowserActivity
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.bridge.js.delegate.BridgeDelegate
import com.bytedance.sdk.bridge.js.delegate.JsBridgeInterface
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import epserver.ApiServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A page on the web screen opens another app by its package, or the app's settings page, through the bridge. */
@RunWith(RobolectricTestRunner::class)
class ThirdAppBridgeTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        server.store().table("web_page", "page_id").insert(JsonObject().apply {
            addProperty("page_id", 5)
            addProperty("html", "<html><body>Open the app</body></html>")
        })
        server.store().table("js_sdk_client", "id").insert(JsonObject().apply {
            addProperty("id", 1)
            addProperty("client_key", "ep_web")
            add("domains", JsonArray().apply { add("localhost") })
            // The call list must name both functions the tests use; the client_key matches the
            // client_id that the config calls send.
            add("call", JsonArray().apply { add("app.openThirdApp"); add("app.openNotificationSettingPage") })
        })
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    private fun call(webView: WebView, func: String, params: JSONObject, callbackId: String): JSONObject {
        val bridge = shadowOf(webView).getJavascriptInterface(BridgeDelegate.JS_INTERFACE_NAME) as JsBridgeInterface
        val message = JSONObject().put("__msg_type", "call").put("func", func)
            .put("__callback_id", callbackId).put("params", params)
        // bridge.call runs on its own thread, as WebView interface calls do; join() returns once
        // it has finished.
        Thread { bridge.call(message.toString()) }.apply { start(); join() }
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val js = shadowOf(webView).lastEvaluatedJavascript
            // Matching the id, rather than taking whatever script came last, avoids returning an
            // earlier answer. lastEvaluatedJavascript keeps the previous call's answer until a new
            // script is evaluated.
            if (js != null && js.contains("\"__callback_id\":\"$callbackId\"")) {
                // Removing the JSBridge._handleMessageFromApp( ... ) wrapper leaves the message
                // JSON, and its "__params" holds the code and the data.
                return JSONObject(js.removePrefix("JSBridge._handleMessageFromApp(").removeSuffix(")"))
                    .getJSONObject("__params")
            }
            Thread.sleep(10)
        }
        throw AssertionError("no answer to $func")
    }

    @Test
    fun anInstalledAppOpensAndAMissingOneIsReportedNotInstalled() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(SmartRouter.buildRoute(app, "//webview").withParam("url", server.url() + "/ep/web/page/?page_id=5").open())
        val screen = Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val webView = screen.getBrowserFragment().webview
        assertEquals(BridgeDelegate.CODE_SUCCESS, call(webView, "config", JSONObject().put("client_id", "ep_web"), "c1").getInt("code"))

        // Robolectric's package manager knows the test app's own package, so asking for
        // app.packageName exercises the installed case.
        val opened = call(webView, "app.openThirdApp", JSONObject().put("package", app.packageName).put("forceDownload", false), "c2")
        assertEquals(opened.toString(), BridgeDelegate.CODE_SUCCESS, opened.getInt("code"))
        // This launch is read from the screen's queue of started activities.
        val launch = shadowOf(screen).nextStartedActivity
        // Either an explicit package or a component naming the package counts as launching the
        // app.
        assertEquals(app.packageName, launch.`package` ?: launch.component?.packageName)

        val missing = call(webView, "app.openThirdApp", JSONObject().put("package", "org.example.absent").put("forceDownload", false), "c3")
        // A package name that nothing installs makes the call fail, and data.status must match the
        // exact status text.
        assertEquals(BridgeDelegate.CODE_FAILED, missing.getInt("code"))
        assertEquals("打开失败，未安装应用", missing.getJSONObject("data").getString("status"))
    }

    @Test
    fun thePageOpensTheAppsSettingsPage() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(SmartRouter.buildRoute(app, "//webview").withParam("url", server.url() + "/ep/web/page/?page_id=5").open())
        val screen = Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val webView = screen.getBrowserFragment().webview
        call(webView, "config", JSONObject().put("client_id", "ep_web"), "c1")

        assertEquals(BridgeDelegate.CODE_SUCCESS, call(webView, "app.openNotificationSettingPage", JSONObject(), "c2").getInt("code"))
        // Unlike the launch in the other test, this Intent is read from the application's queue.
        // The expected shape is the app-details settings action with a "package:" URI naming this
        // app.
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }
}
