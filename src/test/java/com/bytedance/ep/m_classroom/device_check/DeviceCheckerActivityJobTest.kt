/*
 * Runs the device check screen opened by the //classroom/inspection route against a local
 * ApiServer. It then checks both the result page and the report row the server stores. Before each
 * test a server starts on a free port and its URL is put under RetrofitUtils.SERVER_URL_PROPERTY;
 * afterwards the property is cleared and the server closed. The clicks pass the camera, retry the
 * speaker and pass the microphone, so only the speaker is reported as failing.
 */
package com.bytedance.ep.m_classroom.device_check

import android.Manifest
import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.R
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The device check as a student walks it from //classroom/inspection: the camera (seen), the
 * speaker (not heard: the student asks to retry) and the microphone (heard back); the result page
 * shows each device's state and the outcome reaches the study report server.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceCheckerActivityJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        // Port 0 lets the server take any free port, and url() reports the one it got.
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        // The property is cleared first, so no later test in the same JVM is pointed at this
        // server's address.
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    /**
     * Every row of the device_info table keyed by user_id; the report has arrived once this is
     * non-empty.
     */
    private fun reports() = server.store().table("device_info", "user_id").all()

    @Test
    fun theCheckWalksCameraSpeakerAndMicrophoneAndReportsTheResult() {
        // The permissions are granted before the route opens the screen, so the check starts with
        // camera, recording and audio settings allowed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS)
        // In Robolectric, opening the route only records the started intent. That intent, carrying
        // scene=lesson, is taken back and used to build the screen.
        assertTrue(SmartRouter.buildRoute(app, "//classroom/inspection").withParam("scene", "lesson").open())
        val intent = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(DeviceCheckerActivity::class.java, intent).setup().get()
        fun shown(id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE

        screen.findViewById<View>(ClassroomResources.Id.device_checker_camera_positive_button).performClick()
        assertTrue(shown(R.id.device_sound_check_view))
        // Retry on the speaker page moves on to the microphone page and leaves the speaker marked
        // as not working.
        screen.findViewById<View>(R.id.tv_retry_id).performClick()
        assertTrue(shown(R.id.device_mic_check_view))
        screen.findViewById<View>(ClassroomResources.Id.device_mic_yes_button).performClick()

        assertTrue(shown(R.id.device_check_result_view))
        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        // One failing device out of three is enough for the overall text to read failed.
        assertEquals("Device check failed", text(ClassroomResources.Id.device_check_result_text))
        assertEquals("Working", text(ClassroomResources.Id.device_camera_status_text))
        assertEquals("Speaker not working", text(ClassroomResources.Id.device_sound_status_text))
        assertEquals("Working", text(ClassroomResources.Id.device_mic_status_text))
        // The report is sent asynchronously, so the main looper is idled in 20 ms steps for up to
        // 20 seconds; if no row shows up by then, single() below fails.
        val end = System.currentTimeMillis() + 20_000
        while (reports().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val report = reports().single()
        // Stored codes are 1 for working and 2 for not working, read in camera, speaker,
        // microphone order.
        assertEquals(listOf(1, 2, 1), listOf("camera_status", "speaker_status", "microphone_status").map { report.get(it).asInt })
    }
}
