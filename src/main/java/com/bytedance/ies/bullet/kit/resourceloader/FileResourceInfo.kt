/*
 * Pairs a file on disk with its origin, a cached flag and an optional expiry time.
 */
package com.bytedance.ies.bullet.kit.resourceloader

import com.bytedance.forest.model.ResourceFrom
import java.io.File

class FileResourceInfo(val file: File, var from: ResourceFrom? = null) : BaseResourceInfo() {
    var cached: Boolean = false
    var expireTime: Long? = null
}
