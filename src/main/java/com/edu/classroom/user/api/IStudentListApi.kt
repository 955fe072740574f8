/*
 * Declares HTTP endpoints that fetch a classroom's student list as RxJava Observables.
 */
package com.edu.classroom.user.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.student.list.GetStudentListRequest
import edu.drariza.student.list.GetStudentListResponse
import io.reactivex.Observable

interface IStudentListApi {

  /**
   * Looks the list up by room_id, passed as a URL query parameter. The next method targets the
   * same path with a request object instead.
   */
  @Retry(value = 2)
  @GET("/classroom/tools/student_list/v1/get_student_list/")
  fun getStudentListInfo(
    @Query("room_id") roomId: String
  ): Observable<GetStudentListResponse>

  @Retry(value = 2)
  @GET("/classroom/tools/student_list/v1/get_student_list/")
  fun queryStudentListInfo(
    @Body request: GetStudentListRequest
  ): Observable<GetStudentListResponse>

  companion object
}
