package com.edu.classroom.core

import com.bytedance.ep.basebusiness.classroom.ClassroomInitializer
import com.bytedance.ep.ebase.EPApplication
import com.bytedance.ep.i_classroom.IClassroomService
import com.bytedance.ep.m_classroom.service.ClassroomService
import com.bytedance.news.common.service.manager.ServiceManager
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import epserver.TimeServer
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The classroom as the app's start sets it up (Classroom.initialize through IClassroomService). */
object ClassroomStart {
    fun start(roomName: String): String = ClassroomTestRoom.start(roomName)
}

/**
 * The start sets the classroom SDK up through the classroom service, once, on the app's config:
 * its clock syncs with the time server on this machine that the setting names, and a room is
 * entered. In a sandbox of its own, so the start in it is its first, after the time server is up,
 * and its synced clock (which runs on the sandbox's own uptime) stays out of other tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.edu.classroom.base.ntp"])
class ClassroomJobTest {
    companion object {
        private lateinit var timeServer: TimeServer
        /** The run's own time server setting, put back after the class. */
        private var runSetting: String? = null

        @JvmStatic
        @BeforeClass
        fun startTheTimeServer() {
            timeServer = TimeServer.start(0)
            runSetting = System.setProperty(ClassroomInitializer.NTP_SERVER_PROPERTY, timeServer.host())
        }

        @JvmStatic
        @AfterClass
        fun stopTheTimeServer() {
            runSetting?.let { System.setProperty(ClassroomInitializer.NTP_SERVER_PROPERTY, it) }
                ?: System.clearProperty(ClassroomInitializer.NTP_SERVER_PROPERTY)
            timeServer.close()
        }
    }

    @Test
    fun theStartSetsUpTheClassroomWhoseClockSyncsWithTheTimeServerOnThisMachine() {
        assertTrue(ServiceManager.getService(IClassroomService::class.java) is ClassroomService)
        val config = ClassroomConfig2.instance
        assertTrue(config.context is EPApplication)
        assertEquals(JSONArray().put(timeServer.host()).toString(), config.settings.ntpServers())
        val again = assertThrows(RuntimeException::class.java) { Classroom.initialize(config) }
        assertEquals("Classroom has inited", again.message)

        ClassroomTestRoom.idleUntil { NtpClock.isSynced() }
        assertTrue(timeServer.answered() >= 1)
        assertTrue(Math.abs(NtpClock.now() - System.currentTimeMillis()) < 5_000)

        InteractTestRoom(ClassroomStart.start("History 2")).enter()
    }

    @Test
    fun withoutTheSettingTheClockKeepsItsOwnTimeServers() {
        ClassroomTestRoom.idleUntil { NtpClock.isSynced() }
        System.clearProperty(ClassroomInitializer.NTP_SERVER_PROPERTY)
        try {
            assertEquals("", ClassroomConfig2.instance.settings.ntpServers())
        } finally {
            System.setProperty(ClassroomInitializer.NTP_SERVER_PROPERTY, timeServer.host())
        }
    }
}
