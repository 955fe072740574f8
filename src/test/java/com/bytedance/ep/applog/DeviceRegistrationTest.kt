package com.bytedance.ep.applog

import android.app.Application
import android.content.Context
import org.robolectric.RobolectricTestRunner
import com.bytedance.ep.applog.context.AppContextProvider
import com.bytedance.ep.applog.service.AppLogService
import com.bytedance.ep.applog.utils.AppLogHelper
import com.ss.android.common.applog.AppLog
import epserver.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DeviceRegistrationTest {
    @get:Rule
    val server = LogServer()

    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** Starts a log service as the program's start does and waits for its device and install ids. */
    private fun startAndAwaitIds(): AppLogService {
        val service = AppLogService()
        val acquired = CountDownLatch(1)
        service.init(true, TestAppLogConfig(app))
        service.registerDidAndIIdAcquiredListener { acquired.countDown() }
        assertTrue("ids acquired", acquired.await(10, TimeUnit.SECONDS))
        return service
    }

    @Test
    fun registrationGetsAndStoresTheDeviceIdFromTheServer() {
        val service = startAndAwaitIds()

        val device = server.store.table("device", "device_id").all().single()
        val install = server.store.table("install", "install_id").all().single()
        assertEquals(Store.lng(device, "device_id").toString(), service.deviceId)
        assertEquals(Store.lng(install, "install_id").toString(), service.installId)
        // the registration carried the app's identity (the process's one app context, made by the
        // first start in this sandbox) and the device's own id
        val header = install.getAsJsonObject("header")
        val appContext = AppContextProvider.getAppContext(TestAppLogConfig(app).appLogParams, AppLogHelper())
        assertEquals(appContext.i().toLong(), Store.lng(header, "aid"))
        assertEquals(Store.str(device, "openudid"), service.openUDID)
        // the ids are kept on the device
        val prefs = app.getSharedPreferences(AppLog.PREFS, Context.MODE_PRIVATE)
        assertEquals(service.deviceId, prefs.getString("device_id", null))
        assertEquals(service.installId, prefs.getString("install_id", null))
        assertTrue(service.isInitialized)
    }

    @Test
    fun aLaterStartUsesTheKeptIdsWithoutTheServer() {
        val first = startAndAwaitIds()
        val deviceId = first.deviceId
        val installId = first.installId
        server.stop()

        val again = AppLogService()
        again.init(true, TestAppLogConfig(app))
        var told = false
        again.registerDidAcquiredListener { told = true }

        assertTrue("a kept id is told at once", told)
        assertEquals(deviceId, again.deviceId)
        assertEquals(installId, again.installId)
    }

    @Test
    fun theSameInstallRegisteringAgainKeepsItsIdsAndANewInstallGetsANewOne() {
        startAndAwaitIds()
        val prefs = app.getSharedPreferences(AppLog.PREFS, Context.MODE_PRIVATE)
        val deviceId = prefs.getString("device_id", null)
        val installId = prefs.getString("install_id", null)

        // the ids are lost but the install's own ids stay: the server knows it again
        prefs.edit().remove("device_id").remove("install_id").commit()
        startAndAwaitIds()
        assertEquals(deviceId, prefs.getString("device_id", null))
        assertEquals(installId, prefs.getString("install_id", null))

        // a new install on the same device: same device, new install id
        prefs.edit().remove("device_id").remove("install_id").remove("clientudid").commit()
        startAndAwaitIds()
        // the ids the process already holds may be told before the new install's registration
        // has stored its own
        val deadline = System.currentTimeMillis() + 10_000
        while (prefs.getString("install_id", null).let { it == null || it == installId } && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        assertEquals(deviceId, prefs.getString("device_id", null))
        assertFalse(installId == prefs.getString("install_id", null))
        assertEquals(1, server.store.table("device", "device_id").all().size)
        assertEquals(2, server.store.table("install", "install_id").all().size)
    }
}
