/*
 * Hashes a string to its MD5 digest as lowercase hexadecimal: md5 encodes the text as UTF-8,
 * digests it, and passes the 16 resulting bytes to toHex, which writes two characters per byte.
 */
package com.bytedance.ies.bullet.kit.resourceloader

import java.nio.charset.Charset
import java.security.MessageDigest

object Md5Hasher {
    fun md5(str: String?): String? {
        try {
            // Null or empty input returns null, as does any exception raised while getting the
            // digest or encoding.
            if (str != null && str.isNotEmpty()) {
                val digest = MessageDigest.getInstance("MD5")
                digest.update(str.toByteArray(Charset.forName("UTF-8")))
                return toHex(digest.digest())
            }
        } catch (e: Exception) {
            return null
        }

        return null
    }

    private val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    private fun toHex(b: ByteArray): String {
        return toHex(b, 0, b.size)
    }

    private fun toHex(b: ByteArray, start: Int, len: Int): String {
        if (start < 0 || start + len > b.size) {
            throw IndexOutOfBoundsException()
        }
        val r = CharArray(len * 2)
        var i = 0
        var idx = 0
        while (i < len) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so the high nibble 15
            // and low nibble 15 both map to 'f' instead of indexing out of range.
            val n = b[start + i].toInt() and 0xff
            r[idx++] = HEX_DIGITS[n ushr 4]
            r[idx++] = HEX_DIGITS[n and 0xf]
            i++
        }
        return String(r, 0, len * 2)
    }
}
