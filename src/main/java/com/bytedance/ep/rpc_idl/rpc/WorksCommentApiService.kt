/*
 * Declares two GET endpoints for works comments: one fetches a single comment by id, the other a
 * cursor-paged list for one works id. Each returns a Call that sends nothing until executed or
 * enqueued, and in Retrofit a null query argument is left out of the URL.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apiworkscomment.GetWorksCommentListResponse
import com.bytedance.ep.rpc_idl.model.ep.apiworkscomment.GetWorksCommentResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface WorksCommentApiService {

    /**
     * [commentId] 单个评论 id
     */
    @GET("/ep/works/comment/get/")
    fun getWorksComment(
        @Query("comment_id") commentId: Long?
    ): Call<ApiResponse<GetWorksCommentResponse>>

    /**
     * [worksId] 作业ID
     *
     * [cursor] 翻页游标
     *
     * [count] 每页数量
     */
    @GET("/ep/works/comment/get_list/")
    fun getWorksCommentList(
        @Query("works_id") worksId: Long?,
        @Query("cursor") cursor: Long?,
        @Query("count") count: Long?
    ): Call<ApiResponse<GetWorksCommentListResponse>>
}
