/*
 * Declares an endpoint that posts a courseware resource request and emits the response through an
 * RxJava Observable.
 */
package com.edu.classroom.courseware.api.repo

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry

import edu.drariza.page.GetCoursewareResourceRequest
import edu.drariza.page.GetCoursewareResourceResponse

import io.reactivex.Observable

interface ICoursewareResourceApi {
    /**
     * Each call sends the request as the POST body and passes extra as call metadata. Retry(3)
     * sets a retry count of 3 for the RxJava2 network adapter.
     */
    @POST("/classroom/courseware/page/v1/get_courseware_resource/")
    @Retry(3)
    fun getCoursewareResource(@Body body: GetCoursewareResourceRequest, @ExtraInfo extra: Any): Observable<GetCoursewareResourceResponse>

    companion object
}
