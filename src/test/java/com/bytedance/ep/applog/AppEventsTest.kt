package com.bytedance.ep.applog

import android.app.Application
import org.robolectric.RobolectricTestRunner
import com.bytedance.applog.monitor.MonitorKey
import com.bytedance.applog.monitor.MonitorState
import com.bytedance.ep.applog.service.AppLogService
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.AppLogAccess
import epserver.Store
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppEventsTest {
    @get:Rule
    val server = LogServer()

    private val app: Application get() = RuntimeEnvironment.getApplication()

    private fun received(): List<JsonObject> = server.store.table("app_log", "id").all()

    private fun names(): List<String> = received().filter { Store.str(it, "kind") == "event_v3" }.map { Store.str(it, "event")!! }

    /** The log server's settings: an event list (block or allow) as the SDK reads it. */
    private fun serverEventList(block: Boolean, vararg events: String) {
        val list = JsonObject()
        list.addProperty("is_block", if (block) 1 else 0)
        list.add("events", JsonArray().apply { events.forEach { add(it) } })
        server.store.table("log_settings", "id").insert(JsonObject().apply { add("event_list", list) })
    }

    private val settingsArrived = CountDownLatch(1)

    private fun start(): AppLogService {
        // an app start run by an earlier test in this JVM leaves its config listener, whose settings
        // sync logs events of its own: these tests count only theirs, and their listener tells when
        // the log settings became the SDK's filter
        AppLog.setConfigUpdateListener(object : AppLog.ConfigUpdateListener {
            override fun onConfigUpdate() {}

            override fun onRemoteConfigUpdate(updated: Boolean) {
                if (updated) settingsArrived.countDown()
            }
        })
        val service = AppLogService()
        val acquired = CountDownLatch(1)
        service.init(true, TestAppLogConfig(app))
        service.registerDidAndIIdAcquiredListener { acquired.countDown() }
        assertTrue(acquired.await(10, TimeUnit.SECONDS))
        // what earlier tests in this JVM left queued goes out first: the server's log starts empty
        AppLog.flush()
        assertTrue(waitUntil { AppLog.queuedCount() == 0 })
        server.store.table("app_log", "id").remove { true }
        return service
    }

    /**
     * Waits for the log settings fetched after registration to become the SDK's filter, and for the
     * SDK's thread to end that step: it sends what is queued right after, which would take the
     * test's next events with it.
     */
    private fun awaitFilter() {
        assertTrue(settingsArrived.await(10, TimeUnit.SECONDS))
        assertTrue(app.getSharedPreferences(AppLog.FILTER_PREFS, 0).contains("is_block"))
        val idle = CountDownLatch(1)
        AppLogAccess.worker().post { idle.countDown() }
        assertTrue(idle.await(10, TimeUnit.SECONDS))
        assertTrue(waitUntil { AppLog.queuedCount() == 0 })
        server.store.table("app_log", "id").remove { true }
    }

    @Test
    fun eventsAreFilteredBatchedAndSent() {
        serverEventList(true, "debug_probe")
        val service = start()
        awaitFilter()
        val filteredBefore = AppLog.getMonitor().count(MonitorKey.event_v3, MonitorState.f_filter)

        service.onEventV3("debug_probe", JSONObject().put("x", 1))
        repeat(AppLog.BATCH_SIZE - 1) { service.onEventV3("lesson_click", JSONObject().put("n", it)) }
        Thread.sleep(300)
        assertEquals("a partial batch waits", 0, received().size)

        // the batch is full: it goes out at once, without the blocked event
        service.onEventV3("lesson_click", JSONObject().put("n", AppLog.BATCH_SIZE - 1))
        assertTrue(waitUntil { received().size == AppLog.BATCH_SIZE })
        assertTrue(names().all { it == "lesson_click" })
        val first = received().first()
        assertEquals(service.deviceId.toLong(), Store.lng(first, "device_id"))
        assertEquals(0L, JsonParser.parseString(first.get("params").toString()).asJsonObject.get("n").asLong)
        assertEquals(filteredBefore + 1, AppLog.getMonitor().count(MonitorKey.event_v3, MonitorState.f_filter))

        // what waits goes out when the app goes to the back; legacy events and misc logs too
        service.onEventV3("course_show", JSONObject())
        service.onEvent(app, "video", "play")
        service.recordMiscLog(app, "player_error", JSONObject().put("code", 3))
        service.onPause(app)
        assertTrue(waitUntil { received().size == AppLog.BATCH_SIZE + 3 })
        val legacy = received().single { Store.str(it, "kind") == "event" }
        assertEquals("video", Store.str(legacy, "tag"))
        assertEquals("play", Store.str(legacy, "label"))
        val misc = received().single { Store.str(it, "kind") == "log_data" }
        assertEquals("player_error", Store.str(misc, "log_type"))
    }

    @Test
    fun aBatchTheServerRefusesWaitsForTheNextFlush() {
        val service = start()
        // the server no longer knows the device: it refuses the batch
        val devices = server.store.table("device", "device_id")
        val device = devices.all().single()
        devices.remove { true }
        service.onEventV3("lesson_click", JSONObject())
        service.onPause(app)
        assertTrue(waitUntil { AppLog.queuedCount() == 1 })
        Thread.sleep(300)
        assertEquals(1, AppLog.queuedCount())
        assertTrue(received().isEmpty())

        // once it takes the device again, the kept record goes with the next flush
        devices.insert(device)
        service.onPause(app)
        assertTrue(waitUntil { names().contains("lesson_click") })
        // sent, it is kept no longer: a later flush does not send it again (an event that other
        // tests' work logs meanwhile may go with either flush)
        service.onPause(app)
        assertTrue(waitUntil { AppLog.queuedCount() == 0 })
        assertEquals(1, names().count { it == "lesson_click" })
    }

    @Test
    fun anAllowListKeepsOnlyItsEventsAndHoldsAcrossStarts() {
        serverEventList(false, "lesson_click")
        start()
        awaitFilter()

        // a later start reads the filter kept on the device, before any settings arrive
        val service = AppLogService()
        service.init(true, TestAppLogConfig(app))
        service.onEventV3("lesson_click", JSONObject())
        service.onEventV3("course_show", JSONObject())
        service.onPause(app)
        assertTrue(waitUntil { names() == listOf("lesson_click") })
        Thread.sleep(300)
        assertEquals(listOf("lesson_click"), names())
    }
}
