package com.bytedance.ep.m_classroom.device_check

import com.bytedance.ep.rpc_idl.LocalServer
import com.edu.classroom.ClassroomTestRoom.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The device check's report: the outcome of its camera, sound and microphone pages reaches the
 * study report service, each page as normal (1) or abnormal (2).
 */
@RunWith(RobolectricTestRunner::class)
class DeviceReportViewModelJobTest {
    @get:Rule
    val server = LocalServer()

    @Test
    fun theCheckedPagesAreReported() {
        DeviceReportViewModel().reportDeviceStatus(hashMapOf(
            "camera_page_status" to true, "sound_page_status" to false, "mic_page_status" to true))

        val devices = server.store.table("device_info", "user_id")
        idleUntil { devices.get(1L) != null }
        val row = devices.get(1L)!!
        assertEquals(1, row.get("camera_status").asInt)
        assertEquals(2, row.get("speaker_status").asInt)
        assertEquals(1, row.get("microphone_status").asInt)
    }
}
