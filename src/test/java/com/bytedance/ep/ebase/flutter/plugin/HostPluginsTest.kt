/*
 * Exercises the native plugins that the Flutter page registers, by sending method calls into the
 * page's engine as if from Dart and asserting on each reply. Before every test, openTheFlutterPage
 * routes to the page, sets it up and fetches the engine's messenger. call() then invokes a method
 * on a channel with the standard or JSON codec and pumps the main looper until a reply arrives or
 * time runs out. The tests cover the bridge host binding, reading and clearing the cache size,
 * channels that only act, and growth scores forwarded to listeners.
 */
package com.bytedance.ep.ebase.flutter.plugin

import android.os.Looper
import com.bytedance.ep.ebase.EPApplication
import com.bytedance.ep.ebase.flutter.base.EpFlutterActivity
import com.bytedance.flutter.vessel.route.v2.FlutterEngineManager
import com.bytedance.router.SmartRouter
import com.bytedance.transbridge.core.IBridgeHost
import com.bytedance.transbridgefluimpl.Bridges
import io.flutter.embedding.android.FlutterView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

/** The host's plugins as the app's Flutter page registers them: the Dart side's calls and their results. */
@RunWith(RobolectricTestRunner::class)
class HostPluginsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var dart: BinaryMessenger
    private lateinit var page: EpFlutterActivity

    @Before
    fun openTheFlutterPage() {
        assertTrue(app is EPApplication)
        assertTrue(SmartRouter.buildRoute(app, "//flutter_page").open())
        page = Robolectric.buildActivity(EpFlutterActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The engine is fetched by the page's fragment view token after setup(). Calls sent
        // through its dartMessenger reach the handlers the page's plugins registered.
        dart = FlutterEngineManager.getInstance().getEngine("ep_flutter_fragment_view_token").dartExecutor.flutterJNI.dartMessenger
    }

    /** The Dart side calls [method] on [channel]; the result, waited for on the main thread. */
    private fun call(channel: String, method: String, args: Any? = null, json: Boolean = false, wait: Boolean = true): Any? {
        // NONE marks that no reply has come yet, since null is itself a valid reply. Error replies
        // store their code and notImplemented stores a fixed text, so every outcome lands in
        // answer.
        var answer: Any? = NONE
        // Channels whose plugin speaks JSON need the JSON codec; all the others use the standard
        // codec.
        val codec = if (json) JSONMethodCodec.INSTANCE else StandardMethodCodec.INSTANCE
        MethodChannel(dart, channel, codec).invokeMethod(method, args, object : MethodChannel.Result {
            override fun success(result: Any?) {
                answer = result
            }

            override fun error(code: String, message: String?, details: Any?) {
                answer = code
            }

            override fun notImplemented() {
                answer = "not implemented"
            }
        })
        shadowOf(Looper.getMainLooper()).idle()
        // Replies that arrive after the first idle are picked up by idling again every 5 ms for up
        // to 10 seconds. On timeout, NONE is returned, and its toString reads as no reply in an
        // assertion message. With wait false, only the single idle above runs.
        val deadline = System.currentTimeMillis() + 10_000
        while (wait && answer === NONE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return answer
    }

    @Test
    fun thePageResumesWithItsBridgeAndTheImChannelReachesItsPlugin() {
        // No NullPointerException may have been logged under the EnsureManager tag while the page
        // started.
        assertTrue(ShadowLog.getLogsForTag("EnsureManager").none { it.throwable is NullPointerException })
        // The vessel's bridge on the page's engine was handed the page and its Flutter view.
        val hosts = Bridges.getInstance().getModules(IBridgeHost::class.java, IBridgeHost::class.java)
        assertTrue(hosts.any { it.hostActivity === page && it.hostView is FlutterView })
        assertEquals(null, call("ep_im_channel", "onEnterChatRoom"))
    }

    @Test
    fun theProfilePageReadsTheCacheSizeAndClearsTheCache() {
        // 3 × 1,048,576 + 524,288 = 3,670,016 bytes, and dividing by 1024 twice gives 3.5. The
        // expected 3.5M therefore means megabytes with one decimal and a trailing M.
        File(app.cacheDir, "pictures.bin").writeBytes(ByteArray(3 * 1024 * 1024 + 512 * 1024))
        assertEquals("3.5M", call("ep_profile_channel", "getNativeCache"))
        assertEquals(true, call("ep_profile_channel", "clearNativeCache"))
        // After clearing, the size reads 0.0M, so the clear also removed the file written above.
        assertEquals("0.0M", call("ep_profile_channel", "getNativeCache"))
    }

    @Test
    fun aRenamedUserIsToldToTheClassroomAndAnswered() {
        // The classroom channel answers onUserNameModified with an empty string rather than null.
        assertEquals("", call("ep_class_room_channel", "onUserNameModified"))
    }

    @Test
    fun theDeveloperPageReadsWhetherEventLoggingIsOn() {
        assertEquals(false, call("ep_developer_channel", "getETEnable"))
    }

    @Test
    fun callsThatOnlyActAreAnsweredToo() {
        assertEquals(null, call("ep_network_method_channel", "addNetworkChangeCallback"))
        assertEquals(null, call("ep_network_method_channel", "removeNetworkChangeCallback"))
        assertEquals(null, call("ep_log_method_channel", "log", "opened"))
        // No market link to open: the answer is that none opened.
        assertEquals(false, call("ep_homework_channel", "openAndroidMarket", mapOf<String, Any>()))
    }

    @Test
    fun growthScoresSentByDartReachTheirListeners() {
        val seen = mutableListOf<String>()
        // Registered before the call, so that the score sent below can reach it.
        GrowthChannelPlugin.addScoreInfoListener { seen.add(it) }
        // The page sends its scores and expects no answer.
        call("growth_channel", "sendGrowScoreInfo", JSONObject().put("score", 12), json = true, wait = false)
        // With wait false, the listener must already have run by the time the single main-looper
        // idle in call() returns. seen.last() throws if no score arrived, and seen is printed when
        // the check fails.
        assertTrue(seen.toString(), seen.last().contains("\"score\":12"))
    }

    private companion object {
        /**
         * An identity object, compared with ===. Its toString makes an unanswered call readable in
         * a failed assertion.
         */
        val NONE = object : Any() {
            override fun toString() = "no reply"
        }
    }
}
