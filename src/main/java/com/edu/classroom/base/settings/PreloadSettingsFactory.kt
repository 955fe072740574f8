/*
 * Builds a new default TimeoutConfig on every call to create.
 */
package com.edu.classroom.base.settings

internal class PreloadSettingsFactory {
    fun create(): TimeoutConfig {
        return TimeoutConfig()
    }
}
