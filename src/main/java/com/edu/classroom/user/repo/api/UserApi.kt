/*
 * Network service interface for the two student-list endpoints. Each one posts its request object
 * as the body and returns a Single of the response. Each is marked @Retry(2) for the retry
 * handling in the network layer's RxJava2 adapter package.
 */
package com.edu.classroom.user.repo.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.student.list.GetStudentListByRulesRequest
import edu.drariza.student.list.GetStudentListByRulesResponse
import edu.drariza.student.list.GetUserListRequest
import edu.drariza.student.list.GetUserListResponse
import io.reactivex.Single

interface UserApi {

    @Retry(2)
    @POST("/classroom/tools/student_list/v2/get_student_list_by_rules/")
    fun getStudentListByRules(@Body request: GetStudentListByRulesRequest): Single<GetStudentListByRulesResponse>

    @Retry(2)
    @POST("/classroom/tools/student_list/v2/get_user_list/")
    fun getUserList(@Body request: GetUserListRequest): Single<GetUserListResponse>
}
