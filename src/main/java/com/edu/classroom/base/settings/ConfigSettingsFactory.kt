/*
 * Builds a new default WsChannelConfig on every call to create.
 */
package com.edu.classroom.base.settings

internal class ConfigSettingsFactory {
    fun create(): WsChannelConfig {
        return WsChannelConfig()
    }
}
