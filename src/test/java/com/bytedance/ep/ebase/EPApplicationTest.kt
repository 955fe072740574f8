package com.bytedance.ep.ebase

import android.app.Application
import android.content.ComponentCallbacks2
import org.robolectric.RuntimeEnvironment
import com.bytedance.apm.trace.b_2 as LaunchTrace
import com.bytedance.ep.shell.cache.MemoryTrimRegistry
import com.bytedance.ep.utils.data.sp.SharedPrefsUtil
import com.bytedance.keva.Keva
import com.ep.android.launcher.task.TaskScheduler
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowApplication

@RunWith(RobolectricTestRunner::class)
class EPApplicationTest {

    private fun taskSpans() = LaunchTrace.getSpans().filter { it.module == "task" }

    /** A second EPApplication, started by hand as Android starts one. */
    private fun startApplication(): EPApplication {
        val app = EPApplication()
        app.attachBaseContext(RuntimeEnvironment.getApplication().baseContext)
        app.onCreate()
        return app
    }

    @Test
    fun startRunsLaunchTasksInOrderThroughTheLauncher() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is EPApplication)

        // Each task's start and end reached LaunchMonitor, which traced it, in the order they ran.
        val spans = taskSpans()
        assertEquals(listOf("shared_prefs", "settings", "lifecycle_callbacks"), spans.map { it.name })
        assertTrue(spans.all { it.end >= it.start })
        // In debug mode (the network is up) the scheduler keeps the run tasks with their times.
        val run = TaskScheduler.getInstance().taskList.map { it.name }
        assertEquals(listOf("shared_prefs", "settings", "lifecycle_callbacks"), run.takeLast(3))
        // The tasks' work is done: shared preferences open, local settings loaded.
        SharedPrefsUtil.putInt("app_config", "k", 3)
        assertEquals(3, SharedPrefsUtil.getInt("app_config", "k", 0))
        assertTrue(com.bytedance.ep.settings.SettingsFacade.getInstance().cacheJson != null)
    }

    @Test
    fun pushProcessSkipsTheStart() {
        val app = RuntimeEnvironment.getApplication()
        ShadowApplication.setProcessName(app.packageName + ":push")
        startApplication()
        assertTrue(taskSpans().isEmpty())
    }

    @Test
    fun storedSettingTurnsOnImageTrim() {
        Keva.getRepo("app_setting", 0)
            .storeString("settings", """{"main_settings":{"trim_image_memory":true}}""")
        val app = startApplication()
        val trimmed = mutableListOf<MemoryTrimType>()
        val trimmable = MemoryTrimmable { trimmed.add(it) }
        MemoryTrimRegistry.getInstance().registerMemoryTrimmable(trimmable)

        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        assertEquals(listOf(MemoryTrimType.OnAppBackgrounded), trimmed)
    }
}
