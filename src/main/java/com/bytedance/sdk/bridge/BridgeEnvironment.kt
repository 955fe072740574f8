package com.bytedance.sdk.bridge

import android.content.Context

/**
 * The bridge SDK's process-wide state: the application context (kept when the first web view is
 * registered) and the options.
 */
class BridgeEnvironment private constructor() {
    var applicationContext: Context? = null

    companion object {
        private val instance = BridgeEnvironment()

        fun getInstance(): BridgeEnvironment = instance

        var options: BridgeOptions = BridgeOptions.OptionsBuilder().build()
    }
}
