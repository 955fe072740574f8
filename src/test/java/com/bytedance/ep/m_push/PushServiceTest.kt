package com.bytedance.ep.m_push

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.bytedance.ep.applog.LogServer
import com.bytedance.ep.applog.TestAppLogConfig
import com.bytedance.ep.applog.service.AppLogService
import com.bytedance.ep.basebusiness.common.CommonActivity
import com.bytedance.ep.i_push.PushInitCallback
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.push.PushClient
import com.bytedance.push.interfaze.PushClickHandler
import com.bytedance.push.notification.PushClickActivity
import com.bytedance.push.self.SelfPushMessageHandler
import com.bytedance.push.self.impl.BDPushService
import com.bytedance.push.self.impl.SelfPushManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ss.android.message.AppProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {
    @get:Rule
    val server = LogServer()

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // an earlier start (the app's, another test's) may have left the self channel running for
        // its own application: this test's start registers it afresh
        SelfPushManager.getInstance().stop(app)
        // the settings on the device, as the start loads them; the user took the privacy terms: the
        // app is out of tourist mode
        SettingsFacade.getInstance().setValue("is_tourist_mode", false, "local_settings")
    }

    @After
    fun tearDown() {
        SelfPushManager.getInstance().stop(app)
        PushClient.a().a(null as PushClickHandler?)
        SettingsFacade.getInstance().setValue("is_tourist_mode", true, "local_settings")
    }

    @Test
    fun aPushFromTheServerIsShownAndItsClickOpensTheRouteItNamesThroughTheAppsHandler() {
        // the program's start: the app log registers the device; the push service gets the app's
        // callback and the push SDK the app's click handler
        AppProvider.initApp(app)
        val appLog = AppLogService()
        val ids = CountDownLatch(1)
        appLog.init(true, TestAppLogConfig(app))
        appLog.registerDidAndIIdAcquiredListener { ids.countDown() }
        assertTrue("ids acquired", ids.await(30, TimeUnit.SECONDS))
        val push = PushService()
        push.init(object : PushInitCallback {
            override fun onInit(context: Context, reason: String) {}
            override fun isReady() = true
        })
        PushClient.a().a(PushManager.pushInterface)

        // a message for this device waits on the push server; the ids known, the service starts
        val row = JsonObject()
        row.addProperty("device_id", appLog.deviceId.toLong())
        row.add("message", JsonParser.parseString(
            "{\"id\":7201,\"title\":\"Lessons\",\"text\":\"Two new lessons\",\"open_url\":\"//common?title=Lessons\"}"))
        row.addProperty("delivered", false)
        server.store.table("push_message", "id").insert(row)
        push.start()

        // the device's ids reach the push SDK, which starts its self channel. Its first pull may come
        // before the message was stored (an earlier start's listener on the log service registers the
        // channel as soon as the ids come), so the test asks for the messages at once, as the app's
        // first resume does
        awaitChannelFor(appLog.deviceId)
        PushClient.a().c()
        val arrived = awaitStartedService()
        assertNotNull("the channel pulled the message", arrived)
        assertEquals(appLog.deviceId, PushClient.a().c("device_id"))
        // the push service hands it on as work for the message handler (SelfPushTest), which runs it
        assertEquals(BDPushService::class.java.name, arrived!!.component!!.className)
        SelfPushMessageHandler::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }
            .invoke(Robolectric.buildService(SelfPushMessageHandler::class.java).create().get(), arrived)
        val shown = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .let { shadowOf(it).allNotifications }.single()
        assertEquals("Lessons", shown.extras.getString(Notification.EXTRA_TITLE))

        // the click goes to the app's handler, which opens the route on the main thread
        Robolectric.buildActivity(PushClickActivity::class.java, shadowOf(shown.contentIntent).savedIntent).create()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(CommonActivity::class.java.name, opened.component!!.className)
        assertEquals("Lessons", opened.getStringExtra("title"))
    }

    private fun awaitChannelFor(deviceId: String) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!(SelfPushManager.getInstance().isStarted && deviceId == PushClient.a().c("device_id"))) {
            assertTrue("the self channel started for the device", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }

    private fun awaitStartedService(): Intent? {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(app).nextStartedService?.let { return it }
            Thread.sleep(20)
        }
        return null
    }
}
