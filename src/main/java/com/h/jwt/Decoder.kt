/*
 * Turns the bytes of one encoded jwt segment into decoded bytes.
 */
package com.h.jwt

interface Decoder {
    fun decode(bytes: ByteArray): ByteArray
}
