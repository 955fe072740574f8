/*
 * Declares the Retrofit endpoints under /ep/user/ for check-in, profile, interests, push settings,
 * teacher goods and a link chat. Each method builds a Call that is sent when the caller runs it,
 * and the body is parsed into ApiResponse of the named type. Unlike the trade endpoints, these
 * paths end in a slash. Most parameters are nullable and dropped from the request when null. The
 * exceptions are scene and aid in the two check-in methods, which are non-null Ints and so are
 * always sent.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInExtResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckIsInStudentDemotionResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.GetLinkChatUnreadMsgResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.GetLinkChatUrlResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.GetPushSettingsResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.GetUserGroupResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.GetUserInterestsResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.ModifyAnonymousStudentResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.ModifyPushSettingsResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.ProfileResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.SaveUserInterestsResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.TeacherGoodsResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.UpdatePersonalInfoResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST

interface UserApiService {

    /**
     * scene and aid are required, while the three oauth fields are optional and are left out of
     * the form when null.
     */
    @FormUrlEncoded
    @POST("/ep/user/check_in/")
    fun checkIn(
        @Field("scene") scene: Int,
        @Field("aid") aid: Int,
        @Field("oauth_name") oauthName: String?,
        @Field("oauth_avatar_url") oauthAvatarUrl: String?,
        @Field("oauth_platform") oauthPlatform: Int?
    ): Call<ApiResponse<CheckInResponse>>

    /**
     * Sends the same five fields as checkIn plus sec_order_no and order_no, both Strings here,
     * unlike the Long order numbers in TradeService.
     */
    @FormUrlEncoded
    @POST("/ep/user/check_in_ext/")
    fun checkInExt(
        @Field("scene") scene: Int,
        @Field("aid") aid: Int,
        @Field("oauth_name") oauthName: String?,
        @Field("oauth_avatar_url") oauthAvatarUrl: String?,
        @Field("oauth_platform") oauthPlatform: Int?,
        @Field("sec_order_no") secOrderNo: String?,
        @Field("order_no") orderNo: String?
    ): Call<ApiResponse<CheckInExtResponse>>

    @GET("/ep/user/check_is_in_student_demotion/")
    fun checkIsInStudentDemotion(
    ): Call<ApiResponse<CheckIsInStudentDemotionResponse>>

    @GET("/ep/user/get_link_unread_msg/")
    fun getLinkChatUnreadMsg(
    ): Call<ApiResponse<GetLinkChatUnreadMsgResponse>>

    /**
     * channel_id is optional; when it is null the request has no query string.
     */
    @GET("/ep/user/get_link_chat_url/")
    fun getLinkChatUrl(
        @com.bytedance.retrofit2.http.Query("channel_id") channelId: Int?
    ): Call<ApiResponse<GetLinkChatUrlResponse>>

    @GET("/ep/user/push_settings/")
    fun getPushSettings(
    ): Call<ApiResponse<GetPushSettingsResponse>>

    @GET("/ep/user/get_user_group/")
    fun getUserGroup(
    ): Call<ApiResponse<GetUserGroupResponse>>

    @GET("/ep/user/interests/")
    fun getUserInterests(
    ): Call<ApiResponse<GetUserInterestsResponse>>

    /**
     * grade is the only field, so a null grade leaves the form body empty.
     */
    @FormUrlEncoded
    @POST("/ep/user/modify_anonymous_student/")
    fun modifyAnonymousStudent(
        @Field("grade") grade: Int?
    ): Call<ApiResponse<ModifyAnonymousStudentResponse>>

    /**
     * Each setting is its own optional Int field, so a call may send any subset; with all four
     * null the form has no fields.
     */
    @FormUrlEncoded
    @POST("/ep/user/modify_push_settings/")
    fun modifyPushSettings(
        @Field("official") official: Int?,
        @Field("social") social: Int?,
        @Field("preview") preview: Int?,
        @Field("out_status") outStatus: Int?
    ): Call<ApiResponse<ModifyPushSettingsResponse>>

    /**
     * Both user_id and role are optional query parameters.
     */
    @GET("/ep/user/profile/")
    fun profile(
        @com.bytedance.retrofit2.http.Query("user_id") userId: Long?,
        @com.bytedance.retrofit2.http.Query("role") role: Int?
    ): Call<ApiResponse<ProfileResponse>>

    /**
     * interests is one string, so the caller serializes the list. Saving posts to
     * modify_interests/, while getUserInterests reads from interests/.
     */
    @FormUrlEncoded
    @POST("/ep/user/modify_interests/")
    fun saveUserInterests(
        @Field("interests") interests: String?
    ): Call<ApiResponse<SaveUserInterestsResponse>>

    /**
     * Cursor paging with Long cursor and count; with cursor 0 and count 10 the query carries
     * cursor=0&count=10.
     */
    @GET("/ep/user/teacher_goods/")
    fun teacherGoods(
        @com.bytedance.retrofit2.http.Query("teacher_id") teacherId: Long?,
        @com.bytedance.retrofit2.http.Query("cursor") cursor: Long?,
        @com.bytedance.retrofit2.http.Query("count") count: Long?
    ): Call<ApiResponse<TeacherGoodsResponse>>

    /**
     * avatar, nickname and intro are separate optional fields, so a call may send only the ones it
     * sets.
     */
    @FormUrlEncoded
    @POST("/ep/user/update_info/")
    fun updatePersonalInfo(
        @Field("avatar") avatar: String?,
        @Field("nickname") nickname: String?,
        @Field("intro") intro: String?
    ): Call<ApiResponse<UpdatePersonalInfoResponse>>
}
