/*
 * Holds three Double statistics, a use count, an answer count and a correct rate, mapped by Gson
 * from use_cnt, answer_cnt and correct_rate and Java-serializable. As in the other records here,
 * each override asks PatchProxy.proxy first through the static changeQuickRedirect and returns its
 * value when isSupported, otherwise comparing, hashing or printing the three numbers.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult

data class Portrait constructor(@com.google.gson.annotations.SerializedName("use_cnt")
 var useCnt: Double = 0.0, @com.google.gson.annotations.SerializedName("answer_cnt")
 var answerCnt: Double = 0.0, @com.google.gson.annotations.SerializedName("correct_rate")
 var correctRate: Double = 0.0) : java.io.Serializable{

    override fun equals(other: Any?): Boolean {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.Portrait.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, __fixQuickRedirect, false, 25036)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is Portrait) return false

        // Double.equals, not ==, decides here: NaN equals NaN and 0.0 differs from -0.0, which
        // keeps equals consistent with the hash below.
        if (!useCnt.equals(other.useCnt)) return false
        if (!answerCnt.equals(other.answerCnt)) return false
        if (!correctRate.equals(other.correctRate)) return false

        return true
    }

    override fun hashCode(): Int {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.Portrait.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, __fixQuickRedirect, false, 25035)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Double.hashCode folds the value's 64-bit pattern into an Int; 0.0 hashes to 0, so a
        // Portrait with all three defaults hashes to 0.
        var result = useCnt.hashCode()
        result = 31 * result + answerCnt.hashCode()
        result = 31 * result + correctRate.hashCode()
        return result
    }
    override fun toString(): String {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.Portrait.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, __fixQuickRedirect, false, 25037)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "Portrait(useCnt=$useCnt, answerCnt=$answerCnt, correctRate=$correctRate)"
    }

    companion object {
        /**
         * Static hook read by all three overrides before they run their own code.
         */
        @JvmField var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }
}
