/*
 * Points the base interceptor at the "lego_v1" entry of the remote intercept config. Each getter
 * re-reads settings, so patterns are recompiled per request.
 */
package com.edu.classroom.base.gecko

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import java.util.regex.Pattern

class LegoInteractiveInterceptor : BaseGeckoInterceptor() {

    private val defaultPatterns = emptyList<String>()

    private fun getCache() =
        CoreSettingsManager.getClassroomCoreSettings()
            .coursewareSettings()?.interceptConfig?.config?.get("lego_v1")

    override val path: String
        get() = getCache()?.htmlPath ?: "lego-interactive/index.html"

    override val host: String
        get() {
            return if (ClassroomConfig2.instance.networkConfig.debug) {
                "boe-lego.classroom-test.example/lego/preview/interaction/"
            } else {
                "lego-interaction.classroom.example/lego/preview/interaction/"
            }
        }

    /**
     * With no non-empty urlPrefixList the list is empty, so no URL is intercepted; entries are
     * regexes that may match anywhere in the URL.
     */
    override val patterns: List<Pattern>
        get() = (getCache()?.urlPrefixList?.takeIf { it.isNotEmpty() } ?: defaultPatterns)
            .map { Pattern.compile(it) }

}
