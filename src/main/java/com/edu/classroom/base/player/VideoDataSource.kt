package com.edu.classroom.base.player

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder
import com.ss.ttvideoengine.DataSource

/**
 * The engine's play-info source for one class video: the play URL with every parameter the engine
 * adds.
 */
class VideoDataSource(private val videoId: String) : DataSource {
    override fun apiForFetcher(params: MutableMap<String, String>?, apiVersion: Int): String {
        val builder = UrlBuilder(VideoUrlBuilder.buildPlayUrl(videoId))
        params?.forEach { (key, value) -> builder.addParam(key, value) }
        return builder.build()
    }
}
