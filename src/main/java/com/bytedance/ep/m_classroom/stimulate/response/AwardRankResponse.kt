/*
 * Holds the parsed award rank reply: the rank list, the caller's own entry, the group ranking and
 * a total count, read by Gson from snake_case keys. parse turns a raw JSON string into an
 * instance, or into null when there is no input or when parsing fails.
 */
package com.bytedance.ep.m_classroom.stimulate.response

import com.bytedance.ep.m_classroom.network.SDKApiResponse
import com.bytedance.ep.m_classroom.stimulate.common.AwardRankItem
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.classroom.base.utils.GsonHolder
import com.google.gson.annotations.SerializedName

class AwardRankResponse : SDKApiResponse() {

    @field:SerializedName("rank_list")
    var awards: List<AwardRankItem>? = null

    @field:SerializedName("group_award_rank")
    var groupAwardRank: GroupAwardRank? = null

    @field:SerializedName("self")
    var self: AwardRankItem? = null

    /**
     * Stays 0 when the key is absent, because Gson keeps the value set by the constructor.
     */
    @field:SerializedName("total_count")
    var totalCount : Int = 0

    companion object {
        // Hotfix redirect; when set, patched methods are dispatched through it.
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        fun parse(response: String?): AwardRankResponse? {
            val performHotfix =
                PatchProxy.proxy(arrayOf<Any?>(response), this, patchRedirect, false, 10152)
            if (performHotfix.isSupported) {
                return performHotfix.result as AwardRankResponse?
            }
            if (response == null) {
                return null
            }
            // Any exception, including malformed JSON, becomes null, so callers cannot tell bad
            // input apart from a null argument.
            return try {
                GsonHolder.gson.fromJson(response, AwardRankResponse::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
