/*
 * Tells whether a file looks like a GIF by reading its first four bytes, turning them into
 * lowercase hex and matching that text against a fixed signature. Any failure counts as not a GIF.
 */
package com.bytedance.ep

import com.bytedance.common.utility.io.IoUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.FileInputStream
import kotlin.jvm.JvmStatic

object GifFileChecker {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * Returns null for null or empty input, otherwise two hex digits per byte; for example, bytes
     * 7 and -1 give "07ff".
     */
    private fun toHexString(bArr: ByteArray?): String? {
        val proxy = PatchProxy.proxy(arrayOf(bArr), this, patchRedirect, false, 2)
        if (proxy.isSupported) {
            return proxy.result as String?
        }
        val sb = StringBuilder()
        if (bArr == null || bArr.isEmpty()) {
            return null
        }
        bArr.forEach {
            // Masking with 255 drops sign extension, so -1 becomes "ff" rather than "ffffffff".
            val hexString = Integer.toHexString(it.toInt() and 255)
            if (hexString.length < 2) {
                sb.append(0)
            }
            sb.append(hexString)
        }
        return sb.toString()
    }

    @JvmStatic
    fun isGifFile(str: String?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(str), null, patchRedirect, true, 1)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        var fileInputStream: FileInputStream? = null
        return try {
            fileInputStream = FileInputStream(str)
            val header = ByteArray(4)
            fileInputStream.read(header, 0, 4)
            // GIF files start with the magic bytes "GIF8"
            toHexString(header)?.contains("47494638") ?: false
        } catch (e: Throwable) {
            // Any exception, such as a missing file or a null path, makes the result false. The
            // finally block still closes the stream, even when it was never opened.
            false
        } finally {
            IoUtils.closeQuietly(fileInputStream)
        }
    }
}
