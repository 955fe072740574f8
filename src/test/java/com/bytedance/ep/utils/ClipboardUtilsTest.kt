/*
 * Checks that ClipboardUtils.copyText, given a TokenCert, goes through the privacy check. With no
 * policy for that certificate in this test app, the call returns without throwing and the system
 * clipboard gets no primary clip.
 */
package com.bytedance.ep.utils

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import com.bytedance.bpea.cert.token.TokenCert
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClipboardUtilsTest {

    @Test
    fun copyGoesThroughThePrivacySuiteWhichRefusesItWithoutACrash() {
        val app = RuntimeEnvironment.getApplication()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // The call itself is the crash check, because any exception here fails the test before the
        // clipboard is inspected.
        ClipboardUtils.copyText(app, "refund", "order 42", TokenCert.with("bpea-refund-copy"))

        // the suite has no policy for the call, so nothing reaches the clipboard
        assertFalse(clipboard.hasPrimaryClip())
    }
}
