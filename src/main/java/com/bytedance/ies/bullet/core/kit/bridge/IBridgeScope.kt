/*
 * A named scope of bridges that can hold child scopes, accept another scope attached to it, and
 * invoke bridges by a list of function names.
 */
package com.bytedance.ies.bullet.core.kit.bridge

import com.bytedance.ies.bullet.core.common.IComponent

interface IBridgeScope: IComponent {

    /**
     * The message is the given scope string followed by "not found".
     */
    class BridgeNotFoundException(scope: String): Exception("$scope not found")

    fun getScopeName(): String

    fun attachScope(scopeMap: IBridgeScope, removeExists: Boolean)

    /**
     * funcNames is a list, not a single name, and failures are reported through reject, separately
     * from the bridge callback.
     */
    fun invokeBridge(
            funcNames: List<String>,
            params: Any,
            callback: IBridge.Callback,
            reject: (Throwable) -> Unit
    )

    fun getChildScopes(): Map<String, IBridgeScope>

    fun getBridges(): Map<String, IBridge>
}
