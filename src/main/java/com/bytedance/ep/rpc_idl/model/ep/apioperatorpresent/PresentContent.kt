/*
 * Holds one giftable item read from JSON through Gson's @SerializedName keys: its sku, whether it
 * can be received and the reason code if not, current and original price, a receive deadline, a
 * teacher name, a schema string and nested Cell data. The class is Serializable and overrides
 * equals, hashCode and toString. Each override first calls PatchProxy.proxy with the shared
 * changeQuickRedirect and a fixed id. When the returned result reports isSupported, that result is
 * returned as is, so the field-by-field logic runs only otherwise.
 */
package com.bytedance.ep.rpc_idl.model.ep.apioperatorpresent

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is a mutable var with a default of 0, false or null. Changing one after the
 * instance is stored in a hash-based set or map changes its hashCode, and the entry then cannot be
 * found.
 */
data class PresentContent(
    //skuId
    @SerializedName("sku_id") var skuId: Long = 0,
    //是否可领取
    @SerializedName("can_receive") var canReceive: Boolean = false,
    //不可领取原因
    @SerializedName("cannot_receive_reason") var cannotReceiveReason: Int = 0,
    //cell数据
    @SerializedName("cell_data") var cellData: Cell? = null,
    //现价
    @SerializedName("present_price") var presentPrice: Long = 0,
    //原价
    @SerializedName("price") var price: Long = 0,
    //领赠截止时间
    @SerializedName("receive_dealine") var receiveDealine: Long = 0,
    //老师名称
    @SerializedName("teacher_name") var teacherName: String? = null,
    @SerializedName("schema") var schema: String? = null
): Serializable {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Java serialization checks this value when reading a stream, and a different value on the
         * reading side raises InvalidClassException.
         */
        private const val serialVersionUID: Long = 1
    }

    /**
     * Compares every property in declaration order and returns false at the first mismatch.
     * cellData is compared with Cell's own equals and the strings by content, and two nulls count
     * as equal.
     */
    override fun equals(`object`: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(`object`), this, changeQuickRedirect, false, 25810)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === `object`) {
            return true
        } else if (`object` !is PresentContent) {
            return false
        } else {
            if (this.skuId != `object`.skuId) {
                return false
            } else if (this.canReceive != `object`.canReceive) {
                return false
            } else if (this.cannotReceiveReason != `object`.cannotReceiveReason) {
                return false
            } else if (this.cellData != `object`.cellData) {
                return false
            } else if (this.presentPrice != `object`.presentPrice) {
                return false
            } else if (this.price != `object`.price) {
                return false
            } else if (this.receiveDealine != `object`.receiveDealine) {
                return false
            } else if (this.teacherName != `object`.teacherName) {
                return false
            } else {
                return if (this.schema != `object`.schema) {
                    false
                } else {
                    true
                }
            }
        }
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25809)
        if (result.isSupported) {
            return result.result as Int
        }
        var hash = this.skuId.hashCode()
        val canReceiveHash = if (this.canReceive) {
            1
        } else {
            0
        }
        // The Boolean contributes 1 or 0 rather than Boolean.hashCode. For example, skuId 5,
        // canReceive true and cannotReceiveReason 0 give (5*31+1)*31+0 = 4836 at this point. Int
        // arithmetic wraps silently on overflow.
        hash = (hash * 31 + canReceiveHash) * 31 + this.cannotReceiveReason
        val cellHash: Int
        if (this.cellData != null) {
            cellHash = this.cellData.hashCode()
        } else {
            cellHash = 0
        }
        hash = hash * 31 + cellHash

        // The Long prices and deadline fold in through Long.hashCode, which XORs their high and
        // low 32 bits. Each property that equals compares also feeds the hash, which keeps the two
        // consistent.
        hash = ((hash * 31 + this.presentPrice.hashCode()) * 31 + this.price.hashCode()) * 31 + this.receiveDealine.hashCode()
        hash = hash * 31 + (if (this.teacherName != null) this.teacherName.hashCode() else 0)
        return hash * 31 + (if (this.schema != null) this.schema.hashCode() else 0)
    }

    /**
     * Lists every property in declaration order and relies on Cell's own toString for cellData.
     */
    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25811)
        return if (result.isSupported) result.result as String else "PresentContent(skuId=" + this.skuId + ", canReceive=" + this.canReceive + ", cannotReceiveReason=" + this.cannotReceiveReason + ", cellData=" + this.cellData + ", presentPrice=" + this.presentPrice + ", price=" + this.price + ", receiveDealine=" + this.receiveDealine + ", teacherName=" + this.teacherName + ", schema=" + this.schema + ")"
    }
}
