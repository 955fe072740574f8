/*
 * Serializable model of one sign-in platform entry.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

/**
 * A sign-in platform the check-in offers.
 */
class OauthConf : Serializable {
    /**
     * Fixed serialVersionUID plus a null hotfix slot.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
