/*
 * Opens the web screen through the "//webview" route, the way the app does, against a local
 * ApiServer. Before each test, startServer seeds the server with an HTML page and a JS SDK client
 * row and points RetrofitUtils' server URL property at it; stopServer undoes both. openPage
 * follows the route to the started BrowserActivity. call sends a bridge message from a worker
 * thread and then polls the WebView's evaluated JavaScript for the reply. The tests check the
 * loaded page, title, user agent and bridge permissions, and the error view's removal on reload.
 */
package com.bytedance.ep.webui

import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.bytedance.ep.R
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.ebase.EPApplication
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The web screen as its route opens it, on a page the server serves. */
@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    private lateinit var server: ApiServer
    private lateinit var pageUrl: String

    @Before
    fun startServer() {
        // Port 0 lets the server choose a free port, so the URL must always be read from
        // server.url() rather than assumed.
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        server.store().table("web_page", "page_id").insert(JsonObject().apply {
            addProperty("page_id", 7)
            addProperty("html", "<html><head><title>Term notice</title></head><body>Lessons start on Monday</body></html>")
        })
        // This row is the client config the page's "config" call names through client_key ep_web.
        // Its domains and call lists decide where and what that call can grant, here
        // app.getAppInfo.
        server.store().table("js_sdk_client", "id").insert(JsonObject().apply {
            addProperty("id", 1)
            addProperty("client_key", "ep_web")
            add("domains", JsonArray().apply { add("localhost") })
            add("call", JsonArray().apply { add("app.getAppInfo") })
        })
        // The page is served by page_id, so 7 selects the row inserted above.
        pageUrl = server.url() + "/ep/web/page/?page_id=7"
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    private fun openPage(): BrowserActivity {
        val app = RuntimeEnvironment.getApplication()
        // This test runs on the manifest's application, having no @Config override, and fails
        // early if that is not EPApplication.
        assertTrue(app is EPApplication)
        // Under Robolectric open() only records the start intent, so the intent is taken from the
        // shadow application and the activity is built from it by hand.
        assertTrue(SmartRouter.buildRoute(app, "//webview").withParam("url", pageUrl).withParam("title", "Notice").open())
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
    }

    /** The page calls native through the bridge's JS interface; the answer to its callback id. */
    private fun call(webView: WebView, func: String, params: JSONObject, callbackId: String): JSONObject {
        val bridge = shadowOf(webView).getJavascriptInterface(BridgeDelegate.JS_INTERFACE_NAME) as JsBridgeInterface
        val message = JSONObject().put("__msg_type", "call").put("func", func)
            .put("__callback_id", callbackId).put("params", params)
        // The bridge is invoked from a separate thread and joined, as a WebView calls JS
        // interfaces off the main thread; the reply is then awaited on the main looper.
        Thread { bridge.call(message.toString()) }.apply { start(); join() }
        // The loop idles the main looper every 10 ms for up to 30 s. It returns the first
        // evaluated script that carries this callback id, so a reply to an earlier call is never
        // mistaken for this one.
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val js = shadowOf(webView).lastEvaluatedJavascript
            if (js != null && js.contains("\"__callback_id\":\"$callbackId\"")) {
                // The reply has the form JSBridge._handleMessageFromApp(<json>); removing the
                // wrapper leaves the message, whose __params holds code and data.
                return JSONObject(js.removePrefix("JSBridge._handleMessageFromApp(").removeSuffix(")"))
                    .getJSONObject("__params")
            }
            Thread.sleep(10)
        }
        throw AssertionError("no answer to $func")
    }

    @Test
    fun theWebRouteLoadsTheServersPageAndAGrantedBridgeCallIsAnswered() {
        val screen = openPage()
        val webView = screen.getBrowserFragment().webview
        val loaded = shadowOf(webView).lastLoadedUrl
        // startsWith accepts anything appended after pageUrl, and the loaded URL doubles as the
        // failure message.
        assertTrue(loaded, loaded.startsWith(pageUrl))
        // What the WebView was given is the server's page.
        assertTrue(URL(loaded).readText().contains("Lessons start on Monday"))
        assertEquals("Notice", screen.findViewById<android.widget.TextView>(R.id.webui_title)!!.text.toString())
        // The start's web depend puts the app's version at the end of the page's user agent.
        assertTrue(webView.settings.userAgentString.endsWith(" EP " + AppConfig.getSsVersionName()))

        // Before the page's client is configured the app's info is refused; the config grants it.
        assertEquals(BridgeDelegate.CODE_NO_PRIVILEGE, call(webView, "app.getAppInfo", JSONObject(), "c1").getInt("code"))
        assertEquals(BridgeDelegate.CODE_SUCCESS, call(webView, "config", JSONObject().put("client_id", "ep_web"), "c2").getInt("code"))
        val info = call(webView, "app.getAppInfo", JSONObject(), "c3")
        assertEquals(BridgeDelegate.CODE_SUCCESS, info.getInt("code"))
        assertTrue(info.toString(), info.getJSONObject("data").has("user_id"))
    }

    @Test
    fun aFailedLoadShowsTheErrorViewUntilTheReloadStarts() {
        val screen = openPage()
        val fragment = screen.getBrowserFragment()
        val webView = fragment.webview
        val content = fragment.requireView().findViewById<ViewGroup>(R.id.webui_content_root)!!
        val client = shadowOf(webView).webViewClient

        // The failure is fed straight to the WebView's client; -2 is
        // WebViewClient.ERROR_HOST_LOOKUP, and for it the default error text is shown.
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", pageUrl)
        val error = content.findViewById<android.widget.TextView>(R.id.title)
        assertNotNull(error)
        assertEquals(screen.getString(R.string.default_error_text), error!!.text.toString())

        // The reload starts the page again, and the error view gives way to it.
        fragment.refreshWeb()
        // Robolectric's WebView loads nothing by itself, so the page start after refreshWeb is
        // signalled by calling onPageStarted directly.
        client.onPageStarted(webView, pageUrl, null)
        assertNull(content.findViewById(R.id.title))
        assertEquals(android.view.View.VISIBLE, webView.visibility)
    }
}
