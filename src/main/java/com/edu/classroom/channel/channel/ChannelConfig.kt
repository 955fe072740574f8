/*
 * Process-wide mutable settings. The URLs start null, and the decoder stays a JsonChannelDecoder
 * until startChannel replaces it.
 */
package com.edu.classroom.channel.channel

import com.edu.classroom.channel.decoder.ChannelDecoder
import com.edu.classroom.channel.decoder.JsonChannelDecoder

internal object ChannelConfig {
    var frontierUrl: String? = null
    var priorityUrl: String? = null
    var generalUrl: String? = null
    var decoder: ChannelDecoder = JsonChannelDecoder()
}
