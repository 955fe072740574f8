/*
 * Gson-mapped user profile: numeric and string ids, status, name, avatar and intro, plus
 * role-specific blocks.
 */
package com.bytedance.ep.basemodel.model

import com.bytedance.ep.rpc_idl.model.ep.modeluser.StudentExtra
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Strings default to empty and the teacher and student blocks default to null, and these values
 * remain when the JSON lacks those keys.
 */
class EPUser : Serializable {

    // 用户Id
    @SerializedName("uid")
    var userId: Long = 0

    // 外部可见UID
    @SerializedName("uid_str")
    var uidStr = ""

    // 用户状态
    @SerializedName("status")
    var userStatus = 0

    // 封面级别
    @SerializedName("pack_level")
    var packLevel = 0

    // 用户昵称
    @SerializedName("name")
    var name = ""

    // 用户头像地址
    @SerializedName("avatar")
    var avatar = ""

    // 用户简介
    @SerializedName("intro")
    var intro = ""

    // 教师专属信息
    @SerializedName("teacher")
    var teacherExtra: TeacherExtra? = null

    // 学生专属信息
    @SerializedName("student")
    var studentExtra: StudentExtra? = null
}
