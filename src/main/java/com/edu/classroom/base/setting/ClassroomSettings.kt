/*
 * Holds classroom configuration as provider functions rather than fixed values, so each read calls
 * the supplied lambda and can reflect state that changes after setup. Builder keeps a default
 * lambda for every option and lets a caller replace a few of them. build() hands the builder to
 * the private constructor, which copies each lambda reference once. Reading code then invokes a
 * property, for example settings.dashEnabled(), to get the current value.
 */
package com.edu.classroom.base.setting

/**
 * The constructor is private, so instances come only from Builder.build(), and each property is
 * fixed to the lambda the builder held at that moment.
 */
class ClassroomSettings private constructor(builder: ClassroomSettings.Builder) {
    //视频是否增加https支持
    val videoHttpsEnable: () -> Boolean = builder.getVideoHttpsEnable()
    //是否开启防劫持功能
    val ttplayerAntiHijacking: () -> Boolean = builder.getTtplayerAntiHijacking()
    //设置ttplayer使用DNS缓存的方式
    val ttplayerDnsCache: () -> Int = builder.getTtplayerDnsCache()
    //设置ttplayer DNS的主节点
    val ttplayerMainDns: () -> Int = builder.getTtplayerMainDns()
    //设置ttplayer DNS的 备份节点
    val ttplayerBackupDns: () -> Int = builder.getTtplayerBackupDns()
    //是否启用dash
    val dashEnabled: () -> Boolean = builder.getDashEnabled()
    //是否启用安卓端pdf渲染
    val useAndroidPdf: () -> Boolean = builder.getUseAndroidPdf()

    //设置cache里图片保存地址
    val cacheImgDir: () -> String = builder.getCacheImgDir()
    //课堂视频清晰度降级开关
    private val classVideoResolutionDowngrade: () -> Boolean = builder.getClassVideoResolutionDowngrade()
    val enableBoardSmooth: () -> Boolean = builder.getEnableBoardSmooth()
    private val pdfRenderInBitmap: () -> Boolean = builder.getPdfRenderInBitmap()
    //直播课是否开启反馈
    private val isClassroomFeedbackOpen: () -> Boolean = builder.getIsClassroomFeedbackOpen()
    //直播课预加载
    private val isClassroomPreloadOpen: () -> Boolean = builder.getIsClassroomPreloadOpen()
    //请求延迟时间
    val requestDelayTime: () -> Int = builder.getRequestDelayTime()
    //网络服务器配置
    val netServers: () -> String = builder.getNetServers()
    //是否启用Frontier
    val enableFrontier: () -> Boolean = builder.getEnableFrontier()
    private val enableFeedback: () -> Boolean = builder.getEnableFeedback()

    /**
     * The three RTC properties keep the builder defaults, because Builder has no setter for them:
     * 200, a pair of 320 and 240, and 15.
     */
    val rtcBitrate: () -> Int = builder.getRtcBitrate()
    val rtcResolution: () -> Pair<Int, Int> = builder.getRtcResolution()
    val rtcFrameRate: () -> Int = builder.getRtcFrameRate()

    //视频硬解开关
    val useHardCode: () -> Boolean = builder.getUseHardCode()

    /**
     * 直播间seek结束优化
     */
    private val videoSeekEndEnable: () -> Boolean = builder.getVideoSeekEndEnable()

    /**
     * Builder starts with a default provider for every option; a setter swaps the whole lambda, so
     * a caller can pass one that reads live state each time it is called.
     */
    class Builder {
        private var useAndroidPdf: () -> Boolean = { true }

        private var videoSeekEndEnable: () -> Boolean = { true }

        private var videoHttpsEnable: () -> Boolean = { true }

        private var ttplayerAntiHijacking: () -> Boolean = { true }

        private var classVideoResolutionDowngrade: () -> Boolean = { true }

        private var dashEnabled: () -> Boolean = { true }

        private var ttplayerDnsCache: () -> Int = { 0 }

        private var ttplayerMainDns: () -> Int = { 0 }

        private var ttplayerBackupDns: () -> Int = { 2 }

        private var cacheImgDir: () -> String = { "image_cache"}

        private var enableBoardSmooth: () -> Boolean = { true }
        private var pdfRenderInBitmap: () -> Boolean = { true }
        private var isClassroomFeedbackOpen: () -> Boolean = { false }
        private var isClassroomPreloadOpen: () -> Boolean = { false }
        private var isPreloadKeynote: () -> Boolean = { false }
        private var requestDelayTime: () -> Int = { 0 }
        private var netServers: () -> String = {""}
        private var enableFrontier: () -> Boolean = {true}
        private var enableFeedback: () -> Boolean = {true}
        private var rtcBitrate: () -> Int = {200}
        private var rtcResolution: () -> Pair<Int, Int> = {Pair(320, 240)}
        private var rtcFrameRate: () -> Int = {15}
        private var useHardCode: () -> Boolean = { true }

        // Each call creates a new settings object from the current lambdas; setting a new lambda
        // on the builder afterwards does not change objects already built, because they keep the
        // old references.
        fun build(): ClassroomSettings {
            return ClassroomSettings(this)
        }

        // Only dashEnabled, useAndroidPdf and enableFrontier have setters; every other option
        // keeps its default lambda.
        fun setDashEnabled(block: () -> Boolean) {
            dashEnabled = block
        }

        fun setUseAndroidPdf(block: () -> Boolean) {
            useAndroidPdf = block
        }

        // Getters return the provider itself, not its result, so nothing is evaluated until a
        // settings property is invoked.
        fun getEnableBoardSmooth() = enableBoardSmooth

        fun getPdfRenderInBitmap() = pdfRenderInBitmap
        fun getUseAndroidPdf() = useAndroidPdf
        fun getVideoSeekEndEnable() = videoSeekEndEnable

        fun getVideoHttpsEnable() = videoHttpsEnable

        fun getClassVideoResolutionDowngrade() = classVideoResolutionDowngrade

        fun getTtplayerAntiHijacking() = ttplayerAntiHijacking

        fun getDashEnabled() = dashEnabled

        fun getTtplayerDnsCache() = ttplayerDnsCache

        fun getTtplayerMainDns() = ttplayerMainDns

        fun getTtplayerBackupDns() = ttplayerBackupDns

        fun getCacheImgDir() = cacheImgDir

        fun getRequestDelayTime() = requestDelayTime

        fun getNetServers() = netServers

        fun setEnableFrontier(block: () -> Boolean) {
            enableFrontier = block
        }

        fun getEnableFrontier() = enableFrontier

        fun getEnableFeedback() = enableFeedback
        fun getIsClassroomFeedbackOpen() = isClassroomFeedbackOpen

        fun getIsClassroomPreloadOpen() = isClassroomPreloadOpen

        fun getRtcBitrate() = rtcBitrate

        // The default lambda creates a new Pair each time it is invoked.
        fun getRtcResolution(): () -> Pair<Int, Int> = rtcResolution

        fun getRtcFrameRate(): () -> Int = rtcFrameRate

        fun getUseHardCode(): () -> Boolean{
            return useHardCode
        }
    }

}
