/*
 * Immutable, serializable tuple of five values, with covariant type parameters and a compact
 * parenthesised toString.
 */
package com.edu.classroom.message.decoder

import java.io.Serializable

data class Quintuple<out A, out B, out C, out D, out E>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E
) : Serializable {
    override fun toString(): String = "($first, $second, $third, $fourth, $fifth)"
}
