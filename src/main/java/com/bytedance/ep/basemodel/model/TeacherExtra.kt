/*
 * Gson-mapped teacher-only data: certificate id, settled flag and an optional list of labels under
 * the tags key.
 */
package com.bytedance.ep.basemodel.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TeacherExtra : Serializable {

    // 教师证ID
    @SerializedName("teacher_cert_id")
    var teacherCertId: Long = 0

    // 是否入驻
    @SerializedName("is_settled")
    var isSettled: Boolean = false

    @SerializedName("tags")
    var tagList: ArrayList<UserLabel>? = null
}
