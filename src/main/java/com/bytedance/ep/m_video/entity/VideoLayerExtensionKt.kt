package com.bytedance.ep.m_video.entity

import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.e.a.b_2
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import org.json.JSONObject

/**
 * 获取 VideoRef 模型
 */
fun parseVideoRefOrNull(videoRef: String?): VideoModel? {
    videoRef ?: return null
    if (videoRef.isNullOrEmpty()) {
        return null
    }
    return kotlin.runCatching {
        // Unlike the ResolutionSelector parser, this one does not call setUpResolution and does
        // not check the URL.
        val videoRefData = JSONObject(videoRef)
        val playerModel = VideoRef()
        playerModel.extractFields(videoRefData)
        return@runCatching VideoModel().also {
            it.setVideoRef(playerModel)
        }
    }
        .onFailure {
            it.printStackTrace()
            return null
        }
        .getOrNull()
}

fun <T : b_2> g.addLayerIfAbsent(
    videoContext: VideoContext,
    layerType: Int,
    initLayer: () -> T,
    doOnLayerReady: ((T) -> Unit)? = null,
    doOnLayerFirstAdd: ((T) -> Unit)? = null
) {
    // Check if a layer of the same type is already added
    if (videoContext.d(layerType) != null) {
        // An existing layer of this type is reused, and only the ready callback runs for it.
        doOnLayerReady?.invoke(videoContext.d(layerType) as T)
        return
    }

    // Initialize new layer
    val newLayer = initLayer()
    videoContext.a(newLayer)
    // Once the layer is added, a null S() result means setup stops. Neither callback runs and a()
    // is not called on the event object.
    if (newLayer.S() == null) {
        return
    }
    newLayer.a(this)

    // The first-add callback always runs before the ready callback.
    doOnLayerFirstAdd?.invoke(newLayer)
    doOnLayerReady?.invoke(newLayer)
}
