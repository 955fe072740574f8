/*
 * Contract for asking the user for a set of permissions, with dialog text and optional granted and
 * denied callbacks.
 */
package com.edu.classroom.base.permission

import android.content.Context

interface PermissionRequester {
    /**
     * 请求必要权限
     */
    fun requestPermissions(
        context: Context,
        dialogContent: String,
        permissions: Array<String>,
        onGranted: (() -> Unit)?,
        onDenied: (() -> Unit)?
    ): Boolean
}
