/*
 * Splits a jwt string on dots and runs each segment through the Decoder. It turns the header and
 * payload text into objects with the JsonDecoder and wraps them in a Jwt.
 */
package com.h.jwt

import java.nio.charset.Charset

/**
 * jwt 解析器
 */
object JwtParser {

    /**
     * @param jwtTokenString 待解析的 jwt
     * @param jsonDecoder json 解析器
     * @param decoder 解密器
     */
    fun <H : Header, P : JwtPayload> parse(
        jwtTokenString: String,
        jsonDecoder: JsonDecoder<H, P>,
        decoder: Decoder,
        charset: Charset = Charsets.UTF_8
    ): Jwt<H, P>? {

        val headerAndPayloadAndSignature = jwtTokenString.split('.')
        // Empty or dot-free input splits into a single part and returns null.
        if (headerAndPayloadAndSignature.size < 2) {
            return null
        }

        // Exceptions from the decoder or jsonDecoder are not caught here and reach the caller.
        val decodedJwtHeaderByteArray = decoder.decode(headerAndPayloadAndSignature[0].toByteArray(charset))
        val decodedJwtHeader = String(decodedJwtHeaderByteArray, charset)

        val decodedJwtPayloadByteArray = decoder.decode(headerAndPayloadAndSignature[1].toByteArray(charset))
        val decodedJwtPayload = String(decodedJwtPayloadByteArray, charset)

        val header = jsonDecoder.headerFrom(decodedJwtHeader)
        val payload = jsonDecoder.payloadFrom(decodedJwtPayload)

        // The signature is decoded only when there are exactly three parts; "a.b.c.d" gives a Jwt
        // without one.
        return if (headerAndPayloadAndSignature.size == 3) {
            val signature = decoder.decode(headerAndPayloadAndSignature[2].toByteArray(charset))
            Jwt(header, payload, signature)
        } else {
            Jwt(header, payload)
        }
    }

}
