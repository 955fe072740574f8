/*
 * Adapts a Bundle extension lambda to a three-argument function that runs it, discards its result
 * and returns the bundle passed in.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import android.os.Bundle

class BundleOptionalWriter (
    private val valueBuilder: Bundle.(key: String, value: Any?) -> Any?
) : Function3<Bundle, String, Any?, Bundle> {
    override fun invoke(bundle: Bundle, key: String, value: Any?): Bundle {
        valueBuilder.invoke(bundle, key, value)
        return bundle
    }
}
