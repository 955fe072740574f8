/*
 * Keeps one shared set of chooser limits and checks media models against them. applyLimits
 * overwrites every limit from a loosely typed map, uses defaults for missing or non-numeric
 * entries, and turns format extensions into MIME types. isMediaAllowed then runs an image or video
 * through size, resolution, ratio, duration, pixel-count and format checks in a fixed order, and
 * toasts the first failure. The state lives in an object, so limits from one call stay in force
 * until the next applyLimits.
 */
package com.bytedance.ep.m_chooser

import android.content.Context
import android.webkit.MimeTypeMap
import com.bytedance.ep.MediaModel
import com.bytedance.ep.m_chooser.StringResources.ChooserStrings
import com.bytedance.ep.m_chooser.impl.media.MediaUtils
import java.io.File
import kotlin.jvm.JvmStatic

object ChooserConfig {
    var pageSource = 0
        private set
    var assetsType = 1
        private set

    var totalCount = 9
        private set
    var availableCount = 9
        private set

    var showWorksSelector = false
        private set

    // 图片大小限制，单位字节
    var maxImageSize = 10485760L
        private set
    /**
     * Long.MAX_VALUE leaves the dimension uncapped until applyLimits supplies a number.
     */
    private var maxImageWidth = Long.MAX_VALUE
    private var maxImageHeight = Long.MAX_VALUE

    // 图片宽高比限制
    private var maxImageScale = 5.0f
    private var minImageScale = 0.2f

    // 支持的图片格式
    val imageFormats: ArrayList<String> = arrayListOf()

    // 视频大小限制
    private var maxVideoSize = 524288000L
    private var maxVideoWidth = Long.MAX_VALUE
    private var maxVideoHeight = Long.MAX_VALUE

    // 视频宽高比限制
    private var maxVideoScale = 5.0f
    private var minVideoScale = 0.2f

    // 视频时长限制
    var maxVideoDuration = 300000L
        private set
    var minVideoDuration = 3000L
        private set

    // 支持的视频格式
    val videoFormats: ArrayList<String> = arrayListOf()

    /**
     * A missing or non-numeric entry resets that limit to its default instead of keeping the
     * previous value, so a partial map also resets the limits it omits.
     */
    fun applyLimits(limits: Map<*, *>) {
        pageSource = parseInt(limits["page_source"], 0)
        assetsType = parseInt(limits["assets_type"], 2)
        totalCount = parseInt(limits["total_count"], 9)
        availableCount = parseInt(limits["available_count"], 9)
        showWorksSelector = parseBoolean(limits["show_works_selector"], false)

        // Map values are megabytes: 20 becomes 20971520 bytes. A present but non-numeric value
        // parses to 0 and gives a 0-byte limit.
        maxImageSize = limits["max_image_size"]?.run {
            parseLong(this, 0) * 1024 * 1024
        } ?: 10485760L

        maxImageWidth = parseLong(limits["max_image_width"], Long.MAX_VALUE)
        maxImageHeight = parseLong(limits["max_image_height"], Long.MAX_VALUE)

        maxImageScale = parseFloat(limits["max_image_scale"], 5.0f)
        minImageScale = parseFloat(limits["min_image_scale"], 0.2f)

        maxVideoSize = limits["max_video_size"]?.run {
            parseLong(this, 0) * 1024 * 1024
        } ?: 524288000L

        maxVideoWidth = parseLong(limits["max_video_width"], Long.MAX_VALUE)
        maxVideoHeight = parseLong(limits["max_video_height"], Long.MAX_VALUE)

        maxVideoScale = parseFloat(limits["max_video_scale"], 5.0f)
        minVideoScale = parseFloat(limits["min_video_scale"], 0.2f)

        maxVideoDuration = parseLong(limits["max_video_duration"], 300000L)
        minVideoDuration = parseLong(limits["min_video_duration"], 3000L)

        // Both lists are emptied first, so if a format list is absent, every image or video fails
        // the MIME check in isMediaAllowed. Extensions that MimeTypeMap does not know are dropped.
        imageFormats.clear()
        videoFormats.clear()
        (limits["image_format_list"] as? List<String>)?.forEach { format ->
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(format.lowercase())?.also {
                imageFormats.add(it)
            }
        }
        (limits["video_format_list"] as? List<String>)?.forEach { format ->
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(format.lowercase())?.also {
                videoFormats.add(it)
            }
        }
    }

    fun isImageSizeAllowed(width: Int, height: Int) = width <= maxImageWidth && height <= maxImageHeight

    fun isVideoSizeAllowed(width: Int, height: Int) = width <= maxVideoWidth && height <= maxVideoHeight

    /**
     * The ratio is width over height: 1080×1920 gives 0.5625, which is inside the default 0.2–5
     * range. A zero height with nonzero width gives infinity and is rejected. The negated
     * comparisons let a NaN ratio from 0×0 pass.
     */
    fun isImageScaleAllowed(width: Int, height: Int): Boolean = with(width / height.toFloat()) {
        !(this < minImageScale) && !(this > maxImageScale)
    }

    fun isVideoScaleAllowed(width: Int, height: Int): Boolean = with(width / height.toFloat()) {
        !(this < minVideoScale) && !(this > maxVideoScale)
    }

    @JvmStatic
    fun isMediaAllowed(context: Context?, model: MediaModel?): Boolean {
        model ?: return false
        // A recorded size of 0 is treated as unknown and replaced by the file's length on disk.
        val size = model.fileSize.run {
            if (this == 0L) File(model.filePath).length() else this
        }
        val mimeType = model.mimeType ?: MediaUtils.helper.getMimeType(model.filePath)
        var msg: String? = null
        val allow = when (model.type) {
            0, 2 -> when {
                size > maxImageSize -> {
                    // Integer division shows the limit in whole megabytes: 10485760 shows as 10.
                    msg = context?.getString(ChooserStrings.image_size_exceeded, maxImageSize / 1024 / 1024)
                    false
                }
                !isImageSizeAllowed(model.width, model.height) -> {
                    msg = context?.getString(ChooserStrings.image_resolution_exceeded)
                    false
                }
                !isImageScaleAllowed(model.width, model.height) -> {
                    msg = context?.getString(ChooserStrings.image_ratio_unsupported)
                    false
                }
                mimeType !in imageFormats -> {
                    msg = context?.getString(ChooserStrings.image_format_unsupported)
                    false
                }
                else -> true
            }
            1 -> when {
                size > maxVideoSize -> {
                    msg = context?.getString(ChooserStrings.video_size_exceeded, maxVideoSize / 1024 / 1024)
                    false
                }
                !isVideoSizeAllowed(model.width, model.height) -> {
                    msg = context?.getString(ChooserStrings.video_resolution_exceeded)
                    false
                }
                !isVideoScaleAllowed(model.width, model.height) -> {
                    msg = context?.getString(ChooserStrings.video_ratio_unsupported)
                    false
                }
                // Both bounds are inclusive: with the defaults, 3000 passes and 2999 fails.
                model.duration !in minVideoDuration..maxVideoDuration -> {
                    msg = context?.getString(ChooserStrings.video_duration_unsupported)
                    false
                }
                !isPixelCountAllowed(model.width, model.height) -> {
                    msg = context?.getString(ChooserStrings.video_unsupported)
                    false
                }
                mimeType !in videoFormats -> {
                    msg = context?.getString(ChooserStrings.video_unsupported)
                    false
                }
                else -> true
            }
            else -> false
        }
        // msg stays null when context is null, so no toast is attempted without a context.
        if (!allow && msg != null) {
            MediaUtils.helper.showToast(context, msg)
        }
        return allow
    }

    /**
     * Example: 1920×1080 = 2073600 passes.
     */
    fun isPixelCountAllowed(width: Int, height: Int) = width * height <= 3686400

    /**
     * Only boxed Number values are accepted: a numeric string such as "9" falls back to the
     * default, and fractions are truncated.
     */
    private fun parseInt(number: Any?, default: Int) = when (number) {
        is Number -> number.toInt()
        else -> default
    }

    private fun parseLong(number: Any?, default: Long) = when (number) {
        is Number -> number.toLong()
        else -> default
    }

    private fun parseFloat(number: Any?, default: Float) = when (number) {
        is Number -> number.toFloat()
        else -> default
    }

    private fun parseBoolean(bool: Any?, default: Boolean) = when (bool) {
        is Boolean -> bool
        else -> default
    }
}
