/*
 * Binds one refund media entry to a grid cell. It picks a remote URL, a local file or a
 * placeholder for the preview, shows a play mask for videos and a retry mask for failed uploads,
 * and sends delete and retry taps to a RefundImageListener. bind stores the model first, and every
 * helper reads it from refundModel, so the helpers do nothing before the first bind. The listener
 * is looked up again on each access rather than cached. Below Android R, local files go through a
 * storage permission request; a denial or a read error falls back to the placeholder drawable.
 */
package com.bytedance.ep.m_trade.refund.view.viewholder

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.utils.requestPermissions
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.refund.model.RefundMedia
import com.bytedance.ep.m_homework.model.UploadState
import com.bytedance.ep.utils.AppUtils
import com.bytedance.ep.utils.UrlUtils
import com.bytedance.ep.utils.LogHelper
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File

class RefundImageViewHolder2(override val containerView: View) :
    BaseItemViewHolder<RefundImageItem2>(containerView) {
    private val image = containerView.findViewById<SimpleDraweeView>(R.id.image)
    private val deleteButton = containerView.findViewById<ImageView>(R.id.deleteButton)
    private val videoMask = containerView.findViewById<ImageView>(R.id.video_mask)
    private val uploadMask = containerView.findViewById<RelativeLayout>(R.id.uploadMask)

    /**
     * Set by bind and null until then. The click handlers check it, so taps before the first bind
     * do nothing.
     */
    private var refundModel: RefundMedia? = null

    private val listener: RefundImageListener?
        get() = findDependency(RefundImageListener::class.java)

    /**
     * Shows the mask for a failed upload and hides it otherwise, so a recycled cell does not keep
     * its previous visibility.
     */
    private fun showUploadMask() {
        refundModel?.let {
            uploadMask.visibility = if (it.upload is UploadState.Failure) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun bindListeners() {
        deleteButton.setOnClickListener {
            // adapterPosition is read when the tap happens, not at bind time, so the index follows
            // the item after inserts or removals above it; RecyclerView reports -1 while a layout
            // is pending.
            refundModel?.let { listener?.onRemove(this.adapterPosition) }
        }
        // A tap anywhere on the cell, not only on the mask, calls onRetry; nothing here checks the
        // upload state first.
        itemView.setOnClickListener {
            refundModel?.let {
                listener?.onRetry(this.adapterPosition)
            }
        }
    }

    override fun bind(item: RefundImageItem2) {
        super.bind(item)
        this.refundModel = item.model
        updateVideoMask()
        showUploadMask()
        // Listeners are set again on every bind. setOnClickListener replaces the previous handler,
        // so a recycled cell does not stack handlers.
        bindListeners()
    }

    private fun updateVideoMask() {
        refundModel?.let { model ->
            // media type 0 is an image, 1 is a video
            videoMask.visibility = if (model.mediaType == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (model.mediaType == 0) {
                showRefundImage(model)
            } else if (model.mediaType == 1) {
                showVideoImage(model)
            }
        }
    }

    private fun showRefundImage(model: RefundMedia) {
        // The preview prefers a valid remote URL, then an existing local file, then the
        // placeholder. For example, a freshly picked photo with a blank remoteUrl and a local path
        // on disk takes the second branch.
        if (!model.remoteUrl.isBlank() && UrlUtils.isValidUrl(model.remoteUrl)) {
            image.setImageURI(model.remoteUrl)
        } else if (!model.localUrl.isBlank() && File(model.localUrl).exists()) {
            showImageWithPermission(model.localUrl)
        } else {
            image.setActualImageResource(R.drawable.refund_image_placeholder)
        }
    }

    private fun showVideoImage(model: RefundMedia) {
        // A video shows its thumbnail, or the placeholder if there is none. If the local video
        // file exists, the thumbnail is loaded as a local path; otherwise it is loaded from the
        // network when the URL checks pass.
        if (!model.thumbnailUrl.isBlank()) {
            if (!TextUtils.isEmpty(model.localUrl) && File(model.localUrl).exists()) {
                showImageWithPermission(model.thumbnailUrl)
            } else if (!model.imageUrls.isBlank() && UrlUtils.isValidUrl(model.thumbnailUrl)) {
                image.setImageURI(model.thumbnailUrl)
            } else {
                image.setActualImageResource(R.drawable.refund_image_placeholder)
            }
        } else {
            image.setActualImageResource(R.drawable.refund_image_placeholder)
        }

    }

    /**
     * Shows nothing when there is no listener or the listener has no activity, because the
     * permission request needs one.
     */
    private fun showImageWithPermission(path: String) {
        listener?.let {
            val activity = it.getActivity() ?: return@let
            if (AppUtils.isAndroidROrLater()) {
                showLocalFile(path)
            } else {
                // older systems need the storage permission to read the local file
                requestPermissions(
                    activity,
                    arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    { isGranted ->
                        if (isGranted) {
                            // Both result callbacks act the same way: a grant loads the file and a
                            // denial shows the placeholder.
                            showLocalFile(path)
                        } else {
                            image.setActualImageResource(R.drawable.refund_image_placeholder)
                        }
                    }, { isGranted, _ ->
                        if (isGranted) {
                            showLocalFile(path)
                        } else {
                            image.setActualImageResource(R.drawable.refund_image_placeholder)
                        }
                    })
            }
        }
    }

    private fun showLocalFile(path: String) {
        try {
            val file = File(path)
            if (file.exists()) {
                val uri = Uri.fromFile(file)
                image.setImageURI(uri)
            }
        } catch (error: Throwable) {
            image.setActualImageResource(R.drawable.refund_image_placeholder)
            // Logs the cell position and then the error message under the same tag.
            LogHelper.debug("OrderRefund", "$adapterPosition" + " ----")
            LogHelper.debug("OrderRefund", error.message)
        }
    }
}
