/*
 * Shows a list of report reasons over the video and, when one is tapped, logs the report and
 * confirms it to the user. handleVideoEvent remembers the time of the danmaku carried by each
 * SHOW_DANMAKU_REPORT event in danmakuPosition. setupContent fills a RecyclerView with a fixed
 * reason list through ReportReasonAdapter. A tap runs the adapter's callback into submitReport,
 * which reads that remembered time, sends two log events and a success toast, then dismisses the
 * layer.
 */
package com.bytedance.ep.m_video_lesson.video.layer.danmaku.report

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.danmaku.item.DanmakuTimed
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.base.BaseVideoLayer
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.Event

/**
 * Full-screen overlay that lists report reasons for the danmaku carried by the last SHOW_DANMAKU_REPORT
 * event.
 */
class DanmakuReportLayer : BaseVideoLayer(PlayerEvent.SHOW_DANMAKU_REPORT) {

    companion object {
        /**
         * Declared as an extension in the companion, it can be called from setupContent with the
         * layer as implicit receiver, and it can still read the private danmakuPosition.
         */
        private fun DanmakuReportLayer.submitReport(reason: String, context: Context) {
            // Logs the remembered danmaku time, which is still -1 if no event ever carried a
            // danmaku.
            danmakuPosition.let { time ->
                VideoLogger.reportBulletScreenReportStatus(
                    time,
                    reason,
                    "landscape_full",
                    playConfig.videoLoggerExtra
                )
            }
            // This second log records that the success toast was shown, after the report status
            // has been logged.
            VideoLogger.reportBulletScreenToastShow(
                "report_success",
                "landscape_full",
                playConfig.videoLoggerExtra
            )
            ToastUtils.showToast(
                context,
                ResourceUtils.getString(VideoLessonResources.StringId.danmaku_report_success)
            )
            // The view holder click also calls dismissLayer after itemClick, so a submission hides the
            // layer twice.
            dismissLayer()
        }
    }

    /**
     * Starts at -1 and is only overwritten by an event that carries a DanmakuTimed; it keeps its
     * value across later shows of the layer.
     */
    private var danmakuPosition: Long = -1

    override fun getLayerId(): Int {
        return LayerIds.instance.danmakuReportLayerId()
    }

    fun onCloseRequest() {
        dismissLayer()
    }

    override fun handleVideoEvent(event: Event?): Boolean {
        if (event?.eventType == PlayerEvent.SHOW_DANMAKU_REPORT) {
            // Keeps the previous position when the event carries no danmaku.
            ((event as? BaseEvent)?.payload as? DanmakuTimed)?.let { danmakuPosition = it.time }
        }
        // This override only records the position; whatever the base class does with the event,
        // including the result, is left unchanged.
        return super.handleVideoEvent(event)
    }


    /**
     * Holds the tap callback and the layer, so each view holder can both submit a reason and
     * dismiss the layer.
     */
    private class ReportReasonAdapter(
        val itemClick: (String) -> Unit,
        val layer: DanmakuReportLayer
    ) : RecyclerView.Adapter<ReportReasonViewHolder>() {
        /**
         * Fixed reason strings; their order is the display order, and getItemCount returns 3.
         */
        private val dataList = ArrayList<String>().apply {
            add("恶意攻击")
            add("垃圾广告")
            add("有害信息")
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportReasonViewHolder {
            // Each holder gets the adapter itself, which is how a tap reaches itemClick and the
            // layer.
            return ReportReasonViewHolder(parent, this)
        }

        override fun onBindViewHolder(holder: ReportReasonViewHolder, position: Int) {
            holder.onBindData(dataList[position])
        }

        override fun getItemCount(): Int {
            return dataList.size
        }
    }

    /**
     * The item view is a plain TextView built in code, so no item layout is inflated.
     */
    private class ReportReasonViewHolder(
        parent: ViewGroup,
        val adapter: ReportReasonAdapter
    ) : RecyclerView.ViewHolder(TextView(parent.context)) {

        private val textView: TextView = itemView as TextView

        init {
            textView.setTextColor(
                ResourceUtils.getViewColor(
                    textView,
                    VideoLessonResources.ColorId.danmaku_report_text
                )
            )
            textView.textSize = 16.0f
            textView.gravity = Gravity.CENTER_VERTICAL
        }

        fun onBindData(data: String) {
            textView.text = data
            // Full width with a 50 dp height, converted to pixels; the params are set again on
            // every bind.
            textView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceUtils.dpToPxInt(50)
            )

            // The listener is replaced on every bind, so a recycled holder submits the reason it
            // currently shows.
            textView.setOnClickListener {
                adapter.itemClick(data)
                adapter.layer.dismissLayer()
            }
        }

    }

    override fun setupContent(context: Context, inflater: LayoutInflater, layout: ConstraintLayout) {
        inflater.inflate(VideoLessonResources.LayoutRes.layer_danmaku_report, layout, true)
        // The lookup works only because the inflate above attaches the layout to the layer's root.
        val recyclerView: RecyclerView = layout.findViewById(VideoLessonResources.IdRes.rv_report_reason)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The lambda captures the context given to setupContent and uses it later for the toast.
        recyclerView.adapter = ReportReasonAdapter({
            submitReport(it, context)
        }, this)
    }
}
