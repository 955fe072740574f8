/*
 * Holds one media item, an integer type plus an optional local path, uri and cover url, and
 * converts it to and from a map whose keys are the same in both directions.
 */
package com.bytedance.ep.route_model

import com.bytedance.ep.route_model.base.checkValue

class WorksMedias {

    /**
     * 媒资类型
     */
    var type: Int = 0

    /**
     * 本地url
     */
    var path: String? = null

    /**
     * 图床url
     */
    var uri: String? = null

    /**
     * 封面图图床url
     */
    var coverUrl: String? = null

    fun toMap(): HashMap<String, Any?> {
        return hashMapOf<String, Any?>().apply {
            this["type"] = type
            this["path"] = path
            this["uri"] = uri
            this["cover_url"] = coverUrl
        }
    }

    override fun toString(): String {
        return "WorksMedias(type=${type}, path=${path}, uri=${uri}, cover_url=${coverUrl})"
    }

    fun fromMap(map: Map<*, *>?): WorksMedias {
        map.checkValue(this, "type", true) {
            // Only a boxed Int passes this cast, so a Long or any other number stored under "type"
            // makes it throw.
            type = it as Int
        }
        map.checkValue(this, "path", false) {
            path = it as String?
        }
        map.checkValue(this, "uri", false) {
            uri = it as String?
        }
        map.checkValue(this, "cover_url", false) {
            coverUrl = it as String?
        }
        return this
    }

}
