package com.edu.classroom.im.factory

/**
 * A source of a current time string, with start and stop around its use.
 */
interface ServerTimeSource {
    fun start()
    fun stop()
    fun getCurrentTime(): String
}
