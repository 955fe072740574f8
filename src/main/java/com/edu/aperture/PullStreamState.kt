/*
 * A mutable pair of flags for pulling a stream's audio and video.
 */
package com.edu.aperture

internal data class PullStreamState(
        var pullAudio: Boolean, var pullVideo: Boolean)
