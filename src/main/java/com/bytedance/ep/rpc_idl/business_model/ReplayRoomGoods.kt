/*
 * Wraps a RoomGoods with a nullable replay count for JSON and Java serialization, and bases
 * equality on goods id, goods version and count only. Each override first calls PatchProxy.proxy
 * with the shared changeQuickRedirect. When the returned result reports isSupported, that value is
 * returned instead of the local computation.
 */
package com.bytedance.ep.rpc_idl.business_model

import com.bytedance.ep.rpc_idl.model.ep.apistudentroom.RoomGoods
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReplayRoomGoods(
    @SerializedName("replay_count") var replayCount: Int? = 0,
    @SerializedName("room_goods") var roomGoods: RoomGoods,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 24877)
        if (proxyResult.isSupported) return proxyResult.result as Boolean

        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ReplayRoomGoods

        // Only goodsId and goodsVersion of roomGoods are compared, so two wrappers whose RoomGoods
        // differ in other fields still count as equal.
        if (roomGoods.goodsId != other.roomGoods.goodsId) return false
        if (roomGoods.goodsVersion != other.roomGoods.goodsVersion) return false
        if (replayCount != other.replayCount) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24876)
        if (proxyResult.isSupported) return proxyResult.result as Int

        // Uses the same three values as equals, so equal objects hash alike; a null replayCount
        // hashes to 0 through Kotlin's nullable hashCode.
        var result = replayCount.hashCode()
        result = 31 * result + roomGoods.goodsId.hashCode()
        result = 31 * result + roomGoods.goodsVersion.hashCode()
        return result
    }

    override fun toString(): String {
        return PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24879).run {
            if (isSupported) return@run result as String
            "ReplayRoomGoods(replayCount=$replayCount, roomGoods=$roomGoods)"
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
