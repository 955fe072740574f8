/*
 * Decrypts each element, keeping the original string where decrypt returns null; a null list gives
 * null.
 */
package com.ss.ugc.effectplatform

fun StringDecryptor.decryptList(list: List<String>?): List<String>?{
    return list?.map {
        decrypt(it) ?: it
    }
}
