/*
 * Holds one course-goods record as it is received as JSON and passed around inside the app, mostly
 * as loose status codes, times and counts plus nested images, users, SKUs and product formats.
 * Gson fills the fields by the keys named in each annotation, and Java callers read or write the
 * fields directly. The object carries no logic of its own, and nothing keeps related fields in
 * step. For example, goodsId and goodsIdStr, or courseId and courseIdStr, are separate fields and
 * can disagree. Java serialization lets an instance be passed whole between components.
 */
package com.bytedance.ep.rpc_idl.model.ep.teacherapicoursegoods

import com.bytedance.ep.rpc_idl.model.ep.goods_common.ProductFormat
import com.bytedance.ep.rpc_idl.model.ep.goods_common.RefundRule
import com.bytedance.ep.rpc_idl.model.ep.teacherapicommon.GoodsRespSku
import com.bytedance.ep.rpc_idl.model.ep.teacherapicommon.Image
import com.bytedance.ep.rpc_idl.model.ep.teacherapicommon.ProductFormatNew2B
import com.bytedance.ep.rpc_idl.model.ep.teacherapicommon.Video
import com.bytedance.ep.rpc_idl.model.ep.teacherapiuser.User
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CourseGoods(
    @JvmField
    @SerializedName("goods_id")
    var goodsId: Long = 0,
    @JvmField
    @SerializedName("goods_id_str")
    var goodsIdStr: String? = null,
    @JvmField
    @SerializedName("goods_type")
    var goodsType: Int = 0,
    @JvmField
    @SerializedName("goods_status")
    var goodsStatus: Int = 0,
    @JvmField
    @SerializedName("commodity_status")
    var commodityStatus: Int = 0,
    @JvmField
    @SerializedName("admin_status")
    var adminStatus: Int = 0,
    @JvmField
    @SerializedName("saleStatus")
    var saleStatus: Int = 0,
    @JvmField
    @SerializedName("goods_sale_status")
    var goodsSaleStatus: Int = 0,
    @JvmField
    @SerializedName("admin_status_reason")
    var adminStatusReason: String? = null,
    @JvmField
    @SerializedName("price")
    var price: Long = 0,
    @JvmField
    @SerializedName("line_price")
    var linePrice: Long = 0,
    @JvmField
    @SerializedName("refund_type")
    var refundType: Int = 0,
    @JvmField
    @SerializedName("on_shelf_type")
    var onShelfType: Int = 0,
    @JvmField
    @SerializedName("on_shelf_time")
    var onShelfTime: Long = 0,
    @JvmField
    @SerializedName("refund_reule")
    var refundReule: RefundRule? = null,
    @JvmField
    @SerializedName("sales_count")
    var salesCount: Int = 0,
    @JvmField
    @SerializedName("total_stock")
    var totalStock: Long = 0,
    @JvmField
    @SerializedName("available_stock")
    var availableStock: Long = 0,
    @JvmField
    @SerializedName("off_shelf_time")
    var offShelfTime: Long = 0,
    @JvmField
    @SerializedName("support_ios_iap")
    var supportIosIap: Boolean = false,
    @JvmField
    @SerializedName("brand_id")
    var brandId: String? = null,
    @JvmField
    @SerializedName("enable_with_material")
    var enableWithMaterial: Boolean = false,
    @JvmField
    @SerializedName("with_material_title")
    var withMaterialTitle: String? = null,
    @JvmField
    @SerializedName("product_format")
    var productFormat: List<ProductFormat>? = null,
    @JvmField
    @SerializedName("to_review_time")
    var toReviewTime: Long = 0,
    @JvmField
    @SerializedName("review_time")
    var reviewTime: Long = 0,
    @JvmField
    @SerializedName("reason")
    var reason: String? = null,
    @JvmField
    @SerializedName("status_title")
    var statusTitle: String? = null,
    @JvmField
    @SerializedName("admin_time")
    var adminTime: Long = 0,
    @JvmField
    @SerializedName("product_format_new")
    var productFormatNew: List<ProductFormatNew2B>? = null,
    @JvmField
    @SerializedName("standard_brand_id")
    var standardBrandId: String? = null,
    @JvmField
    @SerializedName("course_id")
    var courseId: Long = 0,
    @JvmField
    @SerializedName("course_id_str")
    var courseIdStr: String? = null,
    @JvmField
    @SerializedName("create_time")
    var createTime: Long = 0,
    @JvmField
    @SerializedName("exec_status")
    var execStatus: Int = 0,
    @JvmField
    @SerializedName("review_status")
    var reviewStatus: Int = 0,
    @JvmField
    @SerializedName("course_type")
    var courseType: Int = 0,
    @JvmField
    @SerializedName("quality_review_unpass_reason")
    var qualityReviewUnpassReason: String? = null,
    @JvmField
    @SerializedName("portrait_qualification_pics")
    var portraitQualificationPics: List<Image>? = null,
    @JvmField
    @SerializedName("title")
    var title: String? = null,
    @JvmField
    @SerializedName("subjects")
    var subjects: List<Int>? = null,
    @JvmField
    @SerializedName("grades")
    var grades: List<Int>? = null,
    @JvmField
    @SerializedName("square_cover_images")
    var squareCoverImages: List<Image>? = null,
    @JvmField
    @SerializedName("wide_cover_images")
    var wideCoverImages: List<Image>? = null,
    @JvmField
    @SerializedName("cover_video")
    var coverVideo: Video? = null,
    @JvmField
    @SerializedName("cover_video_name")
    var coverVideoName: String? = null,
    @JvmField
    @SerializedName("course_desc")
    var courseDesc: String? = null,
    @JvmField
    @SerializedName("lesson_count")
    var lessonCount: Int = 0,
    @JvmField
    @SerializedName("preset_lesson_count")
    var presetLessonCount: Long = 0,
    @JvmField
    @SerializedName("available_lesson_count")
    var availableLessonCount: Long = 0,
    @JvmField
    @SerializedName("review_label")
    var reviewLabel: String? = null,
    @JvmField
    @SerializedName("enable_group_chat")
    var enableGroupChat: Boolean = false,
    @JvmField
    @SerializedName("enable_single_chat")
    var enableSingleChat: Boolean = false,
    @JvmField
    @SerializedName("subject_names")
    var subjectNames: List<String>? = null,
    @JvmField
    @SerializedName("enable_douyin_group")
    var enableDouyinGroup: Boolean = false,
    @JvmField
    @SerializedName("enable_watermark")
    var enableWatermark: Boolean = false,
    @JvmField
    @SerializedName("enable_anti_theater_rip")
    var enableAntiTheaterRip: Boolean = false,
    @JvmField
    @SerializedName("is_k12")
    var isK12: Boolean = false,
    @JvmField
    @SerializedName("enable_copyright_statement")
    var enableCopyrightStatement: Boolean = false,
    @JvmField
    @SerializedName("enable_screen_prohibited")
    var enableScreenProhibited: Boolean = false,
    @JvmField
    @SerializedName("goods_aggregation_status")
    var goodsAggregationStatus: Int = 0,
    @JvmField
    @SerializedName("n_subjects")
    var nSubjects: List<Long>? = null,
    @JvmField
    @SerializedName("cover_video_unpass_reason")
    var coverVideoUnpassReason: String? = null,
    @JvmField
    @SerializedName("is_selected")
    var isSelected: Boolean = false,
    @JvmField
    @SerializedName("enable_preview")
    var enablePreview: Boolean = false,
    @JvmField
    @SerializedName("preview_ids")
    var previewIds: List<String>? = null,
    @JvmField
    @SerializedName("scale")
    var scale: Int = 0,
    @JvmField
    @SerializedName("start_time")
    var startTime: Long = 0,
    @JvmField
    @SerializedName("end_time")
    var endTime: Long = 0,
    @JvmField
    @SerializedName("off_shelf_type")
    var offShelfType: Int = 0,
    @JvmField
    @SerializedName("replay_type")
    var replayType: Int = 0,
    @JvmField
    @SerializedName("preset_stock")
    var presetStock: Long = 0,
    @JvmField
    @SerializedName("allow_set_paper")
    var allowSetPaper: Boolean = false,
    @JvmField
    @SerializedName("study_end_time")
    var studyEndTime : Long = 0,
    @JvmField
    @SerializedName("study_expire_type")
    var studyExpireType : Int = 0,
    @JvmField
    @SerializedName("study_expire_by_purchase_type")
    var studyExpireByPurchaseType : Int = 0,
    @JvmField
    @SerializedName("study_expire_by_purchase_time")
    var studyExpireByPurchaseTime : Long = 0,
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
    @SerializedName("student_favorite_count")
    var studentFavoriteCount: Long = 0,
    @JvmField
    @SerializedName("enable_share_watch_link")
    var enableShareWatchLink: Boolean = false,
    @JvmField
    @SerializedName("disable_lesson_operation")
    var disableLessonOperation: Boolean = false,
    @JvmField
    @SerializedName("disable_lesson_operation_reason")
    var disableLessonOperationReason: List<String>? = null,
    @JvmField
    @SerializedName("teacher_info_list")
    var teacherInfoList: List<User>? = null,
    @JvmField
    @SerializedName("lesson_teacher_ids")
    var lessonTeacherIds: List<String>? = null,
    @JvmField
    @SerializedName("sku_list")
    var skuList: List<GoodsRespSku>? = null,
    @JvmField
    @SerializedName("disable_multi_sku")
    var disableMultiSku: Boolean = false
) : Serializable {
    // A const val in a companion object compiles to a static field on CourseGoods itself. That is
    // where Java serialization looks for serialVersionUID, so the companion placement is needed
    // for it to take effect.
    companion object {
        /**
         * Keeping the UID fixed at 1 lets streams written before fields were added or removed
         * still deserialize instead of raising InvalidClassException. Java deserialization runs no
         * Kotlin constructor, so a field absent from an older stream gets the JVM default. Here
         * every Kotlin default equals the JVM default: 0 for numbers, false for flags and null for
         * references. For example, an older stream without sku_list still yields skuList = null,
         * just as Gson does for a missing key. Changing this number makes earlier serialized
         * instances unreadable.
         */
        private const val serialVersionUID: Long = 1L
    }
}
