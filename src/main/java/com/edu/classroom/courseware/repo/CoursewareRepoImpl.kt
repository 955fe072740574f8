/*
 * Implements CoursewareRepo over a CoursewareApi service built by ServiceCreator, and attaches
 * NetworkTimeouts.timeoutConfig to every request. getRoomCourseware returns the service's
 * Observable unchanged. getPageMap moves to the IO dispatcher, awaits the page request and returns
 * only its page_map.
 */
package com.edu.classroom.courseware.repo

import com.edu.classroom.base.network.NetworkTimeouts
import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.courseware.api.provider.apiservice.CoursewareApi

import edu.drariza.page.GetRoomCoursewareRequest
import edu.drariza.page.GetRoomCoursewareResponse
import edu.drariza.page.MGetPageRequest
import edu.drariza.page.Page

import io.reactivex.Observable

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoursewareRepoImpl @Inject constructor(private val retrofit: ServiceCreator) : CoursewareRepo {

    /**
     * The service is created on first use and then reused. Kotlin's default synchronized lazy
     * means concurrent first calls still create it only once.
     */
    private val lazyApi = lazy { retrofit.create(CoursewareApi::class.java) }

    private val api: CoursewareApi
        get() = lazyApi.value

    override fun getRoomCourseware(roomId: String):Observable<GetRoomCoursewareResponse>  {
        return api.getRoomCourseware(GetRoomCoursewareRequest.Builder()
                .room_id(roomId)
                .build(),NetworkTimeouts.timeoutConfig)
    }

    override suspend fun getPageMap(roomId: String, coursewareId: String, pageIdList: List<String>): Map<String, Page> {
        return withContext(Dispatchers.IO){
            // Errors are not caught here, so a failed request propagates out of getPageMap to the
            // caller.
            api.getUploadPageAsync(MGetPageRequest.Builder()
                    .room_id(roomId)
                    .courseware_id(coursewareId)
                    .page_id_list(pageIdList)
                    .build(), NetworkTimeouts.timeoutConfig).await().page_map
        }
    }

}
