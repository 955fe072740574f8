/*
 * Keeps the timeline marks of one lesson video and syncs them with LessonStudyApiService:
 * loadVideoMarks rebuilds the whole list from the server's aggregates, while addComment,
 * removeComment and editMark change it locally and send the change to the server. The private
 * marks list is the shared state, and every change to it ends in publishMarks, which hands that
 * same list to markLiveData; notices from a load go to noticeLiveData. Network calls run on
 * Dispatchers.IO, and list edits and LiveData writes happen on the main dispatcher, except in
 * removeComment, which edits on the caller's thread. Each method first asks PatchProxy and returns
 * early when it reports the call as supported.
 */
package com.bytedance.ep.m_video_lesson.videomark

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.ep.m_video_lesson.video.mark.Mark
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.CommentAggr
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.CommentNotice
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetCommentDataResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.bytedance.ep.rpc_idl.rpc.LessonStudyApiService
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoMarkViewModel : ViewModel() {

    /**
     * Receives the marks list instance itself on each publish, not a copy, so observers hold the
     * same object that later calls edit.
     */
    val markLiveData = MutableLiveData<List<Mark>>()

    val noticeLiveData = MutableLiveData<List<CommentNotice>>()

    /**
     * loadVideoMarks builds one Mark per distinct offsetTime, and addComment reuses a mark already
     * at the same time instead of adding a second one.
     */
    private val marks = mutableListOf<Mark>()

    private fun publishMarks() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23344).isSupported) {
            return;
        }
        // LiveData.value may only be set on the main thread, so every caller must already be on
        // it; removeComment is the one caller that does not switch there itself.
        markLiveData.value = marks
    }

    private fun resolveMarkType(list: List<VideoLessonMarkWrapper>): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, 23346)
        if (result.isSupported) {
            return result.result as Int;
        }
        // Type 2 wins over everything else: types [1, 1, 2] give 2, [1, 1] give 1, and an empty
        // list also gives 1.
        return if (list.any { it.videoMarkType() == 2 }) {
            2
        } else {
            1
        }
    }


    private fun postNotices(response: GetCommentDataResponse?) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 23340).isSupported) {
            return;
        }
        // An absent or empty notice list leaves the notices already in noticeLiveData untouched.
        response?.noticeList?.let {
            if (it.isNotEmpty()) {
                viewModelScope.launch(Dispatchers.Main.immediate) {
                    noticeLiveData.value = it
                }
            }
        }
    }

    private fun hasComments(list: List<VideoLessonMarkWrapper>): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, 23335)
        if (result.isSupported) {
            return result.result as Boolean;
        }
        // The elvis applies before the comparison, so only CommentAggr wrappers can count; a
        // Comment or a null count reads as 0. [Comment, aggregate with count 2] gives true, while
        // [Comment] alone gives false.
        return list.any { (it.videoMark as? CommentAggr)?.baseUserCommentCount ?: 0 > 0 }
    }

    fun findMarkByTime(time: Int): Mark? {
        val result = PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, 23341)
        if (result.isSupported) {
            return result.result as Mark?
        }
        // Exact match on markTime; returns null when no mark sits at that time.
        return marks.firstOrNull { it.markTime == time }
    }

    fun loadVideoMarks(lessonId: Long, videoDuration: Long, vid: Long, ignoreOthers: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(lessonId, videoDuration, vid, ignoreOthers), this, changeQuickRedirect, false, 23334).isSupported) {
            return;
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Any exception from the request becomes null, and a null response skips the whole
            // update, leaving the current marks and notices as they were.
            val aggrRes = try {
                ApiServiceFactory.createService(LessonStudyApiService::class.java).getCommentData(lessonId, vid, ignoreOthers).a()
            } catch (e: Exception) {
                null
            }
            withContext(Dispatchers.Main.immediate) {
                aggrRes?.let { resp ->
                    if (resp.d()) {
                        val commentDataResponse = resp.e()?.data
                        // Aggregates sharing an offset become one mark: offsets 10, 10 and 25 give
                        // a mark at 10 with two wrappers and a mark at 25 with one. groupBy keeps
                        // first-seen order.
                        val groupedAggr = commentDataResponse?.aggrList?.groupBy { it.offsetTime }
                        // Clearing happens even when aggrList is null, in which case an empty list
                        // is published.
                        marks.clear()
                        groupedAggr?.let {
                            val aggrMarks = it.mapValues { entry -> entry.value.map { VideoLessonMarkWrapper(it) } }
                            aggrMarks.forEach { entry ->
                                val markType = resolveMarkType(entry.value)
                                if (markType == 1 || markType == 2) {
                                    val hasComment = hasComments(entry.value)
                                    val mark = Mark(
                                            entry.key.toInt(),
                                            videoDuration.toInt(),
                                            hasComment,
                                            markType,
                                            ArrayList(entry.value)
                                    )
                                    marks.add(mark)
                                }
                            }
                        }
                        publishMarks()
                        // Notices are posted only after the marks have been published.
                        postNotices(commentDataResponse)
                    }
                }
            }
        }
    }

    fun addComment(courseId: Long, lessonId: Long, videoDuration: Long, vid: Long, videoMark: Comment, updateMarkId: (markId: Long) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(courseId, lessonId, videoDuration, vid, videoMark, updateMarkId), this, changeQuickRedirect, false, 23345).isSupported) {
            return;
        }
        viewModelScope.launch(Dispatchers.IO) {
            val createCommentResponse = try {
                ApiServiceFactory.createService(LessonStudyApiService::class.java).createComment(lessonId, videoMark.commentType, videoMark.content, videoMark.offsetTime, courseId, vid).a()
            } catch (e: Exception) {
                AppLogger.error("VideoMark", e.message.toString())
                null
            }

            // Type 3 comments stop here: the request is still sent, but no callback runs and no
            // local mark is created.
            if (videoMark.commentType == 3) {
                return@launch
            }
            withContext(Dispatchers.Main.immediate) {
                val markId = createCommentResponse?.let {
                    if (it.d()) {
                        it.e()?.data
                    } else {
                        null
                    }
                }
                // A failed or missing response leaves commentId null, so the callback gets 0L, yet
                // the comment is still added locally below.
                videoMark.commentId = markId?.commentId
                updateMarkId(videoMark.commentId?.toLong() ?: 0L)
                val existsMark = marks.firstOrNull { it.markTime == videoMark.offsetTime.toInt() }
                if (existsMark == null) {
                    // A new mark takes commentType directly as its type and is flagged as having a
                    // comment.
                    marks.add(Mark(videoMark.offsetTime.toInt(),
                            videoDuration.toInt(),
                            true,
                            videoMark.commentType,
                            mutableListOf(VideoLessonMarkWrapper(videoMark))))
                } else {
                    // Joining an existing mark recomputes its type, so adding a type-2 comment to
                    // a type-1 mark makes it type 2; hasComment keeps its earlier value.
                    existsMark.markWrapperList.add(VideoLessonMarkWrapper(videoMark))
                    existsMark.markType = resolveMarkType(existsMark.markWrapperList)
                }
                publishMarks()
            }
        }
    }

    fun removeComment(commentId: Long, markTime: Int, success: (() -> Unit)?) {
        if (PatchProxy.proxy(arrayOf<Any?>(commentId, markTime, success), this, changeQuickRedirect, false, 23338).isSupported) {
            return;
        }
        // Runs on the caller's thread and edits local state before the server call, so it must be
        // called on the main thread for publishMarks. An unknown markTime logs and returns without
        // sending any request.
        val mark = marks.firstOrNull { it.markTime == markTime }
        if (mark == null) {
            AppLogger.error("VMark", "删除标点失败，当前没有标点")
            return
        }
        val localComment = mark.markWrapperList.firstOrNull { (it.videoMark as? Comment)?.commentId?.toLong() == commentId }
        if (localComment != null) {
            mark.markWrapperList.remove(localComment)
        } else {
            AppLogger.error("VMark", "删除标点失败，没找到对应 mark id 的本地标点")
        }

        // When the comment was not a local one, the shared aggregate at this time loses one from
        // both counts; it is dropped only once totalCommentCount reaches exactly zero.
        val remoteMark = if (localComment != null) null else mark.markWrapperList.firstOrNull { it.videoMark is CommentAggr && it.videoMarkTime() == mark.markTime }
        (remoteMark?.videoMark as? CommentAggr)?.also {
            it.baseUserCommentCount -= 1
            it.totalCommentCount -= 1
            if (it.totalCommentCount == 0L) mark.markWrapperList.remove(remoteMark)
        }
        // A mark left with no wrappers is dropped from the list.
        if (mark.markWrapperList.isEmpty()) marks.remove(mark)
        publishMarks()

        // The delete request is sent only after the local removal; on an exception it is only
        // logged, success is not invoked, and the local removal stays in place.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                ApiServiceFactory.createService(LessonStudyApiService::class.java).deleteComment(commentId).a()
                withContext(Dispatchers.Main.immediate) {
                    success?.invoke()
                }
            } catch (e: Exception) {
                AppLogger.error("VideoMark", e.message.toString())
            }
        }
    }


    fun editMark(wrapper: VideoLessonMarkWrapper, updateMakerId: (oldId: Long, newId: Long) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(wrapper, updateMakerId), this, changeQuickRedirect, false, 23343).isSupported) {
            return;
        }
        val mark = wrapper.videoMark
        val isPublic = wrapper.isPublic
        when (mark) {
            is CommentAggr -> {
                // An aggregate is sent only if it carries both keypoint content and a keypoint id;
                // otherwise no request is made.
                if (!mark.baseUserKeypointContent.isNullOrEmpty() && !mark.baseUserKeypointId.isNullOrEmpty()) {
                    updateKeypoint(mark.baseUserKeypointId?.toLong() ?: 0L, isPublic, mark.baseUserKeypointContent!!, updateMakerId)
                }
            }
            is Comment -> {
                // A Comment is always sent, with a missing id as 0 and missing content as an empty
                // string. Wrappers holding any other type are ignored.
                updateKeypoint(mark.commentId?.toLong() ?: 0L, isPublic, mark.content ?: "", updateMakerId)
            }
        }
    }

    private fun updateKeypoint(markId: Long, isPublic: Boolean, content: String, updateMakerId: (oldId: Long, newId: Long) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(markId, isPublic, content, updateMakerId), this, changeQuickRedirect, false, 23342).isSupported) {
            return;
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = ApiServiceFactory
                        .createService(LessonStudyApiService::class.java)
                        .updateKeypoint(markId, isPublic, content)
                        .a()
                withContext(Dispatchers.Main.immediate) {
                    // The caller receives the old id and the server's new id, or 0 when the
                    // response has no data; exceptions are logged, and the callback is not
                    // invoked on failure.
                    updateMakerId(markId, response.e()?.data?.commentId ?: 0)
                    // Republishes the list, which this method itself leaves unchanged, so
                    // observers refresh after the callback has run.
                    publishMarks()
                }
            } catch (e: Exception) {
                AppLogger.error("VideoMark", e.message.toString())
            }
        }
    }


    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class; starts as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


}
