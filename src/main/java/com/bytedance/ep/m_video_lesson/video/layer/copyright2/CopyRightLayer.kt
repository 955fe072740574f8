package com.bytedance.ep.m_video_lesson.video.layer.copyright2

import android.app.Activity
import android.view.WindowManager
import com.bytedance.ep.m_video.entity.copyRightConfig
import com.bytedance.ep.m_video.entity.markFromTime
import com.bytedance.ep.m_video.entity.markPanelOperation
import com.bytedance.ep.m_video.entity.resetMarkPanelOperation
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.MarkTriggerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.mark.Mark
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.c.c_2
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2

class CopyRightLayer : b_2() {

    /**
     * Set when a 300 event could not send PLAYER_READY and cleared when a 112 event sends it;
     * because it is a Boolean, several deferred 300 events collapse into one later send.
     */
    private var pending = false

    companion object {

        @JvmField
        var redirect: ChangeQuickRedirect? = null

    }

    override fun b(): Int {
        return LayerIds.COPY_RIGHT
    }

    override fun q_(): Boolean {
        return false
    }

    /**
     * The result of super.a is returned unchanged; 115 is listed in c() but has no branch here, so
     * it reaches super only.
     */
    override fun a(event: g?): Boolean {
        when (event?.g()) {
            100 -> {
                showCopyRight()
                showWatermark()
            }

            112 -> handleVideoStateEvent(event)

            // showWatermark is called again after 300, and it sends something only if
            // markPanelOperation is still 2 at that point.
            300 -> {
                handleVideoStateEvent(event)
                showWatermark()
            }

            101 -> {
                P().a(LayerIds.LayerLevel.level())
            }
        }
        return super.a(event)
    }

    private fun handleVideoStateEvent(event: g?) {
        when (event?.g()) {

            // 补发之前推迟的事件
            112 -> {
                if (pending) {
                    c(c_2(PlayerEvent.PLAYER_READY))
                    pending = false
                }
            }
            300 -> {

                // When neither k() nor m() is true, the 300 event changes nothing, and an earlier
                // pending value stays as it was.
                if (V()!!.k() || V()!!.m()) {
                    if (V()?.w() == true) {
                        // When w() is true the event is sent at once, and pending is left as it
                        // was.
                        c(c_2(PlayerEvent.PLAYER_READY))
                    } else {
                        pending = true
                    }
                }
            }

        }

    }

    /**
     * Returns these five codes; all of them except 115 have a branch in a().
     */
    override fun c(): ArrayList<Int> {

        return arrayListOf(
            100,
            112,
            300,
            115,
            101
        )
    }


    private fun showCopyRight() {
        applyCopyRightConfig()
    }

    private fun showWatermark() {
        // Only the value 2 triggers the mark; the MarkTriggerEvent is built from markFromTime and
        // sent, and only then is resetMarkPanelOperation called.
        if (T().markPanelOperation == 2) {
            val markTriggerEvent =
                MarkTriggerEvent(Mark(T().markFromTime), visible = true, enabled = true)
            c(markTriggerEvent)

            T().resetMarkPanelOperation()
        }
    }

    private fun applyCopyRightConfig() {
        val config = T().copyRightConfig
        config?.run {
            // 把版权配置派发给其他层
            c(c_2(PlayerEvent.COPY_RIGHT_CONFIG, config))

            // FLAG_SECURE is set only when S() is an Activity, and nothing in this class clears
            // it; Android then blocks screenshots of that window.
            if (forbidShot) {
                val activity = S() as? Activity
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
        }
    }
}
