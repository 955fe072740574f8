/*
 * Three static entry points read the primary clip, read its description, or set the primary clip,
 * and each one reads the switch again on every call. With the switch on, the call goes to the
 * suite with the given cert, and a BPEAException is printed and becomes either a null result or a
 * skipped write. With the switch off, the cert is ignored and the ClipboardManager is called
 * directly.
 */
package com.bytedance.helios.clipboard

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.cert.token.TokenCert
import com.bytedance.timon.clipboard.suite.ClipboardSuite
import kotlin.jvm.JvmStatic

/**
 * Routes clipboard access through the cert-checked clipboard suite when the switch is on,
 * otherwise calls the ClipboardManager directly.
 */
object ClipboardHook {

    /**
     * JvmStatic lets Java callers invoke this as a plain static method, with no INSTANCE
     * reference.
     */
    @JvmStatic
    fun getClipData(clipboardManager: ClipboardManager, cert: TokenCert?): ClipData? {
        return if (BpeaSwitch.isEnabled()) {
            try {
                ClipboardSuite.getPrimaryClip(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                // The caller gets the same null here as it would for an empty clipboard.
                null
            }
        } else {
            clipboardManager.primaryClip
        }
    }

    @JvmStatic
    fun getClipDescription(clipboardManager: ClipboardManager, cert: TokenCert?): ClipDescription? {
        return if (BpeaSwitch.isEnabled()) {
            try {
                ClipboardSuite.getPrimaryClipDescription(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        } else {
            clipboardManager.primaryClipDescription
        }
    }

    @JvmStatic
    fun setClipData(clipboardManager: ClipboardManager, clipData: ClipData, cert: TokenCert?) {
        if (BpeaSwitch.isEnabled()) {
            try {
                ClipboardSuite.setPrimaryClip(cert, clipData)
            } catch (e: BPEAException) {
                e.printStackTrace()
            }
        } else {
            clipboardManager.setPrimaryClip(clipData)
        }
    }
}
