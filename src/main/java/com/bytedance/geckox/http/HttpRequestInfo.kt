/*
 * Mutable record of one HTTP package download: what was requested, where from, measured timings,
 * byte counters and retry count. Equality, hashing and the string form use only url, cdnDomain and
 * packageSize. Two records that differ only in timings or counters therefore compare equal and
 * land in the same hash bucket.
 */
package com.bytedance.geckox.http

class HttpRequestInfo {
    var accessKey: String? = null
    var url: String? = null
    var channel: String? = null
    var groupName: String? = null

    var filePath: String? = null
    var md5: String? = null
    var cdnDomain: String? = null//cdn domain
    var host: String? = null//request host name
    var ip: String? = null//request host ip

    var startTime: Long = 0
    var endTime: Long = 0
    var connectTime: Long = 0//请求http链接的耗时
    var readTime: Long = 0
    var totalBytes: Long = 0//package 总字节数
    var downloadedBytes: Long = 0//已经下载的字节数
    var sentBytes: Long = 0//请求中已经发送的字节数
    var receivedBytes: Long = 0//请求中已经接收的字节数
    var retryCount: Int = 0
    var packageSize: Long = 0
    var timeoutMillis: Long = 0//http请求超时时间
    var elapsedMillis: Long = 0//http请求发起总时长

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HttpRequestInfo) return false
        return url == other.url &&
                cdnDomain == other.cdnDomain &&
                packageSize == other.packageSize
    }


    override fun hashCode(): Int {
        // Combines the same three fields that equals compares using a 31 multiplier, so equal
        // records always hash equal; a null url or cdnDomain contributes 0.
        var result = url?.hashCode() ?: 0
        result = 31 * result + (cdnDomain?.hashCode() ?: 0)
        result = 31 * result + packageSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "HttpRequestInfo(url=$url, cdnDomain=$cdnDomain, packageSize=$packageSize)"
    }


}
