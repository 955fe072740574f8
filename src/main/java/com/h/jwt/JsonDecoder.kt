/*
 * Builds typed header and payload objects from decoded json strings.
 */
package com.h.jwt

interface JsonDecoder<H: Header, P: JwtPayload> {

    fun headerFrom(json: String): H

    fun payloadFrom(json: String): P
}
