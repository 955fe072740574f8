/*
 * Checks the lazy bridge config built by the BridgeService that ServiceManager returns under
 * Robolectric. The config's code, name and data must carry the app id, the fixed name "1.0.0" and
 * the package name, and bridge authorization must stay disabled.
 */
package com.bytedance.ep.m_web.bridge

import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.ebase.EPApplication
import com.bytedance.sdk.bridge.auth.privilege.BridgeAuthManager
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.api.BridgeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The bridge SDK reads the app's lazy config from the service the start registers. */
@RunWith(RobolectricTestRunner::class)
class BridgeServiceImplTest {
    @Test
    fun theBridgeConfigCarriesTheAppsIdsAndLeavesAuthOff() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is EPApplication)

        // The !! turns a missing service registration into a NullPointerException before any field
        // is compared.
        val config = ServiceManager.getService(BridgeService::class.java)!!.initBridgeLazyConfig()

        assertEquals(AppConfig.getAppId(), config.code)
        assertEquals("1.0.0", config.name)
        assertEquals(app.packageName, config.data)
        assertFalse(BridgeAuthManager.getInstance().isEnabled)
    }
}
