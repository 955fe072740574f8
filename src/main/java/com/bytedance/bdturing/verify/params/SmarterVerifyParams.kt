/*
 * Describes a "smarter_verify" request: it adds the global dialog-size-v2 flag to the query and
 * gives a timeout of 6000 and at most 5 retries.
 */
package com.bytedance.bdturing.verify.params

import com.bytedance.bdturing.utils.UrlUtils
import com.bytedance.bdturing.setting.global.GlobalSettings
import org.json.JSONObject

class SmarterVerifyParams : VerifyParams() {
    private var action: String? = null
    private var extraJson: JSONObject? = null
    override fun appendQuery(queryBuilder: StringBuilder) {
        // The flag is read from GlobalSettings each time a query is built, not stored.
        UrlUtils.appendParam(queryBuilder, "use_dialog_size_v2", GlobalSettings.isDialogSizeV2Enabled())
    }

    override fun getAction(): String? = action

    override fun getScene() = "smarter_verify"

    override fun getTimeoutMillis() = 6000

    override fun getMaxRetries() = 5

    fun getExtraJson() = extraJson

}
