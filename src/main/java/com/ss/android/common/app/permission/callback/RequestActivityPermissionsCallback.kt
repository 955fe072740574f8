/*
 * Returns a permission-result lambda that reads owner.callback each time it runs, so a callback
 * set later is still used, and a null callback makes it do nothing.
 */
package com.ss.android.common.app.permission.callback

private inline fun requestActivityPermissionsCallback(owner: PermissionRequestHolder): (Int, Array<String>, IntArray) -> Unit = { requestCode: Int,
                                                                                                                                    permissions: Array<String>,
                                                                                                                                    grantResults: IntArray ->
    owner.callback?.invoke(requestCode, permissions, grantResults)
}
