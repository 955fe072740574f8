/*
 * Serializable Gson model holding a single Int audit status, which defaults to 0 when audit_status
 * is absent.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Audit(
    @SerializedName("audit_status")

    var auditStatus: Int = 0
) : Serializable {
    companion object AuditCompanion {
        /**
         * Kept at 1 so earlier serialized forms still deserialize.
         */
        private const val serialVersionUID = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?= null

    }
}
