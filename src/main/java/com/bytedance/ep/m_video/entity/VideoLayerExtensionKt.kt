package com.bytedance.ep.m_video.entity

import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.layer.base.BaseLayer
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

// any layer of the player stand-in (its short-named form b_2 and the plain forms share this base)
fun <T : BaseLayer> g.addLayerIfAbsent(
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
    // Once the layer is added, a null context (S()) means setup stops. Neither callback runs and
    // the event is not handed to the layer.
    if (newLayer.getContext() == null) {
        return
    }
    // the event that brought the layer up (b_2's a(event))
    (this as? Event)?.let { newLayer.handleVideoEvent(it) }

    // The first-add callback always runs before the ready callback.
    doOnLayerFirstAdd?.invoke(newLayer)
    doOnLayerReady?.invoke(newLayer)
}
