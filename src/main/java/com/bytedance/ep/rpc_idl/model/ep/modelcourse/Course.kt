/*
 * Holds one course as a Gson-mapped, Java-serializable record, with each constructor property tied
 * to the JSON key in its @SerializedName. Every parameter has a default, so absent keys leave the
 * property at zero or null. The class replaces the data-class equals, hashCode and toString with
 * hand-written versions. Each of them first asks PatchProxy.proxy, passing the shared
 * changeQuickRedirect, whether to return a supplied result instead. Because these overrides are
 * explicit, a new constructor property only joins equality, hashing and the string form once it is
 * added to all three by hand.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcourse

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Subject
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modellesson.Lesson
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.ep.rpc_idl.model.ep.trade.stock.StockInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 课程信息
 */
data class Course(
	/**
	 * 课程 ID
	 */
	@SerializedName("course_id")
	var courseId: Long = 0L,
	/**
	 * 课程 ID 字符串
	 */
	@SerializedName("course_id_str")
	var courseIdStr: String? = null,
	/**
	 * 当前课程版本号
	 */
	@SerializedName("version")
	var version: Long = 0L,
	/**
	 * 打包等级
	 */
	@SerializedName("pack_level")
	var packLevel: Int = 0,
	/**
	 * 课程标题
	 */
	@SerializedName("title")
	var title: String? = null,
	/**
	 * 封面
	 */
	@SerializedName("cover")
	var cover: List<Image>? = null,
	/**
	 * 课程封面小视频
	 */
	@SerializedName("cover_video")
	var coverVideo: Video? = null,
	/**
	 * 方形封面图
	 */
	@SerializedName("square_cover")
	var squareCover: List<Image>? = null,
	/**
	 * 课程描述
	 */
	@SerializedName("description")
	var description: String? = null,
	/**
	 * 课程图片描述
	 */
	@SerializedName("desc_images")
	var descImages: List<Image>? = null,
	/**
	 * 课程规模
	 */
	@SerializedName("scale")
	var scale: Int = 0,
	/**
	 * 课程价格
	 */
	@SerializedName("price")
	var price: Long = 0L,
	/**
	 * 课程原价
	 */
	@SerializedName("line_price")
	var linePrice: Long = 0L,
	/**
	 * 课程状态
	 */
	@SerializedName("status")
	var status: Int = 0,
	/**
	 * 学科
	 */
	@SerializedName("subjects")
	var subjects: List<Subject>? = null,
	/**
	 * 开课时间
	 */
	@SerializedName("start_time")
	var startTime: Long = 0L,
	/**
	 * 课程结束时间
	 */
	@SerializedName("end_time")
	var endTime: Long = 0L,
	/**
	 * 课程执行状态
	 */
	@SerializedName("exec_status")
	var execStatus: Int = 0,
	/**
	 * 课程回看类型
	 */
	@SerializedName("replay_type")
	var replayType: Int = 0,
	/**
	 * 下架类型
	 */
	@SerializedName("off_shelf_type")
	var offShelfType: Int = 0,
	/**
	 * 退款类型
	 */
	@SerializedName("refund_type")
	var refundType: Int = 0,
	/**
	 * 适用年级
	 */
	@SerializedName("grade_list")
	var gradeList: List<Int>? = null,
	/**
	 * 课时数
	 */
	@SerializedName("lesson_num")
	var lessonNum: Long = 0L,
	/**
	 * 课时列表
	 */
	@SerializedName("lessons")
	var lessons: List<Lesson>? = null,
	/**
	 * 跳转直播间 schema
	 */
	@SerializedName("relate_room_schema")
	var relateRoomSchema: String? = null,
	/**
	 * 售卖信息
	 */
	@SerializedName("trade_info")
	var tradeInfo: CourseTradeInfo? = null,
	/**
	 * 库存信息
	 */
	@SerializedName("stock_info")
	var stockInfo: StockInfo? = null,
	/**
	 * 资料示例名称
	 */
	@SerializedName("material_example_name")
	var materialExampleName: String? = null,
	/**
	 * 资料 schema
	 */
	@SerializedName("material_schema")
	var materialSchema: String? = null,
	/**
	 * 主教师
	 */
	@SerializedName("main_teacher")
	var mainTeacher: User? = null,
	/**
	 * 评分信息
	 */
	@SerializedName("rating_info")
	var ratingInfo: CourseRatingInfo? = null,
	/**
	 * 拓展字段
	 */
	@SerializedName("extra")
	var extra: CourseExtra? = null
) : Serializable {
	// Holds state shared by every Course instance: the redirect handle read by all three
	// overrides, and the serialization version.
	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
		/**
		 * Pins the Java serialization version; changing it makes streams written with the old
		 * value fail to deserialize into Course.
		 */
		private const val serialVersionUID = 1L
	}

	// Compares all 32 properties in declaration order and returns false at the first mismatch.
	// Lists, nested objects and nullable properties use their own equals, so lists match when they
	// hold equal elements in the same order, and two nulls match.
	override fun equals(other: Any?): Boolean {
		// Each override passes its arguments, the receiver, changeQuickRedirect, false and its own
		// numeric constant. Only when the returned object reports isSupported is its result cast
		// to the return type and returned, and the code below is skipped.
		val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28106)
		if (proxy.isSupported) {
			return proxy.result as Boolean
		}

		// The identity check skips the field walk, and the type check rejects null and non-Course
		// values, so equals(null) is false.
		if (this === other) return true
		if (other !is Course) return false

		if (courseId != other.courseId) return false
		if (courseIdStr != other.courseIdStr) return false
		if (version != other.version) return false
		if (packLevel != other.packLevel) return false
		if (title != other.title) return false
		if (cover != other.cover) return false
		if (coverVideo != other.coverVideo) return false
		if (squareCover != other.squareCover) return false
		if (description != other.description) return false
		if (descImages != other.descImages) return false
		if (scale != other.scale) return false
		if (price != other.price) return false
		if (linePrice != other.linePrice) return false
		if (status != other.status) return false
		if (subjects != other.subjects) return false
		if (startTime != other.startTime) return false
		if (endTime != other.endTime) return false
		if (execStatus != other.execStatus) return false
		if (replayType != other.replayType) return false
		if (offShelfType != other.offShelfType) return false
		if (refundType != other.refundType) return false
		if (gradeList != other.gradeList) return false
		if (lessonNum != other.lessonNum) return false
		if (lessons != other.lessons) return false
		if (relateRoomSchema != other.relateRoomSchema) return false
		if (tradeInfo != other.tradeInfo) return false
		if (stockInfo != other.stockInfo) return false
		if (materialExampleName != other.materialExampleName) return false
		if (materialSchema != other.materialSchema) return false
		if (mainTeacher != other.mainTeacher) return false
		if (ratingInfo != other.ratingInfo) return false
		if (extra != other.extra) return false

		return true
	}

	// Folds the same 32 properties as equals, so equal courses get equal hashes. The properties
	// are vars, so changing one on a course held in a HashSet, or used as a HashMap key, changes
	// its hash and lookups stop finding it.
	override fun hashCode(): Int {
		val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28105)
		if (proxy.isSupported) {
			return proxy.result as Int
		}
		// Starts from the Long hash (the value xor its upper 32 bits) and folds each later
		// property as 31 * result + hash. For example, courseId = 5 with courseIdStr = null gives
		// 5, then 31 * 5 + 0 = 155. Int arithmetic wraps silently on overflow.
		var result = courseId.hashCode()
		result = 31 * result + (courseIdStr?.hashCode() ?: 0)
		result = 31 * result + version.hashCode()
		// Int properties are added as they are, because an Int's hash is its own value; nullable
		// properties add 0 when null.
		result = 31 * result + packLevel
		result = 31 * result + (title?.hashCode() ?: 0)
		result = 31 * result + (cover?.hashCode() ?: 0)
		result = 31 * result + (coverVideo?.hashCode() ?: 0)
		result = 31 * result + (squareCover?.hashCode() ?: 0)
		result = 31 * result + (description?.hashCode() ?: 0)
		result = 31 * result + (descImages?.hashCode() ?: 0)
		result = 31 * result + scale
		result = 31 * result + price.hashCode()
		result = 31 * result + linePrice.hashCode()
		result = 31 * result + status
		result = 31 * result + (subjects?.hashCode() ?: 0)
		result = 31 * result + startTime.hashCode()
		result = 31 * result + endTime.hashCode()
		result = 31 * result + execStatus
		result = 31 * result + replayType
		result = 31 * result + offShelfType
		result = 31 * result + refundType
		result = 31 * result + (gradeList?.hashCode() ?: 0)
		result = 31 * result + lessonNum.hashCode()
		result = 31 * result + (lessons?.hashCode() ?: 0)
		result = 31 * result + (relateRoomSchema?.hashCode() ?: 0)
		result = 31 * result + (tradeInfo?.hashCode() ?: 0)
		result = 31 * result + (stockInfo?.hashCode() ?: 0)
		result = 31 * result + (materialExampleName?.hashCode() ?: 0)
		result = 31 * result + (materialSchema?.hashCode() ?: 0)
		result = 31 * result + (mainTeacher?.hashCode() ?: 0)
		result = 31 * result + (ratingInfo?.hashCode() ?: 0)
		result = 31 * result + (extra?.hashCode() ?: 0)
		return result
	}

	// Names every property in declaration order; nested objects and lists print through their own
	// toString, and null properties print as null.
	override fun toString(): String {
		val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28107)
		if (proxy.isSupported) {
			return proxy.result as String
		}

		return "Course(courseId=$courseId, courseIdStr=$courseIdStr, version=$version, packLevel=$packLevel, title=$title, cover=$cover, coverVideo=$coverVideo, squareCover=$squareCover, description=$description, descImages=$descImages, scale=$scale, price=$price, linePrice=$linePrice, status=$status, subjects=$subjects, startTime=$startTime, endTime=$endTime, execStatus=$execStatus, replayType=$replayType, offShelfType=$offShelfType, refundType=$refundType, gradeList=$gradeList, lessonNum=$lessonNum, lessons=$lessons, relateRoomSchema=$relateRoomSchema, tradeInfo=$tradeInfo, stockInfo=$stockInfo, materialExampleName=$materialExampleName, materialSchema=$materialSchema, mainTeacher=$mainTeacher, ratingInfo=$ratingInfo, extra=$extra)"
	}
}
