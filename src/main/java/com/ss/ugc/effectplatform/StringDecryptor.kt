/*
 * Declares one decrypt call mapping a string to a result, with null meaning no result.
 */
package com.ss.ugc.effectplatform

interface StringDecryptor {

    fun decrypt(key: String): String?

}
