/*
 * Holds four Int limits for banners that Gson reads from snake_case JSON keys, and the class is
 * Java-serializable. Every field is a public mutable @JvmField, and each one defaults to 0 when it
 * is absent. hashCode and toString first ask PatchProxy.proxy whether to return a supplied result,
 * while equals always runs its own field comparison.
 */
package com.bytedance.ep.rpc_idl.model.ep.apibanner

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * banner配置信息
 */
data class Config (
    /**
     * banner 候选池的总数
     */
    @JvmField
    @SerializedName("candidate_pool")
    var candidatePool: Int = 0,
    /**
     * 24h点击上限
     */
    @JvmField
    @SerializedName("day_bound")
    var dayBound: Int = 0,
    /**
     * 单次使用规模
     */
    @JvmField
    @SerializedName("single_bound")
    var singleBound: Int = 0,
    /**
     * 单个位置轮播最大数量
     */
    @JvmField
    @SerializedName("carousel_num")
    var carouselNum: Int = 0,
):Serializable{
    companion object {
        /**
         * This static field is shared by all instances, and the hashCode and toString checks below
         * read it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Keeping this value at 1L lets streams written before a field change still deserialize,
         * as long as the layout stays compatible.
         */
        private const val serialVersionUID = 1L
    }
    /**
     * There is no PatchProxy step here, so equality always requires all four Int fields to match
     * exactly.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Config) return false
        val otherTmp = other
        if (this.candidatePool != otherTmp.candidatePool) return false
        if (this.dayBound != otherTmp.dayBound) return false
        if (this.singleBound != otherTmp.singleBound) return false
        if (this.carouselNum != otherTmp.carouselNum) return false
        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25151)
        if (result.isSupported) {
            return result.result as Int
        }
        // The four fields are folded in declaration order with the 31 multiplier, so for 1, 2, 3,
        // 4 the steps give 1, 33, 1026, 31810. Large values wrap on Int overflow without error,
        // and reordering the lines changes every hash.
        var result1 = this.candidatePool.hashCode()
        result1 = 31 * result1 + this.dayBound.hashCode()
        result1 = 31 * result1 + this.singleBound.hashCode()
        result1 = 31 * result1 + this.carouselNum.hashCode()
        return result1
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25152)
        if (result.isSupported) {
            return result.result as String
        }
        // All four values are printed in declaration order, and defaults show as 0.
        return "Config(candidatePool=${this.candidatePool}, dayBound=${this.dayBound}, singleBound=${this.singleBound}, carouselNum=${this.carouselNum})"
    }
}
