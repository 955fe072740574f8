/*
 * Describes one receivable item. It holds its type, whether it can be received and why not, a
 * Cell, a schema string, a first-lesson start time, a deadline, and the receive and sku ids, each
 * given as both a Long and a string. Every parameter has a default, so the class gets a
 * no-argument constructor and Gson leaves missing keys at 0, false or null. equals and hashCode
 * use all eleven fields in the same order. Each of the three methods first checks PatchProxy.proxy
 * and returns its result when isSupported is true.
 */
package com.bytedance.ep.rpc_idl.model.ep.apipopup

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.io.Serializable

/**
 * The fields are public mutable JvmFields. Changing one after the object has been stored in a
 * hash-based set, or used as a map key, changes its hashCode and can leave it unfindable.
 */
data class ReceiveContent(@com.google.gson.annotations.SerializedName("receive_type")
                          @JvmField var receiveType:Int = 0,@com.google.gson.annotations.SerializedName("can_receive")
                          @JvmField var canReceive:Boolean = false,@com.google.gson.annotations.SerializedName("cannot_receive_reason")
                          @JvmField var cannotReceiveReason:String? = null,@com.google.gson.annotations.SerializedName("cell_data")
                          @JvmField var cellData:Cell? = null,@com.google.gson.annotations.SerializedName("schema")
                          @JvmField var schema:String? = null,@com.google.gson.annotations.SerializedName("first_lesson_start_time")
                          @JvmField var firstLessonStartTime:Long = 0L,@com.google.gson.annotations.SerializedName("receive_id")
                          @JvmField var receiveId:Long = 0L,@com.google.gson.annotations.SerializedName("receive_id_str")
                          @JvmField var receiveIdStr:String? = null,@com.google.gson.annotations.SerializedName("receive_deadline")
                          @JvmField var receiveDeadline:Long = 0L,@com.google.gson.annotations.SerializedName("sku_id")
                          @JvmField var skuId:Long = 0L,@com.google.gson.annotations.SerializedName("sku_id_str")
                          @JvmField var skuIdStr:String? = null): Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val serialVersionUID: Long = 1L
    }
    override fun equals(other: Any?): Boolean {
        // When the proxy reports isSupported, its result is returned as the answer and no field is
        // compared.
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25852)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is ReceiveContent) {
            return false
        }
        if (this.receiveType != other.receiveType) {
            return false
        }
        if (this.canReceive != other.canReceive) {
            return false
        }
        if (this.cannotReceiveReason != other.cannotReceiveReason) {
            return false
        }
        // cellData is compared through Cell's own equals, and a null cell matches only another
        // null cell.
        if (this.cellData != other.cellData) {
            return false
        }
        if (this.schema != other.schema) {
            return false
        }
        if (this.firstLessonStartTime != other.firstLessonStartTime) {
            return false
        }
        if (this.receiveId != other.receiveId) {
            return false
        }
        if (this.receiveIdStr != other.receiveIdStr) {
            return false
        }
        if (this.receiveDeadline != other.receiveDeadline) {
            return false
        }
        if (this.skuId != other.skuId) {
            return false
        }
        if (this.skuIdStr != other.skuIdStr) {
            return false
        }
        return true
    }
    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25850)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Starts from receiveType itself, then folds in each later field as result * 31 + field
        // hash, in the same order equals checks them. Int arithmetic wraps silently on overflow.
        var result = this.receiveType
        // A Boolean adds 1 for true and 0 for false. For example, receiveType 2 with canReceive
        // true gives 2 * 31 + 1 = 63 before the next field is folded in.
        result = result * 31 + if (this.canReceive)  1 else 0
        result = result * 31 + (this.cannotReceiveReason?.hashCode() ?: 0)
        result = result * 31 + (this.cellData?.hashCode() ?: 0)
        result = result * 31 + (this.schema?.hashCode() ?: 0)
        // A Long hashes as (value xor (value ushr 32)).toInt(), so a non-negative value below 2^31
        // contributes itself. A time of 0 therefore adds the same 0 as a null string field.
        result = result * 31 + (this.firstLessonStartTime?.hashCode() ?: 0)
        result = result * 31 + (this.receiveId?.hashCode() ?: 0)
        result = result * 31 + (this.receiveIdStr?.hashCode() ?: 0)
        result = result * 31 + (this.receiveDeadline?.hashCode() ?: 0)
        result = result * 31 + (this.skuId?.hashCode() ?: 0)
        result = result * 31 + (this.skuIdStr?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25853)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // Every field is printed, including both forms of each id. cellData appears through Cell's
        // own toString.
        return "ReceiveContent(receiveType=${this.receiveType}, canReceive=${this.canReceive}, cannotReceiveReason=${this.cannotReceiveReason}, cellData=${this.cellData}, schema=${this.schema}, firstLessonStartTime=${this.firstLessonStartTime}, receiveId=${this.receiveId}, receiveIdStr=${this.receiveIdStr}, receiveDeadline=${this.receiveDeadline}, skuId=${this.skuId}, skuIdStr=${this.skuIdStr})"
    }
}
