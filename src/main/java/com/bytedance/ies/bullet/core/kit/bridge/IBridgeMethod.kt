/*
 * A bridge component that is invoked with JSON parameters and reports back through its own
 * callback type.
 */
package com.bytedance.ies.bullet.core.kit.bridge

import com.bytedance.ies.bullet.core.common.IComponent
import org.json.JSONObject

interface IBridgeMethod: IComponent, IBridge {

    companion object DefaultHolder

    /**
     * Access levels a bridge method can carry.
     */
    enum class Access {
        PUBLIC,
        PRIVATE,
        PROTECT
    }

    fun invoke(params: JSONObject, callback: Callback2)

    /**
     * Callback2 adds nothing to IBridge.Callback and only narrows the type that invoke accepts.
     */
    interface Callback2 : IBridge.Callback
}
