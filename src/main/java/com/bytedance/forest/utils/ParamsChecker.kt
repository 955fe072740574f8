/*
 * isValid accepts a string only when it is non-null and holds a non-blank character.
 */
package com.bytedance.forest.utils

object ParamsChecker {
    fun isValid(value: String?): Boolean = !value.isNullOrBlank()
}
