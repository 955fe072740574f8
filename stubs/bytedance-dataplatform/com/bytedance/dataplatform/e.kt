package com.bytedance.dataplatform

import android.app.Application

/**
 * Stand-in for the experiment SDK's entry (the SDK and its experiment platform are not fetched):
 * init keeps what the app hands it (the platform's url, its parser, where the AB version goes and
 * how a config is fetched by key). No experiment platform answers here, so nothing is fetched and
 * every experiment keeps its config's default (see experiment.DataPlatformExperiments).
 */
object e {
    @Volatile
    var application: Application? = null
        private set
    @Volatile
    var url: String? = null
        private set
    @Volatile
    var parser: k? = null
        private set
    @Volatile
    var onAbVersion: ((String) -> Unit)? = null
        private set
    @Volatile
    var fetchConfig: ((String) -> String?)? = null
        private set

    @JvmStatic
    fun a(
        application: Application,
        url: String,
        debug: Boolean,
        settingsSource: SettingsSource?,
        parser: k,
        onAbVersion: (String) -> Unit,
        fetchConfig: (String) -> String?
    ) {
        this.application = application
        this.url = url
        this.parser = parser
        this.onAbVersion = onAbVersion
        this.fetchConfig = fetchConfig
    }
}
