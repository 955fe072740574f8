package com.bytedance.ep.ttvideoplayer

import android.util.SparseArray
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoInfo
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import org.json.JSONObject

/**
 * Video models and resolutions for TTVideoEnginePlayer. A resolution's key is its code: 0
 * Standard, 1 High, 2 SuperHigh, 3 ExtremelyHigh, 4 FourK, ... in the engine's order; -1 for none.
 */
internal object VideoModelHelper {

    /** Resolutions from the lowest to the highest picture. */
    private val qualityOrder = listOf(
        Resolution.L_Standard, Resolution.Standard, Resolution.High, Resolution.H_High,
        Resolution.SuperHigh, Resolution.ExtremelyHigh, Resolution.TwoK, Resolution.FourK
    )

    /** The model of a play-info JSON; a model without its own id takes [videoId]. */
    fun parseModel(json: String, videoId: String): VideoModel {
        val obj = JSONObject(json)
        if (!obj.has("video_id")) {
            obj.put("video_id", videoId)
        }
        val ref = VideoRef()
        ref.extractFields(obj)
        return VideoModel().apply { videoRef = ref }
    }

    /**
     * [wanted] when the model offers it, else the best the model offers below it, else the lowest
     * it offers; [wanted] when the model offers none.
     */
    fun resolutionFor(model: VideoModel, wanted: Resolution): Resolution {
        val offered = model.videoRef?.videoInfoList?.map { it.resolution }.orEmpty()
        if (offered.isEmpty() || wanted in offered) {
            return wanted
        }
        val rank = qualityOrder.indexOf(wanted)
        val ranked = offered.filter { it in qualityOrder }.sortedBy { qualityOrder.indexOf(it) }
        return ranked.lastOrNull { qualityOrder.indexOf(it) < rank } ?: ranked.firstOrNull() ?: offered.first()
    }

    fun resolutionOf(code: Int): Resolution {
        return Resolution.values().getOrNull(code + 1) ?: Resolution.Undefine
    }

    fun keyOf(resolution: Resolution?): Int {
        return (resolution?.ordinal ?: 0) - 1
    }

    fun resolutionByName(name: String): Resolution {
        return Resolution.fromDefinition(name)
    }

    /** The model's streams by resolution key. */
    fun videoInfos(videoRef: VideoRef?): Map<Int, VideoInfo> {
        return videoRef?.videoInfoList.orEmpty().associateBy { keyOf(it.resolution) }
    }

    /** The resolutions the model offers: key to name. */
    fun supportedResolutions(videoRef: VideoRef): SparseArray<String> {
        val result = SparseArray<String>()
        for (info in videoRef.videoInfoList) {
            result.put(keyOf(info.resolution), info.resolution.toString())
        }
        return result
    }
}
