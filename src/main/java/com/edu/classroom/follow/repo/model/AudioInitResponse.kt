package com.edu.classroom.follow.repo.model

import com.edu.classroom.base.network.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 开始 语音跟读 init
 */
data class AudioInitResponse(
        @SerializedName("audio_id") val audioId: String
) : BaseResponse()
