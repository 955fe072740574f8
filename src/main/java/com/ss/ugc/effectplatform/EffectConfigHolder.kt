/*
 * Keeps one process-wide StringDecryptor slot, exposed read-only through getDecryptor.
 */
package com.ss.ugc.effectplatform

object EffectConfigHolder {


    private var stringDecryptor:StringDecryptor? = null

    fun getDecryptor():StringDecryptor? = stringDecryptor
}
