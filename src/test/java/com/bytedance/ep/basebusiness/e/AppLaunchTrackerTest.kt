package com.bytedance.ep.basebusiness.e

import com.bytedance.ep.applog.service.AppLogService
import com.bytedance.ep.i_applog.IAppLogService
import com.bytedance.news.common.service.manager.ServiceManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppLaunchTrackerTest {

    /** Runs the block with an app log service that keeps the events it is sent. */
    private fun recordEvents(block: () -> Unit): List<Pair<String, JSONObject>> {
        val sent = mutableListOf<Pair<String, JSONObject>>()
        val recorder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAppLogService::class.java)) { _, method, args ->
            when (method.name) {
                "isInitialized" -> true
                "onEventV3" -> { sent.add(args[0] as String to JSONObject((args[1] as JSONObject).toString())); null }
                else -> if (method.returnType == java.lang.Boolean.TYPE) false else null
            }
        } as IAppLogService
        // the app's own log service comes back after (a fresh one where none was made yet)
        val previous = ServiceManager.getService(IAppLogService::class.java) ?: AppLogService()
        ServiceManager.registerInstance(IAppLogService::class.java, recorder)
        try {
            block()
        } finally {
            ServiceManager.registerInstance(IAppLogService::class.java, previous)
        }
        return sent
    }

    @Test
    fun warmLaunchReportsItsSourceOnceAndTerminateClosesItsTrace() {
        val events = recordEvents {
            // the process's first launch is the cold one (a no-op if an earlier test had it)
            AppLaunchTracker.reportColdLaunch("other") { false }
            // a push click brings the app back
            AppLaunchTracker.setLaunchSource("click_push")
            AppLaunchTracker.setRuleId("r1")
            AppLaunchTracker.reportWarmLaunch()
            // the next return carries no attribution
            AppLaunchTracker.reportWarmLaunch()
            AppLaunchTracker.reportTerminate()
            AppLaunchTracker.reportTerminate()
        }.dropWhile { it.second.optInt("is_cold_launch", 0) == 1 }

        assertEquals(listOf("launch_app", "launch_app", "terminate_app", "terminate_app"), events.map { it.first })
        val (push, plain, end, again) = events.map { it.second }
        assertEquals(0, push.getInt("is_cold_launch"))
        assertEquals("click_push", push.getString("launch_source"))
        assertEquals("r1", push.getString("rule_id"))
        assertEquals("enter_launch", plain.getString("launch_source"))
        assertFalse(plain.has("rule_id"))
        // the terminate belongs to the last launch's trace; a second one has no launch left
        assertEquals(plain.getString("trace_id"), end.getString("trace_id"))
        assertEquals(32, end.getString("trace_id").length)
        assertTrue(end.getLong("stay_time") >= 0)
        assertEquals("-1", again.getString("trace_id"))
        assertNotEquals(-1L, end.getLong("stay_time"))
    }
}
