package com.bytedance.ep.m_trade.detail.ratings

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import java.util.ArrayList

/**
 * 评价列表数据模型
 */
data class RatingBean(
        val userAvatar: String? = null,
        val userName: String? = null,
        val ratingTime: Long? = null,
        val studyTime: Long? = null,
        val text: String? = null,
        val images: ArrayList<Image>? = null,
        val ratingTeacher: String? = null,
        val ratingVideo: Video? = null,
        val canReport: Boolean = false,
        val canDelete: Boolean = false,
        val ratingId: Long? = 0,
        val goodsId: Long? = 0,
        val courseId: Long? = 0,
        val status: Int = 1,
        val index: Int = -1,
        val subTab: String = "",
        val score: Int = 0
)
