package com.bytedance.ep.ebase

import android.app.Application
import android.content.ComponentCallbacks2
import org.robolectric.RuntimeEnvironment
import com.bytedance.apm.trace.LaunchTrace
import com.bytedance.ep.shell.cache.MemoryTrimRegistry
import com.bytedance.ep.utils.data.sp.SharedPrefsUtil
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.ebase.flutter.plugin.GrowthChannelPlugin
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.i_growth.IGrowthService
import com.bytedance.ep.i_pdf.IPdfService
import com.bytedance.ep.m_gallery.GalleryService
import com.bytedance.ep.m_pdf.PdfService
import com.bytedance.keva.Keva
import com.bytedance.news.common.service.manager.ServiceManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import com.ep.android.launcher.task.Launcher
import com.ep.android.launcher.task.TaskScheduler
import com.bytedance.ep.ebase.launch.R as LaunchR
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import epserver.ApiServer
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

        // Each task's start and end reached LaunchMonitor, which traced it, in the order they ran:
        // the run-without-launcher ones as they were submitted, then the main thread's; the two
        // on the launcher's CPU threads (logging, downloader) come when they are done.
        val onMain = listOf("shared_prefs", "task_delayer", "image_load", "settings", "monitor_init", "network", "app_log", "push",
            "lifecycle_callbacks")
        // Crash reporting runs from attachBaseContext, before this start sets the launcher's
        // monitor; only a launcher left from an earlier start in the same sandbox records it.
        val spans = taskSpans().filter { it.name != "crash_reporting" }
        assertEquals(onMain, spans.map { it.name }.take(onMain.size))
        assertTrue(spans.all { it.end >= it.start })
        // In debug mode (the network is up) the scheduler keeps the run tasks with their times; the
        // launcher's threads add theirs when done, so they are waited for first.
        Launcher.getInstance(app).waitForTasks(LaunchR.string.launch_task_logging, LaunchR.string.launch_task_downloader)
        val tasks = TaskScheduler.getInstance().taskList
        val run = synchronized(tasks) { tasks.map { it.name } }
        assertTrue(run.containsAll(onMain))
        // The tasks' work is done: shared preferences open, local settings loaded.
        SharedPrefsUtil.putInt("app_config", "k", 3)
        assertEquals(3, SharedPrefsUtil.getInt("app_config", "k", 0))
        assertTrue(com.bytedance.ep.settings.SettingsFacade.getInstance().cacheJson != null)
    }

    @Test
    fun pushProcessSkipsTheStart() {
        val app = RuntimeEnvironment.getApplication()
        // The first start's tasks on the launcher's threads are done before the second starts.
        Launcher.getInstance(app).waitForTasks(LaunchR.string.launch_task_logging, LaunchR.string.launch_task_downloader)
        ShadowApplication.setProcessName(app.packageName + ":push")
        startApplication()
        // Only crash reporting, which every process schedules from attachBaseContext, ran.
        assertTrue(taskSpans().all { it.name == "crash_reporting" })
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

    @Test
    fun crashAfterTheStartIsReportedWithTheAppsParams() {
        val server = ApiServer.start(0)
        System.setProperty("ep.server.url", server.url())
        try {
            val worker = Thread({ throw IllegalStateException("boom") }, "worker")
            worker.start()
            worker.join()

            // The crash task's handler wrote the report and sent it, with the shell's params. (Each
            // start in this test JVM chains its handler before the last one, so earlier tests'
            // starts may report the same crash again: one device process starts once.)
            val crashes = server.store().table("crash", "id").all()
                .filter { it.getAsJsonObject("data").get("thread").asString == "worker" }
            assertTrue(crashes.isNotEmpty())
            assertTrue(crashes[0].getAsJsonObject("data").get("stack").asString.contains("boom"))
            val header = crashes[0].getAsJsonObject("header")
            assertEquals("java", header.get("crash_type").asString)
            assertEquals(AppConfig.getAppId().toString(), header.get("aid").asString)
        } finally {
            System.clearProperty("ep.server.url")
            server.close()
        }
    }

    @Test
    fun startRegistersTheServicesAndGrowthTakesItsConfigFromFlutter() {
        assertTrue(ServiceManager.getService(IPdfService::class.java) is PdfService)
        assertTrue(ServiceManager.getService(IGalleryService::class.java) is GalleryService)
        val growth = ServiceManager.getService(IGrowthService::class.java)!!
        // The growth channel's score info reaches the growth service that the start set up.
        GrowthChannelPlugin.onMethodCall(
            MethodCall("sendGrowScoreInfo", """{"grow_score_config_list":[{"scene":1,"score":7}]}"""),
            object : MethodChannel.Result {
                override fun success(result: Any?) {}
                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
                override fun notImplemented() {}
            })
        assertEquals(7, growth.getSignGrowthPoint())
    }
}
