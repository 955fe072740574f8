/*
 * Fills one paper row from a StudentPaperItem: the title, a line with the question count and start
 * date, a flag icon, and a status label. The label's text, text color and background follow
 * studentPaperStatus and the inner paper's adminStatus. Each bind looks up a PaperItemCallback
 * from dependency and uses it both to format the start date and to receive row clicks. When no
 * callback is found, clicks do nothing.
 */
package com.bytedance.ep.m_homework.ui

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.StudentPaper
import com.bytedance.ep.uikit.base.ResourceUtils

class StudentPaperViewHolder(override val containerView: View) :
    BaseItemViewHolder<StudentPaperItem>(containerView) {

    override fun bind(item: StudentPaperItem) {
        val data = item.studentPaper
        val status = data.studentPaperStatus
        // A paper with no inner paper shows an empty title and info line; the flag, status and
        // click listener still come from the student paper.
        val paper = data.paper
        val callback: PaperItemCallback? = dependency?.get(PaperItemCallback::class.java)
        containerView.findViewById<TextView>(HomeworkResources.IdRes.paper_title_tv).text = paper?.title
        containerView.findViewById<TextView>(HomeworkResources.IdRes.paper_info_tv).text =
            if (paper == null) "" else ResourceUtils.getFormattedString(
                HomeworkResources.StringRes.paper_info_format,
                paper.questionCount,
                callback?.onFormatDate(paper.startTime * 1000).toString()
            )
        // Only status 4 shows the flag icon
        containerView.findViewById<ImageView>(HomeworkResources.IdRes.paper_flag_iv).visibility =
            if (status == 4) View.VISIBLE else View.GONE
        // adminStatus 2 marks the paper as excellent. A missing inner paper counts as not
        // excellent.
        val excellent = data.paper?.adminStatus == 2
        val statusView = containerView.findViewById<TextView>(HomeworkResources.IdRes.paper_status_tv)
        // Statuses 2 and 6 use white text on a filled background
        statusView.setTextColor(
            if (status == 2
                || status == 6
            ) Color.WHITE
            else ResourceUtils.getViewColor(
                statusView,
                if (excellent) HomeworkResources.ColorResources.paper_status_excellent_text else HomeworkResources.ColorResources.paper_status_normal_text
            )
        )
        statusView.setBackgroundResource(
            if (status == 2
                || status == 6
            ) {
                if (excellent) HomeworkResources.DrawableResources.paper_status_filled_excellent_bg else HomeworkResources.DrawableResources.paper_status_filled_bg
            } else {
                if (excellent) HomeworkResources.DrawableResources.paper_status_outline_excellent_bg else HomeworkResources.DrawableResources.paper_status_outline_bg
            }
        )
        // Statuses 3, 4 and 5 share the submitted label, and any unlisted status gets an empty
        // label.
        statusView.text = when (status) {
            1 -> ResourceUtils.getViewString(statusView, HomeworkResources.StringRes.paper_status_not_started)
            2 -> ResourceUtils.getViewString(statusView, HomeworkResources.StringRes.paper_status_in_progress)
            3 -> ResourceUtils.getViewString(statusView, HomeworkResources.StringRes.paper_status_submitted)
            4 -> ResourceUtils.getViewString(
                statusView,
                HomeworkResources.StringRes.paper_status_submitted
            )
            5 -> ResourceUtils.getViewString(statusView, HomeworkResources.StringRes.paper_status_submitted)
            6 -> ResourceUtils.getViewString(statusView, HomeworkResources.StringRes.paper_status_corrected)
            else -> ""
        }
        // The lambda captures this bind's callback and paper, and the next bind replaces it.
        containerView.setOnClickListener { onPaperClicked(callback, data, it) }
    }

    companion object {
        /**
         * The view argument is not read. Only the callback, when present, receives the clicked
         * paper.
         */
        private fun onPaperClicked(callback: PaperItemCallback?, data: StudentPaper, view: View) {
            callback?.onItemClicked(data)
        }
    }
}
