package com.bytedance.ep.m_video_lesson.video.layer

import com.bytedance.ep.m_video.entity.VideoEntityUtils
import com.bytedance.ep.m_video.entity.addLayerIfAbsent
import com.bytedance.ep.m_video_lesson.category.layer.FullScreenLessonCategoryLayer
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardLayer
import com.bytedance.ep.m_video_lesson.purchase.TrialActionClickListener
import com.bytedance.ep.m_video_lesson.video.layer.clarity.ClarityLayer
import com.bytedance.ep.m_video_lesson.video.layer.cover.CoverLayer
import com.bytedance.ep.m_video_lesson.video.layer.danmaku.DanmakuController
import com.bytedance.ep.m_video_lesson.video.layer.danmaku.DanmakuLayer
import com.bytedance.ep.m_video_lesson.video.layer.danmaku.report.DanmakuReportLayer
import com.bytedance.ep.m_video_lesson.video.layer.danmaku.settings.DanmakuSettingLayer
import com.bytedance.ep.m_video_lesson.video.layer.debuginfo.DebugInfoLayer
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.feedback.FeedbackLayer
import com.bytedance.ep.m_video_lesson.video.layer.gesture.VideoGestureLayer
import com.bytedance.ep.m_video_lesson.video.layer.gesture.brightness.BrightnessGestureLayer
import com.bytedance.ep.m_video_lesson.video.layer.gesture.fastplay.FastPlayGestureLayer
import com.bytedance.ep.m_video_lesson.video.layer.gesture.progress.GestureProgressLayer
import com.bytedance.ep.m_video_lesson.video.layer.gesture.volume.VolumeGestureLayer
import com.bytedance.ep.m_video_lesson.video.layer.guide.GuideLayer
import com.bytedance.ep.m_video_lesson.video.layer.hint.HintLayer
import com.bytedance.ep.m_video_lesson.video.layer.loading.LoadingLayer
import com.bytedance.ep.m_video_lesson.video.layer.mark.MarkController
import com.bytedance.ep.m_video_lesson.video.layer.mark.action.MarkActionLayer
import com.bytedance.ep.m_video_lesson.video.layer.mark.important.ImportantMarkCountdownLayer
import com.bytedance.ep.m_video_lesson.video.layer.mark.important.ImportantMarkLayer
import com.bytedance.ep.m_video_lesson.video.layer.mark.question.QuestionMarkLayer
import com.bytedance.ep.m_video_lesson.video.layer.misc.MiscLayer
import com.bytedance.ep.m_video_lesson.video.layer.more.MoreActionLayer
import com.bytedance.ep.m_video_lesson.video.layer.next.NextLessonLayer
import com.bytedance.ep.m_video_lesson.video.layer.next.PlayerHost
import com.bytedance.ep.m_video_lesson.video.layer.overlay.OverlayLayer
import com.bytedance.ep.m_video_lesson.video.layer.panel.PanelLayer
import com.bytedance.ep.m_video_lesson.video.layer.playtip.PlayTipLayer
import com.bytedance.ep.m_video_lesson.video.layer.progressbar.ProgressBarLayer
import com.bytedance.ep.m_video_lesson.video.layer.purchase.PurchaseLayer
import com.bytedance.ep.m_video_lesson.video.layer.quick_look.QuickLookLayer
import com.bytedance.ep.m_video_lesson.video.layer.recommend.RecommendLayer
import com.bytedance.ep.m_video_lesson.video.layer.screen_capture.ScreenCaptureLayer
import com.bytedance.ep.m_video_lesson.video.layer.screen_capture.ScreenCaptureMaskLayer
import com.bytedance.ep.m_video_lesson.video.layer.screencast.ScreencastLayer
import com.bytedance.ep.m_video_lesson.video.layer.slice.VideoLessonSliceLayer
import com.bytedance.ep.m_video_lesson.video.layer.status.StatusLayer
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
        if (videoView.b(LayerId.PURCHASE) != null) {
            videoView.a(LayerId.PURCHASE)
        }
    }

    fun setToolbarCustomItemClick(toolbarCustomItemClick: ToolBarOverlay) {
        this.toolbarCustomItemClick = toolbarCustomItemClick
    }

    fun addVideoLayer(videoView: SimpleMediaView) {
        // reuses the purchase layer already attached to the view
        val purchaseLayer = videoView.b(LayerId.PURCHASE)
            ?: PurchaseLayer().also {
                // A null result, from a missing host or one that does not implement
                // TrialActionClickListener, is passed on as is.
                it.setController(videoContext.a() as? TrialActionClickListener)
            }
        (purchaseLayer as PurchaseLayer).refresh()
        // The layer is attached again even when it was found on the view, so this step must
        // tolerate a layer that is already attached.
        videoView.a(purchaseLayer)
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
                event.addLayerIfAbsent(videoContext, LayerId.LOADING, { LoadingLayer() })
                event.addLayerIfAbsent(videoContext, LayerId.MISC, { MiscLayer() })
                event.addLayerIfAbsent(videoContext, LayerId.GESTURE, { VideoGestureLayer() })
                event.addLayerIfAbsent(videoContext, LayerId.nextLesson, {
                    // The host is looked up from the video context each time a layer is built. A
                    // host that is not a PlayerHost gives null.
                    NextLessonLayer(videoContext.a() as? PlayerHost)
                })
            }
            // Type 112 adds the cover and the play tip.
            112 -> {
                event.addLayerIfAbsent(videoContext, LayerId.PLAY_TIP, { PlayTipLayer() })
                event.addLayerIfAbsent(videoContext, LayerId.cover, {
                    CoverLayer(videoContext.a() as? TrialActionClickListener)
                })
                // debug info is only offered on local test builds
                if (ChannelUtil.isLocalTest()) {
                    event.addLayerIfAbsent(videoContext, LayerId.debugInfo, { DebugInfoLayer() })
                }
            }
            // Type 104 adds the danmaku, the toolbar and the progress bar.
            104 -> {
                // The danmaku layer is skipped while no DanmakuController is set, and
                // addLayerIfAbsent will add it on a later 104 event once one is set.
                danmakuLayerConfig?.let { config ->
                    event.addLayerIfAbsent(videoContext, LayerId.DANMAKU, { DanmakuLayer(config) })
                }
                event.addLayerIfAbsent(videoContext, LayerId.toolbar, {
                    // toolbarCustomItemClick may still be null here if the setter has not run yet.
                    // The value is captured only when the layer is first created.
                    ToolbarLayer(toolbarCustomItemClick)
                })
                event.addLayerIfAbsent(videoContext, LayerId.progressBar, { ProgressBarLayer() })
            }
            PlayerEvent.SHOW_MORE_ACTION -> {
                event.addLayerIfAbsent(videoContext, LayerId.moreAction, {
                    // videoMarkOperate is read when the layer is built. A controller set after the
                    // first event does not reach a layer that already exists.
                    MoreActionLayer(videoMarkOperate)
                })
            }
            PlayerEvent.SHOW_PANEL -> {
                event.addLayerIfAbsent(videoContext, LayerId.panel, { PanelLayer() })
            }
            PlayerEvent.SHOW_GUIDE -> {
                event.addLayerIfAbsent(videoContext, LayerId.guide, { GuideLayer() })
            }
            PlayerEvent.SHOW_FEEDBACK -> {
                event.addLayerIfAbsent(videoContext, LayerId.feedback, { FeedbackLayer() })
            }
            PlayerEvent.SHOW_SCREENCAST -> {
                event.addLayerIfAbsent(videoContext, LayerId.screencast, { ScreencastLayer() })
            }
            PlayerEvent.SHOW_OVERLAY -> {
                event.addLayerIfAbsent(videoContext, LayerId.overlay, { OverlayLayer() })
            }
            PlayerEvent.SHOW_VOLUME -> {
                event.addLayerIfAbsent(videoContext, LayerId.VOLUME, { VolumeGestureLayer() })
            }
            PlayerEvent.SHOW_BRIGHTNESS -> {
                event.addLayerIfAbsent(videoContext, LayerId.BRIGHTNESS, { BrightnessGestureLayer() })
            }
            PlayerEvent.SHOW_FAST_PLAY -> {
                event.addLayerIfAbsent(videoContext, LayerId.FAST_PLAY, { FastPlayGestureLayer() })
            }
            PlayerEvent.SHOW_HINT -> {
                event.addLayerIfAbsent(videoContext, LayerId.HINT, { HintLayer() })
            }
            PlayerEvent.SHOW_CLARITY -> {
                event.addLayerIfAbsent(videoContext, LayerId.CLARITY, { ClarityLayer() })
            }
            PlayerEvent.SHOW_GESTURE_PROGRESS -> {
                event.addLayerIfAbsent(videoContext, LayerId.GESTURE_PROGRESS, { GestureProgressLayer() })
            }
            // Both the named trial event and the raw type 102 lead to the same trial layer.
            PlayerEvent.SHOW_TRIAL, 102 -> {
                // The result of canPlayNext is discarded, so this block adds no layer and has no
                // effect on which layers are shown here.
                videoContext.q()?.let { playConfig ->
                    VideoEntityUtils.canPlayNext(playConfig)
                }

                event.addLayerIfAbsent(videoContext, LayerId.TRIAL, {
                    TrialLayer(videoContext.a() as? TrialActionClickListener)
                })
            }
            // Type 113 adds the status layer.
            113 -> {
                event.addLayerIfAbsent(videoContext, LayerId.STATUS, { StatusLayer() })
            }
            PlayerEvent.SHOW_MARK_ACTION, PlayerEvent.REQUEST_MARK_ACTION -> {
                event.addLayerIfAbsent(videoContext, LayerId.markAction, {
                    MarkActionLayer(
                        videoMarkOperate
                    )
                })
            }
            PlayerEvent.SHOW_QUESTION_MARK -> {
                event.addLayerIfAbsent(videoContext, LayerId.questionMark, {
                    QuestionMarkLayer(videoMarkOperate)
                })
            }
            PlayerEvent.SHOW_IMPORTANT_MARK -> {
                event.addLayerIfAbsent(videoContext, LayerId.importantMark, {
                    ImportantMarkLayer(videoMarkOperate)
                })
            }
            PlayerEvent.SHOW_SCREEN_CAPTURE -> {
                event.addLayerIfAbsent(videoContext, LayerId.screenCapture, { ScreenCaptureLayer() })
            }
            PlayerEvent.SHOW_SCREEN_CAPTURE_MASK -> {
                event.addLayerIfAbsent(videoContext, LayerId.screenCaptureMask, { ScreenCaptureMaskLayer() })
            }
            PlayerEvent.SHOW_QUICK_LOOK -> {
                event.addLayerIfAbsent(videoContext, LayerId.quickLook, { QuickLookLayer() })
            }
            PlayerEvent.SHOW_PUNCH_CARD -> {
                event.addLayerIfAbsent(videoContext, LayerId.punchCard, { PunchCardLayer() })
            }
            PlayerEvent.SHOW_DANMAKU_REPORT -> {
                event.addLayerIfAbsent(videoContext, LayerId.danmakuReport, { DanmakuReportLayer() })
            }
            PlayerEvent.SHOW_DANMAKU_SETTING -> {
                event.addLayerIfAbsent(videoContext, LayerId.danmakuSetting, {
                    // Unlike the danmaku layer, this one is built even when danmakuLayerConfig is
                    // null, and it receives the null.
                    DanmakuSettingLayer(danmakuLayerConfig)
                })
            }
            PlayerEvent.SHOW_IMPORTANT_MARK_COUNTDOWN -> {
                event.addLayerIfAbsent(videoContext, LayerId.importantMarkCountdown, {
                    ImportantMarkCountdownLayer(videoContext.a() as? PlayerHost)
                })
            }
            PlayerEvent.SHOW_RECOMMEND -> {
                event.addLayerIfAbsent(videoContext, LayerId.recommend, { RecommendLayer() })
            }
            PlayerEvent.SHOW_SLICE -> {
                event.addLayerIfAbsent(videoContext, LayerId.slice, { VideoLessonSliceLayer() })
            }
            PlayerEvent.SHOW_CATEGORY -> {
                event.addLayerIfAbsent(videoContext, LayerId.category, { FullScreenLessonCategoryLayer() })
            }
        }

        // Every event, including null and unknown types, returns true.
        return true
    }
}
