/*
 * Holds one growth-score rule as a Serializable data class that Gson maps by the SerializedName
 * keys: a scene code and a score, plus thresholds for vote status, watch time, watch percentage
 * and accuracy. Its equals, hashCode and toString each first pass their arguments, this and
 * changeQuickRedirect to PatchProxy.proxy. When the result reports isSupported, they cast and
 * return it. Otherwise they run the field-by-field logic below.
 */
package com.bytedance.ep.rpc_idl.model.ep.growscore

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/** 成长分配置 **/
data class GrowScoreConf(
    /** 场景类型 **/
    @SerializedName("scene") @JvmField var scene: Int = 0,
    /** 分数 **/
    @SerializedName("score") @JvmField var score: Long = 0L,
    @SerializedName("vote_status_in") @JvmField var voteStatusIn: MutableList<Int>? = null,
    /** 看课时长 **/
    @SerializedName("watch_time_gte") @JvmField var watchTimeGte: Long = 0L,
    /** 看课进度 **/
    @SerializedName("watch_pct_gte") @JvmField var watchPctGte: Double = 0.0,
    /** 测验/试卷 正确率 **/
    @SerializedName("accuracy_gte") @JvmField var accuracyGte: Long = 0L
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
        /**
         * This is static and mutable and starts null, and every PatchProxy.proxy call in this
         * class reads it.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27420); if (proxy.isSupported) { return proxy.result as Boolean }
        if (this === other) return true

        if (other !is GrowScoreConf) return false

        if (this.scene != other.scene) return false
        if (this.score != other.score) return false
        // This compares list contents in order, and null equals only null, so a null list and an
        // empty list differ.
        if (this.voteStatusIn != other.voteStatusIn) return false
        if (this.watchTimeGte != other.watchTimeGte) return false
        // The Double is compared with equals, the same value that feeds watchPctGte.hashCode in
        // hashCode.
        if (!this.watchPctGte.equals(other.watchPctGte)) return false
        if (this.accuracyGte != other.accuracyGte) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27419); if (proxy.isSupported) { return proxy.result as Int }
        // The fields are folded in declaration order with multiplier 31, and the Int arithmetic
        // wraps on overflow; a null voteStatusIn adds 0. With all defaults the hash is 0. With
        // scene=1, score=5 and the rest default, it steps through 1, 36, 1116, 34596, 1072476 and
        // 33246756.
        var result = scene
        result = 31 * result + score.hashCode()
        result = 31 * result + (voteStatusIn?.hashCode() ?: 0)
        result = 31 * result + watchTimeGte.hashCode()
        result = 31 * result + watchPctGte.hashCode()
        result = 31 * result + accuracyGte.hashCode()
        return result
    }

    override fun toString(): String {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27421); if (proxy.isSupported) { return proxy.result as String }
        val sb = StringBuilder()

        // The output follows declaration order, and a null voteStatusIn prints as "null".
        sb.append("GrowScoreConf(scene=").append(scene)
        sb.append(", score=").append(score)
        sb.append(", voteStatusIn=").append(voteStatusIn)
        sb.append(", watchTimeGte=").append(watchTimeGte)
        sb.append(", watchPctGte=").append(watchPctGte)
        sb.append(", accuracyGte=").append(accuracyGte)
        sb.append(")")

        return sb.toString()
    }
}
