/*
 * Holds one medal record decoded from JSON, with each property bound to a snake_case key through
 * Gson's SerializedName, and is Serializable so it can be passed whole. equals, hashCode and
 * toString are written out by hand, and each follows the same two steps. First it asks
 * PatchProxy.proxy, handing it changeQuickRedirect, and returns that result when isSupported is
 * set. Only otherwise does it run its own field-by-field code.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelincentive

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All eleven properties are mutable and default to 0, 0L or null. equals, hashCode and toString
 * each name every property explicitly, so a new property is ignored by all three until it is added
 * to each by hand.
 */
data class Medal(
        /* 勋章类型 */
        @SerializedName("medal_type") var medalType: Int = 0,
        /* 收到勋章的时间 */
        @SerializedName("receive_time") var receiveTime: Long = 0L,
        /* 该勋章的标识 */
        @SerializedName("business_id") var businessId: Long = 0L,
        /* 灰图链接 */
        @SerializedName("gray_medal_url") var grayMedalUrl: String? = null,
        /* 彩图链接 */
        @SerializedName("coloured_medal_url") var colouredMedalUrl: String? = null,
        /* 描述 */
        @SerializedName("medal_desc") var medalDesc: String? = null,
        /* 单条打卡时长 */
        @SerializedName("single_card_time") var singleCardTime: Int = 0,
        /* businessId的 string类型 */
        @SerializedName("business_id_str") var businessIdStr: String? = null,
        /* 收集数量 */
        @SerializedName("count") var count: Int = 0,
        // 彩色前景图
        @SerializedName("coloured_foreground_url") var colouredForegroundUrl: String? = null,
        @SerializedName("coloured_background_url") var colouredBackgroundUrl: String? = null



) :
        Serializable {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null;
        /**
         * Fixed Java serialization version. Instances serialized under a different value fail to
         * deserialize, so change it only when the serialized form is meant to break.
         */
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        // Each override passes its own numeric argument. When the proxy reports isSupported, its
        // result is cast and returned in place of the comparison below.
        val patchRedirect =
                PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28252)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }

        if (this === other) return true
        // Anything that is not a Medal, null included, is never equal.
        if (other !is Medal) return false

        if (medalType != other.medalType) return false
        if (receiveTime != other.receiveTime) return false
        if (businessId != other.businessId) return false
        // Nullable strings are compared with ==, so two nulls count as equal.
        if (grayMedalUrl != other.grayMedalUrl) return false
        if (colouredMedalUrl != other.colouredMedalUrl) return false
        if (medalDesc != other.medalDesc) return false
        if (singleCardTime != other.singleCardTime) return false
        if (businessIdStr != other.businessIdStr) return false
        if (count != other.count) return false
        if (colouredForegroundUrl != other.colouredForegroundUrl) return false
        if (colouredBackgroundUrl != other.colouredBackgroundUrl) return false
        return true
    }

    /**
     * Since properties are var, changing one after the instance is stored in a hash set or used as
     * a map key changes this value and strands the entry.
     */
    override fun hashCode(): Int {
        val patchRedirect = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28249)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }

        // Starts from medalType and folds in each property with multiplier 31, in the order equals
        // uses, with nulls as 0. For example, medalType=2 and receiveTime=1 give 31*2+1 = 63 after
        // the next line. Int overflow simply wraps.
        var result = medalType
        // Long.hashCode xors the high and low 32 bits, so 0L contributes 0.
        result = 31 * result + receiveTime.hashCode()
        result = 31 * result + businessId.hashCode()
        result = 31 * result + (grayMedalUrl?.hashCode() ?: 0)
        result = 31 * result + (colouredMedalUrl?.hashCode() ?: 0)
        result = 31 * result + (medalDesc?.hashCode() ?: 0)
        result = 31 * result + singleCardTime
        result = 31 * result + (businessIdStr?.hashCode() ?: 0)
        result = 31 * result + count
        result = 31 * result + (colouredForegroundUrl?.hashCode() ?: 0)
        result = 31 * result + (colouredBackgroundUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchRedirect =
                PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28253)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as String
        }

        return "Medal(medalType=$medalType, receiveTime=$receiveTime, businessId=$businessId, grayMedalUrl=$grayMedalUrl, colouredMedalUrl=$colouredMedalUrl, medalDesc=$medalDesc, singleCardTime=$singleCardTime, businessIdStr=$businessIdStr, count=$count, colouredForegroundUrl=$colouredForegroundUrl, colouredBackgroundUrl=$colouredBackgroundUrl)"
    }
}
