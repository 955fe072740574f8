/*
 * Parses test1 and test2 from JSON without an empty check. Unparseable input keeps -1 and default,
 * while a valid object missing the keys yields 0 and an empty string from the opt fallbacks.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

internal class TestSettingsParser : SettingsParser<TestSettings> {
    override fun parse(jsonString: String): TestSettings {
        val testSettings = TestSettings()
        try {
            val jsonObject = JSONObject(jsonString)
            val test1 = jsonObject.optInt("test_1")
            val test2 = jsonObject.optString("test_2")
            testSettings.test1 = test1
            testSettings.test2 = test2
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return testSettings
    }
}
