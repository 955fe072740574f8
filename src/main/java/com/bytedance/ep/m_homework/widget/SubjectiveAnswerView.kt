/*
 * A vertical list of answer images for one subjective question that uploads picked pictures and
 * saves their URIs into StudentPaperManager. setCurrentQuestion must be called first: it picks an
 * ItemHandler strategy from the paper state, and that strategy fills the list and decides what a
 * delete does. uploadImages adds one RankImageView per picked file and sends the paths to the
 * upload service. The service calls back into the UploadListener methods, which map each finished
 * path to its child view through viewIndexMap. Every change to the items is written back to the
 * paper as RankImageUri entries and reported to the host through three optional callbacks.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.i_gallery.MediaModelList
import com.bytedance.ep.i_upload.IUploadService
import com.bytedance.ep.i_upload.ImageMedia
import com.bytedance.ep.i_upload.UploadListener
import com.bytedance.ep.m_homework.R
import com.bytedance.ep.m_homework.model.RankImageUri
import com.bytedance.ep.m_homework.report.HomeworkReporter
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.RankImage
import com.bytedance.ep.rpc_idl.model.ep.modelpaper.Question
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.LogHelper
import com.bytedance.news.common.service.manager.ServiceManager

/**
 * Each RankImageView child is one answer image. A TextView placeholder or hint may also sit among
 * the children, so child indices and the image count can differ.
 */
class SubjectiveAnswerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), UploadListener {

    companion object {
        private const val TAG = "SubjectiveAnswerView"
        /**
         * uploadState always holds one of these four values, and setUploadState forwards only
         * these to uploadStateCallBack.
         */
        private const val UPLOAD_START = -1000
        private const val UPLOAD_ING = -1001
        private const val UPLOAD_SUCCESS = -1002
        private const val UPLOAD_FAIL = -1003
    }

    /** 上传监听 */
    var uploaderCallback: ((success: Boolean, size: Int) -> Unit)? = null

    /**
     * Receives childCount, which counts placeholder and hint text views too, unlike getItemSize.
     */
    var itemSizeChangeCallback: ((size: Int) -> Unit)? = null

    var uploadStateCallBack: ((Int) -> Unit)? = null

    private val uploadService = ServiceManager.getService(IUploadService::class.java)

    /**
     * Starts at UPLOAD_START and is changed only through setUploadState.
     */
    private var uploadState = UPLOAD_START

    private var currentQuestion: Question? = null

    /**
     * Maps a path's position in the most recently sent upload list to the index of the child view
     * showing it. uploadImages and getReloadList overwrite entries from key 0 on each batch.
     */
    private val viewIndexMap = HashMap<Int, Int>()

    /**
     * Replaced in updateItemHandler before populate runs, so deletes follow the strategy of the
     * current paper state.
     */
    private var itemHandler: ItemHandler = DefaultItemHandler()

    init {
        orientation = VERTICAL
    }

    /** Fills the view for a question and reacts to removed items, depending on the paper state. */
    private interface ItemHandler {
        fun populate(itemId: Long, container: SubjectiveAnswerView)
        fun onItemRemoved(itemId: Long?, item: View, index: Int)
    }

    /**
     * A null question or itemId keeps the previous handler. The order of checks makes a graded
     * paper read-only even when an answer was saved.
     */
    private fun updateItemHandler(question: Question?) {
        val itemId = question?.itemId ?: return
        itemHandler = when {
            StudentPaperManager.isGraded -> CorrectionItemHandler()
            StudentPaperManager.getItemAnswer(itemId) != null -> ImageItemHandler()
            else -> DefaultItemHandler()
        }
    }

    /** 图片上传 */
    fun uploadImages(imageModels: List<IChooserModel>) {
        // Removing the placeholder first means each new item's child index equals the number of
        // image items counted just before it is added.
        removePlaceholder(imageModels)
        val pathList = mutableListOf<String>()
        imageModels.forEachIndexed { index, model ->
            viewIndexMap[index] = getItemSize()
            createItemView(model)
            pathList.add(model.filePath)
        }
        // Without an upload service no request is sent, but the state still becomes UPLOAD_ING.
        uploadService?.let {
            it.uploadFile(ImageMedia(pathList), this)
        }
        setUploadState(UPLOAD_ING)
    }

    /**
     * Ends a batch as a success and reports the image count to uploaderCallback and the child
     * count to itemSizeChangeCallback.
     */
    override fun onPathReady(response: String) {
        LogHelper.d(TAG, "upload success --- $response")
        setUploadState(UPLOAD_SUCCESS)
        uploaderCallback?.invoke(true, getItemSize())
        itemSizeChangeCallback?.invoke(childCount)
    }

    /**
     * Ends a batch as a failure and reports the image count before removeUnfinishedItems marks the
     * unsent items.
     */
    override fun onUploadFail(errorCode: Int, msg: String, exception: Exception?) {
        LogHelper.d(TAG, "upload fail --- errorCode $errorCode msg $msg")
        setUploadState(UPLOAD_FAIL)
        uploaderCallback?.invoke(false, getItemSize())
        removeUnfinishedItems()
        itemSizeChangeCallback?.invoke(childCount)
    }

    override fun onProgress(index: Int) {
        LogHelper.d(TAG, "upload single fail --- fail index $index ")
    }

    /**
     * Called per finished path. index is the position in the list that was sent, not a child
     * index.
     */
    override fun onSuccess(index: Int, uri: String?) {
        uri ?: return
        // Indices with no mapping are ignored.
        val viewIndex = viewIndexMap[index] ?: return
        LogHelper.d(
            TAG,
            "upload single success --- Success index $index  viewIndex $viewIndex uri $uri "
        )
        // The bounds check covers children removed while the upload was running.
        if (viewIndex >= 0 && viewIndex < childCount) {
            (getChildAt(viewIndex) as? RankImageView)?.setSuccessUri(uri)
        }
        // Persists after every single success, so already uploaded images are kept even if the
        // batch later fails.
        saveImageUris()
    }

    override fun onBytesSent(totalBytes: Long) {
        // no impl
    }

    override fun onStatus(status: String) {
    }

    /**
     * Clears the host callbacks. Results that arrive after detach still update the views and the
     * saved answer.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        uploadStateCallBack = null
        uploaderCallback = null
        itemSizeChangeCallback = null
    }

    /** 重试上传 */
    fun retryUpload() {
        // Re-sends only items that have a local path but no success URI, and remaps viewIndexMap
        // to them.
        uploadUris(getReloadList())
    }

    fun getItemSize(): Int {
        return getSubjectiveItemSize()
    }

    fun getUploadState(): Int {
        return uploadState
    }

    /**
     * Returns false during an upload. Otherwise it returns true only when some image item still
     * lacks a success URI and has a non-empty local path.
     */
    fun hasPendingUploads(): Boolean {
        if (uploadState == UPLOAD_ING) {
            return false
        } else {
            val reloadList = getReloadList()
            if (reloadList.isNotEmpty()) {
                return true
            }
            return false
        }
    }

    /**
     * Stores any value, but notifies only for the four known states.
     */
    private fun setUploadState(state: Int) {
        uploadState = state
        when (state) {
            UPLOAD_FAIL, UPLOAD_SUCCESS, UPLOAD_ING, UPLOAD_START -> {
                uploadStateCallBack?.invoke(state)
            }
            else -> {
                // ignore
            }
        }
    }

    /**
     * An empty pick leaves the placeholder in place.
     */
    private fun removePlaceholder(list: List<IChooserModel>) {
        if (list.isEmpty()) {
            return
        }
        val emptyView = findViewById<TextView>(R.id.homework_upload_placeholder)
        emptyView?.let {
            removeView(it)
        }
    }

    /** 上传图片路径 */
    private fun uploadUris(list: List<String>) {
        uploadService?.let {
            it.uploadFile(ImageMedia(list), this)
        }
        setUploadState(UPLOAD_ING)

    }

    fun setCurrentQuestion(question: Question?) {
        currentQuestion = question
        updateItemHandler(question)
        val itemId = question?.itemId ?: return
        itemHandler.populate(itemId, this)
    }

    /**
     * Collects retry paths in child order. Each path's list position becomes its viewIndexMap key,
     * so onSuccess can find the child again.
     */
    private fun getReloadList(): List<String> {
        val list = ArrayList<String>()
        for (i in 0 until childCount) {
            val view = getChildAt(i) as? RankImageView
            if (view != null && !view.hasSuccessUri()) {
                view.getImagePath()?.let {
                    if (it.isNotEmpty()) {
                        viewIndexMap[list.size] = i
                        list.add(it)
                    }
                }
            }
        }
        return list
    }

    /**
     * Items without a preview model are left out of the gallery list.
     */
    private fun getImageUrls(): List<MediaModel> {
        val mediaList: MutableList<MediaModel> = mutableListOf()
        for (i in 0 until childCount) {
            val view = getChildAt(i) as? RankImageView
            view?.getPreviewModel()?.let {
                mediaList.add(it)
            }
        }
        return mediaList
    }

    /**
     * Shown when no image item exists. uploadImages removes it by its id.
     */
    private fun addEmptyPlaceholder() {
        val emptyView = TextView(context).apply {
            text = context.getString(R.string.homework_upload_answer_hint)
            setTextColor(ResourceUtils.getViewColor(this@SubjectiveAnswerView, R.color.homework_hint_text))
            textSize = 14f
            id = R.id.homework_upload_placeholder
        }
        addView(emptyView)
    }

    /**
     * Failed items stay in the list with a placeholder, so getReloadList can send them again on
     * retry.
     */
    private fun removeUnfinishedItems() {
        for (i in 0 until childCount) {
            val view = getChildAt(i) as? RankImageView
            view?.let {
                if (!it.hasSuccessUri()) {
                    it.showPlaceholder()
                }
            }
        }
        // The failure is reported with the student paper id, which may be null.
        val paper = StudentPaperManager.getStudentPaper()
        HomeworkReporter.reportUploadImageFail(paper?.studentPaperId)
        saveImageUris()
    }

    /**
     * Rebuilds the whole saved list from the current children on every change, replacing what was
     * stored for the item.
     */
    private fun saveImageUris() {
        // answer type 1 is the subjective (image) answer
        if (currentQuestion?.questionAnswerType == 1) {
            val list = mutableListOf<RankImageUri>()
            for (i in 0 until childCount) {
                val view = getChildAt(i) as? RankImageView
                view?.let {
                    // Ranks are assigned 0, 1, 2… in child order, skipping non-image children.
                    // ImageItemHandler later uses them as insert positions.
                    list.add(view.buildUploadUriModel(list.size))
                }
            }
            // Without an itemId nothing is stored.
            val itemId = currentQuestion?.itemId ?: return
            StudentPaperManager.updateImageUris(itemId, list)
        } else {
            LogHelper.e(
                TAG,
                "question type is ${currentQuestion?.questionAnswerType} error, make sure this is a subjective question!!!"
            )
        }
    }

    /**
     * Counts only RankImageView children, so placeholder and hint views are excluded.
     */
    private fun getSubjectiveItemSize(): Int {
        var size = 0
        for (i in 0 until childCount) {
            if (getChildAt(i) is RankImageView) {
                size++
            }
        }
        return size
    }

    /**
     * Delete goes through the current ItemHandler. A tap opens the gallery at the tapped child's
     * index.
     */
    private fun createItemView(model: IChooserModel) {
        val itemView = RankImageView(context).apply {
            deleteClick = { view -> removeItem(view) }
            itemClick = { view -> openGallery(this@SubjectiveAnswerView.indexOfChild(view)) }
        }
        // The EXIF rotation of the local file decides whether width and height swap in the slot
        // size.
        val exifRotation = HomeworkUtils.getExifRotation(model.filePath)
        val layoutParams = createItemLayoutParams(model.width, model.height, exifRotation)
        addView(itemView, layoutParams)
        itemView.setLocalImage(model)
    }

    private fun createItemLayoutParams(width: Int, height: Int, rotate: Int): LayoutParams {
        val itemWidth = width
        val itemHeight = height
        // For 90 or 270 degree EXIF rotation the displayed aspect swaps width and height. Example:
        // 4000x3000 rotated 90 gives ratio 0.75, so a 1000 px wide slot is 1333 px tall. A zero
        // width or height would make the ratio infinite or NaN, so such a slot is square.
        val itemSize = if (rotate != 0 && rotate != 180) {
            itemHeight.toFloat() / itemWidth
        } else {
            itemWidth.toFloat() / itemHeight
        }
        // Before the first measure, the width falls back to the smaller screen side minus 40 dp.
        var parentWidth = measuredWidth
        if (parentWidth == 0) {
            parentWidth = ResourceUtils.getMinScreenSize() - ResourceUtils.dpToPxInt(40)
        }
        // Example: a 1000 px wide slot and a 100x1000 image at rotation 0 give a ratio of 0.1 and
        // a height of 10000.
        var parentHeight = if (itemWidth > 0 && itemHeight > 0) {
            (parentWidth / itemSize).toInt()
        } else {
            parentWidth
        }
        // The height is capped at three times the width, so the 10000 from the example becomes
        // 3000.
        val maxParentHeight = parentWidth * 3
        if (parentHeight >= maxParentHeight) {
            parentHeight = maxParentHeight
        }
        return LayoutParams(LayoutParams.MATCH_PARENT, parentHeight).apply {
            bottomMargin = ResourceUtils.dpToPxInt(12)
        }
    }

    /**
     * itemId may be null when no question is set. index is taken before any handler removes the
     * view.
     */
    private fun removeItem(item: View) {
        itemHandler.onItemRemoved(currentQuestion?.itemId, item, indexOfChild(item))
    }

    /**
     * Does nothing when no gallery service is available.
     */
    private fun openGallery(index: Int) {
        val galleryService = ServiceManager.getService(IGalleryService::class.java)
        val urls = getImageUrls()
        val galleryParams = GalleryParams().apply {
            media = MediaModelList().apply {
                initialIndex = index
                mediaList = urls
            }
        }
        galleryService?.let {
            it.startGallery(context, galleryParams)
        }
    }

    /** Read-only display of a graded answer. */
    private inner class CorrectionItemHandler : ItemHandler {
        /**
         * With status 1 and images on the correction result, those images are shown. In every
         * other case the student's own answer images are used, and an empty or missing list shows
         * the hint instead.
         */
        override fun populate(itemId: Long, parent: SubjectiveAnswerView) {
            val result = StudentPaperManager.getCorrectionResult(itemId)
            val list = if (result != null && result.judgeStatus == 1) {
                if (result.images.isNullOrEmpty()) {
                    StudentPaperManager.getStudentItemAnswer(itemId)?.images
                } else {
                    result.images
                }
            } else {
                StudentPaperManager.getStudentItemAnswer(itemId)?.images
            }
            if (list.isNullOrEmpty()) {
                addEmptyHint(parent)
                return
            }
            // Entries without an image are skipped. Items get no delete action and use rotation 0,
            // since no local file is read.
            list.forEach { rankImg ->
                val image = rankImg.image ?: return@forEach
                val itemView = RankImageView(parent.context).apply {
                    itemClick = { view -> parent.openGallery(parent.indexOfChild(view)) }
                }
                val layoutParams =
                    createItemLayoutParams(image.width, image.height, 0)
                parent.addView(itemView, layoutParams)
                parent.itemSizeChangeCallback?.invoke(parent.childCount)
                itemView.bindRankImage(rankImg)
            }
        }

        /**
         * Deleting is not possible on a graded paper.
         */
        override fun onItemRemoved(itemId: Long?, item: View, index: Int) {}

        private fun addEmptyHint(parent: SubjectiveAnswerView) {
            val textView = TextView(context).apply {
                text = context.getString(R.string.homework_no_answer_hint)
                setTextColor(ResourceUtils.getViewColor(this@SubjectiveAnswerView, R.color.homework_empty_text))
                textSize = 14f
                id = R.id.homework_empty_answer_hint
            }
            parent.addView(textView)
        }
    }

    /**
     * Used when no answer is saved yet. It starts with the placeholder, and its delete only
     * removes the view and saves again.
     */
    private inner class DefaultItemHandler : ItemHandler {
        override fun populate(itemId: Long, parent: SubjectiveAnswerView) {
            addEmptyPlaceholder()
        }

        /**
         * Saving after removeView drops the deleted image from the stored list and re-ranks the
         * rest.
         */
        override fun onItemRemoved(itemId: Long?, item: View, index: Int) {
            removeView(item)
            saveImageUris()
            itemSizeChangeCallback?.invoke(childCount)
            // Puts the placeholder back once the last child is gone.
            if (childCount == 0) {
                addEmptyPlaceholder()
            }
        }
    }

    /** Restores images of an answer saved earlier. */
    private inner class ImageItemHandler : ItemHandler {
        /**
         * Restores each saved entry at its rank. Ranks written by saveImageUris run 0, 1, 2 in
         * child order, so inserting them in order keeps that order.
         */
        override fun populate(itemId: Long, parent: SubjectiveAnswerView) {
            val answer = StudentPaperManager.getItemAnswer(itemId)
            val urls = answer?.imageUris
            if (urls.isNullOrEmpty()) {
                addEmptyPlaceholder()
            } else {
                urls.forEach { rankImageUri ->
                    val imageItem = RankImageView(parent.context).apply {
                        deleteClick = { view -> parent.removeItem(view) }
                        itemClick = { view -> parent.openGallery(parent.indexOfChild(view)) }
                    }

                    // Entries without a local image are shown from the remote image. Entries with
                    // neither are skipped.
                    val localImage = rankImageUri.localImage
                    localImage ?: run {
                        val remoteUri = rankImageUri.image ?: return@forEach
                        val layoutParams =
                            createItemLayoutParams(remoteUri.width, remoteUri.height, 0)
                        imageItem.setSuccessUri(rankImageUri.imgUri)
                        // The saved URI marks the item as already uploaded.
                        parent.addView(imageItem, rankImageUri.rank, layoutParams)
                        parent.itemSizeChangeCallback?.invoke(parent.childCount)
                        imageItem.bindRankImage(RankImage(rankImageUri.rank, remoteUri))
                        return@forEach
                    }

                    val exifRotation = HomeworkUtils.getExifRotation(localImage.filePath)
                    imageItem.setSuccessUri(rankImageUri.imgUri)
                    val layoutParams = createItemLayoutParams(
                        localImage.width,
                        localImage.height,
                        exifRotation
                    )
                    parent.addView(imageItem, rankImageUri.rank, layoutParams)
                    parent.itemSizeChangeCallback?.invoke(parent.childCount)
                    imageItem.setLocalImage(localImage)
                    // A local image saved without an uploaded URI shows the placeholder, as failed
                    // items do, so it can be sent again on retry.
                    if (rankImageUri.imgUri == null) {
                        imageItem.showPlaceholder()
                    }
                }
            }
        }

        /**
         * Removes the image with the same rank from the student answer as well, but only when that
         * list is an ArrayList. It then does the same as DefaultItemHandler.
         */
        override fun onItemRemoved(itemId: Long?, item: View, index: Int) {
            val imageView = item as? RankImageView
            imageView?.rankImage?.let {
                val answer = StudentPaperManager.getStudentItemAnswer(itemId)
                answer?.images?.firstOrNull { reserve -> reserve.rank == it.rank }?.let { rankImage ->
                    (answer.images as? ArrayList)?.remove(rankImage)
                }
            }
            removeView(item)
            saveImageUris()
            itemSizeChangeCallback?.invoke(childCount)
            if (childCount == 0) {
                addEmptyPlaceholder()
            }
        }

    }
}
