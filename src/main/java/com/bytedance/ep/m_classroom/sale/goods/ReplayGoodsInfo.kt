/*
 * Replay cart product that adds replayCount to GoodsInfo and widens equality to goodsId,
 * goodsVersion and replayCount. Its companion declares its own changeQuickRedirect, and this
 * equals uses that one instead of the parent's.
 */
package com.bytedance.ep.m_classroom.sale.goods

import com.google.gson.annotations.SerializedName
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult

// 回放商品
class ReplayGoodsInfo : GoodsInfo() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SerializedName("replay_count")
    var replayCount: Int? = 0

    override fun equals(other: Any?): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 4337)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }

        if (this === other) {
            return true
        }
        if (other?.javaClass != javaClass) {
            return false
        }
        val that = other as ReplayGoodsInfo?

        if (goodsId != that!!.goodsId) {
            return false
        }

        if (goodsVersion != that.goodsVersion) {
            return false
        }

        // Example: the same id and version with replayCount 0 on one side and null on the other
        // give false, since the default 0 differs from an explicit JSON null.
        return replayCount == that.replayCount
    }
}
