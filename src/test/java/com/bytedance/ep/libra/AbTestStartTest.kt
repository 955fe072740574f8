package com.bytedance.ep.libra

import com.bytedance.ep.ebase.EPApplication
import com.bytedance.ep.ebase.FlutterTestChannels
import com.bytedance.ep.ebase.libra.LibraPlugin
import io.flutter.plugin.common.JSONMethodCodec
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start brings up the experiment SDK, so a Flutter page is told the experiments. */
@RunWith(RobolectricTestRunner::class)
class AbTestStartTest {

    @Test
    fun theStartInitsTheExperimentSdkAndFlutterGetsTheExperiments() {
        assertTrue(RuntimeEnvironment.getApplication() is EPApplication)
        // The app log's launch task starts the SDK: wait for it.
        val deadline = System.currentTimeMillis() + 60_000
        while (!AbTestManager.isInitialized && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(AbTestManager.isInitialized)

        val dart = FlutterTestChannels(JSONMethodCodec.INSTANCE)
        LibraPlugin.registerWith(dart.registrar)
        LibraPlugin.reportExperiments()

        val (channel, pushed) = dart.sent.single()
        assertEquals("ep_libra_method_channel", channel)
        assertEquals("onExperimentConfigLoaded", pushed.method)
        val experiments = pushed.argument<JSONObject>("experimentsData")
        // No experiment platform answers here: each experiment keeps its config's default.
        assertEquals(false, experiments.get("search_filter_enabled"))
        assertTrue(experiments.has("trade_coupon_config"))
    }
}
