/*
 * Formats a byte count as a short size string with one decimal place, using thresholds based on
 * powers of 1024 to choose B, KB, M or G.
 */
package com.bytedance.ep.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object FileSizeUtils {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun formatFileSize(length: Long): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(length), null, changeQuickRedirect, true, 31570)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        val temp = length.toDouble()

        // Example: 1536 is not below 1024 but is below 1048576, so it becomes 1536/1024, printed
        // as "1.5KB". String.format uses the default locale, so the decimal separator can differ.
        if (temp < 1024) {
            return String.format("%.1fB", temp / 1)
        }
        if (temp < 1048576) {
            return String.format("%.1fKB", temp / 1024)
        }
        if (temp < 1073741824) {
            return String.format("%.1fM", temp / 1048576)
        }

        return String.format("%.1fG", temp / 1073741824)
    }
}
