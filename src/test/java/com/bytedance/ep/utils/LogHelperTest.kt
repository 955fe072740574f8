/*
 * Checks LogHelper's filtering against AppLogger's process-wide level. With the level at INFO, the
 * debug message is dropped and the null warn message is not logged. The info and error messages
 * reach the platform log under the given tag, each with its own priority.
 */
package com.bytedance.ep.utils

import android.app.Application
import android.util.Log
import com.bytedance.ep.utils.logging.AppLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogHelperTest {
    /**
     * The level is global, so it is saved when the test instance is built and put back after each
     * test.
     */
    private val level = AppLogger.getLogLevel()

    @After
    fun restoreLevel() {
        AppLogger.setLogLevel(level)
    }

    @Test
    fun messagesAtOrAboveTheLevelAreLoggedUnderTheirTagAndNullOnesDropped() {
        AppLogger.setLogLevel(Log.INFO)
        ShadowLog.clear()
        LogHelper.debug("LogHelperTest", "below the level")
        LogHelper.info("LogHelperTest", "course opened")
        LogHelper.e("LogHelperTest", "load failed")
        LogHelper.warn("LogHelperTest", null)

        val logged = ShadowLog.getLogsForTag("LogHelperTest").map { it.type to it.msg }
        assertEquals(listOf(Log.INFO to "course opened", Log.ERROR to "load failed"), logged)
    }
}
