/*
 * Describes a "voice" scene request with action "verify". It adds the same dialog-size-v2 flag and
 * timeout as the smarter variant, but allows 12 retries instead of 5.
 */
package com.bytedance.bdturing.verify.params

import com.bytedance.bdturing.utils.UrlUtils
import com.bytedance.bdturing.setting.global.GlobalSettings

class VoiceVerifyParams : VerifyParams() {
    override fun appendQuery(queryBuilder: StringBuilder) {
        UrlUtils.appendParam(queryBuilder, "use_dialog_size_v2", GlobalSettings.isDialogSizeV2Enabled())
    }

    override fun getAction()  = "verify"

    override fun getScene() = "voice"

    override fun getTimeoutMillis() = 6000

    override fun getMaxRetries() = 12

}
