/*
 * Loads the video slices for a lesson and publishes them through LiveData. loadSlices skips
 * lessons without a video uri and runs the getVideoSlice request through requestWithCallbacks.
 * Both the success and the error callback go to postSlices, which converts the slice list and
 * posts it with the lesson as one SliceResult. Observers therefore also get a result when the
 * request fails, with null slices.
 */
package com.bytedance.ep.m_video_lesson.video.layer.slice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.basebusiness.utils.ext.requestWithCallbacks
import com.bytedance.ep.rpc_idl.assist.toSliceItems
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.business_model.lesson.VideoSliceWrapper
import com.bytedance.ep.rpc_idl.model.ep.lesson.VideoSlice
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.rpc.VideoApiService

class SliceViewModel : ViewModel() {

    class SliceResult(
        val slices: List<VideoSliceWrapper>?,
        val lesson: LessonInfo?
    )

    private val sliceLiveData = MutableLiveData<SliceResult>()

    fun getSliceLiveData(): MutableLiveData<SliceResult> {
        return sliceLiveData
    }

    fun loadSlices(info: LessonInfo?) {
        // A null info, or a missing or empty video uri, posts nothing, so observers get no result
        // for such lessons.
        info ?: return
        val vid = info.video?.uri ?: ""
        if (vid.isEmpty()) {
            return
        }
        requestWithCallbacks(
            {
                ApiServiceFactory.createService(VideoApiService::class.java)
                    .getVideoSlice(vid).a()?.e()
            },
            success = {
                val slices = it?.data?.sliceList
                postSlices(info, slices)
            },
            error = {
                postSlices(info, null)
            }
        )
    }

    private fun postSlices(lesson: LessonInfo?, slices: List<VideoSlice>?) {
        // postValue may be called from any thread; if several posts land before the main thread
        // runs, observers see only the last one.
        sliceLiveData.postValue(
            SliceResult(
                slices?.let {
                    it.toSliceItems()
                },
                lesson
            )
        )
    }

}
