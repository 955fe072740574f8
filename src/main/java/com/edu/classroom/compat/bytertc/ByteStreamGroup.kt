/*
 * Mutable holder that groups stream descriptions under a name with video, audio and screen flags,
 * all starting as false or null.
 */
package com.edu.classroom.compat.bytertc

class ByteStreamGroup {
    var name: String? = null
    var videoEnabled: Boolean = false
    var audioEnabled: Boolean = false
    var screenEnabled: Boolean = false
    var streams: List<ByteVideoStreamDescription>? = null
}
