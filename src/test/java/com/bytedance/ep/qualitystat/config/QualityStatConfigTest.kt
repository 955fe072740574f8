/*
 * Checks how QualityStatConfig reads its JSON settings. createList turns an array into configs. A
 * config written with toJson and read back with create keeps the same scene and device sets.
 */
package com.bytedance.ep.qualitystat.config

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QualityStatConfigTest {

    @Test
    fun configListReadsEachObjectAndSkipsOtherEntries() {
        val first = JSONObject()
            .put("sub_scene", JSONArray().put("live").put("video").put("live"))
            .put("sampling_did", JSONArray().put("42"))
            .put("tile_extra", 3)
        // The array holds one object and one plain string; only the object becomes a config, so
        // the list has one entry.
        val configs = QualityStatConfig.createList(JSONArray().put(first).put("not an object"))

        assertEquals(1, configs.size)
        val config = configs[0]
        // The input's second "live" collapses because subScenes compares as a set: three entries
        // give two.
        assertEquals(setOf("live", "video"), config.subScenes)
        assertEquals(setOf("42"), config.samplingDids)
        // The input names neither a report platform nor an event name, so these two values are
        // what create fills in when the keys are absent.
        assertEquals("tea", config.reportPlatform)
        assertEquals("tt_quality_abtest", config.reportEventName)
        assertEquals(3, config.tileExtra)
    }

    @Test
    fun aConfigWrittenAsJsonReadsBackTheSame() {
        val config = QualityStatConfig.create(JSONObject()
            .put("sub_scene", JSONArray().put("live").put("video"))
            .put("sampling_did", JSONArray().put("42")))

        val copy = QualityStatConfig.create(JSONObject(config.toJson().toString()))

        assertEquals(setOf("live", "video"), copy.subScenes)
        assertEquals(setOf("42"), copy.samplingDids)
    }
}
