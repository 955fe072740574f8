/*
 * Resolves the directory for update downloads. It prefers the app's external Downloads files dir,
 * creating it if missing, and falls back to the cache dir path from FileUtils. A throwable is
 * reported through the debug and ensure channels, and the method still returns whatever path was
 * set before the throw, possibly empty.
 */
package com.bytedance.ep.m_update

import android.content.Context
import android.os.Environment
import com.bytedance.common.utility.io.FileUtils
import com.bytedance.ep.business_utils.debug.AppLogDebugUtil
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.EnsureManager

internal object UpdateHelper {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun getDownloadDir(context: Context): String {
        val result = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 17261)
        if (result.isSupported) {
            return result.result as String
        }
        var dirPath = ""
        try {
            var fileFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            // The folder is discarded when it is null or when it is missing and mkdir cannot
            // create it. mkdir creates only the last path level.
            if (fileFolder === null || !fileFolder.exists() && !fileFolder.mkdir()) {
                fileFolder = null
            }

            if (null != fileFolder) {
                dirPath = fileFolder.absolutePath
            }
            // isBlank also catches a blank absolutePath, so the cache dir is used both when the
            // folder was discarded and when its path is blank.
            if (dirPath.isBlank()) {
                dirPath = FileUtils.getCacheDirPath(context)
            }
        } catch (e: Throwable) {
            AppLogDebugUtil.sendDebugEvent("UpdateHelperUtil", "getSavedFileDirPath error", e)
            EnsureManager.ensureNotReachHere(e)
        }
        LogHelper.d("UpdateHelperUtil", "dirPath = $dirPath")
        return dirPath
    }
}
