package com.bytedance.ep.m_video.depend

import com.bytedance.ep.business_utils.urls.Urls
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder
import com.ss.ttvideoengine.DataSource

/**
 * The engine's play-info source: the app's video info URL with every parameter the engine adds
 * (the video id among them).
 */
class PlayUrlProvider : DataSource {
    override fun apiForFetcher(params: MutableMap<String, String>?, apiVersion: Int): String {
        val builder = UrlBuilder(Urls.hostHttpsUrl + "ep/video/info/")
        params?.forEach { (key, value) -> builder.addParam(key, value) }
        return builder.build()
    }
}
