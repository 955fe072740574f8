/*
 * Shows one image and sizes its view to a fixed 80dp square or, when adaptive, scales it to fit a
 * 240 by 180 dp box with the aspect ratio kept. Taps report the last bound image to an
 * ImageClickListener from findDependency.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.utils.ext.loadImage
import com.bytedance.ep.m_works.layout.ImageCommentBinding
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import kotlin.math.min

class ImageViewHolder(containerView: View) : BaseItemViewHolder<ImageItem>(containerView) {

    /**
     * Last bound image, kept so the click listener can report it.
     */
    private var image: Image? = null

    private val bindingLazy = lazy {
        InflateBindMethods.getBindMethod(ImageCommentBinding::class.java)
            .invoke(null, itemView) as ImageCommentBinding
    }

    private fun getBinding(): ImageCommentBinding {
        return bindingLazy.value
    }

    init {
        getBinding().root.setOnClickListener {
            val clickListener = findDependency(ImageClickListener::class.java)
            clickListener?.onImageClick(position, image)
        }
    }

    /**
     * Only bind reads these, so declaring them after init does no harm.
     */
    private val maxWidth = ResourceUtils.dpToPxInt(240)
    private val maxHeight = ResourceUtils.dpToPxInt(180)

    override fun bind(item: ImageItem) {
        image = item.image
        val imageView = getBinding().imageView
        imageView.loadImage(image)

        if (!item.adaptive) {
            ResourceUtils.setViewSize(imageView, ResourceUtils.dpToPxInt(80), ResourceUtils.dpToPxInt(80))
        } else {
            // A missing or non-positive side falls back to the box size, so with both sides
            // missing the view becomes exactly the box.
            val imageWidth = (image?.width?.takeIf { it > 0 } ?: maxWidth).toFloat()
            val imageHeight = (image?.height?.takeIf { it > 0 } ?: maxHeight).toFloat()

            val widthRatio = maxWidth.toFloat() / imageWidth
            val heightRatio = maxHeight.toFloat() / imageHeight

            // The smaller ratio keeps both sides inside the box and also enlarges small images.
            // With a 240 by 180 px box, a 1200 by 600 image gives 0.2, so the view is 240 by 120.
            val ratio = min(widthRatio, heightRatio)
            ResourceUtils.setViewSize(imageView, (imageWidth * ratio).toInt(), (imageHeight * ratio).toInt())
        }
    }
}
