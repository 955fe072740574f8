/*
 * Implements a_2 by returning the application package name and the current top activity, returning
 * fixed values for the other queries and ignoring the context and string call. Named events arrive
 * with a JSONObject, which is copied into a map and written out through LogEvent.
 */
package com.bytedance.ep.basebusiness.dialog.app_store_review.praise

import android.app.Activity
import android.content.Context
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.utils.ContextSupplier
import com.bytedance.praisedialoglib.b.a_2
import org.json.JSONObject
import java.util.HashMap

class AppStoreReviewCallback : a_2 {

    override fun a(): String {
        return ContextSupplier.applicationContext.packageName
    }

    override fun a(context: Context?, str: String?) {
    }

    override fun b(): String {
        return "YOUR_APP_ID"
    }

    override fun c(): Boolean {
        return false
    }

    override fun d(): Boolean {
        return false
    }

    override fun e(): Activity? {
        return ContextSupplier.getTopActivity()
    }

    /**
     * A null jsonObject leaves params null, and that null goes to addAll as it is. Otherwise every
     * key is copied with opt, so a key holding JSON null maps to JSONObject.NULL rather than to a
     * Kotlin null.
     */
    override fun a(str: String?, jsonObject: JSONObject?) {
        // 将 JSON 参数逐项拷贝为 Map
        val params = jsonObject?.let { json ->
            val map = HashMap<String, Any?>()
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                map[key] = json.opt(key)
            }
            map
        }
        LogEvent.EventBuilder.obtain(str)
                .addAll(params)
                .flush()
    }
}
