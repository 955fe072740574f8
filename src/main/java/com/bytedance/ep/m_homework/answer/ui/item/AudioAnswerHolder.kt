/*
 * Shows one audio answer row: its formatted name, a status icon, an upload progress bar and a size
 * or failure line. Taps go to the AnswerHost that findDependency returns. bind and
 * onMaterialChanged both lead to bindAudioModel, which caches the model in audioModel, redraws the
 * upload views and reattaches the click listeners. onUploadStateChanged relies on that cached
 * model and writes each new state back into it. Each method first offers its arguments to
 * PatchProxy.proxy and, when the result is supported, returns early (the getter returns that
 * result instead).
 */
package com.bytedance.ep.m_homework.answer.ui.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.answer.controller.AnswerHost
import com.bytedance.ep.m_homework.model.AudioMaterial
import com.bytedance.ep.m_homework.model.Material
import com.bytedance.ep.m_homework.model.UploadState
import com.bytedance.ep.uikit.base.SaveProgressBar
import com.bytedance.ep.utils.FileSizeUtils
import com.bytedance.ep.utils.displayFormatFileName
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class AudioAnswerHolder(override val containerView: View) : AnswerHolder<AudioMaterial>(containerView){

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    private val actionButton = containerView.findViewById<ImageView>(HomeworkResources.IdRes.audioActionButton)
    private val statusIcon = containerView.findViewById<ImageView>(HomeworkResources.IdRes.audioStatusIcon)
    private val uploadProgressBar = containerView.findViewById<SaveProgressBar>(HomeworkResources.IdRes.uploadProgressBar)
    private val audioStorageSize = containerView.findViewById<TextView>(HomeworkResources.IdRes.audioStorageSize)
    private val audioName = containerView.findViewById<TextView>(HomeworkResources.IdRes.audioName)

    /**
     * Last model bound. It is null until bindAudioModel runs, and updateProgress does nothing
     * while it is null.
     */
    private var audioModel: AudioMaterial? = null

    /**
     * Looked up on every read rather than stored, so taps reach whichever AnswerHost
     * findDependency yields at that moment. When it is null, taps do nothing.
     */
    private val answerListener: AnswerHost?
        get() {
            val patchProxyResult =
                PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 13098)
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as AnswerHost?
            } else findDependency(
                AnswerHost::class.java
            )
        }

    override fun onUploadStateChanged(status: UploadState) {
        if (PatchProxy.proxy(
                arrayOf<Any>(status),
                this,
                patchRedirect,
                false,
                13103
            ).isSupported
        ) {
            return
        }
        updateProgress(status)
    }

    /**
     * Replaces both listeners on each bind so they capture the current model. The action button
     * asks the host to insert the model at this holder's adapterPosition; a tap on the whole row
     * reports it through onMaterialClick.
     */
    private fun bindClickListeners(model:AudioMaterial) {
        if (PatchProxy.proxy(arrayOf<Any>(model), this, patchRedirect, false, 13105).isSupported) {
            return
        }
        actionButton.setOnClickListener {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(this, model, it),
                    null,
                    patchRedirect,
                    true,
                    13102
                ).isSupported
            ) {
                return@setOnClickListener
            }
            val answerListener = answerListener
            answerListener?.insertModel(adapterPosition, model)
        }
        itemView.setOnClickListener {
            val patchProxyResult =
        PatchProxy.proxy(arrayOf<Any?>(this, model, it), null, patchRedirect, true, 13097)
            if (patchProxyResult.isSupported) return@setOnClickListener

            val answerListener = answerListener
            answerListener?.onMaterialClick(model)
        }
    }

    override fun bind(item: AnswerItem<AudioMaterial>) {
        if (PatchProxy.proxy(arrayOf<Any>(item), this, patchRedirect, false, 13100).isSupported) {
            return
        }
        super.bind(item)
        bindAudioModel(item.data)
    }

    override fun onMaterialChanged(model: Material) {
        if (PatchProxy.proxy(arrayOf<Any>(model), this, patchRedirect, false, 13101).isSupported) {
            return
        }

        // Materials that are not AudioMaterial are ignored, and the row keeps its current content.
        if (model is AudioMaterial) {
            bindAudioModel(model)
        }
    }

    private fun bindAudioModel(model: AudioMaterial) {
        if (PatchProxy.proxy(arrayOf<Any>(model), this, patchRedirect, false, 13099).isSupported) {
            return
        }

        // 名称没有变化时不重新设置文本
        if (audioModel?.name != model.name) {
            audioName.displayFormatFileName(model.name)
        }

        // Stored only after the name check, because that check compares against the previous
        // model. On the first bind, audioModel is null, so a non-null name is always set.
        audioModel = model
        updateUploadView(model)
        bindClickListeners(model)
    }

    private fun updateProgress(upload:UploadState){
        if (PatchProxy.proxy(arrayOf<Any>(upload), this, patchRedirect, false, 13104).isSupported) {
            return
        }
        // The state is written into the cached model itself, so a later full redraw through
        // updateUploadView sees it.
        val model = audioModel ?: return
        // 变化前后都是Progress时，只刷新进度
        if (upload is UploadState.Progress && model.upload is UploadState.Progress) {
            // Going from Progress to Progress only moves the bar; for example, 30 then 45 sets the
            // bar to 45f and leaves the icon and size line alone.
            model.upload = upload
            uploadProgressBar.setProgress(upload.progress.toFloat())
        } else {
            model.upload = upload
            updateUploadView(model)
        }
    }

    private fun updateUploadView(model: AudioMaterial) {
        if (PatchProxy.proxy(arrayOf<Any>(model), this, patchRedirect, false, 13106).isSupported) {
            return
        }
        // The bar is visible only during Progress. Otherwise it is hidden and reset to 0f, so a
        // later Progress starts from empty.
        uploadProgressBar.isVisible = model.upload is UploadState.Progress

        val upload = model.upload
        if (upload is UploadState.Progress) {
            statusIcon.setImageResource(HomeworkResources.DrawableResources.audioUploadingIcon)

            uploadProgressBar.setProgress(upload.progress.toFloat())
        }else {
            statusIcon.setImageResource(HomeworkResources.DrawableResources.audioIdleIcon)

            uploadProgressBar.setProgress(0f)
        }

        // Failure takes priority over size: the size line is shown in the failure colour with
        // empty text.
        if (upload is UploadState.Failure){
            audioStorageSize.isVisible = true
            audioStorageSize.setTextColor(ContextCompat.getColor(containerView.context, HomeworkResources.ColorResources.uploadFailureText))
         audioStorageSize.text = ""
            }
        else {
            // Without a size, the line is hidden; with one, it is formatted by FileSizeUtils and
            // drawn in the normal colour.
            val size = model.size
            audioStorageSize.isVisible = size != null
            if (size != null) {
                audioStorageSize.isVisible = true
                audioStorageSize.setTextColor(ContextCompat.getColor(containerView.context, HomeworkResources.ColorResources.storageSizeText))
                audioStorageSize.text = FileSizeUtils.formatFileSize(size)
            }
        }
    }
}
