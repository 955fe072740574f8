/*
 * Request body naming one learning task by its task_id. Java code reads the field directly through
 * @JvmField. Each of equals, hashCode and toString defers first to PatchProxy.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FinishLearnTaskRequest(
	@SerializedName("task_id") @JvmField var taskId: Long? = null
) :Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
		/**
		 * A fixed serialVersionUID stops Java serialization from computing one from the class
		 * shape, so adding a field does not by itself reject previously serialized instances.
		 */
		private const val serialVersionUID = 1L
	}

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25462)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is FinishLearnTaskRequest) return false

        if (taskId != other.taskId) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25461)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Long.hashCode folds the high and low 32 bits together, so taskId 5 gives 5; a null
        // taskId gives 0.
        return taskId?.hashCode() ?: 0
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25464)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "FinishLearnTaskRequest(taskId=$taskId)"
    }

}
