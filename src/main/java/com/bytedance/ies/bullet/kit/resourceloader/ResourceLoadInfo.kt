/*
 * Extends ResourceInfo with fields locating a resource in an offline package and makes sure any
 * stream it provides is a ResourceInputStream tied to this info.
 */
package com.bytedance.ies.bullet.kit.resourceloader

import android.net.Uri
import com.bytedance.ies.bullet.service.base.ResourceFrom
import com.bytedance.ies.bullet.service.base.ResourceType
import com.bytedance.ies.bullet.service.base.ResourceInfo
import com.bytedance.ies.bullet.service.base.ResourceSubInfo
import java.io.InputStream

/**
 * 继承于ResourceInfo，添加部分字段定义
 */
class ResourceLoadInfo(
    srcUri: Uri,
    name: String? = null,
    type: ResourceType? = null,
    from: ResourceFrom? = null,
    cached: Boolean = false,
    expireTime: Long = 0L,
    useMemoryCache: Boolean = true,
    data: InputStream? = null,
    subInfo: ResourceSubInfo? = null,
    successLoader: String = "",
    loadTime: Long = 0L
) : ResourceInfo(
    srcUri,
    name,
    type,
    from,
    cached,
    expireTime,
    useMemoryCache,
    data, subInfo, successLoader,
    loadTime
) {
    /**
     * accessKey, channel and version stay null until set, while the path and name fields below
     * start as empty strings.
     */
    var accessKey: String? = null
    var channel: String? = null
    var version: String? = null
    var offlineDir: String = ""
    var relativePath: String = ""
    var rootDir: String = ""
    var bundleName: String = ""
    var filePath: String = ""
    var sourceUrl: String = ""
    var cacheHit: Boolean = false
    var forest: Boolean = false

    override fun provideInputStream(): InputStream? {
        // Yields null when the parent has no stream; a stream that is already a
        // ResourceInputStream is returned as is, so repeated calls never wrap it twice, and any
        // other stream is wrapped with this info.
        return super.provideInputStream()?.let { if (it is ResourceInputStream) it else ResourceInputStream(this, it) }
    }
}
