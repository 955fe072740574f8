/*
 * Video layer that draws a seek bar, play icon, cover image and tap area over the player and keeps
 * them in step with player events. handleVideoEvent sends each subscribed event code to show or
 * hide steps or to progress updates. The listeners bound after inflation send commands back to the
 * player: one on each tap of the container and a seek when a drag ends. A tracking flag shared by
 * both paths keeps position events from moving the bar during a drag.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.video.layer.progress

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.bytedance.ep.basebusiness.databinding.BannerVideoControlBinding
import com.bytedance.ep.basebusiness.uikit.mediabanner.video.VideoLayerType
import com.bytedance.ep.m_video.event.ContextCommand
import com.bytedance.ep.m_video.event.ManualCommandParams
import com.ss.android.videoshop.command.VideoCommandEvent
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.CodeEvent
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.event.PositionEvent
import com.ss.android.videoshop.layer.base.BaseVideoLayer
import com.ss.android.videoshop.utils.ProgressUtils

class BannerVideoProgressLayer : BaseVideoLayer() {
    /**
     * Returned by getSupportEvents as the event codes this layer subscribes to.
     */
    private val eventCodes =
        arrayListOf(
            101,
            102,
            108,
            200,
            104,
            105,
            106,
            102,
            113,
            116,
            304,
        )

    /**
     * Assigned in onCreateView; because it is lateinit, any handler that touched it before then
     * would throw.
     */
    private lateinit var binding: BannerVideoControlBinding

    /**
     * True between touch start and touch stop on the seek bar; while it is set, position events
     * leave the bar and time labels alone so the thumb follows the finger.
     */
    private var tracking: Boolean = false

    override fun getSupportEvents(): ArrayList<Int> {
        return eventCodes
    }

    override fun getLayerType(): Int {
        return VideoLayerType.secondType
    }

    private fun hideProgressControls() {
        binding.progressBar.hide()
        binding.coverImage.visibility = View.GONE
    }

    private fun showPlayButton() {
        binding.playIcon.visibility = View.VISIBLE

    }

    private fun hidePlayButton() {
        binding.playIcon.visibility = View.GONE
    }

    private fun togglePlayback() {
        // With no state info nothing is sent; otherwise 207 is sent while playing and 208 when
        // not.
        val videoEngine = getVideoStateInfo() ?: return
        val command = if (videoEngine.isPlaying()) {
            207
        } else {
            208
        }
        execCommand(VideoCommandEvent(command, ManualCommandParams()))
    }

    private fun bindListeners() {

        // 进度改变监听
        binding.progressBar.onSSSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // 拖动滑块的过程中不进行seek操作
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                tracking = true
                // A ContextCommand is issued as the drag begins, before any seek is sent.
                execCommand(ContextCommand())
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                tracking = false
                // 只有滑动完成后，才进行视频的seek通知
                val progress = seekBar?.progress ?: return
                val duration = getVideoStateInfo()?.getDuration() ?: return
                // Progress is treated as a percentage of the duration, e.g. 40 on a duration of
                // 90000 seeks to 36000.
                execCommand(
                    VideoCommandEvent(
                        209,
                        (progress.toFloat() / 100 * duration).toLong()
                    )
                )
            }

        }

        binding.container.setOnClickListener {
            togglePlayback()
        }
        binding.coverImage.setOnClickListener {
            // Tapping the cover raises event 10001 rather than sending a command.
            notifyEvent(BaseEvent(10001))
        }
    }

    private fun showProgressControls() {
        val videoEngine = getVideoStateInfo()
        if (videoEngine != null) {
            // Elapsed time restarts at zero and the total is read from the player, but only if
            // state info exists.
            updateDuration(0L, videoEngine.getDuration().toLong())
        }
        binding.progressBar.show()
        binding.coverImage.visibility = View.VISIBLE
    }

    private fun updateProgress(progress: Float) {
        // The float is truncated, not rounded, so 42.9 is stored as 42.
        binding.progressBar.progress = progress.toInt()
    }

    private fun updateBufferProgress(bufferProgress: Float) {
        // Reverses the division by 100 in the 108 branch, e.g. buffer code 57 becomes 0.57 and
        // then secondary progress 57.
        binding.progressBar.bufferProgress = Math.round(bufferProgress * 100)
    }

    override fun handleVideoEvent(event: Event): Boolean {
        return when (event.eventType) {
            // A 101 event puts the bar back to zero.
            101 -> {
                updateProgress(0f)
                super.handleVideoEvent(event)
            }
            // These codes hide the bar, the cover and the play icon together.
            102, 113, 116 -> {
                hideProgressControls()
                hidePlayButton()
                super.handleVideoEvent(event)
            }
            108 -> {
                updateBufferProgress((event as CodeEvent).code / 100f)
                super.handleVideoEvent(event)
            }
            200 -> {
                event as PositionEvent

                if (!tracking) {
                    // 获取当前进度百分比
                    val progress = ProgressUtils.getPercent(event.position, event.duration)
                    updateProgress(progress)
                    updateDuration(event.position, event.duration)
                }
                super.handleVideoEvent(event)
            }
            104 -> {
                showProgressControls()
                super.handleVideoEvent(event)
            }
            105 -> {
                hidePlayButton()
                super.handleVideoEvent(event)
            }
            106 -> {
                showPlayButton()
                super.handleVideoEvent(event)
            }
            304 -> {
                // 切换播放按钮的显示状态
                if (binding.playIcon.visibility == View.VISIBLE) {
                    hidePlayButton()
                } else {
                    showPlayButton()
                }
                super.handleVideoEvent(event)
            }
            else -> super.handleVideoEvent(event)
        }
    }


    private fun updateDuration(playDuration: Long, totalDuration: Long) {
        binding.progressBar.playDuration = playDuration
        binding.progressBar.totalDuration = totalDuration
    }

    override fun onCreateView(
        context: Context,
        inflater: LayoutInflater
    ): List<Pair<View, RelativeLayout.LayoutParams>> {
        // The view fills the player in both directions, and listeners are bound only after the
        // binding exists because they use it.
        this.binding = BannerVideoControlBinding.inflate(inflater)
        return listOf(
            Pair<View, RelativeLayout.LayoutParams>(
                this.binding.root,
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            )
        ).also {
            // 绑定事件监听器
            bindListeners()
        }
    }

    companion object
}
