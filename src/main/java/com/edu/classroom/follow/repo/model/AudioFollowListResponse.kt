package com.edu.classroom.follow.repo.model

import com.edu.classroom.base.network.BaseResponse
import com.edu.classroom.follow.api.state.ReadContent
import com.google.gson.annotations.SerializedName

/**
 * 查询语音跟读列表
 */
data class AudioFollowListResponse(
        @SerializedName("read_content_list") val readContentList: List<ReadContent>
) : BaseResponse()
