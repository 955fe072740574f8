/*
 * Engine callback for preload items: it logs the URL infos and the request versions. For a video,
 * it builds the request URL from the play URL plus whatever parameters the engine supplies.
 */
package com.edu.classroom.classvideo

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder
import com.edu.classroom.base.player.VideoUrlBuilder
import com.edu.classroom.classvideo.api.ClassVideoLogger
import com.ss.ttvideoengine.PreloaderVidItemListener
import com.ss.ttvideoengine.model.VideoInfo

internal class PreloadListener : PreloaderVidItemListener {
    override fun onUsingUrlInfos(urlInfos: List<VideoInfo>) {
        ClassVideoLogger.i("urlInfos $urlInfos")
    }

    override fun authString(videoId: String, version: Int): String {
        ClassVideoLogger.i("videoId $videoId apiVersion $version")
        return ""
    }

    override fun apiString(
        params: MutableMap<String, String>?,
        videoId: String,
        apiVersion: Int
    ): String {
        ClassVideoLogger.i("videoId $videoId apiVersion $apiVersion")
        // Each engine-supplied parameter is added to the play URL built for videoId; a null map
        // adds none.
        return with(VideoUrlBuilder.buildPlayUrl(videoId)) {
            val schemeBuilder = UrlBuilder(this)
            params?.let { p ->
                p.entries.forEach { entry ->
                    schemeBuilder.addParam(entry.key, entry.value)
                }
            }
            schemeBuilder.build()
        }
    }
}
