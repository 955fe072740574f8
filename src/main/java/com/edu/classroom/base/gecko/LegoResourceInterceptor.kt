/*
 * Same scheme as LegoInteractiveInterceptor but for the "lego_v2" entry, with its own default path
 * and hosts; getters re-read settings on every access.
 */
package com.edu.classroom.base.gecko

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import java.util.regex.Pattern

class LegoResourceInterceptor : BaseGeckoInterceptor() {

    private val defaultPatterns = emptyList<String>()

    private fun getCache() =
        CoreSettingsManager.getClassroomCoreSettings()
            .coursewareSettings()?.interceptConfig?.config?.get("lego_v2")

    override val path: String
        get() = getCache()?.htmlPath ?: "lego_resource/index.html"

    override val host: String
        get() = if (ClassroomConfig2.instance.networkConfig.debug) {
            "boe-gogo.classroom-test.example/elego/classroom/"
        } else {
            "lego.classroom-edu.example/elego/classroom/"
        }

    /**
     * An empty or missing prefix list falls back to no patterns, so nothing is intercepted for
     * this host.
     */
    override val patterns: List<Pattern>
        get() = (getCache()?.urlPrefixList?.takeIf { it.isNotEmpty() } ?: defaultPatterns)
            .map { Pattern.compile(it) }
}
