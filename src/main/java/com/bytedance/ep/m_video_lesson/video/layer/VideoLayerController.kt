package com.bytedance.ep.m_video_lesson.video.layer

import com.bytedance.ep.m_video.entity.canPlayNext
import com.bytedance.ep.m_video.entity.addLayerIfAbsent
import com.bytedance.ep.m_video_lesson.category.layer.FullScreenLessonCategoryLayer
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardLayer
import com.bytedance.ep.m_video_lesson.purchase.TrialCallback as TrialActionClickListener
// no file holds the clarity, debug info, guide, hint, misc, next lesson, overlay, panel and
// purchase layers, and no built layer does their work (README): their adds below are left out
// import com.bytedance.ep.m_video_lesson.video.layer.clarity.ClarityLayer
// the trial tip with its buy link, which comes up on 112
import com.bytedance.ep.m_video_lesson.video.layer.trial2.TrialLayer as CoverLayer
import com.bytedance.ep.m_video_lesson.video.layer.danmaku.DanmakuController
import com.bytedance.ep.m_video_lesson.video.layer.danmaku.DanmakuLayer
import com.bytedance.ep.m_video_lesson.video.layer.danmaku.report.DanmakuReportLayer
import com.bytedance.ep.m_video_lesson.video.layer.danmaku.settings.DanmakuSettingLayer
// import com.bytedance.ep.m_video_lesson.video.layer.debuginfo.DebugInfoLayer
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.feedback.FeedbackLayer
import com.bytedance.ep.m_video_lesson.video.layer.gesture.VideoGestureLayer
import com.bytedance.ep.m_video_lesson.video.layer.gesture.brightness.BrightnessGestureLayer
import com.bytedance.ep.m_video_lesson.video.layer.gesture.fastplay.FastPlayGestureLayer
import com.bytedance.ep.m_video_lesson.video.layer.gesture.progress.GestureProgressLayer
import com.bytedance.ep.m_video_lesson.video.layer.gesture.volume.VolumeGestureLayer
// import com.bytedance.ep.m_video_lesson.video.layer.guide.GuideLayer
// import com.bytedance.ep.m_video_lesson.video.layer.hint.HintLayer
import com.bytedance.ep.m_video_lesson.video.layer.loading.LoadingLayer
import com.bytedance.ep.m_video_lesson.video.layer.mark.MarkController
import com.bytedance.ep.m_video_lesson.video.layer.mark.action.MarkActionLayer
// import com.bytedance.ep.m_video_lesson.video.layer.mark.important.ImportantMarkCountdownLayer (out of the build: README)
// import com.bytedance.ep.m_video_lesson.video.layer.mark.important.ImportantMarkLayer (out of the build: README)
import com.bytedance.ep.m_video_lesson.video.layer.mark.question.QuestionMarkLayer
// import com.bytedance.ep.m_video_lesson.video.layer.misc.MiscLayer
import com.bytedance.ep.m_video_lesson.video.layer.more.MoreActionLayer
// import com.bytedance.ep.m_video_lesson.video.layer.next.NextLessonLayer
import com.bytedance.ep.m_video_lesson.video.layer.host.PlayerHost
// import com.bytedance.ep.m_video_lesson.video.layer.overlay.OverlayLayer
// import com.bytedance.ep.m_video_lesson.video.layer.panel.PanelLayer
import com.bytedance.ep.m_video_lesson.video.layer.playtip.PlayTipLayer
import com.bytedance.ep.m_video_lesson.video.layer.progressbar.ProgressBarLayer
// import com.bytedance.ep.m_video_lesson.video.layer.purchase.PurchaseLayer
import com.bytedance.ep.m_video_lesson.video.layer.quick_look.QuickLookLayer
import com.bytedance.ep.m_video_lesson.video.layer.recommend.RecommendLayer
import com.bytedance.ep.m_video_lesson.video.layer.screen_capture.ScreenCaptureLayer
import com.bytedance.ep.m_video_lesson.video.layer.screen_capture.ScreenCaptureMaskLayer
import com.bytedance.ep.m_video_lesson.video.layer.screencast.ScreencastLayer
import com.bytedance.ep.m_video_lesson.video.layer.slice.VideoLessonSliceLayer
// the play error's retry panel, which comes up on 113
import com.bytedance.ep.m_video_lesson.video.layer.error.ErrorLayer as StatusLayer
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolBarOverlay
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolbarLayer
import com.bytedance.ep.m_video_lesson.video.layer.trial.TrialLayer
import com.bytedance.ep.utils.ChannelUtil
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.e.a.e
import com.ss.android.videoshop.mediaview.SimpleMediaView

/**
 * Adds the lesson player's layers to the video view as player events arrive.
 */
class VideoLayerController(private val videoContext: VideoContext) : e {

    /**
     * These collaborators are optional and are set after construction. Layers built before a
     * setter runs receive null.
     */
    private var videoMarkOperate: MarkController? = null
    private var toolbarCustomItemClick: ToolBarOverlay? = null
    private var danmakuLayerConfig: DanmakuController? = null

    fun setDanmakuLayerConfig(danmakuLayerConfig: DanmakuController) {
        this.danmakuLayerConfig = danmakuLayerConfig
    }

    fun setVideoMarkOperate(
        videoMarkOperate: MarkController
    ) {
        this.videoMarkOperate = videoMarkOperate
    }

    fun removeVideoLayer(videoView: SimpleMediaView) {
        // The layer is removed only when one is registered under this id, so calling this on a
        // view without a purchase layer does nothing.
        // no file holds PurchaseLayer nor its id (no caller tells its work beyond setController and
        // refresh), and nothing calls this: left out
        // if (videoView.b(LayerId.PURCHASE) != null) {
        //     videoView.a(LayerId.PURCHASE)
        // }
    }

    fun setToolbarCustomItemClick(toolbarCustomItemClick: ToolBarOverlay) {
        this.toolbarCustomItemClick = toolbarCustomItemClick
    }

    fun addVideoLayer(videoView: SimpleMediaView) {
        // reuses the purchase layer already attached to the view
        // no file holds PurchaseLayer (see removeVideoLayer), and nothing calls this: left out
        // val purchaseLayer = videoView.b(LayerId.PURCHASE)
        //     ?: PurchaseLayer().also {
        //         // A null result, from a missing host or one that does not implement
        //         // TrialActionClickListener, is passed on as is.
        //         it.setController(videoContext.a() as? TrialActionClickListener)
        //     }
        // (purchaseLayer as PurchaseLayer).refresh()
        // // The layer is attached again even when it was found on the view, so this step must
        // // tolerate a layer that is already attached.
        // videoView.a(purchaseLayer)
    }

    /**
     * Each player event adds, on demand, the layer that handles it. Layers are never removed here.
     */
    override fun onNotifyEvent(event: g?): Boolean {
        if (event == null) {
            return true
        }
        // A null type matches no branch, so no layer is added.
        val eventType: Int? = event.g()
        // Every branch goes through addLayerIfAbsent, so repeating an event never stacks duplicate
        // layers. The factory lambda runs only when the layer is missing.
        when (eventType) {
            // Type 100 adds the base layers that every playback needs.
            100 -> {
                event.addLayerIfAbsent(videoContext, LayerIds.LOADING_LAYER, { LoadingLayer() })
                // no file holds MiscLayer, and its work is told nowhere: left out
                // event.addLayerIfAbsent(videoContext, LayerId.MISC, { MiscLayer() })
                event.addLayerIfAbsent(videoContext, LayerIds.GESTURE, { VideoGestureLayer() })
                // no file holds NextLessonLayer, and its work is told nowhere: left out
                // event.addLayerIfAbsent(videoContext, LayerId.nextLesson, {
                //     // The host is looked up from the video context each time a layer is built. A
                //     // host that is not a PlayerHost gives null.
                //     NextLessonLayer(videoContext.a() as? PlayerHost)
                // })
            }
            // Type 112 adds the cover and the play tip.
            112 -> {
                event.addLayerIfAbsent(videoContext, LayerIds.PLAY_TIP, { PlayTipLayer() })
                event.addLayerIfAbsent(videoContext, LayerIds.instance.getLayerIdX(), {
                    CoverLayer(videoContext.a() as? TrialActionClickListener)
                })
                // debug info is only offered on local test builds
                // no file holds DebugInfoLayer, and what it shows is told nowhere: left out
                // if (ChannelUtil.isLocalTest()) {
                //     event.addLayerIfAbsent(videoContext, LayerId.debugInfo, { DebugInfoLayer() })
                // }
            }
            // Type 104 adds the danmaku, the toolbar and the progress bar.
            104 -> {
                // The danmaku layer is skipped while no DanmakuController is set, and
                // addLayerIfAbsent will add it on a later 104 event once one is set.
                danmakuLayerConfig?.let { config ->
                    event.addLayerIfAbsent(videoContext, LayerIds.DANMAKU, { DanmakuLayer(config) })
                }
                event.addLayerIfAbsent(videoContext, LayerIds.instance.getToolbarLayerId(), {
                    // toolbarCustomItemClick may still be null here if the setter has not run yet.
                    // The value is captured only when the layer is first created.
                    ToolbarLayer(toolbarCustomItemClick)
                })
                event.addLayerIfAbsent(videoContext, LayerIds.instance.getProgressBarId(), { ProgressBarLayer() })
            }
            PlayerEvent.SHOW_MORE_ACTION -> {
                event.addLayerIfAbsent(videoContext, LayerIds.instance.moreLayerIndex, {
                    // videoMarkOperate is read when the layer is built. A controller set after the
                    // first event does not reach a layer that already exists.
                    MoreActionLayer(videoMarkOperate)
                })
            }
            PlayerEvent.SHOW_PANEL -> {
                // no file holds PanelLayer (base/VideoPanelLayer is a panel's view, no player layer): left out
                // event.addLayerIfAbsent(videoContext, LayerId.panel, { PanelLayer() })
            }
            PlayerEvent.SHOW_GUIDE -> {
                // no file holds GuideLayer, and its work is told nowhere: left out
                // event.addLayerIfAbsent(videoContext, LayerId.guide, { GuideLayer() })
            }
            // the more layer's feedback item (SHOW_FEEDBACK is sent by nothing: FEEDBACK_CLICK is that event)
            PlayerEvent.FEEDBACK_CLICK -> {
                event.addLayerIfAbsent(videoContext, LayerIds.feedbackLayerId(), { FeedbackLayer() })
            }
            PlayerEvent.SHOW_SCREENCAST -> {
                event.addLayerIfAbsent(videoContext, LayerIds.instance.layerIdLL, { ScreencastLayer() })
            }
            PlayerEvent.SHOW_OVERLAY -> {
                // no file holds OverlayLayer (base/OverlayLayer is a panel view's interface, no player layer): left out
                // event.addLayerIfAbsent(videoContext, LayerId.overlay, { OverlayLayer() })
            }
            PlayerEvent.SHOW_VOLUME -> {
                event.addLayerIfAbsent(videoContext, LayerIds.VOLUME_GESTURE, { VolumeGestureLayer() })
            }
            PlayerEvent.SHOW_BRIGHTNESS -> {
                event.addLayerIfAbsent(videoContext, LayerIds.layerIdM, { BrightnessGestureLayer() })
            }
            PlayerEvent.SHOW_FAST_PLAY -> {
                event.addLayerIfAbsent(videoContext, LayerIds.layerIdJ, { FastPlayGestureLayer() })
            }
            PlayerEvent.SHOW_HINT -> {
                // no file holds HintLayer, and its work is told nowhere: left out
                // event.addLayerIfAbsent(videoContext, LayerId.HINT, { HintLayer() })
            }
            PlayerEvent.SHOW_CLARITY -> {
                // no file holds ClarityLayer (the resolutions are panel/ResolutionPanel, no player layer): left out
                // event.addLayerIfAbsent(videoContext, LayerId.CLARITY, { ClarityLayer() })
            }
            PlayerEvent.SHOW_GESTURE_PROGRESS -> {
                event.addLayerIfAbsent(videoContext, LayerIds.layerIdK, { GestureProgressLayer() })
            }
            // Both the named trial event and the raw type 102 lead to the same trial layer.
            PlayerEvent.SHOW_TRIAL, 102 -> {
                // The result of canPlayNext is discarded, so this block adds no layer and has no
                // effect on which layers are shown here.
                videoContext.q()?.let { playConfig ->
                    playConfig.canPlayNext
                }

                event.addLayerIfAbsent(videoContext, LayerIds.TRIAL, {
                    TrialLayer(videoContext.a() as? TrialActionClickListener)
                })
            }
            // Type 113 adds the status layer.
            113 -> {
                event.addLayerIfAbsent(videoContext, LayerIds.ERROR_LAYER_ID, { StatusLayer() })
            }
            PlayerEvent.SHOW_MARK_ACTION, PlayerEvent.REQUEST_MARK_ACTION -> {
                event.addLayerIfAbsent(videoContext, LayerIds.instance.layerIdW, {
                    MarkActionLayer(
                        videoMarkOperate
                    )
                })
            }
            PlayerEvent.SHOW_QUESTION_MARK -> {
                event.addLayerIfAbsent(videoContext, LayerIds.layerIdFF, {
                    QuestionMarkLayer(videoMarkOperate)
                })
            }
            PlayerEvent.SHOW_IMPORTANT_MARK -> {
                // ImportantMarkLayer is out of the build (README)
                // event.addLayerIfAbsent(videoContext, LayerIds.importantMarkLayer, {
                //     ImportantMarkLayer(videoMarkOperate)
                // })
            }
            PlayerEvent.SHOW_SCREEN_CAPTURE -> {
                event.addLayerIfAbsent(videoContext, LayerIds.instance.getScreenCaptureLayerId(), { ScreenCaptureLayer() })
            }
            PlayerEvent.SHOW_SCREEN_CAPTURE_MASK -> {
                event.addLayerIfAbsent(videoContext, LayerIds.instance.getScreenCaptureMaskLayerId(), { ScreenCaptureMaskLayer() })
            }
            PlayerEvent.SHOW_QUICK_LOOK -> {
                event.addLayerIfAbsent(videoContext, LayerIds.instance.getQuickLookId(), { QuickLookLayer() })
            }
            PlayerEvent.SHOW_PUNCH_CARD -> {
                event.addLayerIfAbsent(videoContext, LayerIds.instance.getPunchCardLayerIndex(), { PunchCardLayer() })
            }
            PlayerEvent.SHOW_DANMAKU_REPORT -> {
                event.addLayerIfAbsent(videoContext, LayerIds.instance.danmakuReportLayerId(), { DanmakuReportLayer() })
            }
            PlayerEvent.SHOW_DANMAKU_SETTING -> {
                event.addLayerIfAbsent(videoContext, LayerIds.getLayerIdII(), {
                    // Unlike the danmaku layer, this one is built even when danmakuLayerConfig is
                    // null, and it receives the null.
                    DanmakuSettingLayer(danmakuLayerConfig)
                })
            }
            PlayerEvent.SHOW_IMPORTANT_MARK_COUNTDOWN -> {
                // ImportantMarkCountdownLayer is out of the build (README)
                // event.addLayerIfAbsent(videoContext, LayerIds.getLayerIdNN(), {
                //     ImportantMarkCountdownLayer(videoContext.a() as? PlayerHost)
                // })
            }
            PlayerEvent.SHOW_RECOMMEND -> {
                event.addLayerIfAbsent(videoContext, LayerIds.instance.getRecommendLayerIndex(), { RecommendLayer() })
            }
            PlayerEvent.SHOW_SLICE -> {
                event.addLayerIfAbsent(videoContext, LayerIds.getSliceLayerIndex(), { VideoLessonSliceLayer() })
            }
            PlayerEvent.SHOW_CATEGORY -> {
                event.addLayerIfAbsent(videoContext, LayerIds.LayerLevel.getLayerLevel(), { FullScreenLessonCategoryLayer() })
            }
        }

        // Every event, including null and unknown types, returns true.
        return true
    }
}
