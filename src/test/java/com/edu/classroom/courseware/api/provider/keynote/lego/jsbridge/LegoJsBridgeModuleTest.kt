/*
 * Registers LegoJsBridgeModule or OldLegoJsBridgeModule on a WebView set up with JsBridgeRegistry.
 * It then acts as the page by handing JSON call messages to the view's bridge interface and
 * reading the answer the bridge evaluates back on the view. Host records each handler call as a
 * string and decides whether syncs and submits succeed, so tests compare its calls list and the
 * codes in the answers. The web view is created for each test in setUp, and every module
 * registered through register() is unregistered afterwards.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.sdk.bridge.js.JsBridgeRegistry
import com.bytedance.sdk.bridge.js.JsbridgeRegistry
import com.bytedance.sdk.bridge.js.delegate.BridgeDelegate
import com.bytedance.sdk.bridge.js.delegate.JsBridgeInterface
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoCallback
import com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A lego courseware page in its web view calls the classroom through the bridge modules that the
 * page's controller registers on that view; each call reaches the controller (the module's host),
 * and the page gets its answer once the classroom has one.
 */
@RunWith(RobolectricTestRunner::class)
class LegoJsBridgeModuleTest {
    /**
     * A new view for each test, built on a freshly set-up activity in setUp.
     */
    private lateinit var webView: WebView
    /**
     * Every module registered in the test, kept so tearDown can unregister each one.
     */
    private val modules = mutableListOf<Any>()

    /** The controller's side: what the classroom hears from the page, answered as it decides. */
    private class Host : JsBridgeHandler {
        // One string per handler call, in call order; for example, "sync status {}" for a status
        // sync.
        val calls = mutableListOf<String>()
        // The userAnswer of the last submitted result, or null when nothing was submitted or the
        // result was null.
        var answers: List<Any?>? = null
        // What submitAnswer reports to its callback; a test sets it to false to make the classroom
        // refuse an answer.
        var submitOk = true
        override fun updateState(name: String, key: String, value: String) { calls += "log $name" }
        override fun dispatchEvent(key: String, value: String) { calls += "data $key $value" }
        override fun sendJsonEvent(name: String, value: JSONObject?) { calls += "event $name" }
        // Reports success only for the sync type "status", so any other type, such as "x" below,
        // gets a failed answer.
        override fun handleCallback(name: String, key: String, callback: (Boolean) -> Unit) {
            calls += "sync $name $key"; callback(name == "status")
        }
        override fun reportData(name: String, key: String, value: String) { calls += "failure $name" }
        override fun reportDetail(name: String, key: String, value: String, extra: String) {}
        override fun onReady() { calls += "ready" }
        override fun onCompleted() { calls += "loaded" }
        override fun respondWithMessage(messageType: Int, value: String) { calls += "swipe $messageType $value" }
        // Keeps the parsed answers and logs the submit type and page index before answering with
        // submitOk.
        override fun submitAnswer(submitType: String, answerResult: LegoAnswerResult?, callback: (Boolean) -> Unit) {
            answers = answerResult?.userAnswer
            calls += "submit $submitType ${answerResult?.pageIndex}"
            callback(submitOk)
        }
    }

    @Before
    fun setUp() {
        // the classroom as the app starts it (its config: the courseware log reads it)
        ClassroomTestRoom.start("lego courseware")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        webView = WebView(activity)
        // Sets the view up with the bridge registry, which provides the interface object that
        // call() looks up on it.
        JsBridgeRegistry.register(webView, WebViewClient())
        webView.loadUrl("https://courseware.example.com/lego/index.html")
    }

    @After
    fun tearDown() {
        // Unregisters each module this test registered, so none stays attached across tests.
        modules.forEach { JsbridgeRegistry.unregisterModule(it, webView) }
    }

    private fun register(module: Any) {
        modules += module
        JsbridgeRegistry.registerModule(module, webView)
    }

    /**
     * Counter for callback ids, so each call gets a distinct id and an earlier answer is never
     * taken for a later call.
     */
    private var ids = 0

    /** The page calls the bridge; the answer for its callback id. */
    private fun call(func: String, params: JSONObject): JSONObject {
        // Ids run cb1, cb2 and so on, counting through the whole test.
        val callbackId = "cb${++ids}"
        val bridge = shadowOf(webView).getJavascriptInterface(BridgeDelegate.JS_INTERFACE_NAME) as JsBridgeInterface
        val message = JSONObject().put("__msg_type", "call").put("func", func)
            .put("__callback_id", callbackId).put("params", params)
        // bridge.call runs on its own thread and is joined; its answer is then picked up by idling
        // the main looper below.
        Thread { bridge.call(message.toString()) }.apply { start(); join() }
        // Polls for up to 60 seconds, idling the main looper and sleeping 10 ms between checks.
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val js = shadowOf(webView).lastEvaluatedJavascript
            // The answer is the last script evaluated on the view that names this exact callback
            // id.
            if (js != null && js.contains("\"__callback_id\":\"$callbackId\"")) {
                // The script wraps the message in JSBridge._handleMessageFromApp(...); stripping
                // that wrapper leaves the JSON message, and its __params hold the code.
                return JSONObject(js.removePrefix("JSBridge._handleMessageFromApp(").removeSuffix(")"))
                    .getJSONObject("__params")
            }
            Thread.sleep(10)
        }
        // No answer within the deadline fails the test with the function's name.
        throw AssertionError("no answer for $func")
    }

    @Test
    fun thePagesCallsReachTheControllerAndASubmittedQuizIsAnsweredByItsResult() {
        val host = Host()
        val module = LegoJsBridgeModule(host, "Lego_V2")
        register(module)
        // A freshly registered module is disabled until the page reports it has loaded.
        assertFalse(module.isEnabled)

        // pageLoad answers success, enables the module and reaches the host as onCompleted
        // ("loaded"), not onReady.
        assertEquals(BridgeDelegate.CODE_SUCCESS, call("classroom.pageLoad", JSONObject()).getInt("code"))
        assertTrue(module.isEnabled)
        call("lego.pageSwipe", JSONObject().put("page_index", 2).put("status", "success"))
        // "status" is the one sync type Host accepts, so this sync succeeds.
        call("lego.sync", JSONObject().put("type", "status").put("data", "{}"))
        // user_answer is a JSON array inside a string; the host receives it parsed into the list
        // A, C.
        val submit = JSONObject().put("submit_type", "submit").put("questions", "[{\"id\":\"q1\"}]")
            .put("status", "done").put("page_index", 2).put("user_answer", "[\"A\",\"C\"]").put("question_source", 1)
        assertEquals(BridgeDelegate.CODE_SUCCESS, call("lego.quizSubmit", submit).getInt("code"))
        assertEquals(listOf("A", "C"), host.answers)
        // Four calls in order: page_index 2 arrives as respondWithMessage's first argument, and
        // the submit is logged with type "submit" and page index 2.
        assertEquals(listOf("loaded", "swipe 2 success", "sync status {}", "submit submit 2"), host.calls)

        // the classroom refuses the answer: the page hears it failed
        host.submitOk = false
        // With submitOk false, the same submit now answers CODE_FAILED.
        assertEquals(BridgeDelegate.CODE_FAILED, call("lego.quizSubmit", submit).getInt("code"))
        // a sync the classroom can't apply fails too; a failure from the page turns the bridge off
        assertEquals(BridgeDelegate.CODE_FAILED, call("lego.sync", JSONObject().put("type", "x").put("data", "1")).getInt("code"))
        // After lego.failure the module is disabled.
        call("lego.failure", JSONObject().put("code", "500").put("message", "m").put("extra_data", ""))
        assertFalse(module.isEnabled)
    }

    @Test
    fun aSubmitWithoutAControllerOrWithBrokenAnswersFails() {
        // The module has no handler, so nothing can take a submit.
        register(LegoJsBridgeModule(null, "Quiz_Cocos"))
        val submit = JSONObject().put("submit_type", "submit").put("questions", "not json")
            .put("status", "done").put("page_index", 0).put("user_answer", "[]").put("question_source", 0)
        // questions is not JSON, so the submit fails.
        assertEquals(BridgeDelegate.CODE_FAILED, call("lego.quizSubmit", submit).getInt("code"))
        // With valid but empty questions, the submit still fails without a handler.
        assertEquals(BridgeDelegate.CODE_FAILED, call("lego.quizSubmit", submit.put("questions", "[]")).getInt("code"))
    }

    @Test
    fun theOldLegoPageSwipesSubmitsAndReportsItsQualityThroughAppInteractive() {
        val heard = mutableListOf<String>()
        // The old module reports through OldLegoCallback; each message comes on the single
        // app.interactive call and is told apart by its type.
        val module = OldLegoJsBridgeModule(object : OldLegoCallback {
            override fun onSendLog(event: String, params: JSONObject?) {}
            override fun onPageLoaded() { heard += "loaded" }
            override fun onPageSwipe(index: Int, status: String, type: String) { heard += "swipe $index $status $type" }
            override fun onQuizSubmit(userAnswers: LegoAnswerResult) { heard += "submit ${userAnswers.userAnswer}" }
            override fun onQualityReport(status: String) { heard += "quality $status" }
        }, "Lego_V1")
        register(module)

        // Sends a type with its data as a JSON string and returns the code of the answer.
        fun interactive(type: String, data: JSONObject) =
            call("app.interactive", JSONObject().put("type", type).put("data", data.toString())).getInt("code")
        // A page_swipe alone answers success and enables the module, with no pageLoad before it.
        assertEquals(BridgeDelegate.CODE_SUCCESS, interactive("page_swipe", JSONObject().put("page_index", 3).put("status", "success").put("interact_method", "click")))
        assertTrue(module.isEnabled)
        interactive("quiz_submit", JSONObject().put("user_answer", JSONArray().put("B")))
        // A quality report with reason code 0 reaches the callback as "success"; the next one,
        // with code 7, arrives as "fail".
        interactive("quality_report", JSONObject().put("quality_type", "fetch").put("reason", JSONObject().put("code", 0)))
        interactive("quality_report", JSONObject().put("quality_type", "fetch").put("reason", JSONObject().put("code", 7)))
        assertEquals(listOf("swipe 3 success click", "submit [B]", "quality success", "quality fail"), heard)
        // disable() turns the module off directly, without any call from the page.
        module.disable()
        assertFalse(module.isEnabled)
    }
}
