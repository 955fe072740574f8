/*
 * Builds a new default PlaybackSettings on every call to create.
 */
package com.edu.classroom.base.settings

internal class SettingsClientFactory {
    fun create(): PlaybackSettings {
        return PlaybackSettings()
    }
}
