/*
 * Keeps one string, initially empty, that any caller in the process can read or replace.
 */
package com.bytedance.ep.business_utils.debug

object SharedStringHolder {
    private var text: String = ""
    fun getText() = text
    fun setText(value: String) {
        text = value
    }
}
