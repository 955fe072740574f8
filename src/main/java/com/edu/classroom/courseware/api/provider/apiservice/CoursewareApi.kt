/*
 * Declares the courseware and room HTTP endpoints as an annotated Retrofit-style interface. Each
 * method is a POST that sends its request object as the body, and every one carries @Retry(1).
 * Return types follow the caller's style: Single for one-shot status, event and frontier calls,
 * Observable for room courseware, resource and preload data, and Deferred for coroutine callers
 * that await the result.
 */
package com.edu.classroom.courseware.api.provider.apiservice

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry

import edu.drariza.courseware.GetNpyFrontierRequest
import edu.drariza.courseware.GetNpyFrontierResponse
import edu.drariza.courseware.GetRoomPreloadInfoRequest
import edu.drariza.courseware.GetRoomPreloadInfoResponse
import edu.drariza.page.GetCoursewareResourceRequest
import edu.drariza.page.GetCoursewareResourceResponse
import edu.drariza.page.GetInteractiveStatusRequest
import edu.drariza.page.GetInteractiveStatusResponse
import edu.drariza.page.GetRoomCoursewareRequest
import edu.drariza.page.GetRoomCoursewareResponse
import edu.drariza.page.MGetPageRequest
import edu.drariza.page.MGetPageResponse
import edu.drariza.page.SubmitInteractiveEventRequest
import edu.drariza.page.SubmitInteractiveEventResponse
import edu.drariza.page.UpdateInteractiveStatusRequest
import edu.drariza.page.UpdateInteractiveStatusResponse

import io.reactivex.Observable
import io.reactivex.Single

import kotlinx.coroutines.Deferred

interface CoursewareApi {

        /**
         * This method and submitInteractiveStatus form a get/update pair on interactive status;
         * both return Single, so each call yields one response or one error.
         */
        @Retry(1)
        @POST("/classroom/courseware/page/v1/get_interactive_status/")
        fun getInteractiveStatus(@Body request: GetInteractiveStatusRequest): Single<GetInteractiveStatusResponse>

        @Retry(1)
        @POST("/classroom/courseware/page/v1/update_interactive_status/")
        fun submitInteractiveStatus(@Body request: UpdateInteractiveStatusRequest): Single<UpdateInteractiveStatusResponse>

        @Retry(1)
        @POST("/classroom/courseware/page/v1/get_room_courseware/")
        fun getRoomCourseware(
            @Body request: GetRoomCoursewareRequest,
            @ExtraInfo extra: Any
        ): Observable<GetRoomCoursewareResponse>

        @Retry(1)
        @POST("/classroom/courseware/page/v1/get_room_courseware/")
        fun getRoomCoursewareAsync(
            @Body request: GetRoomCoursewareRequest,
            @ExtraInfo extra: Any
        ): Deferred<GetRoomCoursewareResponse>

        @Retry(1)
        @POST("/classroom/courseware/page/v1/m_get_page/")
        fun getUploadPageAsync(
            @Body request: MGetPageRequest,
            @ExtraInfo extra: Any
        ): Deferred<MGetPageResponse>

        @Retry(1)
        @POST("/classroom/courseware/page/v1/submit_interactive_event/")
        fun submitInteractiveEvent(@Body request: SubmitInteractiveEventRequest): Single<SubmitInteractiveEventResponse>

        /**
         * This method and getPreloadRoom sit under /classroom/room/v1/, unlike the courseware page
         * prefix that the other methods use.
         */
        @Retry(1)
        @POST("/classroom/room/v1/get_npy_frontier/")
        fun getNPYCocosFrontier(@Body request: GetNpyFrontierRequest): Single<GetNpyFrontierResponse>

        @Retry(1)
        @POST("/classroom/courseware/page/v1/get_courseware_resource/")
        fun getRoomCoursewareResource(
            @Body request: GetCoursewareResourceRequest,
            @ExtraInfo extra: Any
        ): Observable<GetCoursewareResourceResponse>

        @Retry(1)
        @POST("/classroom/room/v1/get_room_preload_info/")
        fun getPreloadRoom(
            @Body request: GetRoomPreloadInfoRequest,
            @ExtraInfo extra: Any
        ): Observable<GetRoomPreloadInfoResponse>

}
