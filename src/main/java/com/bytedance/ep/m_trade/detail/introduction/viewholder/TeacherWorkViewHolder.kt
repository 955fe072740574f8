/*
 * Shows one teacher work, with its title and an image, as an exposure-tracked card. The reported
 * media type is "video" when the work has a video and "pic" otherwise, which matches the branch in
 * bind that shows the video cover and play icon. A tap passes the card's adapter position to any
 * IndexChangeListener and reports exposure.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View

import com.bytedance.ep.m_trade.binding.ItemTeacherWorkBinding
import com.bytedance.ep.m_trade.detail.introduction.callback.IndexChangeListener
import com.bytedance.ep.uikit.viewbinding.viewBindings

class TeacherWorkViewHolder(override val containerView: View) : ExposureViewHolder<TeacherWorkItem>(containerView) {

    private val binding by viewBindings<ItemTeacherWorkBinding>()

    override val cardType: String
        get() = "teacher"
    override val mediaType: String
        get() {
            return if (item?.teacherWork?.video != null) {
                "video"
            } else {
                "pic"
            }
        }

    override fun bind(item: TeacherWorkItem) {
        super.bind(item)

        binding.nameText.text = item.teacherWork.title ?: ""
        // When neither video nor image is set, the image is cleared and the play icon hidden.
        if (item.teacherWork.video != null) {
            binding.avatarImage.setImageURI(item.teacherWork.video?.coverImage?.urlList?.firstOrNull()?.url)
            binding.ivPlay.visibility = View.VISIBLE
        } else {
            binding.avatarImage.setImageURI(item.teacherWork.image?.urlList?.firstOrNull()?.url)
            binding.ivPlay.visibility = View.GONE
        }

        // The listener is reset on each bind, and adapterPosition is read at click time, so it
        // gives the card's current position.
        containerView.setOnClickListener {
            findDependency(IndexChangeListener::class.java)?.onIndexChanged(adapterPosition)
            reportExposure(false)
        }
    }
}
