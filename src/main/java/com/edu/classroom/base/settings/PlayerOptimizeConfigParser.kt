/*
 * Builds a PlayerOptimizeConfig from a JSON string. An empty or unparseable string returns the
 * constructor defaults. A parsed object sets all six fields, each falling back to the
 * constructor's value when its key is absent. So {"init_fragment_delay": 500} changes only
 * initFragmentDelay, from 880 to 500.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

internal class PlayerOptimizeConfigParser : SettingsParser<PlayerOptimizeConfig> {

    override fun parse(jsonString: String): PlayerOptimizeConfig {
        val libraSettings = PlayerOptimizeConfig()
        if (jsonString.isEmpty()) return libraSettings
        val json = try {
            JSONObject(jsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
            return libraSettings
        }

        libraSettings.durationOptimize = json.optBoolean("duration_optimize_switcher", false)
        libraSettings.playerPreloadOptimize = json.optBoolean("player_preload_optimize", false)
        libraSettings.initFragmentDelay = json.optInt("init_fragment_delay", 880)
        libraSettings.authorizationSwitcher = json.optBoolean("authorization_switcher", true)
        libraSettings.authorizationApiTimeout = json.optInt("authorization_api_timeout", 5)
        libraSettings.lottieCacheOptimize = json.optBoolean("lottie_cache_optimize", false)
        return libraSettings
    }

}
