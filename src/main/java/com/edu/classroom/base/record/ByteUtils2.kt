package com.edu.classroom.base.record

/**
 * Byte helpers for 16-bit PCM buffers.
 */
object ByteUtils2 {
    /** One little-endian 16-bit sample from its low and high byte. */
    fun combineToShort(low: Byte, high: Byte): Short =
        ((high.toInt() shl 8) or (low.toInt() and 0xff)).toShort()
}
