/*
 * Picks and labels video resolutions for the player. It turns video JSON into VideoModel objects,
 * lists the resolutions a model offers from highest to lowest index, and chooses the one nearest a
 * globally saved preference. getClosestResolution(VideoModel) reads that preference through
 * getGlobalResolution and takes the sorted list from getSupportedResolutions. It returns the exact
 * match, or else the entry with the smallest index distance. The preference is kept in local
 * settings as a Resolution index, written by setGlobalResolution; the tag map filled at init
 * serves both tag lookups and the resolution setup of parsed models.
 */
package com.bytedance.ep.m_video.entity

import com.bytedance.ep.settings.SettingsFacade
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import org.json.JSONObject
import java.util.HashMap

object ResolutionSelector {

    private class DescendingIndexComparator : Comparator<Resolution> {
        /**
         * Negating both indices reverses the natural ascending order, so sortWith puts the highest
         * index first; equal indices compare as 0 and keep their relative order.
         */
        override fun compare(o1: Resolution, o2: Resolution) = compareValues(
                -o1.index,
                -o2.index
        )
    }

    /**
     * Only these five are accepted when the saved global setting is read back; any other stored
     * index falls back to defaultResolution.
     */
    private val orderedResolutions = listOf(
            Resolution.Standard, /* Low Definition */
            Resolution.High, /* Mid Definition */
            Resolution.SuperHigh, /* High Definition */
            Resolution.ExtremelyHigh, /* Super High Definition */
            Resolution.FourK /* Quad High Definition */
    )

    /**
     * Fallback for an unreadable global setting and for a model that reports no resolutions.
     */
    private val defaultResolution = Resolution.SuperHigh

    /**
     * Filled once in init and never changed afterwards; keys are matched exactly, so lookups are
     * case-sensitive.
     */
    private val resolutionsByDesc = HashMap<String, Resolution>()

    init {
        resolutionsByDesc["360p"] = Resolution.Standard
        resolutionsByDesc["480p"] = Resolution.High
        resolutionsByDesc["720p"] = Resolution.SuperHigh
        resolutionsByDesc["1080p"] = Resolution.ExtremelyHigh
        resolutionsByDesc["4k"] = Resolution.FourK
    }

    /**
     * The video model a lesson's or goods' video carries as JSON text, read into a VideoModel whose
     * streams the play configer then picks from; null when there is none or it does not parse.
     */
    fun getClosestResolution(videoModel: String?): VideoModel? {
        // Null or empty text gives null without touching the parser.
        if (videoModel.isNullOrEmpty()) {
            return null
        }
        // Any exception from JSONObject or extractFields is swallowed and reported as null.
        return try {
            VideoModel().apply { extractFields(JSONObject(videoModel)) }
        } catch (e: Exception) {
            null
        }
    }

    fun getClosestResolution(model: VideoModel?): Resolution {
        // Never empty: getSupportedResolutions adds the default when the model offers nothing.
        val supportResolutions = getSupportedResolutions(model)
        val globalResolution = getGlobalResolution()
        if (supportResolutions.contains(globalResolution)) {
            return globalResolution
        }
        // The fold starts from null, takes the first element, then keeps whichever of the current
        // pick and the next element lies nearer the global index. On a tie the current pick stays,
        // so after the descending sort the higher index wins. Example: entries at distances 2 and
        // 1 from the global index yield the second.
        var closestResolution = supportResolutions.fold(null, operation = { res1: Resolution?, res2: Resolution ->
            res1?.run {
                val distance1 = Math.abs(index - globalResolution.index)
                val distance2 = Math.abs(res2.index - globalResolution.index)
                if (distance1 > distance2) {
                    res2
                } else {
                    res1
                }
            } ?: res2
        })
        return closestResolution ?: supportResolutions.last()
    }

    /** 在支持的分辨率中找到与{expectResolution}最接近的分辨率 **/
    fun findNearestResolution(resolutionList: List<Resolution>, expectResolution: Resolution): Resolution {
        if (resolutionList.contains(expectResolution)) {
            return expectResolution
        }
        // For a list sorted high to low, lastOrNull gives the lowest entry still above the
        // expected index, so going up is preferred. Only when nothing is above is the highest
        // entry below taken. Example: indices 5, 4, 1 with 3 expected give 4; indices 2, 1 give 2.
        return resolutionList.lastOrNull { resolution -> resolution.index > expectResolution.index }
                ?: resolutionList.firstOrNull { resolution -> resolution.index < expectResolution.index }
                ?: resolutionList.first()
    }

    /**
     * 获取标准分辨率对象
     */
    fun getResolutionByIndex(resolutionIndex: Int): Resolution {
        // A 1-based numbering that mirrors getResolutionIndex, so each of these 19 values survives
        // a round trip; 0 and any other number give Undefine.
        return when (resolutionIndex) {
            1 -> Resolution.Standard
            2 -> Resolution.High
            3 -> Resolution.SuperHigh
            4 -> Resolution.ExtremelyHigh
            5 -> Resolution.FourK
            6 -> Resolution.HDR
            7 -> Resolution.Auto
            8 -> Resolution.L_Standard
            9 -> Resolution.H_High
            10 -> Resolution.TwoK
            11 -> Resolution.ExtremelyHigh_50F
            12 -> Resolution.TwoK_50F
            13 -> Resolution.FourK_50F
            14 -> Resolution.ExtremelyHigh_60F
            15 -> Resolution.TwoK_60F
            16 -> Resolution.FourK_60F
            17 -> Resolution.ExtremelyHigh_120F
            18 -> Resolution.TwoK_120F
            19 -> Resolution.FourK_120F
            else -> Resolution.Undefine
        }
    }

    /**
     * 获取分辨率对应的编号，未知或为空时返回0
     */
    fun getResolutionIndex(resolution: Resolution?): Int {
        // Null and unlisted values share 0, which getResolutionByIndex maps to Undefine.
        if (resolution == null) {
            return 0
        }
        return when (resolution) {
            Resolution.Standard -> 1
            Resolution.High -> 2
            Resolution.SuperHigh -> 3
            Resolution.ExtremelyHigh -> 4
            Resolution.FourK -> 5
            Resolution.HDR -> 6
            Resolution.Auto -> 7
            Resolution.L_Standard -> 8
            Resolution.H_High -> 9
            Resolution.TwoK -> 10
            Resolution.ExtremelyHigh_50F -> 11
            Resolution.TwoK_50F -> 12
            Resolution.FourK_50F -> 13
            Resolution.ExtremelyHigh_60F -> 14
            Resolution.TwoK_60F -> 15
            Resolution.FourK_60F -> 16
            Resolution.ExtremelyHigh_120F -> 17
            Resolution.TwoK_120F -> 18
            Resolution.FourK_120F -> 19
            else -> 0
        }
    }

    /**
     * 获取数字形式分辨率
     */
    fun getResolutionNumber(resolution: Resolution?): String {
        // Only the five resolutions in orderedResolutions get their own text here; null and every
        // other value, HDR and the frame-rate variants included, fall to "自动". The same holds for
        // each label function below.
        return when (resolution) {
            Resolution.Standard -> "360"
            Resolution.High -> "480"
            Resolution.SuperHigh -> "720"
            Resolution.ExtremelyHigh -> "1080"
            Resolution.FourK -> "4K"
            else -> "自动"
        }
    }

    /**
     * 获取标签形式分辨率
     */
    fun getResolutionTag(resolution: Resolution?): String {
        return when (resolution) {
            Resolution.Standard -> "360p"
            Resolution.High -> "480p"
            Resolution.SuperHigh -> "720p"
            Resolution.ExtremelyHigh -> "1080p"
            Resolution.FourK -> "4K"
            else -> "自动"
        }
    }

    /**
     * 获取展示文案形式分辨率
     */
    fun getDisplayName(resolution: Resolution): String {
        return when (resolution) {
            Resolution.Standard -> "流畅"
            Resolution.High -> "标清"
            Resolution.SuperHigh -> "高清"
            Resolution.ExtremelyHigh -> "超清"
            Resolution.FourK -> "4K"
            else -> "自动"
        }
    }

    /**
     * 获取蓝光展示文案
     */
    fun getBlurayDisplayName(resolution: Resolution): String {
        // Differs from getDisplayName only in the FourK label.
        return when (resolution) {
            Resolution.Standard -> "流畅"
            Resolution.High -> "标清"
            Resolution.SuperHigh -> "高清"
            Resolution.ExtremelyHigh -> "超清"
            Resolution.FourK -> "蓝光"
            else -> "自动"
        }
    }

    /**
     *
     *  获取展示文案形式分辨率
     */
    fun getFullDisplayName(resolution: Resolution): String {
        return when (resolution) {
            Resolution.Standard -> "流畅360P"
            Resolution.High -> "标清480P"
            Resolution.SuperHigh -> "高清720P"
            Resolution.ExtremelyHigh -> "超清1080P"
            Resolution.FourK -> "4K"
            else -> "自动"
        }
    }

    /**
     * Uppercase "P" suffix, unlike getResolutionTag, which uses lowercase.
     */
    fun getResolutionLabel(resolution: Resolution): String {
        return when (resolution) {
            Resolution.Standard -> "360P"
            Resolution.High -> "480P"
            Resolution.SuperHigh -> "720P"
            Resolution.ExtremelyHigh -> "1080P"
            Resolution.FourK -> "4K"
            else -> "自动"
        }
    }

    /**
     * 获取带有空格的展示文案
     */
    fun getSpacedDisplayName(resolution: Resolution): String {
        return when (resolution) {
            Resolution.Standard -> "流畅 360P"
            Resolution.High -> "标清 480P"
            Resolution.SuperHigh -> "高清 720P"
            Resolution.ExtremelyHigh -> "超清 1080P"
            Resolution.FourK -> "4K"
            else -> "自动"
        }
    }

    /** 获取本地设置中保存的全局分辨率设置  **/
    fun getGlobalResolution(): Resolution {
        // The stored value is a Resolution index under a fixed key in the "local_settings" store;
        // SuperHigh's index is used when nothing is saved.
        val value = SettingsFacade.getInstance().getSettingOrDefault("GlobalResolutionOptionKey", Resolution.SuperHigh.index, "local_settings")

        // Matches the stored index against the five ordered resolutions only. Example: a saved HDR
        // index is not among them and reads back as SuperHigh.
        return orderedResolutions.firstOrNull { value == it.index }
                ?: defaultResolution
    }

    fun setGlobalResolution(resolution: Resolution?) {
        if (resolution == null) {
            return
        }
        // Writes the same index format that getGlobalResolution reads; a null argument leaves the
        // saved value unchanged.
        SettingsFacade.getInstance().setValue("GlobalResolutionOptionKey", resolution.index, "local_settings")
    }

    /** 根据描述获取对应的分辨率对象 **/
    fun getResolutionByDesc(resolutionDesc: String): Resolution? {
        // Null for any string that is not one of the five keys filled in init.
        return resolutionsByDesc[resolutionDesc]
    }


    /**
     *  是否支持期望的清晰度
     */
    fun isResolutionAvailable(videoModel: VideoModel?, resolutionTag: String?): Boolean {
        // With no model or no requested tag there is nothing to check against, so the request
        // counts as available.
        if (videoModel == null || resolutionTag.isNullOrBlank()) {
            return true
        }
        val supportedResolutions = ResolutionSelector.getSupportedResolutions(videoModel)
        // An unknown tag gives null here; no index equals null, so the result is false.
        val needResolution = ResolutionSelector.getResolutionByDesc(resolutionTag)
        // The result is true when the requested tag maps to any supported index.
        return supportedResolutions.any { resolution -> resolution.index == needResolution?.index }
    }

    fun getSupportedResolutions(videoModel: VideoModel?): List<Resolution> {
        if (videoModel == null) {
            // Returns a list holding only the default, so callers always receive at least one
            // entry.
            return mutableListOf(defaultResolution)
        }
        // toMutableList makes a new list, so adding and sorting below leave the model's own list
        // untouched.
        val supportedResolutions = videoModel.supportResolutions.toMutableList()
        if (supportedResolutions.isEmpty()) {
            supportedResolutions.add(defaultResolution)
        }
        if (supportedResolutions.size > 1) {
            supportedResolutions.sortWith(DescendingIndexComparator())
        }
        return supportedResolutions
    }

    /**
     * 将视频信息json包装为video_info结构后解析为VideoModel
     */
    fun parseVideoInfoModel(videoInfo: String?): VideoModel? {
        videoInfo ?: return null
        if (videoInfo.isNullOrEmpty()) {
            return null
        }
        return kotlin.runCatching {
            val videoDetailData = JSONObject(videoInfo)
            // Nests the input as {"video_info": {"data": input}} before extractFields reads it.
            val videoData = JSONObject().put("data", videoDetailData)
            val videoInfo = JSONObject().put("video_info", videoData)
            return@runCatching VideoModel().also {
                it.extractFields(videoInfo)
                // Hands the tag-to-resolution map to the parsed model.
                it.setUpResolution(resolutionsByDesc)
            }
        }
                .onFailure {
                    // The return inside onFailure exits the whole function with null, so getOrNull
                    // is reached only on success.
                    return null
                }
                .getOrNull()
    }

    fun parseVideoRefModel(videoInfo: String?): VideoModel? {
        videoInfo ?: return null
        if (videoInfo.isNullOrEmpty()) {
            return null
        }
        return kotlin.runCatching {
            // Unlike parseVideoInfoModel, the input is read directly as a VideoRef with no
            // wrapping.
            val videoRefData = JSONObject(videoInfo)
            val valueObj = VideoRef()
            valueObj.extractFields(videoRefData)
            valueObj.setUpResolution(resolutionsByDesc)
            // When the string read under field 2 is null or blank, the function returns null and
            // no VideoModel is built.
            val url = valueObj.getValueStr(2)
            if (url.isNullOrBlank()) {
                return null
            }
            return@runCatching VideoModel().also {
                it.setVideoRef(valueObj)
            }
        }
                .onFailure {
                    // Failures are printed before null is returned, while parseVideoInfoModel
                    // fails silently.
                    it.printStackTrace()
                    return null
                }
                .getOrNull()
    }
}
