/*
 * A FrameLayout that shows one ranked image, either from a server RankImage or from a locally
 * chosen file, with a grey background, an optional delete icon and a placeholder when nothing can
 * be shown. bindRankImage and setLocalImage load the picture into the SimpleDraweeView and record
 * its source. successUri marks whether an uploaded uri is known: setSuccessUri removes the
 * placeholder once it is non-empty, and getPreviewModel refuses to build a preview without it.
 * buildUploadUriModel and getPreviewModel read the stored sources back out. Setting deleteClick
 * creates the icon, and showPlaceholder re-adds it so it stays on top.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.model.RankImageUri
import com.bytedance.ep.m_homework.utils.HomeworkInitializer
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.RankImage
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.uikit.base.getViewColor
import com.bytedance.ep.uikit.base.getViewDrawable
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File

class RankImageView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var imageView: SimpleDraweeView
    private var deleteIcon: ImageView? = null
    var itemClick: ((View) -> Unit)? = null
    /**
     * Every assignment, null included, rebuilds the delete icon, so the icon appears as soon as a
     * handler is set and stays if it is later set to null.
     */
    var deleteClick: ((View) -> Unit)? = null
        set(value) {
            field = value
            addDeleteIcon()
        }

    var rankImage: RankImage? = null
        private set
    var localImage: IChooserModel? = null
        private set
    /**
     * Non-empty once the image has an uploaded uri, set by bindRankImage or setSuccessUri.
     */
    private var successUri: String? = null

    init {
        initViews()
    }

    fun bindRankImage(rankImage: RankImage) {
        successUri = rankImage.image?.uri
        // The plain let also receives a null url, and isNullOrEmpty treats a missing list, a
        // missing first entry and an empty url alike by showing the placeholder.
        rankImage.image?.urlList?.getOrNull(0)?.url.let {
            if (it.isNullOrEmpty()) {
                showPlaceholder()
            } else {
                imageView.setImageURI(it)
            }
        }
        this.rankImage = rankImage
    }

    private fun removePlaceholder() {
        val placeHolder = findViewById<ImageView>(HomeworkResources.IdRes.placeholder)
        placeHolder?.let {
            removeView(it)
        }
    }

    private fun initViews() {
        setBackgroundColor(Color.parseColor("#EBEDF3"))
        imageView = SimpleDraweeView(context)
        addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        setOnClickListener {
            itemClick?.invoke(it)
        }
    }

    private fun addDeleteIcon() {
        // Removing the previous icon first keeps at most one icon in the layout across repeated
        // calls.
        deleteIcon?.let { removeView(it) }
        deleteIcon = ImageView(context)
        deleteIcon?.run {
            setImageDrawable(this@RankImageView.getViewDrawable(HomeworkResources.DrawableResources.deleteIcon))
            scaleType = ImageView.ScaleType.CENTER
            id = HomeworkResources.IdRes.deleteIcon
            setOnClickListener {
                // The handler receives the whole RankImageView, not the icon.
                deleteClick?.invoke(this@RankImageView)
            }
        }
        // A 40dp square at the top end corner, added last so it draws above the image.
        addView(
            deleteIcon,
            LayoutParams(dpToPxInt(40), dpToPxInt(40), Gravity.END)
        )
    }

    fun hasSuccessUri(): Boolean {
        return !successUri.isNullOrEmpty()
    }

    fun getPreviewModel(): MediaModel? {
        val mediaModel = MediaModel()
        // Without a success uri there is no preview, even when a local file is shown.
        if (!hasSuccessUri()) {
            return null
        }
        if (localImage != null) {
            val localPath = getImagePath(true)
            if (!localPath.isNullOrEmpty()) {
                mediaModel.imageModel = (
                    Image(-1, -1, urlList = mutableListOf(localPath).filter { it.isNotEmpty() }.mapNotNull {
                        ImageUrl(url = it)
                    })
                )

                return mediaModel
            }
        }
        // Only the first remote url is used; with no urls the model is still returned, without an
        // imageModel.
        rankImage?.image?.urlList?.takeIf { it.isNotEmpty() }?.run {
            val url = rankImage?.image?.urlList?.getOrNull(0)?.url ?: ""
            mediaModel.imageModel = (
                Image(
                    -1,
                    -1,
                    urlList = mutableListOf(
                        url
                    ).filter { it.isNotEmpty() }.mapNotNull { ImageUrl(url = it) })
            )
        }
        return mediaModel
    }

    fun showPlaceholder() {
        // The id lookup keeps at most one placeholder in the layout.
        if (findViewById<ImageView>(HomeworkResources.IdRes.placeholder) == null) {
            val placeHolder = ImageView(context)
            placeHolder.run {
                id = HomeworkResources.IdRes.placeholder
                setImageDrawable(this@RankImageView.getViewDrawable(HomeworkResources.DrawableResources.placeholder))
                scaleType = ImageView.ScaleType.CENTER
                setBackgroundColor(this@RankImageView.getViewColor(HomeworkResources.ColorResources.placeholderBackground))
            }
            addView(
                placeHolder,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The placeholder is added after the icon and would cover it, so an existing icon is re-added
            // on top to keep it visible and clickable.
            if (deleteIcon != null) addDeleteIcon()
        }
    }

    fun setSuccessUri(successUri: String?) {
        this.successUri = successUri
        // A null or empty uri is still stored, but the placeholder stays.
        if (successUri.isNullOrEmpty()) return
        removePlaceholder()
    }

    /**
     * The caller's index becomes the rank, and both the local and the remote source travel with
     * it.
     */
    fun buildUploadUriModel(index: Int): RankImageUri {
        return RankImageUri(
            rank = index,
            imgUri = successUri,
            localImage = localImage,
            image = rankImage?.image
        )
    }

    fun getImagePath(wrapperWith: Boolean = false): String? {
        var localPath = localImage?.filePath
        if (wrapperWith) {
            localPath = "file://$localPath"
        }
        return localPath
    }

    fun setLocalImage(imageModel: IChooserModel) {
        val file = File(imageModel.filePath)
        // A missing file shows the placeholder and leaves localImage unchanged.
        if (!file.exists()) {
            showPlaceholder()
            return
        }
        // Files in the helper's cache dir are shown directly; any other file is first handed to
        // cacheLocalFile.
        if (HomeworkInitializer.isInCacheDir(imageModel.filePath)) {
            val fileUri = Uri.parse("file://${imageModel.filePath}")
            imageView.setImageURI(fileUri, null)
            localImage = imageModel
            return
        }
        // Show the file produced by the helper instead, or the placeholder if there is none
        HomeworkInitializer.cacheLocalFile(context, imageModel.filePath) { smallImagePath ->
            post {
                // Run through post so the views are touched on the main thread, whatever thread
                // the callback uses.
                if (!smallImagePath.isNullOrEmpty() && File(smallImagePath).exists()) {
                    val fileUri = Uri.parse("file://$smallImagePath")
                    // The model now points at the produced file, so getImagePath and
                    // buildUploadUriModel use that path.
                    imageModel.filePath = smallImagePath
                    imageView.setImageURI(fileUri, null)
                    localImage = imageModel
                } else {
                    showPlaceholder()
                }
            }
        }
    }
}
