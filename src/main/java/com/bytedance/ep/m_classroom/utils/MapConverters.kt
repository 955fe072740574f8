/*
 * Extension helpers turning a string-keyed map into an Android Bundle or an org.json JSONObject.
 */
package com.bytedance.ep.m_classroom.utils

import android.os.Bundle
import androidx.core.os.bundleOf
import org.json.JSONObject

fun Map<String, Any?>.toBundle(): Bundle {
    // Each entry becomes a Pair spread into bundleOf's vararg.
    return bundleOf(*this.toList().toTypedArray())
}

fun Map<String, Any?>.toJsonObject(): JSONObject {
    return JSONObject(this)
}
