package com.bytedance.ep.settings

/**
 * The settings entry point under the name its Kotlin callers use.
 */
typealias SettingsManager = SettingsFacade
