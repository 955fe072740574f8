package com.edu.classroom.base.settings

internal class HostSettingsFactory {
    /**
     * Returns a new CoursewareConfig on every call, with no caching.
     */
    fun create(): CoursewareConfig {
        return CoursewareConfig()
    }
}
