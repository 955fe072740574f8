package com.ss.android.common.app.permission.callback

/**
 * Holds the callback that a permission request's result is handed to; it may be set or cleared
 * while the request is pending.
 */
class PermissionRequestHolder {
    var callback: ((Int, Array<String>, IntArray) -> Unit)? = null
}
