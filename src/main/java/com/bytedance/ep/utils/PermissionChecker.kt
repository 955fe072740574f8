/*
 * Decides whether the app holds every permission in a list, checking both the runtime grant and,
 * where one exists, the matching app-op. Below API 23 it always answers true, and an empty list
 * also answers true.
 */
package com.bytedance.ep.utils

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.TextUtils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object PermissionChecker {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(context, permissions), this, changeQuickRedirect, false, 31844)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        return hasPermissions(context, permissions.toList())
    }

    fun hasPermissions(context: Context, permissions: List<String>): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(context, permissions), this, changeQuickRedirect, false, 31845)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0以前默认有权限，只有6.0以后的危险权限机制才要检查权限。
            return true
        }

        for (permission in permissions) {
            // WRITE_SETTINGS 特殊处理
            if (permission == Manifest.permission.WRITE_SETTINGS) continue
            // The grant is checked against this process's own pid and uid.
            if (context.checkPermission(permission, Process.myPid(),
                    Process.myUid()) == PackageManager.PERMISSION_DENIED) {
                return false
            }
            // Also check the app-op state of the permission
            val opName = AppOpsManager.permissionToOp(permission)
            // permissionToOp returns null for permissions with no app-op, so those pass on the
            // runtime grant alone.
            if (TextUtils.isEmpty(opName)) {
                continue
            }
            // A missing AppOpsManager counts as not granted.
            val appops =
                context.getSystemService<AppOpsManager>(AppOpsManager::class.java) ?: return false
            // Any mode other than MODE_ALLOWED fails the whole check; for example, CAMERA granted
            // at runtime but with its op set to MODE_IGNORED returns false.
            if (appops.noteProxyOp(opName ?: "", context.packageName) != AppOpsManager.MODE_ALLOWED) {
                return false
            }
        }
        return true
    }
}
