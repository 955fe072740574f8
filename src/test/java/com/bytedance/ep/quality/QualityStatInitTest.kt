package com.bytedance.ep.quality

import android.app.Application
import com.bytedance.ep.basebusiness.utils.reportFailure
import com.bytedance.ep.basebusiness.utils.reportSuccess
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityRequestParams
import com.bytedance.ep.settings.SettingsFacade
import com.ss.android.common.lib.AppLogNewUtils
import com.tt.android.qualitystat.duration.TimeAxisManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QualityStatInitTest {

    private fun startWithSettings(option: JSONObject) {
        val app = RuntimeEnvironment.getApplication()
        val settings = SettingsFacade.getInstance()
        settings.init(app, "http://127.0.0.1:9", null)
        settings.loadLocalSettings()
        settings.setValue("option", option, "ep_quality_settings")
        QualityStatInit.init(app)
    }

    /** The event of that name sent for the scene, waiting for the quality-stat thread. */
    private fun awaitEvent(name: String, scene: String, waitMs: Long = 60_000): JSONObject? {
        val end = System.currentTimeMillis() + waitMs
        while (true) {
            AppLogNewUtils.getEvents().lastOrNull { it.name == name && it.params.optString("sub_scene") == scene }
                ?.let { return it.params }
            if (System.currentTimeMillis() > end) return null
            Thread.sleep(20)
        }
    }

    @Test
    fun aSceneStartedAndEndedIsReportedWithItsDurationAndErrors() {
        startWithSettings(JSONObject().put("enabled", true))

        // A list load: its start and its success (through the app's report helpers) make one duration.
        val load = QualityRequestParams("Goods", "EvaluationList", "refresh")
        QualityStat.onEventStart(load)
        // The time axis stamps an event when the quality-stat thread takes it: wait for the start.
        val started = System.currentTimeMillis() + 60_000
        while (!TimeAxisManager.isStarting(load) && System.currentTimeMillis() < started) Thread.sleep(5)
        Thread.sleep(30)
        load.reportSuccess(null)
        val time = awaitEvent("user_perceptible_time", "Goods.EvaluationList.refresh")
        assertNotNull(time)
        assertEquals("Goods", time!!.getString("main_scene"))
        assertEquals("START", time.getString("start_type"))
        assertEquals("END", time.getString("end_type"))
        assert(time.getInt("duration") >= 30)

        // A failure after a start is an error (the code is its reason) and ends the scene.
        val detail = QualityRequestParams("Goods", "DetailLoad", "first")
        QualityStat.onEventStart(detail)
        detail.reportFailure(-10000)
        val error = awaitEvent("user_perceptible_error", "Goods.DetailLoad.first")
        assertNotNull(error)
        assertEquals("-10000", error!!.getString("error_reason"))
        assertEquals("failed", error.getString("operation_type"))
        assertEquals("Other", error.getString("error_type"))
        assertNotNull(awaitEvent("user_perceptible_time", "Goods.DetailLoad.first"))

        // A failure with no start is not an error of the user's.
        val alone = QualityRequestParams("Goods", "DetailLoad", "alone")
        alone.reportFailure(-1)
        assertNull(awaitEvent("user_perceptible_error", "Goods.DetailLoad.alone", 300))
    }

    @Test
    fun settingsThatSwitchTheStatsOffStopTheReports() {
        startWithSettings(JSONObject().put("enabled", false))

        val scene = QualityRequestParams("Works", "Detail_PageLoad", "off")
        QualityStat.onEventStart(scene)
        scene.reportSuccess(null)
        assertNull(awaitEvent("user_perceptible_time", "Works.Detail_PageLoad.off", 500))
    }
}
