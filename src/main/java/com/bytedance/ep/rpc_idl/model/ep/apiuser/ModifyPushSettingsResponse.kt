/*
 * Serializable reply type for the push-settings change.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

/**
 * The answer to /ep/user/modify_push_settings/.
 */
class ModifyPushSettingsResponse : Serializable {
    /**
     * The hotfix slot starts null and serialVersionUID stays at 1.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
