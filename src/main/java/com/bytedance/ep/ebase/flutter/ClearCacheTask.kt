/*
 * Runs as a Runnable that hands two cache paths to FileUtils.b: the app's folder under external
 * storage, then the internal cache directory. It then reports true to the Dart caller through
 * ProfilePlugin.sendResult, which posts the reply to the main looper.
 */
package com.bytedance.ep.ebase.flutter

import android.os.Environment
import com.bytedance.common.utility.io.FileUtils
import com.bytedance.ep.utils.ContextSupplier
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.plugin.common.MethodChannel

class ClearCacheTask constructor(private val result: MethodChannel.Result) : Runnable {
    override fun run() {
        // When PatchProxy.proxy reports the call as supported, the body is skipped, so no result
        // is sent from here.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 903).isSupported) {
            return
        }
        val externalStorageDirectory = Environment.getExternalStorageDirectory();
        var cachePath: String = externalStorageDirectory.path + "/Android/data/" + ContextSupplier.applicationContext.packageName + "/cache/"

        // An exception from either call skips the rest of the try block, so a failure on the
        // external path leaves the internal path untouched, yet the caller still gets true.
        try {
            FileUtils.b(cachePath)
            val cacheDir = ContextSupplier.applicationContext.cacheDir;
            FileUtils.b(cacheDir.absolutePath)
        } catch (e: Exception) {
            //do nothing
        }
        ProfilePlugin.sendResult(result, true)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
