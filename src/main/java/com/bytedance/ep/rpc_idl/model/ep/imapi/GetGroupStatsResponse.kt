/*
 * Holds one group's stats as decoded from JSON: the course, sku and goods ids, the titles and
 * course type, learning counts over one and seven days with their deltas, and lists of message
 * view and send counts. Gson matches each field to its key through @SerializedName and sets the
 * public @JvmField field directly. Every constructor parameter has a default, so Kotlin emits a
 * no-argument constructor. A key missing from the JSON therefore leaves a number at 0, and a title
 * or list at null rather than empty.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 获取指定群数据
 */
data class GetGroupStatsResponse(
    /**
     * 群id
     */
    @SerializedName("group_id")
    @JvmField
    var groupId: Long = 0L,
    /**
     * 群对应的course_id
     */
    @SerializedName("course_id")
    @JvmField
    var courseId: Long = 0L,
    /**
     * 群对应的sku id
     */
    @SerializedName("sku_id")
    @JvmField
    var skuId: Long = 0L,
    /**
     * 群对应的商品id
     */
    @SerializedName("goods_id")
    @JvmField
    var goodsId: Long = 0L,
    /**
     * 课的标题
     */
    @SerializedName("course_title")
    @JvmField
    var courseTitle: String? = null,
    /**
     * sku的名字
     */
    @SerializedName("sku_title")
    @JvmField
    var skuTitle: String? = null,
    /**
     * 课的类型
     */
    @SerializedName("course_type")
    @JvmField
    var courseType: Int = 0,
    /**
     * 1天的学员学习数据
     */
    @SerializedName("student_learning_count_1d")
    @JvmField
    var studentLearningCount1d: Long = 0L,
    /**
     * 1天的学员学习数据差值
     */
    @SerializedName("student_learning_count_1d_delta")
    @JvmField
    var studentLearningCount1dDelta: Double = 0.0,
    /**
     * 7天的学员学习数据
     */
    @SerializedName("student_learning_count_7d")
    @JvmField
    var studentLearningCount7d: Long = 0L,
    /**
     * 7天的学员学习数据差值
     */
    @SerializedName("student_learning_count_7d_delta")
    @JvmField
    var studentLearningCount7dDelta: Double = 0.0,
    /**
     * 学员查看消息数
     */
    @SerializedName("student_view_message_counts")
    @JvmField
    var studentViewMessageCounts: MutableList<Long>? = null,
    /**
     * 学员发送消息数
     */
    @SerializedName("student_send_message_counts")
    @JvmField
    var studentSendMessageCounts: MutableList<Long>? = null
): Serializable {
    /**
     * equals and hashCode cover every mutable constructor field, so changing one after using an
     * instance as a map key or set member breaks later lookups.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Pinned so Java serialization does not compute a version from the class shape.
         */
        private const val serialVersionUID = 1L
    }
}
