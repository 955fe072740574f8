/*
 * Callback contract with one method that receives a single Int value.
 */
package com.bytedance.ep.uikit

interface IntCallback {
    fun onValue(v: Int)
}
