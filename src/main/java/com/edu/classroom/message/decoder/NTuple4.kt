package com.edu.classroom.message.decoder

import java.io.Serializable

/**
 * Four values together, compared by value (the fields a subscriber of four fields gets at once).
 */
data class NTuple4<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
) : Serializable {
    override fun toString(): String = "($first, $second, $third, $fourth)"
}
