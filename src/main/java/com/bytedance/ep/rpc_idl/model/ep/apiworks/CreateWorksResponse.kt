/*
 * Gson sets worksId from works_id, leaving it null when the reply lacks the key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiworks

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The answer to /ep/works/create/: the new works' id.
 */
data class CreateWorksResponse(
    @SerializedName("works_id")
    var worksId: String? = null
) : Serializable {
    /**
     * Fixed serialVersionUID keeps the serialized version id constant.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
