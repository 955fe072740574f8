/*
 * Declares the instant-messaging endpoints as a Retrofit-style interface, where each method only
 * describes one HTTP request and nothing is sent until the returned Call is executed or enqueued.
 * Reads are GET requests whose arguments become @Query parameters, and writes are POST requests
 * with @FormUrlEncoded bodies built from @Field parameters. Every response is parsed into
 * ApiResponse wrapping a payload type specific to that endpoint. Several endpoints share the same
 * keys, such as group_id, scene_id and user_ids, so a caller reuses one id across calls. The
 * interface holds no state and requires no call order.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.AddAllMeetSearchCriteriaUserResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.AddSceneGroupUsersResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.CheckoutGroupChatResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.CreateImMaterialResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.CreateSceneGroupResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.DeleteGroupResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.GetGoodsResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.GetGroupLearningTime7dRankResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.GetGroupStatsResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.GetOrgAdminResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.GetSkuGroupsResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.GetStudentStatsResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.GetTokenResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.GetUserEmojiResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.GroupInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.MCreateImMaterialResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.MGetImMaterialResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.MGetOrgGroupResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.ModifyConversationExtResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.MoveSceneGroupUsersResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.SearchParticipantResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.UpdateImMaterialResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.UpdateTeacherStudentRemarkResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.UserInfoResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

/**
 * @title ImService
 * @Description    im相关
 */
public interface ImService {

    /**
     * The search criteria here are the same ones searchParticipant takes, plus a target group_id
     * and without cursor or count. exclude_user_ids is one String that the caller must already
     * have serialized, because form encoding only escapes it.
     */
    @FormUrlEncoded
    @POST("/ep/im/add_all_meet_search_criteria_user")
    public fun addAllMeetSearchCriteriaUser(
        @Field("group_id") groupId: Long?,
        @Field("scene_id") sceneId: Long?,
        @Field("nike_name") nikeName: String?,
        @Field("start_time") startTime: Long?,
        @Field("end_time") endTime: Long?,
        @Field("exclude_user_ids") excludeUserIds: String?
    ): Call<ApiResponse<AddAllMeetSearchCriteriaUserResponse>>

    /**
     * user_ids is a single caller-built String, and user_role is an Int code passed through
     * unchanged.
     */
    @FormUrlEncoded
    @POST("/ep/im/add_scene_group_users")
    public fun addSceneGroupUsers(
        @Field("group_id") groupId: Long?,
        @Field("user_ids") userIds: String?,
        @Field("user_role") userRole: Int?
    ): Call<ApiResponse<AddSceneGroupUsersResponse>>

    /**
     * Takes no arguments, so the request carries no query parameters of its own.
     */
    @GET("/ep/im/checkout_group_chat/")
    public fun checkoutGroupChat(): Call<ApiResponse<CheckoutGroupChatResponse>>

    /**
     * Creates one material per request; mCreateImMaterial sends several at once in a single
     * materials field.
     */
    @FormUrlEncoded
    @POST("/ep/im/create_material/")
    public fun createImMaterial(
        @Field("material_type") materialType: Int?,
        @Field("material_info") materialInfo: String?
    ): Call<ApiResponse<CreateImMaterialResponse>>

    @FormUrlEncoded
    @POST("/ep/im/create_scene_group")
    public fun createSceneGroup(
        @Field("sku_id") skuId: Long?,
        @Field("scene_id") sceneId: Long?,
        @Field("scene_type") sceneType: Int?,
        @Field("group_name") groupName: String?,
        @Field("group_num") groupNum: Int?
    ): Call<ApiResponse<CreateSceneGroupResponse>>

    /**
     * groupId is a non-null Long, so group_id is always present in the body.
     */
    @FormUrlEncoded
    @POST("/ep/im/delete_group")
    public fun deleteGroup(
        @Field("group_id") groupId: Long
    ): Call<ApiResponse<DeleteGroupResponse>>

    /**
     * Pages by cursor and count, both Long, the same pair that getSkuGroups uses.
     */
    @GET("/ep/im/get_goods")
    public fun getGoods(
        @Query("cursor") cursor: Long?,
        @Query("count") count: Long?,
        @Query("owner_id") ownerId: Long?
    ): Call<ApiResponse<GetGoodsResponse>>

    /**
     * Identifies the group only by group_id; a null groupId sends the request with no query
     * parameter at all.
     */
    @GET("/ep/im/group_learning_time_7d_rank/")
    public fun getGroupLearningTime7dRank(
        @Query("group_id") groupId: Long?
    ): Call<ApiResponse<GetGroupLearningTime7dRankResponse>>

    @GET("/ep/im/group_stats/")
    public fun getGroupStats(
        @Query("group_id") groupId: Long?
    ): Call<ApiResponse<GetGroupStatsResponse>>

    @GET("/ep/im/get_org_admin")
    public fun getOrgAdmin(
        @Query("group_id") groupId: Long?
    ): Call<ApiResponse<GetOrgAdminResponse>>

    @GET("/ep/im/get_sku_groups")
    public fun getSkuGroups(
        @Query("cursor") cursor: Long?,
        @Query("count") count: Long?,
        @Query("scene_id") sceneId: Long?
    ): Call<ApiResponse<GetSkuGroupsResponse>>

    /**
     * Statistics are looked up by student_id, which is the same key updateTeacherStudentRemark
     * writes to.
     */
    @GET("/ep/im/student_stats/")
    public fun getStudentStats(
        @Query("student_id") studentId: Long?
    ): Call<ApiResponse<GetStudentStatsResponse>>

    /**
     * Takes no arguments, so the result depends only on what the request itself carries.
     */
    @GET("/ep/im/get_token/")
    public fun getToken(): Call<ApiResponse<GetTokenResponse>>

    @GET("/ep/im/get_emoji/")
    public fun getUserEmoji(): Call<ApiResponse<GetUserEmojiResponse>>

    /**
     * All requested ids travel in one group_ids String inside the URL, so a longer list makes the
     * query string longer.
     */
    @GET("/ep/im/group_info/")
    public fun groupInfo(
        @Query("group_ids") groupIds: String?
    ): Call<ApiResponse<GroupInfoResponse>>

    /**
     * materials is one String that holds the whole batch and is serialized by the caller.
     */
    @FormUrlEncoded
    @POST("/ep/im/m_create_material/")
    public fun mCreateImMaterial(
        @Field("materials") materials: String?
    ): Call<ApiResponse<MCreateImMaterialResponse>>

    /**
     * Pages by page number rather than by cursor; page is a Long while count is an Int.
     */
    @GET("/ep/im/m_get_material/")
    public fun mGetImMaterial(
        @Query("material_type") materialType: Int?,
        @Query("page") page: Long?,
        @Query("count") count: Int?,
        @Query("keyword") keyword: String?
    ): Call<ApiResponse<MGetImMaterialResponse>>

    /**
     * Combines page and count paging with a start_time and end_time window and a name filter, and
     * any of these that is null is left out.
     */
    @GET("/ep/im/m_get_org_group")
    public fun mGetOrgGroup(
        @Query("page") page: Long?,
        @Query("count") count: Long?,
        @Query("start_time") startTime: Long?,
        @Query("end_time") endTime: Long?,
        @Query("name") name: String?
    ): Call<ApiResponse<MGetOrgGroupResponse>>

    /**
     * conversationId is non-null, so conversation_id is always sent, while a null key or value
     * drops that field from the body.
     */
    @FormUrlEncoded
    @POST("/ep/im/modify_conversation_ext/")
    public fun modifyConversationExt(
        @Field("key") key: String?,
        @Field("value") value: String?,
        @Field("conversation_id") conversationId: Long
    ): Call<ApiResponse<ModifyConversationExtResponse>>

    /**
     * Moves the same user_ids String from src_group_id to dest_group_id in one request.
     */
    @FormUrlEncoded
    @POST("/ep/im/move_scene_group_users")
    public fun moveSceneGroupUsers(
        @Field("user_ids") userIds: String?,
        @Field("src_group_id") srcGroupId: Long?,
        @Field("dest_group_id") destGroupId: Long?
    ): Call<ApiResponse<MoveSceneGroupUsersResponse>>

    /**
     * Cursor-paged form of the criteria that addAllMeetSearchCriteriaUser applies in bulk.
     */
    @FormUrlEncoded
    @POST("/ep/im/search_participant")
    public fun searchParticipant(
        @Field("scene_id") sceneId: Long?,
        @Field("cursor") cursor: Long?,
        @Field("count") count: Long?,
        @Field("nike_name") nikeName: String?,
        @Field("start_time") startTime: Long?,
        @Field("end_time") endTime: Long?,
        @Field("exclude_user_ids") excludeUserIds: String?
    ): Call<ApiResponse<SearchParticipantResponse>>

    /**
     * Takes material_id together with the same type and info fields that createImMaterial takes,
     * plus an Int status.
     */
    @FormUrlEncoded
    @POST("/ep/im/update_material/")
    public fun updateImMaterial(
        @Field("material_id") materialId: Long?,
        @Field("material_type") materialType: Int?,
        @Field("material_info") materialInfo: String?,
        @Field("status") status: Int?
    ): Call<ApiResponse<UpdateImMaterialResponse>>

    @FormUrlEncoded
    @POST("/ep/im/update_teacher_student_remark/")
    public fun updateTeacherStudentRemark(
        @Field("student_id") studentId: Long?,
        @Field("remark") remark: String?
    ): Call<ApiResponse<UpdateTeacherStudentRemarkResponse>>

    /**
     * conversation_id and group_type are non-null Longs, so both are always in the query, while
     * user_ids is optional.
     */
    @GET("/ep/im/user_info/")
    public fun userInfo(
        @Query("conversation_id") conversationId: Long,
        @Query("group_type") groupType: Long,
        @Query("user_ids") userIds: String?
    ): Call<ApiResponse<UserInfoResponse>>

}
