/*
 * Holds the base record of a marketing activity: id, name, description, type and subtype, validity
 * type, start, end and pre-start times, status, creator id, name and type, and shop id. Gson maps
 * these fields from snake_case JSON keys. equals, hashCode and toString each call PatchProxy.proxy
 * first with the companion's changeQuickRedirect and return its cast result when isSupported is
 * true. Otherwise equals and hashCode walk all fourteen fields in declaration order, and toString
 * prints them in the same order.
 */
package com.bytedance.ep.rpc_idl.model.ep.marketing_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field has a default, so Kotlin generates a no-argument constructor that yields zeros and
 * nulls. Because the fields are public and mutable, an instance held in a hash-based collection
 * must not be changed, or it ends up filed under the wrong hash.
 */
data class ActivityBase(

        @SerializedName("activity_id")

        @JvmField
        var activityId: Long = 0,

        @SerializedName("activity_name")

        @JvmField
        var activityName: String? = null,

        @SerializedName("activity_desc")

        @JvmField
        var activityDesc: String? = null,

        @SerializedName("activity_type")

        @JvmField
        var activityType: Int = 0,

        @SerializedName("validity_type")

        @JvmField
        var validityType: Int = 0,

        @SerializedName("start_time")

        @JvmField
        var startTime: Long = 0,

        @SerializedName("end_time")

        @JvmField
        var endTime: Long = 0,

        @SerializedName("status")

        @JvmField
        var status: Int = 0,

        @SerializedName("creator_id")

        @JvmField
        var creatorId: Long = 0,

        @SerializedName("shop_id")

        @JvmField
        var shopId: Long = 0,

        @SerializedName("creator_name")

        @JvmField
        var creatorName: String? = null,

        @SerializedName("pre_start_time")

        @JvmField
        var preStartTime: Long = 0,

        @SerializedName("creator_type")

        @JvmField
        var creatorType: Int = 0,

        @SerializedName("activity_subtype")

        @JvmField
        var activitySubtype: Long = 0

) : Serializable {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Stored as a static field for Java serialization; changing it makes streams written
         * earlier fail to deserialize.
         */
        private const val serialVersionUID: Long = 1
    }

    /**
     * Checks run from activityId to activitySubtype and return false at the first difference, so
     * all fourteen fields must match for a true result.
     */
    override fun equals(other: Any?): Boolean {
        val changeQuickRedirect = changeQuickRedirect
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27837)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is ActivityBase) {
            return false
        }


        if (this.activityId != other.activityId) {
            return false
        }
        if (this.activityName != other.activityName) {
            return false
        }
        if (this.activityDesc != other.activityDesc) {
            return false
        }
        if (this.activityType != other.activityType) {
            return false
        }
        if (this.validityType != other.validityType) {
            return false
        }
        if (this.startTime != other.startTime) {
            return false
        }
        if (this.endTime != other.endTime) {
            return false
        }
        if (this.status != other.status) {
            return false
        }
        if (this.creatorId != other.creatorId) {
            return false
        }
        if (this.shopId != other.shopId) {
            return false
        }
        if (this.creatorName != other.creatorName) {
            return false
        }
        if (this.preStartTime != other.preStartTime) {
            return false
        }
        if (this.creatorType != other.creatorType) {
            return false
        }
        if (this.activitySubtype != other.activitySubtype) {
            return false
        }

        return true
    }


    override fun hashCode(): Int {
        val changeQuickRedirect = changeQuickRedirect
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27836)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Long fields contribute Long.hashCode, which combines the upper and lower 32 bits by xor,
        // while the Int fields activityType, validityType, status and creatorType are added as
        // they are.
        var result = activityId.hashCode()
        result = result * 31 + (activityName?.hashCode() ?: 0)
        result = result * 31 + (activityDesc?.hashCode() ?: 0)
        result = result * 31 + activityType
        result = result * 31 + validityType
        result = result * 31 + startTime.hashCode()
        result = result * 31 + endTime.hashCode()
        result = result * 31 + status
        result = result * 31 + creatorId.hashCode()
        result = result * 31 + shopId.hashCode()
        result = result * 31 + (creatorName?.hashCode() ?: 0)
        result = result * 31 + preStartTime.hashCode()
        result = result * 31 + creatorType
        // Example with only activityId = 1 set and every other field 0 or null: the starting 1 is
        // multiplied by 31 thirteen times with Int wraparound, and each added term is 0.
        result = result * 31 + activitySubtype.hashCode()

        return result
    }

    override fun toString(): String {
        val changeQuickRedirect = changeQuickRedirect
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27838)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // Null strings print as null, so a missing name and the literal text null look the same
        // here.
        return "ActivityBase(" +
                "activityId=$activityId, " +
                "activityName=$activityName, " +
                "activityDesc=$activityDesc, " +
                "activityType=$activityType, " +
                "validityType=$validityType, " +
                "startTime=$startTime, " +
                "endTime=$endTime, " +
                "status=$status, " +
                "creatorId=$creatorId, " +
                "shopId=$shopId, " +
                "creatorName=$creatorName, " +
                "preStartTime=$preStartTime, " +
                "creatorType=$creatorType, " +
                "activitySubtype=$activitySubtype" +
                ")"
    }
}
