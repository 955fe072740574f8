/*
 * Player error that keeps what as a field, while extra only appears in the message.
 */
package com.edu.classroom.playback.player

class RxPlayerException(val what: Int, extra: Int)
    : Exception("player error: what = $what, extra = $extra")
