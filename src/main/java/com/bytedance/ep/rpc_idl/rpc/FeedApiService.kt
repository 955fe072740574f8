/*
 * Feed endpoints: one GET returns the channel list, and another pages a channel's stream. Both
 * return a Call wrapping ApiResponse.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apifeed.ChannelListResponse
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.StreamResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface FeedApiService {
    @GET(value = "/ep/feed/channel_list/")
    fun channelList(): Call<ApiResponse<ChannelListResponse>>

    /**
     * Pages by cursor, count and direction within channel_id. feed_count, grade and course_id
     * refine the request, and stick_cell_indexes is one caller-formatted string.
     */
    @GET(value = "/ep/feed/stream/")
    fun stream(@Query(value = "channel_id") channelId: Int?, @Query(value = "direction") direction: Int?,
            @Query(value = "cursor") cursor: Long?, @Query(value = "count") count: Long?,
            @Query(value = "feed_count") feedCount: Long?, @Query(value = "grade") grade: Int?,
            @Query(value = "course_id") courseId: Long?,
            @Query(value = "stick_cell_indexes") stickCellIndexes: String?): Call<ApiResponse<StreamResponse>>
}
