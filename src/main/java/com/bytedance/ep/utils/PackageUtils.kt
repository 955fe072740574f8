/*
 * Reports whether a package is installed by asking PackageManager for its info. getPackageInfo
 * throws when the name is unknown; the exception is printed and swallowed, and the method returns
 * false, while any returned info means true.
 */
package com.bytedance.ep.utils

import android.content.Context

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 应用包工具类
 */
object PackageUtils {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(context, packageName), this, changeQuickRedirect, false, 31730)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        val info = try {
            context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return info != null
    }
}
