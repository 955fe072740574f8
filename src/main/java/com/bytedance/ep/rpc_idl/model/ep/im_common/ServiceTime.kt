/*
 * Serializable model for service hours.
 */
package com.bytedance.ep.rpc_idl.model.ep.im_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

/**
 * The hours a service answers.
 */
class ServiceTime : Serializable {
    /**
     * A null hotfix slot and a serialVersionUID of 1.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
