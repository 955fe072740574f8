/*
 * Wraps the given callback, captured at creation, in a lambda; a null callback makes the lambda do
 * nothing.
 */
package com.ss.android.common.app.permission.callback

private inline fun requestV4ActivityPermissionsCallback(noinline callBack: ((Int, Array<String>, IntArray) -> Unit)?): (Int, Array<String>, IntArray) -> Unit =
    { requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray ->
        callBack?.invoke(requestCode, permissions, grantResults)
    }
