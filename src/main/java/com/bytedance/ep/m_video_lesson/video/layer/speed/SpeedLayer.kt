/*
 * Shows a playback-speed picker inside the layer's layout, filling a vertical list with the fixed
 * percentages from SpeedPreferences and highlighting the row that equals the player's current
 * speed. Tapping a row reads its percentage from the row tag, converts it to a float speed, sends
 * it through execCommand, rebinds the list and logs the click. The private adapter and view holder
 * keep a reference back to the layer to read its list height, current speed and context.
 * setupContent must assign speedRecyclerView before onLayerCreated binds speeds, or the lateinit
 * access throws.
 */
package com.bytedance.ep.m_video_lesson.video.layer.speed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.utils.formatLevel
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.VideoLessonResources.DrawableRes
import com.bytedance.ep.m_video_lesson.VideoLessonResources.IdRes
import com.bytedance.ep.m_video_lesson.VideoLessonResources.LayoutRes
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.base.BaseVideoLayer
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.uikit.base.dpToPx
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.uikit.base.getColor
import kotlin.math.max

class SpeedLayer : BaseVideoLayer(PlayerEvent.SPEED_LAYER) {

    private lateinit var speedRecyclerView: RecyclerView

    // Current playback speed as a percentage, 100 when no player or params are available
    private val currentSpeedPercent: Int
        get() = videoPlayer?.playbackParams?.speed?.times(100)?.toInt() ?: 100


    override fun getLayerType(): Int {
        return LayerIds.speedLayerId
    }

    override fun onLayerCreated() {
        super.onLayerCreated()
        bindSpeeds(SpeedPreferences.getSpeeds())
    }

    override fun onRelease() {
        clearLayerView()
        super.onRelease()
    }

    override fun getDialogHeight(): Int {
        return dpToPxInt(310)
    }

    private fun bindSpeeds(speeds: List<Int>) {
        speedRecyclerView.adapter = SpeedAdapter(this).apply {
            this.setSpeeds(speeds)
        }
    }

    private fun applySpeed(percent: Int) {
        // Turns the tag percentage into a player speed, e.g. 125 becomes 1.25f, and the same float
        // is passed to the logger.
        val speed = percent / 100.0f
        // The rebind below moves the highlight only if the player already reports the new speed,
        // because each row re-reads currentSpeedPercent when it binds.
        execCommand(com.ss.android.videoshop.a.a_2(217, speed))

        // 更新
        speedRecyclerView.adapter?.notifyDataSetChanged()
        VideoLogger.reportVideoSpeedClick(playConfig.videoLoggerExtra, true, true, speed)
    }

    override fun setupContent(context: Context, inflater: LayoutInflater, layout: ConstraintLayout) {
        inflater.inflate(LayoutRes.layer_speed_choose, layout).apply {
            speedRecyclerView = findViewById(IdRes.options_rv)
            speedRecyclerView.layoutManager = LinearLayoutManager(context)
        }
    }

    private class SpeedViewHolder(private val layer: SpeedLayer, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val optionText = itemView.findViewById<TextView>(IdRes.option_tv)
        private val optionItemView = itemView.findViewById<View>(IdRes.optionItemView)

        val optionTextView: TextView
            get() = optionText

        init {
            // The listener is set once per holder, and the percentage is read from the tag at
            // click time.
            optionItemView.setOnClickListener { onOptionClick(layer, it) }
        }

        companion object {
            private fun onOptionClick(layer: SpeedLayer, view: View) {
                // The tag is set in onBindViewHolder, so a recycled holder applies the speed of
                // the row it currently shows.
                val percent = view.tag as Int
                layer.applySpeed(percent)
            }
        }
    }

    private class SpeedAdapter(private val layer: SpeedLayer) :
        RecyclerView.Adapter<SpeedViewHolder>() {

        private val speeds = mutableListOf<Int>()

        override fun getItemCount(): Int {
            return speeds.size
        }

        fun setSpeeds(percents: List<Int>) {
            speeds.clear()
            speeds.addAll(percents)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedViewHolder {
            val convertView = LayoutInflater.from(layer.context)
                .inflate(LayoutRes.item_speed_option, parent, false)
            return SpeedViewHolder(layer, convertView)
        }

        override fun onBindViewHolder(holder: SpeedViewHolder, position: Int) {
            // Rows share the list height minus 70dp and are never shorter than 60dp. For example,
            // at 3px per dp a 1000px list gives (1000 - 210) / 5 = 158px, which is raised to
            // 180px. Before layout, when the height is 0, every row gets 60dp.
            if (layer.speedRecyclerView.height > 0 && speeds.isNotEmpty()) {
                val height = ((layer.speedRecyclerView.height - dpToPx(70f)).toInt() / speeds.size)
                holder.optionTextView.layoutParams.height = max(height, dpToPxInt(60))
            } else {
                holder.optionTextView.layoutParams.height = dpToPxInt(60)
            }
            // This is an exact int match. currentSpeedPercent truncates, so 1.25f gives 125 and
            // that row is highlighted; with no player, the 100 row is highlighted.
            if (layer.currentSpeedPercent == speeds[position]) {
                holder.optionTextView.setTextColor(getColor(VideoLessonResources.ColorId.speed_option_selected))
                holder.itemView.setBackgroundResource(DrawableRes.speed_option_selected_bg)
            } else {
                holder.optionTextView.setTextColor(getColor(VideoLessonResources.ColorId.speed_option_normal))
                holder.itemView.background = null
            }
            // The click handler casts this tag to Int, so it must be set on every bind.
            holder.itemView.tag = speeds[position]
            holder.optionTextView.text = speeds[position].formatLevel()
        }
    }
}
