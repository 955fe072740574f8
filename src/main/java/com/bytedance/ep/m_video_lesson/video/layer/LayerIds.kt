package com.bytedance.ep.m_video_lesson.video.layer

/**
 * The lesson player's layer ids, which are also their z-order: a layer with a larger id lies above
 * one with a smaller id. Each id is the next counter value times 100 in declaration order, from the
 * player's picture up to its panels; the static ids come first, then those that [instance] hands out.
 */
class LayerIds private constructor() {

    val layerIdW = nextId()

    val layerIdLL = nextId()

    val moreLayerIndex = nextId()

    private val progressBarId = nextId()

    private val punchCardLayerIndex = nextId()

    private val screenCaptureMaskLayerId = nextId()

    private val screenCaptureLayerId = nextId()

    private val layerIdX = nextId()

    private val quickLookId = nextId()

    private val recommendLayerIndex = nextId()

    private val danmakuReportLayerId = nextId()

    /** The toolbar's: above the player's other layers. */
    private val toolbarLayerId = nextId()

    fun getProgressBarId(): Int = progressBarId

    fun getPunchCardLayerIndex(): Int = punchCardLayerIndex

    fun getScreenCaptureLayerId(): Int = screenCaptureLayerId

    fun getScreenCaptureMaskLayerId(): Int = screenCaptureMaskLayerId

    fun getLayerIdX(): Int = layerIdX

    fun getQuickLookId(): Int = quickLookId

    fun getRecommendLayerIndex(): Int = recommendLayerIndex

    fun danmakuReportLayerId(): Int = danmakuReportLayerId

    fun getToolbarLayerId(): Int = toolbarLayerId

    /** The level of the layers that cover the whole player (the full screen lesson list). */
    object LayerLevel {
        private const val TOP = 1

        @JvmStatic
        fun getLayerLevel(): Int = TOP

        @JvmStatic
        fun level(): Int = TOP
    }

    companion object {
        private var counter = 0

        private fun nextId(): Int = ++counter * 100

        /** The gesture layer's: below every other layer, so their views take touches first. */
        @JvmField
        val GESTURE = nextId()

        @JvmField
        val layerIdM = nextId()

        @JvmField
        val VOLUME_GESTURE = nextId()

        @JvmField
        val layerIdK = nextId()

        @JvmField
        val layerIdJ = nextId()

        /** The danmaku layer's: above the gesture layers, below the tips and panels. */
        @JvmField
        val DANMAKU = nextId()

        private val sliceLayerIndex = nextId()

        private val viewLayerId = nextId()

        @JvmField
        val LOADING_LAYER = nextId()

        @JvmField
        val PLAY_TIP = nextId()

        @JvmField
        val TRIAL = nextId()

        @JvmField
        val COPY_RIGHT = nextId()

        @JvmField
        val importantMarkLayer = nextId()

        private val layerIdNN = nextId()

        @JvmField
        val layerIdFF = nextId()

        @JvmField
        val speedLayerId = nextId()

        private val layerIdII = nextId()

        private val feedbackLayerId = nextId()

        private val downloadPanelLayerId = nextId()

        @JvmField
        val TRAFFIC_TIP = nextId()

        @JvmField
        val ERROR_LAYER_ID = nextId()

        @JvmStatic
        val instance: LayerIds by lazy { LayerIds() }

        @JvmStatic
        fun getSliceLayerIndex(): Int = sliceLayerIndex

        @JvmStatic
        fun getViewLayerId(): Int = viewLayerId

        @JvmStatic
        fun getLayerIdNN(): Int = layerIdNN

        @JvmStatic
        fun getLayerIdII(): Int = layerIdII

        @JvmStatic
        fun feedbackLayerId(): Int = feedbackLayerId

        @JvmStatic
        fun downloadPanelLayerId(): Int = downloadPanelLayerId
    }
}
