/*
 * Holds one group as a Gson-mapped, Java-serializable record: identity, scene, teacher, display
 * data, status codes, course details, member counts and service tables. Each property is exposed
 * as a public JVM field bound to a snake_case JSON key, and each numeric id has a parallel string
 * field.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgroup

import com.bytedance.ep.rpc_idl.model.ep.im_common.ServiceTable
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can use it, and keys missing from the JSON keep 0, false or null. The generated equals, hashCode
 * and copy cover all of these properties.
 */
data class Group(
	@JvmField
	@field:SerializedName("group_id")
	var groupId: Long = 0L,
	@JvmField
	@field:SerializedName("group_id_str")
	var groupIdStr: String? = null,
	@JvmField
	@field:SerializedName("scene_id")
	var sceneId: Long = 0L,
	@JvmField
	@field:SerializedName("scene_id_str")
	var sceneIdStr: String? = null,
	@JvmField
	@field:SerializedName("teacher_id")
	var teacherId: Long = 0L,
	@JvmField
	@field:SerializedName("teacher_id_str")
	var teacherIdStr: String? = null,
	@JvmField
	@field:SerializedName("pack_level")
	var packLevel: Int = 0,
	@JvmField
	@field:SerializedName("group_name")
	var groupName: String? = null,
	@JvmField
	@field:SerializedName("authorization")
	var authorization: Int = 0,
	@JvmField
	@field:SerializedName("avatar")
	var avatar: Image? = null,
	@JvmField
	@field:SerializedName("group_status")
	var groupStatus: Int = 0,
	@JvmField
	@field:SerializedName("course_exec_status")
	var courseExecStatus: Int = 0,
	@JvmField
	@field:SerializedName("scene_type")
	var sceneType: Int = 0,
	@JvmField
	@field:SerializedName("course_title")
	var courseTitle: String? = null,
	@JvmField
	@field:SerializedName("org_user_count")
	var orgUserCount: Long = 0L,
	@JvmField
	@field:SerializedName("student_user_count")
	var studentUserCount: Long = 0L,
	@JvmField
	@field:SerializedName("total_user_count")
	var totalUserCount: Long = 0L,
	@JvmField
	@field:SerializedName("group_num")
	var groupNum: Long = 0L,
	// Serialized under the "goods_type" key
	@JvmField
	@field:SerializedName("goods_type")
	var courseType: Int = 0,
	@JvmField
	@field:SerializedName("has_learn_plan")
	var hasLearnPlan: Boolean = false,
	@JvmField
	@field:SerializedName("task_entrance")
	var taskEntrance: String? = null,
	@JvmField
	@field:SerializedName("service_table_list")
	var serviceTableList: MutableList<ServiceTable>? = null,
) : Serializable {
	companion object {
		/**
		 * Java deserialization rejects a stream whose stored version differs from this value.
		 * Serializing an instance also writes avatar and serviceTableList, so those objects must
		 * be serializable at runtime too.
		 */
		private const val serialVersionUID: Long = 1L
	}
}
