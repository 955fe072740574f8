/*
 * Reads the common request parameters that NetworkInitializer builds at startup. It then
 * re-initialises the initializer with a depend whose extra params repeat a key, and restores the
 * original config afterwards.
 */
package com.ss.android.socialbase.basenetwork

import android.os.Looper
import com.bytedance.ep.shell.network.TTNetNetworkDepend
import com.ss.android.socialbase.basenetwork.config.NetworkSettings
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkStartTest {

    @Test
    fun startGivesTheAppsCommonParamsAndExtraParamsWinOnADuplicateKey() {
        // Runs whatever startup posted to the main looper before the parameters are read.
        shadowOf(Looper.getMainLooper()).idle()
        val network = NetworkInitializer.getInstance()
        val params = network.getCommonParams(false)!!
        // the app log's params and the app depend's own
        assertNotNull(params["aid"])
        assertEquals("android", params["device_platform"])
        assertEquals("client", params["ep_source"])
        assertEquals(TimeZone.getDefault().id, params["time_zone"])

        // Saved so the finally block can put the started configuration back for later tests.
        val started = network.config as NetworkSettings
        network.init(object : TTNetNetworkDepend(RuntimeEnvironment.getApplication()) {
            override fun getExtraParams(): MutableMap<String, String> =
                super.getExtraParams().apply { put("aid", "extra") }
        })
        try {
            // An extra param overrides the app's value for the same key.
            assertEquals("extra", network.getCommonParams(false)!!["aid"])
        } finally {
            network.init(started)
        }
    }
}
