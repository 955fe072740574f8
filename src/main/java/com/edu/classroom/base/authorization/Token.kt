/*
 * Wraps a raw JWT string and decodes its payload once, at construction, for expiry checks against
 * NTP time. Decoding strips an optional "Bearer " prefix and parses the rest with URL-safe Base64
 * and Gson. On any exception it logs and leaves authInfo null, so the getters return 0 and isValid
 * returns false.
 */
package com.edu.classroom.base.authorization

import com.edu.classroom.base.authorization.impl.AuthorizationLog
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.utils.GsonHolder
import com.h.jwt.Decoder
import com.h.jwt.Header
import com.h.jwt.JsonDecoder
import com.h.jwt.JwtParser
import android.util.Base64

data class Token(val token: String) {
    /**
     * This is declared outside the data class constructor, so equals and hashCode compare only the
     * token string.
     */
    private var authInfo: ClassroomAuthPayload? = null

    init {
        decode()
    }

    fun isDecodeSuccess(): Boolean {
        return authInfo != null
    }

    fun getExpireTime(): Long = authInfo?.expires_at ?: 0

    fun getDuration(): Long = authInfo?.run {
        expires_at - issued_at
    } ?: 0

    fun isValid(): Boolean {
        // For example, 5500 ms becomes 5 s, and the token is valid only if expires_at is at least
        // 6.
        val now = NtpClock.now() / 1000
        val expireTime = getExpireTime()
        AuthorizationLog.i("isValid: $now $expireTime")
        return now < expireTime
    }

    private fun decode(): Boolean {
        return try {
            val strippedToken = if (token.startsWith("Bearer ")) {
                val index = token.indexOf("Bearer ")
                // The offset 7 is the length of "Bearer ".
                token.substring(startIndex = index + 7, endIndex = token.length)
            } else {
                token
            }

            authInfo = JwtParser.parse(strippedToken, object : JsonDecoder<Header, ClassroomAuthPayload> {
                override fun headerFrom(json: String): Header {
                    return GsonHolder.gson.fromJson(json, Header::class.java)
                }

                override fun payloadFrom(json: String): ClassroomAuthPayload {
                    return GsonHolder.gson.fromJson(json, ClassroomAuthPayload::class.java)
                }
            }, object : Decoder {
                override fun decode(bytes: ByteArray): ByteArray = Base64.decode(bytes, Base64.URL_SAFE)

                fun decode(string: String): ByteArray = Base64.decode(string, Base64.URL_SAFE)

            })?.getPayload()

            return true
        } catch (e: Exception) {
            AuthorizationLog.e("token_decode_failed:${e.message}")
            false
        }
    }
}
