/*
 * Describes a request for one page of a course's lessons: the course and its version, a cursor
 * with count and direction, anchor options, unit inclusion, token scene, SKU and third-party order
 * number. Every property is nullable and defaults to null. Gson's default settings leave null
 * fields out of the JSON, so only the values a caller sets are sent. equals, hashCode and toString
 * follow the same pattern as the other models here: a PatchProxy.proxy result is returned when
 * isSupported is set, and otherwise all twelve properties are compared, hashed or printed in
 * constructor order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because every field is nullable, an unset field cannot be mistaken for 0 or false.
 */
data class GetCourseLessonsRequest(
    @JvmField
    @field:SerializedName("course_id")
    var courseId: Long? = null,
    @JvmField
    @field:SerializedName("cursor")
    var cursor: Long? = null,
    @JvmField
    @field:SerializedName("count")
    var count: Long? = null,
    @JvmField
    @field:SerializedName("direction")
    var direction: Int? = null,
    @JvmField
    @field:SerializedName("course_version")
    var courseVersion: Long? = null,
    @JvmField
    @field:SerializedName("anchor_type")
    var anchorType: Int? = null,
    @JvmField
    @field:SerializedName("anchor_lesson_id")
    var anchorLessonId: Long? = null,
    @JvmField
    @field:SerializedName("with_unit")
    var withUnit: Boolean? = null,
    @JvmField
    @field:SerializedName("token_scene")
    var tokenScene: Int? = null,
    @JvmField
    @field:SerializedName("sku_id")
    var skuId: Long? = null,
    // 第三方sn码
    @JvmField
    @field:SerializedName("third_order_no")
    var thirdOrderNo: Long? = null,
    // 是否需要anchor
    @JvmField
    @field:SerializedName("need_anchor")
    var needAnchor: Int? = null
) : Serializable {
        companion object {
            /**
             * One static value is shared by all instances and given to each proxy call below.
             */
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            /**
             * Fixed serialization ID; it must stay unchanged for saved instances to deserialize.
             */
            private const val serialVersionUID: Long = 1L
            
        }
        

    override fun equals(other: Any?): Boolean {
        // When the proxy reports support, none of the field comparisons below run.
        val proxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25325)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // Two references to the same object are equal without any field checks.
        if (this === other) return true
        if (other !is GetCourseLessonsRequest) return false
        // Boxed Long and Int values are compared by value, and null matches only null, so two
        // requests with all twelve fields unset are equal.
        if (courseId != other.courseId) return false
        if (cursor != other.cursor) return false
        if (count != other.count) return false
        if (direction != other.direction) return false
        if (courseVersion != other.courseVersion) return false
        if (anchorType != other.anchorType) return false
        if (anchorLessonId != other.anchorLessonId) return false
        if (withUnit != other.withUnit) return false
        if (tokenScene != other.tokenScene) return false
        if (skuId != other.skuId) return false
        if (thirdOrderNo != other.thirdOrderNo) return false
        if (needAnchor != other.needAnchor) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25324)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // A null field adds 0 to the fold. For example, if only needAnchor is 1, every earlier
        // step stays 0 and the last step gives 31 * 0 + 1 = 1. Large values wrap around in Int
        // arithmetic without error.
        var result = courseId?.hashCode() ?: 0
        result = 31 * result + (cursor?.hashCode() ?: 0)
        result = 31 * result + (count?.hashCode() ?: 0)
        result = 31 * result + (direction?.hashCode() ?: 0)
        result = 31 * result + (courseVersion?.hashCode() ?: 0)
        result = 31 * result + (anchorType?.hashCode() ?: 0)
        result = 31 * result + (anchorLessonId?.hashCode() ?: 0)
        result = 31 * result + (withUnit?.hashCode() ?: 0)
        result = 31 * result + (tokenScene?.hashCode() ?: 0)
        result = 31 * result + (skuId?.hashCode() ?: 0)
        result = 31 * result + (thirdOrderNo?.hashCode() ?: 0)
        result = 31 * result + (needAnchor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25326)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // Unset fields print as null, which shows which parameters a request left out.
        return "GetCourseLessonsRequest(courseId=$courseId, cursor=$cursor, count=$count, direction=$direction, courseVersion=$courseVersion, anchorType=$anchorType, anchorLessonId=$anchorLessonId, withUnit=$withUnit, tokenScene=$tokenScene, skuId=$skuId, thirdOrderNo=$thirdOrderNo, needAnchor=$needAnchor)"
    }
    
}
