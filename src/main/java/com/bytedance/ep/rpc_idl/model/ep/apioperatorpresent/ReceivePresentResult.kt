/*
 * Describes the outcome for one course: its id, an integer receive status, an integer reason code
 * for why it cannot be received, optional nested Cell data and a schema string. Like the other
 * models here it is Serializable and mapped by @SerializedName. Its equals, hashCode and toString
 * return PatchProxy.proxy's result when isSupported is true and otherwise work field by field.
 */
package com.bytedance.ep.rpc_idl.model.ep.apioperatorpresent

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Lists of these make up ReceiveCourseResponse.receiveResult, so these overrides decide how whole
 * responses compare and hash.
 */
data class ReceivePresentResult(
    //course_id
    @SerializedName("course_id") var courseId: Long = 0,
    @SerializedName("receive_status") var receiveStatus: Int = 0,
    //不可领取原因
    @SerializedName("cannot_receive_reason") var cannotReceiveReason: Int = 0,
    //cell数据
    @SerializedName("cell_data") var cellData: Cell? = null,
    @SerializedName("schema") var schema: String? = null
): Serializable {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }

    /**
     * Checks courseId, receiveStatus, cannotReceiveReason, cellData and schema in that order and
     * stops at the first difference.
     */
    override fun equals(`object`: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(`object`), this, changeQuickRedirect, false, 25824)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === `object`) {
            return true
        } else if (`object` !is ReceivePresentResult) {
            return false
        } else {
            if (this.courseId != `object`.courseId) {
                return false
            } else if (this.receiveStatus != `object`.receiveStatus) {
                return false
            } else if (this.cannotReceiveReason != `object`.cannotReceiveReason) {
                return false
            } else if (this.cellData != `object`.cellData) {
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
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            25823
        )
        // The Int fields are added unchanged. For example, courseId 2, receiveStatus 1, reason 0
        // and a null cellData and schema give (((2*31+1)*31+0)*31+0)*31+0 = 1876833.
        return if (result.isSupported) result.result as Int else (((this.courseId.hashCode() * 31 + this.receiveStatus) * 31 + this.cannotReceiveReason) * 31 + (if (this.cellData != null) this.cellData.hashCode() else 0)) * 31 + (if (this.schema != null) this.schema.hashCode() else 0)
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25826)
        return if (result.isSupported) result.result as String else "ReceivePresentResult(courseId=" + this.courseId + ", receiveStatus=" + this.receiveStatus + ", cannotReceiveReason=" + this.cannotReceiveReason + ", cellData=" + this.cellData + ", schema=" + this.schema + ")"
    }
}
