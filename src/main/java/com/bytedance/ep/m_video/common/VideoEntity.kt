/*
 * Holds everything a video screen needs for one lesson video, as a Serializable object that can be
 * passed between components. The companion builds an instance from a LessonInfo, and callers set
 * most other fields afterwards. Both companion methods and several setters first pass their
 * arguments to PatchProxy.proxy along with changeQuickRedirect. When the result reports
 * isSupported, that result is used and the normal body is skipped.
 */
package com.bytedance.ep.m_video.common

import com.bytedance.ep.m_video.config.CopyRightConfig
import com.bytedance.ep.rpc_idl.assist.LessonInfoUtils
import com.bytedance.ep.rpc_idl.business_model.lesson.VideoSliceWrapper
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.utils.UrlUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.ttvideoengine.Resolution

import java.io.Serializable

class VideoEntity : Serializable {

    companion object {
        /**
         * JvmField makes this a plain static field on VideoEntity, and every PatchProxy.proxy call
         * in the class reads it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // 从课程消息中解析出视频信息
        fun fromLessonInfo(lessonInfo: LessonInfo?): VideoEntity {
            // When PatchProxy reports the call as supported, its result replaces the whole build
            // below.
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(lessonInfo), this, changeQuickRedirect, false, 17469)
            if (result.isSupported) {
                return result.result as VideoEntity
            }
            return VideoEntity().apply {
                // Every missing value falls back to zero, an empty string or false, so a null
                // lessonInfo still yields a usable entity with defaults.
                lessonId = lessonInfo?.lessonId ?: 0
                groupId = lessonInfo?.videoGroupId ?: 0
                danmakuCount = lessonInfo?.danmakuCount ?: 0
                // The double is scaled by 1000 and truncated, so a duration of 12.5 gives 12500
                // and a duration of 0.0004 gives 0.
                videoDuration = ((lessonInfo?.video?.duration ?: 0.0) * 1000).toLong()
                videoTitle = lessonInfo?.title ?: ""
                videoUri = lessonInfo?.video?.uri ?: ""
                playAuthType = lessonInfo?.playAuthType ?: 0
                lessonTrialType = lessonInfo?.trialType ?: 0
                // Only a video that LessonInfoUtils reports as landscape counts as non-portrait; a
                // null lessonInfo or missing video falls back to portrait.
                isPortraitVideo = !(lessonInfo?.let { LessonInfoUtils.isLandscape(it) } ?: false)
                // The cover is chosen by pickCoverUrl below; blurUrl and coverUrl are left empty
                // here.
                videoCoverUrl = pickCoverUrl(lessonInfo)
                hasVideoSlice = lessonInfo?.hasVideoSlice ?: false
                // Receives the same lessonInfo, which may be null.
                copyRightConfig = CopyRightConfig.createFromLessonInfo(lessonInfo)
            }
        }

        // 优先取模糊封面的链接列表，否则取普通封面，返回第一个有效链接
        fun pickCoverUrl(info: LessonInfo?): String {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 17470)
            if (result.isSupported) {
                return result.result as String
            }
            if (info == null) return ""
            // The blurred list wins whenever its urlList is non-null, even if it is empty; in that
            // case the normal cover is never tried and the result is an empty string.
            val urlList = info.video?.coverImageBlur?.urlList ?: info.video?.coverImage?.urlList
            ?: return ""

            // Returns the first entry that is non-empty and passes UrlUtils.isValidUrl, so a list
            // of null, an empty string and then a valid link returns the third entry.
            urlList.forEach {
                val url = it.url
                if (!url.isNullOrEmpty() && UrlUtils.isValidUrl(url)) {
                    return url
                }
            }
            return ""
        }
    }

    var lessonId: Long = 0L

    var groupId: Long = 0L

    /**
     * Defaults to -1, and fromLessonInfo never sets it.
     */
    var courseId: Long = -1L

    var conversationShortId: Long = 0L

    var goodsId: Long = 0L

    var videoTitle: String = ""
        set(value) {
            // When the proxy reports the call as supported, the assignment is skipped and the old
            // value stays; the setters below follow the same pattern.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 17477).isSupported) {
                return
            }
            field = value
        }

    var videoUri: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 17474).isSupported) {
                return
            }
            field = value
        }

    var blurUrl: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 17471).isSupported) {
                return
            }
            field = value
        }

    var coverUrl: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 17472).isSupported) {
                return
            }
            field = value
        }

    var videoDuration: Long = 0

    var isPortraitVideo: Boolean = false

    var videoCoverUrl: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 17476).isSupported) {
                return
            }
            field = value
        }

    /**
     * Defaults to 11, and nothing in this class changes it.
     */
    var cellType: Int = 11
    var lessonLoggerExtra: HashMap<String, Any> = hashMapOf()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 17473).isSupported) {
                return
            }
            field = value
        }

    var cutWhilePlayLogExtra: HashMap<String, Any> = hashMapOf()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 17478).isSupported) {
                return
            }
            field = value
        }
    var danmakuCount: Long = 0
    var videoLoggerExtra: HashMap<String, Any> = hashMapOf()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 17475).isSupported) {
                return
            }
            field = value
        }
    var isOffline: Boolean = false
    var playAuthType: Int = 0
    /**
     * Unlike the other flags, this one defaults to true, and fromLessonInfo leaves it unchanged.
     */
    var isBoughtLesson: Boolean = true
    var canDownload = false
    var canPlayNext = false
    var objectId: String? = null

    // 是否需要进入全屏
    var autoFullscreen: Boolean = false;
    // 不允许退出全屏
    var fullScreenOnly: Boolean = false;

    // 导航到Lemon视频详情页面，同时显示课时列表
    var navigateLemon = false

    // 离线视频的清晰度
    var offlineResolution: Resolution? = null

    // 视频分片信息
    @Transient
    var slices: List<VideoSliceWrapper>? = mutableListOf()

    // 版权相关配置
    var copyRightConfig: CopyRightConfig? = null
    var discountAmount: Long = 0
    var videoScene = 0

    /**
     * These mark and rating values default to -1, and fromLessonInfo never sets them.
     */
    var markPanelOperation = -1  // 打点面板的操作类型
    var markFromTime = -1
    var markToTime = -1
    var ratingStatus = -1  // 页面内提示评分挂件的信息类型
    var lessonTrialType: Int = 0 // lesson_trial_type，试看类型
    var hasVideoSlice: Boolean = false;

    /**
     * Defaults to -1, and only callers change it.
     */
    var videoPlaySecondsLimit: Long = -1L // 播放总时长限制

    var mediaEditVideo: Boolean = false
}
