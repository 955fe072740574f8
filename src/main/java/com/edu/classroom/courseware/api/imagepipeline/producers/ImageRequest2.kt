/*
 * Describes one image to load: its URL, target size and optional overrides. A set cacheKey
 * replaces the URL-derived file name. The extension, .webp by default, is appended to that name on
 * disk. toString omits token and signature.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import com.edu.classroom.courseware.api.imagepipeline.common.Priority

open class ImageRequest2(val url: String, val width: Int, val height: Int) {

    companion object {
    }

    var cacheKey: String? = null
    var urlOverride: String? = null
    var moduleTag: String? = null
    open var priority: Priority = Priority.HIGH
    var extension: String = ".webp"
    private var token: String? = null
    private var signature: String? = null

    fun setToken(token: String?) {
        this.token = token
    }

    fun setSignature(signature: String?) {
        this.signature = signature
    }

    override fun toString(): String {
        return "request[url:$url, key:$cacheKey, moduleTag:$moduleTag]"
    }
}
