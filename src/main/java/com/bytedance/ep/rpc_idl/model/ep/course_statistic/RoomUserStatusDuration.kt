/*
 * Holds one status code with its start and end times as Gson fields with zero defaults, and is
 * Java-serializable.
 */
package com.bytedance.ep.rpc_idl.model.ep.course_statistic

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * status is a plain Int rather than an enum, so any code is kept without a check; because every
 * parameter has a default, a no-arg constructor exists and absent JSON keys stay 0.
 */
data class RoomUserStatusDuration(@SerializedName("status") var status: Int = 0,
                                  @SerializedName("start_time") var startTime: Long = 0L,
                                  @SerializedName("end_time") var endTime: Long = 0L) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 0x1

    }

    /**
     * Gives the same format as the generated one, for example RoomUserStatusDuration(status=1,
     * startTime=10, endTime=20).
     */
    override fun toString(): String {
        val strBuilder = StringBuilder()
        strBuilder.append("RoomUserStatusDuration(")
        strBuilder.append("status=").append(status).append(", ")
        strBuilder.append("startTime=").append(startTime).append(", ")
        strBuilder.append("endTime=").append(endTime)
        strBuilder.append(")")
        return strBuilder.toString()

    }

}
