/*
 * Takes a url and token and reduces them into the store's scan info through PlayInfoUpdater.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

class PlayUrlHandler(private val info: ByteCastHost.ScanInfo) : (String, String) -> Unit {

    override fun invoke(url: String, token: String) {
        ByteCastHelper.store.reduce(PlayInfoUpdater(info, url, token))
    }
}
