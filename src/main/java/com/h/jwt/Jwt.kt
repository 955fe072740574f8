/*
 * Holds the parsed header, payload and optional signature; getPayload exposes only the payload.
 */
package com.h.jwt

/**
 * jwt 对象
 */
open class Jwt<out H : Header, out P : JwtPayload>(private val header: H, private val payload: P, private val signature: ByteArray? = null) {

    fun getPayload(): P {
        return payload
    }
}
