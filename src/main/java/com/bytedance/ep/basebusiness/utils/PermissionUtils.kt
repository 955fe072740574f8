/*
 * Checks whether an activity already holds the given permissions and, if not, requests them
 * through PermissionManager, routing the results to callbacks. By default it asks for read storage
 * on Android R or later and write storage before that, and a denial shows a toast saying the
 * feature needs permissions.
 */
package com.bytedance.ep.basebusiness.utils

import android.Manifest
import android.app.Activity
import com.bytedance.bd.permission.wapper.PermissionCallback
import com.bytedance.bd.permission.wapper.PermissionManager
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppUtils
import com.bytedance.ep.utils.PermissionChecker

/**
 * 普通权限申请
 */
fun requestPermissions(
        activity: Activity,
        permissions: Array<String> = arrayOf(if (AppUtils.isAndroidROrLater()) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.WRITE_EXTERNAL_STORAGE),
        onChecked: ((Boolean) -> Unit)? = null,
        onGrant: (granted: Boolean, authorizedPermissions: Array<out String>) -> Unit,
        onDenied: (unauthorizedPermissions: Array<out String>) -> Unit = {
            ToastUtils.showToast(activity, "该功能需要相关权限")
        }
) {
    // An empty permission array returns without calling any callback, onChecked included.
    if (permissions.isEmpty()) return
    val checked = PermissionChecker.hasPermissions(activity, *permissions)
    // onChecked reports the state before any request; when it is true, nothing is requested and
    // neither onGrant nor onDenied runs.
    onChecked?.invoke(checked)
    if (!checked) {
        // Captured because the callback's vararg parameter shadows the outer permissions name.
        val requested = permissions
        PermissionManager.create(activity).requestPermissions(
                object : PermissionCallback {
                    override fun onGranted(vararg permissions: String) {
                        // An empty result calls nothing. For example, requesting A and B with only
                        // A granted calls onGrant(false, [A]).
                        if (permissions.isNotEmpty()) {
                            // The list holds the granted permissions despite its name; the flag
                            // tells whether every requested permission is among them.
                            permissions.toList().takeIf { it.isNotEmpty() }?.let { unauthorizedPermissions ->
                                onGrant.invoke(
                                        permissions.toSet().containsAll(requested.toList()),
                                        unauthorizedPermissions.toTypedArray()
                                )
                            }
                        }
                    }

                    // Receives the refused permissions; an empty array calls nothing.
                    override fun onDenied(vararg permissions: String) {
                        //部分拒绝权限缺失的处理
                        if (permissions.isNotEmpty()) {
                            permissions.toList().takeIf { it.isNotEmpty() }?.let { unauthorizedPermissions ->
                                onDenied.invoke(
                                        unauthorizedPermissions.toTypedArray()
                                )
                            }
                        }
                    }
                },
                *permissions
        )
    }
}
