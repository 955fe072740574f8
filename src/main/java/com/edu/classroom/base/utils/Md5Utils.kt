package com.edu.classroom.base.utils

import java.security.MessageDigest

/**
 * MD5 of a string, as lower-case hex (cache file names); empty if it cannot be made.
 */
object Md5Utils {
    @JvmStatic
    fun getStringMd5(value: String): String = try {
        MessageDigest.getInstance("MD5").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        ""
    }
}
