/*
 * Contract for receiving the permissions that a request granted or denied.
 */
package com.bytedance.bd.permission.wapper

interface PermissionCallback {

    fun onGranted(vararg permissions: String)

    fun onDenied(vararg permissions: String)

}
