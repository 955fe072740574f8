/*
 * Serializable reply type for the edit call.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiworks

import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

/**
 * The answer to /ep/works/edit/.
 */
class EditWorksResponse : Serializable {
    /**
     * Null hotfix slot and a serialVersionUID fixed at 1.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
