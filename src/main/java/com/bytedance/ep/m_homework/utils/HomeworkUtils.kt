/*
 * Gathers stateless-looking helpers for a homework paper: chooser and upload-limit settings,
 * checks on the type and structure of a Question, answer-state queries against the answers
 * StudentPaperManager holds, conversion of server models into answer and display models, and
 * launching the gallery service to preview images and videos. Answer checks read questions and
 * answer records through StudentPaperManager, so their results follow its current state.
 * getTypeLimits and buildPublishParams mutate one shared map and one shared builder, so each call
 * changes what earlier callers hold. The Question checks only read their argument and treat a null
 * question as having no items, answers or sub-questions.
 */
package com.bytedance.ep.m_homework.utils

import android.content.Context
import android.media.ExifInterface
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.bytedance.common.utility.collection.CollectionUtils
import com.bytedance.ep.i_chooser.ChooseFinishedListener
import com.bytedance.ep.i_chooser.ChooserConfig
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.i_gallery.MediaModelList
import com.bytedance.ep.m_homework.model.AudioAnswer
import com.bytedance.ep.m_homework.model.ImageAnswer
import com.bytedance.ep.m_homework.model.ItemAnswerV2
import com.bytedance.ep.m_homework.model.RankImageUri
import com.bytedance.ep.m_homework.model.VideoAnswer
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.OptionValue
import com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.StructQuestion
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modelpaper.Question
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.ItemAnswer
import com.bytedance.ep.rpc_idl.model.ep.service_common.VideoScene
import com.bytedance.news.common.service.manager.ServiceManager
import com.edu.ev.latex.android.data.QuestionAnswerModel
import com.edu.ev.latex.android.data.StructQuestionModel
import com.edu.ev.latex.android.span.video.VideoData
import com.google.gson.Gson
import java.io.IOException
import java.util.HashSet

object HomeworkUtils {

    /**
     * Falls back to the literal MIME type when the platform map has no entry for the mp3
     * extension.
     */
    val audioMimeType: String = (MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp3")
            ?: "audio/mpeg")
    /**
     * Shared and mutable: getTypeLimits writes into this same map and returns it, so keys set for
     * one selector type stay present after a later call for the other type.
     */
    private val uploadLimits = linkedMapOf<String, Any>("max_height" to 10000L, "max_width" to 10000L)
    /**
     * One builder serves every buildPublishParams call, so any setting applied in one call carries
     * into the next.
     */
    private val publishParamsBuilder: ChooserConfig.Builder = ChooserConfig.Builder().setSingleChoice(false).setColumnCount(1)
    /**
     * The Gson instance is created on first access to jsonParser and reused afterwards.
     */
    private val jsonParserLazy = lazy { Gson() }
    val jsonParser: Gson
        get() = jsonParserLazy.value

    /**
     * The type string is carried alongside each constant for callers that need a text form of the
     * selector.
     */
    enum class SelectorType(val type: String) {
        IMAGE("picture"),
        VIDEO("video")
    }

    /**
     * Sets the maximum selection count on the shared builder (5 for IMAGE, 12 for VIDEO), then
     * attaches this call's callback and default type and builds a new config from the accumulated
     * settings.
     */
    fun buildPublishParams(type: SelectorType, default: Int, callback: ChooseFinishedListener): ChooserConfig {
        when (type) {
            SelectorType.IMAGE -> publishParamsBuilder.setMaxCount(5)
            SelectorType.VIDEO -> publishParamsBuilder.setMaxCount(12)
        }
        return publishParamsBuilder.setCallback(callback).setDefaultType(default).build()
    }

    /**
     * Returns the shared uploadLimits map itself, not a copy: after an IMAGE call then a VIDEO
     * call, the map holds both image_format_list and video_format_list, with the VIDEO values for
     * the overlapping keys.
     */
    fun getTypeLimits(type: SelectorType): Map<String, Any> {
        uploadLimits.apply {
            when (type) {
                SelectorType.IMAGE -> {
                    set("storage_size", 30L)
                    set("image_format_list", listOf("png", "jpg"))
                    set("max_resolution", 33177600L)
                }
                SelectorType.VIDEO -> {
                    set("storage_size", 2048L)
                    set("video_format_list", listOf("mp4", "mov"))
                    set("max_resolution", 33177600L)
                    set("video_time", 300)
                }
            }
        }
        return uploadLimits
    }

    /**
     * Unlike getTypeLimits, builds a fresh map on every call, so callers may modify the result
     * without affecting other callers.
     */
    fun getImageUploadLimits(): Map<*, *> {
        val limits = LinkedHashMap<String, Any>()
        limits["image_format_list"] = listOf("png", "jpg", "webp")
        limits["storage_size"] = 10
        limits["max_height"] = 10000L
        limits["max_width"] = 10000L
        return limits
    }

    /**
     * A null source serializes to an empty string rather than to the JSON text for null.
     */
    fun toJson2(src: Any?): String {
        return src?.let {
            jsonParser.toJson(src)
        } ?: ""
    }

    /**
     * A question without its item has nothing to answer, so no answer is saved for it.
     */
    fun isInvalidQuestion(question: Question?): Boolean {
        return question?.item == null
    }

    /**
     * A null question counts as not matching.
     */
    fun isTypeThreeQuestion(question: Question?): Boolean {
        return question?.let {
            question.questionAnswerType == 3
        } ?: false
    }

    fun isChoiceQuestion(question: Question?): Boolean {
        return question?.let {
            question.questionAnswerType == 1
        } ?: false
    }

    /**
     * True only when the item's teachItemType is 13 or 23; a null question or item gives false.
     */
    fun isSpecialTeachItem(question: Question?): Boolean {
        return question?.item?.teachItemType == 13
                || question?.item?.teachItemType == 23
    }

    /**
     * True when the item's structured question has a non-empty sub-question list.
     */
    fun hasSubQuestions(question: Question?): Boolean {
        return !CollectionUtils.isEmpty(question?.item?.structQuestion?.questions)
    }

    /**
     * 没有类型为 7 的答案时返回 true
     */
    fun hasUnmarkedAnswer(question: Question?, subQuestionUid: Int): Boolean {
        // With sub-questions, reads the answers of the sub-question at the given position;
        // otherwise reads the top-level answers and ignores the position.
        val answers = if (hasSubQuestions(question)) {
            getSubQuestion(question, subQuestionUid)?.answers
        } else {
            question?.item?.structQuestion?.answers
        }
        return if (answers == null) true else {
            answers.find { (it.answerType == 7) } == null
        }
    }

    fun hasChoiceQuestion(): Boolean {
        // False when StudentPaperManager has no question list or none has answer type 1.
        if (StudentPaperManager.getQuestions()?.any { it.questionAnswerType == 1 } == true)
            return true
        return false
    }

    /**
     * 返回第一个未作答题目的下标，全部已作答时返回 0
     */
    fun getFirstUnansweredIndex(): Int {
        // Returns at the first question whose item id is not answered by the default sentry rule
        // of isAnswered; 0 is also returned when every question is answered or there are no
        // questions, so 0 alone does not show that an unanswered question exists.
        StudentPaperManager.getQuestions()?.forEachIndexed { index, question ->
            if (!question.item?.itemId.isAnswered()) {
                return index
            }
        }
        return 0
    }

    /**
     * 未作答数量：没有作答记录的题目数加上作答记录中未完成的数量
     */
    fun getUnansweredCount(): Int {
        // Questions with no answer record at all; for example 10 questions and 7 records give 3,
        // and if 2 of those records fail isAnswered the result is 3 + 2 = 5.
        val missingCount = (StudentPaperManager.getQuestions()?.size ?: 0) - StudentPaperManager.answers.size
        var unfinishedCount = 0
        for (answer in StudentPaperManager.answers) {
            if (!answer.questionId.isAnswered()) {
                unfinishedCount++
            }
        }
        // The sum is clamped at 0 in case there are more answer records than questions.
        return Math.max(missingCount + unfinishedCount, 0)
    }

    /**
     * Picks answers the same way hasUnmarkedAnswer does, then looks for any answer of type 43.
     */
    fun hasChildAnswer(question: Question?, subQuestionPosition: Int): Boolean {
        val answers = if (hasSubQuestions(question)) {
            getSubQuestion(question, subQuestionPosition)?.answers
        } else {
            question?.item?.structQuestion?.answers
        }
        return answers?.find { it.answerType == 43 } != null
    }

    /**
     * 有小题时：比较各小题首个选项去重后的取值数与第一个小题首个选项的取值数
     * 无小题时：答案数是否多于选项数
     */
    fun hasOptionsMatchingValues(question: Question?): Boolean {
        if (!hasSubQuestions(question)) {
            // Elvis binds tighter than the comparison here, so this compares answer count with
            // option count, each treated as 0 when missing.
            return question?.item?.structQuestion?.answers?.size ?: 0 > question?.item?.structQuestion?.options?.size
                    ?: 0
        }

        // Collects the distinct values of each sub-question's first option; for example
        // sub-questions whose first options hold A,B and A,B give a set of size 2, matching the
        // first sub-question's 2 values, while A,B and C,D give 4 and the result is false.
        val optionValueSet = HashSet<String>()
        val subQuestions = question?.item?.structQuestion?.questions

        subQuestions?.forEach { structQuestion ->
            val optionOne = structQuestion.options?.get(0)
            optionOne?.optionValues?.forEach { optionValue: OptionValue ->
                optionValueSet.add(optionValue.value ?: "")
            }
        }
        return optionValueSet.size == subQuestions?.get(0)?.options?.get(0)?.optionValues?.size
    }

    /**
     * Checks run in order: choice questions give false before special teach items are considered,
     * and the answers-versus-options count is compared only when there are no sub-questions.
     */
    fun hasMoreAnswersThanOptions(question: Question?): Boolean {
        return if (isChoiceQuestion(question)) {
            false
        } else if (isSpecialTeachItem(question)) {
            true
        } else if (CollectionUtils.isEmpty(question?.item?.structQuestion?.questions)) {
            //小题为空
            question?.item?.structQuestion?.answers?.size ?: 0 > question?.item?.structQuestion?.options?.size
                    ?: 0
        } else {
            false
        }
    }

    /**
     * True for any non-choice question that either passes hasMoreAnswersThanOptions or has
     * sub-questions, so every special teach item that is not a choice question returns true.
     */
    fun hasSubQuestionAnswers(question: Question?): Boolean {
        return if (isChoiceQuestion(question)) {
            false
        } else if (hasMoreAnswersThanOptions(question)) {
            true
        } else if (!CollectionUtils.isEmpty(question?.item?.structQuestion?.questions)) {
            true
        } else {
            false
        }
    }

    /**
     * Searches the top-level answers first, then each sub-question's answers, returning on the
     * first answer of type 43.
     */
    fun hasSpecialAnswerType(question: Question?): Boolean {
        val answer = question?.item?.structQuestion
        if (answer?.answers?.let { (it.any { item -> item.answerType == 43 }) } == true) {
            return true
        } else {
            answer?.questions?.forEach {
                if (it.answers?.let { (it.any { item -> item.answerType == 43 }) } == true) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Special teach items count options; others count sub-questions when present, otherwise
     * top-level answers, with 0 for any missing list.
     */
    fun countAnswerSlots(question: Question?): Int {
        return if (isSpecialTeachItem(question)) {
            question?.item?.structQuestion?.options?.size ?: 0
        } else {
            if (!CollectionUtils.isEmpty(question?.item?.structQuestion?.questions)) {
                question?.item?.structQuestion?.questions?.size ?: 0
            } else {
                question?.item?.structQuestion?.answers?.size ?: 0
            }
        }
    }

    /**
     * An index outside 0 until the list size gives null instead of throwing, as does a question
     * without sub-questions.
     */
    fun getSubQuestion(question: Question?, subQuestionIndex: Int): StructQuestion? {
        val subQuestions = question?.item?.structQuestion?.questions ?: return null
        return if (subQuestionIndex >= 0 && subQuestionIndex <= subQuestions.size - 1) {
            subQuestions[subQuestionIndex]
        } else {
            null
        }
    }

    /**
     * Prefers the top-level answers, using the index directly (or the first answer when the index
     * is negative); only when those are absent does it take the first answer of the indexed
     * sub-question.
     */
    fun getAnswerUid(question: Question?, subQuestionIndex: Int): Long? {
        var uid: Long? = null
        val defaultAnswers = question?.item?.structQuestion?.answers
        if (!defaultAnswers.isNullOrEmpty()) {
            uid = if (subQuestionIndex >= 0) {
                defaultAnswers[subQuestionIndex].uid
            } else {
                defaultAnswers[0].uid
            }
        } else if (subQuestionIndex >= 0) {
            uid = question?.item?.structQuestion?.questions?.get(subQuestionIndex)?.answers?.get(0)?.uid
        }
        return uid
    }

    /**
     * Looks up the answer record by this item id; the rule depends on the record's question type.
     */
    fun Long?.isAnswered(isSentry: Boolean = true): Boolean {
        val answer = StudentPaperManager.getItemAnswer(this)
        // Type 1 counts as answered when either the ranked image uris or the images list has
        // entries.
        if (answer?.questionType == 1) {
            if (answer?.imageUris.isNullOrEmpty() && answer?.images.isNullOrEmpty()) {
                return false
            } else {
                return true
            }
        } else if (answer != null && answer.questionType == 3) {
            // Type 3 uses isEmptyAnswer, which returns true when content, videos, audios or images
            // hold anything.
            return answer.isEmptyAnswer()
        } else {
            val size = answer?.answerList?.size ?: 0
            // For other types, the non-sentry check needs only a non-empty answer list; the sentry
            // check also needs every answer text to be non-empty, so texts "a" and "" give true
            // without sentry and false with it.
            if (!isSentry) {
                if (size > 0) {
                    return true
                }
            } else {
                if (size > 0 && !(answer?.answerList?.let { (it.any { item -> TextUtils.isEmpty(item.text) }) } == true)) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Recurses into nested sub-questions; null strings become empty strings and a null input
     * yields a default model.
     */
    fun toStructQuestionModel(structQuestion: StructQuestion?): StructQuestionModel {
        if (structQuestion == null) return StructQuestionModel()
        val answers = structQuestion.answers?.map {
            QuestionAnswerModel(it.answerId, it.answerRes, it.answerType, it.optionId, it.uid)
        }
        val options = structQuestion.options?.map {
            val optionValues = it.optionValues?.map { value ->
                com.edu.ev.latex.android.data.OptionValue(value.key ?: "", value.value ?: "")
            }
            com.edu.ev.latex.android.data.Option(it.optionId, optionValues)
        }
        return StructQuestionModel().apply {
            content = structQuestion.content ?: ""
            this.answers = answers
            this.options = options
            hint = structQuestion.hint ?: ""
            remark = structQuestion.remark ?: ""
            questions = structQuestion.questions?.map {
                HomeworkUtils.toStructQuestionModel(it)
            }
        }
    }

    /**
     * Opens the gallery on a single image built from the uri with zero width and height; it does
     * nothing when the uri is blank, the context is null or no gallery service is registered.
     */
    fun previewImage(context: Context?, uri: String?) {
        if (uri.isNullOrBlank()) {
            return
        }

        if (context != null) {
            val service = ServiceManager.getService(IGalleryService::class.java)
            if (service != null) {
                val params = GalleryParams()
                params.media = MediaModelList().apply {
                    mediaList = ArrayList<MediaModel>().apply {
                        add(MediaModel().apply {
                            imageModel = Image(0, 0, null, ArrayList<ImageUrl>().apply {
                                add(ImageUrl(uri))
                            }, false)
                        })
                    }
                }
                service.startGallery(context, params)
            }
        }
    }

    /**
     * 预览完整参数版本
     */
    fun previewMedia(
        context: Context,
        targetUri: String,
        videoList: List<Video>?,
        imageList: List<Image>?,
        videoScene: VideoScene?,
        objectId: String?,
    ) {
        // Videos are added before images, so an image's position in the list is offset by the
        // number of videos.
        val mediaModelList = MediaModelList().apply {
            mediaList = ArrayList<MediaModel>().apply {
                videoList?.let { videos -> addAll(videos.map { video -> video.toVideoMediaModel(videoScene, objectId) }) }
                imageList?.let { images -> addAll(images.map { image -> image.toImageMediaModel() }) }
            }
        }
        // 只有命中的下标在列表范围内时才设置初始位置
        mediaModelList.mediaList
            ?.indexOfFirst { it?.videoModel?.uri == targetUri || it?.imageModel?.uri == targetUri }
            ?.takeIf { it in 0..(mediaModelList.mediaList?.lastIndex ?: -1) }
            ?.let { mediaModelList.initialIndex = it }

        GalleryParams().apply {
            media = mediaModelList

            ServiceManager.getService(IGalleryService::class.java)?.let {
                it.startGallery(context, this)
            }
        }
    }

    /**
     * Finds the answer in this question's stored record whose answerId equals the uid from
     * getAnswerUid; null when there is no record, no answer list, no uid or no match.
     */
    fun findAnswerByUid(question: Question?, subQuestionUid: Int): com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.Answer? {
        val questionId = question?.item?.itemId
        val answer = StudentPaperManager.getItemAnswer(questionId)
        val answers = answer?.answerList

        return if (answers != null) {
            answers.let {
                (it.firstOrNull { candidate ->
                    val answerUid = getAnswerUid(question, subQuestionUid)
                    answerUid != null && candidate.answerId == answerUid
                })
            }
        } else {
            null
        }
    }

    /**
     * 内容、视频、音频、图片任一不为空时返回 true
     */
    fun ItemAnswerV2.isEmptyAnswer(): Boolean {
        return !(content.isEmpty() && videos.isNullOrEmpty()
                && audios.isNullOrEmpty() && images.isNullOrEmpty())
    }

    fun ItemAnswer.toAnswerV2(): ItemAnswerV2 {
        return ItemAnswerV2().apply {
            questionType = questionAnswerType
            questionId = itemId
            // The cast yields null when the answer list is not an ArrayList.
            answerList = answer as? ArrayList<com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.Answer>
            val rankImages = this@toAnswerV2.images
            // When images are present, rank entries are added only if imageUris already holds a
            // mutable list.
            if (rankImages == null) {
                imageUris = ArrayList()
            } else {
                for (image in rankImages) {
                    (imageUris as? MutableList<RankImageUri>)?.add(RankImageUri(image.rank, image.image?.uri, null, image.image))
                }
            }
            (imageUris as? MutableList<RankImageUri>)?.apply {
                // Ranked images are sorted by rank ascending so display order follows rank, not
                // server order.
                if (this.size > 1)
                    sortWith(RankComparator())
            }
            content = text ?: ""
            videos = videoList?.map { video -> VideoAnswer(video.uri ?: "") }?.toMutableList() ?: ArrayList()
            audios = audioList?.map { audio -> AudioAnswer(audio.fileName ?: "", audio.uri ?: "") }?.toMutableList() ?: ArrayList()
            // Images without a uri are dropped rather than kept with an empty uri.
            images = imageList?.mapNotNull { image -> image.uri?.let { ImageAnswer(it) } }?.toMutableList() ?: ArrayList()
        }
    }

    /**
     * Gallery entries built here always disable downloading.
     */
    private fun Image.toImageMediaModel() = MediaModel().apply {
        imageModel = this@toImageMediaModel
        canDownload = false
    }

    private fun Video.toVideoMediaModel(videoScene: VideoScene?, objectId: String?) =
        MediaModel().apply {
            videoModel = toVideoModel(videoScene, objectId)
            canDownload = false
        }

    /**
     * Only the first play url is kept; a null scene is stored as ordinal 0 and a null object id as
     * an empty string.
     */
    private fun Video.toVideoModel(videoScene: VideoScene?, objectId: String?) =
        VideoModel().also {
            it.uri = this.uri
            it.width = this.width
            it.height = this.height
            it.mCoverImage = this.coverImage
            it.urlList = listOf(VideoModel.VideoUrl(this.urlList?.firstOrNull()?.url))
            it.videoScene = videoScene?.ordinal ?: 0
            it.objectId = objectId ?: ""
        }

    /**
     * Builds the cover image from the data's own width, height and cover url, and uses the main
     * play url as the single play url.
     */
    fun toVideoModelFromData(videoData: VideoData, videoScene: VideoScene, sceneId: String) =
        VideoModel().also {
            it.uri = videoData.vid
            it.width = videoData.width
            it.height = videoData.height
            it.mCoverImage = Image(videoData.width, videoData.height, urlList = listOf(ImageUrl(videoData.coverUrl)))
            it.videoScene = videoScene.ordinal
            it.objectId = sceneId
            it.urlList = listOf(VideoModel.VideoUrl(videoData.mainPlayUrl))
        }

    /**
     * Downloading is off unless the caller passes true; nothing opens when the gallery service is
     * unavailable.
     */
    fun previewVideo(context: Context, videoModel: VideoModel, canDownload: Boolean = false) {
        val mediaModel = MediaModel().apply {
            this.videoModel = videoModel
            this.canDownload = canDownload
        }

        val mediaList = MediaModelList().apply {
            this.mediaList = listOf(mediaModel)
        }
        GalleryParams().apply {
            this.media = mediaList
            ServiceManager.getService(IGalleryService::class.java)?.let {
                it.startGallery(context, this)
            }
        }
    }

    /**
     * Only the three rotate orientations map to degrees; every other orientation, and a read
     * failure, gives 0.
     */
    fun getExifRotation(path: String): Int {
        var rotation = 0
        try {
            val exifOrientation = ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            when (exifOrientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return rotation
    }

    /**
     * Accepts Any for use with the untyped sort above but casts both sides to RankImageUri;
     * compareValues orders a null rank before any non-null rank.
     */
    class RankComparator : Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            return compareValues((o1 as RankImageUri).rank, (o2 as RankImageUri).rank)
        }
    }
}
