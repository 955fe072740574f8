/*
 * Builds the floating video overlay from the values a caller packed into the "must_params" bundle.
 * Any missing value falls back to a default. The values go into a PlaybackConfig and its player
 * settings, then the optional onConfigure callback can adjust the result. The tag is then
 * registered with OverlayRouteBlacklist, so a later blacklisted route hides this overlay. The
 * returned VideoOverlayWindow forwards its return bundle to backPage.
 */
package com.bytedance.ep.m_video_lesson.video.overlaywindow

import android.os.Bundle
import com.bytedance.ep.floating.behavior.DefaultFloatingBehavior
import com.bytedance.ep.m_video.common.VideoEntity
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.pip.overlay.controller.ControlledOverlay
import com.bytedance.ep.utils.AppHolder
import com.bytedance.router.Router

class OverlayVideoFactory(
    private val bundle: Bundle,
    private val onConfigure: ((playbackConfig: PlaybackConfig) -> Unit)?,
    private val backPage: (Bundle) -> Unit = DefaultBackPage
) : DefaultFloatingBehavior() {

    override val tag: String
        get() = "overlay_window_video_tag"

    override fun getController(): ControlledOverlay {

        // When "must_params" is absent, an empty Bundle is used, so every read below returns its
        // default.
        val mustParamsBundle = bundle.getBundle(
            "must_params"
        ) ?: Bundle()

        val entity = mustParamsBundle.getSerializable(
            "video_business"
        ) as? VideoEntity ?: VideoEntity()

        // Absent keys leave -1 here, and the value is passed on unchanged.
        val width = mustParamsBundle.getInt("video_width", -1)
        val height = mustParamsBundle.getInt("video_height", -1)
        val duration = mustParamsBundle.getLong("video_duration", -1)
        val startPos = mustParamsBundle.getLong("video_start_position", -1)
        val speed = mustParamsBundle.getFloat("video_play_speed", 1.0f)
        val playerType = mustParamsBundle.getBoolean("video_type", true)
        val overlayReturnAppPage = mustParamsBundle.getBundle("overlay_return_app_page")
        val videoModelStr = mustParamsBundle.getString("video_model_url_str", "")

        val videoModel = videoModelStr?.let {
            ResolutionSelector.parseVideoRefModel(it)
        }

        val navigateLemon = mustParamsBundle.getBoolean("navigate_to_lemon", false)

        val playbackConfig = PlaybackConfig(
            autoPlay = playerType,
            rangeStart = width,
            rangeEnd = height,
            duration = duration,
            startPosition = startPos,
            extras = overlayReturnAppPage
        )

        // The start position is written both to the config and to the player settings.
        playbackConfig.playerSettings.let {
            it.videoModel = videoModel
            it.setStartPosition(startPos)
        }

        entity.navigateLemon = navigateLemon

        //set resolution
        entity.videoLoggerExtra["resolution"] =
            ResolutionSelector.getResolutionNumber(
                ResolutionSelector.getClosestResolution(
                    videoModel
                )
            )

        playbackConfig.playerSettings.let {
            it.videoEntity = entity
        }

        playbackConfig.playbackParams.setSpeed(speed)

        // This callback runs after every default and parsed value is set, so any changes it makes
        // take precedence.
        onConfigure?.invoke(playbackConfig)

        // The tag is registered on every getController call, even when the same tag was added
        // before.
        OverlayRouteBlacklist.addTag(tag)

        return VideoOverlayWindow(OverlayWindowViewIds(), playbackConfig) { returnBundle -> backPage(returnBundle) }
    }

    /**
     * Reopens the course detail route on the current top activity with the returned bundle. It
     * does nothing when no top activity exists.
     */
    private object DefaultBackPage : (Bundle) -> Unit {
        override fun invoke(bundle: Bundle) {
            AppHolder.getTopActivity()?.let {
                Router.buildRoute(it, "//detail/my_course_detail").withParam(bundle).open()
            }
        }
    }
}
