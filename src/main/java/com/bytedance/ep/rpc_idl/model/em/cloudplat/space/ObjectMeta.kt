/*
 * Holds integer classification codes and an optional list of grades. Each field is mapped to a
 * JSON key by Gson's SerializedName, and the class can be Java-serialized. equals, hashCode and
 * toString each first call PatchProxy.proxy with their arguments, the receiver, the shared
 * changeQuickRedirect and a method-specific constant. When the result's isSupported is true they
 * return the proxy's result, and otherwise they run the field-by-field code below.
 */
package com.bytedance.ep.rpc_idl.model.em.cloudplat.space

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so a blank instance holds 0 in each Int and null in gradeList.
 */
data class ObjectMeta(
    // 学科
    @field:SerializedName("subject")
    var subject: Int = 0,
    // 院系
    @field:SerializedName("department")
    var department: Int = 0,
    // 教学方法
    @field:SerializedName("teaching_type")
    var teachingType: Int = 0,
    @field:SerializedName("grade")
    var grade: Int = 0,
    // 单页比例
    @field:SerializedName("page_ratio")
    var pageRatio: Int = 0,
    @field:SerializedName("direction")
    var direction: Int = 0,
    // 支持多选年级
    @field:SerializedName("grade_list")
    var gradeList: MutableList<Int>? = null,
) : Serializable {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            25077
        )
        if (result.isSupported) return result.result as Boolean

        if (this === other) return true

        if (other !is ObjectMeta) return false

        if (subject != other.subject) return false
        if (department != other.department) return false
        if (teachingType != other.teachingType) return false
        if (grade != other.grade) return false
        if (pageRatio != other.pageRatio) return false
        if (direction != other.direction) return false
        // List equality is element by element in order, so a null gradeList differs from an empty
        // one and [1, 2] differs from [2, 1].
        if (gradeList != other.gradeList) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            25075
        )
        if (proxyResult.isSupported) return proxyResult.result as Int

        // An Int hashes to itself, so subject = 1 with all else 0 or null yields 1 × 31^6 =
        // 887503681, and a default instance hashes to 0.
        var result = subject.hashCode()
        result = 31 * result + department.hashCode()
        result = 31 * result + teachingType.hashCode()
        result = 31 * result + grade.hashCode()
        result = 31 * result + pageRatio.hashCode()
        result = 31 * result + direction.hashCode()
        result = 31 * result + (gradeList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            25078
        )
        if (result.isSupported) return result.result as String

        return "ObjectMeta(subject=$subject, department=$department, teachingType=$teachingType, grade=$grade, pageRatio=$pageRatio, direction=$direction, gradeList=$gradeList)"
    }
}
