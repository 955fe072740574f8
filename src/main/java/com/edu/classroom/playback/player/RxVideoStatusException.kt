/*
 * Error for a video that is not ready, with status kept only in the message.
 */
package com.edu.classroom.playback.player

class RxVideoStatusException(status: Int)
    : Exception("video is not ready: status = $status")
