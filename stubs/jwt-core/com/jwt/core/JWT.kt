package com.jwt.core

/**
 * Stand-in for the small JWT library the classroom uses (not served): decodes a token
 * "header.payload.signature" into its header and payload; the signature is not checked.
 */
interface Base64Decoder {
    fun decode(bytes: ByteArray): ByteArray
}

/** Turns the decoded JSON of the header and of the payload into objects. */
interface JWTDeserializer<H : JWTAuthHeader, P : JWTPayload> {
    fun headerFrom(json: String): H

    fun payloadFrom(json: String): P
}

/** The standard header fields. */
open class JWTAuthHeader(val alg: String? = null, val typ: String? = null)

/** The registered claims the classroom's payload carries beside its own. */
open class JWTPayload(val iss: String? = null, val timestamp: Long = 0)

class JWT<H : JWTAuthHeader, P : JWTPayload>(private val header: H, private val payload: P, val signature: String) {
    fun header(): H = header

    fun payload(): P = payload
}

object JWTDecoder {
    /** Null when the token has not three parts; a part that does not decode throws. */
    @JvmStatic
    fun <H : JWTAuthHeader, P : JWTPayload> decode(
        token: String,
        deserializer: JWTDeserializer<H, P>,
        base64: Base64Decoder
    ): JWT<H, P>? {
        val parts = token.split('.')
        if (parts.size != 3) {
            return null
        }
        val header = String(base64.decode(parts[0].toByteArray(Charsets.UTF_8)), Charsets.UTF_8)
        val payload = String(base64.decode(parts[1].toByteArray(Charsets.UTF_8)), Charsets.UTF_8)
        return JWT(deserializer.headerFrom(header), deserializer.payloadFrom(payload), parts[2])
    }
}
