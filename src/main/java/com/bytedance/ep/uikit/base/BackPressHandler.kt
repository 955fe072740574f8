/*
 * Contract for handling a back press; return true when the press is consumed.
 */
package com.bytedance.ep.uikit.base

interface BackPressHandler {
    fun onBackPressed(): Boolean
}
