/*
 * Copies plain text to the system clipboard through a strategy picked once by API level:
 * ClipboardSuite with a certificate token from API 11, otherwise the deprecated text
 * ClipboardManager. copyText drops calls with null arguments and swallows every exception, so a
 * failed copy is silent.
 */
package com.bytedance.ep.utils

import android.content.ClipData
import android.content.Context
import android.os.Build
import com.bytedance.bpea.cert.token.TokenCert
import com.bytedance.timon.clipboard.suite.ClipboardSuite

object ClipboardUtils {

    interface ClipboardAction {
        fun copy(cert: TokenCert, context: Context, label: CharSequence?, text: CharSequence?)
    }

    class TimonClipboard : ClipboardAction {
        override fun copy(cert: TokenCert, context: Context, label: CharSequence?, text: CharSequence?) {
            val clipData = ClipData.newPlainText(label, text)
            ClipboardSuite.setPrimaryClip(cert, clipData)
        }
    }

    /**
     * Ignores both cert and label, and sets only the text.
     */
    class LegacyClipboard : ClipboardAction {
        override fun copy(cert: TokenCert, context: Context, label: CharSequence?, text: CharSequence?) {
            @Suppress("DEPRECATION")
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
            @Suppress("DEPRECATION")
            clipboard.text = text
        }
    }

    /**
     * Evaluated once, when ClipboardUtils is first accessed, and not changed afterwards.
     */
    private var clipboardImpl: ClipboardAction = if (Build.VERSION.SDK_INT >= 11) {
        TimonClipboard()
    } else {
        LegacyClipboard()
    }

    fun copyText(context: Context?, label: CharSequence?, text: CharSequence?, cert: TokenCert) {
        // Any null argument makes the call a no-op with no error.
        if (context != null && label != null && text != null) {
            try {
                clipboardImpl.copy(cert, context, label, text)
            } catch (e: Throwable) {
                // ignored
            }
        }
    }
}
