/*
 * Checks that Token reads a JWT's payload for its expiry and lifetime. The token is built as three
 * dot-joined parts, each base64url-encoded without padding. The tests cover plain text that is not
 * a JWT, which must read as zero for both values, and a "Bearer " prefix, which must be ignored.
 */
package com.edu.classroom.base.authorization

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Base64

/**
 * The classroom's token is a JWT: its payload (read with the JWT parser and Gson) gives the
 * token's issue and expiry times; a "Bearer " prefix is dropped first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TokenTest {

    /**
     * Uses URL-safe base64 without padding, as JWT parts use.
     */
    private fun part(text: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(text.toByteArray())

    /**
     * The token is header, payload and signature joined by dots. The payload sets both iat and
     * issued_at to 1000, and expires_at to 4600.
     */
    private val jwt = part("""{"alg":"HS256","typ":"JWT"}""") + "." +
        part("""{"iss":"classroom","iat":1000,"aid":1,"user_id":"u1","user_name":"Ann",""" +
            """"role_key":"student","room_id":"r1","issued_at":1000,"expires_at":4600}""") + "." + part("signature")

    @Test
    fun payloadGivesTheExpiryAndTheLifetime() {
        val token = Token(jwt)
        assertTrue(token.isDecodeSuccess())
        assertEquals(4600L, token.getExpireTime())
        // The lifetime is 4600 minus the issue time of 1000, which gives 3600.
        assertEquals(3600L, token.getDuration())
    }

    @Test
    fun bearerPrefixIsDropped() {
        // With the prefix dropped, the same expiry of 4600 is read.
        assertEquals(4600L, Token("Bearer $jwt").getExpireTime())
    }

    @Test
    fun textThatIsNoJwtIsNotDecoded() {
        val token = Token("not-a-token")
        assertFalse(token.isDecodeSuccess())
        // When decoding fails, both getters return 0 rather than throwing.
        assertEquals(0L, token.getExpireTime())
        assertEquals(0L, token.getDuration())
    }
}
