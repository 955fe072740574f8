/*
 * Declares the Retrofit endpoints that create, edit and read works. A works is created either from
 * text plus a media list or from an existing IM message named by its group and message ids. It is
 * edited by works_id and read singly or as a list. Calls are built here and sent by the caller,
 * and bodies are parsed into ApiResponse of the named type.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apiworks.CreateWorksByIMMessageResponse
import com.bytedance.ep.rpc_idl.model.ep.apiworks.CreateWorksResponse
import com.bytedance.ep.rpc_idl.model.ep.apiworks.EditWorksResponse
import com.bytedance.ep.rpc_idl.model.ep.apiworks.GetWorksListResponse
import com.bytedance.ep.rpc_idl.model.ep.apiworks.GetWorksResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST

interface WorksApiService {

    /**
     * media_works_list is one string, so the caller serializes the media entries; public_type is
     * an optional Int.
     */
    @FormUrlEncoded
    @POST("/ep/works/create/")
    fun createWorks(
        @Field("course_id") courseId: Long?,
        @Field("text") text: String?,
        @Field("media_works_list") mediaWorksList: String?,
        @Field("public_type") publicType: Int?
    ): Call<ApiResponse<CreateWorksResponse>>

    /**
     * No text or media is sent; the works is named by im_group_id and im_message_id instead.
     */
    @FormUrlEncoded
    @POST("/ep/works/create_by_im_message/")
    fun createWorksByIMMessage(
        @Field("course_id") courseId: Long?,
        @Field("im_group_id") imGroupId: Long?,
        @Field("im_message_id") imMessageId: Long?,
        @Field("public_type") publicType: Int?
    ): Call<ApiResponse<CreateWorksByIMMessageResponse>>

    /**
     * An edit can change only text and media_works_list; course_id and public_type are not part of
     * this form.
     */
    @FormUrlEncoded
    @POST("/ep/works/edit/")
    fun editWorks(
        @Field("works_id") worksId: Long?,
        @Field("text") text: String?,
        @Field("media_works_list") mediaWorksList: String?
    ): Call<ApiResponse<EditWorksResponse>>

    @GET("/ep/works/get/")
    fun getWorks(
        @com.bytedance.retrofit2.http.Query("works_id") worksId: Long?
    ): Call<ApiResponse<GetWorksResponse>>

    /**
     * Cursor paging filtered by im_group_id and works_list_type; any null value is dropped from
     * the query.
     */
    @GET("/ep/works/get_works_list/")
    fun getWorksList(
        @com.bytedance.retrofit2.http.Query("im_group_id") imGroupId: Long?,
        @com.bytedance.retrofit2.http.Query("cursor") cursor: Long?,
        @com.bytedance.retrofit2.http.Query("count") count: Long?,
        @com.bytedance.retrofit2.http.Query("works_list_type") worksListType: Int?
    ): Call<ApiResponse<GetWorksListResponse>>
}
