/*
 * Builds a new default MediaSwitches on every call to create.
 */
package com.edu.classroom.base.settings

class CoreSettingsFactory {
    fun create(): MediaSwitches {
        return MediaSwitches()
    }
}
