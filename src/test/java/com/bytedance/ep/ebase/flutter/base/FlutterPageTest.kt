/*
 * Opens the app's Flutter page through a schema and then talks to its engine as the Dart side
 * would. It invokes pay on the payment channel with a JSON order whose tt_sign is not the
 * server's, and checks that the native side answers -2. The engine is looked up by the fragment
 * view token, and its dartMessenger is where the call is sent so that the page's registered
 * plugins receive it.
 */
package com.bytedance.ep.ebase.flutter.base

import android.os.Looper
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.ebase.EPApplication
import com.bytedance.flutter.vessel.route.v2.FlutterEngineManager
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's Flutter page, as a schema opens it: its engine carries the app's plugins. */
@RunWith(RobolectricTestRunner::class)
class FlutterPageTest {

    @Test
    fun aSchemaOpensTheFlutterPageAndAnOrderTheServerDidNotSignIsNotPaid() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is EPApplication)
        RouterUtils.openSchema(app, "course/detail?id=1")
        val intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(EpFlutterActivity::class.java, intent).setup().get()
        // setup() runs create, start and resume, so the page is checked to have reached RESUMED
        // before its engine is used.
        assertTrue(page.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED))

        // The Dart side of the page's engine asks the app to pay for an Alipay order whose
        // signature is not the server's.
        val engine = FlutterEngineManager.getInstance().getEngine("ep_flutter_fragment_view_token")
        val dart = engine.dartExecutor.flutterJNI.dartMessenger
        val order = JSONObject()
            .put("sdk_info", JSONObject().put("order_info", "course=1").put("sign", "s").put("sign_type", "RSA"))
            .put("trade_info", JSONObject().put("way", 2).put("tt_sign", "Zm9yZ2Vk").put("out_order_no", "o1"))
        // Each of the three callbacks overwrites answer: success keeps the result, error keeps its
        // code and notImplemented keeps a fixed text, so one assertEquals tells the outcomes
        // apart.
        var answer: Any? = null
        MethodChannel(dart, "ep_pay_method_channel").invokeMethod("pay", order.toString(), object : MethodChannel.Result {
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
        // The reply is delivered through the main looper, so the looper is drained before answer
        // is read. Without idle(), answer would still be null.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(-2, answer)
    }
}
