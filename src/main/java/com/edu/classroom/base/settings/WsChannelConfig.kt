/*
 * Holds wsChannelTimeout, 5000 by default, which WsChannelConfigParser overwrites from JSON.
 */
package com.edu.classroom.base.settings

class WsChannelConfig(
    /**
     * ws_channel_timeout: int
     */
    var wsChannelTimeout: Int = 5000
)
