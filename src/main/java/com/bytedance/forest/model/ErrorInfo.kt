/*
 * Holds a response's error message: empty until something sets it, and shown in the response's log
 * line.
 */
package com.bytedance.forest.model

class ErrorInfo {
    var message: String = ""

    override fun toString(): String = "ErrorInfo(message=$message)"
}
