/*
 * Response carrying the list of currency configs under currency_config_list; the list stays null
 * when the key is missing.
 */
package com.bytedance.ep.m_classroom.stimulate.response

import com.bytedance.ep.m_classroom.network.SDKApiResponse
import com.bytedance.ep.m_classroom.stimulate.common.CurrencyConfig
import com.google.gson.annotations.SerializedName

class StimulateConfigResponse : SDKApiResponse() {
    @field:SerializedName("currency_config_list")
    var configs: List<CurrencyConfig>? = null
}
