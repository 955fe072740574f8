package com.edu.classroom.base.authorization

import com.edu.classroom.base.authorization.impl.AuthorizationLog
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.utils.GsonHolder
import com.jwt.core.Base64Decoder
import com.jwt.core.JWTAuthHeader
import com.jwt.core.JWTDecoder
import com.jwt.core.JWTDeserializer
import android.util.Base64

data class Token(val token: String) {
    private var authInfo: ClassroomAuthPayload? = null

    /**
     * Decoding runs at construction, so each Token's state is fixed when it is created.
     */
    init {
        decode()
    }

    fun isDecodeSuccess(): Boolean {
        return authInfo != null
    }

    /**
     * Zero when decoding failed, which makes isValid() false.
     */
    fun getExpireTime(): Long = authInfo?.expires_at ?: 0

    /**
     * Lifetime in seconds, e.g. issued 1000 and expiring 4600 gives 3600; zero if undecoded.
     */
    fun getDuration(): Long = authInfo?.run {
        expires_at - issued_at
    } ?: 0

    fun isValid(): Boolean {
        // NTP milliseconds divided to seconds, the unit of expires_at.
        val now = NtpClock.now() / 1000
        val expireTime = getExpireTime()
        AuthorizationLog.i("isValid: $now $expireTime")
        return now < expireTime
    }

    private fun decode(): Boolean {
        return try {
            // A "Bearer " prefix is removed; 7 is its length including the space.
            val strippedToken = if (token.startsWith("Bearer ")) {
                val index = token.indexOf("Bearer ")
                token.substring(startIndex = index + 7, endIndex = token.length)
            } else {
                token
            }

            authInfo = JWTDecoder.decode(strippedToken, object : JWTDeserializer<JWTAuthHeader, ClassroomAuthPayload> {
                override fun headerFrom(json: String): JWTAuthHeader {
                    return GsonHolder.gson.fromJson(json, JWTAuthHeader::class.java)
                }

                override fun payloadFrom(json: String): ClassroomAuthPayload {
                    return GsonHolder.gson.fromJson(json, ClassroomAuthPayload::class.java)
                }
            }, object : Base64Decoder {
                override fun decode(bytes: ByteArray): ByteArray = Base64.decode(bytes, Base64.URL_SAFE)

                fun decode(string: String): ByteArray = Base64.decode(string, Base64.URL_SAFE)

            })?.payload()

            // Reports success even when the decoder returned null; isDecodeSuccess() checks
            // authInfo instead.
            return true
        } catch (e: Exception) {
            AuthorizationLog.e("token_decode_failed:${e.message}")
            false
        }
    }
}
