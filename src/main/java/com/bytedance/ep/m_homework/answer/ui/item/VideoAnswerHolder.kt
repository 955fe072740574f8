/*
 * Shows one visual answer row: a cover image, a mask drawn for type 1 materials, a mask for failed
 * uploads and a select button, with taps sent to the AnswerHost found through findDependency. bind
 * and onMaterialChanged lead to bindVideo, which caches the model in videoModel; the masks, cover
 * and listeners are then drawn from that cached copy, so the cache must be set first. A cover
 * comes from a remote URL, a local file or a placeholder. When AppUtils.isAndroidROrLater() is
 * false, a local file is shown only once the WRITE_EXTERNAL_STORAGE request reports a grant. Each
 * method first offers its arguments to PatchProxy.proxy and, when the result is supported, returns
 * early (the getter returns that result instead).
 */
package com.bytedance.ep.m_homework.answer.ui.item

import android.Manifest
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bytedance.ep.basebusiness.utils.requestPermissions
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.answer.controller.AnswerHost
import com.bytedance.ep.m_homework.model.Material
import com.bytedance.ep.m_homework.model.UploadState
import com.bytedance.ep.m_homework.model.VisualMaterial
import com.bytedance.ep.utils.AppUtils
import com.bytedance.ep.utils.FileUtils
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File

class VideoAnswerHolder(override val containerView: View) :
    AnswerHolder<VisualMaterial>(containerView) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    private val coverImage = containerView.findViewById<SimpleDraweeView>(HomeworkResources.IdRes.coverImage)
    private val selectButton = containerView.findViewById<ImageView>(HomeworkResources.IdRes.videoActionButton)
    private val videoMaskView = containerView.findViewById<ImageView>(HomeworkResources.IdRes.videoMask)
    private val uploadMask = containerView.findViewById<RelativeLayout>(HomeworkResources.IdRes.uploadMask)
    /**
     * Last bound material. The listeners and mask helpers read it at call time and do nothing
     * while it is null.
     */
    private var videoModel: VisualMaterial? = null
    private val logTag = ""
    /**
     * Looked up on every read, so taps and the activity lookup use whichever AnswerHost
     * findDependency yields then. When it is null, taps and local covers do nothing.
     */
    private val answerListener: AnswerHost?
        get() {
            val patchProxyResult =
                PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 13116)
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as AnswerHost?
            } else findDependency(
                AnswerHost::class.java
            )
        }

    /**
     * The listeners read videoModel when tapped instead of capturing a model, so re-binding
     * changes what they send. The select button calls insertModel at adapterPosition, and a row
     * tap calls moveModel with the model and adapterPosition.
     */
    private fun bindClickListeners() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 13121).isSupported) {
            return
        }
        selectButton.setOnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(this, it), null, quickRedirect, true, 13112).isSupported) {
                return@setOnClickListener
            }
            videoModel?.let {
                answerListener?.insertModel(adapterPosition, it)
            }
        }
        itemView.setOnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(this, it), null, quickRedirect, true, 13125).isSupported) {
                return@setOnClickListener
            }
            videoModel?.let {
                val answerListener = answerListener
                answerListener?.moveModel(it, adapterPosition)
            }
        }
    }

    /**
     * This method only ever makes the upload mask visible, and only for Failure. Hiding it is done
     * by updateUploadMask, which showVideoMask has already run.
     */
    private fun showUploadMask() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(
                    0
                ), this, quickRedirect, false, 13113
            ).isSupported
        ) {
            return
        }
        videoModel?.let { model ->
            model.upload?.let {
                if (it is UploadState.Failure) {
                    uploadMask.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The video mask appears only for type 1. Type 0 loads its cover through loadCover, type 1
     * through loadCoverFallback, and any other type keeps the current image. The upload mask is
     * then set from the same model.
     */
    private fun showVideoMask() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 13115).isSupported) {
            return
        }
        videoModel?.let { model ->
            videoMaskView.visibility = if (model.type == 1) View.VISIBLE else View.GONE
            if (model.type == 0) {
                loadCover(model)
            } else if (model.type == 1) {
                loadCoverFallback(model)
            }
            updateUploadMask(model)
        }
    }

    private fun bindVideo(model: VisualMaterial) {
        if (PatchProxy.proxy(arrayOf<Any>(model), this, quickRedirect, false, 13123).isSupported) {
            return
        }
        // Must be assigned before the helpers below run, because they read videoModel rather than
        // taking the model as a parameter.
        videoModel = model
        showVideoMask()
        showUploadMask()
        bindClickListeners()
    }

    private fun updateUploadMask(model: VisualMaterial) {
        if (PatchProxy.proxy(
                arrayOf<Any>(model),
                this,
                quickRedirect,
                false,
                13124
            ).isSupported
        ) {
            return
        }

        uploadMask.visibility =
            if (model.upload is UploadState.Failure) View.VISIBLE else View.GONE
    }

    /**
     * Tries sources in order. A non-blank remote URL that FileUtils.isValidFile accepts is loaded
     * directly; otherwise an existing local file goes through loadLocalCover; otherwise the
     * placeholder is shown.
     */
    private fun loadCover(model: VisualMaterial) {
        if (PatchProxy.proxy(arrayOf<Any>(model), this, quickRedirect, false, 13114).isSupported) {
            return
        }

        if (model.remoteUrl.isNotBlank() && FileUtils.isValidFile(model.remoteUrl)) {
            coverImage.setImageURI(model.remoteUrl)
        } else if (model.localUrl.isNotBlank() && File(model.localUrl).exists()) {
            loadLocalCover(model.localUrl)
        } else {
            coverImage.setActualImageResource(HomeworkResources.DrawableResources.coverPlaceholder)
        }
    }

    /**
     * A blank thumbnailUrl gives the placeholder. When localUrl names an existing file, the
     * thumbnail path is passed to loadLocalCover. Otherwise the thumbnail is loaded as a URI, but
     * only if uri is non-blank and isValidFile accepts the thumbnail.
     */
    private fun loadCoverFallback(model: VisualMaterial) {
        if (PatchProxy.proxy(
                arrayOf<Any>(model),
                this,
                quickRedirect,
                false,
                13127
            ).isSupported
        ) {
            return
        }

        if (model.thumbnailUrl.isNotBlank()) {
            if (!TextUtils.isEmpty(model.localUrl) && File(model.localUrl).exists()) {
                loadLocalCover(model.thumbnailUrl)
            } else if (model.uri.isNotBlank() && FileUtils.isValidFile(model.thumbnailUrl)) {
                coverImage.setImageURI(model.thumbnailUrl)
            } else {
                coverImage.setActualImageResource(HomeworkResources.DrawableResources.coverPlaceholder)
            }
        } else {
            coverImage.setActualImageResource(HomeworkResources.DrawableResources.coverPlaceholder)
        }
    }

    /**
     * Returns without touching the image when there is no host or it yields no activity. On the
     * permission path, the image is set later by whichever callback requestPermissions invokes.
     */
    private fun loadLocalCover(path: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    path
                ), this, quickRedirect, false, 13118
            ).isSupported
        ) {
            return
        }

        val activity = answerListener?.getActivity() ?: return
        // When this check is true, the file is displayed without any permission request.
        if (AppUtils.isAndroidROrLater()) {
            displayLocalFile(path)
        } else {
            // 读取本地文件前先申请存储权限
            requestPermissions(
                activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                { isPermissionGranted: Boolean ->
                    if (PatchProxy.proxy(
                            arrayOf<Any>(isPermissionGranted),
                            this, quickRedirect,
                            false, 13110
                        ).isSupported
                    ) {
                        return@requestPermissions
                    }

                    // A grant shows the file; a denial shows the placeholder.
                    if (isPermissionGranted) {
                        displayLocalFile(path)
                    } else {
                        coverImage.setActualImageResource(HomeworkResources.DrawableResources.coverPlaceholder)
                    }
                },
                { isPermissionGranted: Boolean, permissions: Array<out String> ->
                    if (PatchProxy.proxy(
                            arrayOf<Any>(isPermissionGranted, permissions),
                            this, quickRedirect, false,
                            13111
                        ).isSupported
                    ) {
                        return@requestPermissions
                    }

                    // The second callback also receives the requested permissions and treats the
                    // grant result the same way as the first.
                    if (isPermissionGranted) {
                        displayLocalFile(path)
                    } else {
                        coverImage.setActualImageResource(HomeworkResources.DrawableResources.coverPlaceholder)
                    }
                }
            )
        }
    }

    /**
     * Sets the image only when the file exists, so a missing file leaves the current image in
     * place. Any Throwable while building or setting the URI falls back to the placeholder and
     * logs the adapter position and the message.
     */
    private fun displayLocalFile(path: String) {
        if (PatchProxy.proxy(arrayOf<Any>(path), this, quickRedirect, false, 13126).isSupported) {
            return
        }

        try {
            val file = File(path)
            if (file.exists()) {
                val uri = Uri.fromFile(file)
                coverImage.setImageURI(uri)
            }
        } catch (e: Throwable) {
            coverImage.setActualImageResource(HomeworkResources.DrawableResources.coverPlaceholder)
            LogHelper.debug(logTag, "$adapterPosition")
            LogHelper.debug(logTag, e.message)
        }
    }

    override fun bind(item: AnswerItem<VisualMaterial>) {
        if (PatchProxy.proxy(arrayOf<Any>(item), this, quickRedirect, false, 13122).isSupported) {
            return
        }
        super.bind(item)
        bindVideo(item.data)
    }

    override fun onMaterialChanged(model: Material) {
        if (PatchProxy.proxy(arrayOf<Any>(model), this, quickRedirect, false, 13117).isSupported) {
            return
        }
        // The video mask is set from the base Material type even when the model is not a
        // VisualMaterial; in that case nothing else changes.
        videoMaskView.visibility = if (model.type == 1) View.VISIBLE else View.GONE
        if (model is VisualMaterial) {
            bindVideo(model)
        }
    }

    override fun onUploadStateChanged(status: UploadState) {
        if (PatchProxy.proxy(arrayOf<Any>(status), this, quickRedirect, false, 13119).isSupported) {
            return
        }

        // A repeated state, or any Progress update, changes nothing, because this row has no
        // progress view. Otherwise only the two masks are reset. The new state is not written into
        // videoModel, so the comparison is always against the state held when the model was bound.
        videoModel?.let { model ->
            if (model.upload == status || status is UploadState.Progress) {
                return
            }
            uploadMask.visibility =
                if (status is UploadState.Failure) View.VISIBLE else View.GONE
            videoMaskView.visibility = if (model.type == 1) View.VISIBLE else View.GONE
        }
    }
}
