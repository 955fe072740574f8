/*
 * Holds one Gson instance that callers share instead of creating their own.
 */
package com.bytedance.ep.rpc_idl.assist.format

import com.google.gson.Gson

object GsonHolder {
    /**
     * This makes the getter a static method for Java callers.
     */
    @JvmStatic
    val gson: Gson = Gson()
}
