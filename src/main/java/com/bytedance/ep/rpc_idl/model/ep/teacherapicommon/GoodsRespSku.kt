/*
 * Holds one SKU record from a goods response as a Gson-mapped, Java-serializable value object.
 * Each constructor property is bound to a snake_case JSON key by @SerializedName, and @JvmField
 * exposes it to Java as a plain public field with no getter or setter. Because every parameter has
 * a default, Kotlin also emits a no-argument constructor, so Gson can start from these defaults: a
 * missing number stays 0, a missing boolean stays false and a missing object or list stays null.
 * Serializing an instance succeeds only if the Image, Video and User objects it holds are
 * themselves serializable.
 */
package com.bytedance.ep.rpc_idl.model.ep.teacherapicommon

import com.bytedance.ep.rpc_idl.model.ep.teacherapiuser.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property, and lists
 * are compared element by element. All properties are mutable vars, so changing one after the
 * object is used as a HashMap key or HashSet element changes its hashCode and the lookup can miss
 * it. The copy is shallow, so lists and nested User, Image or Video objects stay shared with the
 * original.
 */
data class GoodsRespSku(
    @JvmField
    @SerializedName("sku_id")
    var skuId: Long = 0,
    @JvmField
    @SerializedName("sku_id_str")
    var skuIdStr: String? = null,
    @JvmField
    @SerializedName("course_id")
    var courseId: Long = 0,
    @JvmField
    @SerializedName("course_id_str")
    var courseIdStr: String? = null,
    @JvmField
    @SerializedName("title")
    var title: String? = null,
    @JvmField
    @SerializedName("square_cover_images")
    var squareCoverImages: List<Image>? = null,
    @JvmField
    @SerializedName("total_stock")
    var totalStock: Long = 0,
    @JvmField
    @SerializedName("sales_count")
    var salesCount: Long = 0,
    @JvmField
    @SerializedName("available_stock")
    var availableStock: Long = 0,
    @JvmField
    @SerializedName("price")
    var price: Long = 0,
    @JvmField
    @SerializedName("preset_lesson_num")
    var presetLessonNum: Long = 0,
    @JvmField
    @SerializedName("lesson_count")
    var lessonCount: Long = 0,
    @JvmField
    @SerializedName("available_lesson_count")
    var availableLessonCount: Long = 0,
    @JvmField
    @SerializedName("cover_video")
    var coverVideo: Video? = null,
    @JvmField
    @SerializedName("cover_video_unpass_reason")
    var coverVideoUnpassReason: String? = null,
    @JvmField
    @SerializedName("is_hidden")
    var isHidden: Boolean = false,
    @JvmField
    @SerializedName("is_delete")
    var isDelete: Boolean = false,
    @JvmField
    @SerializedName("enable_group_chat")
    var enableGroupChat: Boolean = false,
    @JvmField
    @SerializedName("enable_single_chat")
    var enableSingleChat: Boolean = false,
    @JvmField
    @SerializedName("enable_douyin_group")
    var enableDouyinGroup: Boolean = false,
    @JvmField
    @SerializedName("enable_with_material")
    var enableWithMaterial: Boolean = false,
    @JvmField
    @SerializedName("with_material_title")
    var withMaterialTitle: String? = null,
    @JvmField
    @SerializedName("course_service")
    var courseService: List<Int>? = null,
    @JvmField
    @SerializedName("course_service_expire_type")
    var courseServiceExpireType: Int = 0,
    @JvmField
    @SerializedName("course_service_expire_value")
    var courseServiceExpireValue: Long = 0,
    @JvmField
    @SerializedName("support_electronic_material")
    var supportElectronicMaterial: Boolean = false,
    @JvmField
    @SerializedName("enable_preview")
    var enablePreview: Boolean = false,
    @JvmField
    @SerializedName("preview_ids")
    var previewIds: List<String>? = null,
    @JvmField
    @SerializedName("start_time")
    var startTime: Long = 0,
    @JvmField
    @SerializedName("end_time")
    var endTime: Long = 0,
    @JvmField
    @SerializedName("replay_type")
    var replayType: Int = 0,
    @JvmField
    @SerializedName("study_end_time")
    var studyEndTime: Long = 0,
    @JvmField
    @SerializedName("study_expire_type")
    var studyExpireType: Int = 0,
    @JvmField
    @SerializedName("study_expire_by_purchase_type")
    var studyExpireByPurchaseType: Int = 0,
    @JvmField
    @SerializedName("study_expire_by_purchase_time")
    var studyExpireByPurchaseTime: Long = 0,
    @JvmField
    @SerializedName("fulfill_start")
    var fulfillStart: Long = 0,
    @JvmField
    @SerializedName("fulfill_end")
    var fulfillEnd: Long = 0,
    @JvmField
    @SerializedName("teacher_info")
    var teacherInfo: User? = null,
    @JvmField
    @SerializedName("douyin_group_owner_info")
    var douyinGroupOwnerInfo: User? = null,
    @JvmField
    @SerializedName("assistant_infos")
    var assistantInfos: List<User>? = null,
    @JvmField
    @SerializedName("teacher_info_list")
    var teacherInfoList: List<User>? = null,
    @JvmField
    @SerializedName("assigned_teacher_ids")
    var assignedTeacherIds: List<String>? = null,
    @JvmField
    @SerializedName("group_chat_banded")
    var groupChatBanded: Boolean = false,
    @JvmField
    @SerializedName("group_number")
    var groupNumber: Long = 0,
    @JvmField
    @SerializedName("sku_status")
    var skuStatus: Int = 0,
    @JvmField
    @SerializedName("ai_call_black_list")
    var aiCallBlackList: List<String>? = null
) : Serializable {
    // The companion object only holds the serialization version constant, which the JVM reads
    // reflectively.
    companion object {
        /**
         * Java serialization checks this value against the value in the stream. Changing it makes
         * older serialized instances fail with InvalidClassException. Keeping it fixed lets added
         * or removed fields still deserialize, with absent fields left at JVM defaults rather than
         * the constructor defaults above.
         */
        private const val serialVersionUID: Long = 1L
    }
}
