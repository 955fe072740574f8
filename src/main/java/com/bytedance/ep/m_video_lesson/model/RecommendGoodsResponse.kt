/*
 * Wraps the one recommended goods cell that Gson reads from the recommend_goods key. The cell is
 * null when that key is missing.
 */
package com.bytedance.ep.m_video_lesson.model

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RecommendGoodsResponse(
    @SerializedName("recommend_goods") val recommendGoods: Cell?
): Serializable
