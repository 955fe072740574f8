/*
 * Shows a student's graded answer to a subjective question as text followed by video, image and
 * audio rows, with an optional placeholder image. bindAnswer is the entry point. It hides the
 * whole view when there is no answer or the paper is not graded. Otherwise it stores the answer in
 * itemAnswer and rebuilds the attachment rows, and the click handlers later read that stored
 * answer. Video and image taps open the shared media preview with all of the answer's media. Audio
 * taps open an audio preview route, first looking up a playable URL on the IO dispatcher when the
 * stored URL is not a network URL.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.basebusiness.utils.resource.ResourceUtils
import com.bytedance.ep.m_homework.R
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.ItemAnswer
import com.bytedance.ep.rpc_idl.model.ep.service_common.VideoScene
import com.bytedance.ep.uikit.base.dp
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.ep.utils.FileSizeUtils
import com.bytedance.router.Router
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewSubjectiveAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Set only by a successful bindAnswer, so a later bind with null or an ungraded paper leaves
     * the previous answer in place for the click handlers.
     */
    private var itemAnswer: ItemAnswer? = null
    /**
     * Each of these getters calls findViewById on every access instead of caching the view, and
     * the ids must exist in the layout that init inflates.
     */
    private val tvAnswerText: TextView get() = findViewById(R.id.tvAnswerText)
    private val llSubjectiveAnswers: ViewGroup get() = findViewById(R.id.llSubjectiveAnswers)
    private val sdvPlaceholder: SimpleDraweeView get() = findViewById(R.id.sdvPlaceholder)
    private val tvApplyRegrade: TextView get() = findViewById(R.id.tvApplyRegrade)

    val containerView: View
        get() = this

    init {
        // Attaches the layout's children directly to this ConstraintLayout, so it has to run
        // before any of the view getters above are read.
        inflate(context, R.layout.view_new_subjective_answer, this)
    }

    fun bindAnswer(answer: ItemAnswer?, placeholderVisible: Boolean) {
        if (answer == null || !StudentPaperManager.isGraded) {
            visibility = View.GONE
            return
        }
        itemAnswer = answer
        if (answer.text.isNullOrEmpty()) {
            tvAnswerText.visibility = View.GONE
        } else {
            tvAnswerText.text = answer.text
            tvAnswerText.visibility = View.VISIBLE
        }

        // Clearing first keeps repeated binds from stacking duplicate rows. Rows are then added in
        // a fixed order: videos, list images, ranked images and audio.
        llSubjectiveAnswers.removeAllViews()
        answer.videoList?.forEach { addVideoView(it) }
        answer.imageList?.forEach { addImageView(it) }
        // Ranked entries with no image are skipped.
        answer.images?.forEach { rankImage ->
            rankImage.image?.let { addImageView(it) }
        }
        answer.audioList?.forEach { addAudioView(it) }
        setPlaceholderVisible(placeholderVisible)
        visibility = View.VISIBLE
    }

    private fun setPlaceholderVisible(visible: Boolean) {
        if (visible) {
            sdvPlaceholder.visibility = View.VISIBLE
            sdvPlaceholder.setImageURI("https://static.example/homework/answer_placeholder.image")
        } else {
            sdvPlaceholder.visibility = View.GONE
        }
    }

    /**
     * bindAnswer changes the placeholder again only when it is asked to, and it never changes
     * tvApplyRegrade.
     */
    fun hideAttachments() {
        sdvPlaceholder.visibility = View.GONE
        tvApplyRegrade.visibility = View.GONE
    }


    private fun addVideoView(video: Video) {
        // Passing this as the parent with attachToRoot false gives the row layout params without
        // attaching it here, because the row is added to llSubjectiveAnswers instead.
        val videoView = LayoutInflater.from(context)
            .inflate(R.layout.item_subjective_answer_video, this, false) as ViewGroup
        val sdvCover = videoView.findViewById<SimpleDraweeView>(R.id.sdvVideoCover)
        // Only the first URL is used. When the list is empty or null, the cover is given null.
        sdvCover.setImageURI(video.coverImage?.urlList?.firstOrNull()?.url)
        val sdvBlur = videoView.findViewById<SimpleDraweeView>(R.id.sdvVideoCoverBlur)
        sdvBlur.setImageURI(video.coverImageBlur?.urlList?.firstOrNull()?.url)
        val tvDuration = videoView.findViewById<TextView>(R.id.tvVideoDuration)
        // The duration is multiplied by 1000 and then truncated to Int, so 12.5 becomes 12500.
        tvDuration.text = DateTimeUtils.formatDuration((video.duration * 1000).toInt())

        videoView.setOnClickListener {
            // A tap passes the video's uri as the selected item, or an empty string when the uri
            // is null.
            openImagePreview(video.uri ?: "")
        }
        llSubjectiveAnswers.addView(videoView)
    }

    private fun addImageView(image: Image) {
        val imageView = SimpleDraweeView(context)
        imageView.hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(4f.dp()))
        // imageView.hierarchy.a(0): a short (obfuscated) name whose full form is not plain; left undecoded.
        // imageView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.g: short name, left undecoded.
        // imageView.hierarchy.a(R.color.pale_gray_01, ScalingUtils.ScaleType.FIT_XY): short name, left undecoded.
        // imageView.hierarchy.b(R.color.pale_gray_01, ScalingUtils.ScaleType.FIT_XY): short name, left undecoded.
        // The aspect ratio is width divided by height, for example 800x400 gives 2.0. When either
        // dimension is zero it falls back to a square (1.0), which also avoids dividing by zero.
        val ratio = if (image.width != 0 && image.height != 0) {
            image.width.toFloat() / image.height
        } else {
            1f
        }
        imageView.setAspectRatio(ratio)
        val url = image.urlList?.firstOrNull()?.url
        imageView.setImageURI(url)
        // The width fills the container and the aspect ratio set above decides the height. The 8dp
        // top margin separates stacked images.
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = dpToPxInt(8)
        imageView.layoutParams = layoutParams
        imageView.setOnClickListener {
            // The key for the selected item is the image uri, then its first URL, then an empty
            // string.
            openImagePreview(image.uri ?: url ?: "")
        }
        llSubjectiveAnswers.addView(imageView)
    }

    private fun addAudioView(video: Video) {
        val audioView = LayoutInflater.from(context)
            .inflate(R.layout.item_subjective_answer_audio, this, false) as ViewGroup
        audioView.findViewById<TextView>(R.id.tvAudioName).text = video.fileName
        val tvSize = audioView.findViewById<TextView>(R.id.tvAudioSize)
        // Any exception from parsing or formatting the size hides the size label instead of
        // failing the bind.
        val sizeText = runCatching { FileSizeUtils.formatFileSize(video.size.toLong()) }.getOrNull()
        if (sizeText != null) {
            tvSize.text = sizeText
        } else {
            tvSize.visibility = View.GONE
        }
        audioView.setOnClickListener {
            playAudio(video)
        }
        llSubjectiveAnswers.addView(audioView)
    }

    private fun playAudio(video: Video) {
        // A direct http or https URL opens at once. Any other value, including null, goes through
        // the lookup below.
        if (URLUtil.isNetworkUrl(video.urlList?.firstOrNull()?.url)) {
            openAudioPreview(video.fileName ?: "", video.urlList?.firstOrNull()?.url)
        } else {
            // No direct network URL: resolve a playable one from the resource id first
            MainScope().launch {
                val result = withContext(Dispatchers.IO) {
                    kotlin.runCatching {
                        ResourceUtils.getVideoDataByVid(
                            video.uri,
                            VideoScene.StudentAnswer.value,
                            itemAnswer?.itemId?.toString()
                        )
                    }
                }
                result.getOrNull()?.let {
                    // The first play entry's main URL is used, and it may be null.
                    openAudioPreview(video.fileName ?: "", it.playInfoList?.firstOrNull()?.mainPlayUrl)
                }
            }
        }
    }

    private fun openImagePreview(url: String) {
        // Images from the answer's image list come first and ranked images are appended after
        // them. Both come first in the child list too, so the preview order follows the on-screen
        // order. They are gathered in a copy, so the answer's own image list is left as it is.
        val answer = itemAnswer
        val renderImages = answer?.imageList?.toMutableList() ?: mutableListOf()
        answer?.images?.forEach { rankImage ->
            rankImage.image?.let { image ->
                (renderImages as? MutableList<Image>)?.add(image)
            }
        }
        // The tapped key is passed together with the answer's video list, the combined images, the
        // student-answer scene and the answer id as a string.
        HomeworkUtils.previewMedia(
            context, url, answer?.videoList as? MutableList<Video>, renderImages as? MutableList<Image>,
            VideoScene.StudentAnswer, answer?.itemAnswerId.toString()
        )
    }

    private fun openAudioPreview(title: String?, url: String?) {
        // The title and URL go to the audio preview route as query parameters, either of which may
        // be null.
        Router.buildRoute(context, "//audio_preview")
            .withParam("audio_preview_title", title)
            .withParam("audio_preview_url", url)
            .open()
    }
}
