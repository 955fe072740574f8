/*
 * Wraps one stimulate message parsed from JSON: a type code, an extra string, a millisecond
 * timestamp and award data. parse turns raw text into an instance, and getRealObtainedAwards takes
 * the obtained awards from the nested AwardContent first and falls back to the top-level list.
 */
package com.bytedance.ep.m_classroom.stimulate.common

import com.edu.classroom.base.utils.GsonHolder
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StimulateContent : Serializable {

    @SerializedName("stimulate_biz_type")
    var type: Int? = 0

    @SerializedName("stimulate_biz_extra")
    var stimulateExtra: String? = ""

    @SerializedName("ts_ms")
    var tsMs: Long? = 0L

    @SerializedName("award_content")
    var awardContent: AwardContent? = null

    // awardContent 中没有获奖列表时使用这个字段
    @SerializedName("obtained_awards")
    var obtainedAwards: List<Award>? = null
        private set

    /**
     * Returns null only when both sources are null; a non-null but empty nested list still wins
     * over the top-level one.
     */
    fun getRealObtainedAwards(): List<Award>? {
        return awardContent?.obtainedAwards ?: obtainedAwards
    }

    companion object {
        /**
         * Returns null for null input or for any exception thrown while parsing, so callers must
         * null-check the result.
         */
        fun parse(content: String?): StimulateContent? {
            if (content == null) {
                return null
            }
            val stimulateContent = try {
                GsonHolder.gson.fromJson(content, StimulateContent::class.java)
            } catch (exception: Exception) {
                null
            }
            return stimulateContent
        }
    }

}
