/*
 * Drives the web screen's JavaScript bridge against a local ApiServer. startServer seeds a page
 * and a bridge client row, and the test opens that page through the "//webview" route. call() then
 * feeds bridge messages in and reads the answers from the script the WebView last evaluated. A
 * successful config call comes before each media.saveImage call, and stopServer clears the address
 * property and closes the server after every test.
 */
package com.bytedance.ep.m_web.bridge

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.util.Base64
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
import java.io.ByteArrayOutputStream

/** A page on the web screen saves a picture it holds to the gallery through the bridge. */
@RunWith(RobolectricTestRunner::class)
class ImageSaveBridgeTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        server.store().table("web_page", "page_id").insert(JsonObject().apply {
            addProperty("page_id", 3)
            addProperty("html", "<html><body>Poster</body></html>")
        })
        server.store().table("js_sdk_client", "id").insert(JsonObject().apply {
            addProperty("id", 1)
            addProperty("client_key", "ep_web")
            // The client row allows the "localhost" domain and lists media.saveImage as callable;
            // its client_key is the value the config call sends as client_id.
            add("domains", JsonArray().apply { add("localhost") })
            add("call", JsonArray().apply { add("media.saveImage") })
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
        // The message goes in on its own thread, as a WebView's JavaScript interface calls do, and
        // join() waits for it to return before polling starts.
        Thread { bridge.call(message.toString()) }.apply { start(); join() }
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val js = shadowOf(webView).lastEvaluatedJavascript
            // Matching the callback id skips a stale answer: while "c2" is pending,
            // lastEvaluatedJavascript still holds the answer to "c1". Each pass sees only the
            // latest script, and after 30 seconds without a match the call throws.
            if (js != null && js.contains("\"__callback_id\":\"$callbackId\"")) {
                // Stripping the JSBridge._handleMessageFromApp( ... ) wrapper leaves the message
                // JSON, whose "__params" object carries the code and the data.
                return JSONObject(js.removePrefix("JSBridge._handleMessageFromApp(").removeSuffix(")"))
                    .getJSONObject("__params")
            }
            Thread.sleep(10)
        }
        throw AssertionError("no answer to $func")
    }

    @Test
    fun aPagesPictureIsSavedAndAnEmptyOneRefused() {
        val app = RuntimeEnvironment.getApplication()
        val pageUrl = server.url() + "/ep/web/page/?page_id=3"
        assertTrue(SmartRouter.buildRoute(app, "//webview").withParam("url", pageUrl).open())
        val screen = Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val webView = screen.getBrowserFragment().webview
        assertEquals(BridgeDelegate.CODE_SUCCESS, call(webView, "config", JSONObject().put("client_id", "ep_web"), "c1").getInt("code"))

        // A 4x4 red bitmap gives a small valid PNG; PNG compression is lossless, so the quality
        // value of 100 has no effect.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // NO_WRAP keeps the Base64 text on one line after the data URI header.
        val base64 = "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP)
        val saved = call(webView, "media.saveImage", JSONObject().put("base64Str", base64), "c2")
        assertEquals(saved.toString(), BridgeDelegate.CODE_SUCCESS, saved.getInt("code"))
        val pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: app.filesDir
        // The saved file is looked for in the external pictures directory, or in filesDir when
        // that directory is null. It must end in ".jpeg" and be non-empty, even though the input
        // was a PNG.
        assertTrue(pictures.listFiles().orEmpty().any { it.name.endsWith(".jpeg") && it.length() > 0 })

        // An empty base64Str must come back as CODE_FAILED.
        assertEquals(BridgeDelegate.CODE_FAILED, call(webView, "media.saveImage", JSONObject().put("base64Str", ""), "c3").getInt("code"))
    }
}
