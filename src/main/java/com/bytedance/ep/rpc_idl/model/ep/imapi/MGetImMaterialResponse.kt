/*
 * Serializable reply type for the material batch fetch.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

/**
 * The answer to /ep/im/m_get_material/.
 */
class MGetImMaterialResponse : Serializable {
    /**
     * Companion: null hotfix slot, fixed version id of 1.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
