/*
 * Shows one photo or video cover in the media list and reports taps on the image or delete button
 * to a SelectionListener. bind picks the image source from the model's type, toggles the play icon
 * and marks position 0 with the cover label. bindWithPayloads handles a partial update that only
 * reveals that label and otherwise falls back to a full bind.
 */
package com.bytedance.ep.m_publisher.viewholder

import android.net.Uri
import android.view.View

import androidx.core.view.isVisible

import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_publisher.R
import com.bytedance.ep.m_publisher.databinding.VhWorksPhotoBinding
import com.bytedance.ep.m_publisher.viewholder.listener.SelectionListener
import com.bytedance.ep.uikit.viewbinding.viewBindings

import java.io.File

class WorksMediaViewHolder(override val containerView: View) : BaseItemViewHolder<WorksMediaItem>(containerView) {

    private val binding by viewBindings<VhWorksPhotoBinding>()

    private fun displayImage(imageName: String) {
        loadImageFile(imageName)
    }

    /**
     * A path with no existing file is skipped and leaves the current image in place; an exception
     * while building the file or URI shows the placeholder drawable instead.
     */
    private fun loadImageFile(imageName: String) {
        try {
            val imageFile = File(imageName)
            if (imageFile.exists()) {
                binding.sdvPhoto.setImageURI(Uri.fromFile(imageFile))
            }
        } catch (throwable: Throwable) {
            binding.sdvPhoto.setActualImageResource(R.drawable.login_photo_preview_icon)
        }
    }

    override fun bind(item: WorksMediaItem) {
        super.bind(item)
        // Types 0 and 1 are loaded from a local file, 10 and 11 are set as URIs; 1 and 11 show the play icon
        when (item.model.type) {
            0 -> {
                displayImage(item.model.path)
                binding.ivPlay.isVisible = false
            }
            10 -> {
                binding.sdvPhoto.setImageURI(item.model.path)
                binding.ivPlay.isVisible = false
            }
            1 -> {
                displayImage(item.model.coverUrl)
                binding.ivPlay.isVisible = true
            }
            11 -> {
                binding.sdvPhoto.setImageURI(item.model.coverUrl)
                binding.ivPlay.isVisible = true
            }
        }
        // The cover label marks only the first position; adapterPosition is read again inside the
        // listeners so clicks report the current position, not the one at bind time.
        binding.tvCover.isVisible = adapterPosition == 0
        binding.sdvPhoto.setOnClickListener {
            findDependency(SelectionListener::class.java)?.onSelected(adapterPosition)
        }
        binding.btnDelete.setOnClickListener {
            findDependency(SelectionListener::class.java)?.onUnselected(adapterPosition)
        }
    }

    override fun bindWithPayloads(item: WorksMediaItem, payloads: List<Any>) {
        // An empty payload list means a full rebind.
        if (payloads.isEmpty()) {
            bind(item)
        } else {
            // Only the first payload is read; the label shortcut applies only when it is a map
            // with show_bottom_cover set to true, and a false, missing or non-boolean value, or a
            // payload that is not a map, falls back to bind.
            val payload = payloads[0] as? Map<*, *>
            val showBottomCover = payload?.get("show_bottom_cover") as? Boolean
            if (showBottomCover == true) {
                binding.tvCover.isVisible = true
            } else {
                bind(item)
            }
        }
    }
}
