/*
 * Sums FileUtils.a values for the external app cache folder and the internal cache directory.
 * Returns the sum to Dart through ProfilePlugin.sendResult as a one-decimal string with an "M"
 * suffix. ProfilePlugin runs this task through TaskExecutor.
 */
package com.bytedance.ep.ebase.flutter

import android.os.Environment
import com.bytedance.common.utility.io.FileUtils
import com.bytedance.ep.utils.ContextSupplier
import com.bytedance.ep.utils.EpLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.plugin.common.MethodChannel
import java.text.DecimalFormat

class GetCacheSizeTask constructor(private val result: MethodChannel.Result) : Runnable {
    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 904).isSupported) {
            return
        }
        val externalStorageDirectory = Environment.getExternalStorageDirectory();
        var cachePath: String = externalStorageDirectory.path + "/Android/data/" + ContextSupplier.applicationContext.packageName + "/cache/"
        var size = FileUtils.a(java.io.File(cachePath), false);
        val cacheDir = ContextSupplier.applicationContext.cacheDir;
        size += FileUtils.a(cacheDir, false)
        // A zero sum is answered directly. A nonzero sum below 1024 also yields "0.0M" through the
        // else branch, because the first division is integer division.
        if (size == 0L) {
            EpLogger.log("ProfilePlugin", "send result 0.0M")
            return ProfilePlugin.sendResult(result, "0.0M")
        } else {
            val format = DecimalFormat("0.0")
            // size / 1024 truncates as a Long before the Double division: 3,000,000 becomes 2929,
            // then 2.86..., which is formatted as "2.9M".
            val sizeStr = format.format((size / 1024 / 1024.toDouble())) + "M"
            EpLogger.log("ProfilePlugin", "send result size $size, sizeStr $sizeStr")
            ProfilePlugin.sendResult(result, sizeStr)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
