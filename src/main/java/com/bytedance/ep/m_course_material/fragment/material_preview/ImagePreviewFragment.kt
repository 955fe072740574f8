/*
 * Shows a downloaded image material from its local file and opens it in the gallery service on
 * tap. onViewCreated first passes the file name as the title to the host activity, if that
 * activity implements PreviewTitleCallback. It then loads the image and sets the click handler.
 */
package com.bytedance.ep.m_course_material.fragment.material_preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.i_gallery.MediaModelList
import com.bytedance.ep.m_course_material.R
import com.bytedance.ep.m_course_material.util.MaterialFileHelper
import com.bytedance.ep.rpc_idl.assist.getFileName
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.news.common.service.manager.ServiceManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

class ImagePreviewFragment : BaseMaterialPreviewFragment() {

    private fun initView() {
        (activity as? PreviewTitleCallback)?.onTitleChanged(materialPreviewInfo?.getFileName())
        val imageUri = this.imageUri
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(imageUri)
            .setAutoPlayAnimations(true)
            .build()
        // Assigning the controller starts the load, and animated images play on their own.
        requireView().findViewById<SimpleDraweeView>(R.id.imageView).controller = controller
    }

    private fun initListener() {
        requireView().findViewById<SimpleDraweeView>(R.id.imageView).setOnClickListener {
            // The gallery gets the local file URI to display and the remote preview URL as the
            // download source.
            val uri = imageUri
            val largeUri = materialPreviewInfo?.previewURL
            val image = Image(
                urlList = listOf(ImageUrl(uri)),
                downloadList = listOf(ImageUrl(largeUri))
            )
            val mediaModel = MediaModel().apply { imageModel = image }
            val mediaModelList = MediaModelList().apply { mediaList = listOf(mediaModel) }
            val galleryParams = GalleryParams().apply {
                media = mediaModelList
            }
            // If no gallery service is registered, the tap does nothing.
            ServiceManager.getService(IGalleryService::class.java)
                ?.startGallery(it.context, galleryParams)
        }
    }

    private val imageUri: String
        get() {
            val filePath = MaterialFileHelper.getLocalFile(materialPreviewInfo)?.absolutePath
            return "file://$filePath"
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.image_layout, container, false)
    }
}
