/*
 * Parses a JWT string with JwtParser. A JsonDecoder builds a typed header and payload from each
 * part's JSON, and a Decoder undoes base64url. Tokens are assembled here from unpadded base64url
 * parts joined by dots, the same shape as a real token.
 */
package com.h.jwt

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JwtParserTest {

    class AlgHeader(val alg: String) : Header()

    class UserPayload(iss: String, iat: Long, val uid: String) : JwtPayload(iss, iat)

    private val json = object : JsonDecoder<AlgHeader, UserPayload> {
        override fun headerFrom(json: String) = AlgHeader(JSONObject(json).getString("alg"))

        override fun payloadFrom(json: String): UserPayload {
            val obj = JSONObject(json)
            return UserPayload(obj.getString("iss"), obj.getLong("iat"), obj.getString("uid"))
        }
    }

    private val base64Url = object : Decoder {
        // java.util.Base64's URL decoder accepts input without = padding, which is what part
        // produces.
        override fun decode(bytes: ByteArray): ByteArray = Base64.getUrlDecoder().decode(bytes)
    }

    private fun part(text: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(text.toByteArray())

    @Test
    fun tokenIsBuiltAndReadBack() {
        val token = part("""{"alg":"HS256"}""") + "." +
            part("""{"iss":"ep","iat":1700000000,"uid":"u-42"}""") + "." + part("sig")

        val jwt = JwtParser.parse(token, json, base64Url)!!
        assertEquals("ep", jwt.getPayload().iss)
        assertEquals(1700000000L, jwt.getPayload().iat)
        assertEquals("u-42", jwt.getPayload().uid)

        // A token with its signature part dropped still yields the payload.
        val unsigned = JwtParser.parse(token.substringBeforeLast('.'), json, base64Url)!!
        assertEquals("u-42", unsigned.getPayload().uid)
    }

    @Test
    fun tokenWithoutAPayloadIsNotRead() {
        // A single part, header only, gives null instead of a token.
        assertNull(JwtParser.parse(part("""{"alg":"none"}"""), json, base64Url))
    }
}
