/*
 * Holds the settings for connecting one channel, filled in through a Builder that starts from the
 * channel id. The builder collects identity fields, addresses, headers and query parameters
 * through chained setters, each of which returns the same builder. build() copies the builder's
 * current values into a new WsRequestInfo. The header and parameter maps are copied into new
 * LinkedHashMaps, so the built info keeps the key order and is not affected by later additions to
 * the builder.
 */
package com.edu.classroom.wschannel

/**
 * A request to connect one channel: the app's identity, the channel's addresses, the headers and
 * the query parameters to connect with. Built with Builder.create(channelId).
 */
class WsRequestInfo private constructor(builder: Builder) {
    val channelId: Int = builder.channelId
    val aid: Int = builder.aid
    val fpid: Int = builder.fpid
    val appKey: String = builder.appKey
    val deviceId: String = builder.deviceId
    val installId: String = builder.installId
    val appVersion: Int = builder.appVersion
    /**
     * platform and domain are fixed at 0 and the empty string; no builder setter reaches them.
     */
    val platform: Int = 0
    val domain: String = ""
    val urls: List<String> = builder.urls
    val headers: Map<String, String> = LinkedHashMap(builder.headers)
    val params: Map<String, String> = LinkedHashMap(builder.params)

    /**
     * appKey, deviceId, installId and the headers are left out, so a logged info shows only ids,
     * version, addresses and query parameters.
     */
    override fun toString(): String =
        "WsRequestInfo(channelId=$channelId, aid=$aid, fpid=$fpid, appVersion=$appVersion, urls=$urls, params=$params)"

    class Builder private constructor(internal val channelId: Int) {
        internal var aid = 0
        internal var fpid = 0
        internal var appKey = ""
        internal var deviceId = ""
        internal var installId = ""
        internal var appVersion = 0
        /**
         * The list is kept by reference both here and in the built info; only the header and
         * parameter maps are copied.
         */
        internal var urls: List<String> = emptyList()
        internal val headers = LinkedHashMap<String, String>()
        internal val params = LinkedHashMap<String, String>()

        fun setAid(aid: Int) = apply { this.aid = aid }

        fun setFpid(fpid: Int) = apply { this.fpid = fpid }

        fun setAppKey(appKey: String) = apply { this.appKey = appKey }

        fun setDeviceId(deviceId: String) = apply { this.deviceId = deviceId }

        fun setInstallId(installId: String) = apply { this.installId = installId }

        fun setVersionCode(versionCode: Int) = apply { this.appVersion = versionCode }

        fun setUrls(urls: List<String>) = apply { this.urls = urls }

        /**
         * A key added twice keeps its first position with the later value, since a LinkedHashMap
         * keeps insertion order when a value is replaced; the same holds for addQueryParam.
         */
        fun addHeader(key: String, value: String) = apply { headers[key] = value }

        fun addQueryParam(key: String, value: String) = apply { params[key] = value }

        fun build(): WsRequestInfo = WsRequestInfo(this)

        companion object {
            // JvmStatic lets Java call Builder.create(id) directly. The builder's constructor is
            // private, so this is the only way to get a builder.
            @JvmStatic
            fun create(channelId: Int): Builder = Builder(channelId)
        }
    }
}
