/*
 * Fills one presented-course row with price, title, receive deadline and a receive button. The
 * button's label, background and clickability come from the wrapper. Server-set button fields win
 * when isButtonShown is true. Otherwise canReceive and cannotReceiveReason decide the button.
 * Clicks pass the course id to a CourseReceiveCallback found with findDependency.
 */
package com.bytedance.ep.m_mine.platformgivingdialog

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.m_mine.TimeFormatter
import com.bytedance.ep.rpc_idl.model.ep.operator_present.ReceivePresentFailedReason
import com.bytedance.ep.uikit.base.ResourceUtils

class PresentCourseViewHolder(override val containerView: View) :
    BaseItemViewHolder<PresentCourseItem>(containerView) {

    override fun bind(t: PresentCourseItem) {
        super.bind(t)
        val wrapper = t.presentContentWrapper
        // The price is divided by 100. For example, 1990 leaves a remainder of 90, so float
        // division gives "19.9". 2000 leaves no remainder, so integer division gives "20" with no
        // trailing ".0".
        val price = wrapper.presentContent.price
        containerView.findViewById<TextView>(R.id.course_price).text =
            if (price.toFloat() % 100 > 0) (price.toFloat() / 100).toString() else (price / 100).toString()

        containerView.findViewById<TextView>(R.id.course_title).text =
            wrapper.presentContent.cellData?.courseInfo?.title ?: ""
        // When formatCountdown returns an empty string, the deadline is shown as a formatted date
        // instead of a countdown.
        val remainTime =
            TimeFormatter.formatCountdown(wrapper.presentContent.receiveDealine)
        containerView.findViewById<TextView>(R.id.receive_deadline).text =
            if (remainTime.isEmpty()) containerView.resources?.getString(
                R.string.receive_deadline_date,
                TimeFormatter.formatTimestamp(wrapper.presentContent.receiveDealine)
            ) else
                containerView.resources?.getString(R.string.receive_deadline_countdown, remainTime)
        // Server-supplied button text and the enable flag replace the canReceive logic below.
        if (wrapper.isButtonShown) {
            containerView.findViewById<Button>(R.id.receive_button).text = wrapper.buttonText
            if (!wrapper.buttonEnable) {
                containerView.findViewById<Button>(R.id.receive_button)
                    .setBackgroundResource(R.drawable.bg_receive_button_disabled)
                containerView.findViewById<Button>(R.id.receive_button).isClickable = false
            } else {
                containerView.findViewById<Button>(R.id.receive_button)
                    .setBackgroundResource(R.drawable.bg_receive_button_enabled)
                containerView.findViewById<Button>(R.id.receive_button).isClickable = true
            }
        } else {
            if (wrapper.presentContent.canReceive) {
                containerView.findViewById<Button>(R.id.receive_button).text =
                    ResourceUtils.getString(R.string.receive_now)
                containerView.findViewById<Button>(R.id.receive_button)
                    .setBackgroundResource(R.drawable.bg_receive_button_enabled)
                containerView.findViewById<Button>(R.id.receive_button).isClickable = true
            } else {
                containerView.findViewById<Button>(R.id.receive_button).text =
                    when (wrapper.presentContent.cannotReceiveReason) {
                        // Maps the failure reason to a label; an unknown reason leaves the button
                        // text empty.
                        ReceivePresentFailedReason.Expired.value -> ResourceUtils.getString(R.string.present_expired)
                        ReceivePresentFailedReason.Received.value -> ResourceUtils.getString(R.string.present_received)
                        ReceivePresentFailedReason.Removed.value -> ResourceUtils.getString(R.string.present_removed)
                        ReceivePresentFailedReason.Purchased.value -> ResourceUtils.getString(R.string.present_purchased)
                        ReceivePresentFailedReason.HasReceivedOne.value -> ResourceUtils.getString(
                            R.string.present_has_received_one
                        )
                        else -> ""
                    }
                containerView.findViewById<Button>(R.id.receive_button)
                    .setBackgroundResource(R.drawable.bg_receive_button_disabled)
                containerView.findViewById<Button>(R.id.receive_button).isClickable = false
                wrapper.isButtonShown = false
            }
        }
        // setOnClickListener makes the button clickable. The state chosen above is saved here and
        // restored below, so disabled buttons stay unclickable.
        val receiveClickable = containerView.findViewById<Button>(R.id.receive_button).isClickable
        // The listener is set again on every bind, so a recycled view always reports the item
        // bound most recently.
        containerView.findViewById<Button>(R.id.receive_button).setOnClickListener {
            onReceiveButtonClicked(this, t, it)
        }
        containerView.findViewById<Button>(R.id.receive_button).isClickable = receiveClickable
    }

    companion object {
        private fun onReceiveButtonClicked(
            holder: PresentCourseViewHolder,
            item: PresentCourseItem,
            view: View
        ) {
            // If no CourseReceiveCallback is registered, the click is ignored.
            val callback =
                holder.findDependency(CourseReceiveCallback::class.java) ?: return
            // Sends 0 when the cell data or its course info is missing.
            callback.doClickEventToReceiveCourse(item.presentContentWrapper.presentContent.cellData?.courseInfo?.courseId ?: 0L)
        }
    }
}
