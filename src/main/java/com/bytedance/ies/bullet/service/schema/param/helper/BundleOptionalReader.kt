/*
 * Adapts a Bundle extension lambda to a two-argument function that runs it only when the key is
 * present, otherwise returning null.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import android.os.Bundle

class BundleOptionalReader (
    private val valueParser: Bundle.(key: String) -> Any?
) : Function2<Bundle, String, Any?> {
    override fun invoke(bundle: Bundle, key: String): Any? {
        return if (bundle.containsKey(key)) valueParser.invoke(bundle, key) else null
    }
}
