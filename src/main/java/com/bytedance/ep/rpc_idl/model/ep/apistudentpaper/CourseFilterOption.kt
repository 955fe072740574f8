package com.bytedance.ep.rpc_idl.model.ep.apistudentpaper

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A course the homework list can be filtered by; course id "0" stands for all courses.
 */
data class CourseFilterOption(
    @SerializedName("course_id")
    var courseId: String? = null,
    @SerializedName("goods_title")
    var goodsTitle: String? = null,
    @SerializedName("goods_id")
    var goodsId: String? = null,
    @SerializedName("course_title")
    var courseTitle: String? = null
) : Serializable {
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
