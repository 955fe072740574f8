/*
 * Starts an ApiServer with MonitorHandler registered and uses the IHttpService found in
 * ServiceManager to post one report and request one unknown path. The handler stores the posted
 * JSON as a row in the store's monitor table, which the test reads back. The server is closed
 * after each test.
 */
package com.bytedance.ep.shell.monitor

import com.bytedance.ep.ebase.EPApplication
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.IHttpService
import epserver.ApiServer
import epserver.service.MonitorHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The APM's HTTP client, as the start registers it, sends a report to the collector. */
@RunWith(RobolectricTestRunner::class)
class ApmTTNetImplTest {
    private val server = ApiServer.start(0).also { MonitorHandler().register(it) }

    @After
    fun stopServer() {
        server.close()
    }

    @Test
    fun aReportIsPostedAndAnUnknownPathAnswers404() {
        // The service lookup below relies on the application's start, so the application must be
        // EPApplication here, not the plain Application the other tests configure.
        assertTrue(RuntimeEnvironment.getApplication() is EPApplication)
        val http = ServiceManager.getService(IHttpService::class.java)!!
        val body = """{"service":"page_load","log_type":"service_monitor"}""".toByteArray()

        val answer = http.doPost(server.url() + "/monitor/collect/batch", body, mapOf("Content-Type" to "application/json"))

        assertEquals(200, answer.statusCode)
        assertTrue(String(answer.responseBytes).contains("\"status_code\":0"))
        val row = server.store().table("monitor", "id").all().single()
        assertEquals("page_load", row.get("service").asString)
        assertEquals(404, http.doGet(server.url() + "/monitor/none", null).statusCode)
    }
}
