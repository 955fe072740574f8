/*
 * Holds one course record as a mutable value object mapped to JSON. Each constructor property has
 * a SerializedName key and a default, so a field missing from the input keeps 0, false or null.
 * equals, hashCode and toString are written out by hand over the same properties, in declaration
 * order. Each of the three first hands control to PatchProxy.proxy with the shared companion field
 * changeQuickRedirect and a fixed numeric id, and runs its own body only when the returned object
 * reports isSupported as false. Nested types such as LessonInfo, User and Image take part only
 * through their own equals, hashCode and toString.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcourse

import com.bytedance.ep.rpc_idl.model.ExcellentPaperInfo
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Subject
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseService
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseServiceValidPeriod
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property is a public var exposed as a plain Java field by JvmField, so any code can
 * reassign it after construction. Because all parameters have defaults, Kotlin also emits a
 * no-argument constructor, which lets a reflective reader such as Gson create an instance and fill
 * only the keys present. Since equals, hashCode and toString are overridden, a new constructor
 * property reaches the generated copy and componentN functions but not those three methods until
 * it is added to each of them by hand.
 */
data class CourseInfo constructor(
    @SerializedName("course_id")
    @JvmField var courseId: Long = 0L,
    @SerializedName("course_id_str")
    @JvmField var courseIdStr: String? = null,
    @SerializedName("version")
    @JvmField var version: Long = 0L,
    @SerializedName("course_type")
    @JvmField var courseType: Int = 0,
    @SerializedName("pack_level")
    @JvmField var packLevel: Int = 0,
    @SerializedName("title")
    @JvmField var title: String? = null,
    @SerializedName("cover")
    @JvmField var cover: List<Image>? = null,
    @SerializedName("cover_video")
    @JvmField var coverVideo: Video? = null,
    @SerializedName("square_cover")
    @JvmField var squareCover: List<Image>? = null,
    @SerializedName("description")
    @JvmField var description: String? = null,
    @SerializedName("subjects")
    @JvmField var subjects: List<Subject>? = null,
    @SerializedName("grade_list")
    @JvmField var gradeList: List<Int>? = null,
    @SerializedName("enable_group_chat")
    @JvmField var enableGroupChat: Boolean = false,
    @SerializedName("enable_single_chat")
    @JvmField var enableSingleChat: Boolean = false,
    @SerializedName("preset_lesson_num")
    @JvmField var presetLessonNum: Long = 0L,
    @SerializedName("lesson_num")
    @JvmField var lessonNum: Long = 0L,
    @SerializedName("exec_status")
    @JvmField var execStatus: Int = 0,
    @SerializedName("student_course_relation")
    @JvmField var studentCourseRelation: Int = 0,
    @SerializedName("enable_watermark")
    @JvmField var enableWatermark: Boolean = false,
    @SerializedName("enable_anti_theater_rip")
    @JvmField var enableAntiTheaterRip: Boolean = false,
    @SerializedName("enable_copyright_statement")
    @JvmField var enableCopyrightStatement: Boolean = false,
    @SerializedName("enable_screen_prohibited")
    @JvmField var enableScreenProhibited: Boolean = false,
    @SerializedName("square_cover_blur")
    @JvmField var squareCoverBlur: List<Image>? = null,
    @SerializedName("main_teacher")
    @JvmField var mainTeacher: User? = null,
    @SerializedName("lessons")
    @JvmField var lessons: List<LessonInfo>? = null,
    @SerializedName("teacher_info_list")
    @JvmField var teacherInfoList: List<User>? = null,
    @SerializedName("org_name")
    @JvmField var orgName: String? = null,
    @SerializedName("org_id")
    @JvmField var orgId: Long = 0L,
    @SerializedName("start_time")
    @JvmField var startTime: Long = 0L,
    @SerializedName("end_time")
    @JvmField var endTime: Long = 0L,
    @SerializedName("replay_type")
    @JvmField var replayType: Int = 0,
    @SerializedName("relate_room_schema")
    @JvmField var relateRoomSchema: String? = null,
    @SerializedName("scale")
    @JvmField var scale: Int = 0,
    @SerializedName("goods_status")
    @JvmField var goodsStatus: Int = 0,
    @SerializedName("student_paper_info")
    @JvmField var studentPaperInfo: CourseStudentPaperInfo? = null,
    @SerializedName("study_end_time")
    @JvmField var studyEndTime: Long = 0L,
    @SerializedName("study_expire_time")
    @JvmField var studyExpireTime: String? = null,
    @SerializedName("fulfill_start")
    @JvmField var fulfillStart: Long = 0L,
    @SerializedName("fulfill_end")
    @JvmField var fulfillEnd: Long = 0L,
    @SerializedName("has_learn_plan")
    @JvmField var hasLearnPlan: Boolean = false,
    @SerializedName("has_expire")
    @JvmField var hasExpire: Boolean = false,
    @SerializedName("material_example_name")
    @JvmField var materialExampleName: String? = null,
    @SerializedName("material_schema")
    @JvmField var materialSchema: String? = null,
    @SerializedName("newest_material_update_time")
    @JvmField var newestMaterialUpdateTime: Long = 0L,
    @SerializedName("material_total_count")
    @JvmField var materialTotalCount: Long = 0L,
    @SerializedName("extra")
    @JvmField var extra: CourseExtra? = null,
    @SerializedName("task_tips")
    @JvmField var taskTips: List<TaskTip>? = null,
    @SerializedName("learning_progress")
    @JvmField var learningProgress: CourseLearningProgressInfo? = null,
    @SerializedName("has_learned")
    @JvmField var hasLearned: Boolean = false,
    @SerializedName("bought_long_time")
    @JvmField var boughtLongTime: Boolean = false,
    @SerializedName("added_group_id")
    @JvmField var addedGroupId: Long = 0L,
    @SerializedName("course_title")
    @JvmField var courseTitle: String? = null,
    @SerializedName("course_square_cover")
    @JvmField var courseSquareCover: List<Image>? = null,
    @SerializedName("first_trial_lesson")
    @JvmField var firstTrialLesson: LessonInfo? = null,
    @SerializedName("course_service_list")
    @JvmField var courseServiceList: List<CourseService>? = null,
    @SerializedName("course_service_valid_period")
    @JvmField var courseServiceValidPeriod: CourseServiceValidPeriod? = null,
    @SerializedName("excellent_paper_info")
    @JvmField var excellentPaperInfo: List<ExcellentPaperInfo>? = null
) : Serializable {
    // Shared by every instance: the serialization version and the redirect object that all three
    // overrides pass to PatchProxy.proxy.
    companion object {
        /**
         * Java serialization checks this number when reading, and a stream written under a
         * different serialVersionUID is rejected with InvalidClassException. Changing the value
         * therefore stops objects stored earlier from being read back.
         */
        private const val serialVersionUID: Long = 1

        /**
         * Starts as null and is public and reassignable through JvmField. Whatever value it holds
         * at call time is what PatchProxy.proxy receives from equals, hashCode and toString.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // Returns true for the same reference and false for null or any non-CourseInfo. Otherwise it
    // compares the properties one by one and stops at the first difference. Primitive properties
    // compare by value. Nullable ones use Kotlin ==, so two nulls match and null against non-null
    // does not, and lists match only with the same size and equal elements in the same order.
    override fun equals(other: Any?): Boolean {
        // The other object is wrapped in a one-element array as the argument list. The id 28116 is
        // passed along with it and differs from the 28115 and 28117 used by hashCode and toString.
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28116);
        // When the proxy reports it handled the call, its result must be a Boolean or the cast
        // throws ClassCastException, and none of the comparisons below run.
        if (patchProxy.isSupported) return patchProxy.result as Boolean
        // The cheap reference check comes first, so comparing an object with itself never walks
        // the property list.
        if (this === other) return true
        // The is check also rejects null, and it smart-casts other so the property reads below
        // need no further cast.
        if (other !is CourseInfo) return false

        // The comparisons follow the declaration order. That order affects only how soon a
        // mismatch ends the method, not the answer.
        if (courseId != other.courseId) return false
        if (courseIdStr != other.courseIdStr) return false
        if (version != other.version) return false
        if (courseType != other.courseType) return false
        if (packLevel != other.packLevel) return false
        if (title != other.title) return false
        if (cover != other.cover) return false
        if (coverVideo != other.coverVideo) return false
        if (squareCover != other.squareCover) return false
        if (description != other.description) return false
        if (subjects != other.subjects) return false
        if (gradeList != other.gradeList) return false
        if (enableGroupChat != other.enableGroupChat) return false
        if (enableSingleChat != other.enableSingleChat) return false
        if (presetLessonNum != other.presetLessonNum) return false
        if (lessonNum != other.lessonNum) return false
        if (execStatus != other.execStatus) return false
        if (studentCourseRelation != other.studentCourseRelation) return false
        if (enableWatermark != other.enableWatermark) return false
        if (enableAntiTheaterRip != other.enableAntiTheaterRip) return false
        if (enableCopyrightStatement != other.enableCopyrightStatement) return false
        if (enableScreenProhibited != other.enableScreenProhibited) return false
        if (squareCoverBlur != other.squareCoverBlur) return false
        if (mainTeacher != other.mainTeacher) return false
        if (lessons != other.lessons) return false
        if (teacherInfoList != other.teacherInfoList) return false
        if (orgName != other.orgName) return false
        if (orgId != other.orgId) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (replayType != other.replayType) return false
        if (relateRoomSchema != other.relateRoomSchema) return false
        if (scale != other.scale) return false
        if (goodsStatus != other.goodsStatus) return false
        if (studentPaperInfo != other.studentPaperInfo) return false
        if (studyEndTime != other.studyEndTime) return false
        if (studyExpireTime != other.studyExpireTime) return false
        if (fulfillStart != other.fulfillStart) return false
        if (fulfillEnd != other.fulfillEnd) return false
        if (hasLearnPlan != other.hasLearnPlan) return false
        if (hasExpire != other.hasExpire) return false
        if (materialExampleName != other.materialExampleName) return false
        if (materialSchema != other.materialSchema) return false
        if (newestMaterialUpdateTime != other.newestMaterialUpdateTime) return false
        if (materialTotalCount != other.materialTotalCount) return false
        if (extra != other.extra) return false
        if (taskTips != other.taskTips) return false
        if (learningProgress != other.learningProgress) return false
        if (hasLearned != other.hasLearned) return false
        if (boughtLongTime != other.boughtLongTime) return false
        if (addedGroupId != other.addedGroupId) return false
        if (courseTitle != other.courseTitle) return false
        if (courseSquareCover != other.courseSquareCover) return false
        if (firstTrialLesson != other.firstTrialLesson) return false
        if (courseServiceList != other.courseServiceList) return false
        if (courseServiceValidPeriod != other.courseServiceValidPeriod) return false
        // The last property is returned directly instead of through an if, so reaching this line
        // means every earlier property was equal.
        return excellentPaperInfo == other.excellentPaperInfo
    }

    // Builds the hash with a 31-multiplier fold over the same properties that equals compares, in
    // the same order, so instances that equals accepts also hash alike unless one path is proxied
    // and the other is not. Because the properties are var, changing one after the object is
    // stored in a HashSet or used as a HashMap key changes its hash, and the entry can no longer
    // be found.
    override fun hashCode(): Int {
        // An empty argument array is passed because hashCode takes no arguments, and a handled
        // call must yield an Int.
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28115);
        if (patchProxy.isSupported) return patchProxy.result as Int
        // Long.hashCode folds the high 32 bits into the low ones with xor, so courseId = 5 gives 5
        // and the fold starts from 5.
        var result = courseId.hashCode()
        // Each step multiplies the running value by 31 and adds the next property's hash, with
        // null counting as 0. With courseId = 5 and courseIdStr null this gives 31 * 5 + 0 = 155,
        // and Int overflow on later steps simply wraps.
        result = 31 * result + (courseIdStr?.hashCode() ?: 0)
        result = 31 * result + version.hashCode()
        // Int properties are added as their own value. With version = 0 and courseType = 2 the
        // fold continues 31 * 155 + 0 = 4805, then 31 * 4805 + 2 = 148957.
        result = 31 * result + courseType
        result = 31 * result + packLevel
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (cover?.hashCode() ?: 0)
        result = 31 * result + (coverVideo?.hashCode() ?: 0)
        result = 31 * result + (squareCover?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (subjects?.hashCode() ?: 0)
        result = 31 * result + (gradeList?.hashCode() ?: 0)
        // Booleans contribute 1 for true and 0 for false, so flipping any flag changes the hash.
        result = 31 * result + (if (enableGroupChat) 1 else 0)
        result = 31 * result + (if (enableSingleChat) 1 else 0)
        result = 31 * result + presetLessonNum.hashCode()
        result = 31 * result + lessonNum.hashCode()
        result = 31 * result + execStatus
        result = 31 * result + studentCourseRelation
        result = 31 * result + (if (enableWatermark) 1 else 0)
        result = 31 * result + (if (enableAntiTheaterRip) 1 else 0)
        result = 31 * result + (if (enableCopyrightStatement) 1 else 0)
        result = 31 * result + (if (enableScreenProhibited) 1 else 0)
        result = 31 * result + (squareCoverBlur?.hashCode() ?: 0)
        result = 31 * result + (mainTeacher?.hashCode() ?: 0)
        result = 31 * result + (lessons?.hashCode() ?: 0)
        result = 31 * result + (teacherInfoList?.hashCode() ?: 0)
        result = 31 * result + (orgName?.hashCode() ?: 0)
        result = 31 * result + orgId.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + replayType
        result = 31 * result + (relateRoomSchema?.hashCode() ?: 0)
        result = 31 * result + scale
        result = 31 * result + goodsStatus
        result = 31 * result + (studentPaperInfo?.hashCode() ?: 0)
        result = 31 * result + studyEndTime.hashCode()
        result = 31 * result + (studyExpireTime?.hashCode() ?: 0)
        result = 31 * result + fulfillStart.hashCode()
        result = 31 * result + fulfillEnd.hashCode()
        result = 31 * result + (if (hasLearnPlan) 1 else 0)
        result = 31 * result + (if (hasExpire) 1 else 0)
        result = 31 * result + (materialExampleName?.hashCode() ?: 0)
        result = 31 * result + (materialSchema?.hashCode() ?: 0)
        result = 31 * result + newestMaterialUpdateTime.hashCode()
        result = 31 * result + materialTotalCount.hashCode()
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + (taskTips?.hashCode() ?: 0)
        result = 31 * result + (learningProgress?.hashCode() ?: 0)
        result = 31 * result + (if (hasLearned) 1 else 0)
        result = 31 * result + (if (boughtLongTime) 1 else 0)
        result = 31 * result + addedGroupId.hashCode()
        result = 31 * result + (courseTitle?.hashCode() ?: 0)
        result = 31 * result + (courseSquareCover?.hashCode() ?: 0)
        result = 31 * result + (firstTrialLesson?.hashCode() ?: 0)
        result = 31 * result + (courseServiceList?.hashCode() ?: 0)
        result = 31 * result + (courseServiceValidPeriod?.hashCode() ?: 0)
        result = 31 * result + (excellentPaperInfo?.hashCode() ?: 0)
        // The returned value is only as stable as the nested hashCode implementations of lists and
        // objects such as lessons or extra.
        return result
    }

    // Lists every property as name=value in declaration order. Nested objects and lists print
    // through their own toString, and null prints as the text null.
    override fun toString(): String {
        // This is the same proxy step as in the other overrides, with id 28117, and a handled call
        // must return a String.
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28117);
        if (patchProxy.isSupported) return patchProxy.result as String
        // The whole record goes into one string template, so the output grows with list contents
        // such as lessons, teacherInfoList and courseServiceList.
        return "CourseInfo(courseId=$courseId, courseIdStr=$courseIdStr, version=$version, courseType=$courseType, packLevel=$packLevel, title=$title, cover=$cover, coverVideo=$coverVideo, squareCover=$squareCover, description=$description, subjects=$subjects, gradeList=$gradeList, enableGroupChat=$enableGroupChat, enableSingleChat=$enableSingleChat, presetLessonNum=$presetLessonNum, lessonNum=$lessonNum, execStatus=$execStatus, studentCourseRelation=$studentCourseRelation, enableWatermark=$enableWatermark, enableAntiTheaterRip=$enableAntiTheaterRip, enableCopyrightStatement=$enableCopyrightStatement, enableScreenProhibited=$enableScreenProhibited, squareCoverBlur=$squareCoverBlur, mainTeacher=$mainTeacher, lessons=$lessons, teacherInfoList=$teacherInfoList, orgName=$orgName, orgId=$orgId, startTime=$startTime, endTime=$endTime, replayType=$replayType, relateRoomSchema=$relateRoomSchema, scale=$scale, goodsStatus=$goodsStatus, studentPaperInfo=$studentPaperInfo, studyEndTime=$studyEndTime, studyExpireTime=$studyExpireTime, fulfillStart=$fulfillStart, fulfillEnd=$fulfillEnd, hasLearnPlan=$hasLearnPlan, hasExpire=$hasExpire, materialExampleName=$materialExampleName, materialSchema=$materialSchema, newestMaterialUpdateTime=$newestMaterialUpdateTime, materialTotalCount=$materialTotalCount, extra=$extra, taskTips=$taskTips, learningProgress=$learningProgress, hasLearned=$hasLearned, boughtLongTime=$boughtLongTime, addedGroupId=$addedGroupId, courseTitle=$courseTitle, courseSquareCover=$courseSquareCover, firstTrialLesson=$firstTrialLesson, courseServiceList=$courseServiceList, courseServiceValidPeriod=$courseServiceValidPeriod, excellentPaperInfo=$excellentPaperInfo)"
    }
}
