/*
 * Groups the diggs on one work: a numeric works id, a list of WorksDiggInfo entries and a digg_num
 * count, all mapped by Gson from snake_case keys. As in WorksDiggInfo, each override asks
 * PatchProxy first and falls back to its own field logic only when the proxy result is
 * unsupported.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelworks

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WorksDiggInner constructor(
    @JvmField
    @SerializedName("works_id")
    var worksId: Long = 0,
    @JvmField
    @SerializedName("digg_list")
    var diggList: List<WorksDiggInfo>? = null,
    @JvmField
    @SerializedName("digg_num")
    var diggNum: Long = 0
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(other),
            this,
            changeQuickRedirect,
            false,
            28468
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is WorksDiggInner) return false

        if (worksId != other.worksId) return false
        // List equality compares entries in order, using WorksDiggInfo.equals for each pair.
        if (diggList != other.diggList) return false
        // diggNum is stored on its own and is never checked against the size of diggList.
        if (diggNum != other.diggNum) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            28467
        )
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Here worksId is a Long, not a String as in WorksDiggInfo, so its hash folds the high and
        // low 32 bits, and a null diggList adds 0. For example, worksId 2, a null list and diggNum
        // 3 give 2, then 62, then 1925.
        var result = worksId.hashCode()
        result = 31 * result + (diggList?.hashCode() ?: 0)
        result = 31 * result + diggNum.hashCode()
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            28469
        )
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "WorksDiggInner(worksId=$worksId, diggList=$diggList, diggNum=$diggNum)"
    }

    companion object {
        /**
         * A fixed stream id keeps serialized instances readable after the class is recompiled.
         */
        private const val serialVersionUID: Long = 1

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


}
